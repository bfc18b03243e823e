// Stand-in for Google Play services' GoogleSignIn: makes clients and reads the sign-in result.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity, options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        String token = data == null ? null : data.getStringExtra(GoogleSignInAccount.EXTRA_ID_TOKEN);
        if (TextUtils.isEmpty(token)) {
            // Fails with a plain Exception here; the real SDK fails with an ApiException carrying
            // a status code.
            return new Task<GoogleSignInAccount>(null, new Exception("Google sign-in failed"));
        }
        return new Task<GoogleSignInAccount>(
                new GoogleSignInAccount(token, data.getStringExtra(GoogleSignInAccount.EXTRA_EMAIL)), null);
    }
}
