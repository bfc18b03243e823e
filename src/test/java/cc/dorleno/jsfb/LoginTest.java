package cc.dorleno.jsfb;

import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import com.misaza.global.HgActivity;
import com.misaza.global.R;
import com.misaza.global.ui.dialog.LoginDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private GameRun run;

    @Before
    public void setUp() throws Exception {
        run = new GameRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    private ActivityController<HgActivity> openLogin() throws Exception {
        QDeliveryHelper.doHeroLogin();
        ActivityController<HgActivity> hg = GameRun.startNext(run.wow, HgActivity.class);
        assertTrue(GameRun.idleUntil(new GameRun.Check() {
            public boolean holds() {
                return GameRun.dialog() instanceof LoginDialog;
            }
        }));
        return hg;
    }

    @Test
    public void guestLoginReachesTheGame() throws Exception {
        ActivityController<HgActivity> hg = openLogin();
        GameRun.click(GameRun.dialog(), R.id.txt_tourist);
        assertTrue(GameRun.idleUntil(new GameRun.Check() {
            public boolean holds() {
                return GameRun.dialog().findViewById(R.id.txt_left) != null;
            }
        }));
        GameRun.click(GameRun.dialog(), R.id.txt_left);
        GameRun.closeIfFinishing(hg);
        assertTrue(GameRun.idleUntil(new GameRun.Check() {
            public boolean holds() {
                return GameRun.logged("game", "nativeOnLoginFromHero(");
            }
        }));
        System.out.println(GameRun.nativeLines());
    }
}
