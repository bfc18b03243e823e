/*
 * Public entry point for the host app. init validates a Config, fills one shared static Config
 * from it, points ServerConfig at the first server URL and gives AccountManager the application
 * context and config. startLogin, startBind and startPay then prime AccountManager with context
 * and listeners and open HgActivity with type 0, 1 or 2. Call init first: the later methods run
 * checkConfig but ignore its result, so an incomplete config only logs a warning.
 */
package com.misaza.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.misaza.global.a.ServerConfig;
import com.misaza.global.account.AccountManager;
import com.misaza.global.util.CacheUtil;
import com.misaza.global.f.Logger;
import com.misaza.global.f.Preconditions;
import com.misaza.global.util.StringUtil;

/**
 * 平台的入口类, 对登录, 绑定, 充值业务进行管理.
 */
public final class SDKManager {

    /**
     * One instance for the whole process; init fills it through copyFrom instead of replacing it,
     * and getConfig hands out this same object.
     */
    private static final Config config;

    static {
        config = new Config();
    }

    /**
     * 开发者调用的初始化方法.
     * 提供所有的配置信息: gameId, productCode, productKey, urlServer;
     *
     * @param activity 需要进行登录, 绑定或充值的Activity
     * @param config   配置信息
     */
    public static void init(Activity activity, Config config) {
        Preconditions.checkNotNull(activity, "activity");
        // An incomplete config makes init return after a log warning, leaving the shared config
        // and server URL unchanged; a null config fails inside checkConfig.
        if (!checkConfig(config)) {
            return;
        }

        SDKManager.config.copyFrom(config);
        // Only the first entry of urlServer becomes the server address; any further entries are
        // ignored here.
        applyUrlServer(SDKManager.config.getUrlServer());

        // The application context is stored rather than the activity, so AccountManager keeps no
        // reference to a screen that may be destroyed.
        Context context = activity.getApplicationContext();

        AccountManager accountManager = AccountManager.getInstance();
        accountManager.setContext(context);
        accountManager.setConfig(SDKManager.config);

        Logger.init(context);
        Logger.info(config.toString());
    }

    /**
     * 开发者调用登录的方法
     *
     * @param activity 需要进行登录的Activity
     * @param listener 登录的回调接口
     */
    public static void startLogin(Activity activity, OnResultListener listener) {
        Preconditions.checkNotNull(activity, "activity");
        // The result is ignored: a missing field only logs a warning and the login screen still
        // opens.
        checkConfig(SDKManager.config);

        AccountManager accountManager = AccountManager.getInstance();
        // Clears the response from any earlier login before this attempt starts.
        accountManager.setLoginResponse(null);
        accountManager.setContext(activity.getApplicationContext());
        accountManager.setLoginListener(listener);

        // Type 0 makes HgActivity show the login dialog and call onLoginClosed when it is
        // destroyed.
        HgActivity.start(activity, 0);
    }

    /**
     * 登出当前用户的账号
     *
     * @param activity 需要将登出功能的activity
     */
    public static void loginOut(Activity activity) {
        AccountManager.getInstance().loginOut(activity);
    }


    /**
     * 开发者调用的绑定方法
     *
     * @param activity 需要进行账号绑定的Activity
     */
    public static void startBind(Activity activity) {
        Preconditions.checkNotNull(activity, "activity");
        HgActivity.start(activity, 1);
    }

    /**
     * 开发者调用的支付方法
     *
     * @param activity  需要进行支付的Activity
     * @param orderInfo 订单的信息
     * @param listener  支付的回调接口
     */
    public static void startPay(Activity activity, OrderInfo orderInfo, OnResultListener listener) {
        checkConfig(SDKManager.config);

        AccountManager accountManager = AccountManager.getInstance();

        // Without a login the pay screen never opens; the listener receives state V_STATE_FAILED
        // (-2) with msg "need login", and a null listener receives nothing.
        if (!accountManager.isLogin()) {
            if (listener != null) {
                Intent data = new Intent();
                data.putExtra(OnResultListener.K_STATUS, OnResultListener.V_STATE_FAILED);
                data.putExtra(OnResultListener.K_MSG, "need login");
                listener.onResult(data);
            }
            return;
        }

        accountManager.setPayListener(listener);
        accountManager.setContext(activity.getApplicationContext());

        // The order travels as the Parcelable data that HgActivity hands to PayDialog.
        HgActivity.startWithData(activity, 2, orderInfo);
    }

    public static Config getConfig() {
        return config;
    }

    /**
     * 获取版本名
     */
    public static String getVersionName() {
        return "1.0.1";
    }

    /**
     * 获取版本日期
     */
    public static String getVersionDate() {
        return "20171123";
    }

    /**
     * 获取版本号
     */
    public static int getVersionCode() {
        return 11;
    }

    /**
     * 获取完整版本描述
     */
    public static String getVersionDesc() {
        return "v1.0.1-11-20171123";
    }

    /**
     * Checks gameId, productCode, productKey and urlServer in that order, warns about only the
     * first one missing and returns false; a null urlServer array fails just like an empty one.
     */
    private static boolean checkConfig(Config config) {
        if (StringUtil.isEmpty(config.getGameId())) {
            Logger.warn("mConfig", "not config [gameId] param");
            return false;
        } else if (StringUtil.isEmpty(config.getProductCode())) {
            Logger.warn("mConfig", "not config [productCode] param");
            return false;
        } else if (StringUtil.isEmpty(config.getProductKey())) {
            Logger.warn("mConfig", "not config [productKey] param");
            return false;
        } else if (config.getUrlServer() == null || config.getUrlServer().length == 0) {
            Logger.warn("mConfig", "not config [urlServer] param");
            return false;
        }

        return true;
    }

    /**
     * With a null or empty array the server URL is reset to null and false is returned; after
     * checkConfig has passed there is always a first entry.
     */
    private static boolean applyUrlServer(String[] urlServer) {
        if (urlServer != null && urlServer.length > 0) {
            ServerConfig.setUrlServer(urlServer[0]);
            return true;
        }
        ServerConfig.setUrlServer(null);

        return false;
    }

    //清除缓存数据
    public static void clearData(Activity activity) {
        // Clears the cached data kept under the uid that AccountManager currently reports.
        CacheUtil.clear(activity, AccountManager.getInstance().getUid());
    }
}
