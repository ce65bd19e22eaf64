/*
 * Holds one push registration or message record as a serializable bean of string fields that
 * callers fill through setters and read through getters. Field initializers set cuid to "GUEST",
 * pushMode to "UPNS" and several keys to empty strings. The constructor then gives every other
 * field a value, so a new instance has no null field. Setters replace these defaults without
 * validation, and the getters return the stored strings directly.
 */
package app.push;

import java.io.Serializable;

public class PushRegistration implements Serializable {
    private String registrationId = "";
    private String cuid = "GUEST";
    private String seqno = "";
    private String appId = "";
    private String psid = "";
    private String pushMode = "UPNS";
    private String messageUniqueKey;
    private String sendDate;
    private String senderCode;
    private String statusKind;
    private String dbIn;
    private String badgeNo;
    private String serverUrl;
    private String region;
    private String channel;
    private String sdkVersion;
    private String pushKey;

    /**
     * Field initializers run before this body, so together they leave all seventeen fields
     * non-null. For example, a fresh instance returns "3" from getStatusKind, "Y" from getDbIn and
     * "-1" from getBadgeNo.
     */
    public PushRegistration() {
        this.statusKind = "3";
        this.dbIn = "Y";
        this.badgeNo = "-1";
        // Starts at the same "3.6" that AccountInfo uses for its version field.
        this.sdkVersion = "3.6";
        this.channel = "";
        this.region = "";
        this.pushKey = "";
        this.sendDate = "";
        this.senderCode = "";
        this.serverUrl = "";
        this.messageUniqueKey = "";
    }

    public String getAppId() {
        return this.appId;
    }

    public String getBadgeNo() {
        return this.badgeNo;
    }

    public String getCuid() {
        return this.cuid;
    }

    public String getDbIn() {
        return this.dbIn;
    }

    public String getMessageUniqueKey() {
        return this.messageUniqueKey;
    }

    public String getPushMode() {
        return this.pushMode;
    }

    public String getPsid() {
        return this.psid;
    }

    public String getPushKey() {
        return this.pushKey;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    public String getSendDate() {
        return this.sendDate;
    }

    public String getSenderCode() {
        return this.senderCode;
    }

    public String getSeqno() {
        return this.seqno;
    }

    public String getStatusKind() {
        return this.statusKind;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setMessageUniqueKey(String messageUniqueKey) {
        this.messageUniqueKey = messageUniqueKey;
    }

    /**
     * Overwrites the "UPNS" default. Any string, including null, is stored unchanged.
     */
    public void setPushMode(String pushMode) {
        this.pushMode = pushMode;
    }

    public void setPsid(String psid) {
        this.psid = psid;
    }

    public void setSendDate(String sendDate) {
        this.sendDate = sendDate;
    }

    public void setSenderCode(String senderCode) {
        this.senderCode = senderCode;
    }

    public void setSeqno(String seqno) {
        this.seqno = seqno;
    }

    /**
     * Replaces the constructor's "3" default without checking the value against any set of allowed
     * codes.
     */
    public void setStatusKind(String statusKind) {
        this.statusKind = statusKind;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
