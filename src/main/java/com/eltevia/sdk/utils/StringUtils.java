package com.eltevia.sdk.utils;

import android.text.TextUtils;

public class StringUtils {
    /** null 또는 빈 문자열 */
    public static boolean isNull(String value) {
        return TextUtils.isEmpty(value);
    }

    public static boolean isNotNull(String value) {
        return !isNull(value);
    }

    public static String nullToEmpty(String value) {
        return value == null ? "" : value;
    }
}
