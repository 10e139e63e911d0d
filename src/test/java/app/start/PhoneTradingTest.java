/*
 * Drives the phone layout of the TC shell through equity trading after a demo login, reading what
 * a user would see on screen. Private helpers chain into one path: ticket searches a code and keys
 * the price, order adds quantity and side and passes the confirm sheet, portfolio returns to
 * Equity Trade, and after reads a figure beside a caption. Each test starts from a fresh logged-in
 * run, so orders placed in one test do not carry into another. The long order-book test is
 * order-dependent, since each balance assertion reflects every order placed or cancelled before
 * it.
 */
package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Phone trading from the TC shell: equity orders through ticket and confirm into the portfolio's order book (amended and cancelled from its row), its cash and positions, and today's trade history. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneTradingTest {

    /**
     * The running app and its in-process server, started before and stopped after each test.
     */
    private AppRun run;
    /**
     * The shell activity that every tap and text lookup in these tests goes through.
     */
    private Activity tc;

    @Before
    public void start() throws Exception {
        // Login must follow start because it works on the shell activity that start creates.
        run = AppRun.start("TC");
        tc = run.shell;
        AppRun.login(tc, "Equity Trade", "demo", "demo123");
    }

    @After
    public void stop() {
        run.stop();
    }


    /** Taps a ticket field, types on the number pad and confirms (the pad goes down). */
    private void type(String field, String digits) throws InterruptedException {
        // The field is tapped first so the number pad opens on it; the digits are then keyed one
        // tap at a time.
        AppRun.tapId(tc, field, -1, 800);
        for (char c : digits.toCharArray())
            AppRun.tapId(tc, c == '.' ? "btn_keypad_Decimal" : c == '0' ? "btn_keypad_Zero" : c == '<' ? "btn_keypad_Back" : "btn_keypad_" + c, -1, 100);
        // Confirm closes the pad and commits the value, so no later tap lands on a pad still
        // covering the ticket.
        AppRun.tapId(tc, "btn_keypad_Confirm", -1, 800);
    }

    /** From the shell's main screen: search the code, its quote's Trade, the price. */
    private void ticket(String code, String price) throws InterruptedException {
        // Backing out once is needed when an earlier step left a page without the Main tab
        // showing.
        if (AppRun.byText(tc, "Main") == null)
            AppRun.tapId(tc, "btnBack", 0, 1500);
        AppRun.tap(tc, "Main", 2500);
        AppRun.tapId(tc, "view_SearchBar_overlay", 0, 1500);
        ((EditText) AppRun.byId(tc.getWindow().getDecorView(), "textview1").get(0)).setText(code);
        AppRun.idle(1500);
        // Opens the first result's quote, so the code given must be specific enough to rank first.
        AppRun.tapId(tc, "lbl_Name", 0, 3000);
        AppRun.tap(tc, "Trade", 4000);
        AppRun.reach(AppRun.last(tc, "btn_Buy")); // past the order queue to the ticket's Buy and Sell
        type("btn_Price1", price);
    }

    /** The ticket with price and quantity, the side, confirm. */
    private void order(String code, String price, String qty, String side) throws InterruptedException {
        ticket(code, price);
        type("btn_Qty", qty);
        AppRun.tap(tc, side, 3000);
        // The sheet title is the side followed by Confirm, so a Sell order expects "Sell Confirm";
        // on failure the message lists the texts on screen.
        assertTrue(AppRun.shown(tc).toString(), AppRun.shows(tc, side + " Confirm"));
        assertEquals("the sheet's Confirm", List.of("Confirm"), AppRun.texts(AppRun.last(tc, "btn_Confirm")));
        AppRun.tapId(tc, "btn_Confirm", -1, 3000);
    }

    /** From the ticket back to the shell's Equity Trade: the portfolio. */
    private void portfolio() throws InterruptedException {
        AppRun.tapId(tc, "btnBack", 0, 1500);
        AppRun.tap(tc, "Main", 2500);
        AppRun.tap(tc, "Equity Trade", 4000);
    }

    /** The value shown after a caption (or a row's first text) on the screen. */
    private String after(String caption, int n) {
        // Only the first occurrence of the caption counts, and an n past the list's end throws
        // instead of returning a value.
        List<String> t = AppRun.texts(tc);
        assertTrue(caption + ": " + t, t.contains(caption));
        return t.get(t.indexOf(caption) + n);
    }

    @Test
    public void equityOrdersGoThroughTicketAndConfirmIntoTheOrderBook() throws Exception {
        ticket("00005", "62");
        // Tapping Buy without a quantity should open no confirm sheet.
        AppRun.tap(tc, "Buy", 2000); // no quantity: the field says so and no confirm sheet opens
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "Required") && !AppRun.shown(tc).contains("Buy Confirm"));
        // 100 is not a multiple of 400, so the ticket is rejected when confirmed rather than while
        // typing.
        type("btn_Qty", "100"); // not a whole lot of 400: the broker's reason when the ticket is confirmed
        AppRun.tap(tc, "Buy", 2000);
        assertTrue(AppRun.shown(tc).toString(), AppRun.alerts(tc, "Quantity must be a multiple of the lot size 400"));
        AppRun.tap(tc, "OK", 1000);
        // The ticket is opened again because the rejected attempt left its own state behind.
        order("00005", "62", "400", "Buy");
        portfolio();
        // Buying 400 at 62 holds 24,800, and 500,000 less 24,800 is 475,200, shown as 475.20K; the
        // 500.00K seen after the cancel is the same starting balance.
        assertEquals("available balance after the order", "475.20K", after("Available Balance", 1));
        assertEquals("stock market value of the positions", "362.76K", after("Stock Market Value", 1));
        assertEquals("max withdrawable after the order", "475.20K", after("Max Withdrawable Balance", 1));
        assertEquals("the portfolio's tabs", List.of("Position", "Order Book"), AppRun.texts(AppRun.last(tc, "viewTabs")));
        AppRun.tapId(tc, "btnOrderbook", 0, 2000);
        // Tapping the row's price opens that order's action dialog.
        AppRun.tapShown(tc, "62.000", 2000);
        List<String> dialog = AppRun.shown(tc);
        assertTrue("the row's dialog: " + dialog, dialog.containsAll(List.of("Buy 400 00005 at 62.000", "Amend Order", "Cancel Order", "Order Details")));
        AppRun.tap(tc, "Amend Order", 3000);
        assertEquals("one order number caption: " + AppRun.texts(tc), 1, AppRun.texts(tc).stream().filter(t -> t.startsWith("Order No.")).count());
        // Six Back taps clear the six characters of 62.000 before 61.5 is keyed.
        type("btn_Price1", "<<<<<<61.5"); // Back clears the pad's 62.000, then the new price
        AppRun.tapId(tc, "btn_Confirm", -1, 3000);
        AppRun.tap(tc, "OK", 4000); // confirms the amend
        assertTrue(AppRun.shows(tc, "61.500"));
        // At 61.5 the hold is 400 x 61.5 = 24,600, so the balance rises by 200 to 475.40K.
        assertEquals("available balance after the amend", "475.40K", after("Available Balance", 1));
        assertEquals("buying power after the amend", "475.40K", after("Max Buying Power", 1));
        AppRun.tapShown(tc, "61.500", 2000);
        AppRun.tap(tc, "Cancel Order", 3000);
        // The cancel page must still show Outstanding, or its Confirm would have nothing to act
        // on.
        assertEquals("the cancel page's status", "Outstanding", ((TextView) AppRun.last(tc, "lblVal_Status")).getText().toString());
        AppRun.tapId(tc, "btn_Confirm", -1, 4000); // enabled: the order works
        assertTrue("the order: " + AppRun.texts(tc), AppRun.shows(tc, "Cancelled"));
        // Cancelling frees the whole hold, bringing the balance back to 500.00K.
        assertEquals("available balance after the cancel", "500.00K", after("Available Balance", 1));
        order("00700", "380", "100", "Sell");
        portfolio();
        AppRun.tapId(tc, "btnOrderbook", 0, 2000);
        List<String> book = AppRun.texts(tc);
        assertTrue(book.toString(), book.contains("380.000") && book.contains("Sell"));
        // Priced at 63, above the price the later detail shows as filled (62.850), so this buy
        // fills at once.
        order("00005", "63", "400", "Buy"); // fills at the ask
        portfolio();
        AppRun.tapId(tc, "btnOrderbook", 0, 2000);
        AppRun.tapShown(tc, "Fully Filled", 2000);
        AppRun.tap(tc, "Order Details", 1000); // the row's detail
        // The filled order's detail must show both the trade number and the fill price.
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "T000001", "62.850"));
        AppRun.tapId(tc, "btn_Back", 0, 1500);
        AppRun.tap(tc, "Trade History", 4000);
        List<String> history = AppRun.texts(tc);
        assertTrue(history.toString(), history.contains("380.000") && history.contains("Sell"));
        // The search narrows the history to one code picked from its own number pad.
        AppRun.tapId(tc, "btnSearch", 0, 3000); // the history's search: 5 on its pad, the result picked
        AppRun.tap(AppRun.byText(AppRun.last(tc, "numPadView"), "5"), 1500);
        AppRun.tap(AppRun.last(tc, "lbl_Name"), 3000);
        assertEquals("the bar names the code picked", List.of("00005.HK", "HSBC HOLDINGS"), AppRun.texts(AppRun.last(tc, "btnSelectMenu")));
        history = AppRun.texts(tc);
        // The picked code leaves only its own orders, so the amended 61.500 buy stays and the
        // 380.000 sell is dropped.
        assertTrue(history.toString(), history.contains("61.500") && !history.contains("380.000"));
        AppRun.tapId(tc, "btnSelectMenu", 0, 1500);
        // B in the picker keeps only buy orders.
        AppRun.tap(tc, "B", 1000); // buy orders only
        // The picker is a dialog outside the activity's view tree, so it is reached as the latest
        // dialog.
        View picker = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("the picker's Reset and Confirm", List.of("Clear", "Confirm"),
                List.of(((TextView) picker.findViewById(app.res.ViewIds.btnReset)).getText().toString(), ((TextView) picker.findViewById(app.res.ViewIds.btnConfirm)).getText().toString()));
        // An alpha of 0xff is fully opaque, so the page underneath cannot show through the panel.
        assertEquals("the picker's panel hides the page beneath", 0xff, ((android.graphics.drawable.ColorDrawable) picker.findViewById(app.res.ViewIds.viewPanel).getBackground()).getAlpha());
        AppRun.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(app.res.ViewIds.btnConfirm), 2000);
        history = AppRun.texts(tc);
        // The sell was already dropped by the code filter, so adding the buy filter leaves the
        // same rows.
        assertTrue(history.toString(), history.contains("61.500") && !history.contains("380.000"));
        AppRun.tapId(tc, "btnSelectMenu", 0, 1500);
        AppRun.tap(tc, "Completed", 1000); // the picker's Status row: filled orders only
        AppRun.tap(org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(app.res.ViewIds.btnConfirm), 2000);
        history = AppRun.texts(tc);
        // Completed keeps the filled buy at 63.000 and drops the cancelled 61.500 order.
        assertTrue(history.toString(), history.contains("63.000") && !history.contains("61.500"));
        // Priced at 62.8, which meets the bid the app shows, so the sell fills.
        order("00005", "62.8", "400", "Sell"); // fills at the bid, over the average cost
        portfolio();
        List<String> t = AppRun.texts(tc);
        assertTrue("the cash panel's captions: " + t, t.containsAll(List.of("Total Asset", "Profit", "Stock Market Value",
                "Max Buying Power", "Cash", "Available Balance", "Max Withdrawable Balance", "Accrued Interest", "Cash On Hold")));
        // The 4 and 6 are offsets from the row's first text to its settled quantity and realized
        // profit columns.
        assertEquals("the position's settled quantity (today's buy settles later)", "3,600", after("HSBC HOLDINGS", 4));
        assertEquals("the position's realized profit: 400 x (62.80 - 60.35)", "980", after("HSBC HOLDINGS", 6));
        View page = AppRun.last(tc, "compCtrl");
        // inColumn checks that each value sits under its caption, so a value drawn beside the
        // wrong caption fails.
        assertTrue("the positions' values under their captions: " + AppRun.texts(page), AppRun.inColumn(page, "Quantity Available Quantity", "3,600")
                && AppRun.inColumn(page, "Market Cap Profit", "980") && AppRun.inColumn(page, "Market Cap Profit", "111.36K"));
        // Luminance runs from 0 for black to 1 for white; the page background is read once for
        // both checks.
        double bg = android.graphics.Color.luminance(app.text.UiUtil.getColor(app.res.ColorIds.BGCOLOR_APPLICATION));
        for (String value : List.of(after("Stock Market Value", 1), "111.36K")) { // a cash figure and a row's Market Cap on the dark page
            double fg = android.graphics.Color.luminance(((TextView) AppRun.byText(page, value)).getCurrentTextColor());
            // The contrast ratio is the lighter luminance plus .05 over the darker plus .05, so
            // white on black gives 1.05 / 0.05 = 21, far above the 4.5 minimum required.
            assertTrue(value + " reads on the page", (Math.max(fg, bg) + .05) / (Math.min(fg, bg) + .05) >= 4.5);
        }
    }

    @Test
    public void anEmptyTicketsSearchFillsTheTicket() throws Exception {
        // An empty ticket has no code yet, so the search alone has to fill it.
        AppRun.tap(tc, "Trade", 3000); // the portfolio strip's Trade: an empty ticket
        AppRun.tapId(tc, "btnSearch", 0, 3000);
        for (String key : new String[] { "9", "4", "1" })
            AppRun.tap(AppRun.byText(AppRun.last(tc, "numPadView"), key), 300);
        AppRun.idle(1500);
        // Keying 9, 4 and 1 makes 00941 the first result.
        AppRun.tap(AppRun.last(tc, "lbl_Name"), 3000); // CHINA MOBILE picked
        View decor = tc.getWindow().getDecorView();
        assertEquals("the ticket's name and code: " + AppRun.texts(tc), List.of("CHINA MOBILE", "941"),
                List.of("lbl_Name", "lbl_Symbol").stream().map(id -> ((TextView) AppRun.byId(decor, id).get(0)).getText().toString()).toList());
        AppRun.reach(AppRun.last(tc, "btn_Buy"));
        // One QtyUp on the empty quantity gives one lot, which the book shows as 500.
        AppRun.tapId(tc, "btn_QtyUp", -1, 500); // one lot
        type("btn_Price1", "72.3");
        AppRun.tap(tc, "Buy", 3000);
        AppRun.tapId(tc, "btn_Confirm", -1, 3000);
        // The order is read from the server's own book, which proves it reached the server and not
        // only the screen.
        List<String> book = run.server.book.orders.values().stream().map(o -> o.symbol + " " + o.side + " " + o.price + " " + o.qty).toList();
        assertEquals("the stand-in's book", List.of("00941 B 72.3 500"), book);
    }

    @Test
    public void anEquityHkRowsPriceOpensItsTicket() throws Exception {
        AppRun.tap(tc, "Equity Info", 3000);
        // The Equity HK tab is scrolled into view before it is tapped.
        AppRun.reach(AppRun.byText(tc, "Equity HK"));
        AppRun.tap(tc, "Equity HK", 0);
        // Waiting for all three texts holds back the next tap until the page has filled.
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "Top % gainers (Delayed)", "AIA", "HANG SENG INDEX")); // the page filled: a tap while its rows still fill is lost
        AppRun.tapShown(tc, "AIA", 0); // the ranking row's name: its quote
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "01299.HK", "Prev. Close"));
        AppRun.tap(tc, "Main", 2500);
        AppRun.tap(tc, "Equity Info", 3000);
        AppRun.tapShown(tc, "62.850", 0); // HSBC's row: its shown price
        View decor = tc.getWindow().getDecorView();
        List<String> ticket = List.of("lbl_Name", "lbl_Symbol", "lblVal_Price1");
        // Waits until the ticket's name has text, since the ticket fills only after the price tap.
        AppRun.until(() -> AppRun.byId(decor, "lbl_Name").size() > 0 && ((TextView) AppRun.byId(decor, "lbl_Name").get(0)).getText().length() > 0);
        assertEquals("the ticket's name, code and price: " + AppRun.texts(tc), List.of("HSBC HOLDINGS", "5", "62.850"),
                ticket.stream().map(id -> ((TextView) AppRun.byId(decor, id).get(0)).getText().toString()).toList());
        // Each step is a button suffix and the value expected after the tap, so quantity moves by
        // one lot of 400 and price by 0.05.
        for (String step : List.of("QtyUp 400", "QtyUp 800", "QtyDw 400", "PriceUp_1 62.900", "PriceDw_1 62.850", "PriceDw_1 62.800")) { // the ticket's + and -
            AppRun.tapId(tc, "btn_" + step.split(" ")[0], -1, 500);
            // A step starting with Qty is checked on the quantity label; all other steps are
            // checked on the price label.
            assertEquals(step, step.split(" ")[1], ((TextView) AppRun.last(tc, step.startsWith("Qty") ? "lblVal_Qty" : "lblVal_Price1")).getText().toString());
        }
    }

    @Test
    public void tradeHistorysCalendarPicksTheRangesLastDay() throws Exception {
        order("00005", "62", "400", "Buy");
        portfolio();
        AppRun.tap(tc, "Trade History", 4000);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "62.000"));
        AppRun.tapId(tc, "btnSelectDate", 0, 2000); // the date bar: its calendar at the To date's month, that day marked
        View calendar = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // AppRun.date with an offset of 0 formats today, so the calendar must open on the current
        // month.
        assertEquals("the calendar's month", AppRun.date("yyyy MMM", java.util.Calendar.DATE, 0), ((TextView) AppRun.byId(calendar, "lbl_YearMonth").get(0)).getText().toString());
        android.view.ViewGroup days = (android.view.ViewGroup) AppRun.byId(calendar, "container_Date").get(0);
        List<String> marked = new ArrayList<>();
        // Only activated cells count as marked, and exactly one, today, must be.
        for (int i = 0; i < days.getChildCount(); i++)
            if (days.getChildAt(i).isActivated())
                marked.add(((TextView) days.getChildAt(i)).getText().toString());
        assertEquals("the marked day", List.of(AppRun.date("d", java.util.Calendar.DATE, 0)), marked);
        java.util.Calendar day = java.util.Calendar.getInstance(); // the grid's first day: the Sunday of the 1st's week
        day.set(java.util.Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7, so adding 1 minus it steps back to
        // the Sunday that starts the week; if the 1st is a Wednesday (4) it moves back 3 days.
        day.add(java.util.Calendar.DATE, 1 - day.get(java.util.Calendar.DAY_OF_WEEK));
        AppRun.tap(days.getChildAt(0), 3000);
        java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        String to = format.format(day.getTime());
        // From should be seven days before To, so the expected From is worked out from the same
        // Sunday.
        day.add(java.util.Calendar.DATE, -7);
        assertEquals("From a week before the day picked, To that day", List.of(format.format(day.getTime()), to),
                List.of(((TextView) AppRun.last(tc, "lblVal_From")).getText().toString(), ((TextView) AppRun.last(tc, "lblVal_To")).getText().toString()));
        // Today's order shows only when the picked Sunday is today itself; on any other day it
        // must be missing.
        assertEquals("today's order listed only in a range holding today: " + AppRun.texts(tc), to.equals(AppRun.date("yyyy-MM-dd", java.util.Calendar.DATE, 0)), AppRun.texts(tc).contains("62.000"));
        AppRun.tapId(tc, "btnSelectDate", 0, 2000); // again, at the picked day's month: "<" back to the last August, whose grid needs six weeks in 2026
        calendar = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Undoes the minus seven so day is once more the picked To date.
        day.add(java.util.Calendar.DATE, 7);
        // The number of back taps is how many months the picked date lies after August, counted
        // round the year: from March (2) it is (2 + 12 - 7) % 12 = 7.
        for (int i = (day.get(java.util.Calendar.MONTH) + 12 - java.util.Calendar.AUGUST) % 12; i > 0; i--)
            AppRun.tap(AppRun.byId(calendar, "btn_Prev").get(0), 1000);
        // A picked month before August means the last August fell in the year before.
        int year = day.get(java.util.Calendar.YEAR) - (day.get(java.util.Calendar.MONTH) < java.util.Calendar.AUGUST ? 1 : 0);
        assertEquals("the calendar's month", year + " Aug", ((TextView) AppRun.byId(calendar, "lbl_YearMonth").get(0)).getText().toString());
        days = (android.view.ViewGroup) AppRun.byId(calendar, "container_Date").get(0);
        List<String> august = AppRun.texts(days);
        // Only cells from the month's 1 onward are searched, so 30 and 31 carried over from July
        // are not counted.
        assertTrue("August's last days offered: " + august, august.subList(august.indexOf("1"), august.size()).containsAll(List.of("30", "31")));
        // The 31 is located past August's 1, with the same offset rule as the check above.
        View last = days.getChildAt(august.indexOf("1") + august.subList(august.indexOf("1"), august.size()).indexOf("31"));
        android.graphics.Rect grid = new android.graphics.Rect();
        AppRun.byType(calendar, android.widget.ScrollView.class).get(0).getGlobalVisibleRect(grid);
        // Dragging from the bottom edge to the top scrolls the grid so its last week can be
        // tapped.
        AppRun.drag(calendar, grid.exactCenterX(), grid.bottom - 10, grid.exactCenterX(), grid.top + 10); // the popover's grid scrolled up to its last week
        AppRun.reach(last); // and sideways to its weekday
        AppRun.tap(last, 3000);
        // Picking the 31st gives a From of the 24th, seven days earlier in the same month.
        assertEquals("From a week before the 31st, To the 31st", List.of(year + "-08-24", year + "-08-31"),
                List.of(((TextView) AppRun.last(tc, "lblVal_From")).getText().toString(), ((TextView) AppRun.last(tc, "lblVal_To")).getText().toString()));
        AppRun.tapId(tc, "btnSelectDate", 0, 2000); // once more, at August: ">" to September, whose grid opens with August's last days
        calendar = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.reach(AppRun.byId(calendar, "btn_Next").get(0));
        AppRun.tap(AppRun.byId(calendar, "btn_Next").get(0), 1000);
        days = (android.view.ViewGroup) AppRun.byId(calendar, "container_Date").get(0);
        // In September's grid the two cells right before its 1 are August's 30 and 31.
        TextView thirty = (TextView) days.getChildAt(AppRun.texts(days).indexOf("1") - 2), thirtyFirst = (TextView) days.getChildAt(AppRun.texts(days).indexOf("1") - 1);
        // getCurrent picks the background drawn for the cell's present state, so the marked cell
        // and its neighbour are compared as shown.
        List<Integer> grounds = java.util.stream.Stream.of(thirty, thirtyFirst).map(c -> ((android.graphics.drawable.GradientDrawable) c.getBackground().getCurrent()).getColor().getDefaultColor()).toList();
        // The 31 stays marked because it is the current To date, and its fill must differ from the
        // plain 30 beside it.
        assertTrue("the marked 31 drawn apart from the 30 beside it: " + grounds, thirtyFirst.isActivated() && !grounds.get(1).equals(grounds.get(0)));
        double fg = android.graphics.Color.luminance(thirtyFirst.getCurrentTextColor()), bg = android.graphics.Color.luminance(grounds.get(1));
        // The same 4.5 contrast minimum applies to the marked day's text against its own fill
        // color.
        assertTrue("the marked 31 reads on its ground", (Math.max(fg, bg) + .05) / (Math.min(fg, bg) + .05) >= 4.5);
    }
}
