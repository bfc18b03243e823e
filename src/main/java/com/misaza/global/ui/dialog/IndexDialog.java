/*
 * Starts SDK initialization and has no layout of its own. Setting arguments computes the MD5 of
 * the app's first signing certificate and sends it to the init endpoint, where InitCallback
 * handles the reply. applyAccountConfig turns the server's login settings into three enable flags.
 * registerIfNeeded sends a device registration unless the cached register value is 1.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Log;

import com.misaza.global.b.LoginSettings;
import com.misaza.global.a.ServerConfig;
import com.misaza.global.net.request.RequestParams;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.util.CacheUtil;
import com.misaza.global.util.HttpRequest;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

/**
 * 入口弹窗
 * <p>
 * <pre>
 * 1.上报签名MD5进行初始化
 * 2.读取登录方式配置
 * </pre>
 */
public class IndexDialog extends BaseDialog {
    /**
     * applyAccountConfig fills these flags. They are package-private, so any class in this package
     * can read them.
     */
    boolean fbLoginEnabled;
    boolean googleLoginEnabled;
    boolean qkLoginEnabled;

    public IndexDialog(Activity activity) {
        super(activity);
    }


    @Override
    protected void initViews() {
    }

    /**
     * 设置参数后开始初始化
     */
    @Override
    public void setArguments(Map<String, Object> params) {
        // Initialization starts here, so each call to setArguments sends another init request.
        super.setArguments(params);
        String smd5=getSignMd5();
        initSdk(smd5);
    }
    void applyAccountConfig(LoginSettings loginSettings) {
        // Any nonzero value enables a login method and only 0 disables it, so both 1 and 2 give
        // true.
        if (loginSettings.getFbLogin()==0){
            fbLoginEnabled=false;
        }else {
            fbLoginEnabled=true;
        }
        if (loginSettings.getGoogleLogin()==0){
            googleLoginEnabled=false;
        }else {
            googleLoginEnabled=true;
        }
        if (loginSettings.getQkLogin()==0){
            qkLoginEnabled=false;
        }else {
            qkLoginEnabled=true;
        }
    }

    private void initSdk(String smd5) {
        showLoading();
        RequestParams params = new RequestParams();
        params.put("smd5", smd5 );
        HttpRequest.request(activity, ServerConfig.Endpoint.INIT.buildUrl(), params, new InitCallback(this));
    }

    @Override
    protected int getLayoutId() {
        return 0;
    }


    final void registerIfNeeded() {
        try {
            // A missing value defaults to 0, so registration is requested until something stores 1
            // under register.
            int registered = CacheUtil.getInt(activity, "register", 0);
            if (registered != 1) {
                RequestParams requestParams = new RequestParams();
                HttpRequest.request(activity, ServerConfig.Endpoint.DEVICE_REGISTER.buildUrl(), requestParams, new RegisterCallback(this));
            }
        } catch (Throwable throwable) {
            // Every Throwable is caught and printed here, so a failure never reaches the caller.
            throwable.printStackTrace();
        }
    }

    public String getSignMd5() {
        Signature[] sigs;
        String signMd5Str = "";
        PackageManager pm = activity.getPackageManager();
        try {
            PackageInfo packageinfo = pm.getPackageInfo(
                    activity.getPackageName(), PackageManager.GET_SIGNATURES);
            // Only the first signature is hashed. On NameNotFoundException the method returns the
            // empty string it started with.
            sigs = packageinfo.signatures;

            //MD5
            byte[] cert = sigs[0].toByteArray();
            signMd5Str = md5Hex(cert);
            Log.d("HgSDK:", "getSignMd5Str: " + signMd5Str);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return signMd5Str;
    }


    public static String md5Hex(byte[] src) {

        StringBuffer result = new StringBuffer();

        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            md5.reset();
            md5.update(src);
            byte[] b = md5.digest();
            for (int i = 0; i < b.length; i++) {
                // toHexString drops leading zeros, so one-digit values get a 0 prepended. Byte
                // 0x0a gives a, padded to 0a, and -1 masked with 0xff gives ff. The 16 digest
                // bytes become 32 characters.
                if (Integer.toHexString(b[i] & 0xff).length() == 1) {
                    result.append("0").append(Integer.toHexString(b[i] & 0xff));
                } else {
                    result.append(Integer.toHexString(b[i] & 0xff));
                }
            }
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the still-empty buffer yields an empty string.
            e.printStackTrace();
        }
        return result.toString();
    }

}
