package app.start;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The TC shell from the launcher: home with the watchlist's quotes. */
@RunWith(RobolectricTestRunner.class)
public class TcShellStartTest extends ShellStart {

    @Test
    public void tcShellOpensHomeWithTheWatchlist() throws Exception {
        List<String> texts = shows("TC", com.taltelin.mobilecore.tcuicore.RootTCViewCtrl.class);
        assertTrue(texts.toString(), texts.contains("Info Connected"));
        assertTrue(texts.toString(), texts.contains("HSBC HOLDINGS") && texts.contains("62.850"));
    }
}
