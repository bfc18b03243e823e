/*
 * Drives the dialog stack HgActivity shows for login. The help dialog opens over login, and the
 * agreement dialog opens over help. Each back or close button removes only the top dialog. Back on
 * the login dialog dismisses every dialog and finishes the activity. The shown helper searches all
 * dialogs Robolectric recorded, not just the latest, so a test can still reach a dialog that lies
 * under another.
 */
package cc.dorleno.jsfb;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import com.misaza.global.HgActivity;
import com.misaza.global.R;
import com.misaza.global.ui.dialog.HelpSupportDialog;
import com.misaza.global.ui.dialog.IndexDialog;
import com.misaza.global.ui.dialog.LoginDialog;
import com.misaza.global.ui.dialog.ProtocolDialog;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class DialogStackTest extends GameTest {

    /**
     * Returns the first recorded dialog of that type that is still showing, or null. Dismissed
     * dialogs stay in Robolectric's list, so isShowing filters them out.
     */
    private static Dialog shown(Class<?> type) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (type.isInstance(dialog) && dialog.isShowing()) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void overlayGoBackCloseFirstAndDismissAll() throws Exception {
        QDeliveryHelper.doHeroLogin();
        ActivityController<HgActivity> hg = GameRun.startNext(run.wow, HgActivity.class);
        // The login dialog appears only after the server's answers reach the main looper, so the
        // test polls instead of idling once.
        assertTrue(GameRun.idleUntil(new GameRun.Check() {
            public boolean holds() {
                return shown(LoginDialog.class) != null;
            }
        }));
        // The login screen opens with no IndexDialog showing.
        assertTrue(shown(IndexDialog.class) == null);
        Dialog login = shown(LoginDialog.class);
        GameRun.click(login, R.id.txt_help);
        Dialog help = shown(HelpSupportDialog.class);
        assertTrue(login.isShowing() && help != null);
        GameRun.click(help, R.id.img_back);
        assertFalse(help.isShowing());
        assertTrue(login.isShowing() && !hg.get().isFinishing());
        GameRun.click(login, R.id.txt_help);
        help = shown(HelpSupportDialog.class);
        ((HelpSupportDialog) help).onClick(help.findViewById(R.id.txt_user_agreement));
        Dialog protocol = shown(ProtocolDialog.class);
        GameRun.click(protocol, R.id.img_close);
        assertTrue(help.isShowing() && login.isShowing() && !protocol.isShowing());
        // Back on the bottom dialog also closes the help dialog above it and finishes HgActivity.
        // The idle call lets the posted dismissals run before the checks.
        login.onBackPressed();
        GameRun.idle();
        assertFalse(help.isShowing() || login.isShowing());
        assertTrue(hg.get().isFinishing());
    }
}
