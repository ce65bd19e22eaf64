package com.eltevia.sdk.network.exception;

import java.io.IOException;

/**
 * Thrown to indicate not available network.
 *
 */
public class UnavailableNetworkException extends IOException
{
    public UnavailableNetworkException(String message)
    {
        super(message);
    }
}
