/*
 * Shows the bind status reply on the AlreadyRelatedDialog. Each platform row gets its bound or
 * unbound text and nickname, and only unbound rows stay clickable, with the dialog as handler.
 * BindCallback extends this class and reuses showState.
 */
package com.misaza.global.ui.dialog;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.b.AccountInfo;
import com.misaza.global.net.RequestCallback;

import org.json.JSONObject;

/**
 * 绑定状态应答: 显示每个平台是否已绑定及昵称, 未绑定的一行可点击去绑定.
 */
class QueryBindCallback implements RequestCallback {

    final AlreadyRelatedDialog dialog;

    QueryBindCallback(AlreadyRelatedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onSuccess(JSONObject json) {
        dialog.hideLoading();
        AccountInfo info = new AccountInfo();
        info.parseJson(json);
        // Only a bind flag of exactly 1 counts as bound.
        showState(dialog.fbLayout, dialog.fbBindStatus, dialog.fbNickText, info.getFbBind() == 1, info.getFbNickName());
        showState(dialog.googleLayout, dialog.googleBindStatus, dialog.googleNickText, info.getGoogleBind() == 1, info.getGoogleNickName());
    }

    void showState(LinearLayout row, TextView status, TextView nick, boolean bound, String nickName) {
        status.setText(dialog.getResString(bound ? R.string.hg_str_bound : R.string.hg_str_unbound));
        nick.setText(nickName);
        row.setOnClickListener(bound ? null : dialog);
        // setOnClickListener makes a view clickable even when given null, so clickability is set
        // again here to turn it off for bound rows.
        row.setClickable(!bound);
    }

    @Override
    public void onFailure(int code, String msg) {
        dialog.hideLoading();
        dialog.showToast(msg);
    }
}
