package com.peltetor.smartlogin.sdk.manager.external

/**
 * Callback interface for SmartLoginNSManager operations.
 * This interface provides a mechanism for handling the success or failure of operations
 * performed by the SmartLoginNSManager. It defines two methods that are invoked
 * based on the outcome of an operation.
 */
interface SmartLoginCallback {

    /**
     * Invoked when an operation is successfully completed.
     *
     * @param result A Boolean indicating the success status of the operation.
     *               This should generally be `true` if the operation was successful.
     */
    fun onSuccess(result: Boolean)

    /**
     * Invoked when an operation fails.
     *
     * @param result A Boolean indicating the failure status of the operation.
     *               This should generally be `false` if the operation did not succeed.
     * @param error An instance of SmartLoginError providing details about the failure.
     */
    fun onFail(result: Boolean, error: SmartLoginError)
}
