package com.eltevia.hcesupport.callback;

import campus.CampusRegistry;

/** 명령 처리 결과(응답 APDU, 상태)를 받는다 */
public interface ResponseCallback {
    void onResponse(byte[] responseApdu, CampusRegistry.ResponseState state);
}
