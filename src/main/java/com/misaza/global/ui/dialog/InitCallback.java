/*
 * Handles the init reply for the IndexDialog. On success it stores the help info, applies the
 * login options, registers if needed and then swaps in the LoginDialog. On failure it shows the
 * message and closes every dialog, which also finishes the activity.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.account.AccountManager;
import com.misaza.global.b.LoginSettings;
import com.misaza.global.net.RequestCallback;
import com.misaza.global.ui.dialog.manger.DialogManager;

import org.json.JSONObject;

/**
 * 初始化应答: 读取登录方式与帮助信息, 然后以登录弹窗替换入口弹窗.
 */
class InitCallback implements RequestCallback {

    private final IndexDialog dialog;

    InitCallback(IndexDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject json) {
        LoginSettings settings = new LoginSettings();
        settings.parseJson(json);
        AccountManager.getInstance().setHelpInfo(settings);
        dialog.applyAccountConfig(settings);
        dialog.registerIfNeeded();
        dialog.hideLoading();
        // closeFirst is true, so DialogManager pops the index dialog off the stack before
        // dismissing it, and the activity does not finish while the stack is briefly empty. The
        // three flags are read after applyAccountConfig has run.
        DialogManager.show(dialog.getActivity(), LoginDialog.class, DialogManager.newArgs()
                .put("key_overlay", true)
                .put("qkLogin", dialog.qkLoginEnabled)
                .put("fbLogin", dialog.fbLoginEnabled)
                .put("googleLogin", dialog.googleLoginEnabled), true);
    }

    /** 初始化失败, 登录以取消结束 */
    @Override
    public void onFailure(int code, String msg) {
        dialog.hideLoading();
        dialog.showToast(msg);
        DialogManager.dismissAll(dialog.getActivity());
    }
}
