/*
 * Shows a help and support screen with a version label, customer phone, e-mail and fan page, all
 * taken from AccountManager. Each contact row is hidden when its value is empty. Tapping the phone
 * or fan page row opens another app through an intent. The back button returns through goBack, and
 * the agreement link opens ProtocolDialog with protocol_type 0.
 */
package com.misaza.global.ui.dialog;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.account.AccountManager;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.ResUtil;
import com.misaza.global.util.StringUtil;

/**
 * 帮助与支持弹窗
 */
public class HelpSupportDialog extends BaseDialog implements View.OnClickListener {

    private ImageView backButton;

    private LinearLayout phoneLayout;

    private LinearLayout emailLayout;

    private LinearLayout fansLayout;

    private TextView phoneText;

    private TextView emailText;

    private TextView fbPageText;

    private TextView agreementText;


    /**
     * 创建帮助弹窗
     *
     * @param activity Activity
     */
    public HelpSupportDialog(Activity activity) {
        super(activity);
    }


    /**
     * 初始化
     */
    @Override
    protected void initViews() {


        TextView versionCode = (TextView) findView(R.id.txt_version_code);
        // The version shown is a fixed string, not one read from the package.
        versionCode.setText("v1.0.1");
        backButton = (ImageView) findView(R.id.img_back);
        agreementText = (TextView) findView(R.id.txt_user_agreement);

        // StringUtil.getClickableHtml makes the anchor with href agreement clickable, with this
        // dialog as its listener.
        String agreementStr = activity.getString(ResUtil.getResId(activity,R.string.hg_str_login_protocol_tip)) + " <a href=\"agreement\">" + activity.getString(ResUtil.getResId(activity,R.string.hg_str_user_agreement)) + "</a> ";

        agreementText.setText(StringUtil.getClickableHtml(activity, agreementStr, this));
        // Without LinkMovementMethod the span would not react to taps. The transparent highlight
        // hides the press color.
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));

        backButton.setOnClickListener(this);
        phoneText = (TextView) findView(R.id.txt_custom_phone);
        emailText = (TextView) findView(R.id.txt_custom_email);
        fbPageText = (TextView) findView(R.id.txt_fb_page);
        phoneLayout = (LinearLayout) findView(R.id.layout_phone);
        phoneLayout.setOnClickListener(this);
        emailLayout = (LinearLayout) findView(R.id.layout_email);
        fansLayout = (LinearLayout) findView(R.id.layout_fans);
        fansLayout.setOnClickListener(this);
        // 未配置时隐藏相关布局
        if (StringUtil.isEmpty(AccountManager.getInstance().getServicePhone())) {
            phoneLayout.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(AccountManager.getInstance().getServiceEmail())) {
            emailLayout.setVisibility(View.GONE);
        }
        if (StringUtil.isEmpty(AccountManager.getInstance().getFansPage())) {
            fansLayout.setVisibility(View.GONE);
        }
        // The texts are set whether or not a row was hidden above. Each getter is called again
        // here, so the rows show whatever AccountManager returns at this moment.
        phoneText.setText(AccountManager.getInstance().getServicePhone());
        emailText.setText(AccountManager.getInstance().getServiceEmail());
        fbPageText.setText(AccountManager.getInstance().getFansPage());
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

    /**
     * @return 布局文件ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_help_support;
    }

    /**
     * 处理点击事件
     *
     * @param view View
     */
    @Override
    public void onClick(View view) {
        if (view == backButton) {
            goBack();
        } else if (view == agreementText) {
            DialogManager.show(activity, ProtocolDialog.class, newArgs().put("key_overlay",true).put("protocol_type", 0));
        } else if (view == phoneLayout) {
            // ACTION_CALL dials directly and needs the CALL_PHONE permission; without it the dialer
            // opens with the number (ACTION_DIAL).
            Intent intent_Call = new Intent();
            // checkCallingOrSelfPermission checks this app's own CALL_PHONE grant at the time of
            // the tap, so the chosen action can change after the user grants or revokes it.
            boolean canCall = activity.checkCallingOrSelfPermission(Manifest.permission.CALL_PHONE)
                    == PackageManager.PERMISSION_GRANTED;
            intent_Call.setAction(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL);
            // The stored number is appended to the tel: scheme as it is. Spaces or other
            // characters go into the URI unchanged.
            intent_Call.setData(Uri.parse("tel:" + AccountManager.getInstance().getServicePhone()));
            // startActivity needs an installed app that can handle the intent, otherwise it throws
            // ActivityNotFoundException.
            activity.startActivity(intent_Call);
        } else if (view == fansLayout) {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            // The fan page value is used directly as the URI, so it must carry its own scheme for
            // ACTION_VIEW to resolve a browser or app.
            Uri content_url = Uri.parse(AccountManager.getInstance().getFansPage());
            intent.setData(content_url);
            activity.startActivity(intent);
        }

    }

    @Override
    public void setContentView(View view) {
        // The content fills a full-screen window, and initLayout then sizes and centers the root
        // inside it.
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }
}
