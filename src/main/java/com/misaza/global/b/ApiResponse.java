/*
 * Common response envelope: parseJson reads code and msg, which optInt and optString turn into 0
 * and an empty string when missing.
 */
package com.misaza.global.b;

import org.json.JSONObject;

public class ApiResponse extends BaseModel {

    private int code;
    private String msg;

    public ApiResponse() {
        super();
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        code = json.optInt("code");
        msg = json.optString("msg");
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
