/*
 * Shows the login choices and drives each login to its end. setArguments supplies which of the
 * tourist, Facebook and Google logins are enabled, and initViews hides the disabled buttons. A tap
 * first tries a token cached for that platform. Without one, it sets waitingForLogin and starts a
 * third-party login, whose callbacks clear the flag and the timeout armed in onResume. A
 * successful tourist login goes to handleLoginResult, and any other goes to the third-party login
 * endpoint first.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.account.AccountManager;
import com.misaza.global.b.LoginResponse;
import com.misaza.global.a.ServerConfig;
import com.misaza.global.loading.LoadingManager;
import com.misaza.global.net.request.RequestParams;
import com.misaza.global.third.ThirdController;
import com.misaza.global.third.ThirdPlatform;
import com.misaza.global.third.callback.ThirdLoginListener;
import com.misaza.global.third.result.ThirdLoginResult;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.util.CacheUtil;
import com.misaza.global.util.HttpRequest;
import com.misaza.global.util.ResUtil;
import com.misaza.global.util.StringUtil;

import java.util.Map;

/**
 * 登录页面
 * <p>
 *     <pre>
 *     1.快速登录
 *     2.第三方登录
 *     3.个人信息记录
 *     </pre>
 */
public class LoginDialog extends BaseDialog implements View.OnClickListener,ThirdLoginListener {

    private TextView facebookButton;
    private TextView googleButton;
    private TextView helpButton;
    private TextView touristButton;
    private TextView agreementText;
    private boolean fbLoginEnabled;
    private boolean googleLoginEnabled;
    private boolean qkLoginEnabled;
    /**
     * Set only when ThirdController.login is started, not on the cached-token path, so onResume
     * arms the timeout only for those logins.
     */
    boolean waitingForLogin=false;

    /**
     * The same Runnable is posted and removed, so removeCallbacks in each callback cancels a
     * pending post.
     */
    private Runnable timeoutTask = new LoginTimeoutTask(this);

    /**
     * 创建登录弹窗
     *
     * @param activity Activity
     */
    public LoginDialog(Activity activity) {
        super(activity);
    }


    /**
     * 初始化
     */
    @Override
    protected void initViews() {
        helpButton = (TextView) findView(R.id.txt_help);
        touristButton = (TextView) findView(R.id.txt_tourist);
        facebookButton = (TextView) findView(R.id.txt_facebook);
        googleButton = (TextView) findView(R.id.txt_google);
        agreementText = (TextView) findView(R.id.txt_user_agreement);

        String agreementStr = activity.getString(ResUtil.getResId(activity,R.string.hg_str_login_protocol_tip)) + " <a href=\"agreement\">" + activity.getString(ResUtil.getResId(activity,R.string.hg_str_user_agreement)) + "</a> ";

        agreementText.setText(StringUtil.getClickableHtml(activity, agreementStr, this));
        agreementText.setMovementMethod(LinkMovementMethod.getInstance());
        agreementText.setHighlightColor(activity.getResources().getColor(android.R.color.transparent));
        googleButton.setOnClickListener(this);
        facebookButton.setOnClickListener(this);
        helpButton.setOnClickListener(this);
        touristButton.setOnClickListener(this);
        // These flags come from setArguments. They hide buttons here only if they were set before
        // initViews runs.
        if (!qkLoginEnabled){
            touristButton.setVisibility(View.GONE);
        }
        if (!fbLoginEnabled){
            facebookButton.setVisibility(View.GONE);
        }
        if (!googleLoginEnabled){
            googleButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoginCancel(ThirdPlatform platform) {
        waitingForLogin = false;
        // Removing the timeout keeps it from running after a result has already arrived.
        handler.removeCallbacks(timeoutTask);
        showToast(getResString(R.string.hg_str_login_cancle));
        hideLoading();
    }

    /**
     * 第三方登录成功回调
     *
     * @param platform ThirdPlatform
     * @param result ThirdLoginResult
     */
    @Override
    public void onLoginSuccess(ThirdPlatform platform, ThirdLoginResult result) {
        waitingForLogin = false;
        handler.removeCallbacks(timeoutTask);
        // LoadingManager hides loading right away. The more-tourist path and handleLoginResult
        // also call hideLoading.
        LoadingManager.get(activity).hide();
        if (platform == ThirdPlatform.TOURIST) {
            // 检查是否需要更多的游客账号
            LoginResponse touristResponse = (LoginResponse) result.getExtra("login_result");
            // The tourist result must carry a LoginResponse under login_result. Both the cast and
            // this flag check need it to be non-null.
            if (touristResponse.getMoreTouristFlag() == 1) {
                // 显示更多游客账号的对话框
                hideLoading();
                // With the flag at 1, the getMoreTourist list goes to MoreTouristDialog, and
                // nothing is saved or cached here.
                DialogManager.show(getActivity(), MoreTouristDialog.class, newArgs().put("key_overlay",true).put("more_tourist", touristResponse.getMoreTourist()),true);
                return;
            }
            LoginResponse response = (LoginResponse) result.getExtra("login_result");
            String suid = response.getSuid();
            // The tourist suid is cached under AccountManager's account key. The type is then set
            // so handleLoginResult can tell tourist logins apart.
            CacheUtil.putString(activity, AccountManager.getInstance().getAccountKey(), suid);
            response.setType(platform.getUserType());
            handleLoginResult(response);
        }else {
            // The token is saved under a key built from the userType. For example, userType 3
            // gives hg.account.type.3, which tryCachedLogin reads on a later tap.
            String key = "hg.account.type." + platform.getUserType();
            CacheUtil.saveToken(activity, key, result.getToken());
            final RequestParams requestParams = new RequestParams();
            requestParams.put("userType", platform.getUserType());
            requestParams.put("cToken", result.getToken());
            // Every extra is sent as a string after userType and cToken. Appending "" turns a null
            // value into the text null.
            for (Map.Entry<String, Object> e : result.getExtras().entrySet()) {
                requestParams.put(e.getKey(), e.getValue() + "");
            }
            final LoginResponse message = new LoginResponse();
            message.setType(platform.getUserType());
            // ThirdLoginCallback receives a LoginResponse whose type is already set to this
            // platform.
            HttpRequest.request(getActivity(), ServerConfig.Endpoint.THIRD_LOGIN.buildUrl(), requestParams, new ThirdLoginCallback(this, message));
        }
    }
    @Override
    public void onLoginFailed(ThirdPlatform platform, String message) {
        waitingForLogin = false;
        handler.removeCallbacks(timeoutTask);
        showToast(message);
        hideLoading();
    }

    /**
     * Saves the login first. SaveAccountDialog appears only for non-tourist logins with status 1
     * and a cached value under the account key. After a tourist login BindDialog reminds to bind
     * unless "isPoint" is 1. Otherwise a toast shows and all dialogs close.
     */
    void handleLoginResult(final LoginResponse message) {
        hideLoading();
        AccountManager.getInstance().saveLogin(message);
        final String user = AccountManager.getInstance().getAccountKey();
        // 不是游客登录、状态为1且本地已有该账号的记录
        if (message.getType() != ThirdPlatform.TOURIST.getUserType() && message.getStatus() == 1 && !StringUtil.isEmpty(CacheUtil.getString(activity, user))) {
            DialogManager.show(getActivity(), SaveAccountDialog.class, newArgs().put("key_overlay",true).put("suid", message.getSuid()).put("accessToken", message.getAccessToken()),true);
        } else if (message.getType() == ThirdPlatform.TOURIST.getUserType() && CacheUtil.getInt(activity, "isPoint", 0) != 1) {
            DialogManager.show(getActivity(), BindDialog.class, newArgs().put("key_overlay",true),true);
        } else {
            showToast(getResString(R.string.hg_str_login_succeed));
            // The toast and dismissAll run only when neither follow-up dialog was shown.
            DialogManager.dismissAll(activity);
        }
    }
    /**
     * 读取可用的登录方式
     */
    @Override
    public void setArguments(Map<String, Object> params) {
        super.setArguments(params);
        // All three keys must be present as Booleans, since the casts unbox them and a missing key
        // throws NullPointerException.
        qkLoginEnabled = (Boolean) params.get("qkLogin");
        fbLoginEnabled = (Boolean) params.get("fbLogin");
        googleLoginEnabled = (Boolean) params.get("googleLogin");
    }

    private boolean tryCachedLogin(ThirdPlatform platform) {
        // Uses the same key scheme as onLoginSuccess, so a token saved there is found here.
        final String key = "hg.account.type." + platform.getUserType();
        String cToken = CacheUtil.readToken(activity, key);
        if (StringUtil.isEmpty(cToken)) {
            // An empty or missing token returns false, and the caller falls back to a fresh
            // third-party login.
            return false;
        }

        final RequestParams requestParams = new RequestParams();
        requestParams.put("userType", platform.getUserType());
        requestParams.put("cToken", cToken);
        final LoginResponse message = new LoginResponse();
        message.setType(platform.getUserType());
        HttpRequest.request(getActivity(), ServerConfig.Endpoint.THIRD_LOGIN.buildUrl(), requestParams, new CachedLoginCallback(this, message,platform));
        // True means a request is in flight. Loading stays shown and waitingForLogin stays false,
        // so no timeout is armed.
        return true;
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
        return R.layout.hg_sdk_dialog_login;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag before posting means later resumes do not arm the timeout again.
        if (waitingForLogin) {
            waitingForLogin = false;
            // 返回页面后仍未收到回调时，延迟1秒执行
            handler.postDelayed(timeoutTask, 1000);
        }
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, every dialog is dismissed, which ends the whole login
        // flow.
        super.onBackPressed();
        DialogManager.dismissAll(activity);
    }

    /***
     * 处理点击事件
     */
    @Override
    public void onClick(View view) {
        if (view == helpButton) {
            DialogManager.show(activity, HelpSupportDialog.class, newArgs().put("key_overlay",true));
        } else if (view == touristButton) {
            // Loading is shown before either path, so both the cached request and the third-party
            // login start with it visible.
            showLoading();
            if (!tryCachedLogin(ThirdPlatform.TOURIST)) {
                waitingForLogin = true;
                ThirdController.login(activity, ThirdPlatform.TOURIST, this);
            }
        } else if (view == facebookButton) {
            showLoading();
            if (!tryCachedLogin(ThirdPlatform.FB)) {
                waitingForLogin = true;
                ThirdController.login(getActivity(), ThirdPlatform.FB, this);
            }
        } else if (view == googleButton) {
            showLoading();
            if (!tryCachedLogin(ThirdPlatform.GOOGLE)) {
                waitingForLogin = true;
                ThirdController.login(activity, ThirdPlatform.GOOGLE, this);
            }
        } else if (view == agreementText) {
            // Passes protocol_type 0, as the help dialog does for its agreement link.
            DialogManager.show(activity, ProtocolDialog.class, newArgs().put("key_overlay",true).put("protocol_type", 0));

        }
    }

    @Override
    public void setContentView(View view) {
        // The content fills a full-screen window, and initLayout centers the root at the dialog
        // size.
        setContentView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.CENTER;
        getWindow().setAttributes(layoutParams);
    }
}
