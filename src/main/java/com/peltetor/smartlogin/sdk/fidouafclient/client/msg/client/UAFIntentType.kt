package com.peltetor.smartlogin.sdk.fidouafclient.client.msg.client

/** The UAF intent types the client takes and answers. */
enum class UAFIntentType {
    UAF_OPERATION,
    UAF_OPERATION_RESULT
}
