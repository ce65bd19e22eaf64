package com.eltevia.idcard.enums;

import com.eltevia.sdk.mapper.EnumMapperType;

/** 카드에 등록된 전화번호와 단말 전화번호 비교 결과 (서버 코드 checkPhoneNumber) */
public enum CheckPhoneNum implements EnumMapperType {
    OK("OK"),       // 일치
    DIFF("DIFF"),   // 다름
    EMPTY("EMPTY"), // 등록된 번호 없음
    ;

    private String code;

    CheckPhoneNum(String cd) {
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
        return "CheckPhoneNum." +  name() + "(code=" + getCode() + ")";
    }
}
