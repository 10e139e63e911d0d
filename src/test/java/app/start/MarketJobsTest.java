package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** Market data on the phone shells: equity pages, rankings and the quote page, from the stand-in's data. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class MarketJobsTest {

    private AppRun run;

    @Before
    public void start() throws Exception {
        System.setProperty("standin.tickMillis", "600000");
        run = AppRun.withServer();
    }

    @After
    public void stop() {
        run.stop();
    }

    /** Taps the Equity Info tab t, its row first drawn aside by a finger till the tab shows whole. */
    private static void tab(Activity tc, String t) throws InterruptedException {
        AppRun.reach(AppRun.byText(tc, t));
        AppRun.tap(tc, t, 0);
    }

    @Test
    public void tcHkPageShowsIndexAndRankingARowOpensItsQuoteAndAnUnknownCodeSaysSo() throws Exception {
        String firstDay = AppRun.date("yyyy-MM-dd", Calendar.DAY_OF_MONTH, -29); // taken before the launch
        Activity tc = run.launch("TC", 20000);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "Open Account"));
        // The home banner's dots mark the ad on screen, after a swipe across the ad too.
        View dots = AppRun.byId(tc.getWindow().getDecorView(), "indicator_floatPage").get(0);
        assertEquals(Arrays.asList(0xfffccf8c, 0xfffafafa), AppRun.drawnRoundColours(dots));
        int[] at = new int[2];
        dots.getLocationOnScreen(at);
        AppRun.stroke(tc, at[0] + dots.getWidth() - 20, at[1] - 40, at[0] + 20, at[1] - 40);
        assertEquals("the second ad's dot", Arrays.asList(0xfffafafa, 0xfffccf8c), AppRun.drawnRoundColours(dots));
        AppRun.tap(tc, "Equity Info", 3000);
        tab(tc, "Equity HK");
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "19,936.57", "MEITUAN"));
        List<String> hk = AppRun.texts(tc);
        // The ranking names its market, on its header and on each row.
        assertTrue("HK ranking's market: " + hk, hk.get(hk.indexOf("Top % gainers (Delayed)") - 1).equals("HK") && hk.get(hk.indexOf("AIA") - 1).equals("HK"));
        // Rows that come after the first layout are drawn: the US ranking and the grey market list.
        tab(tc, "Equity US");
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "AAPL.O", "NVIDIA"));
        List<String> us = AppRun.texts(tc);
        assertTrue("US ranking and its market: " + us, us.contains("AAPL.O") && us.get(us.lastIndexOf("Top % gainers (Delayed)") - 1).equals("US")
                && us.get(us.indexOf("NVIDIA") - 1).equals("Nasdaq"));
        tab(tc, "Grey Market");
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "NEW LISTING CO"));
        // The A+H page's quota boxes: the balance, the share left and the amount used.
        tab(tc, "Equity A+H");
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "NORTHBOUND SH BALANCE", "51.35B"));
        List<String> ah = AppRun.texts(tc);
        assertTrue("northbound balance: " + ah, ah.indexOf("NORTHBOUND SH BALANCE") >= 0
                && ah.subList(ah.indexOf("NORTHBOUND SH BALANCE"), ah.size()).subList(0, 4).equals(java.util.Arrays.asList(
                        "NORTHBOUND SH BALANCE", "51.35B", "98.74%", "Used 653,800,000.00")));
        tab(tc, "Equity HK");
        View meituan = null; // the ranking's row, swiped up by a finger till it shows
        for (View v : AppRun.byId(tc.getWindow().getDecorView(), "txt_Name"))
            meituan = ((android.widget.TextView) v).getText().toString().equals("MEITUAN") ? v : meituan;
        AppRun.reach(meituan);
        AppRun.tap(meituan, 0);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "03690.HK", "121.400", "116.700"));
        // The title bar's add button (it says so) adds the stock to the watchlist in the list's form; the menu follows: Remove takes it out.
        View add = AppRun.byId(tc.getWindow().getDecorView(), "btnBack").get(0);
        AppRun.finger(add, 2000);
        assertEquals("Add to Watchlist / 03690.HK added to the list.", add.getContentDescription() + " / " + ShadowToast.getTextOfLatestToast());
        AppRun.finger(AppRun.byText(tc, "Remove from Watchlist"), 0);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "Add to Watchlist"));
        // Turning the phone shows the quote's chart, its first daily bar (29 days back) in the detail line; turning back closes it.
        RuntimeEnvironment.setQualifiers("+land");
        run.shellController.configurationChange();
        String firstBar = "[" + firstDay + "]  Open: 118.500  High: 118.700  Low: 118.300  Close: 118.500  Volume: 2.10K";
        assertTrue("chart in landscape: " + AppRun.texts(tc), AppRun.shows(tc, firstBar));
        // The tick chart draws the day's trades of the trade log: 22, the last at the last price.
        AppRun.tap(tc, "Chart Tick", 4000);
        List<Double> prices = AppRun.tickPrices(tc.getWindow().getDecorView());
        assertEquals("tick chart's trades: " + prices, 22, prices.size());
        assertEquals("tick chart's last trade: " + prices, 116.8, prices.get(21), 0.0001);
        RuntimeEnvironment.setQualifiers("+port");
        run.shellController.configurationChange();
        AppRun.until(() -> !AppRun.texts(tc).contains("Chart Tick"));
        assertFalse("chart closed in portrait: " + AppRun.texts(tc), AppRun.texts(tc).contains("Chart Tick"));
        // The bottom menu's buttons share its width again: Trade Log and Quote are a finger's size and open their pages.
        // Each leaves its caption room below its icon, as the home's menu does.
        for (String caption : new String[] { "Trade Log", "Quote" }) {
            TextView button = (TextView) AppRun.byText(tc, caption);
            assertTrue(caption + ": " + button.getHeight() + " px, its icon to " + button.getCompoundPaddingTop(),
                    button.getHeight() - button.getCompoundPaddingTop() >= button.getTextSize());
        }
        AppRun.tap(tc, "Trade Log", 0);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "Trade Log Total", "Trade Log Buy"));
        AppRun.tap(tc, "Quote", 0);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "Prev. Close", "121.400"));
        // A code the server does not know, typed in the search: the app says so.
        AppRun.search(tc, "99999");
        assertTrue(AppRun.shown(tc).toString(), AppRun.shows(tc, "Symbol not found: 99999.HK"));
        // The profile's quote meter counts the one quote looked up (the unknown code is none).
        AppRun.tap(tc, "OK", 1000);
        AppRun.tap(tc, "Main", 3000);
        AppRun.tapId(tc, "btn_Account", 0, 0);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "Quote Meter"));
        AppRun.tap(tc, "Quote Meter", 0);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "Accumulated Usage"));
        List<String> meter = AppRun.texts(tc);
        assertEquals("the quote meter: " + meter, "1", meter.get(meter.indexOf("Accumulated Usage") + 1));
    }

    /** Whether each title of the chain's table stands over its column's values in the row showing value (x ranges). */
    static boolean titlesOverValues(View table, String value) {
        View header = (View) AppRun.byId(table, "lbl_Bid").get(0).getParent(), row = AppRun.byText(table, value);
        while (row.getParent() != table)
            row = (View) row.getParent();
        String[][] columns = { { "lbl_Bid", "lbl_BidPrice", "lbl_BidQty" }, { "lbl_Ask", "lbl_AskPrice", "lbl_AskQty" },
                { "lbl_Last", "lbl_Last", "lbl_LastQty" }, { "lbl_Tover", "lbl_Turnover" }, { "lbl_OI", "lbl_OI" }, { "lbl_Position", "lbl_Position" } };
        int[] at = new int[2];
        for (String[] c : columns) {
            View title = AppRun.byId(header, c[0]).get(0);
            title.getLocationOnScreen(at);
            int left = at[0], right = at[0] + title.getWidth();
            for (int i = 1; i < c.length; i++) {
                View v = AppRun.byId(row, c[i]).get(0);
                v.getLocationOnScreen(at);
                if (at[0] < left || at[0] + v.getWidth() > right)
                    return false;
            }
        }
        return true;
    }

    @Test
    public void tcDerivativesLoginShowsFuturesPricesAndTheOptionsChain() throws Exception {
        String expiry = AppRun.date("yyyy-MM", Calendar.MONTH, 1); // taken before the launch
        Activity tc = run.launch("TC", 20000);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "Derivatives Trade"));
        AppRun.login(tc, "Derivatives Trade", "demo", "demo123");
        AppRun.tap(tc, "Derivatives Info", 0);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "HSIZ6", "19,945.000", "HSI 202612"));
        // The Derivatives Watchlist's rows have their prices, HSIZ6's too, their product row's name (no quote name here) and exchange.
        List<String> watchlist = AppRun.texts(tc);
        assertTrue("derivatives watchlist: " + watchlist, watchlist.indexOf("19,945.000") == watchlist.lastIndexOf("HSIZ6") + 1
                && watchlist.indexOf("HSI 202612") == watchlist.indexOf("HSIZ6") - 2 && watchlist.get(watchlist.indexOf("HSIZ6") - 1).equals("Hong Kong"));
        AppRun.tap(tc, "Hong Kong Exchanges", 3000);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "17,905.000"));
        // The chain: strikes with the calls' and puts' last prices, under the underlying future's (HSIF7) day.
        AppRun.tap(tc, "Options", 4000);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "388") && AppRun.texts(tc).contains("19,800")
                && AppRun.texts(tc).contains("334"));
        List<String> chain = AppRun.texts(tc);
        assertTrue("underlying's last, change and day: " + chain, chain.contains("17,905.000") && chain.contains("(+0.48%)")
                && chain.contains("17,835.000") && chain.contains("17,820.000"));
        assertTrue("the chain's column titles: " + chain, chain.containsAll(Arrays.asList("Bid", "Ask", "Last", "Volume", "Open Interest", "Position")));
        assertTrue("each title over its column's values, calls and puts", titlesOverValues(AppRun.last(tc, "viewTableBid"), "386")
                && titlesOverValues(AppRun.last(tc, "viewTableAsk"), "334"));
        assertTrue("the open interest of the 19,800 call and the 20,000 put: " + chain, AppRun.inColumn(AppRun.last(tc, "viewTableBid"), "Open Interest", "4,520")
                && AppRun.inColumn(AppRun.last(tc, "viewTableAsk"), "Open Interest", "3,940"));
        View position = AppRun.byText(AppRun.last(tc, "viewTableAsk"), "Position");
        AppRun.reach(position); // the puts' last column, brought in by a finger
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue("Position shown whole", position.getGlobalVisibleRect(shown) && shown.width() == position.getWidth() && position.getWidth() > 40);
        // The chain names its product and month (the series expires next month); its drop-down lists the products, and the
        // mini HSI picked shows its chain under its future (MHIF7).
        assertEquals(Arrays.asList("HSI", expiry), AppRun.texts(AppRun.byId(tc.getWindow().getDecorView(), "viewDropDown").get(0)));
        AppRun.tapId(tc, "viewDropDown", 0, 0);
        assertTrue(AppRun.shown(tc).toString(), AppRun.shows(tc, "MINI HSI"));
        List<String> dropDown = AppRun.shown(tc);
        assertEquals(Arrays.asList("HSI", "MINI HSI"), dropDown.subList(AppRun.texts(tc).size(), dropDown.size()));
        AppRun.tap(tc, "MINI HSI", 0);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "17,903.000", "17,800"));
        List<String> mini = AppRun.texts(tc);
        assertTrue("mini HSI chain: " + mini, mini.contains("MINI HSI") && mini.contains("17,903.000") && mini.contains("17,800")
                && mini.contains("402") && mini.contains("356"));
    }
}
