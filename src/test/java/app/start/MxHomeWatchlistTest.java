package app.start;

import static app.start.NewsSearchWatchlistTest.containing;
import static app.start.NewsSearchWatchlistTest.tap;
import static app.start.NewsSearchWatchlistTest.tapId;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The MX home: the magnifier opens the symbol search, the watchlist editor deletes a symbol. */
@RunWith(RobolectricTestRunner.class)
public class MxHomeWatchlistTest {

    @Test
    public void mxMagnifierSearchesAndTheEditorDeletesTheSelectedSymbol() throws Exception {
        System.setProperty("standin.tickMillis", "600000"); // the data file's prices stay put
        AppRun run = AppRun.withServer();
        try {
            Activity mx = run.launch("MX", 20000);
            AppRun.idle(3000);
            tapId(mx, "btnSearch");
            ((android.widget.EditText) mx.findViewById(mx.getResources().getIdentifier("textview1", "id", mx.getPackageName()))).setText("TENC");
            AppRun.idle(1500);
            assertTrue(AppRun.texts(mx).toString(), AppRun.texts(mx).contains("00700.HK"));
            AppRun.tap(mx, "Main", 2500);
            tapId(mx, "btnEdit");
            assertTrue(AppRun.texts(mx).toString(), AppRun.texts(mx).contains("Edit"));
            ViewGroup editor = (ViewGroup) mx.findViewById(mx.getResources().getIdentifier("btnCommit", "id", mx.getPackageName())).getParent().getParent();
            tap(containing(editor, "TENCENT"));
            tapId(mx, "btnDelete");
            tapId(mx, "btnCommit");
            List<String> home = AppRun.texts(mx);
            assertTrue(home.toString(), !home.contains("Edit") && home.contains("HSBC HOLDINGS") && !home.contains("TENCENT"));
        } finally {
            run.stop();
        }
    }
}
