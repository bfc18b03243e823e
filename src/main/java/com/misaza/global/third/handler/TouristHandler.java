/*
 * Logs in as a guest with one server request. The device id and any cached guest suid are posted
 * to the tourist-login endpoint, and the reply is parsed into a LoginResponse. The listener gets a
 * ThirdLoginResult with that response's access token and the whole response under the
 * "login_result" extra, or a failure with the server message. Payment is always refused.
 */
package com.misaza.global.third.handler;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;

import com.misaza.global.a.ServerConfig;
import com.misaza.global.account.AccountManager;
import com.misaza.global.b.LoginResponse;
import com.misaza.global.b.OrderResponse;
import com.misaza.global.net.RequestCallback;
import com.misaza.global.net.request.RequestParams;
import com.misaza.global.third.ThirdPlatform;
import com.misaza.global.third.callback.ThirdAuthListener;
import com.misaza.global.third.callback.ThirdLoginListener;
import com.misaza.global.third.callback.ThirdPlatformHandler;
import com.misaza.global.third.result.ThirdLoginResult;
import com.misaza.global.util.CacheUtil;
import com.misaza.global.util.HttpRequest;

import org.json.JSONObject;

/**
 * 游客登录: 以设备 ID 和本机记住的游客 suid 请求服务器, 结果放在 "login_result".
 */
public class TouristHandler implements ThirdPlatformHandler {

    private final Activity activity;

    public TouristHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void startLogin(final ThirdPlatform platform, final ThirdLoginListener listener) {
        String deviceId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        RequestParams params = new RequestParams();
        // ANDROID_ID can be null, and Build.SERIAL is sent instead.
        params.put("deviceId", deviceId != null ? deviceId : Build.SERIAL);
        // If the cache gives null, RequestParams posts the suid as an empty string.
        params.put("suid", CacheUtil.getString(activity, AccountManager.getInstance().getAccountKey()));
        HttpRequest.request(activity, ServerConfig.Endpoint.TOURIST_LOGIN.buildUrl(), params, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                LoginResponse response = new LoginResponse();
                response.parseJson(json);
                ThirdLoginResult result = new ThirdLoginResult(platform).setToken(response.getAccessToken());
                result.putExtra("login_result", response);
                listener.onLoginSuccess(platform, result);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The numeric code, -1 for network errors, is dropped; only the message reaches
                // the listener.
                listener.onLoginFailed(platform, msg);
            }
        });
    }

    /** 游客不支持支付 */
    @Override
    public void startAuth(ThirdPlatform platform, OrderResponse order, ThirdAuthListener listener) {
        listener.onAuthFailed(platform, "pay not supported by " + platform);
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onResume() {
    }
}
