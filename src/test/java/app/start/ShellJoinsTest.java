package app.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The MX shell's joins: a bottom menu item opens its screen, a tab of that screen opens its page. */
@RunWith(RobolectricTestRunner.class)
public class ShellJoinsTest {

    private AppRun run;

    @After
    public void stop() {
        run.stop();
    }

    @Test
    public void mxMenuOpensInfoAndItsTabsSwitchPages() throws Exception {
        System.setProperty("standin.tickMillis", "600000");
        run = AppRun.withServer();
        Activity mx = run.launch("MX", 20000);
        AppRun.idle(3000);
        AppRun.tap(mx, "Equity Info", 500);
        assertTrue(AppRun.shown(mx).toString(), AppRun.shows(mx, "Equity A+H"));
        AppRun.tap(mx, "Equity A+H", 500);
        assertTrue(AppRun.shown(mx).toString(), AppRun.shows(mx, "CSI 300"));
    }
}
