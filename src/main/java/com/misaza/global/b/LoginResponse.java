/*
 * Login result parsed from JSON: besides code and msg it reads suid, uid, accessToken, status and
 * the device's other guest accounts, each parsed as its own LoginResponse. type is never read from
 * JSON; callers set it through the chained setType.
 */
package com.misaza.global.b;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

public class LoginResponse extends ApiResponse {


    /**
     * 所属类型
     */
    private int type;

    /**
     * 自己的用户ID
     */
    private String suid;

    /**
     * 用户uid
     */
    private String uid;

    /**
     * 授权ID
     */
    private String accessToken;

    /**
     * 状态
     */
    private int status;

    /**
     * 设备有多个游客账号时为 1
     */
    private int moreTouristFlag;

    /**
     * 设备的多个游客账号
     */
    private ArrayList<LoginResponse> moreTourist = new ArrayList<>();

    /**
     * Returns this, so the type can be set in the same expression that creates the response.
     */
    public LoginResponse setType(int type) {
        this.type = type;
        return this;
    }

    public String getSuid() {
        return suid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public LoginResponse() {
        super();
    }

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        suid = json.optString("suid", "");
        uid = json.optString("uid", "");
        accessToken = json.optString("accessToken", "");
        status = json.optInt("status", 0);
        moreTouristFlag = json.optInt("moreTouristFlag", 0);
        JSONArray tourists = json.optJSONArray("moreTourist");
        // The list is rebuilt on every parse, so parsing twice does not append duplicates; a
        // missing or non-array moreTourist leaves it empty.
        moreTourist = new ArrayList<>();
        for (int i = 0; tourists != null && i < tourists.length(); i++) {
            LoginResponse tourist = new LoginResponse();
            // Each entry goes through this same parseJson, so a guest entry can carry its own
            // nested moreTourist list.
            tourist.parseJson(tourists.optJSONObject(i));
            moreTourist.add(tourist);
        }
    }

    public int getMoreTouristFlag() {
        return moreTouristFlag;
    }

    public ArrayList<LoginResponse> getMoreTourist() {
        return moreTourist;
    }

    public String getUid() {
        return uid;
    }

    public String getAccessToken() {
        return accessToken;
    }


    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
