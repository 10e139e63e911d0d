package app.start;

import static app.start.NewsSearchWatchlistTest.textWith;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The MX home: the magnifier's search opens a stock's quote and its news; the watchlist editor moves and deletes symbols. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class MxHomeWatchlistTest {

    @Test
    public void mxEditorMovesAndDeletesSymbolsAndASearchedStocksNewsTabListsItsNews() throws Exception {
        System.setProperty("standin.tickMillis", "600000"); // the data file's prices stay put
        AppRun run = AppRun.withServer();
        try {
            Activity mx = run.launch("MX", 20000);
            AppRun.idle(3000);
            AppRun.tapId(mx, "btnEdit", 0, 2500);
            assertTrue(AppRun.texts(mx).toString(), AppRun.texts(mx).contains("Edit"));
            AppRun.tapId(mx, "lblName", editorRows(mx).indexOf("TENCENT") - editorRows(mx).size(), 1500); // the editor's rows come last
            AppRun.tapId(mx, "btnDelete", 0, 2500);
            List<String> rows = editorRows(mx);
            drag(mx, rows.indexOf("CHINA MOBILE"), rows.indexOf("HSBC HOLDINGS"));
            assertTrue(editorRows(mx).toString(), editorRows(mx).indexOf("CHINA MOBILE") == 0 && editorRows(mx).indexOf("HSBC HOLDINGS") == rows.indexOf("CHINA MOBILE"));
            AppRun.tapId(mx, "btnCommit", 0, 2500);
            List<String> home = AppRun.texts(mx);
            assertTrue(home.toString(), !home.contains("Edit") && !home.contains("TENCENT")
                    && home.indexOf("CHINA MOBILE") < home.indexOf("HSBC HOLDINGS") && home.indexOf("HSBC HOLDINGS") < home.indexOf("AIA"));
            AppRun.tapId(mx, "btnSearch", 0, 2500);
            AppRun.edits(AppRun.byId(mx.getWindow().getDecorView(), "numPadView").get(0)).get(0).setText("TENC");
            AppRun.idle(1500);
            assertTrue(AppRun.texts(mx).toString(), NewsSearchWatchlistTest.resultsInView(mx).contains("TENCENT"));
            AppRun.tapId(mx, "lbl_Name", 0, 3000); // the result opens the stock's quote page
            aStocksNewsTabListsItsHeadlines(mx);
        } finally {
            run.stop();
        }
    }

    /** The watchlist editor (above the home). */
    static View editor(Activity mx) {
        return (View) AppRun.byId(mx.getWindow().getDecorView(), "btnCommit").get(0).getParent().getParent();
    }

    /** The names of the watchlist editor's rows, in order. */
    static List<String> editorRows(Activity mx) {
        List<String> names = new java.util.ArrayList<>();
        for (View v : AppRun.byId(editor(mx), "lblName"))
            names.add(((TextView) v).getText().toString());
        return names;
    }

    /** A finger on the handle of the editor's row from, moved onto row to and let go there. */
    private static void drag(Activity mx, int from, int to) throws InterruptedException {
        View handle = AppRun.byId(editor(mx), "imgDrag").get(from);
        View onto = AppRun.byId(editor(mx), "lblName").get(to);
        int[] a = new int[2];
        int[] b = new int[2];
        handle.getLocationOnScreen(a);
        onto.getLocationOnScreen(b);
        float x = a[0] + handle.getWidth() / 2f;
        float y0 = a[1] + handle.getHeight() / 2f;
        float y1 = b[1] + onto.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        mx.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y0, 0));
        mx.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x, (y0 + y1) / 2, 0));
        mx.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y1, 0));
        AppRun.idle(1500);
    }

    /** The quote page's News tab lists the stock's own headlines; a tap opens the story. */
    private static void aStocksNewsTabListsItsHeadlines(Activity mx) throws Exception {
        AppRun.tap(mx, "News", 3000); // the quote page's tab (the menu's News comes later)
        List<String> news = AppRun.texts(mx);
        assertTrue(news.toString(), news.stream().anyMatch(t -> t.contains("TENCENT (00700) rises 0.76% to 371.200"))
                && news.stream().noneMatch(t -> t.contains("HSBC HOLDINGS (00005) rises")));
        AppRun.tap(mx, textWith(mx, "TENCENT (00700) rises"), 3000);
        assertTrue(AppRun.texts(mx).toString(), AppRun.texts(mx).stream().anyMatch(t -> t.startsWith("TENCENT opened at 369.000")));
    }
}
