package app.push;

import java.io.Serializable;

public class AccountInfo implements Serializable {
    private String accountId = "";
    private String loginType = "GUEST";
    private String userName = "";
    private String status = "A";
    private String pushType = "UPNS";
    private String nickname = "";
    private String avatar = "";
    private String userLevel = "GUEST";
    private String email = "";
    private String phoneNumber = "";
    private String credential = "";
    private String cookie = "";
    private String role = "user";
    private String version = "3.6";

    public AccountInfo() {
    }

    public String getAccountId() {
        return this.accountId;
    }

    public String getUserLevel() {
        return this.userLevel;
    }

    public String getLoginType() {
        return this.loginType;
    }

    public String getUserName() {
        return this.userName;
    }

    public String getStatus() {
        return this.status;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public String getPushType() {
        return this.pushType;
    }

    public String getNickname() {
        return this.nickname;
    }

    public String getPhoneNumber() {
        return this.phoneNumber;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setUserLevel(String userLevel) {
        this.userLevel = userLevel;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPushType(String pushType) {
        this.pushType = pushType;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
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
