package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

/** The MX home: the watchlist editor moves, marks and deletes symbols, each market lists its members (a ticket's watchlist button takes its contract off the Derivatives Watchlist and back), the list scrolls to its last row, the magnifier's search opens a stock's quote and its news. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class MxHomeWatchlistTest {

    @Test
    public void mxEditorMovesAndDeletesSymbolsMarketsListTheirMembersAndASearchedStocksNewsTabListsItsNews() throws Exception {
        System.setProperty("standin.tickMillis", "600000"); // the data file's prices stay put
        AppRun run = AppRun.withServer();
        try {
            Activity mx = run.launch("MX", 20000);
            AppRun.idle(3000);
            aTouchOnAPagesEmptyPartStaysOnIt(mx);
            modeCGivesTallerRowsWithoutPrice(mx);
            AppRun.tapId(mx, "btnEdit", 0, 2500);
            assertTrue(AppRun.texts(mx).toString(), AppRun.texts(mx).contains("Edit"));
            List<String> rows = editorRows(mx);
            drag(mx, rows.indexOf("CHINA MOBILE"), rows.indexOf("HSBC HOLDINGS"));
            assertEquals(Arrays.asList("CHINA MOBILE", "TENCENT", "HSBC HOLDINGS", "AIA"), editorRows(mx).subList(0, 4));
            AppRun.tapId(mx, "lblName", editorRows(mx).indexOf("TENCENT") - editorRows(mx).size(), 1500); // the editor's rows come last
            assertEquals("the selected row's mark", Arrays.asList("th_img_btn_click_disable_n", "th_img_btn_click_enable_n",
                    "th_img_btn_click_disable_n", "th_img_btn_click_disable_n"), checkMarks(mx).subList(0, 4));
            AppRun.tap(mx, "Delete", 2500); // the button's label
            assertEquals("the move stays", Arrays.asList("CHINA MOBILE", "HSBC HOLDINGS", "AIA"), editorRows(mx).subList(0, 3));
            AppRun.tapId(mx, "btnCommit", 0, 2500);
            List<String> home = AppRun.texts(mx);
            assertTrue(home.toString(), !home.contains("Edit") && !home.contains("TENCENT")
                    && home.indexOf("CHINA MOBILE") < home.indexOf("HSBC HOLDINGS") && home.indexOf("HSBC HOLDINGS") < home.indexOf("AIA"));
            eachMarketListsItsMembers(mx);
            theListScrollsToItsLastRow(mx);
            AppRun.tapId(mx, "btnSearch", 0, 2500);
            AppRun.tapId(mx, "btn_Close", 0, 1500); // the pad closed, the search box brings it back
            AppRun.tapId(mx, "viewSearch", 0, 1500);
            AppRun.edits(AppRun.byId(mx.getWindow().getDecorView(), "numPadView").get(0)).get(0).setText("TENC");
            AppRun.idle(1500);
            assertTrue(AppRun.texts(mx).toString(), AppRun.resultsInView(mx).contains("TENCENT"));
            AppRun.tapId(mx, "lbl_Name", 0, 3000); // the result opens the stock's quote page
            aStocksNewsTabListsItsHeadlines(mx);
        } finally {
            run.stop();
        }
    }

    /** A finger on the quote page's name strip, where the home's Edit lies beneath, leaves the quote page as it is. */
    private static void aTouchOnAPagesEmptyPartStaysOnIt(Activity mx) throws Exception {
        AppRun.tap(mx, "HSBC HOLDINGS", 2500);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "Prev. Close"));
        AppRun.finger(AppRun.byId(mx.getWindow().getDecorView(), "btnEdit").get(0), 1500);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "Prev. Close") && !AppRun.texts(mx).contains("Select All"));
        List<View> main = AppRun.byType(mx.getWindow().getDecorView(), TextView.class);
        main.removeIf(v -> !((TextView) v).getText().toString().equals("Main"));
        AppRun.tap(main.get(main.size() - 1), 2500); // the menu's (the home's title lies beneath the page)
        AppRun.frames(mx);
    }

    /** The header's mode button: C's rows drop the price as its header does, 1.5 rows tall; A gives them back. */
    private static void modeCGivesTallerRowsWithoutPrice(Activity mx) throws Exception {
        AppRun.tapId(mx, "btnMode", 0, 1500);
        AppRun.tapId(mx, "btnModeC", 0, 2500);
        List<String> home = AppRun.texts(mx);
        assertTrue(home.toString(), home.contains("HSBC HOLDINGS") && !home.contains("Price") && !home.contains("62.850"));
        float dp = mx.getResources().getDisplayMetrics().density;
        assertEquals(Math.round(66 * dp), ((View) AppRun.byText(mx, "HSBC HOLDINGS").getParent()).getHeight());
        AppRun.tapId(mx, "btnMode", 0, 1500);
        AppRun.tapId(mx, "btnModeA", 0, 2500);
        assertTrue(AppRun.texts(mx).toString(), AppRun.texts(mx).containsAll(Arrays.asList("Price", "62.850")));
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

    /** The pictures of the editor's rows' check boxes, in order. */
    static List<String> checkMarks(Activity mx) {
        List<String> marks = new java.util.ArrayList<>();
        for (View v : AppRun.byId(editor(mx), "imgCheckBox"))
            marks.add(mx.getResources().getResourceEntryName(Shadows.shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId()));
        return marks;
    }

    /** Fingers drawn up the home's list bring up its last row (S&P 500 ETF), whole on the screen. */
    private static void theListScrollsToItsLastRow(Activity mx) throws InterruptedException {
        assertTrue(AppRun.texts(mx).toString(), !AppRun.texts(mx).contains("S&P 500 ETF"));
        View screen = mx.getWindow().getDecorView();
        for (int i = 0; i < 3; i++)
            AppRun.stroke(mx, screen.getWidth() / 2f, screen.getHeight() * 0.8f, screen.getWidth() / 2f, screen.getHeight() * 0.2f);
        View last = AppRun.byText(mx, "S&P 500 ETF");
        assertTrue(AppRun.texts(mx).toString(), last != null);
        int[] at = new int[2];
        last.getLocationOnScreen(at);
        assertTrue("the last row at " + at[1], at[1] > 0 && at[1] + last.getHeight() <= screen.getHeight());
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
        AppRun.stroke(mx, x, a[1] + handle.getHeight() / 2f, x, b[1] + onto.getHeight() / 2f);
    }

    /** Each market of the selector (its last ones reached by a swipe along it) lists the stand-in's members of that market. */
    private static void eachMarketListsItsMembers(Activity mx) throws Exception {
        String[][] markets = { { "Equity US", "APPLE" }, { "Equity A+H", "CCB A" }, { "Derivatives Watchlist", "HSIF7" } };
        View selector = AppRun.byId(mx.getWindow().getDecorView(), "viewMarketSel").get(0);
        int[] at = new int[2];
        selector.getLocationOnScreen(at);
        for (String[] market : markets) {
            if (market[0].equals("Equity A+H"))
                AppRun.stroke(mx, at[0] + selector.getWidth() - 10, at[1] + selector.getHeight() / 2f, at[0] + 10, at[1] + selector.getHeight() / 2f);
            int[] entry = new int[2];
            AppRun.byText(mx, market[0]).getLocationOnScreen(entry);
            assertTrue(market[0] + " at " + entry[0], entry[0] >= at[0] && entry[0] < at[0] + selector.getWidth());
            AppRun.frames(mx);
            AppRun.tap(mx, market[0], 2500);
            List<String> rows = AppRun.texts(mx);
            assertTrue(market[0] + ": " + rows, rows.contains(market[1]) && !rows.contains("HSBC HOLDINGS"));
        }
        aTicketsWatchlistButtonTakesItsContractOffTheListAndBack(mx);
        AppRun.stroke(mx, at[0] + 10, at[1] + selector.getHeight() / 2f, at[0] + selector.getWidth() - 10, at[1] + selector.getHeight() / 2f);
        AppRun.frames(mx);
        AppRun.tap(mx, "All", 2500);
    }

    /** HSIF7's row opens its ticket (after the login), whose watchlist button takes it off the Derivatives Watchlist; a searched ticket's puts it back. */
    private static void aTicketsWatchlistButtonTakesItsContractOffTheListAndBack(Activity mx) throws Exception {
        assertEquals("the Derivatives Watchlist", Arrays.asList("HSIF7", "MHIF7", "HSIZ6"), futuresCodes(mx));
        AppRun.login(mx, "HSI FUTURES JAN", "demo", "demo123");
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "B 17904.00") && watchlistIcon(mx).equals("th_img_btn_search_remove_top"));
        AppRun.tapId(mx, "btn_Watchlist", -1, 0);
        assertTrue("the icon once HSIF7 is off: " + watchlistIcon(mx), AppRun.until(() -> watchlistIcon(mx).equals("th_img_btn_search_add_top")));
        AppRun.tapId(mx, "btnBack", -1, 0);
        AppRun.until(() -> futuresCodes(mx).equals(Arrays.asList("MHIF7", "HSIZ6")));
        assertEquals("the list without HSIF7", Arrays.asList("MHIF7", "HSIZ6"), futuresCodes(mx));
        AppRun.search(mx, "HSIF7");
        assertTrue("the searched ticket offers to add it: " + watchlistIcon(mx), AppRun.until(() -> watchlistIcon(mx).equals("th_img_btn_search_add_top")));
        AppRun.tapId(mx, "btn_Watchlist", -1, 0);
        assertTrue("the icon once HSIF7 is on: " + watchlistIcon(mx), AppRun.until(() -> watchlistIcon(mx).equals("th_img_btn_search_remove_top")));
        AppRun.tapId(mx, "btnBack", -1, 0);
        AppRun.until(() -> futuresCodes(mx).equals(Arrays.asList("MHIF7", "HSIZ6", "HSIF7")));
        assertEquals("the list with HSIF7 again", Arrays.asList("MHIF7", "HSIZ6", "HSIF7"), futuresCodes(mx));
    }

    /** The picture on the shown ticket's watchlist button, or "none" without a ticket. */
    private static String watchlistIcon(Activity mx) {
        List<View> button = AppRun.byId(mx.getWindow().getDecorView(), "btn_Watchlist");
        android.graphics.drawable.Drawable icon = button.isEmpty() ? null : ((ImageView) button.get(0)).getDrawable();
        return icon == null ? "none" : mx.getResources().getResourceEntryName(Shadows.shadowOf(icon).getCreatedFromResId());
    }

    /** The futures codes the screen shows, in order (the home's rows once no ticket lies over them). */
    private static List<String> futuresCodes(Activity mx) {
        List<String> codes = new java.util.ArrayList<>(AppRun.texts(mx));
        codes.removeIf(t -> !t.matches("(HSI|MHI)[A-Z]\\d"));
        return codes;
    }

    /** The quote page's News tab lists the stock's own headlines; a tap opens the story. */
    private static void aStocksNewsTabListsItsHeadlines(Activity mx) throws Exception {
        AppRun.tap(mx, "News", 3000); // the quote page's tab (the menu's News comes later)
        List<String> news = AppRun.texts(mx);
        assertTrue(news.toString(), news.stream().anyMatch(t -> t.contains("TENCENT (00700) rises 0.76% to 371.200"))
                && news.stream().noneMatch(t -> t.contains("HSBC HOLDINGS (00005) rises")));
        AppRun.tap(mx, AppRun.textWith(mx, "TENCENT (00700) rises"), 3000);
        assertTrue(AppRun.texts(mx).toString(), AppRun.texts(mx).stream().anyMatch(t -> t.startsWith("TENCENT opened at 369.000")));
    }
}
