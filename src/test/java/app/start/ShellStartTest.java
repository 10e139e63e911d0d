package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each shell is reached from the launcher and shows the stand-in's quotes on its first screen. */
@RunWith(RobolectricTestRunner.class)
public class ShellStartTest {

    private AppRun run;

    @Before
    public void startServer() throws Exception {
        System.setProperty("standin.tickMillis", "600000"); // the data file's prices stay put
        run = AppRun.withServer();
    }

    @After
    public void stopServer() {
        run.stop();
    }

    private List<String> shows(String shell, Class<?> expected) throws Exception {
        Activity screen = run.launch(shell, 20000);
        assertEquals(expected, screen == null ? null : screen.getClass());
        AppRun.idle(3000);
        return AppRun.texts(screen);
    }

    @Test
    public void mxShellOpensMainWithTheWatchlist() throws Exception {
        List<String> texts = shows("MX", app.ui.main.MainActivity.class);
        assertTrue(texts.toString(), texts.contains("Main") && texts.contains("Info Connected"));
        assertTrue(texts.toString(), texts.contains("HSBC HOLDINGS") && texts.contains("62.850"));
    }

    @Test
    public void tcShellOpensHomeWithTheWatchlist() throws Exception {
        List<String> texts = shows("TC", com.taltelin.mobilecore.tcuicore.RootTCViewCtrl.class);
        assertTrue(texts.toString(), texts.contains("Info Connected"));
        assertTrue(texts.toString(), texts.contains("HSBC HOLDINGS") && texts.contains("62.850"));
    }
}
