// Stand-in for the Facebook SDK's LikeDialog: starts the like screen for result and hands back
// the result Intent's extras.
package com.facebook.share.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;

public class LikeDialog {
    public static final int REQUEST_CODE = 0xFB02;
    public static final String EXTRA_OBJECT_ID = "object_id";
    public static final String EXTRA_OBJECT_TYPE = "object_type";

    private final Activity activity;

    public LikeDialog(Activity activity) {
        this.activity = activity;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<Result> callback) {
        ((CallbackManager.Impl) manager).register(REQUEST_CODE, callback,
                new CallbackManager.Reader<Result>() {
                    @Override
                    public Result read(Intent data) {
                        Bundle extras = data == null ? null : data.getExtras();
                        return new Result(extras == null ? new Bundle() : extras);
                    }
                });
    }

    /**
     * Always opens FacebookActivity here; the real dialog may go through the Facebook app or a web
     * fallback.
     */
    public void show(LikeContent content) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra(EXTRA_OBJECT_ID, content.getObjectId());
        intent.putExtra(EXTRA_OBJECT_TYPE, content.getObjectType());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public static class Result {
        private final Bundle data;

        public Result(Bundle data) {
            this.data = data;
        }

        public Bundle getData() {
            return data;
        }
    }
}
