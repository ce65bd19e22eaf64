/*
 * Builds Retrofit clients on OkHttp and caches one per base URL. with returns the cached client or
 * calls withNew, which gets an OkHttpClient from createOkHttpClient and adds RxJava call
 * adaptation plus string and Gson converters. createOkHttpClient sets timeouts, a cookie store and
 * an AppInterceptor fed from the RetrofitConfig, and for https URLs calls configureSsl. The cache
 * map is guarded by the class lock in with and release.
 */
package com.eltevia.sdk.network;

import android.text.TextUtils;
import android.util.Log;

import com.eltevia.sdk.network.converter.StringConverterFactory;
import com.eltevia.sdk.network.interceptor.AppInterceptor;
import com.eltevia.sdk.network.ssl.SSLUtils;
import com.eltevia.sdk.network.ssl.SelfSignSSLAdapter;
import com.eltevia.sdk.utils.log.Logger;

import java.net.CookieManager;
import java.net.CookiePolicy;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/** Retrofit adapter의 instance를 생성하고 Retrofit으로 네트워크 통신을 하고 Retrofit을 생성한다. */
public class ServiceGenerator {

  /**
   * Keyed by the exact base URL string, shared by all callers and only touched under the
   * ServiceGenerator class lock.
   */
  private static Map<String, Retrofit> instances = new HashMap<>();

  private ServiceGenerator() {
    super();
  }

  /**
   * With no SelfSignSSLAdapter, a non-empty cipher suite string gets a socket built on the
   * platform default trust manager; with an adapter, its hostname verifier and certificate are
   * installed instead, and the cipher suite is not used.
   */
  private static void configureSsl(OkHttpClient.Builder builder, RetrofitConfig config) {

    SSLSocketFactory sslSocketFactory = null;
    X509TrustManager trustManager = null;
    SelfSignSSLAdapter selfSignSSLAdapter = config.getSelfSignSSLAdapter();
    Logger.d(" >>");
    if (null != builder) {
      if (null == selfSignSSLAdapter) {
        Logger.d(" ++ not found SelfSignSSLAdapter");
        // An empty or null cipher suite string leaves the builder's TLS settings untouched.
        if (!TextUtils.isEmpty(config.getUnsafeChipherSuite())) {
          Logger.i(" ++ install UnsafeChipherSuite");
          trustManager = defaultTrustManager();
          if (null != trustManager) {
            sslSocketFactory =
                SSLUtils.withUnsafeSslSocket(trustManager, config.getUnsafeChipherSuite());
          }
        }
      } else {
        // ssl hostname 필요하면 verifier 설치
        HostnameVerifier hostnameVerifier = selfSignSSLAdapter.getHostnameVerifier();
        if (null != hostnameVerifier) {
          Logger.i(" ++ install HostnameVerifier");
          builder.hostnameVerifier(hostnameVerifier);
        }
        // ssl cert 설치
        String requestCert = selfSignSSLAdapter.getCertificateString();
        if (!TextUtils.isEmpty(requestCert)) {
          Logger.i(" ++ install self-sign Certificate");
          TrustManagerFactory tmFactory = SSLUtils.createTrustManagerFactory(requestCert);
          // If getInstance or init throws, the error is logged and sslSocketFactory stays null, so
          // the builder keeps its default TLS setup.
          try {
            // config ssl socket factory
            SSLContext ssl = SSLContext.getInstance("TLS");
            ssl.init(null, tmFactory.getTrustManagers(), null);
            sslSocketFactory = ssl.getSocketFactory();

            // config trust manager
            TrustManager[] trustManagers = tmFactory.getTrustManagers();
            TrustManager trustManagerTmp = null;
            // OkHttp's sslSocketFactory overload takes an X509TrustManager matching the factory,
            // so the first X509 one from the same TrustManagerFactory is picked.
            for (TrustManager t : trustManagers) {
              if (t instanceof X509TrustManager) {
                trustManagerTmp = t;
                break;
              }
            }
            trustManager = (X509TrustManager) trustManagerTmp;
            if (null != trustManager) {
              Logger.i(" ++ tm=" + trustManager.getAcceptedIssuers());
            }
          } catch (Exception e) {
            Logger.e(" ++ ERR:", e);
          }
        }
      }
      // The socket factory is only replaced when one of the branches above produced it.
      if (null != sslSocketFactory) {
        builder.sslSocketFactory(sslSocketFactory, trustManager);
      }
    } else {
      Logger.e(" ++ builder=" + builder + ", config=" + config);
    }
    Logger.d(" <<");
  }

  /**
   * Returns null instead of throwing, so a failure just skips the cipher suite setup.
   */
  private static X509TrustManager defaultTrustManager() {
    try {
      return SSLUtils.defaultTrustManager();
    } catch (Exception e) {
      Logger.e(" ++ ERR:", e);
    }
    return null;
  }

  protected static OkHttpClient createOkHttpClient(RetrofitConfig config, boolean isSslRequired) {
    Logger.d(" >>");

    CookieManager cookieManager = new CookieManager();
    cookieManager.setCookiePolicy(CookiePolicy.ACCEPT_ALL);

    // Connect timeout is 10 * 3 = 30 seconds; write and read are 20 seconds each. Each client gets
    // its own CookieManager accepting all cookies, so cookies carry across calls through this
    // client but not across clients.
    OkHttpClient.Builder builder =
        new OkHttpClient.Builder()
            .connectTimeout(10 * 3L, TimeUnit.SECONDS)
            .writeTimeout(20L, TimeUnit.SECONDS)
            .readTimeout(20L, TimeUnit.SECONDS)
            .cookieJar(new JavaNetCookieJar(cookieManager));

    AppInterceptor appInterceptor = new AppInterceptor();
    // With a null config the interceptor is still added, but without listener or extra headers,
    // and no SSL setup runs.
    if (null != config) {
      appInterceptor.setStatusListener(config.getNetworkStatusListener());
      appInterceptor.setHttpHeaderToAdd(config.getReqHeaderMap());

      if (isSslRequired) {
        configureSsl(builder, config);
      }
    }
    builder.addInterceptor(appInterceptor);

    OkHttpClient out = builder.build();

    if (Logger.isLoggable(Log.DEBUG)) {
      Logger.d(" ++ OkHttpClient=" + out);
    }

    Logger.d(" <<");

    return out;
  }

  /**
   * Clearing only affects later with calls; Retrofit objects already handed out keep working.
   */
  public static void release() {
    Logger.d(" >>");
    try {
      synchronized (ServiceGenerator.class) {
        instances.clear();
      }
    } catch (Exception e) {
      Logger.e(" ++ ERR: ", e);
    }
    Logger.d(" <<");
  }

  /**
   * The config is used only when the URL is first seen; later calls with the same URL get the
   * cached instance and their config is ignored. Lookup and insert share one lock, so two threads
   * cannot both build for one URL.
   */
  public static Retrofit with(String url, RetrofitConfig config) {
    Logger.d(" >>");
    Retrofit out;
    synchronized (ServiceGenerator.class) {
      if (instances.containsKey(url)) {
        out = instances.get(url);
      } else {
        out = withNew(url, config);
        instances.put(url, out);
      }
    }
    Logger.d(" <<");
    return out;
  }

  /**
   * Always builds a fresh Retrofit without touching the cache; url must be non-null because
   * startsWith is called on it.
   */
  public static Retrofit withNew(String url, RetrofitConfig config) {
    Logger.d(" >>");
    if (Logger.isLoggable(Log.DEBUG)) {
      Logger.d(" ++ create builder, url=" + url);
    }

    Retrofit.Builder builder =
        new Retrofit.Builder()
            .baseUrl(url)
            .client(createOkHttpClient(config, url.startsWith("https")))
            .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
            .addConverterFactory(new StringConverterFactory());

    // Retrofit asks converter factories in the order added, so StringConverterFactory gets first
    // chance and Gson, which accepts any type, comes last; a config-supplied Gson factory replaces
    // the default.
    GsonConverterFactory gsonConverterFactory = GsonConverterFactory.create();
    if (null != config && null != config.getGsonConverterFactory()) {
      gsonConverterFactory = config.getGsonConverterFactory();
    }
    builder.addConverterFactory(gsonConverterFactory);

    Logger.d(" <<");
    return builder.build();
  }
}
