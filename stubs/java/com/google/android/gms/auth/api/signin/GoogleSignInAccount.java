// Stand-in for Google Play services' GoogleSignInAccount: the signed-in user's id token and e-mail.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    // 登录结果 Intent 的 extra key
    public static final String EXTRA_ID_TOKEN = "id_token";
    public static final String EXTRA_EMAIL = "email";

    private final String idToken;
    private final String email;

    GoogleSignInAccount(String idToken, String email) {
        this.idToken = idToken;
        this.email = email;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }
}
