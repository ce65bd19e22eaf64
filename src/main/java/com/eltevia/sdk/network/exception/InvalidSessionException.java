package com.eltevia.sdk.network.exception;

/**
 * Thrown to indicate that a session is not valid.
 *
 */
public class InvalidSessionException extends IllegalArgumentException
{
    public InvalidSessionException(String message)
    {
        super(message);
    }
}
