package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustViewPager;

/** The workspace shell's screens from its start, on a tablet: quote, trade log, search, chart, watchlist, index constituents, broker list (the VN quote: WorkspaceVnTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class WorkspaceScreensTest {

    @Rule
    public final AppRun run = AppRun.on("WS");

    /** One start for all the jobs (the app's singletons live for the JVM). */
    @Test
    public void workspaceScreens() throws Exception {
        quoteCellShowsTypedCodesWithBrokerQueueAndRefusesAnUnknownOne();
        tradeLogAndChartTakeTheMenusSymbol();
        watchlistShowsItsSymbolsWithPrices();
        velnoTorListsTheIndexsConstituentsWithPrices();
        futuresCellsMenuOpensAgain();
        quotePadTypesACodeAndItsSearchKeyOpensTheSearch();
        brokerListListsTheStandInsBrokersAndOneOpensItsPage();
    }

    /** A quote page closed while it shows a quote keeps that quote's code, to show again when it opens. */
    @Test
    public void closedQuotePageKeepsItsCode() throws Exception {
        typeInQuote("700");
        assertTrue(cell().toString(), cellShows("TENCENT", "371.200"));
        app.quote.detail.QuoteHKFragment quote = (app.quote.detail.QuoteHKFragment) page().getTag();
        String shown = quote.quote.code;
        quote.onClose(true);
        assertEquals(shown, quote.pendingValue);
    }

    /** In the four-cell layout the lower right cell's chart: a finger on its symbol field opens the stock pad above the field, where there is room for it. */
    @Test
    public void lowerCellsChartPadOpensAboveItsSymbolField() throws Exception {
        AppRun.tap(byId(run.shell.getWindow().getDecorView(), "btn_Layout").get(0), 1000);
        AppRun.tap(byId(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btn_LayoutFour").get(0), 0);
        assertTrue(AppRun.until(() -> AppRun.byType(run.shell.getWindow().getDecorView(), CustViewPager.class).size() == 4));
        AppRun.cellMenu(lowerRightPage(), "Info", "", "Chart", 0);
        assertTrue(AppRun.texts(lowerRightPage()).toString(), AppRun.until(() -> AppRun.texts(lowerRightPage()).contains("Underlying Stock")));
        CustEditText symbol = (CustEditText) byId(lowerRightPage(), "txt_Symbol").get(0);
        AppRun.tap(symbol.editText, 1000);
        Dialog pad = ShadowDialog.getLatestDialog();
        assertTrue("the stock pad", pad.isShowing() && !byId(pad.getWindow().getDecorView(), "editTextStock").isEmpty());
        int[] field = new int[2];
        symbol.getLocationOnScreen(field);
        android.view.WindowManager.LayoutParams lp = pad.getWindow().getAttributes();
        assertEquals("the pad's window ends where the field begins (" + lp.y + "+" + lp.height + ")", field[1], lp.y + lp.height);
    }

    /** The four-cell layout's lower right cell's shown page. */
    private View lowerRightPage() {
        List<View> pagers = AppRun.byType(run.shell.getWindow().getDecorView(), CustViewPager.class);
        ViewGroup p = (ViewGroup) pagers.get(pagers.size() - 1);
        for (int i = 0; i < p.getChildCount(); i++)
            if (p.getChildAt(i).getLeft() == p.getScrollX())
                return p.getChildAt(i);
        return null;
    }

    private List<View> byId(View root, String name) {
        return AppRun.byId(root, name);
    }

    /** The first cell's shown page. */
    private View page() {
        View p = AppRun.byType(run.shell.getWindow().getDecorView(), CustViewPager.class).get(0);
        for (int i = 0; i < ((ViewGroup) p).getChildCount(); i++)
            if (((ViewGroup) p).getChildAt(i).getLeft() == p.getScrollX())
                return ((ViewGroup) p).getChildAt(i);
        return null;
    }

    /** The texts of the first cell's shown page. */
    private List<String> cell() {
        return AppRun.texts(page());
    }

    /** Whether the first cell's shown page shows all the texts within 20 s, the app run in short steps till then. */
    private boolean cellShows(String... t) throws InterruptedException {
        return AppRun.until(() -> cell().containsAll(java.util.Arrays.asList(t)));
    }

    private List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new ArrayList<>() : AppRun.texts(d.getWindow().getDecorView());
    }

    private void typeInQuote(String code) throws InterruptedException {
        CustEditText symbol = (CustEditText) byId(run.shell.getWindow().getDecorView(), "txt_Symbol").get(0);
        AppRun.tap(symbol.editText, 300);
        symbol.editText.setText(code);
        AppRun.tap(symbol.editText, 300); // the code typed shows where a finger reaches it
        symbol.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    private List<String> brokers(String id) {
        List<String> out = new ArrayList<>();
        for (View v : byId(run.shell.getWindow().getDecorView(), id))
            out.addAll(AppRun.texts(v));
        return out;
    }

    private void quoteCellShowsTypedCodesWithBrokerQueueAndRefusesAnUnknownOne() throws Exception {
        typeInQuote("700");
        assertTrue(cell().toString(), cellShows("TENCENT", "371.200"));
        assertTrue("Open/Prev. Close in its order" + cell(), java.util.Collections.indexOfSubList(cell(), java.util.Arrays.asList("Open/Prev. Close", "369.000", "368.400")) >= 0);
        assertEquals("TENCENT's bid queue", "[4367, 2766, 8966]", brokers("wsview_BkBidQ").toString());
        assertEquals("TENCENT's ask queue", "[8122, 7851]", brokers("wsview_BkAskQ").toString());
        // The order queues list its five levels a side, best first, with their sizes; the broker queues have a height.
        java.util.function.Function<String, String> levels = id -> AppRun.texts(byId(page(), id).get(0)).stream()
                .filter(t -> t.matches("\\d+\\.\\d{3}")).collect(java.util.stream.Collectors.toList()).toString();
        assertTrue(levels.apply("wsview_OrderBidQ"), AppRun.until(() -> levels.apply("wsview_OrderBidQ").equals("[371.000, 370.800, 370.600, 370.400, 370.200]")));
        assertEquals("TENCENT's ask levels", "[371.200, 371.400, 371.600, 371.800, 372.000]", levels.apply("wsview_OrderAskQ"));
        assertEquals("the best bid's size", "45.30K (", AppRun.texts(byId(page(), "wsview_OrderBidQ").get(0)).get(1));
        for (String id : new String[] {"wsview_BkBidQ", "wsview_BkAskQ"})
            assertTrue(id, byId(page(), id).get(0).getHeight() > 0);
        typeInQuote("941");
        assertTrue(cell().toString(), cellShows("CHINA MOBILE", "72.300"));
        assertEquals("CHINA MOBILE's bid queue", "[6414, 3059, 9008]", brokers("wsview_BkBidQ").toString());
        typeInQuote("99999");
        assertTrue(dialogTexts().toString(), AppRun.alerts(run.shell, "Symbol not found: 99999"));
        assertTrue(cell().toString(), cell().contains("CHINA MOBILE"));
        AppRun.back(ShadowDialog.getLatestDialog(), 500);
        // The cell menu with nothing typed keeps the code the quote's field moved the cell to.
        AppRun.cellMenu(page(), null, "", "Chart", 4000);
        assertTrue(cell().toString(), AppRun.until(() -> AppRun.webUrl(run.shell.getWindow().getDecorView(), "Sym=00941") != null) && cell().contains("CHINA MOBILE"));
        // An unknown code typed on the menu's pad says so; the cell keeps its quote.
        AppRun.cellMenu(page(), null, "99999", "Quote", 0);
        assertTrue(dialogTexts().toString(), AppRun.alerts(run.shell, "Symbol not found: 99999"));
        assertTrue(cell().toString(), cell().contains("CHINA MOBILE") && cell().contains("72.300"));
        AppRun.tap(run.shell, "OK", 500);
        // So does the trade log and the chart: each shows the code the cell showed.
        for (String screen : new String[] {"TLog", "Chart"}) {
            AppRun.cellMenu(page(), null, "99999", screen, 0);
            assertTrue(screen + dialogTexts(), AppRun.alerts(run.shell, "Symbol not found: 99999"));
            assertTrue(screen + cell(), cellShows("CHINA MOBILE"));
            AppRun.tap(run.shell, "OK", 500);
        }
    }

    /** The trade log's search button opens the stock search; the stand-in answers; a pick moves the cell. */
    private void searchFindsByNameAndCodeAndAPickMovesTheCell() throws Exception {
        for (View b : byId(run.shell.getWindow().getDecorView(), "btn_StockSearch")) {
            int[] at = new int[2];
            b.getLocationOnScreen(at);
            if (at[0] >= 0 && at[0] < 800) {
                AppRun.tap(b, 0);
                break;
            }
        }
        AppRun.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("the search window's width", run.shell.getWindow().getDecorView().getWidth(),
                ShadowDialog.getLatestDialog().getWindow().getDecorView().getWidth());
        searchFor("tencent");
        assertTrue(dialogTexts().toString(), AppRun.shows(run.shell, "Search results: 3", "TENCENT 400 PUT"));
        searchFor("T"); // one letter is not searched: the last answer stays
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Search results: 3") && dialogTexts().contains("TENCENT 400 PUT"));
        searchFor("941"); // one match: its row
        AppRun.shows(run.shell, "Search results: 1");
        View row = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "CHINA MOBILE");
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Search results: 1") && row != null);
        AppRun.tap(row, 0);
        assertTrue(cell().toString(), cellShows("CHINA MOBILE", "72.300"));
    }

    private void searchFor(String keyword) throws InterruptedException {
        CustEditText bar = (CustEditText) byId(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "view_SearchBar").get(0);
        AppRun.tap(bar.editText, 300);
        bar.editText.setText(keyword);
        AppRun.tap(bar.editText, 300); // the keyword typed shows where a finger reaches it
        bar.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.idle(1000);
    }

    private void tradeLogAndChartTakeTheMenusSymbol() throws Exception {
        AppRun.cellMenu(page(), null, "700", "TLog", 0);
        assertTrue(cell().toString(), cellShows("TENCENT", "371.200"));
        AppRun.until(() -> brokers("tLogView").size() >= 6); // the log's refresh timer runs on its own thread
        List<String> log = brokers("tLogView");
        assertTrue(log.toString(), log.size() >= 6 && log.contains("371.200"));
        View list = byId(run.shell.getWindow().getDecorView(), "tLogView").get(0);
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        for (int i = 0; i < 10 && !brokers("tLogView").contains("09:41"); i++) // swiped up to the log's last row: the day's first trade
            AppRun.stroke(run.shell, at[0] + 50, at[1] + list.getHeight() - 10, at[0] + 50, at[1] + 10);
        assertTrue(brokers("tLogView").toString(), brokers("tLogView").contains("09:41"));
        searchFindsByNameAndCodeAndAPickMovesTheCell();
        AppRun.cellMenu(page(), null, "5", "Chart", 0);
        assertTrue(cell().toString(), cellShows("HSBC HOLDINGS"));
        AppRun.until(() -> AppRun.webUrl(run.shell.getWindow().getDecorView(), "Sym=00005") != null);
        String chart = AppRun.webUrl(run.shell.getWindow().getDecorView(), "/WebChart/"); // the config names a web chart page: the chart shows it
        assertTrue(chart, chart != null && chart.startsWith("https://127.0.0.1:") && chart.contains("Sym=00005"));
        // Its settings: a finger on MA1 opens the pad, whose 2, 5 and ↵ make 25 the first moving average's period; the pad closes.
        AppRun.tap(byId(page(), "btn_Setting").get(0), 1000);
        Dialog settings = ShadowDialog.getLatestDialog();
        AppRun.tap(byId(settings.getWindow().getDecorView(), "textView_Ma1").get(0), 1000);
        for (String key : new String[] {"keypad_btn2", "keypad_btn5", "btn_Confirm"})
            AppRun.tap(byId(ShadowDialog.getLatestDialog().getWindow().getDecorView(), key).get(0), 300);
        assertEquals("the settings, and the pad closed", "[1M, 2M, 3M, 6M, 1Y, 25, 20, 50, 14] []", AppRun.texts(settings.getWindow().getDecorView()) + " " + dialogTexts());
        AppRun.back(settings, 500);
        AppRun.cellMenu(page(), null, "941", "Chart", 0); // the chart follows the cell's new symbol
        AppRun.until(() -> AppRun.webUrl(run.shell.getWindow().getDecorView(), "Sym=00941") != null);
        chart = AppRun.webUrl(run.shell.getWindow().getDecorView(), "/WebChart/");
        assertTrue(chart + " " + cell(), cell().contains("CHINA MOBILE") && chart.contains("Sym=00941"));
    }

    private void watchlistShowsItsSymbolsWithPrices() throws Exception {
        AppRun.cellMenu(page(), null, "", "Watchlist", 0);
        assertTrue(cell().toString(), cellShows("TENCENT", "371.200", "HSBC HOLDINGS", "72.300")); // the rows are redrawn as the quotes come
        assertEquals("the header row once: " + cell(), 1, java.util.Collections.frequency(cell(), "Name"));
        AppRun.tap(AppRun.byText(page(), "72.300"), 0); // CHINA MOBILE's row, touched on its price
        assertTrue(cell().toString(), cellShows("Quote", "CHINA MOBILE", "941"));
        assertEquals(cell().toString(), "[Quote, CHINA MOBILE, 941, HK, 72.300]", cell().subList(0, 5).toString());
    }


    /** The config's index list gives the screen its index; the index's quote names its constituents. */
    private void velnoTorListsTheIndexsConstituentsWithPrices() throws Exception {
        AppRun.cellMenu(page(), null, "", "VelnoTor", 0);
        assertTrue(cell().toString(), cellShows("HANG SENG INDEX", "MEITUAN", "116.800", "TENCENT", "371.200"));
        assertEquals("the header row once: " + cell(), 1, java.util.Collections.frequency(cell(), "Name"));
        // The index panel's first page shows the index's day figures whole on the page, its price row the index's price and change.
        for (String t : new String[] {"Open", "19,872.10", "High", "20,011.85", "Low", "19,801.44", "Prev. Close", "19,850.32", "19,936.57", "+86.25", "+0.43%"}) {
            android.graphics.Rect r = new android.graphics.Rect();
            View v = AppRun.byText(byId(page(), t.startsWith("+") || t.equals("19,936.57") ? "view_UCPriceChg" : "pager").get(0), t);
            assertTrue(t + " " + r, v != null && v.getGlobalVisibleRect(r) && r.height() == v.getHeight() && r.height() > 0);
        }
        AppRun.tap(AppRun.byText(page(), "116.800"), 0); // MEITUAN's row, touched on its price
        assertTrue(cell().toString(), cellShows("Quote", "MEITUAN", "3690"));
        assertEquals(cell().toString(), "[Quote, MEITUAN, 3690, HK, 116.800]", cell().subList(0, 5).toString());
    }

    /** A cell showing Futures: its mini login's Subscribe lies below the title row, whose menu button a finger reaches; it opens the derivatives login, after which the cell lists the futures. */
    private void futuresCellsMenuOpensAgain() throws Exception {
        AppRun.cellMenu(page(), null, "", "Futures", 0);
        assertTrue(cell().toString(), cellShows("Subscribe"));
        AppRun.tap(AppRun.byText(page(), "Subscribe"), 2000);
        android.widget.TextView back = (android.widget.TextView) AppRun.last(run.shell, "btn_Back"); // the login's own Back, by its word
        assertEquals("Back", back.getText().toString());
        AppRun.tap(back, 1500);
        assertTrue("the login closes by its Back", !back.isShown());
        AppRun.tap(AppRun.byText(page(), "Subscribe"), 2000);
        ((android.widget.EditText) AppRun.last(run.shell, "txt_EditID")).setText("demo");
        ((android.widget.EditText) AppRun.last(run.shell, "txt_EditPwd")).setText("demo123");
        AppRun.tap(AppRun.last(run.shell, "btn_Login"), 0);
        assertTrue(cell().toString(), cellShows("HSIF7", "17,905.000", "MHIF7"));
        AppRun.cellMenu(page(), null, "", "Watchlist", 0);
        assertTrue(cell().toString(), cellShows("TENCENT", "371.200"));
    }

    private void brokerListListsTheStandInsBrokersAndOneOpensItsPage() throws Exception {
        AppRun.cellMenu(page(), null, "", "CashTrading", 0);
        assertTrue(cell().toString(), cellShows("Stand-in Broker"));
        AppRun.tap(byId(page(), "lblVal_BrokerNameL").get(0), 0);
        AppRun.until(() -> AppRun.webUrl(run.shell.getWindow().getDecorView(), "/trade") != null);
        String url = AppRun.webUrl(run.shell.getWindow().getDecorView(), "/trade");
        assertTrue(url, url != null && url.endsWith("/trade"));
        // Back, touched where it shows (the zoom button lies beside the cell menu, not over the bar), brings the list back.
        AppRun.finger(byId(page(), "btn_Back").get(0), 0);
        assertTrue(cell().toString(), cellShows("Stand-in Broker"));
    }

    /** The Quote page's stock pad: a finger on the symbol field (again if the field had the focus, which a tap takes away) and on its ×. */
    private View quotePad(CustEditText symbol) throws InterruptedException {
        for (int i = 0; i < 2 && !symbol.clearButton.isShown(); i++)
            AppRun.tap(symbol.editText, 300);
        AppRun.tap(symbol.clearButton, 1000);
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The Quote page's stock pad (a finger on the symbol field's ×): 9 3 9, ⌫ takes the last digit, 9 and Go quote CCB; its search key opens the stock search, whose pick shows its quote. */
    private void quotePadTypesACodeAndItsSearchKeyOpensTheSearch() throws Exception {
        AppRun.cellMenu(page(), null, "", "Quote", 0);
        assertTrue(cell().toString(), cellShows("Quote") && !cell().contains("CCB"));
        CustEditText symbol = (CustEditText) byId(page(), "txt_Symbol").get(0);
        View pad = quotePad(symbol);
        CustEditText typed = (CustEditText) byId(pad, "editTextStock").get(0);
        for (String key : new String[] {"9", "3", "9", "_back"})
            AppRun.tap(byId(pad, "keypad_btn" + key).get(0), 200);
        assertEquals("93", typed.editText.getText().toString());
        AppRun.tap(byId(pad, "keypad_btn9").get(0), 200);
        AppRun.tap(byId(pad, "keypad_btn_go").get(0), 0);
        assertTrue(cell().toString(), cellShows("CCB", "939", "5.660"));
        AppRun.tap(byId(quotePad(symbol), "keypad_btn_search").get(0), 1000);
        assertEquals("the stock search", 1, byId(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "view_SearchBar").size());
        searchFor("941"); // the page asks the stand-in; a pick shows its quote
        assertTrue(dialogTexts().toString(), AppRun.shows(run.shell, "Search results: 1"));
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "CHINA MOBILE"), 0);
        assertTrue(cell().toString(), cellShows("CHINA MOBILE", "72.300"));
        // Its own code asked again (the cell menu's 941, Quote), the page follows the stand-in's next tick: its best bid moves.
        AppRun.cellMenu(page(), null, "941", "Quote", 1500);
        java.util.function.Supplier<String> best = () -> AppRun.texts(byId(page(), "wsview_OrderBidQ").get(0)).get(0);
        String before = best.get();
        stubs.server.Book.Instrument chinaMobile = run.server.book.instrument("00941");
        for (int i = 0; i < 20 && String.format(java.util.Locale.US, "%.3f", chinaMobile.bid).equals(before); i++)
            run.tickUntilMoved("00941");
        String bid = String.format(java.util.Locale.US, "%.3f", chinaMobile.bid);
        assertTrue(before + " -> " + bid + " " + cell(), !bid.equals(before) && AppRun.until(() -> best.get().equals(bid)));
    }
}
