/*
 * Enumerates card categories, each carrying a one-digit string code exposed through
 * EnumMapperType, with getName returning the constant name.
 */
package com.eltevia.idcard.enums;

import com.eltevia.sdk.mapper.EnumMapperType;

public enum CardType implements EnumMapperType {
    Student("1"),       // 학생
    Professor("2"),     // 교직원
    Employee("3"),      // 직원
    Etc("4"),           // 기타2(교수아님)
    Temp("5"),          // 임시
    Corporation("6"),   // 법인
    Library("7"),       // 도서관
    LibraryOneDay("8"), // 도서관 당일성
    Etc2("9"),          // 기타
    ;

    private String code;

    CardType(String cd) {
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
        // For Library this yields "CardType.Library(code=7)".
        return "CardType." +  name() + "(code=" + getCode() + ")";
    }
}
