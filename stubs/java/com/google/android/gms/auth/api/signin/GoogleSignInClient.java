// Stand-in for Google Play services' GoogleSignInClient: makes the Intent for the sign-in screen.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.tasks.Task;

public class GoogleSignInClient {
    public static final String EXTRA_REQUEST_EMAIL = "request_email";

    private final Activity activity;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Activity activity, GoogleSignInOptions options) {
        this.activity = activity;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(activity, SignInActivity.class)
                .putExtra(EXTRA_REQUEST_EMAIL, options.requestEmail);
    }

    /**
     * Only logs and returns a finished Task; the real client clears the signed-in account.
     */
    public Task<Void> signOut() {
        Log.i("GoogleSignIn", "signOut");
        return new Task<Void>(null, null);
    }
}
