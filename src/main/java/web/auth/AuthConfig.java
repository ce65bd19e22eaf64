package web.auth;

/**
 * Server settings of the ID card, TMP and attendance APIs.
 */
public class AuthConfig {
    /** true: the test servers (TEST_DOMAIN) */
    public static final boolean DEV = false;

    /** Java system property: scheme://host:port of the server that stands in for the API servers (e.g. http://127.0.0.1:8080) */
    public static final String SERVER_URL_PROPERTY = "snu.api.url";

    /**
     * The server URL the app calls: {@code url} itself, or, when {@link #SERVER_URL_PROPERTY} is set,
     * {@code url} with its scheme, host and port replaced by the property's.
     */
    public static String serverUrl(String url) {
        String server = System.getProperty(SERVER_URL_PROPERTY);
        if (server == null || server.isEmpty()) {
            return url;
        }
        int path = url.indexOf('/', url.indexOf("://") + 3);
        return server + (path < 0 ? "" : url.substring(path));
    }
}
