package app.push;

import java.io.Serializable;

public class PushRegistration implements Serializable {
    private String registrationId = "";
    private String userType = "GUEST";
    private String appKey = "";
    private String alias = "";
    private String tags = "";
    private String pushMode = "UPNS";
    private String deviceModel;
    private String ticket;
    private String topic;
    private String platform;
    private String enabled;
    private String lastMsgId;
    private String osVersion;
    private String region;
    private String channel;
    private String sdkVersion;
    private String extra;

    public PushRegistration() {
        this.platform = "3";
        this.enabled = "Y";
        this.lastMsgId = "-1";
        this.sdkVersion = "3.6";
        this.channel = "";
        this.region = "";
        this.extra = "";
        this.ticket = "";
        this.topic = "";
        this.osVersion = "";
        this.deviceModel = "";
    }

    public String getAlias() {
        return this.alias;
    }

    public String getLastMsgId() {
        return this.lastMsgId;
    }

    public String getUserType() {
        return this.userType;
    }

    public String getEnabled() {
        return this.enabled;
    }

    public String getDeviceModel() {
        return this.deviceModel;
    }

    public String getPushMode() {
        return this.pushMode;
    }

    public String getTags() {
        return this.tags;
    }

    public String getExtra() {
        return this.extra;
    }

    public String getOsVersion() {
        return this.osVersion;
    }

    public String getTicket() {
        return this.ticket;
    }

    public String getTopic() {
        return this.topic;
    }

    public String getAppKey() {
        return this.appKey;
    }

    public String getPlatform() {
        return this.platform;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setUserType(String role) {
        this.userType = role;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public void setPushMode(String pushMode) {
        this.pushMode = pushMode;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setTopic(String topic) {
        this.topic = topic;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setSdkVersion(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }
}
