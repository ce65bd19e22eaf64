/*
 * Holds push connection timing and retry settings as mutable static fields that every caller
 * shares. The static block overwrites the zero starting values when the class loads, so
 * heartbeatInterval then reads 60000 and requestTimeout reads 3000. fcmSenderId stays empty, and
 * the second and third reconnect delays keep 30000 and 60000 from their initializers.
 */
package app.push;

public class PushConfig {
    public static String fcmSenderId = "";
    public static int heartbeatInterval = 0;
    public static long reconnectDelay = 0;
    public static long secondReconnectDelay = 30000;
    public static long thirdReconnectDelay = 60000;
    public static long retryInterval = 0;
    public static long pingTimeout = 0;
    public static int slowRetryInterval = 0;
    public static int reallocateInterval = 0;
    public static int secondReallocateInterval = 0;
    public static int thirdReallocateInterval = 0;
    public static int requestTimeout = 0;
    /**
     * Kept as the string "2" rather than a number.
     */
    public static String retryRegistCount = "";

    static {
        heartbeatInterval = 60000;
        reconnectDelay = 10000;
        retryInterval = 10000;
        pingTimeout = 10000;
        slowRetryInterval = 180000;
        reallocateInterval = 60000;
        secondReallocateInterval = 60000;
        thirdReallocateInterval = 60000;
        requestTimeout = 3000;
        retryRegistCount = "2";
    }
}
