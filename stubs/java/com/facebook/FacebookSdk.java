// Stand-in for the Facebook SDK's FacebookSdk: keeps the app id and the application context.
package com.facebook;

import android.content.Context;
import android.util.Log;

public final class FacebookSdk {
    private static String sAppId;
    private static Context sContext;

    public static void setApplicationId(String applicationId) {
        sAppId = applicationId;
    }

    public static void sdkInitialize(Context context) {
        sContext = context.getApplicationContext();
        Log.i("FacebookSdk", "sdkInitialize " + sContext.getPackageName() + " appId=" + sAppId);
    }
}
