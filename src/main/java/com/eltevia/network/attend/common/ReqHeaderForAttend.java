package com.eltevia.network.attend.common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltevia.sdk.network.protocol.BaseReqHeader;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import prefs.UserPrefs;

/**
 * Request header of the attendance API; {@code enc} is the SHA-1 of the body (set by AttendMessageConfig).
 */
@Getter
@Setter
@ToString(callSuper = true)
public class ReqHeaderForAttend extends BaseReqHeader {
    private String enc;
    /** the authority the user chose in the settings (UserPrefs), empty for the user's own */
    private String authType;

    @Override
    public ReqHeaderForAttend initialize(@NonNull Context context, @NonNull String trVer, @NonNull String msgCd) {
        super.initialize(context, trVer, msgCd);
        authType = new UserPrefs(context).getAuthType();
        return this;
    }
}
