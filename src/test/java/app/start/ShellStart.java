package app.start;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import java.util.List;

import org.junit.After;
import org.junit.Before;

/**
 * Base of the shell start tests (one class per shell, each in its own JVM as the app's own
 * process): the stand-in server with fixed prices, the launcher's hand-off to a shell, its texts.
 */
public abstract class ShellStart {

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

    /** The shell's texts once it shows a text holding each part waited for (at most 20 s each). */
    protected List<String> shows(String shell, Class<?> expected, String... waited) throws Exception {
        Activity screen = run.launch(shell, 20000);
        assertEquals(expected, screen == null ? null : screen.getClass());
        for (String part : waited)
            AppRun.until(() -> AppRun.shown(screen).toString().contains(part));
        return AppRun.texts(screen);
    }
}
