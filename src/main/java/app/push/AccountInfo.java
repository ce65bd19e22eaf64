/*
 * Holds one account's push identity and connection settings as a serializable bean of string
 * fields that callers fill through setters and read through getters. Every field starts non-null:
 * cuid and cname read "GUEST", deviceType "A", pushType "UPNS", role "user", version "3.6", and
 * the rest are empty strings. Setters store whatever they receive without checks, and the fields
 * are plain mutable state with no synchronization.
 */
package app.push;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    private String appId = "";
    /**
     * Until setCuid is called, the account reads as "GUEST", the same default PushRegistration
     * gives its own cuid.
     */
    private String cuid = "GUEST";
    private String deviceId = "";
    private String deviceType = "A";
    private String pushType = "UPNS";
    private String psid = "";
    private String dummyKey = "";
    private String cname = "GUEST";
    private String previousPsid = "";
    private String serverUrl = "";
    private String credential = "";
    private String cookie = "";
    private String role = "user";
    /**
     * Starts at "3.6", the same value PushRegistration uses for sdkVersion.
     */
    private String version = "3.6";

    public AccountInfo() {
    }

    public String getAppId() {
        return this.appId;
    }

    public String getCname() {
        return this.cname;
    }

    public String getCuid() {
        return this.cuid;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getDummyKey() {
        return this.dummyKey;
    }

    public String getPushType() {
        return this.pushType;
    }

    public String getPsid() {
        return this.psid;
    }

    public String getServerUrl() {
        return this.serverUrl;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setCname(String cname) {
        this.cname = cname;
    }

    /**
     * A null argument is stored as is, so getCuid would then return null instead of the "GUEST"
     * default.
     */
    public void setCuid(String cuid) {
        this.cuid = cuid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPreviousPsid(String previousPsid) {
        this.previousPsid = previousPsid;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setPsid(String psid) {
        this.psid = psid;
    }

    public void setServerUrl(String serverUrl) {
        this.serverUrl = serverUrl;
    }

    public void setCookie(String cookie) {
        this.cookie = cookie;
    }

    public void setCredential(String credential) {
        this.credential = credential;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
