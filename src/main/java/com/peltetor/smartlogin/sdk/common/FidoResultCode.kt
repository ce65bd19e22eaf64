/*
 * Maps numeric result codes to human-readable messages and exposes SUCCESS and FAIL constants for
 * callers. The table is filled once in init, when the object is first used. getMap hands out that
 * same map rather than a copy, typed as read-only.
 */
package com.peltetor.smartlogin.sdk.common

import java.util.LinkedHashMap

@Suppress("MemberVisibilityCanBePrivate")
object FidoResultCode {
    /**
     * LinkedHashMap keeps insertion order, so iterating getMap yields the codes in the order they
     * were added, from 1200 up to 1500.
     */
    private val codeMessages = LinkedHashMap<Int,String>()

    /**
     * Callers look up a message with getMap()[code] and get null for any code not listed here,
     * such as 1405.
     */
    fun getMap(): Map<Int, String> {
        return codeMessages
    }

    const val SUCCESS = 1200
    /**
     * FAIL (-1) has no entry in the map, so looking it up returns null; only SUCCESS (1200)
     * matches a key.
     */
    const val FAIL = -1

    /**
     * Some messages, such as those for 1202 and 1481, also carry guidance for the server or
     * client; the map only stores the text and takes no action on any code.
     */
    init {
        codeMessages[1200] = "SUCCESS"
        codeMessages[1202] = "Accepted. Message accepted, but not completed at this time. The RP may need time to process the attestation, run risk scoring, etc. The server should not send an authenticationToken with a 1202 response"
        codeMessages[1400] = "Bad Request. The server did not understand the message"
        codeMessages[1401] = "Unauthorized. The userid must be authenticated to perform this operation, or this KeyID is not associated with this UserID."
        codeMessages[1403] = "Forbidden. The userid is not allowed to perform this operation. Client should not retry"
        codeMessages[1404] = "Not Found"
        codeMessages[1408] = "Request Timeout."
        codeMessages[1480] = "Unknown AAID. The server was unable to locate authoritative metadata for the AAID."
        codeMessages[1481] = "Unknown KeyID. The server was unable to locate a registration for the given UserID and KeyID combination. This error indicates that there is an invalid registration on the user's device. It is recommended that FIDO UAF Client deletes the key from local device when this error is received."
        codeMessages[1490] = "Channel Binding Refused. The server refused to service the request due to a missing or mismatched channel binding(s)."
        codeMessages[1491] = "Request Invalid. The server refused to service the request because the request message nonce was unknown, expired or the server has previously serviced a message with the same nonce and user ID."
        codeMessages[1492] = "Unacceptable Authenticator. The authenticator is not acceptable according to the server's policy, for example because the capability registry used by the server reported different capabilities than client-side discovery."
        codeMessages[1493] = "Revoked Authenticator. The authenticator is considered revoked by the server."
        codeMessages[1494] = "Unacceptable Key. The key used is unacceptable. Perhaps it is on a list of known weak keys or uses insecure parameter choices."
        codeMessages[1495] = "Unacceptable Algorithm. The server believes the authenticator to be capable of using a stronger mutually-agreeable algorithm than was presented in the request."
        codeMessages[1496] = "Unacceptable Attestation. The attestation(s) provided were not accepted by the server."
        codeMessages[1497] = "Unacceptable Client Capabilities. The server was unable or unwilling to use required capabilities provided supplementally to the authenticator by the client software."
        codeMessages[1498] = "Unacceptable Content. There was a problem with the contents of the message and the server was unwilling or unable to process it."
        codeMessages[1500] = "Internal Server Error"
    }
}
