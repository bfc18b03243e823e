/*
 * Shows which third-party accounts are linked to the current user and lets the user link Facebook
 * or Google. When shown, it asks the server for the bind state. A platform tap sets
 * waitingForAuth, shows loading and starts a third-party login with this dialog as listener. A
 * successful login sends the platform token and the user's access token to the bind endpoint. The
 * click handler, onResume and the three login callbacks share waitingForAuth and the timeout task,
 * and each callback clears both.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.account.AccountManager;
import com.misaza.global.a.ServerConfig;
import com.misaza.global.net.request.RequestParams;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.ThirdPlatform;
import com.misaza.global.third.callback.ThirdLoginListener;
import com.misaza.global.third.result.ThirdLoginResult;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.HttpRequest;

/**
 * 已绑定弹窗
 */
public class AlreadyRelatedDialog extends BaseDialog implements View.OnClickListener, ThirdLoginListener {


    private ImageView closeButton;

    TextView googleBindStatus;

    TextView fbBindStatus;

    TextView titleText;

    TextView googleNickText;

    TextView fbNickText;

    LinearLayout fbLayout;

    LinearLayout googleLayout;

    LinearLayout heroIdLayout;

    /**
     * True from a platform click until a login callback or onResume clears it. onResume uses it to
     * tell that a third-party login was started and has not answered yet.
     */
    private boolean waitingForAuth = false;
    /**
     * One instance per dialog, so every removeCallbacks call cancels the exact Runnable that
     * onResume posted.
     */
    private Runnable timeoutTask = new AlreadyRelatedTimeoutTask(this);


    /**
     * 创建
     *
     * @param activity Activity
     */
    public AlreadyRelatedDialog(Activity activity) {
        super(activity);
    }

    /**
     * 初始化Views
     */
    @Override
    protected void initViews() {
        closeButton = (ImageView) findView(R.id.img_close);
        closeButton.setOnClickListener(this);

        fbBindStatus = (TextView) findView(R.id.txt_isRelation_fb);
        googleBindStatus = (TextView) findView(R.id.txt_isRelation_google);
        titleText = (TextView) findView(R.id.txt_title);
        fbNickText = (TextView) findView(R.id.txt_fb_nick);
        heroIdLayout = (LinearLayout) findView(R.id.layout_heroid);
        heroIdLayout.setOnClickListener(this);
        fbLayout = (LinearLayout) findView(R.id.layout_relate_fb);
        googleLayout = (LinearLayout) findView(R.id.layout_relate_google);
        googleNickText = (TextView) findView(R.id.txt_google_nick);
    }

    /**
     * 显示对话框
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
     * 第三方登录取消回调
     */
    @Override
    public void onLoginCancel(ThirdPlatform thirdPlatform) {
        waitingForAuth = false;
        // Cancels the pending timeout so it cannot run after a real result has arrived.
        handler.removeCallbacks(timeoutTask);
        hideLoading();
        showToast(getResString(R.string.hg_str_login_cancle));
    }
    /**
     * 第三方登录成功回调
     * @param thirdPlatform ThirdPlatform
     * @param thirdLoginResult ThirdLoginResult
     */
    @Override
    public void onLoginSuccess(ThirdPlatform thirdPlatform, ThirdLoginResult thirdLoginResult) {
        waitingForAuth = false;
        handler.removeCallbacks(timeoutTask);
        // Needs a logged-in current user, since its access token is read directly. Loading stays
        // visible on this path because no hideLoading call runs here.
        bindThirdAccount(AccountManager.getInstance().getCurrentUser().getAccessToken(), thirdLoginResult.getToken(), thirdPlatform.getUserType());
    }

    /**
     * 第三方登录失败回调
     * @param thirdPlatform ThirdPlatform
     * @param message 错误信息
     */
    @Override
    public void onLoginFailed(ThirdPlatform thirdPlatform, String message) {
        waitingForAuth = false;
        handler.removeCallbacks(timeoutTask);
        hideLoading();
        showToast(message);
    }
    /**
     * 绑定第三方账号
     * @param accessToken 当前账号的accessToken
     * @param token token
     * @param userType 用户类型
     */
    private void bindThirdAccount(final String accessToken, String token, final int userType) {
        // cToken is the platform token. userType also goes to BindCallback.
        RequestParams requestParams = new RequestParams();
        requestParams.put("accessToken", accessToken);
        requestParams.put("cToken", token);
        requestParams.put("userType", userType);
        // The dialog's activity carries the request, and BindCallback handles the response, not
        // this class.
        HttpRequest.request(activity, ServerConfig.Endpoint.THIRD_BIND.buildUrl(), requestParams, new BindCallback(this, userType));
    }

    /**
     * 显示加载动画并查询绑定状态
     * @param accessToken 当前账号的accessToken
     */
    private void queryBindState(String accessToken) {
        // Loading is shown before the request. Nothing in this method hides it again.
        showLoading();
        RequestParams requestParams = new RequestParams();
        requestParams.put("accessToken", accessToken);
        HttpRequest.request(activity, ServerConfig.Endpoint.QUERY_BIND.buildUrl(), requestParams, new QueryBindCallback(this));
    }
    /**
     * 显示时查询绑定状态
     */
    @Override
    public void onShow() {
        super.onShow();
        // Without a current user, no query is sent and the layout is shown as it is.
        if (AccountManager.getInstance().getCurrentUser() != null) {
            queryBindState(AccountManager.getInstance().getCurrentUser().getAccessToken());
        }
    }

    /**
     * 返回布局文件ID
     *
     * @return 布局文件ID
     */
    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_already_relate;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the first resume after a platform click arms the timeout, because the flag is
        // cleared here. Later resumes do nothing.
        if (waitingForAuth) {
            waitingForAuth = false;
            // 返回页面后仍未收到回调时，延迟1秒执行
            handler.postDelayed(timeoutTask, 1000);
        }
    }

    /**
     * 处理单击事件
     *
     * @param view View
     */
    @Override
    public void onClick(View view) {
        if (view == closeButton) {
            onBackPressed();
        } else if (view == fbLayout) {
            // The flag is set before the login starts, so the following onResume can arm the
            // timeout if no callback has come yet.
            waitingForAuth = true;
            showLoading();
            ThirdController.login(getActivity(), ThirdPlatform.FB, this);
        } else if (view == googleLayout) {
            waitingForAuth = true;
            showLoading();
            ThirdController.login(activity, ThirdPlatform.GOOGLE, this);
        } else if (view == heroIdLayout) {
            // Passes protocol_type 1 here, while the login and help dialogs pass 0 for their
            // agreement link.
            DialogManager.show(activity, ProtocolDialog.class, newArgs().put("key_overlay", true)
                .put("protocol_type", 1));
        }
    }
}
