/*
 * Serves every API from one handler on a loopback port the system picks, so url() is only known
 * after construction. The request path minus its leading slash names the API, and the handler is
 * synchronized because the services, pending and issued collections are shared across calls. An
 * issue or delete request stores a job under a random tid. A later "result" call with result_yn
 * "Y" applies that job to the issued set of iccid:aid keys, which the two perso-status APIs then
 * read. Every reply is HTTP 200, with the outcome carried in result_code.
 */
package usim.agents;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for SK's USP (SEMS) and OTA servers, on 127.0.0.1 (the app's settings skt.usp.url and skt.ota.url point
 * at it). It knows the service ids SK registered and the applets each may issue. OTA: requestIssueApplet and
 * requestDeleteApplet answer a transaction id and the GlobalPlatform script (INSTALL [for install] / DELETE) for the
 * applet; "result" records how the script ran on the USIM. USP: getFirstPersoStatus answers PERSONALIZED for an
 * applet whose issue script ran, NOT_ISSUED otherwise; postSecondPersoResult, authNfcYn and checkCarrierApiUsim
 * answer Y for a registered service id.
 */
public class SktUspServer {

    private final HttpServer server;
    private final Map<String, Set<String>> services = new HashMap<>();
    private final Map<String, String> pending = new HashMap<>();
    private final Set<String> issued = new HashSet<>();

    public SktUspServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public SktUspServer register(String stId, String... aids) {
        Set<String> set = new HashSet<>();
        for (String a : aids) set.add(a.toUpperCase());
        services.put(stId, set);
        return this;
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        JsonObject req = new Gson().fromJson(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8), JsonObject.class);
        JsonObject header = req.getAsJsonObject("header");
        JsonObject body = req.getAsJsonObject("body");
        String api = ex.getRequestURI().getPath().substring(1);
        String stId = str(header, "st_id") != null ? str(header, "st_id") : str(body, "st_id");
        String aid = str(body, "aid") == null ? null : str(body, "aid").toUpperCase();
        JsonObject answer = new JsonObject();
        JsonObject out = new JsonObject();
        Set<String> allowed = services.get(stId);
        if (allowed == null) {
            answer.addProperty("result_code", "1001");
            answer.addProperty("result_msg", "unknown service id");
        } else if (api.equals("requestIssueApplet") || api.equals("requestDeleteApplet")) {
            if (aid == null || !allowed.contains(aid)) {
                answer.addProperty("result_code", "1002");
                answer.addProperty("result_msg", "applet not allowed");
            } else {
                String tid = UUID.randomUUID().toString();
                boolean issue = api.equals("requestIssueApplet");
                pending.put(tid, (issue ? "I:" : "D:") + str(header, "iccid") + ":" + aid);
                JsonArray apdus = new JsonArray();
                apdus.add(issue ? install(aid) : delete(aid));
                out.addProperty("tid", tid);
                out.add("apdus", apdus);
                answer.addProperty("result_code", "0000");
            }
        } else if (api.equals("result")) {
            String job = pending.remove(str(body, "tid"));
            if (job != null && "Y".equals(str(body, "result_yn"))) {
                if (job.startsWith("I:")) issued.add(job.substring(2));
                else issued.remove(job.substring(2));
            }
            answer.addProperty("result_code", job == null ? "1003" : "0000");
        } else if (api.equals("getFirstPersoStatus")) {
            out.addProperty("status", issued.contains(str(header, "iccid") + ":" + aid) ? "PERSONALIZED" : "NOT_ISSUED");
            answer.addProperty("result_code", "0000");
        } else if (api.equals("postSecondPersoResult")) {
            out.addProperty("result_yn", issued.contains(str(header, "iccid") + ":" + aid) ? "Y" : "N");
            answer.addProperty("result_code", "0000");
        } else if (api.equals("authNfcYn") || api.equals("checkCarrierApiUsim")) {
            out.addProperty("tid", UUID.randomUUID().toString());
            out.addProperty("result_yn", "Y");
            out.addProperty("result_msg", "OK");
            answer.addProperty("result_code", "0000");
        } else {
            answer.addProperty("result_code", "9404");
            answer.addProperty("result_msg", "unknown api " + api);
        }
        answer.add("body", out);
        byte[] bytes = answer.toString().getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(bytes);
        }
    }

    /** INSTALL [for install and make selectable]: load file = module = instance AID */
    private static String install(String aid) {
        String l = String.format("%02X", aid.length() / 2);
        String data = l + aid + l + aid + l + aid + "0100" + "02C900" + "00";
        return "80E60C00" + String.format("%02X", data.length() / 2) + data;
    }

    private static String delete(String aid) {
        String data = "4F" + String.format("%02X", aid.length() / 2) + aid;
        return "80E40000" + String.format("%02X", data.length() / 2) + data;
    }

    private static String str(JsonObject o, String key) {
        return o == null || o.get(key) == null || o.get(key).isJsonNull() ? null : o.get(key).getAsString();
    }
}
