package cc.dorleno.jsfb;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, as Android would start the app: the account server stand-in, then WowApplication
 * and Wow through create, start and resume; prints what the app logged and the native lines.
 * Run: mvn -B -ntp test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        ShadowLog.stream = System.out;
        GameRun run = new GameRun();
        System.out.println("account server stand-in at " + run.server.baseUrl());
        System.out.println("Wow created, started and resumed");
        run.stop();
    }
}
