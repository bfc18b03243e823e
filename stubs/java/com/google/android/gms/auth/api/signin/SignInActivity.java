// Stand-in for Google Play services' sign-in screen. It shows nothing of its own; the run hands
// back its result.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;

public class SignInActivity extends Activity {
}
