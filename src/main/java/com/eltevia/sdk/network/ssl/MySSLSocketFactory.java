/*
 * Wraps the socket factory of a TLS context built around one caller-supplied TrustManager. Every
 * createSocket overload delegates to that inner factory and, when the result is an SSLSocket,
 * passes it with the stored cipherSuite string to SSLProtocolsAndCipher.setup before returning it.
 * The cipher-suite queries delegate directly with no adjustment.
 */
package com.eltevia.sdk.network.ssl;

import com.eltevia.sdk.utils.log.Logger;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * javax.net.ssl.SSLSocketFactory Custom Override
 *
 */
public class MySSLSocketFactory extends SSLSocketFactory {
    /**
     * Stays null if context setup in the constructor throws, and every method here dereferences
     * it.
     */
    private SSLSocketFactory sslSocketFactory;
    /**
     * Handed unchanged to SSLProtocolsAndCipher.setup for each socket this factory returns.
     */
    private final String cipherSuite;

    /**
     * @param trustManager is custom trustManager
     * @param cipherSuite secure-policy
     */
    public MySSLSocketFactory(TrustManager trustManager, String cipherSuite) {
        this.cipherSuite = cipherSuite;
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null key managers mean this context offers no client certificate, and null
            // randomness means the provider's default source is used.
            sslContext.init(null, new TrustManager[] { trustManager }, null);
            sslSocketFactory = sslContext.getSocketFactory();
        } catch (Exception e) {
            // Failure is only logged, so construction still succeeds with no inner factory.
            Logger.e(" ++ ERR: ", e);
        }
    }

    @Override
    public String[] getDefaultCipherSuites() {
        // Reports the inner factory's defaults, not whatever setup applies to created sockets.
        return sslSocketFactory.getDefaultCipherSuites();
    }

    @Override
    public String[] getSupportedCipherSuites() {
        return sslSocketFactory.getSupportedCipherSuites();
    }

    @Override
    public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
        Socket socket = sslSocketFactory.createSocket(host, port);
        // The setup call needs SSLSocket methods, so any other socket type is returned as created.
        if (socket instanceof SSLSocket) {
            SSLProtocolsAndCipher.setup((SSLSocket) socket, cipherSuite);
        }
        return socket;
    }

    @Override
    public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
        Socket socket = sslSocketFactory.createSocket(host, port, localHost, localPort);
        if (socket instanceof SSLSocket) {
            SSLProtocolsAndCipher.setup((SSLSocket) socket, cipherSuite);
        }
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress host, int port) throws IOException {
        Socket socket = sslSocketFactory.createSocket(host, port);
        if (socket instanceof SSLSocket) {
            SSLProtocolsAndCipher.setup((SSLSocket) socket, cipherSuite);
        }
        return socket;
    }

    @Override
    public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        Socket socket = sslSocketFactory.createSocket(address, port,
                localAddress, localPort);
        if (socket instanceof SSLSocket) {
            SSLProtocolsAndCipher.setup((SSLSocket) socket, cipherSuite);
        }
        return socket;
    }

    @Override
    public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers TLS over the already-connected socket s, and with autoClose true, closing the
        // result also closes s.
        Socket socket = sslSocketFactory.createSocket(s, host, port, autoClose);
        if (socket instanceof SSLSocket) {
            SSLProtocolsAndCipher.setup((SSLSocket) socket, cipherSuite);
        }
        return socket;
    }

}
