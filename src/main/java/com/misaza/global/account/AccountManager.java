/*
 * Process-wide singleton for SDK account state: the config, the logged-in user, the one-shot login
 * listener, the pay listener and help-center contacts. Login code stores the user through
 * saveLogin or setLoginResponse. When the login UI closes, onLoginClosed reports success with that
 * user's token and uid, or cancel if no user is set, and then forgets the listener.
 */
package com.misaza.global.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.misaza.global.Config;
import com.misaza.global.OnResultListener;
import com.misaza.global.b.LoginResponse;
import com.misaza.global.b.LoginSettings;
import com.misaza.global.f.Logger;

/**
 * 账号管理: 当前登录用户, 登录与支付的回调, 帮助中心信息.
 */
public final class AccountManager {

    private static final AccountManager INSTANCE = new AccountManager();

    private Context context;
    private Config config;
    private OnResultListener loginListener;
    private OnResultListener payListener;
    /**
     * Null means logged out; isLogin, getUid and onLoginClosed all branch on it.
     */
    private LoginResponse currentUser;

    private String servicePhone;
    private String serviceEmail;
    private String fansPage;

    private AccountManager() {
    }

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public Config getConfig() {
        return config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    public void setLoginListener(OnResultListener loginListener) {
        this.loginListener = loginListener;
    }

    public OnResultListener getPayListener() {
        return payListener;
    }

    public void setPayListener(OnResultListener payListener) {
        this.payListener = payListener;
    }

    public void setLoginResponse(LoginResponse response) {
        this.currentUser = response;
    }

    /** 保存登录结果为当前用户 */
    public void saveLogin(LoginResponse response) {
        // response must be non-null; the line is written only when the configured log switch is
        // on.
        Logger.info("login uid:" + response.getUid() + ", type:" + response.getType());
        this.currentUser = response;
    }

    public LoginResponse getCurrentUser() {
        return currentUser;
    }

    public boolean isLogin() {
        return currentUser != null;
    }

    public String getUid() {
        return currentUser != null ? currentUser.getUid() : null;
    }

    /** 本机记住的游客账号 (suid) 的缓存键 */
    public String getAccountKey() {
        // With gameId "g1" the key is "hg.account.tourist.g1"; with no config it is
        // "hg.account.tourist." with an empty suffix.
        return "hg.account.tourist." + (config != null ? config.getGameId() : "");
    }

    /** 服务器初始化应答中的帮助中心信息 */
    public void setHelpInfo(LoginSettings settings) {
        // settings must be non-null; each value is overwritten, so a null field clears the stored
        // one.
        servicePhone = settings.getTel();
        serviceEmail = settings.getEmail();
        fansPage = settings.getFacebook();
    }

    public String getServicePhone() {
        return servicePhone;
    }

    public String getServiceEmail() {
        return serviceEmail;
    }

    public String getFansPage() {
        return fansPage;
    }

    public void loginOut(Activity activity) {
        Logger.info("login out uid:" + getUid());
        // Only clears the in-memory user; the activity argument isn't used.
        currentUser = null;
    }

    /**
     * 登录界面关闭: 已登录时回调 state 0 与 token, uid, 否则回调取消. 回调只用一次.
     */
    public void onLoginClosed() {
        OnResultListener listener = loginListener;
        // The listener is cleared before the callback, so a second close does nothing, including
        // one triggered from inside onResult.
        loginListener = null;
        if (listener == null) {
            return;
        }
        Intent data = new Intent();
        if (currentUser != null) {
            data.putExtra(OnResultListener.K_STATUS, OnResultListener.V_STATE_SUCCESS);
            data.putExtra(OnResultListener.K_RESULT_TOKEN, currentUser.getAccessToken());
            data.putExtra(OnResultListener.K_RESULT_UID, currentUser.getUid());
        } else {
            data.putExtra(OnResultListener.K_STATUS, OnResultListener.V_STATE_CANCEL);
        }
        listener.onResult(data);
    }
}
