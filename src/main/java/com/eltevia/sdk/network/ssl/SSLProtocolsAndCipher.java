/*
 * Holds fixed lists of TLS protocol versions and cipher suite names and applies them to an
 * SSLSocket. Each list is built once into a static array on first request, and each getter hands
 * back a fresh copy of it. setup enables the protocols, then either one suite named by the caller
 * or the fixed suites filtered down to those the socket supports.
 */
package com.eltevia.sdk.network.ssl;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.net.ssl.SSLSocket;

/**
 * SSL Setup Helper for secure-envs
 *
 */
public class SSLProtocolsAndCipher {
    /**
     * Filled lazily by the getters and never reset; both stay null until their getter is first
     * called.
     */
    private static String[] cachedCipherSuites = null;
    private static String[] cachedProtocols = null;

    private SSLProtocolsAndCipher() {}

    /**
     * get enable cipherSuites
     * @return String[] cipher suites
     */
    public static String[] getCipherSuites() {
        // The trailing comma after the last name adds no entry, because String.split drops
        // trailing empty strings: "A,B," splits into two entries, so the array holds exactly the
        // 29 names appended here.
        if(cachedCipherSuites == null) {
            StringBuffer sb = new StringBuffer();
            sb.append("TLS_DHE_RSA_WITH_AES_128_CBC_SHA256").append(",");
            sb.append("TLS_DHE_RSA_WITH_AES_128_GCM_SHA256").append(",");
            sb.append("TLS_DHE_RSA_WITH_AES_256_CBC_SHA256").append(",");
            sb.append("TLS_DHE_RSA_WITH_AES_256_GCM_SHA384").append(",");
            sb.append("TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA").append(",");
            sb.append("TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA256").append(",");
            sb.append("TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256").append(",");
            sb.append("TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA").append(",");
            sb.append("TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384").append(",");
            sb.append("TLS_ECDHE_ECDSA_WITH_AES_256_GCM_SHA384").append(",");
            sb.append("TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA").append(",");
            sb.append("TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA256").append(",");
            sb.append("TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256").append(",");
            sb.append("TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA").append(",");
            sb.append("TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA384").append(",");
            sb.append("TLS_ECDHE_RSA_WITH_AES_256_GCM_SHA384").append(",");
            sb.append("TLS_EMPTY_RENEGOTIATION_INFO_SCSV").append(",");
            sb.append("TLS_RSA_WITH_AES_128_CBC_SHA256").append(",");
            sb.append("TLS_RSA_WITH_AES_128_GCM_SHA256").append(",");
            sb.append("TLS_RSA_WITH_AES_256_CBC_SHA256").append(",");
            sb.append("TLS_RSA_WITH_AES_256_GCM_SHA384").append(",");
            sb.append("TLS_ECDHE_PSK_WITH_AES_128_CBC_SHA").append(",");
            sb.append("TLS_ECDHE_PSK_WITH_AES_256_CBC_SHA").append(",");
            sb.append("TLS_PSK_WITH_AES_128_CBC_SHA").append(",");
            sb.append("TLS_PSK_WITH_AES_256_CBC_SHA").append(",");
            sb.append("TLS_DHE_RSA_WITH_AES_128_CBC_SHA").append(",");
            sb.append("TLS_DHE_RSA_WITH_AES_256_CBC_SHA").append(",");
            sb.append("TLS_RSA_WITH_AES_128_CBC_SHA").append(",");
            sb.append("TLS_RSA_WITH_AES_256_CBC_SHA").append(",");
            if(sb.length() > 0) cachedCipherSuites = sb.toString().split(",");
        }

        // A copy is returned so a caller that edits the array cannot change what later calls or
        // setup receive.
        String[] r = new String[cachedCipherSuites.length];
        System.arraycopy(cachedCipherSuites, 0, r, 0, cachedCipherSuites.length);
        return r;
    }

    /**
     * get enable protocols
     * @return String[] supported protocols
     */
    public static String[] getProtocols() {
        if(cachedProtocols == null) {
            StringBuffer sb = new StringBuffer();
            sb.append("TLSv1").append(",");
            sb.append("TLSv1.1").append(",");
            sb.append("TLSv1.2");

            // "TLSv1,TLSv1.1,TLSv1.2" splits into three entries.
            cachedProtocols = sb.toString().split(",");

        }
        String[] r = new String[cachedProtocols.length];
        System.arraycopy(cachedProtocols, 0, r, 0, cachedProtocols.length);
        return r;
    }

    /**
     * Keeps the names from suites that the socket reports as supported, in the order of suites.
     * For example, if only 2 of the 29 names are supported the result has those 2 in list order,
     * and if none match it is an empty array.
     */
    private static String[] supportedOnly(SSLSocket ssl, String[] suites) {
        List<String> supported = Arrays.asList(ssl.getSupportedCipherSuites());
        List<String> r = new ArrayList<String>();
        for (String s : suites) {
            if (supported.contains(s)) r.add(s);
        }
        return r.toArray(new String[r.size()]);
    }

    /**
     * setup sslSocket
     * @param ssl SSLSocket
     * @param cipherSuite cipher-suite Name (e.g. "TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA384")
     */
    public static void setup(SSLSocket ssl, String cipherSuite) {
        // A null socket is ignored without error. Protocols are set in both branches. A non-empty
        // cipherSuite is not checked against the supported list: it replaces the whole enabled set
        // with that one name, and the socket itself rejects a name it does not support.
        if(ssl != null) {
            ssl.setEnabledProtocols(getProtocols());
            if (TextUtils.isEmpty(cipherSuite)) {
                ssl.setEnabledCipherSuites(supportedOnly(ssl, SSLProtocolsAndCipher.getCipherSuites()));
            } else {
                ssl.setEnabledCipherSuites(new String[] {cipherSuite} );
            }
        }
    }
}
