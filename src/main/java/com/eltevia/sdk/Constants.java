/*
 * Shared key names for Intent extras: market and web URLs, HTTP method, web parameters, title,
 * back and title flags, and bundled or JSON data.
 */
package com.eltevia.sdk;

public interface Constants {
    String INTENT_KEY_MARKET_URL = "market_url";
    String INTENT_KEY_URL = "web_url";
    String INTENT_KEY_HTTP_METHOD = "http_method";
    String INTENT_KEY_WEB_PARAMS = "web_params";
    String INTENT_KEY_TITLE = "title";
    String INTENT_KEY_IS_HISTORY_BACK = "is_history_back";
    String INTENT_KEY_IS_SHOW_TITLE = "is_show_title";
    String INTENT_KEY_BUNDLE_DATA = "bundle_data";
    String INTENT_KEY_JSON_DATA = "json_data";
}
