// Stand-in for the IPNS push server (not reachable from here): a plain HTTP server on 127.0.0.1.
// POST /<ipns type>/general with the library's JSON request; the SERVICE_BEAN says what to do:
// AppRegist registers a device (app id, device id, FCM token, user, push yes/no), SetPushConfig and
// GetPushConfig keep/read its push config, SetPushResult and SetPushReadResult record receipt/read of a
// message. Replies {RT: "0000", RT_MSG} on success. message(...) makes the data an IPNS push carries over FCM,
// encrypted for the device as IpnsSecurity decrypts it (AES/ECB, key = hex(appId + "_" + deviceId)[0..32]).
package ipnsserver;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class IpnsServer {
    /** A registered device: the fields it sent, by request name (PUSH_TOKEN, CP_USER_ID, PUSH_YN, ...). */
    public static class Device extends ConcurrentHashMap<String, String> {
    }

    private final Gson gson = new Gson();
    private final Map<String, Device> devices = new ConcurrentHashMap<>();
    private final AtomicLong messageIds = new AtomicLong(1);
    private HttpServer server;

    /** Starts on a free port of 127.0.0.1; returns the base URL (the app's ipns.server.url). */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    /** The device registered under this type, app id and device id, or null. */
    public Device device(String type, String appId, String deviceId) {
        return devices.get(type + "/" + appId + "/" + deviceId);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String[] path = exchange.getRequestURI().getPath().split("/");
        Map<String, String> reply;
        if (!"POST".equals(exchange.getRequestMethod()) || path.length != 3 || !"general".equals(path[2])) {
            reply = result("9404", "unknown request");
        } else {
            Map<String, String> request = gson.fromJson(
                    new InputStreamReader(exchange.getRequestBody(), StandardCharsets.UTF_8),
                    new TypeToken<Map<String, String>>() { }.getType());
            reply = serve(path[1], request == null ? new HashMap<>() : request);
        }
        byte[] body = gson.toJson(reply).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private Map<String, String> serve(String type, Map<String, String> request) {
        String appId = request.get("APP_ID");
        String deviceId = request.get("DEVICE_ID");
        if (isEmpty(appId) || isEmpty(deviceId)) {
            return result("1001", "APP_ID and DEVICE_ID are required");
        }
        String key = type + "/" + appId + "/" + deviceId;
        Device device = devices.get(key);
        String bean = String.valueOf(request.get("SERVICE_BEAN"));
        if ("AppRegist".equals(bean)) {
            if (isEmpty(request.get("PUSH_TOKEN"))) {
                return result("1002", "PUSH_TOKEN is required");
            }
            device = new Device();
            device.putAll(request);
            devices.put(key, device);
            return result("0000", "success");
        }
        if (device == null) {
            return result("1003", "device is not registered");
        }
        switch (bean) {
            case "SetPushConfig":
                for (String field : new String[]{"CP_USER_ID", "PUSH_YN", "PUSH_STIME", "PUSH_ETIME"}) {
                    if (!isEmpty(request.get(field))) device.put(field, request.get(field));
                }
                return result("0000", "success");
            case "GetPushConfig":
                Map<String, String> config = result("0000", "success");
                for (String field : new String[]{"PUSH_YN", "PUSH_STIME", "PUSH_ETIME"}) {
                    if (device.containsKey(field)) config.put(field, device.get(field));
                }
                return config;
            case "SetPushResult":
            case "SetPushReadResult":
                if (isEmpty(request.get("MESSAGE_ID"))) {
                    return result("1004", "MESSAGE_ID is required");
                }
                device.put(bean + ":" + request.get("MESSAGE_ID"), String.valueOf(request.get("PUSH_RESULT")));
                return result("0000", "success");
            default:
                return result("1005", "unsupported SERVICE_BEAN " + bean);
        }
    }

    /**
     * The FCM data of a push to a registered device that allows push, or null: its text fields encrypted
     * for the device, notification shown and receipt reported.
     */
    public Map<String, String> message(String type, String appId, String deviceId, String title, String alert,
                                       String message) throws Exception {
        Device device = device(type, appId, deviceId);
        if (device == null || "N".equalsIgnoreCase(device.get("PUSH_YN"))) {
            return null;
        }
        Map<String, String> data = new LinkedHashMap<>();
        data.put("messageid", String.valueOf(messageIds.getAndIncrement()));
        data.put("title", encrypt(appId, deviceId, title));
        data.put("alert", encrypt(appId, deviceId, alert));
        data.put("message", encrypt(appId, deviceId, message));
        data.put("notiyn", "Y");
        data.put("reportyn", "Y");
        data.put("encryptyn", "Y");
        return data;
    }

    private static String encrypt(String appId, String deviceId, String text) throws Exception {
        String key = hex((appId + "_" + deviceId).getBytes(StandardCharsets.UTF_8)).substring(0, 32);
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(unhex(key), "AES"));
        return hex(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) sb.append(String.format("%02x", b));
        return sb.toString();
    }

    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    private static Map<String, String> result(String rt, String message) {
        Map<String, String> result = new LinkedHashMap<>();
        result.put("RT", rt);
        result.put("RT_MSG", message);
        return result;
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
