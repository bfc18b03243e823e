/*
 * Shows either the user agreement or the Hero ID text in the shared public layout. It hides the
 * agreement link and the left button and keeps one close button. Both the close icon and that
 * button go back to the dialog below.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.ui.dialog.manger.BaseDialog;

/**
 * 协议弹窗: "protocol_type" 0 为用户协议, 1 为 Hero ID 说明.
 */
public class ProtocolDialog extends BaseDialog implements View.OnClickListener {

    public ProtocolDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_public;
    }

    @Override
    protected void initViews() {
        // Only an Integer 1 picks Hero ID. A missing key, 0 or any other value shows the user
        // agreement, and equals handles a null value without failing.
        boolean heroId = Integer.valueOf(1).equals(arguments.get("protocol_type"));
        ((TextView) findView(R.id.txt_title)).setText(getResString(heroId ? R.string.hg_str_hero_id : R.string.hg_str_user_agreement));
        ((TextView) findView(R.id.txt_content)).setText(getResString(heroId ? R.string.hg_str_hero_id_content : R.string.hg_str_agreement_content));
        findView(R.id.txt_user_agreement).setVisibility(View.GONE);
        findView(R.id.txt_left).setVisibility(View.GONE);
        findView(R.id.img_close).setOnClickListener(this);
        TextView closeButton = (TextView) findView(R.id.txt_right);
        closeButton.setText(getResString(R.string.hg_str_close));
        closeButton.setOnClickListener(this);
    }

    /** 关闭, 回到下面的弹窗 */
    @Override
    public void onClick(View view) {
        goBack();
    }
}
