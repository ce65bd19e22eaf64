package com.eltevia.sdk.network.ssl;

import javax.net.ssl.HostnameVerifier;

/**
 * SelfSigned Certificate Adapter Interface
 *
 */
public interface SelfSignSSLAdapter {
    /**
     * Get Server Certification
     * @return server certificate PEM String
     */
    public String getCertificateString();

    /**
     * Get HostnameVerifier
     * @return HostnameVerifier
     */
    public HostnameVerifier getHostnameVerifier();
}
