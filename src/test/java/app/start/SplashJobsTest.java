/*
 * Checks the MX splash's two welcome pages, shown on a first install and again when the server
 * offers a newer version than the install last saw, where an update page also opens in the
 * browser. start sets system properties for the server's tick period and offered version and saves
 * the seen version. It then launches with skipWelcome off, pages through Next and Start, and
 * follows the hand-off to the shell. stop clears the offered-version property and stops the run.
 */
package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.res.ViewIds;
import app.settings2.AppConfig;

/** The MX splash's welcome pages: once on a first install, again with the update of a newer server version. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class SplashJobsTest {

    /**
     * Replaced inside firstInstallSeesTheWelcomePagesOnceThenTheShell for its second launch.
     */
    private AppRun run;

    /** A fresh start of an install that last saw this version (null: a first install) against a server offering that one. */
    private void start(String seen, String offered) throws Exception {
        // A 600000 ms (10 minute) tick keeps prices still while the test runs.
        System.setProperty("standin.tickMillis", "600000");
        System.setProperty("standin.appVersion", offered);
        AppConfig.getInstance().setLatestVersion(seen);
        run = AppRun.withServer();
        run.skipWelcome = false;
        // launch returns null here because the splash stays on the welcome pages rather than
        // handing off within 6 s.
        assertNull(run.launch("MX", 6000));
        android.view.View title = AppRun.byText(run.splash, "Real-time quotes");
        assertTrue("the welcome page's title is on screen: " + AppRun.texts(run.splash), title.getGlobalVisibleRect(new android.graphics.Rect()));
        View dots = run.splash.findViewById(ViewIds.viewIndicator);
        // The marked dot draws 0xff997134 and the other 0xff333d49; Next swaps their order.
        assertEquals("the first page's dot marked", Arrays.asList(0xff997134, 0xff333d49), AppRun.drawnRoundColours(dots));
        AppRun.tap(run.splash, "Next", 1000);
        assertEquals("the second page's dot marked", Arrays.asList(0xff333d49, 0xff997134), AppRun.drawnRoundColours(dots));
        AppRun.tap(run.splash, "Start", 1000);
        assertNotNull(run.follow(15000));
    }

    @After
    public void stop() {
        System.clearProperty("standin.appVersion");
        run.stop();
    }

    @Test
    public void firstInstallSeesTheWelcomePagesOnceThenTheShell() throws Exception {
        start(null, "1.0");
        // Start records the offered version as the one seen, so the next start skips the welcome.
        assertEquals("1.0", AppConfig.getInstance().latestVersion);
        assertNull(Shadows.shadowOf(run.splash).getNextStartedActivity()); // no update offered
        run.stop();
        run = AppRun.withServer();
        run.skipWelcome = false;
        assertNotNull(run.launch("MX", 15000)); // the next start goes straight to the shell
    }

    @Test
    public void newerServerVersionOpensItsUpdatePage() throws Exception {
        start("1.0", "2.0");
        Intent view = Shadows.shadowOf(run.splash).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        // The update page is the server's /update on its HTTP port.
        assertTrue(view.getDataString(), view.getDataString().endsWith(run.server.httpPort() + "/update"));
        assertEquals("2.0", AppConfig.getInstance().latestVersion);
    }
}
