package app.start;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The workspace shell from the launcher, on a tablet: the layout file's quote cell shows 00005; its menu's Watchlist, each row's % change. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class WsShellStartTest extends ShellStart {

    @Test
    public void workspaceShellOpensTheLayoutsQuoteCell() throws Exception {
        List<String> texts = shows("WS", app.res.RootActivity.class, "Quote", "HSBC HOLDINGS", "62.850");
        assertTrue(texts.toString(), texts.contains("Quote") && texts.contains("HSBC HOLDINGS"));
        assertTrue(texts.toString(), texts.contains("62.850"));
        android.app.Activity ws = app.res.AppContext.currentActivity;
        AppRun.cellMenu(ws.getWindow().getDecorView(), null, "", "Watchlist", 0);
        assertTrue(AppRun.texts(ws).toString(), AppRun.shows(ws, "MICROSOFT", "416.100"));
        AppRun.onPage(ws, "-0.50%"); // MICROSOFT's row shows its % change
    }
}
