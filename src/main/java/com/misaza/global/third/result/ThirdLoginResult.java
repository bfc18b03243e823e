/*
 * Holds the result of a third-party login: the platform, the token it returned, and a map of extra
 * values keyed by string. Each instance has its own extras map. Putting an existing key replaces
 * its value, and getExtras returns that live map, not a copy.
 */
package com.misaza.global.third.result;

import com.misaza.global.b.ApiResponse;
import com.misaza.global.third.ThirdPlatform;

import java.util.HashMap;
import java.util.Map;

/**
 * 第三方账户登录结果
 * <li>登录FB，Google，Tourist统一返回的结果</li>
 * */
public class ThirdLoginResult extends ApiResponse {
    /** 扩展信息 */
    private final Map<String, Object> extras = new HashMap<>();
    /** 第三方平台 */
    private ThirdPlatform platform;
    /** 第三方平台授权码 */
    private String token;

    public ThirdLoginResult() {
    }

    public ThirdLoginResult(ThirdPlatform platform) {
        this.platform = platform;
    }
    public Object getExtra(String key) {
        return extras.get(key);
    }
    public Map<String, Object> getExtras() {
        return extras;
    }
    public void putExtra(String key, Object value) {
        extras.put(key, value);
    }
    public String getToken() {
        return token;
    }
    /**
     * Returns this, so setToken can be chained after the constructor.
     */
    public ThirdLoginResult setToken(String token) {
        this.token = token;
        return this;
    }
}
