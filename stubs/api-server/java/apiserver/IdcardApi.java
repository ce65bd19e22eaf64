/*
 * Stand-in for the ID card servers' messages (part of the API server stand-in, ApiServer): TMP searchInitStatus
 * (app version, forced update, store URL) and the IDT cards of each user: IFIDT011 issues a mobile card, IFIDT010
 * lists the user's cards, IFIDT006 makes a QR code carrying the card and its issue time for an available card.
 * The cards are kept in memory; addCard puts a card another channel issued (e.g. a USIM/HCE card).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class IdcardApi {
    public static final String KIND_MOBILE = "1", KIND_USIM_HCE = "2";
    public static final String STATE_AVAILABLE = "1", STATE_STOP_USING = "2";
    public static final String QR_ALIVE_SEC = "180";

    private final Map<String, List<JsonObject>> cards = new ConcurrentHashMap<>();
    private int issueCount = 0;
    private String appVer = "0.0.0";
    private String forceUpdate = "N";

    /** Registers the handlers on the server. */
    public IdcardApi register(ApiServer server) {
        server.handle(ApiServer.Protocol.TMP, "searchInitStatus", message -> {
            JsonObject body = new JsonObject();
            body.addProperty("appVer", appVer);
            body.addProperty("isForceUpdate", forceUpdate);
            body.addProperty("storeUrl", "market://details?id=kr.ac.zenvodor.mobile");
            return ApiServer.Reply.ok(body);
        });
        server.handle(ApiServer.Protocol.MSS, "IFIDT010", message -> ApiServer.Reply.ok(list(text(message.body, "userId"))));
        server.handle(ApiServer.Protocol.MSS, "IFIDT011", message -> {
            String userId = text(message.body, "userId");
            if (text(message.body, "ssoToken").isEmpty() || userId.isEmpty()) {
                return ApiServer.Reply.error("IDT999", "invalid session");
            }
            synchronized (this) {
                if (find(userId, KIND_MOBILE, null) == null) {
                    JsonObject card = addCard(userId, KIND_MOBILE, STATE_AVAILABLE, "OK");
                    card.addProperty("userMainId", text(message.body, "userAccount"));
                }
            }
            return ApiServer.Reply.ok(list(userId));
        });
        server.handle(ApiServer.Protocol.MSS, "IFIDT006", message -> {
            String userId = text(message.body, "userId");
            if (text(message.body, "ssoToken").isEmpty()) {
                return ApiServer.Reply.error("IDT999", "invalid session");
            }
            JsonObject card = find(userId, null, text(message.body, "issueNo"));
            if (card == null || !STATE_AVAILABLE.equals(card.get("cardStateCd").getAsString())) {
                return ApiServer.Reply.error("IDT126", "invalid card");
            }
            String issueDt = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            JsonObject qr = new JsonObject();
            qr.addProperty("qrCd", qrCode(userId, card.get("cardIssueNo").getAsString(), issueDt));
            qr.addProperty("issueDt", issueDt);
            qr.addProperty("expiresIn", QR_ALIVE_SEC);
            return ApiServer.Reply.ok(qr);
        });
        return this;
    }

    /** The content of a QR code: the user, the card issue number and the time it was made. */
    public static String qrCode(String userId, String issueNo, String issueDt) {
        return "IDT|" + userId + "|" + issueNo + "|" + issueDt;
    }

    /** The app version the TMP server announces, and whether updating is forced. */
    public void setAppVersion(String appVer, boolean force) {
        this.appVer = appVer;
        this.forceUpdate = force ? "Y" : "N";
    }

    /** Puts a card for the user and returns it. */
    public synchronized JsonObject addCard(String userId, String kind, String state, String checkPhoneNumber) {
        JsonObject card = new JsonObject();
        String issueNo = String.valueOf(++issueCount);
        card.addProperty("cardId", "C" + issueNo);
        card.addProperty("cardTypeCd", "1");
        card.addProperty("cardKindCd", kind);
        card.addProperty("cardStateCd", state);
        card.addProperty("cardIssueNo", issueNo);
        card.addProperty("checkPhoneNumber", checkPhoneNumber);
        card.addProperty("univCd", "SNU");
        card.addProperty("userId", userId);
        card.addProperty("userMainId", userId);
        card.addProperty("isIssuedUSIM", KIND_USIM_HCE.equals(kind) ? "Y" : "N");
        card.addProperty("spayYn", "N");
        cards.computeIfAbsent(userId, k -> new ArrayList<>()).add(card);
        return card;
    }

    private synchronized JsonObject list(String userId) {
        JsonArray list = new JsonArray();
        for (JsonObject card : cards.getOrDefault(userId, new ArrayList<>())) {
            list.add(card.deepCopy());
        }
        JsonObject body = new JsonObject();
        body.add("list", list);
        return body;
    }

    private synchronized JsonObject find(String userId, String kind, String issueNo) {
        for (JsonObject card : cards.getOrDefault(userId, new ArrayList<>())) {
            if ((kind == null || kind.equals(card.get("cardKindCd").getAsString()))
                    && (issueNo == null || issueNo.equals(card.get("cardIssueNo").getAsString()))) {
                return card;
            }
        }
        return null;
    }

    private static String text(JsonObject object, String name) {
        return object.has(name) && !object.get(name).isJsonNull() ? object.get(name).getAsString() : "";
    }
}
