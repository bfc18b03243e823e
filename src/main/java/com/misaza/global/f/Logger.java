/*
 * Static logging under one tag. info follows the SDK config's log switch, while warn always writes
 * and prefixes its own tag.
 */
package com.misaza.global.f;

import android.content.Context;
import android.util.Log;

import com.misaza.global.SDKManager;

/**
 * SDK 日志, 由配置的日志开关控制.
 */
public final class Logger {

    private static final String TAG = "HgSDK";

    private Logger() {
    }

    public static void init(Context context) {
        // Goes through info, so the init line appears only when logging is on.
        info("HgSDK " + SDKManager.getVersionDesc() + " init in " + context.getPackageName());
    }

    public static void info(String msg) {
        if (SDKManager.getConfig().isLog()) {
            Log.i(TAG, msg);
        }
    }

    /** 警告总是输出 */
    public static void warn(String tag, String msg) {
        Log.w(TAG, tag + ": " + msg);
    }
}
