/*
 * Hosts the SDK's login, bind and pay screens. start and startWithData wrap the context, an
 * integer type and optional Parcelable data in a LaunchRunnable and run it on the main thread.
 * onCreate then reads the "type" and "data" extras and opens the matching dialog through
 * DialogManager. Every lifecycle callback is forwarded to DialogManager and then ThirdController,
 * so the dialogs and the third-party login layer see pauses, resumes, results and new intents.
 */
package com.misaza.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.Toast;

import com.misaza.global.account.AccountManager;
import com.misaza.global.util.ResUtil;
import com.misaza.global.third.ThirdController;
import com.misaza.global.ui.dialog.AlreadyRelatedDialog;
import com.misaza.global.ui.dialog.IndexDialog;
import com.misaza.global.ui.dialog.PayDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;

/**
 * 主界面，提供登录，绑定，充值入口。
 */
public class HgActivity extends Activity {

    /**
     * Which entry was requested (0 login, 1 bind, 2 pay); onDestroy reads it again to decide
     * whether to report that the login screen closed.
     */
    private int actionType;

    public static void start(Context ctx, int type) {
        startWithData(ctx, type, null);
    }

    public static void startWithData(final Context ctx, final int type, final Parcelable data) {
        Runnable command = new LaunchRunnable(ctx, type, data);
        // When already on the main thread the launch runs inline; otherwise it is posted to the
        // main looper of ctx, so worker threads can call this too.
        if (Looper.getMainLooper() == Looper.myLooper()) {
            command.run();
        } else {
            new Handler(ctx.getMainLooper()).post(command);
        }
    }


    public HgActivity() {
        super();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if (intent == null) {
            finish();
            return;
        }

        // -1 is the default when the extra is absent, so an intent without a type closes the
        // activity; an unknown positive type just opens nothing.
        actionType = intent.getIntExtra("type", -1);

        if (actionType == -1) {
            finish();
            return;
        }

        // May be null and is passed to the dialog unchanged, for example the OrderInfo that
        // SDKManager.startPay sends with type 2.
        Parcelable data = intent.getParcelableExtra("data");

        switch (actionType) {
            case 0: //登录入口
                DialogManager.show(this, IndexDialog.class, DialogManager.newArgs()
                        .put("key_overlay", true)
                        .put("data", data));
                break;
            case 1: //绑定入口
                // Binding needs a logged-in user; without one the activity closes and a
                // login-first toast is shown instead of the dialog.
                if (AccountManager.getInstance().getCurrentUser() == null) {
                    finish();
                    Toast.makeText(this, getString(ResUtil.getStringId(this, R.string.hg_str_login_before)), Toast.LENGTH_SHORT).show();
                } else {
                    DialogManager.show(this, AlreadyRelatedDialog.class, DialogManager.newArgs()
                            .put("key_overlay", true)
                            .put("data", data));
                }
                break;
            case 2: //充值入口
                // With no current user no dialog is opened here; SDKManager.startPay checks the
                // login before launching type 2.
                if (AccountManager.getInstance().getCurrentUser() != null) {
                    DialogManager.show(this, PayDialog.class, DialogManager.newArgs()
                            .put("key_overlay", true)
                            .put("data", data));
                }
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        DialogManager.onPause(this);
        ThirdController.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogManager.onDestroy(this);
        ThirdController.onPause(this);
        // Only the login entry tells AccountManager when its screen goes away; closing the bind or
        // pay screen does not trigger it.
        switch (actionType) {
            case 0: //只有登录界面才实现下面的方法
                AccountManager.getInstance().onLoginClosed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogManager.onResume(this);
        ThirdController.onResume(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DialogManager.onActivityResult(this, requestCode, resultCode, data);
        ThirdController.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DialogManager.onNewIntent(this, intent);
        ThirdController.onNewIntent(this, intent);
    }

}
