/*
 * Static helpers for validating campus codes against the CampusType enum and for debug-logging
 * queries.
 */
package com.eltevia.hcesupport.common;

import campus.CampusRegistry;
import logging.AppLog;

public class CommonUtil {

    /** 등록된 캠퍼스 코드인지 */
    public static boolean isValid(String campusCode) {
        if (campusCode == null) {
            return false;
        }
        // The match is exact and case-sensitive on enum constant names; unknown codes fall through
        // to false.
        for (CampusRegistry.CampusType type : CampusRegistry.CampusType.values()) {
            if (type.name().equals(campusCode)) {
                return true;
            }
        }
        return false;
    }

    public static void logQuery(String tag, String key, String sql, String result) {
        // Logged as "[key] sql => result".
        AppLog.debug(tag, "[" + key + "] " + sql + " => " + result);
    }
}
