/*
 * Account binding state from a server response: on top of code and msg it reads uid and the
 * Facebook and Google bind flags and nicknames, with 0 or an empty string when a key is absent.
 */
package com.misaza.global.b;

import org.json.JSONObject;

public class AccountInfo extends ApiResponse {

    private String uid;

    private int fbBind;

    private String fbNickName;

    private int googleBind;

    private String googleNickName;

    public AccountInfo() {
        super();
    }

    public int getFbBind() {
        return fbBind;
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        uid = json.optString("uid", "");

        fbBind = json.optInt("fbBind", 0);
        fbNickName = json.optString("fbNickName", "");

        googleBind = json.optInt("googleBind", 0);
        googleNickName = json.optString("googleNickName", "");
    }

    public String getFbNickName() {
        return fbNickName;
    }

    public int getGoogleBind() {
        return googleBind;
    }

    public String getGoogleNickName() {
        return googleNickName;
    }
}
