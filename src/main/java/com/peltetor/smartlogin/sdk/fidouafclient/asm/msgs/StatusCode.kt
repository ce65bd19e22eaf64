/*
 * Lists the ASM status codes with the client ErrorCode each one maps to. SdkActivity and
 * FidoUafClient call fromId on an ASM "statusCode" and pass on the matching errorCode.
 */
package com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs

import com.peltetor.smartlogin.sdk.fidouafclient.client.msg.client.ErrorCode

/** The ASM status codes, each with the client error it becomes. */
enum class StatusCode(val id: Int, val errorCode: ErrorCode) {
    UAF_ASM_STATUS_OK(0x00, ErrorCode.NO_ERROR),
    UAF_ASM_STATUS_ERROR(0x01, ErrorCode.UNKNOWN),
    UAF_ASM_STATUS_ACCESS_DENIED(0x02, ErrorCode.AUTHENTICATOR_ACCESS_DENIED),
    UAF_ASM_STATUS_USER_CANCELLED(0x03, ErrorCode.USER_CANCELLED),
    UAF_ASM_STATUS_KEY_DISAPPEARED_PERMANENTLY(0x09, ErrorCode.KEY_DISAPPEARED_PERMANENTLY),
    UAF_ASM_STATUS_USER_NOT_RESPONSIVE(0x0e, ErrorCode.USER_NOT_RESPONSIVE),
    UAF_ASM_STATUS_INSUFFICIENT_AUTHENTICATOR_RESOURCES(0x0f, ErrorCode.INSUFFICIENT_AUTHENTICATOR_RESOURCES),
    UAF_ASM_STATUS_USER_LOCKOUT(0x10, ErrorCode.USER_LOCKOUT),
    UAF_ASM_STATUS_USER_NOT_ENROLLED(0x11, ErrorCode.USER_NOT_ENROLLED);

    companion object {
        /**
         * An id that is not in the list maps to UAF_ASM_STATUS_ERROR, and through it to
         * ErrorCode.UNKNOWN, so an unexpected status never reads as OK.
         */
        fun fromId(id: Int): StatusCode = values().firstOrNull { it.id == id } ?: UAF_ASM_STATUS_ERROR
    }
}
