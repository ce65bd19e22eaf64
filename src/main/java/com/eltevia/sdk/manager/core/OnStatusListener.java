package com.eltevia.sdk.manager.core;

public interface OnStatusListener<T> {
    /**
     * Notify the result to listener.
     */
    void onReceived(T result);

    /**
     * Notify the exception to listener.
     */
    void onFailed(Exception exception);

    void onCancelled();
}
