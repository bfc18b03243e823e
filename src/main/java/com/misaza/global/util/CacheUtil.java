/*
 * Reads and writes the SDK's values in one private SharedPreferences file. Writes use apply, so
 * reads see them at once and they reach disk in the background. saveToken treats null as a delete,
 * and clear wipes every key.
 */
package com.misaza.global.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.misaza.global.f.Logger;

/**
 * SDK 本地缓存 (SharedPreferences).
 */
public final class CacheUtil {

    private static final String NAME = "hg_sdk_cache";

    private CacheUtil() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key, int defValue) {
        return prefs(context).getInt(key, defValue);
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        // Returns null for a missing key.
        return prefs(context).getString(key, null);
    }

    /** 保存第三方平台的 token, null 表示删除 */
    public static void saveToken(Context context, String key, String token) {
        if (token == null) {
            prefs(context).edit().remove(key).apply();
        } else {
            putString(context, key, token);
        }
    }

    public static String readToken(Context context, String key) {
        return getString(context, key);
    }

    /** 清除全部缓存数据 */
    public static void clear(Context context, String uid) {
        // The uid is only logged. Every key in the file is removed, not just that user's.
        Logger.info("clear cache, uid:" + uid);
        prefs(context).edit().clear().apply();
    }
}
