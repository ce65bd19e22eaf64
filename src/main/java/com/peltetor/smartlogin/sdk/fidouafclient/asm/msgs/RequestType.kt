package com.peltetor.smartlogin.sdk.fidouafclient.asm.msgs

/** The ASM request types. */
enum class RequestType {
    GetInfo, Register, Authenticate, Deregister, GetRegistrations, OpenSettings
}
