package app.start;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): starts the stand-in server, launches the app's splash under
 * Robolectric, follows the hand-off to the shell chosen by -Dshell (MX, TC or WS; TC when unset),
 * prints what the screen shows and saves a picture of it in target/start-SHELL.png.
 * Run only by name: mvn test -Dtest=StartApp -Dshell=MX
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartApp {

    @Test
    public void start() throws Exception {
        String shell = System.getProperty("shell", "TC").toUpperCase();
        String qualifiers = System.getProperty("qualifiers", shell.equals("WS") ? "w800dp-h1280dp" : null);
        if (qualifiers != null)
            org.robolectric.RuntimeEnvironment.setQualifiers(qualifiers);
        AppRun run = AppRun.withServer();
        try {
            Activity screen = run.launch(shell, 20000);
            assertNotNull("the splash handed off to no shell", screen);
            AppRun.idle(Long.getLong("wait", 3000L));
            System.out.println("=== " + screen.getClass().getName() + " (" + shell + ")");
            for (String text : AppRun.texts(screen))
                System.out.println("  " + text);
            File png = new File("target/start-" + shell + ".png");
            System.out.println(AppRun.savePng(screen, png) ? "=== picture: " + png : "=== no picture here");
        } finally {
            run.stop();
        }
    }
}
