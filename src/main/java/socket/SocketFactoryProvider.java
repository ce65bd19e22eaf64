package socket;

import javax.net.SocketFactory;
import javax.net.ssl.SSLSocketFactory;

/**
 * The socket factory of an ssl:// UPNS connection (the platform's TLS, its certificate checks in force).
 */
public class SocketFactoryProvider {
    public SocketFactory getSocketFactory() {
        return SSLSocketFactory.getDefault();
    }
}
