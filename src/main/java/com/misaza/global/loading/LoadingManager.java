/*
 * Keeps one lazily built, non-cancelable progress dialog per Activity, looked up through a shared
 * weak map.
 */
package com.misaza.global.loading;

import android.app.Activity;
import android.app.ProgressDialog;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * 每个 Activity 一个的加载进度框.
 */
public final class LoadingManager {

    /**
     * Weak keys let a discarded activity and its manager be collected without explicit removal.
     */
    private static final Map<Activity, LoadingManager> MANAGERS = new WeakHashMap<>();

    private final Activity activity;
    private ProgressDialog dialog;

    private LoadingManager(Activity activity) {
        this.activity = activity;
    }

    public static synchronized LoadingManager get(Activity activity) {
        LoadingManager manager = MANAGERS.get(activity);
        if (manager == null) {
            manager = new LoadingManager(activity);
            MANAGERS.put(activity, manager);
        }
        return manager;
    }

    public void show() {
        // Skipped for an activity that is finishing, whose window is going away.
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            dialog = new ProgressDialog(activity);
            // Back presses and outside taps can't close it; only hide() does.
            dialog.setCancelable(false);
        }
        dialog.show();
    }

    public void hide() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
