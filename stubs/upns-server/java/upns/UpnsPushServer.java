// Stand-in for the UPMC push receiver server (the *.ctl form-POST API the UPNS library calls), listening on
// 127.0.0.1. It issues auth keys, registers devices (PSID per device, the user by CUID), hands out the UPNS
// broker address, answers the configuration, records the receive and read confirms, and sends a message
// to a user by publishing it on the broker to the user's PSID.
package upns;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.json.JSONArray;
import org.json.JSONObject;

public class UpnsPushServer {
    private final HttpServer http;
    private final String brokerHost;
    private final int brokerPort;
    private final Map<String, String> authKeys = new ConcurrentHashMap<>();   // auth key -> app id
    private final Map<String, String> psidByDevice = new ConcurrentHashMap<>();
    private final Map<String, String> psidByCuid = new ConcurrentHashMap<>();
    private final AtomicInteger seqno = new AtomicInteger(1000);
    public final List<Map<String, String>> receiveConfirms = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> readConfirms = new CopyOnWriteArrayList<>();

    public UpnsPushServer(String brokerHost, int brokerPort) throws IOException {
        this.brokerHost = brokerHost;
        this.brokerPort = brokerPort;
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
    }

    public String psidOf(String cuid) {
        return psidByCuid.get(cuid);
    }

    /** Sends a message to a registered user: published on the broker to the user's PSID. Returns its SEQNO. */
    public String send(String cuid, String alert) throws Exception {
        String psid = psidByCuid.get(cuid);
        if (psid == null) throw new IllegalStateException("not registered: " + cuid);
        String seq = String.valueOf(seqno.incrementAndGet());
        JSONObject msg = new JSONObject()
                .put("aps", new JSONObject().put("alert", alert).put("badge", "1"))
                .put("CUID", cuid).put("PSID", psid).put("SEQNO", seq).put("MESSAGEID", "M" + seq)
                .put("SENDERCODE", "admin").put("SENDDATE", "20261210000000").put("DB_IN", "Y");
        MqttClient publisher = new MqttClient("tcp://" + brokerHost + ":" + brokerPort, "upmc-" + seq, new MemoryPersistence());
        publisher.connect();
        publisher.publish(psid, msg.toString().getBytes(StandardCharsets.UTF_8), 1, false);
        publisher.disconnect();
        publisher.close();
        return seq;
    }

    private static Map<String, String> form(String body) throws IOException {
        Map<String, String> params = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return params;
    }

    private static JSONObject answer(String code, Object body) throws Exception {
        return new JSONObject().put("HEADER", new JSONObject().put("RESULT_CODE", code).put("RESULT_BODY", "0000".equals(code) ? "OK" : "FAIL")).put("BODY", body);
    }

    private JSONObject dispatch(String api, Map<String, String> p) throws Exception {
        if (api.equals("asking_authorization")) {
            String key = UUID.randomUUID().toString();
            authKeys.put(key, p.getOrDefault("APP_ID", ""));
            return answer("0000", new JSONArray().put(new JSONObject().put("AUTHKEY", key)));
        }
        if (api.equals("rcv_register_sent_ack") || api.equals("rcv_register_send_result")) {
            // a confirm carries no auth key: it must name a registered PSID
            if (!psidByDevice.containsValue(p.getOrDefault("PSID", ""))) {
                return answer("40400", new JSONArray());
            }
            (api.equals("rcv_register_sent_ack") ? receiveConfirms : readConfirms).add(p);
            return answer("0000", new JSONArray().put(new JSONObject()));
        }
        if (!authKeys.containsKey(p.getOrDefault("AUTHKEY", ""))) {
            return answer("40100", new JSONArray());
        }
        switch (api) {
            case "new_rcv_register_service_and_user":
            case "rcv_register_service": {
                String device = p.getOrDefault("DEVICE_ID", "");
                String psid = psidByDevice.computeIfAbsent(device, d -> UUID.randomUUID().toString().replace("-", ""));
                String cuid = p.get("CUID");
                if (cuid != null && !cuid.isEmpty()) psidByCuid.put(cuid, psid);
                return answer("0000", new JSONArray().put(new JSONObject().put("AUTHKEY", p.get("AUTHKEY")).put("PSID", psid)
                        .put("UPNSIP", brokerHost).put("PORT", String.valueOf(brokerPort))));
            }
            case "rcv_register_user":
                if (p.get("CUID") != null && p.get("PSID") != null) psidByCuid.put(p.get("CUID"), p.get("PSID"));
                return answer("0000", new JSONArray().put(new JSONObject()));
            case "rcv_comm_configuration":
                return answer("0000", new JSONObject().put("RECONNECT_PERIOD", 1).put("KEEPALIVE_PERIOD", 1).put("SERVICE_STOP", "N")
                        .put("CONNECT_IP", brokerHost).put("CONNECT_PORT", String.valueOf(brokerPort)));
            default:
                return answer("0000", new JSONArray().put(new JSONObject()));
        }
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String api = path.substring(path.lastIndexOf('/') + 1).replace(".ctl", "");
        byte[] out;
        int status = 200;
        try {
            out = dispatch(api, form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))).toString().getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            status = 500;
            out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
