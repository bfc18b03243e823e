/*
 * Asks, in the shared public layout without a close icon, whether to keep this device's tourist
 * account under the account just logged in. Yes sends the "accessToken" argument and the cached
 * tourist suid to the tourist bind endpoint. No, a bind success and a bind failure all close every
 * dialog and finish the activity.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.a.ServerConfig;
import com.misaza.global.account.AccountManager;
import com.misaza.global.net.RequestCallback;
import com.misaza.global.net.request.RequestParams;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.CacheUtil;
import com.misaza.global.util.HttpRequest;

import org.json.JSONObject;

/**
 * 新的平台账号登录后, 询问是否把本机的游客账号保留到该账号.
 */
public class SaveAccountDialog extends BaseDialog implements View.OnClickListener {

    /**
     * Kept so onClick can tell the two buttons apart by identity.
     */
    private TextView leftButton;
    private TextView rightButton;

    public SaveAccountDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_public;
    }

    @Override
    protected void initViews() {
        ((TextView) findView(R.id.txt_title)).setText(getResString(R.string.hg_str_reminder));
        ((TextView) findView(R.id.txt_content)).setText(getResString(R.string.hg_str_save_account_tip));
        findView(R.id.img_close).setVisibility(View.GONE);
        findView(R.id.txt_user_agreement).setVisibility(View.GONE);
        leftButton = (TextView) findView(R.id.txt_left);
        leftButton.setText(getResString(R.string.hg_str_no));
        leftButton.setOnClickListener(this);
        rightButton = (TextView) findView(R.id.txt_right);
        rightButton.setText(getResString(R.string.hg_str_yes));
        rightButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view == rightButton) {
            saveTourist();
        } else if (view == leftButton) {
            DialogManager.dismissAll(activity);
        }
    }

    /** 把记住的游客账号绑定到新账号, 然后关闭全部弹窗 */
    private void saveTourist() {
        // Final so the response callback can clear the same key after the bind.
        final String key = AccountManager.getInstance().getAccountKey();
        RequestParams params = new RequestParams();
        params.put("accessToken", arguments.get("accessToken"));
        // This is null when no tourist suid is cached under the account key.
        params.put("suid", CacheUtil.getString(activity, key));
        showLoading();
        HttpRequest.request(activity, ServerConfig.Endpoint.TOURIST_BIND.buildUrl(), params, new RequestCallback() {
            @Override
            public void onSuccess(JSONObject json) {
                hideLoading();
                // A null value removes the key from SharedPreferences, so the bound suid is no
                // longer cached. On failure the key is kept.
                CacheUtil.putString(activity, key, null);
                DialogManager.dismissAll(activity);
            }

            @Override
            public void onFailure(int code, String msg) {
                hideLoading();
                showToast(msg);
                DialogManager.dismissAll(activity);
            }
        });
    }
}
