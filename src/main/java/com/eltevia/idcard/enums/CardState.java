/*
 * Pairs each card state with its server code; onClickNfcIcon only warns about phone numbers when
 * the looked-up state is Available.
 */
package com.eltevia.idcard.enums;

import com.eltevia.sdk.mapper.EnumMapperType;

/** 카드 상태 (서버 코드 cardStateCd) */
public enum CardState implements EnumMapperType {
    Available("1"), // 사용 가능
    StopUsing("2"), // 사용 중지
    ;

    private String code;

    CardState(String cd) {
        code = cd;
    }

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public String getName() {
        return name();
    }

    @Override
    public String toString() {
        // For example, StopUsing prints as CardState.StopUsing(code=2).
        return "CardState." +  name() + "(code=" + getCode() + ")";
    }
}
