/*
 * Launches the TC shell through ShellStart.shows, waiting for the connection label, a price and a
 * headline, then checks each of them among the shell's texts.
 */
package app.start;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TC shell from the launcher: home with the watchlist's quotes and the news headlines. */
@RunWith(RobolectricTestRunner.class)
public class TcShellStartTest extends ShellStart {

    @Test
    public void tcShellOpensHomeWithTheWatchlistAndNews() throws Exception {
        List<String> texts = shows("TC", com.taltelin.mobilecore.tcuicore.RootTCViewCtrl.class, "Info Connected", "62.850", "HSBC HOLDINGS (00005) rises 0.88% to 62.850");
        assertTrue(texts.toString(), texts.contains("Info Connected"));
        assertTrue(texts.toString(), texts.contains("HSBC HOLDINGS") && texts.contains("62.850"));
        // The headline is matched by its ending, since the text holding it may carry more before
        // it.
        assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.endsWith("HSBC HOLDINGS (00005) rises 0.88% to 62.850")));
    }
}
