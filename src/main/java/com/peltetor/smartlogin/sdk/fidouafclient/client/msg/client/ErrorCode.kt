package com.peltetor.smartlogin.sdk.fidouafclient.client.msg.client

/** The FIDO UAF client's error codes (their ids are SmartLoginError's FIDO_n codes). */
enum class ErrorCode(val id: Int) {
    NO_ERROR(0),
    USER_CANCELLED(3),
    NO_SUITABLE_AUTHENTICATOR(5),
    PROTOCOL_ERROR(6),
    UNTRUSTED_FACET_ID(7),
    KEY_DISAPPEARED_PERMANENTLY(9),
    AUTHENTICATOR_ACCESS_DENIED(12),
    USER_NOT_RESPONSIVE(14),
    INSUFFICIENT_AUTHENTICATOR_RESOURCES(15),
    USER_LOCKOUT(16),
    USER_NOT_ENROLLED(17),
    UNKNOWN(255)
}
