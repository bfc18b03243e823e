/*
 * Lists every tourist account passed under "more_tourist" as a tappable row built in code, and
 * logs in with the one that is tapped. getLayoutId returns 0, so BaseDialog inflates nothing and
 * skips initLayout, and initViews builds and sets the whole content. Each row keeps its
 * LoginResponse as the view tag, and onClick reads it back.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.account.AccountManager;
import com.misaza.global.b.LoginResponse;
import com.misaza.global.third.ThirdPlatform;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.CacheUtil;

import java.util.List;

/**
 * 本设备有多个游客账号时, 选择其中一个登录.
 */
public class MoreTouristDialog extends BaseDialog implements View.OnClickListener {

    public MoreTouristDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initViews() {
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        TextView title = new TextView(activity);
        title.setText(getResString(R.string.hg_str_more_tourist));
        title.setTextColor(Color.BLACK);
        title.setPadding(30, 30, 30, 30);
        list.addView(title);
        // The "more_tourist" argument must be present and hold LoginResponse items. The cast is
        // unchecked, so a wrong element type fails with ClassCastException inside the loop.
        for (LoginResponse tourist : (List<LoginResponse>) arguments.get("more_tourist")) {
            TextView item = new TextView(activity);
            item.setText("ID: " + tourist.getUid());
            item.setTextColor(Color.BLACK);
            item.setPadding(30, 30, 30, 30);
            item.setTag(tourist);
            item.setOnClickListener(this);
            list.addView(item);
        }
        FrameLayout root = new FrameLayout(activity);
        // The box is centred, as wide as BaseDialog's dialog width (for example 972 px on a 1080 x
        // 1920 screen), with a wrapped height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        params.gravity = Gravity.CENTER;
        root.addView(list, params);
        setContentView(root);
    }

    /** 以选中的游客账号登录, 与登录弹窗的游客登录相同 */
    @Override
    public void onClick(View view) {
        LoginResponse tourist = (LoginResponse) view.getTag();
        // The chosen suid is stored under the account key, the same key SaveAccountDialog reads
        // when it binds the tourist.
        CacheUtil.putString(activity, AccountManager.getInstance().getAccountKey(), tourist.getSuid());
        tourist.setType(ThirdPlatform.TOURIST.getUserType());
        AccountManager.getInstance().saveLogin(tourist);
        // Unless the cached "isPoint" flag is 1 (it defaults to 0), BindDialog replaces this
        // dialog. Otherwise the flow ends with a toast and closes all dialogs and the activity.
        if (CacheUtil.getInt(activity, "isPoint", 0) != 1) {
            DialogManager.show(activity, BindDialog.class, newArgs().put("key_overlay", true), true);
        } else {
            showToast(getResString(R.string.hg_str_login_succeed));
            DialogManager.dismissAll(activity);
        }
    }
}
