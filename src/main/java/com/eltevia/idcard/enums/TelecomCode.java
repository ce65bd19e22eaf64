/*
 * Maps network operator codes to carriers. findByMncCode trims a long code to its final two
 * digits, then compares that with each constant's mnc, falling back to ETC.
 */
package com.eltevia.idcard.enums;

import android.text.TextUtils;

/**
 * 사업자 MNC 코드
 * E : ETC
 */
public enum TelecomCode {
    KT("K", "08"),
    SKT("S", "05"),
    LGU("L", "06"),
    SKT_MVNO("M", "11"),
    ETC("E", "00"),
    ;

    private String name;
    private String mnc;

    TelecomCode(String name, String mnc) {
        this.name = name;
        this.mnc = mnc;
    }

    public String getName() { return name; }
    public String getMnc() { return mnc; }

    /**
     * UICC MNC
     * @param mnc MNC Code
     * @return TelecomCode
     */
    public static TelecomCode findByMncCode(String mnc) {

        if (!TextUtils.isEmpty(mnc)) {
            int slen = mnc.length();
            // Strings of five or more characters lose everything but their last two characters:
            // "45008" becomes "08" and matches KT. Shorter strings are compared unchanged.
            if (slen >= 5) {
                int sidx = slen - 2;
                mnc = mnc.substring(sidx, slen);
            }

            for (TelecomCode one : TelecomCode.values()) {
                if (TextUtils.equals(one.getMnc(), mnc)) {
                    return one;
                }
            }
        }

        // Reached for null, empty or unmatched input. "00" also matches ETC directly in the loop.
        return ETC;
    }

    @Override
    public String toString() {
        return "TelecomCode." +  name() + "(name=" + getName() + ", mnc=" + getMnc() + ")";
    }
}
