/*
 * Runnable that starts HgActivity, passing an int entry type as "type" and a Parcelable payload as
 * "data".
 */
package com.misaza.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

/**
 * 打开 HgActivity, 带上入口类型 "type" 和数据 "data".
 */
final class LaunchRunnable implements Runnable {

    private final Context ctx;
    private final int type;
    private final Parcelable data;

    LaunchRunnable(Context ctx, int type, Parcelable data) {
        this.ctx = ctx;
        this.type = type;
        this.data = data;
    }

    @Override
    public void run() {
        Intent intent = new Intent(ctx, HgActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("data", data);
        // A context that isn't an Activity, such as the application, can only start an activity
        // with FLAG_ACTIVITY_NEW_TASK.
        if (!(ctx instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        ctx.startActivity(intent);
    }
}
