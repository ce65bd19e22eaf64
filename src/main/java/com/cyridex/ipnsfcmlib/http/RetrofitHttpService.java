/*
 * Retrofit interface with one POST to "general", resolved against the Retrofit base URL; it sends
 * an IpnsGeneralRequest body and parses an IpnsGeneralResponse.
 */
package com.cyridex.ipnsfcmlib.http;

import com.cyridex.ipnsfcmlib.model.http.IpnsGeneralRequest;
import com.cyridex.ipnsfcmlib.model.http.IpnsGeneralResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

/**
 * iPNS 서버 API (SERVICE_BEAN 으로 동작 구분)
 */
public interface RetrofitHttpService {
    @POST("general")
    Call<IpnsGeneralResponse> generalRequest(@Body IpnsGeneralRequest body);
}
