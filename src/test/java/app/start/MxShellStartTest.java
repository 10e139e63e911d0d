/*
 * Starts the MX shell through ShellStart's shows and checks that Main opens with the connection
 * status and a watchlist quote row.
 */
package app.start;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The MX shell from the launcher: Main with the watchlist's quotes. */
@RunWith(RobolectricTestRunner.class)
public class MxShellStartTest extends ShellStart {

    @Test
    public void mxShellOpensMainWithTheWatchlist() throws Exception {
        // The same texts are asserted below, and each failure prints every text shown.
        List<String> texts = shows("MX", app.ui.main.MainActivity.class, "Main", "Info Connected", "HSBC HOLDINGS", "62.850");
        assertTrue(texts.toString(), texts.contains("Main") && texts.contains("Info Connected"));
        assertTrue(texts.toString(), texts.contains("HSBC HOLDINGS") && texts.contains("62.850"));
    }
}
