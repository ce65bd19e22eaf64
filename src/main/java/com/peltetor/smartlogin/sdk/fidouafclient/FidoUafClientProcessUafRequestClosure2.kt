package com.peltetor.smartlogin.sdk.fidouafclient

import com.peltetor.smartlogin.sdk.fidouafclient.client.msg.client.ErrorCode
import com.peltetor.smartlogin.sdk.fidouafclient.client.msg.client.UAFIntentType

class FidoUafClientProcessUafRequestClosure2(private val fidoUafClient: FidoUafClient) :
    (UAFIntentType?, ErrorCode, String?) -> Unit {
    override fun invoke(type: UAFIntentType?, errorCode: ErrorCode, returnData: String?) {
        fidoUafClient.sendReturnIntent(type, errorCode, returnData)
    }
}
