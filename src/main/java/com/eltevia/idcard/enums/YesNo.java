/*
 * Y/N server flags as an enum; QRScardFragment compares the looked-up getIsIssuedUSIM value with
 * Yes before posting the NFC tutorial.
 */
package com.eltevia.idcard.enums;

import com.eltevia.sdk.mapper.EnumMapperType;

/** Y/N 코드 */
public enum YesNo implements EnumMapperType {
    Yes("Y"),
    No("N"),
    ;

    private String code;

    YesNo(String cd) {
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
        return "YesNo." +  name() + "(code=" + getCode() + ")";
    }
}
