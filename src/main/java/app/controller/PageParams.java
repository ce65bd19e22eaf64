/*
 * Holds a page's parameters in one map that callers read and change directly. The query
 * constructor fills the map from "k=v" pairs, and toParamString and toJsonString write its current
 * contents back out.
 */
package app.controller;

import java.io.Serializable;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * The parameters a page is opened with (extra "PARAMS"): a map, made from a query string "k=v&k2=v2".
 */
public class PageParams implements Serializable {

    private final HashMap<String, Object> values = new HashMap<String, Object>();

    public PageParams() {
    }

    public PageParams(String query) {
        if (query == null) return;
        // Both a plain "&" and its encoded form "%26" split pairs, so "a=1%26b=2" yields the two
        // pairs a=1 and b=2.
        for (String pair : query.split("&|%26")) {
            int eq = pair.indexOf('=');
            // A pair with no "=" (eq -1) or an empty key (eq 0, as in "=x") is skipped. A repeated
            // key keeps its last value.
            if (eq <= 0) continue;
            String value = pair.substring(eq + 1);
            try {
                // Only the value is URL-decoded, not the key. If decoding throws, the raw text is
                // kept.
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception ignore) {
            }
            values.put(pair.substring(0, eq), value);
        }
    }

    public Object getValue(String key) {
        return values.get(key);
    }

    public void setValue(String key, Object value) {
        values.put(key, value);
    }

    public boolean hasValue(String key) {
        return values.containsKey(key);
    }

    public void removeValue(String key) {
        values.remove(key);
    }

    public void clear() {
        values.clear();
    }

    public HashMap<String, Object> getMap() {
        // The live map is returned, so changes made through it change these parameters.
        return values;
    }

    public void putAll(Map<String, Object> map) {
        values.putAll(map);
    }

    public String toParamString() {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : values.entrySet()) {
            if (sb.length() > 0) sb.append('&');
            // Values are written with their toString and are not encoded again. The order follows
            // HashMap iteration, not the input order.
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        return sb.toString();
    }

    public String toJsonString() {
        return new JSONObject(values).toString();
    }
}
