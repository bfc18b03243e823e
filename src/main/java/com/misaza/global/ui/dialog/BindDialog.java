/*
 * Reminds a user who has not bound an account to do so, filling the title, text and two buttons
 * from string and color resources. The left button records that no more reminders are wanted and
 * dismisses every dialog. The right button opens AlreadyRelatedDialog over this one, and the
 * agreement link opens ProtocolDialog. The root view is centered at the dialog size inside a
 * full-screen window.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.CacheUtil;
import com.misaza.global.util.ResUtil;
import com.misaza.global.util.StringUtil;

/**
 * 绑定弹窗
 * <p>
 * <pre>
 * 1.绑定第三方账户
 * </pre>
 */
public class BindDialog extends BaseDialog implements View.OnClickListener {

    private TextView titleText;

    private TextView contentText;

    private ImageView closeButton;

    private TextView agreementText;

    private TextView leftButton;

    private TextView rightButton;

    public BindDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        titleText = (TextView) findView(R.id.txt_title);
        contentText = (TextView) findView(R.id.txt_content);
        // Each color id first passes through ResUtil.getResId with this activity, and getColor
        // then resolves the id that ResUtil returns.
        contentText.setText(getResString(R.string.hg_str_no_bind_tip));
        contentText.setTextColor(getActivity().getResources().getColor(ResUtil.getResId(activity,R.color.hg_sdk_font_color_11)));
        titleText.setText(getResString(R.string.hg_str_reminder));
        titleText.setTextColor(getActivity().getResources().getColor(ResUtil.getResId(activity,R.color.hg_sdk_font_color_3)));
        closeButton = (ImageView) findView(R.id.img_close);
        // The close button is hidden, so its click branch can run only if something else makes it
        // visible again.
        closeButton.setVisibility(View.GONE);
        closeButton.setOnClickListener(this);
        leftButton = (TextView) findView(R.id.txt_left);
        leftButton.setText(getResString(R.string.hg_str_no_more_tips));
        leftButton.setTextColor(getActivity().getResources().getColor(ResUtil.getResId(activity,R.color.hg_sdk_font_color_3)));
        leftButton.setOnClickListener(this);
        rightButton = (TextView) findView(R.id.txt_right);
        rightButton.setText(getResString(R.string.hg_str_go_bind));
        rightButton.setTextColor(activity.getResources().getColor(ResUtil.getResId(activity,R.color.hg_sdk_font_color_12)));
        rightButton.setOnClickListener(this);
        agreementText = (TextView) findView(R.id.txt_user_agreement);
        // The anchor's href is the fixed word agreement. StringUtil.getClickableHtml turns this
        // HTML into text with this dialog as the listener.
        String agreementStr = activity.getString(ResUtil.getResId(activity,R.string.hg_str_login_protocol_tip)) + " <a href=\"agreement\">" +  activity.getString(ResUtil.getResId(activity,R.string.hg_str_user_agreement)) + "</a> ";
        agreementText.setText(StringUtil.getClickableHtml(activity, agreementStr, this));
        // LinkMovementMethod lets the link spans receive taps, and the transparent highlight keeps
        // a tap from tinting the text.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
    }

    /**
     * 设置弹窗样式
     */
    @Override
    protected void initLayout() {
        super.initLayout();
        FrameLayout.LayoutParams layoutParams =
                new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        layoutParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(layoutParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_public;
    }

    @Override
    public void onClick(View view) {
        if (view == leftButton) {
            // Storing isPoint as 1 makes LoginDialog's handleLoginResult skip this reminder after
            // later tourist logins.
            CacheUtil.putInt(activity, "isPoint", 1);
            DialogManager.dismissAll(activity);
        } else if (view == rightButton) {
            // 关联账号
            DialogManager.show(activity, AlreadyRelatedDialog.class, newArgs().put("key_overlay",true), true);
        } else if (view == closeButton) {
            // close() ends only this dialog, while the left button dismisses all dialogs.
            close();
        } else if (view == agreementText) {
            DialogManager.show(activity, ProtocolDialog.class, newArgs().put("key_overlay",true));
        }
    }

    @Override
    public void setContentView(View view) {
        // The content view fills the window and the window is set to full screen, so the root that
        // initLayout centers decides the visible size.
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }
}
