/*
 * Holds the signed-in user's login id, SSO token and user id, plus birth and finalGender values
 * that can be set but have no getters. Parceler's BEAN mode builds the object through the
 * no-argument constructor and setters. validate accepts the object only when both login id and
 * user id are present.
 */
package com.eltevia.idcard.model.vo;

import android.text.TextUtils;

import org.parceler.Parcel;

@Parcel(Parcel.Serialization.BEAN)
public class IdcardUserData {
    private String loginId;
    private String ssoToken;
    private String userId;
    private String birth;           // 생년월일 (yyMMdd, LGU USIM 발급)
    private String finalGender;     // 성별 코드 (1-8, LGU USIM 발급)

    public String getLoginId() {
        return loginId;
    }

    public String getSsoToken() {
        return ssoToken;
    }

    public String getUserId() {
        return userId;
    }

    public void setLoginId(String loginId) {
        this.loginId = loginId;
    }

    public void setSsoToken(String ssoToken) {
        this.ssoToken = ssoToken;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setFinalGender(String finalGender) {
        this.finalGender = finalGender;
    }

    @Override
    public String toString() {
        // Prints the SSO token in full but leaves out birth and finalGender.
        return "IdcardUserData(ssoToken=" + this.getSsoToken() + ", userId=" + this.getUserId() + ", loginId=" + this.getLoginId() + ")";
    }

    public boolean validate(){
        // TextUtils.isEmpty counts both null and "" as empty, so loginId "a" with userId "" gives
        // false; ssoToken is not checked.
        return !TextUtils.isEmpty(this.loginId) && !TextUtils.isEmpty(this.userId);
    }
}
