/*
 * Handles Google sign-in and Google Play purchases for one activity. startLogin keeps the listener
 * and opens the sign-in screen. The activity must pass the result to onActivityResult, which turns
 * it into a single success, cancel or failure call. startAuth builds an IabHelper on first use,
 * reuses it until onDestroy disposes it, and maps each purchase outcome straight to the
 * ThirdAuthListener.
 */
package com.misaza.global.third.handler;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.tasks.Task;
import com.google.paymentGoogle.IabHelper;
import com.google.paymentGoogle.IabResult;
import com.google.paymentGoogle.Purchase;
import com.misaza.global.b.OrderResponse;
import com.misaza.global.third.ThirdPlatform;
import com.misaza.global.third.callback.ThirdAuthListener;
import com.misaza.global.third.callback.ThirdLoginListener;
import com.misaza.global.third.callback.ThirdPlatformHandler;
import com.misaza.global.third.result.ThirdLoginResult;

/**
 * Google 登录 (平台 token 为 id token) 与 Google Play 支付.
 */
public class GoogleHandler implements ThirdPlatformHandler {

    /**
     * Request codes that tell sign-in and purchase results apart.
     */
    static final int RC_SIGN_IN = 9001;
    static final int RC_PAY = 10001;

    private final Activity activity;
    private ThirdLoginListener loginListener;
    private IabHelper iabHelper;

    public GoogleHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void startLogin(ThirdPlatform platform, ThirdLoginListener listener) {
        loginListener = listener;
        GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestEmail()
                .build();
        activity.startActivityForResult(GoogleSignIn.getClient(activity, options).getSignInIntent(), RC_SIGN_IN);
    }

    @Override
    public void startAuth(final ThirdPlatform platform, OrderResponse order, final ThirdAuthListener listener) {
        if (iabHelper == null) {
            iabHelper = new IabHelper(activity);
        }
        // The order's goods id is the product bought, and its payload is attached to the purchase.
        iabHelper.launchPurchaseFlow(activity, order.getGoodsId(), RC_PAY, new IabHelper.OnIabPurchaseFinishedListener() {
            @Override
            public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
                // The billing response code separates a user cancel from other failures.
                if (result.isSuccess()) {
                    listener.onAuthSuccess(platform, purchase);
                } else if (result.getResponse() == IabHelper.BILLING_RESPONSE_RESULT_USER_CANCELED) {
                    listener.onAuthCancel(platform);
                } else {
                    listener.onAuthFailed(platform, result.getMessage());
                }
            }
        }, order.getPayload());
    }

    @Override
    public void onDestroy() {
        loginListener = null;
        if (iabHelper != null) {
            iabHelper.dispose();
            iabHelper = null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only sign-in results are handled, and only while a login is pending.
        if (requestCode != RC_SIGN_IN || loginListener == null) {
            return;
        }
        ThirdLoginListener listener = loginListener;
        // Cleared before calling out, so the listener fires once even if the callback starts
        // another login.
        loginListener = null;
        // A cancelled screen reports cancel without reading data.
        if (resultCode == Activity.RESULT_CANCELED) {
            listener.onLoginCancel(ThirdPlatform.GOOGLE);
            return;
        }
        // On success the account's id token is delivered; on failure the task's exception message
        // is passed on.
        Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
        if (task.isSuccessful()) {
            listener.onLoginSuccess(ThirdPlatform.GOOGLE,
                    new ThirdLoginResult(ThirdPlatform.GOOGLE).setToken(task.getResult().getIdToken()));
        } else {
            listener.onLoginFailed(ThirdPlatform.GOOGLE, task.getException().getMessage());
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onResume() {
    }
}
