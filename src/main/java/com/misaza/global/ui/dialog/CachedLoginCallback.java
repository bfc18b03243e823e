/*
 * Handles the login reply when a cached platform token was sent. A network error fails as usual.
 * Any other failure deletes the cached token and starts a fresh platform login with the dialog as
 * listener.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.b.LoginResponse;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.ThirdPlatform;
import com.misaza.global.util.CacheUtil;
import com.misaza.global.util.HttpRequest;

/**
 * 用缓存的平台 token 登录的应答: token 被拒绝时删除它, 改走平台登录.
 */
class CachedLoginCallback extends ThirdLoginCallback {

    private final ThirdPlatform platform;

    CachedLoginCallback(LoginDialog dialog, LoginResponse message, ThirdPlatform platform) {
        super(dialog, message);
        this.platform = platform;
    }

    @Override
    public void onFailure(int code, String msg) {
        if (code == HttpRequest.CODE_NETWORK_ERROR) {
            super.onFailure(code, msg);
            return;
        }
        // Passing null makes saveToken remove the key, so the rejected token is not sent again.
        CacheUtil.saveToken(dialog.getActivity(), "hg.account.type." + platform.getUserType(), null);
        dialog.waitingForLogin = true;
        ThirdController.login(dialog.getActivity(), platform, dialog);
    }
}
