/*
 * Stand-in for the app's API servers: the attendance API (AttendMessageConfig), the ID card IDT API
 * (MssMessageConfig, POST /idt-api/api/mobileapp.do) and the TMP API (TmpMessageConfig, POST .../interface.do).
 * Plain Java (com.sun.net.httpserver) on 127.0.0.1. It speaks their encrypted {"header":..,"body":..} protocol with
 * the app's CryptoUtils and the same secret key (system property snu.secret.key), and checks each request as the
 * servers do: the header's enc must be the SHA-1 of the body (attendance 000016, TMP 900001), the header's appKey
 * must be the app's signature (IDT IDT998, TMP 900001). The answers come from the message handlers added with
 * handle(protocol, msgCd, handler); a message code with no handler is answered with 999999.
 * The app is pointed at it with the system property snu.api.url (web.auth.AuthConfig).
 * Start: mvn -q test-compile exec:java@api-server -Dsnu.secret.key=KEY -Dsnu.app.key=APP_SIGNATURE_SHA1_HEX
 *        [-Dexec.args=PORT]
 */
package apiserver;

import com.eltevia.sdk.security.HexUtility;
import com.eltevia.sdk.security.SHA1;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.cipher.CryptoUtils;
import web.auth.AuthConfig;

public class ApiServer {
    public static final String OK = "000000";
    public static final String NO_HANDLER = "999999";
    /** The app's own version (versionName of its manifest): the latest version the servers announce unless set. */
    public static final String APP_VERSION = "1.0.0";

    /** The three message protocols, told apart by the request path. */
    public enum Protocol {
        /** attendance: header Base64(AES), body plain, header {msgCd, resCd, resMsg, sysTime, enc} */
        ATTEND("resCd", "resMsg", "000016", null),
        /** ID card IDT: header and body hex(AES), header {trVer, transactionId, responseTime, msgCd, resultCd, resultMsg} */
        MSS("resultCd", "resultMsg", null, "IDT998"),
        /** TMP: header hex(AES), body plain, header as IDT plus enc */
        TMP("resultCd", "resultMsg", "900001", "900001");

        final String codeField, messageField, badHashCode, badAppKeyCode;

        Protocol(String codeField, String messageField, String badHashCode, String badAppKeyCode) {
            this.codeField = codeField;
            this.messageField = messageField;
            this.badHashCode = badHashCode;
            this.badAppKeyCode = badAppKeyCode;
        }

        static Protocol of(String path) {
            if (path.equals("/idt-api/api/mobileapp.do")) return MSS;
            if (path.endsWith("/interface.do")) return TMP;
            return ATTEND;
        }
    }

    /** One request message: its path, code, header and body as the app sent them (decrypted). */
    public static final class Message {
        public final Protocol protocol;
        public final String path;
        public final String msgCd;
        public final JsonObject header;
        public final JsonObject body;

        Message(Protocol protocol, String path, JsonObject header, JsonObject body) {
            this.protocol = protocol;
            this.path = path;
            this.msgCd = header.has("msgCd") ? header.get("msgCd").getAsString() : "";
            this.header = header;
            this.body = body;
        }
    }

    /** The answer to a message: a result code and message, and a body (any object Gson writes). */
    public static final class Reply {
        final String code, message;
        final Object body;

        private Reply(String code, String message, Object body) {
            this.code = code;
            this.message = message;
            this.body = body;
        }

        public static Reply ok(Object body) {
            return new Reply(OK, "", body);
        }

        public static Reply error(String code, String message) {
            return new Reply(code, message, new JsonObject());
        }
    }

    /** Answers the messages of one message code. */
    public interface Handler {
        Reply handle(Message message) throws Exception;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Map<String, Handler> handlers = new ConcurrentHashMap<>();
    private final String secretKey;
    private final String appKey;
    private HttpServer server;

    /**
     * The key of the message cipher is the app's: the system property snu.secret.key.
     * @param appKey the app's signature (hex SHA-1 of its signing certificate) the IDT and TMP headers must carry
     */
    public ApiServer(String appKey) {
        this.secretKey = System.getProperty("snu.secret.key");
        this.appKey = appKey;
    }

    /** Adds (or replaces) the handler of one message code of a protocol. */
    public ApiServer handle(Protocol protocol, String msgCd, Handler handler) {
        handlers.put(protocol + "/" + msgCd, handler);
        return this;
    }

    /**
     * For tests: listens on the port of snu.api.url (the build sets it to a free port for the whole test run, as the
     * app's URL constants keep the value they read first), or on a free port that it puts in snu.api.url.
     */
    public ApiServer start() throws IOException {
        String url = System.getProperty(AuthConfig.SERVER_URL_PROPERTY);
        start(url == null ? 0 : URI.create(url).getPort());
        System.setProperty(AuthConfig.SERVER_URL_PROPERTY, url());
        return this;
    }

    /** Listens on 127.0.0.1:port (0: a free port). */
    public ApiServer start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::serve);
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    /** The value for the system property snu.api.url. */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    private void serve(HttpExchange exchange) throws IOException {
        byte[] response;
        try {
            Protocol protocol = Protocol.of(exchange.getRequestURI().getPath());
            JsonObject envelope = JsonParser.parseString(
                    new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
            String headerText = CryptoUtils.decrypt(protocol == Protocol.ATTEND
                    ? Base64.getDecoder().decode(envelope.get("header").getAsString())
                    : HexUtility.toByteArray(envelope.get("header").getAsString()), secretKey);
            String bodyText = envelope.get("body").getAsString();
            if (protocol == Protocol.MSS) {
                bodyText = CryptoUtils.decrypt(HexUtility.toByteArray(bodyText), secretKey);
            }
            Message message = new Message(protocol, exchange.getRequestURI().getPath(), JsonParser.parseString(headerText).getAsJsonObject(),
                    JsonParser.parseString(bodyText).getAsJsonObject());
            response = gson.toJson(answer(message, bodyText)).getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
        exchange.sendResponseHeaders(200, response.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(response);
        }
    }

    private JsonObject answer(Message message, String requestBody) throws Exception {
        Protocol protocol = message.protocol;
        Reply reply;
        if (protocol.badHashCode != null && !new SHA1().doEncoder(requestBody).equals(field(message.header, "enc"))) {
            reply = Reply.error(protocol.badHashCode, "message integrity check failed");
        } else if (protocol.badAppKeyCode != null && !appKey.equals(field(message.header, "appKey"))) {
            reply = Reply.error(protocol.badAppKeyCode, "invalid app key");
        } else {
            Handler handler = handlers.get(protocol + "/" + message.msgCd);
            reply = handler == null ? Reply.error(NO_HANDLER, "unknown message " + message.msgCd) : handler.handle(message);
        }

        String body = gson.toJson(reply.body);
        JsonObject header = new JsonObject();
        if (protocol == Protocol.ATTEND) {
            header.addProperty("sysTime", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        } else {
            header.addProperty("trVer", field(message.header, "trVer"));
            header.addProperty("transactionId", field(message.header, "transactionId"));
            header.addProperty("responseTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS").format(new Date()));
        }
        header.addProperty("msgCd", message.msgCd);
        header.addProperty(protocol.codeField, reply.code);
        header.addProperty(protocol.messageField, reply.message);
        if (protocol.badHashCode != null) {
            header.addProperty("enc", new SHA1().doEncoder(body));
        }

        JsonObject envelope = new JsonObject();
        byte[] encHeader = CryptoUtils.encrypt(gson.toJson(header), secretKey);
        envelope.addProperty("header", protocol == Protocol.ATTEND
                ? Base64.getEncoder().encodeToString(encHeader) : HexUtility.toHexString(encHeader));
        envelope.addProperty("body", protocol == Protocol.MSS
                ? HexUtility.toHexString(CryptoUtils.encrypt(body, secretKey)) : body);
        return envelope;
    }

    private static String field(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : null;
    }

    public static void main(String[] args) throws IOException {
        ApiServer server = new ApiServer(System.getProperty("snu.app.key"))
                .start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        new IdcardApi().register(server);
        System.out.println("API server stand-in: -Dsnu.api.url=" + server.url());
    }
}
