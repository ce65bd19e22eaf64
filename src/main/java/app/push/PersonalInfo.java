/*
 * Holds a user's profile fields as strings with fixed defaults and is Serializable, so its values
 * can also be restored from a serialized form. The class exposes only getters and no setters, so
 * an object built by its constructor keeps these defaults. Text fields default to empty strings
 * rather than null.
 */
package app.push;

import java.io.Serializable;

public class PersonalInfo implements Serializable {
    /**
     * Identifiers and flags are kept as strings: appId starts as "1" and publicPush as "N".
     */
    private String appId = "1";
    /**
     * The only text field besides the flags and versions that starts non-empty, as "GUEST".
     */
    private String userLevel = "GUEST";
    private String userName = "";
    private String nickname = "";
    private String avatarUrl = "";
    private String email = "";
    private String country = "";
    private String phone = "";
    private String city = "";
    private String province = "";
    private String token = "";
    private String gender = "";
    private String birthday = "";
    private String signature = "";
    /**
     * pushType defaults to "UPNS", and sdkVersion below to "3.6".
     */
    private String pushType = "UPNS";
    private String language = "";
    private String timezone = "";
    private String sdkVersion = "3.6";
    private String publicPush = "N";
    private String serviceCode = "";

    /**
     * Leaves every field at its declared default, so no getter here returns null on a new object.
     */
    public PersonalInfo() {
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getUserLevel() {
        return this.userLevel;
    }

    public String getPhone() {
        return this.phone;
    }

    public String getBirthday() {
        return this.birthday;
    }

    public String getAvatarUrl() {
        return this.avatarUrl;
    }

    public String getPushType() {
        return this.pushType;
    }

    public String getToken() {
        return this.token;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getCountry() {
        return this.country;
    }

    public String getCity() {
        return this.city;
    }

    public String getGender() {
        return this.gender;
    }

    public String getSignature() {
        return this.signature;
    }

    public String getEmail() {
        return this.email;
    }

    public String getProvince() {
        return this.province;
    }

    public String getAppId() {
        return this.appId;
    }

    public String getPublicPush() {
        return this.publicPush;
    }

    public String getServiceCode() {
        return this.serviceCode;
    }
}
