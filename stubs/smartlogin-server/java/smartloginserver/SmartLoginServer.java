package smartloginserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.SecureRandom;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stand-in for the smart-login (FIDO UAF) server the SDK talks to, on 127.0.0.1: checks the link-system id, key and
 * package of every request; issues UAF Reg/Auth requests with a fresh challenge; checks the UAF responses (final
 * challenge, key id, counter and the ECDSA signature, by the key registered for Reg) and answers the MFA code;
 * identifies users, "sends" a verification code and answers code_verifier = HMAC-SHA256(hex(secky + secky), sv_token).
 */
public class SmartLoginServer {
    static final String AAID = "534C#0001";
    private final String lnkappId, secky, packageId;
    private final SecureRandom random = new SecureRandom();
    private final Map<String, String> challenges = new HashMap<>();
    private final Map<String, Registration> registrations = new HashMap<>();
    private final Map<String, String[]> users = new HashMap<>();
    private final Map<String, String> svTokens = new HashMap<>();
    private final Map<String, String> sentCodes = new HashMap<>();
    private final long validitySeconds;
    private HttpServer http;

    static class Registration {
        String keyId, facetId;
        PublicKey key;
        long counter, expire;
        String mfaCode;
    }

    public SmartLoginServer(String lnkappId, String secky, String packageId, long validitySeconds) {
        this.lnkappId = lnkappId;
        this.secky = secky;
        this.packageId = packageId;
        this.validitySeconds = validitySeconds;
    }

    /** Starts on a free port of 127.0.0.1 and answers the base URL. */
    public String start() throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
    }

    /** A user the portal knows: id, name, birthday (yyyyMMdd), phone, e-mail. */
    public synchronized void addUser(String id, String name, String birth, String phone, String email) {
        users.put(id, new String[] {id, name, birth, phone, email});
    }

    /** The code sent (by SMS, push or mail) for sv_token. */
    public synchronized String sentCode(String svToken) {
        return sentCodes.get(svToken);
    }

    /** The MFA code last issued to the user. */
    public synchronized String mfaCode(String user) {
        Registration r = registrations.get(user);
        return r == null ? null : r.mfaCode;
    }

    private synchronized void handle(HttpExchange exchange) throws IOException {
        String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        String path = exchange.getRequestURI().getPath();
        JsonObject answer;
        try {
            answer = path.equals("/api/lnksys/server/check") ? result(true, "") : answer(path, JsonParser.parseString(body).getAsJsonObject());
        } catch (Exception e) {
            answer = path.startsWith("/api/inapp/") ? status(1400) : result(false, "ELA001");
        }
        byte[] out = (answer == null ? "{}" : answer.toString()).getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        exchange.sendResponseHeaders(answer == null ? 404 : 200, out.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(out);
        }
    }

    private JsonObject answer(String path, JsonObject req) throws Exception {
        JsonObject ext = JsonParser.parseString(req.get("extensions").getAsString()).getAsJsonObject();
        int linkError = !lnkappId.equals(ext.get("lnkapp_id").getAsString()) ? 3
                : !secky.equals(ext.get("lnkapp_secky").getAsString()) ? 4
                : !packageId.equals(ext.get("package_id").getAsString()) ? 5 : 0;
        boolean uaf = path.startsWith("/api/inapp/uaf/");
        if (linkError != 0) return uaf ? status(1600 + linkError) : result(false, "ELA00" + linkError);
        switch (path) {
            case "/api/inapp/uaf/get": return uafRequest(req.get("op").getAsString(), username(req));
            case "/api/inapp/uaf/respond": return uafRespond(username(req), req.get("uafResponse").getAsString());
            case "/api/verify/user/info": return userInfo(JsonParser.parseString(b64(req.get("user_info").getAsString())).getAsJsonObject());
            case "/api/verify/send": return send(req.get("sv_token").getAsString(), req.get("crtfc_type").getAsString());
            case "/api/verify/result": return verified(req.get("sv_token").getAsString(), req.get("crtfc_no").getAsString());
            case "/api/verify/ext/result": return verified(req.get("sv_token").getAsString(), null);
            default: return null;
        }
    }

    private static String username(JsonObject req) {
        return JsonParser.parseString(req.get("context").getAsString()).getAsJsonObject().get("username").getAsString();
    }

    private JsonObject uafRequest(String op, String user) {
        Registration reg = registrations.get(user);
        JsonObject criteria = new JsonObject();
        criteria.add("aaid", array(AAID));
        int status = 1200;
        if (op.equals("Reg")) {
            if (reg != null) status = 1601;
        } else if (op.equals("Auth")) {
            if (reg == null) return status(1404);
            if (System.currentTimeMillis() / 1000 > reg.expire) return status(1607);
            criteria.add("keyIDs", array(reg.keyId));
        } else {
            return status(1400);
        }
        String challenge = token(32);
        challenges.put(user, op + ":" + challenge);
        JsonObject header = new JsonObject();
        JsonObject upv = new JsonObject();
        upv.addProperty("major", 1);
        upv.addProperty("minor", 0);
        header.add("upv", upv);
        header.addProperty("op", op);
        header.addProperty("appID", "");
        header.addProperty("serverData", token(16));
        JsonObject request = new JsonObject();
        request.add("header", header);
        request.addProperty("challenge", challenge);
        request.addProperty("username", user);
        JsonArray accepted = new JsonArray();
        accepted.add(array(criteria));
        JsonObject policy = new JsonObject();
        policy.add("accepted", accepted);
        request.add("policy", policy);
        JsonObject answer = status(status);
        answer.addProperty("uafRequest", array(request).toString());
        return answer;
    }

    private JsonObject uafRespond(String user, String uafResponse) throws Exception {
        JsonObject msg = JsonParser.parseString(uafResponse).getAsJsonArray().get(0).getAsJsonObject();
        String op = msg.getAsJsonObject("header").get("op").getAsString();
        String fcParams = msg.get("fcParams").getAsString();
        JsonObject fc = JsonParser.parseString(b64(fcParams)).getAsJsonObject();
        String pending = challenges.remove(user);
        if (pending == null || !pending.equals(op + ":" + fc.get("challenge").getAsString())) return status(1491);
        byte[] fch = MessageDigest.getInstance("SHA-256").digest(fcParams.getBytes(StandardCharsets.UTF_8));
        Map<Integer, byte[]> assertion = tlv(Base64.getUrlDecoder().decode(
                msg.getAsJsonArray("assertions").get(0).getAsJsonObject().get("assertion").getAsString()));
        if (op.equals("Reg")) {
            Map<Integer, byte[]> outer = tlv(assertion.get(0x3E01));
            byte[] krdTlv = element(0x3E03, outer.get(0x3E03));
            Map<Integer, byte[]> krd = tlv(outer.get(0x3E03));
            PublicKey key = KeyFactory.getInstance("EC").generatePublic(new X509EncodedKeySpec(krd.get(0x2E0C)));
            byte[] sig = tlv(outer.get(0x3E08)).get(0x2E06);
            if (!AAID.equals(new String(krd.get(0x2E0B), StandardCharsets.UTF_8)) || !Arrays.equals(fch, krd.get(0x2E0A))
                    || !verify(key, krdTlv, sig)) return status(1496);
            Registration reg = new Registration();
            reg.keyId = new String(krd.get(0x2E09), StandardCharsets.UTF_8);
            reg.facetId = fc.get("facetID").getAsString();
            reg.key = key;
            reg.expire = System.currentTimeMillis() / 1000 + validitySeconds;
            registrations.put(user, reg);
            JsonObject answer = status(1200);
            answer.addProperty("expire_time", String.valueOf(reg.expire));
            return answer;
        }
        Registration reg = registrations.get(user);
        if (reg == null) return status(1404);
        Map<Integer, byte[]> outer = tlv(assertion.get(0x3E02));
        Map<Integer, byte[]> signed = tlv(outer.get(0x3E04));
        long counter = ByteBuffer.wrap(signed.get(0x2E0D)).order(ByteOrder.LITTLE_ENDIAN).getInt() & 0xffffffffL;
        if (!reg.keyId.equals(new String(signed.get(0x2E09), StandardCharsets.UTF_8)) || !Arrays.equals(fch, signed.get(0x2E0A))
                || !reg.facetId.equals(fc.get("facetID").getAsString()) || counter <= reg.counter
                || !verify(reg.key, element(0x3E04, outer.get(0x3E04)), outer.get(0x2E06))) return status(1496);
        reg.counter = counter;
        reg.mfaCode = token(24);
        JsonObject answer = status(1200);
        answer.addProperty("mfa_code", reg.mfaCode);
        answer.addProperty("expire_time", String.valueOf(reg.expire));
        return answer;
    }

    private JsonObject userInfo(JsonObject info) {
        String[] user = info.has("user_id") ? users.get(info.get("user_id").getAsString()) : null;
        for (String[] u : users.values()) {
            if (info.has("user_nm") && u[1].equals(info.get("user_nm").getAsString()) && u[2].equals(info.get("user_birth").getAsString())) user = u;
        }
        if (user == null) return result(false, "ELA005");
        String svToken = token(24);
        svTokens.put(svToken, user[0]);
        JsonObject data = new JsonObject();
        data.addProperty("sv_token", svToken);
        data.addProperty("user_id", user[0]);
        data.addProperty("user_moblphon", user[3]);
        data.addProperty("user_email", user[4]);
        JsonObject answer = result(true, "");
        answer.add("data", array(data));
        return answer;
    }

    private JsonObject send(String svToken, String type) {
        if (!svTokens.containsKey(svToken)) return result(false, "ELA007");
        if (!type.matches("sms|push|email")) return result(false, "ELA006");
        sentCodes.put(svToken, String.format("%06d", random.nextInt(1000000)));
        return result(true, "");
    }

    private JsonObject verified(String svToken, String code) throws Exception {
        if (!svTokens.containsKey(svToken)) return result(false, "ELA007");
        if (code != null && !code.equals(sentCodes.get(svToken))) return result(false, "ELA010");
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(hex(secky + secky), "HmacSHA256"));
        StringBuilder verifier = new StringBuilder();
        for (byte b : mac.doFinal(svToken.getBytes(StandardCharsets.UTF_8))) verifier.append(String.format("%02x", b));
        JsonObject answer = result(true, "");
        answer.addProperty("code_verifier", verifier.toString());
        return answer;
    }

    private static boolean verify(PublicKey key, byte[] data, byte[] sig) throws Exception {
        Signature s = Signature.getInstance("SHA256withECDSA");
        s.initVerify(key);
        s.update(data);
        return s.verify(sig);
    }

    /** The UAF TLV elements of data (tag and length little-endian 16-bit), by tag. */
    private static Map<Integer, byte[]> tlv(byte[] data) {
        Map<Integer, byte[]> out = new HashMap<>();
        for (int i = 0; i + 4 <= data.length; ) {
            int tag = (data[i] & 0xff) | (data[i + 1] & 0xff) << 8, len = (data[i + 2] & 0xff) | (data[i + 3] & 0xff) << 8;
            out.put(tag, Arrays.copyOfRange(data, i + 4, i + 4 + len));
            i += 4 + len;
        }
        return out;
    }

    private static byte[] element(int tag, byte[] value) {
        byte[] out = new byte[value.length + 4];
        out[0] = (byte) tag;
        out[1] = (byte) (tag >> 8);
        out[2] = (byte) value.length;
        out[3] = (byte) (value.length >> 8);
        System.arraycopy(value, 0, out, 4, value.length);
        return out;
    }

    private static byte[] hex(String s) {
        byte[] out = new byte[s.length() / 2];
        for (int i = 0; i < out.length; i++) out[i] = (byte) Integer.parseInt(s.substring(2 * i, 2 * i + 2), 16);
        return out;
    }

    private static String b64(String s) {
        return new String(Base64.getUrlDecoder().decode(s), StandardCharsets.UTF_8);
    }

    private String token(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(b);
    }

    private static JsonArray array(Object item) {
        JsonArray a = new JsonArray();
        if (item instanceof String) a.add((String) item);
        else a.add((com.google.gson.JsonElement) item);
        return a;
    }

    private static JsonObject status(int code) {
        JsonObject o = new JsonObject();
        o.addProperty("statusCode", code);
        return o;
    }

    private static JsonObject result(boolean ok, String errcode) {
        JsonObject o = new JsonObject();
        o.addProperty("result", ok);
        o.addProperty("errcode", errcode);
        return o;
    }
}
