// Stand-in for the AppsFlyer SDK's AppsFlyerLib: writes each call and its values to the Android log.
package com.appsflyer;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

/**
 * Each call only writes to the Android log; the real SDK reports to AppsFlyer's servers.
 */
public class AppsFlyerLib {
    static final String TAG = "AppsFlyer";
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void enableUninstallTracking(String senderId) {
        Log.i(TAG, "enableUninstallTracking " + senderId);
    }

    public void startTracking(Application application, String devKey) {
        Log.i(TAG, "startTracking " + devKey + " app=" + application.getPackageName());
    }

    public void trackEvent(Context context, String eventName, Map<String, Object> eventValues) {
        Log.i(TAG, "trackEvent " + eventName + " " + eventValues);
    }
}
