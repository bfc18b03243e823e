// Stand-in for the Facebook SDK's LoginManager: starts the login screen for result and turns its
// answer into a LoginResult.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import java.util.ArrayList;
import java.util.Collection;

public class LoginManager {
    /**
     * Fixed in this stub; the real SDK derives its login request code from CallbackManagerImpl
     * offsets.
     */
    public static final int REQUEST_CODE = 0xFB01;
    public static final String EXTRA_PERMISSIONS = "permissions";

    private static final LoginManager INSTANCE = new LoginManager();
    private AccessToken current;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) manager).register(REQUEST_CODE, callback,
                new CallbackManager.Reader<LoginResult>() {
                    @Override
                    public LoginResult read(Intent data) {
                        String token = data == null ? null : data.getStringExtra(AccessToken.EXTRA_TOKEN);
                        if (TextUtils.isEmpty(token)) {
                            throw new FacebookException("login returned no access token");
                        }
                        current = new AccessToken(token);
                        return new LoginResult(current);
                    }
                });
    }

    /**
     * Always opens FacebookActivity here; the real SDK may use the Facebook app or a browser.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<String>(permissions));
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void logOut() {
        current = null;
    }
}
