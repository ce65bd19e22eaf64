/*
 * Pairs each card kind with its server code string; getCode returns that code, getName the Java
 * constant name, and toString shows both.
 */
package com.eltevia.idcard.enums;

import com.eltevia.sdk.mapper.EnumMapperType;

/** 모바일신분증 종류 (서버 코드 cardKindCd) */
public enum CardKind implements EnumMapperType {
    Mobile("1"),    // 모바일(QR) 카드
    USIM_HCE("2"),  // USIM/HCE 카드
    ;

    private String code;

    CardKind(String cd) {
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
        // For example, Mobile prints as CardKind.Mobile(code=1).
        return "CardKind." +  name() + "(code=" + getCode() + ")";
    }
}
