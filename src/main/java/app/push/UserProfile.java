/*
 * Holds a user's account, device and notification settings as a mutable Serializable object with
 * one getter or setter per field. Some fields start with fixed defaults and the rest start as null
 * until a setter assigns them. Several fields can be written through setters but not read back
 * through this class.
 */
package app.push;

import java.io.Serializable;

public class UserProfile implements Serializable {
    /**
     * Text fields without an initializer start as null, unlike address, secret and customerCode,
     * which start empty.
     */
    private String userName;
    private String userId;
    /**
     * Starts at "3.6", the same value as PersonalInfo's sdkVersion default.
     */
    private String appVersion = "3.6";
    private String phone;
    private String channelId;
    private String country;
    private String region;
    private String extra;
    private String role;
    private String address = "";
    private String language;
    private String nickname;
    private String signature;
    /**
     * Starts as "mobile" until setDeviceType replaces it.
     */
    private String deviceType = "mobile";
    private String deviceId;
    private String secret = "";
    private String sessionKey;
    private String accessToken;
    private String avatarUrl;
    /**
     * Of the flags, only pushEnabled starts true; the sound, LED, auto-login and connected flags
     * start false.
     */
    private boolean soundEnabled = false;
    private boolean ledEnabled = false;
    private boolean autoLogin = false;
    private boolean pushEnabled = true;
    private boolean connected = false;

    private String customerCode = "";

    /**
     * These assignments run after the field initializers, so a new object holds an empty extra and
     * role "user".
     */
    public UserProfile() {
        this.extra = "";
        this.role = "user";
    }

    /**
     * Returns true on a new object until setPushEnabled(false) is called.
     */
    public boolean isPushEnabled() {
        return this.pushEnabled;
    }

    public boolean isSoundEnabled() {
        return this.soundEnabled;
    }

    public boolean isLedEnabled() {
        return this.ledEnabled;
    }

    public boolean isConnected() {
        return this.connected;
    }

    /**
     * Returns null on a new object: language has no initializer and no setter in this class.
     */
    public String getLanguage() {
        return this.language;
    }

    public String getRegion() {
        return this.region;
    }

    public String getCountry() {
        return this.country;
    }

    public String getAddress() {
        return this.address;
    }

    /**
     * An empty string on a new object, set by the constructor, not null.
     */
    public String getExtra() {
        return this.extra;
    }

    public String getRole() {
        return this.role;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public String getDeviceType() {
        return this.deviceType;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getAccessToken() {
        return this.accessToken;
    }

    /**
     * Like every setter here, stores the value as given with no null or format check; passing null
     * makes the matching getter return null.
     */
    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * channelId has a setter but no getter in this class.
     */
    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public void setLedEnabled(boolean ledEnabled) {
        this.ledEnabled = ledEnabled;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * secret, sessionKey, phone, nickname, signature, avatarUrl, autoLogin and customerCode have
     * setters but no getters in this class.
     */
    public void setSecret(String secret) {
        this.secret = secret;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    /**
     * Only records the flag; nothing in this class reacts to it changing.
     */
    public void setConnected(boolean connected) {
        this.connected = connected;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAutoLogin(boolean autoLogin) {
        this.autoLogin = autoLogin;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setCustomerCode(String customerCode) {
        this.customerCode = customerCode;
    }
}
