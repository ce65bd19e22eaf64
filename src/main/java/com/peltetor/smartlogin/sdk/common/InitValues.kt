/*
 * Holds the string keys under which initial settings, such as the server URL, failure limits and
 * colours, are looked up; the constants themselves carry no setting values.
 */
package com.peltetor.smartlogin.sdk.common

object InitValues {
    const val SERVER_URL = "server_url"
    const val LNKSYS_ID = "lnksys_id"
    const val LNKSYS_SECKY = "lnksys_secky"
    const val FAIL_ATTEMPT_MAX_COUNT = "fail_attempt_max_count"
    const val FAIL_BLOCK_TIME = "fail_block_time"
    const val PACKAGE_NAME = "package_name"

    const val PRIMARY_COLOR = "primary_color"
    const val SECONDARY_COLOR = "secondary_color"
    const val PRIMARY_TEXT_COLOR = "primary_text_color"
    const val SECONDARY_TEXT_COLOR = "secondary_text_color"
}
