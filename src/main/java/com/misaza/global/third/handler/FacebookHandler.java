/*
 * Runs Facebook login for one activity and turns the outcome into a ThirdLoginListener call
 * carrying the access token. The constructor sets the app id from the config's FB_APP_ID extra,
 * initializes the SDK and registers a callback on the shared LoginManager. startLogin stores the
 * listener and opens login. The result returns through onActivityResult into the CallbackManager,
 * which invokes the registered callback. Payment is always refused.
 */
package com.misaza.global.third.handler;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.misaza.global.account.AccountManager;
import com.misaza.global.b.OrderResponse;
import com.misaza.global.third.ThirdPlatform;
import com.misaza.global.third.callback.ThirdAuthListener;
import com.misaza.global.third.callback.ThirdLoginListener;
import com.misaza.global.third.callback.ThirdPlatformHandler;
import com.misaza.global.third.result.ThirdLoginResult;

import java.util.Collections;

/**
 * Facebook 登录, 平台 token 即 Facebook 的 access token.
 */
public class FacebookHandler implements ThirdPlatformHandler {

    private final Activity activity;
    /**
     * Holds the login callback until the activity result is passed in; without the
     * onActivityResult forwarding, no outcome is reported.
     */
    private final CallbackManager callbackManager = CallbackManager.Factory.create();
    private ThirdLoginListener loginListener;

    public FacebookHandler(Activity activity) {
        this.activity = activity;
        // AccountManager's config must already be set when this handler is made, and the app id is
        // set before sdkInitialize.
        FacebookSdk.setApplicationId(AccountManager.getInstance().getConfig().getThirdExtra("FB_APP_ID"));
        FacebookSdk.sdkInitialize(activity.getApplicationContext());
        LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            @Override
            public void onSuccess(LoginResult result) {
                // takeListener clears the field, so each login reports once and a result with no
                // pending login is dropped.
                ThirdLoginListener listener = takeListener();
                if (listener != null) {
                    listener.onLoginSuccess(ThirdPlatform.FB,
                            new ThirdLoginResult(ThirdPlatform.FB).setToken(result.getAccessToken().getToken()));
                }
            }

            @Override
            public void onCancel() {
                ThirdLoginListener listener = takeListener();
                if (listener != null) {
                    listener.onLoginCancel(ThirdPlatform.FB);
                }
            }

            @Override
            public void onError(FacebookException error) {
                ThirdLoginListener listener = takeListener();
                if (listener != null) {
                    listener.onLoginFailed(ThirdPlatform.FB, error.getMessage());
                }
            }
        });
    }

    private ThirdLoginListener takeListener() {
        ThirdLoginListener listener = loginListener;
        loginListener = null;
        return listener;
    }

    @Override
    public void startLogin(ThirdPlatform platform, ThirdLoginListener listener) {
        loginListener = listener;
        // Asks only for the public_profile read permission.
        LoginManager.getInstance().logInWithReadPermissions(activity, Collections.singletonList("public_profile"));
    }

    /** Facebook 不支持支付 */
    @Override
    public void startAuth(ThirdPlatform platform, OrderResponse order, ThirdAuthListener listener) {
        // Fails at once, without calling the platform.
        listener.onAuthFailed(platform, "pay not supported by " + platform);
    }

    @Override
    public void onDestroy() {
        loginListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onResume() {
    }
}
