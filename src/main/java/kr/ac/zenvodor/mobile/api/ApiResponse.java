/*
 * Wraps one API reply as a JSON object. A null, empty or unparsable body becomes an empty object,
 * so the opt-style getters return their defaults instead of throwing.
 */
package kr.ac.zenvodor.mobile.api;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 포털 API 응답 (JSON 객체)
 */
public class ApiResponse {

    private final JSONObject json;

    public ApiResponse(String body) {
        JSONObject parsed = null;
        if (!TextUtils.isEmpty(body)) {
            try {
                parsed = new JSONObject(body);
            } catch (JSONException e) {
                parsed = null;
            }
        }
        // Never null, so no getter needs a null check.
        json = parsed == null ? new JSONObject() : parsed;
    }

    public JSONObject getJsonObject(String key) {
        return json.optJSONObject(key);
    }

    /**
     * Unlike getJsonObject, this throws when the key is missing or does not hold an object.
     */
    public JSONObject getObject(String key) throws JSONException {
        return json.getJSONObject(key);
    }

    public String getString(String key) {
        // A missing key gives "", not null.
        return json.optString(key, "");
    }

    public long getLong(String key) {
        // A missing or non-numeric value gives 0, which ApiClient reads as success.
        return json.optLong(key, 0);
    }

    /** 배열 값, 없으면 null */
    public JSONArray getArray(String key) {
        return json.optJSONArray(key);
    }
}
