// Stand-in for the Facebook SDK's AccessToken: the token string a login hands back.
package com.facebook;

public class AccessToken {
    // 登录结果 Intent 中 token 的 extra key
    public static final String EXTRA_TOKEN = "access_token";

    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
