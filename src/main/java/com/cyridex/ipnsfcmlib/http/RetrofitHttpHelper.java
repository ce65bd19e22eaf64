/*
 * Singleton factory that builds the OkHttpClient used with Retrofit.
 */
package com.cyridex.ipnsfcmlib.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Retrofit 에 사용할 OkHttpClient 를 생성하는 클래스
 */
public class RetrofitHttpHelper {
    private static final RetrofitHttpHelper INSTANCE = new RetrofitHttpHelper();

    private static final int TIMEOUT_SECONDS = 30;

    private RetrofitHttpHelper() {
    }

    public static RetrofitHttpHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Builds a new client on every call, with 30-second connect, read and write timeouts.
     */
    public OkHttpClient createClient() {
        return new OkHttpClient.Builder()
                .connectTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_SECONDS, TimeUnit.SECONDS)
                .build();
    }
}
