/*
 * Robolectric tests that drive the account flows through the screens. open starts HgActivity for a
 * login or bind request, click waits for a view in any showing dialog and taps it, and answer
 * replies with a token to the platform screen that was started for result. until polls through
 * GameRun until a toast, the game's lines or a dialog text holds the expected words, and fails
 * with those words as the message.
 */
package cc.dorleno.jsfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.misaza.global.HgActivity;
import com.misaza.global.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class BindTest extends GameTest {

    private static final String FB = AccessToken.EXTRA_TOKEN;
    private static final String LOGIN = "nativeOnLoginFromHero(";

    private static View view(int id) {
        View v = null;
        // Scans every shown dialog. When several showing dialogs hold the id, the last one in
        // shown order wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && d.findViewById(id) != null) {
                v = d.findViewById(id);
            }
        }
        return v;
    }

    /** id 0: the latest toast, -1: the game's lines, else a showing dialog's text view. */
    private static String text(int id) {
        // String concatenation turns a missing view into "null", so contains checks on it simply
        // fail.
        return "" + (id == 0 ? ShadowToast.getTextOfLatestToast() : id < 0 ? GameRun.nativeLines()
                : view(id) == null ? null : ((TextView) view(id)).getText());
    }

    /** Waits until text(id) holds s, or for a null s until the view shows. */
    private static void until(final int id, final String s) throws Exception {
        assertTrue(s, GameRun.idleUntil(new GameRun.Check() {
            public boolean holds() {
                return s == null ? view(id) != null : text(id).contains(s);
            }
        }));
    }

    private static void click(int id) throws Exception {
        until(id, null);
        view(id).performClick();
        GameRun.idle();
    }

    private ActivityController<HgActivity> open(boolean login) {
        if (login) {
            QDeliveryHelper.doHeroLogin();
        } else {
            QDeliveryHelper.doHeroBind();
        }
        // Starts the next activity through the shared run field from GameTest, as an HgActivity
        // controller.
        return GameRun.startNext(run.wow, HgActivity.class);
    }

    private ActivityController<HgActivity> guest(int button) throws Exception {
        ActivityController<HgActivity> hg = open(true);
        click(R.id.txt_tourist);
        // button is txt_left or txt_right on the dialog shown after the tourist login.
        click(button);
        return hg;
    }

    /** The platform screen started for result answers OK with the token; gives its class. */
    private static String answer(ActivityController<HgActivity> hg, String key, String token) {
        Activity a = hg.get();
        // Takes the next activity that HgActivity started for result, so answer must be called
        // after the tap that launches the platform login.
        Intent i = shadowOf(a).getNextStartedActivityForResult().intent;
        shadowOf(a).receiveResult(i, Activity.RESULT_OK, new Intent().putExtra(key, token));
        GameRun.idle();
        return i.getComponent().getClassName();
    }

    @Test
    public void bindFromTheGame() throws Exception {
        // Declines with txt_left after a tourist login, then opens the bind screen and binds FB
        // and then Google. Each row must turn to Bound, with the token as the nickname.
        GameRun.closeIfFinishing(guest(R.id.txt_left));
        ActivityController<HgActivity> hg = open(false);
        until(R.id.txt_isRelation_fb, "Tap to bind");
        assertEquals("Tap to bind", text(R.id.txt_isRelation_google));
        click(R.id.layout_relate_fb);
        assertEquals(FacebookActivity.class.getName(), answer(hg, FB, "fb1"));
        until(R.id.txt_isRelation_fb, "Bound");
        assertEquals("fb1", text(R.id.txt_fb_nick));
        click(R.id.layout_relate_google);
        answer(hg, GoogleSignInAccount.EXTRA_ID_TOKEN, "g1");
        until(R.id.txt_isRelation_google, "Bound");
        assertEquals("g1", text(R.id.txt_google_nick));
    }

    @Test
    public void hintWithoutLoginAndNoMoreTipsRemembered() throws Exception {
        QDeliveryHelper.onFacebookLoginOut();
        // Without a login, the bind request finishes the activity straight away and shows a toast.
        assertTrue(open(false).get().isFinishing());
        assertEquals("Please log in first", text(0));
        GameRun.closeIfFinishing(guest(R.id.txt_left));
        until(-1, LOGIN);
        // The captured log is cleared before the second tourist login. That login, after the first
        // one declined with txt_left, ends with the success toast and no further tap, and the
        // game's lines again show the login call.
        ShadowLog.clear();
        ActivityController<HgActivity> hg = open(true);
        click(R.id.txt_tourist);
        until(0, "Login succeeded");
        GameRun.closeIfFinishing(hg);
        until(-1, LOGIN);
    }

    @Test
    public void goBindRefusesAnotherAccountsFacebook() throws Exception {
        ActivityController<HgActivity> hg = open(true);
        click(R.id.txt_facebook);
        answer(hg, FB, "fb1");
        until(0, "Login succeeded");
        GameRun.closeIfFinishing(hg);
        // After an FB login with fb1, a tourist who accepts with txt_right reaches the bind
        // screen. There, binding the same fb1 is refused, and the row stays unbound.
        hg = guest(R.id.txt_right);
        assertNull(view(R.id.txt_left));
        until(R.id.txt_isRelation_fb, "Tap to bind");
        click(R.id.layout_relate_fb);
        answer(hg, FB, "fb1");
        until(0, "This account is already bound to another account");
        assertEquals("Tap to bind", text(R.id.txt_isRelation_fb));
    }
}
