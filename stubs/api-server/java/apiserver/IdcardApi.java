/*
 * Stand-in for the ID card servers' messages (part of the API server stand-in, ApiServer): TMP searchInitStatus
 * (app version, forced update, store URL) and the IDT cards of each user: IFIDT011 issues a mobile card, IFIDT010
 * lists the user's cards, IFIDT006 makes a QR code carrying the card and its issue time for an available card.
 * The cards are kept in memory; addCard puts a card another channel issued (e.g. a USIM/HCE card).
 * USIM issuance (codes named here, the tree holds none): USIM_VALIDATE accepts a USIM that has an ICCID,
 * USIM_ISSUE_01 opens an issue request, USIM_ISSUE_02 sends the SELECT of the ID applet (USIM_AID) and finishes once
 * the USIM answered it with 9000, USIM_REG_CARD puts the USIM card of a finished request.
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
    public static final String USIM_AID = "D4100000140001";

    private final Map<String, List<JsonObject>> cards = new ConcurrentHashMap<>();
    /** USIM issue requests: issueReqNo -> userId, and the finished ones */
    private final Map<String, String> usimRequests = new ConcurrentHashMap<>();
    private final Map<String, Boolean> usimIssued = new ConcurrentHashMap<>();
    private int issueCount = 0;
    private String appVer = ApiServer.APP_VERSION;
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
        server.handle(ApiServer.Protocol.MSS, "USIM_VALIDATE", message -> {
            boolean available = !text(message.body, "uiccId").isEmpty();
            JsonObject body = new JsonObject();
            body.addProperty("isAvailable", available ? "Y" : "N");
            body.addProperty("resCd", available ? "00" : "01");
            body.addProperty("resMsg", available ? "OK" : "no ICCID");
            return ApiServer.Reply.ok(body);
        });
        server.handle(ApiServer.Protocol.MSS, "USIM_ISSUE_01", message -> {
            if (text(message.body, "ssoToken").isEmpty() || text(message.body, "uiccId").isEmpty()) {
                return ApiServer.Reply.error("IDT999", "invalid session");
            }
            String issueReqNo;
            synchronized (this) {
                issueReqNo = "U" + (++issueCount);
            }
            usimRequests.put(issueReqNo, text(message.body, "userId"));
            JsonObject body = new JsonObject();
            body.addProperty("issueReqNo", issueReqNo);
            return ApiServer.Reply.ok(body);
        });
        server.handle(ApiServer.Protocol.MSS, "USIM_ISSUE_02", message -> {
            String issueReqNo = text(message.body, "issueReqNo");
            if (!text(message.body, "userId").equals(usimRequests.get(issueReqNo))) {
                return ApiServer.Reply.error("IDT126", "invalid request");
            }
            JsonArray answers = message.body.has("apdu") ? message.body.getAsJsonArray("apdu") : new JsonArray();
            JsonObject body = new JsonObject();
            body.addProperty("issueReqNo", issueReqNo);
            JsonArray apdu = new JsonArray();
            if (answers.size() == 0) {
                apdu.add(String.format("00A40400%02X%s", USIM_AID.length() / 2, USIM_AID));
                body.addProperty("status", "N");
            } else {
                boolean selected = answers.get(0).isJsonPrimitive() && answers.get(0).getAsString().toUpperCase().endsWith("9000");
                usimIssued.put(issueReqNo, selected);
                body.addProperty("status", selected ? "Y" : "N");
                body.addProperty("statusMsg", selected ? "OK" : "applet not selected");
            }
            body.add("apdu", apdu);
            return ApiServer.Reply.ok(body);
        });
        server.handle(ApiServer.Protocol.MSS, "USIM_REG_CARD", message -> {
            String issueReqNo = text(message.body, "issueReqNo");
            String userId = text(message.body, "userId");
            if (!userId.equals(usimRequests.get(issueReqNo)) || !usimIssued.getOrDefault(issueReqNo, false)) {
                return ApiServer.Reply.error("IDT126", "not issued");
            }
            usimRequests.remove(issueReqNo);
            return ApiServer.Reply.ok(addCard(userId, KIND_USIM_HCE, STATE_AVAILABLE, "OK").deepCopy());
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
