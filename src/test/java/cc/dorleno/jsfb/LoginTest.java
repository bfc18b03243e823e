/*
 * Exercises the login flow HgActivity runs for the game. Each test starts a login through
 * QDeliveryHelper.doHeroLogin and waits for the login dialog. It then picks guest, Facebook or
 * Google and checks that the native side got the login line or saw a cancel. The helpers fit
 * together in order: start opens HgActivity from the intent Wow sent, and openLogin also waits for
 * the dialog. signIn answers the external sign-in screen with a token. done waits for HgActivity
 * to finish, closes it and returns the uid. Server settings, guests, revoked tokens and
 * registration counts are set or read through run.server.
 */
package cc.dorleno.jsfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.SignInActivity;
import com.misaza.global.HgActivity;
import com.misaza.global.R;
import com.misaza.global.SDKManager;
import com.misaza.global.account.AccountManager;
import com.misaza.global.b.LoginResponse;
import com.misaza.global.ui.dialog.BindDialog;
import com.misaza.global.ui.dialog.HelpSupportDialog;
import com.misaza.global.ui.dialog.LoginDialog;
import com.misaza.global.ui.dialog.MoreTouristDialog;
import com.misaza.global.ui.dialog.ProtocolDialog;
import com.misaza.global.ui.dialog.SaveAccountDialog;
import com.misaza.global.util.CacheUtil;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

public class LoginTest extends GameTest {

    /**
     * Clears any other starts Wow queued, so a later startNext in the same test reads the intent
     * of the next login and not an old one.
     */
    private ActivityController<HgActivity> start() {
        QDeliveryHelper.doHeroLogin();
        ActivityController<HgActivity> hg = GameRun.startNext(run.wow, HgActivity.class);
        shadowOf(run.wow).clearNextStartedActivities();
        return hg;
    }

    private ActivityController<HgActivity> openLogin() throws Exception {
        ActivityController<HgActivity> hg = start();
        waitFor(LoginDialog.class);
        return hg;
    }

    /**
     * Polls until the latest dialog has the given type and is showing, then returns it. The test
     * fails once idleUntil gives up after 500 rounds.
     */
    private static Dialog waitFor(final Class<?> type) throws Exception {
        assertTrue(GameRun.idleUntil(new GameRun.Check() {
            public boolean holds() {
                return type.isInstance(GameRun.dialog()) && GameRun.dialog().isShowing();
            }
        }));
        return GameRun.dialog();
    }

    /**
     * Clicks a platform button and waits until HgActivity asks for a result. It then checks that
     * the requested activity is the given screen class. Finally it answers RESULT_OK with the
     * token under the given extra key, as that screen would.
     */
    private static void signIn(final ActivityController<HgActivity> hg, int button, Class<?> screen, String extra,
            String token) throws Exception {
        GameRun.click(GameRun.dialog(), button);
        assertTrue(GameRun.idleUntil(new GameRun.Check() {
            public boolean holds() {
                return shadowOf(hg.get()).peekNextStartedActivityForResult() != null;
            }
        }));
        ShadowActivity.IntentForResult r = shadowOf(hg.get()).getNextStartedActivityForResult();
        assertEquals(screen.getName(), r.intent.getComponent().getClassName());
        shadowOf(hg.get()).receiveResult(r.intent, Activity.RESULT_OK, new Intent().putExtra(extra, token));
    }

    private static void facebook(ActivityController<HgActivity> hg, String token) throws Exception {
        signIn(hg, R.id.txt_facebook, FacebookActivity.class, AccessToken.EXTRA_TOKEN, token);
    }

    /**
     * Waits for HgActivity to finish and runs pause, stop and destroy on it before reading the
     * current user. It then polls the native lines for the login line built from that user. For
     * example, token t and uid x give nativeOnLoginFromHero(t, x).
     */
    private static String done(final ActivityController<HgActivity> hg) throws Exception {
        assertTrue(GameRun.idleUntil(new GameRun.Check() {
            public boolean holds() {
                return hg.get().isFinishing();
            }
        }));
        GameRun.closeIfFinishing(hg);
        LoginResponse u = AccountManager.getInstance().getCurrentUser();
        final String line = "nativeOnLoginFromHero(" + u.getAccessToken() + ", " + u.getUid() + ")";
        assertTrue(GameRun.idleUntil(new GameRun.Check() {
            public boolean holds() {
                return GameRun.nativeLines().contains(line);
            }
        }));
        return u.getUid();
    }

    /**
     * Closes the BindDialog that follows a guest login through its left button; login does not
     * finish until this dialog is answered.
     */
    private static void noMoreTips() throws Exception {
        GameRun.click(waitFor(BindDialog.class), R.id.txt_left);
    }

    private static void guest() throws Exception {
        GameRun.click(GameRun.dialog(), R.id.txt_tourist);
        noMoreTips();
    }

    /**
     * A cancel is proven in two ways: the WowActivity log line is present, and no native line
     * contains nativeOnLoginFromHero at all.
     */
    private static void assertCancelled() {
        assertTrue(GameRun.logged("WowActivity", "用户取消登录"));
        assertFalse(GameRun.nativeLines().toString().contains("nativeOnLoginFromHero"));
    }

    @Test
    public void guestLoginReachesTheGame() throws Exception {
        ActivityController<HgActivity> hg = openLogin();
        guest();
        done(hg);
    }

    @Test
    public void facebookLoginReachesTheGame() throws Exception {
        ActivityController<HgActivity> hg = openLogin();
        facebook(hg, "fb-1");
        done(hg);
    }

    // Google login, then the same platform again by its cached token without a sign-in screen.
    @Test
    public void googleLoginThenCachedTokenLogin() throws Exception {
        ActivityController<HgActivity> hg = openLogin();
        signIn(hg, R.id.txt_google, SignInActivity.class, GoogleSignInAccount.EXTRA_ID_TOKEN, "g-1");
        String uid = done(hg);
        // The second login relies on the Google token cached by the first, so clicking the button
        // alone must return the same uid.
        hg = openLogin();
        GameRun.click(GameRun.dialog(), R.id.txt_google);
        assertEquals(uid, done(hg));
        // No sign-in screen was asked for the second time, and the server counted only one
        // registration.
        assertNull(shadowOf(hg.get()).getNextStartedActivityForResult());
        assertEquals(1, run.server.registrations());
    }

    @Test
    public void backOnLoginScreenReportsCancel() throws Exception {
        ActivityController<HgActivity> hg = openLogin();
        // Back on the login dialog finishes HgActivity, and the game is told the login was
        // cancelled.
        GameRun.dialog().onBackPressed();
        GameRun.closeIfFinishing(hg);
        assertCancelled();
    }

    @Test
    public void initFailureToastsAndCancels() throws Exception {
        // With the server stopped, init fails before any dialog appears. HgActivity shows a toast
        // and finishes on its own.
        run.server.stop();
        final ActivityController<HgActivity> hg = start();
        assertTrue(GameRun.idleUntil(new GameRun.Check() {
            public boolean holds() {
                return hg.get().isFinishing();
            }
        }));
        GameRun.closeIfFinishing(hg);
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertCancelled();
    }

    @Test
    public void choiceAmongSeveralGuests() throws Exception {
        // Both guests are created for the device id set here, so the guest button opens
        // MoreTouristDialog to choose between them.
        Settings.Secure.putString(run.wow.getContentResolver(), Settings.Secure.ANDROID_ID, "dev-1");
        run.server.createGuest("dev-1");
        String second = run.server.createGuest("dev-1");
        ActivityController<HgActivity> hg = openLogin();
        GameRun.click(GameRun.dialog(), R.id.txt_tourist);
        // Clicking the third child of the dialog's inner layout must log in as the second guest,
        // whose uid is "u" followed by that guest's id.
        ViewGroup content = (ViewGroup) waitFor(MoreTouristDialog.class).findViewById(android.R.id.content);
        ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(2).performClick();
        noMoreTips();
        assertEquals("u" + second, done(hg));
    }

    // After a guest login, a new Facebook account offers to keep the guest; "yes" binds it.
    @Test
    public void newFacebookAccountKeepsTheGuest() throws Exception {
        ActivityController<HgActivity> hg = openLogin();
        guest();
        done(hg);
        hg = openLogin();
        facebook(hg, "fb-new");
        // The right button of SaveAccountDialog is the yes answer. Afterwards nothing is cached
        // under the current account key.
        GameRun.click(waitFor(SaveAccountDialog.class), R.id.txt_right);
        done(hg);
        assertNull(CacheUtil.getString(run.wow, AccountManager.getInstance().getAccountKey()));
    }

    // Logout drops the login; a refused cached token and clearData both bring the sign-in back.
    @Test
    public void logoutRefusedTokenAndClearData() throws Exception {
        ActivityController<HgActivity> hg = openLogin();
        facebook(hg, "fb-old");
        String uid = done(hg);
        // After logout the server also revokes the old token. The next login therefore needs a
        // fresh Facebook sign-in, and it yields a different uid.
        QDeliveryHelper.onFacebookLoginOut();
        assertFalse(AccountManager.getInstance().isLogin());
        run.server.revoke("fb-old");
        hg = openLogin();
        facebook(hg, "fb-2");
        assertFalse(uid.equals(done(hg)));
        // clearData drops the cached login, so the next login asks for the Facebook screen again;
        // signIn fails if that screen is not requested.
        SDKManager.clearData(run.wow);
        facebook(openLogin(), "fb-2");
    }

    // INIT switches a login button off and fills the help screen; call, fans page, agreement.
    @Test
    public void loginScreenAndHelpFollowTheServer() throws Exception {
        // The settings are written to a temp file and handed to the server before the login
        // starts. fb_login 0 hides the Facebook button. helpInfo gives a phone number but no
        // email, so the email row is gone.
        File f = File.createTempFile("hgserver", ".json");
        Files.write(f.toPath(), ("{\"control\":{\"qk_login\":1,\"fb_login\":0,\"google_login\":1},"
                + "\"helpInfo\":{\"tel\":\"+1-5\",\"facebook\":\"https://fans.example/p\"}}").getBytes("UTF-8"));
        run.server.setSettings(f);
        f.delete();
        ActivityController<HgActivity> hg = openLogin();
        Dialog login = GameRun.dialog();
        assertEquals(View.GONE, login.findViewById(R.id.txt_facebook).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.txt_google).getVisibility());
        GameRun.click(login, R.id.txt_help);
        Dialog help = waitFor(HelpSupportDialog.class);
        assertEquals("+1-5", ((TextView) help.findViewById(R.id.txt_custom_phone)).getText().toString());
        assertEquals(View.GONE, help.findViewById(R.id.layout_email).getVisibility());
        // Without CALL_PHONE the first click only opens the dialer. Once the permission is
        // granted, the same click places a call to the configured number.
        GameRun.click(help, R.id.layout_phone);
        assertEquals(Intent.ACTION_DIAL, shadowOf(hg.get()).getNextStartedActivity().getAction());
        shadowOf(run.wow.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        GameRun.click(help, R.id.layout_phone);
        Intent call = shadowOf(hg.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:+1-5", call.getDataString());
        GameRun.click(help, R.id.layout_fans);
        Intent view = shadowOf(hg.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://fans.example/p", view.getDataString());
        // The agreement link on the login dialog is a ClickableSpan inside the text, so the test
        // clicks its first span directly to open ProtocolDialog.
        TextView agreement = (TextView) login.findViewById(R.id.txt_user_agreement);
        Spanned text = (Spanned) agreement.getText();
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(agreement);
        waitFor(ProtocolDialog.class);
    }
}
