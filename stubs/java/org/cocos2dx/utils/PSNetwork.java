// Stand-in for cocos2d-x's PSNetwork helper: keeps the application context.
package org.cocos2dx.utils;

import android.content.Context;

public class PSNetwork {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }
}
