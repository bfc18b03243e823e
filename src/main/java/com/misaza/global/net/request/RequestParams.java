/*
 * Ordered key/value builder that URL-encodes itself as a form body.
 */
package com.misaza.global.net.request;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 请求参数, 以表单形式提交.
 */
public class RequestParams {

    /**
     * Insertion order is the encode order; putting a key again replaces its value but keeps its
     * first position.
     */
    private final Map<String, String> params = new LinkedHashMap<>();

    public RequestParams put(String key, Object value) {
        // null becomes "", so the key is still sent, with an empty value.
        params.put(key, value == null ? "" : String.valueOf(value));
        return this;
    }

    /** application/x-www-form-urlencoded 格式 */
    public String encode() {
        StringBuilder sb = new StringBuilder();
        try {
            for (Map.Entry<String, String> e : params.entrySet()) {
                if (sb.length() > 0) {
                    sb.append('&');
                }
                // put("a b", "x&y") encodes to "a+b=x%26y".
                sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(e.getValue(), "UTF-8"));
            }
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported, so this only wraps the checked exception.
            throw new IllegalStateException(e);
        }
        return sb.toString();
    }

    @Override
    public String toString() {
        return params.toString();
    }
}
