package cc.dorleno.jsfb;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import com.misaza.global.account.AccountManager;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import stubs.AccountServer;

/**
 * Android's part of a run: the account server stand-in on 127.0.0.1, hg.server pointed at it,
 * Wow brought up through create, start and resume; then the game's and the user's part.
 */
public class GameRun {

    public static final File SETTINGS = new File("stubs/hgserver.json");

    public final AccountServer server;
    public final ActivityController<Wow> controller;
    public final Wow wow;

    public GameRun() throws Exception {
        server = AccountServer.start(SETTINGS);
        System.setProperty("hg.server", server.baseUrl());
        // An installed app is signed: the package gets a signing certificate, as Android gives it.
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("308201a130820109a003020102")};
        // A new app process starts with no SDK login.
        AccountManager.getInstance().setLoginResponse(null);
        controller = Robolectric.buildActivity(Wow.class).setup();
        wow = controller.get();
        idle();
    }

    public void stop() {
        System.clearProperty("hg.server");
        server.stop();
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the check holds (answers of the server arrive), 5 s at most. */
    public static boolean idleUntil(Check check) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (check.holds()) {
                return true;
            }
            Thread.sleep(10);
        }
        return false;
    }

    public interface Check {
        boolean holds();
    }

    /** Lines the native game stand-in printed. */
    public static List<String> nativeLines() {
        return messages("game");
    }

    public static List<String> messages(String tag) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            lines.add(item.msg);
        }
        return lines;
    }

    public static boolean logged(String tag, String part) {
        for (String line : messages(tag)) {
            if (line.contains(part)) {
                return true;
            }
        }
        return false;
    }

    /** Starts, as Android would, the activity that from started last. */
    public static <T extends Activity> ActivityController<T> startNext(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Android's part when an activity finished itself: pause, stop, destroy. */
    public static void closeIfFinishing(ActivityController<?> controller) {
        if (controller.get().isFinishing()) {
            controller.pause().stop().destroy();
        }
        idle();
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    public static void click(Dialog dialog, int id) {
        View view = dialog.findViewById(id);
        view.performClick();
        idle();
    }
}
