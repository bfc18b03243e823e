package cc.dorleno.jsfb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cc.dorleno.jsfb.delivery.QDeliveryHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private GameRun run;

    @Before
    public void setUp() throws Exception {
        run = new GameRun();
    }

    @After
    public void tearDown() {
        run.stop();
    }

    @Test
    public void startReachesNativeInitAndServices() {
        assertTrue(GameRun.nativeLines().contains("nativeInitializeFinished()"));
        assertTrue(QDeliveryHelper.deliveryIsInited());
        assertTrue(GameRun.logged("HgSDK", "gameId=1"));
        assertTrue(GameRun.logged("AppsFlyer", "startTracking"));
        assertTrue(GameRun.logged("FacebookAppEvents", "App_launched"));
        assertTrue(GameRun.logged("AppIndex", "start"));
    }
}
