/*
 * Callbacks for a platform login: success with a ThirdLoginResult, user cancel, or failure with a
 * message.
 */
package com.misaza.global.third.callback;

import com.misaza.global.third.ThirdPlatform;
import com.misaza.global.third.result.ThirdLoginResult;

/**
 * 第三方登录监听
 */
public interface ThirdLoginListener {

    void onLoginSuccess(ThirdPlatform platform, ThirdLoginResult result);

    void onLoginCancel(ThirdPlatform platform);

    void onLoginFailed(ThirdPlatform platform, String message);
}
