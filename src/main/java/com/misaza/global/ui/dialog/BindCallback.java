/*
 * Handles the reply to a bind request on the AlreadyRelatedDialog. After hiding the loader it
 * parses the account info and marks only the platform that was just bound as bound, reusing the
 * parent's row update.
 */
package com.misaza.global.ui.dialog;

import com.misaza.global.b.AccountInfo;
import com.misaza.global.third.ThirdPlatform;

import org.json.JSONObject;

/**
 * 绑定应答 (带绑定后的状态): 把 userType 的平台显示为已绑定.
 */
class BindCallback extends QueryBindCallback {

    private final int userType;

    BindCallback(AlreadyRelatedDialog dialog, int userType) {
        super(dialog);
        this.userType = userType;
    }

    @Override
    public void onSuccess(JSONObject json) {
        dialog.hideLoading();
        AccountInfo info = new AccountInfo();
        info.parseJson(json);
        // Any user type other than FB's falls to the Google row.
        if (userType == ThirdPlatform.FB.getUserType()) {
            showState(dialog.fbLayout, dialog.fbBindStatus, dialog.fbNickText, true, info.getFbNickName());
        } else {
            showState(dialog.googleLayout, dialog.googleBindStatus, dialog.googleNickText, true, info.getGoogleNickName());
        }
    }
}
