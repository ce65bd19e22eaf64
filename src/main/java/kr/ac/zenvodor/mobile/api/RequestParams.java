package kr.ac.zenvodor.mobile.api;

import java.util.LinkedHashMap;
import java.util.Map;

import kr.ac.zenvodor.mobile.util.CryptoUtils;

/**
 * 포털 API 요청 파라미터
 */
public class RequestParams {

    private final Map<String, String> params = new LinkedHashMap<>();

    public void init() {
        params.clear();
    }

    /** 기본 파라미터 (단말 종류) */
    public void setDefaults() {
        init();
        put("osType", "ANDROID", false);
    }

    /**
     * @param encrypt true면 값을 암호화해서 보낸다
     */
    public void put(String key, String value, Boolean encrypt) {
        params.put(key, Boolean.TRUE.equals(encrypt) ? CryptoUtils.encrypt(value) : (value == null ? "" : value));
    }

    Map<String, String> getParams() {
        return params;
    }
}
