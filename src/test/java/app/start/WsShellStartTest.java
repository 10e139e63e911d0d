package app.start;

import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The workspace shell from the launcher, on a tablet: the layout file's quote cell shows 00005. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class WsShellStartTest extends ShellStart {

    @Test
    public void workspaceShellOpensTheLayoutsQuoteCell() throws Exception {
        List<String> texts = shows("WS", app.res.RootActivity.class, "Quote", "HSBC HOLDINGS", "62.850");
        assertTrue(texts.toString(), texts.contains("Quote") && texts.contains("HSBC HOLDINGS"));
        assertTrue(texts.toString(), texts.contains("62.850"));
    }
}
