package cc.dorleno.jsfb;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each test runs on a freshly started app (see GameRun). */
@RunWith(RobolectricTestRunner.class)
public abstract class GameTest {

    protected GameRun run;

    @Before
    public void startGame() throws Exception {
        run = new GameRun();
    }

    @After
    public void stopGame() {
        run.stop();
    }
}
