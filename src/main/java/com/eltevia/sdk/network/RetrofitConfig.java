/*
 * Plain mutable holder that collects networking settings for a Retrofit and OkHttp client through
 * setters; nothing here validates or reads them, so consumers get exactly what was set.
 */
package com.eltevia.sdk.network;

import android.os.Bundle;

import com.eltevia.sdk.network.interceptor.NetworkStatusListener;
import com.eltevia.sdk.network.ssl.SelfSignSSLAdapter;

import java.util.Map;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitConfig {

  /**
   * Stored as given; null until setBuilder is called.
   */
  private OkHttpClient.Builder builder;
  private NetworkStatusListener networkStatusListener;
  /**
   * Kept by reference, so later changes to the caller's map show through getReqHeaderMap.
   */
  private Map<String, String> reqHeaderMap;
  private SelfSignSSLAdapter selfSignSSLAdapter;
  private String unsafeChipherSuite;
  /**
   * Created in the constructor and has no setter, so getBundle never returns null; callers add
   * entries to the returned Bundle itself.
   */
  private Bundle bundle;

  /**
   * Null until set; no default factory is supplied here.
   */
  private GsonConverterFactory gsonConverterFactory;

  public OkHttpClient.Builder getBuilder() {
    return builder;
  }

  public Bundle getBundle() {
    return bundle;
  }

  public GsonConverterFactory getGsonConverterFactory() {
    return gsonConverterFactory;
  }

  public NetworkStatusListener getNetworkStatusListener() {
    return networkStatusListener;
  }

  public Map<String, String> getReqHeaderMap() {
    return reqHeaderMap;
  }

  public SelfSignSSLAdapter getSelfSignSSLAdapter() {
    return selfSignSSLAdapter;
  }

  public String getUnsafeChipherSuite() {
    return unsafeChipherSuite;
  }

  public void setBuilder(OkHttpClient.Builder builder) {
    this.builder = builder;
  }

  public void setGsonConverterFactory(GsonConverterFactory gsonConverterFactory) {
    this.gsonConverterFactory = gsonConverterFactory;
  }

  public void setNetworkStatusListener(NetworkStatusListener networkStatusListener) {
    this.networkStatusListener = networkStatusListener;
  }

  public void setReqHeaderMap(Map<String, String> reqHeaderMap) {
    this.reqHeaderMap = reqHeaderMap;
  }

  public void setSelfSignSSLAdapter(SelfSignSSLAdapter selfSignSSLAdapter) {
    this.selfSignSSLAdapter = selfSignSSLAdapter;
  }

  public void setUnsafeChipherSuite(String unsafeChipherSuite) {
    this.unsafeChipherSuite = unsafeChipherSuite;
  }

  public RetrofitConfig() {
    super();
    this.bundle = new Bundle();
  }
}
