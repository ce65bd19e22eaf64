package com.eltevia.sdk.network.interceptor;

public interface NetworkStatusListener
{
    /**
     * @return Return <code>true</code> if network connectivity exists or is in the process of being established.
     */
    boolean isInternetAvailable();
}
