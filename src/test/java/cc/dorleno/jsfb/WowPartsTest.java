/*
 * Checks the parts of Wow the game calls directly: the in-game web view, the browser and the
 * Facebook like through WowFbView. It also covers local notices through AlarmManager and
 * WowAlarmManager.AlarmReceiver, and the analytics calls. The static Wow methods act on run.wow
 * and post their work, so tests idle the main looper before looking at views. assertRect compares
 * the margins and size as one string, so a failure shows all four values together. fireLast checks
 * the newest alarm and then fires it by handing its saved intent to the receiver.
 */
package cc.dorleno.jsfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import com.facebook.FacebookActivity;
import com.facebook.share.internal.LikeDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNotificationManager;

import java.util.List;

public class WowPartsTest extends GameTest {

    private static void assertRect(View v, int left, int top, int width, int height) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) v.getLayoutParams();
        assertEquals(left + "," + top + "," + width + "," + height,
                lp.leftMargin + "," + lp.topMargin + "," + lp.width + "," + lp.height);
    }

    // Open hidden, finish loading, show, move, hide, close back to the game view.
    @Test
    public void webViewOpensShowsMovesAndCloses() {
        // The page opens at left 10, top 20, width 300 and height 200. It stays GONE until
        // setWebViewVisible is called.
        Wow.openIngameURL("https://web.example/a", 10, 20, 300, 200);
        GameRun.idle();
        WowWebView web = run.wow.m_webView;
        assertSame(web, run.wow.m_webLayout.getChildAt(0));
        assertRect(web, 10, 20, 300, 200);
        assertEquals("https://web.example/a", shadowOf(web).getLastLoadedUrl());
        assertEquals(View.GONE, web.getVisibility());
        assertFalse(Wow.isWebViewDidFinishLoad());
        // The load flag turns true only when the WebViewClient reports the page finished.
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://web.example/a");
        assertTrue(Wow.isWebViewDidFinishLoad());
        Wow.setWebViewVisible(true);
        Wow.setWebViewFrameRect(5, 6, 70, 80);
        GameRun.idle();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertRect(web, 5, 6, 70, 80);
        Wow.setWebViewVisible(false);
        GameRun.idle();
        assertEquals(View.GONE, web.getVisibility());
        // Hiding the view leaves the surface view without focus. Closing then removes the web
        // view, clears the load flag and gives focus back to the game view.
        assertFalse(run.wow.getSurfaceView().hasFocus());
        Wow.closeIngameURL();
        GameRun.idle();
        assertNull(run.wow.m_webView);
        assertEquals(0, run.wow.m_webLayout.getChildCount());
        assertFalse(Wow.isWebViewDidFinishLoad());
        assertTrue(run.wow.getSurfaceView().hasFocus());
    }

    @Test
    public void openUrlStartsTheBrowser() {
        Wow.openUrl("https://news.example/");
        Intent it = shadowOf(run.wow).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals(Uri.parse("https://news.example/"), it.getData());
    }

    /**
     * Starts a like through QDeliveryHelper and opens the WowFbView that Wow asked for. It checks
     * that WowFbView requests FacebookActivity with LikeDialog's request code and the page as the
     * object. It then answers with the given code and data; both answers must finish WowFbView.
     */
    private WowFbView answerLike(int code, Intent data) {
        QDeliveryHelper.facebookLike();
        WowFbView fb = GameRun.startNext(run.wow, WowFbView.class).get();
        ShadowActivity.IntentForResult asked = shadowOf(fb).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), asked.intent.getComponent().getClassName());
        assertEquals(LikeDialog.REQUEST_CODE, asked.requestCode);
        assertEquals("https://fbpage.example/", asked.intent.getStringExtra(LikeDialog.EXTRA_OBJECT_ID));
        assertEquals("page", asked.intent.getStringExtra(LikeDialog.EXTRA_OBJECT_TYPE));
        shadowOf(fb).receiveResult(asked.intent, code, data);
        GameRun.idle();
        assertTrue(fb.isFinishing());
        return fb;
    }

    // A like on the game's page reaches the game.
    @Test
    public void likeReachesTheGame() {
        // A result whose completionGesture is "like" sends nativeHasLiked to the game.
        answerLike(Activity.RESULT_OK, new Intent().putExtra("completionGesture", "like").putExtra("like_count", 7));
        assertTrue(GameRun.nativeLines().contains("nativeHasLiked()"));
    }

    @Test
    public void likeCancelFinishesWithoutLike() {
        answerLike(Activity.RESULT_CANCELED, null);
        assertFalse(GameRun.logged("game", "nativeHasLiked"));
    }

    private List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) run.wow.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    private ShadowNotificationManager notices() {
        return shadowOf((NotificationManager) run.wow.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /**
     * Takes the newest alarm and checks its repeat interval. It also checks the alarm fires delta
     * seconds from now, give or take 5 s; delta 60 means about now plus 60000 ms.
     */
    private ShadowAlarmManager.ScheduledAlarm fireLast(long interval, long delta) {
        List<ShadowAlarmManager.ScheduledAlarm> all = alarms();
        ShadowAlarmManager.ScheduledAlarm a = all.get(all.size() - 1);
        assertEquals(interval, a.interval);
        assertTrue(Math.abs(a.triggerAtTime - System.currentTimeMillis() - delta * 1000) < 5000);
        new WowAlarmManager.AlarmReceiver().onReceive(run.wow, shadowOf(a.operation).getSavedIntent());
        return a;
    }

    // A one-time notice fires with its title and text and opens the game.
    @Test
    public void onceNotifyShowsAndOpensTheGame() {
        // The arguments are title, text, delay in seconds, key and repeat time in ms. Key "7"
        // becomes notification id 7, and a repeat of 0 gives a one-time alarm.
        Wow.addNotify("Energy", "Full", 60, "7", 0);
        assertEquals(1, alarms().size());
        fireLast(0, 60);
        Notification n = notices().getNotification(7);
        assertEquals("Energy", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("Full", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(Wow.class.getName(), open.getComponent().getClassName());
    }

    // A repeating notice repeats every repeatTime ms; removeNotify cancels its alarm and notice only.
    @Test
    public void repeatingNotifyIsRemovedByKey() {
        Wow.addNotify("Energy", "Full", 60, "7", 0);
        Wow.addNotify("Boss", "Back", 120, "8", 3600000);
        fireLast(3600000, 120);
        assertEquals(1, notices().size());
        // Removing key 8 leaves one alarm, the one-time alarm of key 7 with interval 0. The one
        // shown notice, key 8's, is gone.
        Wow.removeNotify("8");
        assertEquals(1, alarms().size());
        assertEquals(0, alarms().get(0).interval);
        assertEquals(0, notices().size());
    }

    // Each analytics call reaches its service with its values.
    @Test
    public void analyticsReachTheirServices() {
        QDeliveryHelper.AppsFlyerEvent("lvl_up");
        QDeliveryHelper.FirebaseEvent("tutorial_done");
        QDeliveryHelper.FacebookEvent("Boss_killed");
        // The amount 499 is in cents: the last AppsFlyer line is the purchase event with
        // af_revenue 4.99 in USD.
        QDeliveryHelper.AppsFlyerPaymentPay(499);
        // A plain AppsFlyer event arrives with af_event_end=1 added to its values.
        assertTrue(GameRun.logged("AppsFlyer", "trackEvent lvl_up {af_event_end=1}"));
        assertTrue(GameRun.logged("Firebase", "logEvent tutorial_done"));
        assertTrue(GameRun.logged("FacebookAppEvents", "logEvent Boss_killed"));
        List<String> af = GameRun.messages("AppsFlyer");
        String pay = af.get(af.size() - 1);
        assertTrue(pay, pay.startsWith("trackEvent af_purchase {") && pay.contains("af_revenue=4.99")
                && pay.contains("af_currency=USD"));
    }
}
