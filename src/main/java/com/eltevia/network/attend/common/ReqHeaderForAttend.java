package com.eltevia.network.attend.common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.eltevia.sdk.network.protocol.BaseReqHeader;

import lombok.Getter;
import lombok.Setter;

/**
 * 출결 API 요청 헤더. enc 에는 body 의 SHA-1 값을 넣는다.
 */
@Getter
@Setter
public class ReqHeaderForAttend extends BaseReqHeader {
    private String enc;

    @Override
    public ReqHeaderForAttend initialize(@NonNull Context context, @NonNull String trVer, @NonNull String msgCd) {
        super.initialize(context, trVer, msgCd);
        return this;
    }

    @Override
    public String toString() {
        return "ReqHeaderForAttend(" + super.toString() + ", enc=" + enc + ")";
    }
}
