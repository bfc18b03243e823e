/*
 * Checks what the app has done once Wow is created, started and resumed, and how Wow answers the
 * game. It covers the delivery and analytics start lines, and the splash toast that
 * deliveryCloseLogo closes. It also covers background and foreground reports to native code, the
 * delivery bridge getters, and device facts. setImportance makes the shadow ActivityManager list
 * the app's process with a chosen importance, and that importance decides whether stopping Wow
 * counts as going to the background.
 */
package cc.dorleno.jsfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.Collections;

public class StartTest extends GameTest {

    @Test
    public void startShowsSplashInitsDeliveryAndSdk() {
        assertTrue(GameRun.nativeLines().contains("nativeInitializeFinished()"));
        assertTrue(QDeliveryHelper.deliveryIsInited());
        // The web layout and the layout that holds the surface view share one parent.
        assertEquals(run.wow.m_webLayout.getParent(), run.wow.getSurfaceView().getParent().getParent());
        assertTrue(GameRun.logged("HgSDK", "gameId=1"));
        assertTrue(GameRun.logged("AppsFlyer", "startTracking"));
        assertTrue(GameRun.logged("FacebookAppEvents", "App_launched"));
        assertTrue(GameRun.logged("AppIndex", "start"));
        // The splash toast is still up right after start; deliveryCloseLogo cancels it.
        assertFalse(shadowOf(ShadowToast.getLatestToast()).isCancelled());
        QDeliveryHelper.deliveryCloseLogo();
        assertTrue(shadowOf(ShadowToast.getLatestToast()).isCancelled());
    }

    @Test
    public void backgroundAndForegroundReachNative() {
        // With the process marked cached, stopping Wow reports the background. A stop while the
        // process is still in the foreground sends no such line, as stopInForegroundStaysInGame
        // shows.
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED);
        run.controller.pause().stop();
        assertTrue(GameRun.logged("AppIndex", "end"));
        assertTrue(GameRun.nativeLines().contains("nativeApplicationEnterBackground()"));
        setImportance(ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND);
        run.controller.restart().resume();
        assertTrue(GameRun.nativeLines().contains("nativeApplicationEnterForeground()"));
    }

    @Test
    public void stopInForegroundStaysInGame() {
        run.controller.pause().stop();
        assertFalse(GameRun.nativeLines().contains("nativeApplicationEnterBackground()"));
    }

    private void setImportance(int importance) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        info.processName = run.wow.getPackageName();
        info.importance = importance;
        shadowOf((ActivityManager) run.wow.getSystemService(Context.ACTIVITY_SERVICE))
                .setProcesses(Collections.singletonList(info));
    }

    @Test
    public void deliveryBridgeAnswersFromTheDelivery() {
        assertFalse(QDeliveryHelper.deliveryIsLoggedIn());
        QDeliveryHelper.deliveryLogin();
        assertTrue(QDeliveryHelper.deliveryIsLoggedIn());
        QDeliveryHelper.deliveryLogout();
        assertFalse(QDeliveryHelper.deliveryIsLoggedIn());
        QDeliveryHelper.deliveryGuestLogin();
        assertTrue(QDeliveryHelper.deliveryIsLoggedIn());
        // The native lines appear in call order, starting with the init line written during start.
        assertEquals("[nativeInitializeFinished(), nativeLoginFinished(), nativeLogoutFinished(), nativeLoginFinished()]",
                GameRun.nativeLines().toString());
        assertFalse(QDeliveryHelper.deliveryIsLogoDisplayed());
        QDeliveryHelper.deliveryDisplayLogo();
        assertTrue(QDeliveryHelper.deliveryIsLogoDisplayed());
        // The user id set on the application's delivery object is what the bridge returns.
        WowApplication.instance().delivery().setUserID("42");
        assertEquals("42", QDeliveryHelper.deliveryUserId());
        assertEquals("Default", QDeliveryHelper.deliveryName());
        assertFalse(QDeliveryHelper.deliveryIsHasGuestLogin() || QDeliveryHelper.deliveryIsHasForum()
                || QDeliveryHelper.deliveryIsHasPlatformCenter() || QDeliveryHelper.deliveryIsHasCustomerService()
                || QDeliveryHelper.deliveryIsForceRelogin());
        assertEquals("no delivery extend2", QDeliveryHelper.deliveryExtend2());
        // The address may be null, but when present it must not be loopback. isLoopback counts an
        // address it cannot resolve as loopback, so such a value also fails the test.
        String ip = QDeliveryHelper.getGPRSLocalIpAddress();
        assertTrue(ip == null || !isLoopback(ip));
    }

    private static boolean isLoopback(String ip) {
        try {
            return InetAddress.getByName(ip).isLoopbackAddress();
        } catch (Exception e) {
            return true;
        }
    }

    @Test
    public void deviceFacts() throws Exception {
        shadowOf(run.wow.getApplication()).grantPermissions(android.Manifest.permission.READ_PHONE_STATE);
        // With READ_PHONE_STATE granted, the UDID equals the build serial.
        assertEquals(Build.SERIAL, Wow.getDeviceUDID());
        assertEquals(Build.MODEL, Wow.getDeviceModel());
        assertEquals(Build.VERSION.RELEASE, Wow.getAndroidVersion());
        assertEquals("1.0.1", Wow.getApkVersion());
        assertTrue(Wow.getDeviceMemorySizeInMB() > 0);
        assertTrue(run.wow.isAppOnForeground());
        WifiManager wifi = (WifiManager) run.wow.getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setInetAddress(InetAddress.getByName("127.0.0.1"));
        shadowOf(wifi).setConnectionInfo(info);
        assertEquals("127.0.0.1", Wow.getWIFILocalIpAdress(run.wow));
    }
}
