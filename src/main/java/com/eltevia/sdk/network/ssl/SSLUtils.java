/*
 * Builds trust and hostname-checking objects for TLS connections. createTrustManagerFactory turns
 * one PEM certificate into a trust manager factory backed only by that certificate. The other
 * helpers wrap platform defaults: the returned hostname verifier logs and then passes to the
 * default one, the returned trust manager hands server checks to defaultTrustManager, and
 * trustEveryone installs both on a single HttpsURLConnection.
 */
package com.eltevia.sdk.network.ssl;

import android.text.TextUtils;
import android.util.Log;

import com.eltevia.sdk.utils.log.Logger;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL Utils
 *
 */
public class SSLUtils {
    /**
     * @param certificatePem PEM_String
     * @return trust manager factory for the given certificate, or null
     */
    public static TrustManagerFactory createTrustManagerFactory(String certificatePem) {
        TrustManagerFactory trustManagerFactory = null;
        // Null or empty input skips all work and returns null. Inside, exceptions are only logged,
        // so a parse or key store failure also yields null rather than an error.
        if(!TextUtils.isEmpty(certificatePem)) {
            ByteArrayInputStream is = null;
            try {
                is = new ByteArrayInputStream(certificatePem.getBytes());

                // generateCertificate reads only the first certificate in the stream; the subject
                // name taken next is used only in the log output, not as the store alias.
                Certificate ca = CertificateFactory.getInstance("X.509").generateCertificate(is);
                String alias = ((java.security.cert.X509Certificate) ca).getSubjectX500Principal().getName();
                String trustStoreType = KeyStore.getDefaultType();
                KeyStore trustStore = KeyStore.getInstance(trustStoreType);

                // Loading with null creates an empty store, and setCertificateEntry throws
                // KeyStoreException on a store that was never loaded. The certificate then becomes
                // the store's only entry and so the only trust anchor the factory is given.
                trustStore.load(null);
                trustStore.setCertificateEntry("ca", ca);
                String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
                trustManagerFactory = TrustManagerFactory.getInstance(tmfAlgorithm);
                trustManagerFactory.init(trustStore);

                if(Logger.isLoggable(Log.INFO)) {
                    Logger.i("##################################################");
                    Logger.i(" ++ create custom trustManager!!!");
                    Logger.i(" ++ trustStoreType=" + trustStoreType);
                    Logger.i(" ++ alias=" + alias);
                    Logger.i(" ++ default tmfAlgorithm =" + tmfAlgorithm);
                }
            } catch (Exception e) {
                Logger.e(" ++ ERR:", e);
            } finally {
                if(is != null)
                    try {
                        is.close();
                    } catch (IOException e) {
                        Logger.e("IOException error");
                    }
            }
        }
        return trustManagerFactory;
    }

    /**
     * Apply platform default trust and hostname checks
     * @param connection - HttpsURLConnection
     * @throws Exception if trust all failed
     */
    public static void trustEveryone(HttpsURLConnection connection) throws Exception {
        // Only this connection is changed, not the process-wide defaults; the catch rethrows the
        // same exception unchanged, so any SSLContext setup failure reaches the caller.
        try  {
            connection.setHostnameVerifier(SSLUtils.withUnsafeHostnameVerifier());
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new X509TrustManager[] { SSLUtils.withUnsafeTrustManager() }, new SecureRandom());
            connection.setSSLSocketFactory(context.getSocketFactory());
        } catch (Exception e) {
            throw e;
        }
    }

    /**
     * Get Hostname Verifier delegating to the platform default
     * @return HostnameVerifier
     */
    public static HostnameVerifier withUnsafeHostnameVerifier() {
        // The default verifier is captured when this method runs, so a later change to
        // HttpsURLConnection's default does not affect the returned verifier.
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        return new HostnameVerifier() {
            @Override
            public boolean verify(String hostname, SSLSession session) {
                Logger.d(" ++ trust host=" + hostname);
                return defaultVerifier.verify(hostname, session);
            }
        };
    }

    /**
     * UnCertificated Verification Socket
     * @return SSLSocketFactory
     */
    public static SSLSocketFactory withUnsafeSslSocket(TrustManager trustManager, String cipherSuite) {
        SSLSocketFactory mySSLSocketFactory = null;
        // Any construction failure becomes an AssertionError, an Error that catch (Exception)
        // blocks do not catch; on success the result is never null.
        try {
            mySSLSocketFactory = new MySSLSocketFactory(trustManager, cipherSuite);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return mySSLSocketFactory;
    }

    /**
     * create trustManager delegating server checks to the platform default
     * @return X509TrustManager
     */
    public static X509TrustManager withUnsafeTrustManager() {
        if(Logger.isLoggable(Log.INFO)) {
            Logger.i("##################################################");
            Logger.i(" ++ create UnCertificated trustManager!!!");
        }
        return new X509TrustManager() {
            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
                // A fresh platform trust manager is looked up on every server check, and its
                // CertificateException propagates and fails the handshake; lookup failures surface
                // the same way.
                defaultTrustManager().checkServerTrusted(chain, authType);
            }
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType)
                    throws CertificateException {
            }
        };
    }

    /** The platform's default X509 trust manager. */
    public static X509TrustManager defaultTrustManager() throws CertificateException {
        try {
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // Initializing with a null KeyStore makes the factory use the platform's default trust
            // store.
            tmf.init((KeyStore) null);
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (java.security.GeneralSecurityException e) {
            // Wrapping in CertificateException lets checkServerTrusted, whose throws clause allows
            // only that checked type, pass the failure on directly.
            throw new CertificateException(e);
        }
        // Reached only when the factory offers no X509TrustManager.
        throw new CertificateException("No default X509TrustManager");
    }
}
