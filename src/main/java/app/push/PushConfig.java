package app.push;

public class PushConfig {
    public static String serverUrl = "";
    public static int heartbeatInterval = 0;
    public static long reconnectDelay = 0;
    public static long secondReconnectDelay = 30000;
    public static long thirdReconnectDelay = 60000;
    public static long retryInterval = 0;
    public static long pingTimeout = 0;
    public static int maxIdleTime = 0;
    public static int pollInterval = 0;
    public static int syncInterval = 0;
    public static int timeoutInterval = 0;
    public static int requestTimeout = 0;
    public static String protocolVersion = "";

    static {
        heartbeatInterval = 60000;
        reconnectDelay = 10000;
        retryInterval = 10000;
        pingTimeout = 10000;
        maxIdleTime = 180000;
        pollInterval = 60000;
        syncInterval = 60000;
        timeoutInterval = 60000;
        requestTimeout = 3000;
        protocolVersion = "2";
    }
}
