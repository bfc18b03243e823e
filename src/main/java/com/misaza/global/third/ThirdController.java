/*
 * Routes login and payment requests to one handler per activity and platform, creating handlers on
 * first use and keeping them in a map weakly keyed by activity. The hosting activity forwards its
 * lifecycle callbacks here, and each callback goes to every handler made for that activity. When
 * the activity is finishing at onPause, its handlers are destroyed and dropped.
 */
package com.misaza.global.third;

import android.app.Activity;
import android.content.Intent;

import com.misaza.global.b.OrderResponse;
import com.misaza.global.third.callback.ThirdAuthListener;
import com.misaza.global.third.callback.ThirdLoginListener;
import com.misaza.global.third.callback.ThirdPlatformHandler;
import com.misaza.global.third.handler.FacebookHandler;
import com.misaza.global.third.handler.GoogleHandler;
import com.misaza.global.third.handler.TouristHandler;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 第三方平台入口: 每个 Activity 的每个平台一个 ThirdPlatformHandler.
 */
public final class ThirdController {

    /**
     * Weak keys also let an activity's handlers go once the activity is collected, even if onPause
     * never saw it finishing.
     */
    private static final Map<Activity, Map<ThirdPlatform, ThirdPlatformHandler>> HANDLERS = new WeakHashMap<>();

    private ThirdController() {
    }

    /**
     * Any platform other than FB or GOOGLE falls to TouristHandler. Later calls for the same
     * activity and platform reuse the stored handler.
     */
    private static ThirdPlatformHandler handler(Activity activity, ThirdPlatform platform) {
        Map<ThirdPlatform, ThirdPlatformHandler> handlers = HANDLERS.get(activity);
        if (handlers == null) {
            handlers = new EnumMap<>(ThirdPlatform.class);
            HANDLERS.put(activity, handlers);
        }
        ThirdPlatformHandler handler = handlers.get(platform);
        if (handler == null) {
            switch (platform) {
                case FB:
                    handler = new FacebookHandler(activity);
                    break;
                case GOOGLE:
                    handler = new GoogleHandler(activity);
                    break;
                default:
                    handler = new TouristHandler(activity);
                    break;
            }
            handlers.put(platform, handler);
        }
        return handler;
    }

    private static Iterable<ThirdPlatformHandler> handlers(Activity activity) {
        Map<ThirdPlatform, ThirdPlatformHandler> handlers = HANDLERS.get(activity);
        // Returns a copy, so a handler that starts a login during the loop can't change the
        // collection being iterated; an activity with no handlers yields an empty list.
        return handlers == null ? new ArrayList<ThirdPlatformHandler>() : new ArrayList<>(handlers.values());
    }

    public static void login(Activity activity, ThirdPlatform platform, ThirdLoginListener listener) {
        handler(activity, platform).startLogin(platform, listener);
    }

    public static void auth(Activity activity, ThirdPlatform platform, OrderResponse order, ThirdAuthListener listener) {
        handler(activity, platform).startAuth(platform, order, listener);
    }

    /** Activity 结束时释放各平台的资源 */
    public static void onPause(Activity activity) {
        // Pausing without finishing keeps the handlers, so a login that opened a platform screen
        // still gets its result.
        if (activity.isFinishing()) {
            for (ThirdPlatformHandler handler : handlers(activity)) {
                handler.onDestroy();
            }
            HANDLERS.remove(activity);
        }
    }

    public static void onResume(Activity activity) {
        for (ThirdPlatformHandler handler : handlers(activity)) {
            handler.onResume();
        }
    }

    /**
     * Every handler sees every result and has to ignore request codes that aren't its own.
     */
    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        for (ThirdPlatformHandler handler : handlers(activity)) {
            handler.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        for (ThirdPlatformHandler handler : handlers(activity)) {
            handler.onNewIntent(intent);
        }
    }
}
