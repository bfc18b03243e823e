/*
 * Login settings from the init response: the qk_login, fb_login and google_login switches from the
 * control object and the help-center tel, email and facebook from helpInfo, each 0 or an empty
 * string when its key is missing.
 */
package com.misaza.global.b;

import org.json.JSONObject;

/**
 * 登录配置
 */
public class LoginSettings extends ApiResponse {

    // 快速登录控制
    private int qkLogin;

    private String tel;//帮助中心电话
    private String email;//帮助中心email
    private String facebook;//帮助中心facebook

    // fb登录控制
    private int fbLogin;

    // google登录控制
    private int googleLogin;


    public LoginSettings() {
        super();
    }

    public int getQkLogin() {
        return qkLogin;
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        // 选择登录方式
        JSONObject control = json.optJSONObject("control");
        // helpInfo is read only when control exists; without control every switch stays 0, and
        // without either object tel, email and facebook stay null rather than empty.
        if (control != null) {
            qkLogin = control.optInt("qk_login", 0);
            fbLogin = control.optInt("fb_login", 0);
            googleLogin = control.optInt("google_login", 0);

            JSONObject helpInfo = json.optJSONObject("helpInfo");
            if (helpInfo != null) {
                tel = helpInfo.optString("tel", "");
                email = helpInfo.optString("email", "");
                facebook = helpInfo.optString("facebook", "");
            }
        }

    }

    public int getFbLogin() {
        return fbLogin;
    }

    public int getGoogleLogin() {
        return googleLogin;
    }

    public String getTel() {
        return tel;
    }

    public String getEmail() {
        return email;
    }

    public String getFacebook() {
        return facebook;
    }
}
