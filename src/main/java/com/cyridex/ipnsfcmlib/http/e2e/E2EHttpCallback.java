package com.cyridex.ipnsfcmlib.http.e2e;

/**
 * E2E 게이트웨이 응답 콜백
 */
public interface E2EHttpCallback {
    void onSuccess(String result);

    void onError(String errorString);
}
