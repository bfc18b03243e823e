/*
 * Records a successful device registration by writing "register" = 1 to the cache. A failure is
 * only logged, so nothing is written and the flag stays unset.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.f.Logger;
import com.misaza.global.net.RequestCallback;
import com.misaza.global.util.CacheUtil;

import org.json.JSONObject;

/**
 * 设备注册应答: 成功后记住, 不再注册.
 */
class RegisterCallback implements RequestCallback {

    private final IndexDialog dialog;

    RegisterCallback(IndexDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject json) {
        CacheUtil.putInt(dialog.getActivity(), "register", 1);
    }

    @Override
    public void onFailure(int code, String msg) {
        Logger.warn("register", code + " " + msg);
    }
}
