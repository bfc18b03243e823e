/*
 * Handles the reply to a platform login. On success it fills the LoginResponse it was given and
 * passes it to the LoginDialog. On failure it hides the loader and shows the message. The fields
 * are package-visible so CachedLoginCallback can use them.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.b.LoginResponse;
import com.misaza.global.net.RequestCallback;

import org.json.JSONObject;

/**
 * 第三方登录应答.
 */
class ThirdLoginCallback implements RequestCallback {

    final LoginDialog dialog;
    final LoginResponse message;

    ThirdLoginCallback(LoginDialog dialog, LoginResponse message) {
        this.dialog = dialog;
        this.message = message;
    }

    @Override
    public void onSuccess(JSONObject json) {
        message.parseJson(json);
        dialog.handleLoginResult(message);
    }

    @Override
    public void onFailure(int code, String msg) {
        dialog.hideLoading();
        dialog.showToast(msg);
    }
}
