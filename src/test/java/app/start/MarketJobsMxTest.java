package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.function.Supplier;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Market data on the MX shell, a test per job, each from its own start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class MarketJobsMxTest {

    @Rule
    public final AppRun run = AppRun.on("MX");
    /** The series' month (next month), taken before the launch. */
    private final String expiry = AppRun.date("yyyy-MM", Calendar.MONTH, 1);

    @Test
    public void unknownCodeIsRefused() throws Exception {
        // A code the server does not know, typed in the search: the app says so.
        AppRun.search(run.shell, "99999");
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.shows(run.shell, "Symbol not found: 99999"));
    }

    /** An order event the quote's detail page reports goes on to the quote screen's own host. */
    @Test
    public void quoteDetailPagesEventReachesTheQuoteScreensHost() throws Exception {
        app.quote3.QuoteFragment quote = new app.quote3.QuoteFragment();
        quote.quoteDetailPage = new app.quote3.HeaderScreen();
        List<Object> heard = new ArrayList<>();
        quote.parentHost = new app.login.OrderEventListener() {
            @Override
            public void onOrderChanged(app.login.WorkspaceFragment source, app.order.OrderRecord order, fix.message.FixMessage message) {
                heard.addAll(Arrays.asList(source, order, message));
            }
        };
        app.order.OrderRecord order = new app.order.OrderRecord();
        fix.message.FixMessage message = new fix.message.FixMessage();
        quote.onChildEvent(quote.quoteDetailPage, order, message);
        assertEquals(Arrays.asList(quote, order, message), heard);
    }

    @Test
    public void homesFuturesRowsShowTheirNamesAndPrices() throws Exception {
        Activity mx = run.shell;
        AppRun.reach(AppRun.byText(mx, "Derivatives Watchlist"));
        AppRun.tap(mx, "Derivatives Watchlist", 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "HSI FUTURES JAN", "HSI FUTURES DEC"));
        List<String> rows = AppRun.texts(mx);
        assertTrue("futures rows: " + rows, rows.indexOf("HSI FUTURES JAN") == rows.indexOf("17,905.000") + 1
                && rows.indexOf("HSI FUTURES DEC") == rows.indexOf("19,945.000") + 1);
    }

    @Test
    public void indexListsShowTheirIndicesAndTheTurnoverRankingItsMembers() throws Exception {
        Activity mx = run.shell;
        AppRun.tap(mx, "Equity Info", 0);
        // The index lists under the index box: each shows its indices, with their fund flows where the stand-in has turnover.
        View indices = AppRun.byId(mx.getWindow().getDecorView(), "viewBox").get(0);
        // The box's first list, HSI Industry, shows its indices by name (till then its updating overlay takes every touch),
        // before the person picks another; the box's room shows two rows of its nine (the table behind its expand bar lists them all).
        List<String> industry = Arrays.asList("HANG SENG INDEX", "+27.94B", "HS CHINA ENTERPRISES", "+11.01B", "HANG SENG TECH INDEX", "+1.50B",
                "NASDAQ COMPOSITE", "SSE A SHARE INDEX", "SSE COMPOSITE");
        assertEquals(industry, until(() -> AppRun.texts(indices), industry));
        AppRun.tap(mx, "Index Local", 0);
        assertEquals(Arrays.asList("HANG SENG INDEX", "+27.94B", "HS CHINA ENTERPRISES", "+11.01B", "HANG SENG TECH INDEX", "+1.50B"),
                until(() -> AppRun.texts(indices), Arrays.asList("HANG SENG INDEX", "+27.94B", "HS CHINA ENTERPRISES", "+11.01B", "HANG SENG TECH INDEX", "+1.50B")));
        AppRun.tap(mx, "Index World", 0);
        AppRun.shows(mx, "Index World Delayed");
        AppRun.tap(mx, "Index World Delayed", 0);
        List<String> world = Arrays.asList("HANG SENG INDEX", "+27.94B", "NASDAQ COMPOSITE", "SSE COMPOSITE", "CSI 300");
        assertEquals(world, until(() -> AppRun.texts(indices), world));
        AppRun.tap(mx, "Index HSI Industry", 0);
        assertEquals(industry, until(() -> AppRun.texts(indices), industry));
        // The category box lies below the page's fold: the person scrolls the page up until it shows, and its picker offers all three rankings.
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
        AppRun.tapId(mx, "comboBox_CatTypeBoxContainer", 0, 0);
        assertTrue(AppRun.shown(mx).toString(), AppRun.shows(mx, "Top % losers", "Top turnover"));
        List<String> picker = AppRun.shown(mx);
        assertEquals(Arrays.asList("HK", "Top % gainers", "Top % losers", "Top turnover"), picker.subList(AppRun.texts(mx).size(), picker.size()));
        AppRun.tap(mx, "Top turnover", 1000);
        AppRun.tapId(mx, "btn_Confirm", 0, 0);
        // Its rows (market, name, code, change, price), biggest turnover first.
        List<String> names = Arrays.asList("TENCENT", "MEITUAN", "AIA", "HSBC HOLDINGS", "TRACKER FUND", "CCB", "ICBC", "CHINA MOBILE");
        assertEquals("turnover ranking: " + AppRun.texts(mx), names, until(() -> rankingNames(mx), names));
        // A row, drawn up into view, opens its quote: the header's last price and change, and the day's figures.
        View row = AppRun.byType(mx.getWindow().getDecorView(), android.widget.TextView.class).stream()
                .filter(v -> ((android.widget.TextView) v).getText().toString().equals("MEITUAN")).findFirst().get();
        for (int i = 0; i < 6 && !row.getGlobalVisibleRect(new android.graphics.Rect()); i++)
            AppRun.drag(mx, p[0] + 100, p[1] + page.getHeight() - 10, p[0] + 100, p[1] + page.getHeight() / 2f);
        AppRun.tap(row, 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "116.800  -1.700 (-1.43%)", "116.600", "117.200", "118.900", "118.500",
                "24,100,000", "2,841,000,000"));
    }

    @Test
    public void quoteShowsItsTickChartAndTradeLog() throws Exception {
        Activity mx = run.shell;
        AppRun.search(mx, "3690");
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "116.800  -1.700 (-1.43%)"));
        // Swiped up, the quote's stack shows its tick chart: the day's 22 trades, the last at the last price.
        View chart = AppRun.byId(mx.getWindow().getDecorView(), "viewChartMini").get(0);
        View stack = (View) chart.getParent().getParent();
        int[] at = new int[2];
        stack.getLocationOnScreen(at);
        for (int i = 0; i < 6 && !chart.getGlobalVisibleRect(new android.graphics.Rect()); i++)
            AppRun.stroke(mx, at[0] + 100, at[1] + stack.getHeight() - 10, at[0] + 100, at[1] + 10);
        assertTrue("chart swiped into view", chart.getGlobalVisibleRect(new android.graphics.Rect()));
        until(() -> AppRun.tickPrices(chart).size(), 22);
        List<Double> prices = AppRun.tickPrices(chart);
        assertEquals("tick chart's trades: " + prices, 22, prices.size());
        assertEquals("tick chart's last trade: " + prices, 116.8, prices.get(21), 0.0001);
        // The chart's expand bar opens the chart page of the quoted stock; the page's Back returns to the quote.
        View expand = AppRun.byId(chart, "btn_Expand").get(0);
        AppRun.reach(expand);
        AppRun.tap(expand, 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.until(() -> !AppRun.byId(mx.getWindow().getDecorView(), "viewChart").isEmpty()));
        assertEquals(Arrays.asList("MEITUAN", "3690"), AppRun.texts(AppRun.last(mx, "viewNameRow")).subList(0, 2));
        AppRun.tapId(mx, "btn_Back", -1, 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.until(() -> AppRun.byId(mx.getWindow().getDecorView(), "viewChart").isEmpty()));
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "116.800  -1.700 (-1.43%)"));
        AppRun.tap(mx, "Trade Log", 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "0 / 22"));
    }

    @Test
    public void quotesDayPanelFollowsTheStandInsTick() throws Exception {
        Activity mx = run.shell;
        AppRun.search(mx, "5");
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "HSBC HOLDINGS", "18,452,000", "1,158,400,000"));
        // The second broker grid lists the ask side's brokers.
        assertEquals(Arrays.asList("5881", "7240"), AppRun.texts(AppRun.byId(mx.getWindow().getDecorView(), "viewBrokerCodeSecond").get(0)));
        // After a tab's round trip the stand-in moves HSBC's price: the day panel reads its new volume and turnover while the page
        // stays open, and the order queue (Bid, Ask, five bid lines, five ask lines) its new best bid and ask at the top.
        AppRun.tap(mx, "Trade Log", 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.until(() -> AppRun.byId(mx.getWindow().getDecorView(), "viewQuoteBasic").isEmpty()));
        AppRun.tap(mx, "Quote", 0);
        stubs.server.Book.Instrument hsbc = run.server.book.instrument("00005");
        for (int i = 0; i < 20 && Math.abs(hsbc.bid - 62.8) < hsbc.tick / 2; i++)
            run.tickUntilMoved("00005");
        String volume = String.format(java.util.Locale.US, "%,d", hsbc.volume), turnover = String.format(java.util.Locale.US, "%,.0f", hsbc.turnover);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, volume, turnover));
        View queue = AppRun.byId(mx.getWindow().getDecorView(), "viewOrderQueue").get(0);
        List<String> top = Arrays.asList(String.format(java.util.Locale.US, "%.3f", hsbc.bid), String.format(java.util.Locale.US, "%.3f", hsbc.ask));
        assertEquals(top, until(() -> Arrays.asList(AppRun.texts(queue).get(2), AppRun.texts(queue).get(12)), top));
    }

    @Test
    public void quoteShowsItsWarrantsAndFundamentals() throws Exception {
        Activity mx = run.shell;
        AppRun.search(mx, "3690");
        AppRun.shows(mx, "Warrants");
        AppRun.tap(mx, "Warrants", 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "Related Warrants", "21345.HK", "21876.HK"));
        // Fundamentals: the tab's web page, asked for the quote's code.
        AppRun.tap(mx, "Fundamentals", 0);
        String url = until(() -> AppRun.webUrl(mx.getWindow().getDecorView(), ""), null);
        assertTrue("fundamentals page: " + url, url != null && url.contains("stockcode=03690.HK"));
        // A warrant tapped opens its quote.
        AppRun.tap(mx, "Warrants", 0);
        AppRun.shows(mx, "21345.HK");
        AppRun.tap(mx, "21345.HK", 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "MT JP C130 JUN", "21345"));
    }

    @Test
    public void infoTabsShowTheIndexTableUsRankingAndGreyMarket() throws Exception {
        Activity mx = run.shell;
        AppRun.tap(mx, "Equity Info", 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "19,936.57"));
        // The index box's title bar: its arrow, a finger's size, opens the HSI Industry table; each row's values stand under
        // their captions (fund flow, then turnover).
        AppRun.tapId(mx, "btnExpand", 0, 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "AFE Fund Flow", "Turnover", "98.21B"));
        List<String> table = AppRun.texts(mx), rows = table.subList(table.indexOf("AFE Fund Flow") - 1, table.size());
        assertEquals("HSI Industry table: " + table, Arrays.asList("Name", "AFE Fund Flow", "Turnover", "HANG SENG INDEX", "+27.94B", "98.21B"),
                rows.subList(0, 6));
        AppRun.tapId(mx, "btnBack", -1, 0);
        AppRun.tap(mx, "Equity US", 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "NVIDIA"));
        List<String> us = AppRun.texts(mx);
        assertTrue("US ranking's market: " + us, us.get(us.indexOf("Top % gainers (Delayed)") - 1).equals("US") && us.get(us.indexOf("NVIDIA") - 1).equals("Nasdaq"));
        // Grey Market's detail, left by its Back: the tab row and the page stay in step (Equity HK shows the HK page).
        AppRun.tap(mx, "Grey Market", 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "NEW LISTING CO"));
        AppRun.tap(mx, "NEW LISTING CO", 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "3.410"));
        AppRun.tapId(mx, "btn_Back", 0, 0);
        AppRun.tap(mx, "Equity HK", 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "HANG SENG INDEX", "Top % gainers (Delayed)"));
        assertTrue("Equity HK selected", !AppRun.byText(mx, "Equity HK").isEnabled() && AppRun.byText(mx, "Grey Market").isEnabled());
    }

    @Test
    @Config(qualifiers = "w740dp-h360dp")
    public void derivativesLoginListsTheFuturesAndAnOptionsProductsChain() throws Exception {
        Activity mx = run.shell;
        // The Futures tab: the mini login view lies over the list; its Subscribe opens the derivatives login.
        AppRun.tap(mx, "Equity Info", 0);
        AppRun.shows(mx, "Futures");
        AppRun.reach(AppRun.byText(mx, "Futures"));
        AppRun.tap(mx, "Futures", 0);
        AppRun.shows(mx, "Subscribe");
        AppRun.login(mx, "Subscribe", "demo", "demo123");
        // Logged in, the list fills the page: the futures, and the Options tab's index options products.
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "HSIF7"));
        List<String> futures = AppRun.texts(mx);
        assertTrue("futures tab after the login: " + futures, futures.indexOf("17,905.000") == futures.indexOf("HSIF7") + 1);
        AppRun.reach(AppRun.byText(mx, "Options"));
        AppRun.tap(mx, "Options", 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "HANG SENG INDEX"));
        AppRun.tap(mx, "HANG SENG INDEX", 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "17,905.000")); // the underlying's panel, beside the chain sideways
        View strikes = AppRun.last(mx, "viewTableUdrly");
        assertTrue("the first strike and its prices", AppRun.until(() -> AppRun.byText(strikes, "19,800") != null && AppRun.byText(AppRun.last(mx, "viewTableBid"), "386") != null));
        View strike = AppRun.byText(strikes, "19,800"), prices = AppRun.byText(AppRun.last(mx, "viewTableBid"), "386");
        int[] at = new int[2], bid = new int[2];
        strike.getLocationOnScreen(at);
        prices.getLocationOnScreen(bid);
        assertEquals("19,800 on its prices' row, as tall", List.of(bid[1], ((View) prices.getParent().getParent()).getHeight()), List.of(at[1], ((View) strike.getParent()).getHeight()));
        assertTrue("each title over its column's values (the calls')", MarketJobsTest.titlesOverValues(AppRun.last(mx, "viewTableBid"), "386"));
        assertTrue("the 19,800 call's open interest", AppRun.inColumn(AppRun.last(mx, "viewTableBid"), "Open Interest", "4,520"));
        strikes.getLocationOnScreen(at);
        AppRun.drag(mx, at[0] + 40, at[1] + strikes.getHeight() - 5, at[0] + 40, at[1] + 5); // the chain's rows scroll up under its captions
        assertTrue(AppRun.texts(strikes).toString(), AppRun.texts(strikes).containsAll(Arrays.asList("19,800", "20,000")));
        // The chain names its product and month (the series expires next month).
        assertEquals(Arrays.asList("HSI", expiry), AppRun.texts(AppRun.byId(mx.getWindow().getDecorView(), "viewDropDown").get(0)));
        // The 19,800 call's bid opens its ticket, whose tick chart draws the contract's day: 21 deals, the last at its last price.
        AppRun.tap(AppRun.byText(AppRun.last(mx, "viewTableBid"), "386"), 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "HSI19800C"));
        until(() -> AppRun.tickPrices(mx.getWindow().getDecorView()).size(), 21);
        List<Double> ticks = AppRun.tickPrices(mx.getWindow().getDecorView());
        assertEquals("HSI19800C's tick chart: " + ticks, 21, ticks.size());
        assertEquals("its last deal: " + ticks, 388.0, ticks.get(20), 0.0001);
    }

    @Test
    public void optionsTabListsItsProductsAfterALoginFromItsOwnSubscribe() throws Exception {
        Activity mx = run.shell;
        AppRun.tap(mx, "User Profile", 0); // the White look, picked on the profile's Theme row
        AppRun.reach(AppRun.byText(mx, "Theme"));
        AppRun.tap(mx, "Theme", 0);
        AppRun.tap(mx, "White", 2500);
        AppRun.tapId(mx, "btnBack", -1, 1500);
        AppRun.tap(mx, "Equity Info", 0);
        AppRun.shows(mx, "Options");
        AppRun.reach(AppRun.byText(mx, "Options"));
        AppRun.tap(mx, "Options", 0);
        AppRun.shows(mx, "Subscribe");
        AppRun.login(mx, "Subscribe", "demo", "demo123");
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "HANG SENG INDEX"));
        // The chain opened over the tab takes the touches on its blank parts: the tab's product menu beneath stays shut.
        AppRun.tap(mx, "HANG SENG INDEX", 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "17,905.000"));
        AppRun.finger(AppRun.last(mx, "lbl_UdrlyLast"), 1000); // the underlying's last price, over the menu's place
        assertFalse(AppRun.shown(mx).toString(), AppRun.shown(mx).contains("MINI HSI"));
        // The chain's selected exchange reads on its grey in the White look.
        android.widget.TextView exchange = (android.widget.TextView) AppRun.byText(mx, "Hong Kong Exchanges");
        double text = android.graphics.Color.luminance(exchange.getCurrentTextColor()), ground = android.graphics.Color.luminance(
                ((android.graphics.drawable.GradientDrawable) exchange.getBackground().getCurrent()).getColor().getDefaultColor());
        double ratio = (Math.max(text, ground) + 0.05) / (Math.min(text, ground) + 0.05);
        assertTrue("the selected exchange's contrast: " + ratio, ratio >= 4.5);
    }

    @org.junit.After
    public void black() {
        app.settings2.AppConfig.getInstance().setTheme(app.data2.ColorTheme.Black);
    }

    /** f's value once it equals expected (or, with none expected, once it is a non-empty value), waited for up to 20 s. */
    private static <T> T until(Supplier<T> f, Object expected) throws InterruptedException {
        AppRun.until(() -> expected != null ? expected.equals(f.get()) : f.get() != null && !(f.get() instanceof List && ((List<?>) f.get()).isEmpty()));
        return f.get();
    }

    /** The ranking's names (its rows: market, name, code, change, price), below its picked ranking. */
    private static List<String> rankingNames(Activity mx) {
        List<String> ranking = AppRun.texts(mx), names = new ArrayList<>();
        for (int i = ranking.indexOf("Top turnover (Delayed)") + 5; i > 4 && i < ranking.size() && ranking.get(i - 1).equals("HK"); i += 5)
            names.add(ranking.get(i));
        return names;
    }

}
