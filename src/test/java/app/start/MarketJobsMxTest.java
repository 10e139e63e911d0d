package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Market data on the MX shell from one start (started again in the same JVM, its lists come back empty), a step per job. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class MarketJobsMxTest {

    @Rule
    public final AppRun run = AppRun.on("MX");
    /** The series' month (next month), taken before the launch. */
    private final String expiry = AppRun.date("yyyy-MM", Calendar.MONTH, 1);
    private Activity mx;

    @Test
    public void mxMarketJobs() throws Exception {
        mx = run.shell;
        unknownCodeIsRefused();
        homesFuturesRowsShowTheirNamesAndPrices();
        indexListsShowTheirIndicesAndTheTurnoverRankingBelowThemItsMembers();
        rankingRowOpensItsQuoteWithTheDaysFigures();
        quoteShowsItsTickChartTradeLogWarrantsAndFundamentals();
        infoTabsShowTheIndexUsRankingAndGreyMarket();
        derivativesLoginListsTheFuturesAndAnOptionsProductsChain();
    }

    private void unknownCodeIsRefused() throws Exception {
        // A code the server does not know, typed in the search: the app says so.
        AppRun.search(mx, "99999");
        assertTrue(AppRun.shown(mx).toString(), AppRun.shown(mx).contains("Symbol not found: 99999"));
        AppRun.tap(mx, "OK", 1000);
        AppRun.tap(mx, "Main", 3000);
    }

    private void homesFuturesRowsShowTheirNamesAndPrices() throws Exception {
        // The home's futures market: its rows show the stand-in's names and prices.
        AppRun.tap(mx, "Derivatives Watchlist", 4000);
        List<String> rows = AppRun.texts(mx);
        assertTrue("futures rows: " + rows, rows.indexOf("HSI FUTURES JAN") == rows.indexOf("17,905.000") + 1
                && rows.indexOf("HSI FUTURES DEC") == rows.indexOf("19,945.000") + 1);
    }

    private void indexListsShowTheirIndicesAndTheTurnoverRankingBelowThemItsMembers() throws Exception {
        AppRun.tap(mx, "Equity Info", 4000);
        // The index lists under the index box: each shows its indices, with their fund flows where the stand-in has turnover.
        View indices = AppRun.byId(mx.getWindow().getDecorView(), "viewBox").get(0);
        AppRun.tap(mx, "Index Local", 3000);
        assertEquals(Arrays.asList("HANG SENG INDEX", "+27.94B", "HS CHINA ENTERPRISES", "+11.01B", "HANG SENG TECH INDEX", "+1.50B"), AppRun.texts(indices));
        AppRun.tap(mx, "Index World", 2000);
        AppRun.tap(mx, "Index World Delayed", 3000);
        assertEquals(Arrays.asList("HANG SENG INDEX", "+27.94B", "NASDAQ COMPOSITE", "SSE COMPOSITE", "CSI 300"), AppRun.texts(indices));
        AppRun.tap(mx, "Index HSI Industry", 3000);
        assertEquals(Arrays.asList("HANG SENG INDEX", "+27.94B", "HS CHINA ENTERPRISES", "+11.01B", "HANG SENG TECH INDEX", "+1.50B", "NASDAQ COMPOSITE", "SSE A SHARE INDEX",
                "SSE COMPOSITE", "CSI 300", "SZSE COMPONENT", "SZSE 100"), AppRun.texts(indices));
        // The category box's picker: the turnover ranking lists the stand-in's members, biggest first.
        // The box lies below the page's fold (under the nine indices): the person scrolls the page up until it shows, at the
        // screen's foot, and its picker offers all three rankings.
        View box = AppRun.byId(mx.getWindow().getDecorView(), "comboBox_CatTypeBoxContainer").get(0);
        View page = AppRun.byId(mx.getWindow().getDecorView(), "compCtrl").get(0);
        int[] b = new int[2], p = new int[2];
        page.getLocationOnScreen(p);
        box.getLocationOnScreen(b);
        for (int i = 0; i < 6 && b[1] + box.getHeight() > p[1] + page.getHeight(); i++) {
            AppRun.stroke(mx, p[0] + 100, p[1] + page.getHeight() - 10, p[0] + 100, p[1] + 10);
            box.getLocationOnScreen(b);
        }
        assertTrue("category box on screen at " + b[1], b[1] >= p[1] && b[1] + box.getHeight() <= p[1] + page.getHeight());
        AppRun.tapId(mx, "comboBox_CatTypeBoxContainer", 0, 2000);
        List<String> picker = AppRun.shown(mx);
        assertEquals(Arrays.asList("HK", "Top % gainers", "Top % losers", "Top turnover"), picker.subList(AppRun.texts(mx).size(), picker.size()));
        AppRun.tap(mx, "Top turnover", 1000);
        AppRun.tapId(mx, "btn_Confirm", 0, 4000);
        // Its rows (market, name, code, change, price), biggest turnover first.
        List<String> ranking = AppRun.texts(mx), names = new ArrayList<>();
        for (int i = ranking.indexOf("Top turnover") + 5; i < ranking.size() && ranking.get(i - 1).equals("HK"); i += 5)
            names.add(ranking.get(i));
        assertEquals("turnover ranking: " + ranking, Arrays.asList("TENCENT", "MEITUAN", "AIA", "HSBC HOLDINGS", "TRACKER FUND", "CCB", "ICBC",
                "CHINA MOBILE"), names);
    }

    private void rankingRowOpensItsQuoteWithTheDaysFigures() throws Exception {
        AppRun.tap(mx, "MEITUAN", 4000);
        List<String> quote = AppRun.texts(mx);
        assertTrue(quote.toString(), quote.contains("116.600") && quote.contains("117.200"));
        // The header's last price and change, and the day's figures.
        assertTrue("price, change and day: " + quote, quote.contains("116.800  -1.700 (-1.43%)") && quote.contains("118.900")
                && quote.contains("118.500") && quote.contains("24,100,000") && quote.contains("2,841,000,000"));
    }

    private void quoteShowsItsTickChartTradeLogWarrantsAndFundamentals() throws Exception {
        // Swiped up, the quote's stack shows its tick chart: the day's 22 trades, the last at the last price.
        View chart = AppRun.byId(mx.getWindow().getDecorView(), "viewChartMini").get(0);
        View stack = (View) chart.getParent().getParent();
        int[] at = new int[2];
        stack.getLocationOnScreen(at);
        for (int i = 0; i < 6 && !chart.getGlobalVisibleRect(new android.graphics.Rect()); i++)
            AppRun.stroke(mx, at[0] + 100, at[1] + stack.getHeight() - 10, at[0] + 100, at[1] + 10);
        assertTrue("chart swiped into view", chart.getGlobalVisibleRect(new android.graphics.Rect()));
        List<Double> prices = AppRun.tickPrices(chart);
        assertEquals("tick chart's trades: " + prices, 22, prices.size());
        assertEquals("tick chart's last trade: " + prices, 116.8, prices.get(21), 0.0001);
        AppRun.tap(mx, "Trade Log", 4000);
        assertTrue(AppRun.texts(mx).toString(), AppRun.texts(mx).contains("0 / 22"));
        AppRun.tap(mx, "Warrants", 3000);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "Related Warrants", "21345.HK", "21876.HK"));
        // Fundamentals: the tab's web page, asked for the quote's code.
        AppRun.tap(mx, "Fundamentals", 4000);
        String url = null;
        for (int i = 0; i < 50 && (url = AppRun.webUrl(mx.getWindow().getDecorView(), "")) == null; i++)
            AppRun.idle(200);
        assertTrue("fundamentals page: " + url, url.contains("stockcode=03690.HK"));
        // A warrant tapped opens its quote.
        AppRun.tap(mx, "Warrants", 3000);
        AppRun.tap(mx, "21345.HK", 4000);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "MT JP C130 JUN") && AppRun.texts(mx).contains("21345"));
    }

    private void infoTabsShowTheIndexUsRankingAndGreyMarket() throws Exception {
        // Info's tabs: the page shown asks for its data (index box, US ranking names, grey market list and detail).
        AppRun.tap(mx, "Equity Info", 4000);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "19,936.57"));
        // The index box's page: the HSI Industry table, each index's fund flow in the column after its name.
        AppRun.tapId(mx, "btnExpand", 0, 4000);
        List<String> table = AppRun.texts(mx), flows = table.subList(table.indexOf("AFE Fund Flow") - 1, table.size());
        assertTrue("HSI Industry table: " + table, flows.get(0).equals("Name") && flows.indexOf("+27.94B") == flows.indexOf("HANG SENG INDEX") + 2
                && flows.indexOf("+11.01B") == flows.indexOf("HS CHINA ENTERPRISES") + 2);
        AppRun.tap(mx, "Equity US", 3000);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "NVIDIA"));
        List<String> us = AppRun.texts(mx);
        assertTrue("US ranking's market: " + us, us.get(us.indexOf("Top % gainers (Delayed)") - 1).equals("US") && us.get(us.indexOf("NVIDIA") - 1).equals("Nasdaq"));
        AppRun.tap(mx, "Grey Market", 3000);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "NEW LISTING CO"));
        AppRun.tap(mx, "NEW LISTING CO", 3000);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "3.410"));
    }

    private void derivativesLoginListsTheFuturesAndAnOptionsProductsChain() throws Exception {
        // After the derivatives login: the Futures tab lists the futures, Options the index options products and a product's chain.
        AppRun.tap(mx, "Futures", 4000);
        AppRun.login(mx, "Subscribe", "demo", "demo123");
        List<String> futures = AppRun.texts(mx);
        assertTrue("futures tab after the login: " + futures, futures.indexOf("17,905.000") == futures.indexOf("HSI FUTURES JAN") + 1);
        AppRun.tap(mx, "Options", 4000);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "HANG SENG INDEX"));
        AppRun.tap(mx, "HANG SENG INDEX", 4000);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "19,800"));
        // The chain names its product and month (the series expires next month).
        assertEquals(Arrays.asList("HSI", expiry), AppRun.texts(AppRun.byId(mx.getWindow().getDecorView(), "viewDropDown").get(0)));
    }
}
