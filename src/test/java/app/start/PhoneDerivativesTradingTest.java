/*
 * Drives the TC and MX shells through derivatives and stock-options trading on a 360×740 dp phone:
 * portfolio positions open tickets, orders go through the price and quantity pads to a confirm
 * sheet, and their rows are then checked in the order book, trade history or trade tab. Each test
 * calls start, which sets run, then assigns the returned shell to tc, and stop ends the run after
 * the test. buyHeldContract carries one order from a held position to a confirmed sheet and back
 * to the portfolio. editThenBack checks that a watchlist page's Edit mode and its Back restore the
 * title bar. The trade history test writes orders straight into the server's book rather than
 * through a ticket.
 */
package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Derivatives and stock-options trading: TC portfolio, ticket, confirm, order book, the trade history's side filter; the MX stock-options ticket's trade in the trade tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneDerivativesTradingTest {

    /**
     * Set by start; stop dereferences it after every test, so each test must call start first.
     */
    private AppRun run;
    /**
     * The activity that buyHeldContract and editThenBack act on; the MX test points it at the MX
     * shell so the same helper drives that ticket.
     */
    private Activity tc;

    /** Starts the app on the shell. */
    private Activity start(String shell) throws Exception {
        run = AppRun.start(shell);
        return run.shell;
    }

    @After
    public void stop() {
        run.stop();
    }

    /** Logs in from the bottom menu's trade item (TC; null: the MX portfolio shows), taps the portfolio's position, buys on the ticket and confirms. */
    private void buyHeldContract(String menu, String held, String name, String price, String qty) throws Exception {
        // A null menu skips the login and the first drag, so the caller must already be on the
        // portfolio, as after an earlier order's Back or mxPortfolio.
        if (menu != null) {
            AppRun.login(tc, menu, "demo", "demo123");
            assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, held));
            AppRun.drag(tc, 180, 600, 180, 250); // the positions lie under the cash panel
            AppRun.frames(tc);
        }
        AppRun.tap(tc, held, 4000);
        // Capped at five drags so a ticket that never brings Buy on screen fails at the assertion
        // below instead of looping; getGlobalVisibleRect stays false while Buy lies off screen.
        for (int i = 0; i < 5 && !AppRun.last(tc, "btn_Buy").getGlobalVisibleRect(new android.graphics.Rect()); i++) {
            AppRun.drag(tc, 180, 600, 180, 300); // the ticket's fields lie under its quote
            AppRun.frames(tc);
        }
        assertEquals("the ticket's Buy and Sell", List.of("Buy", "Sell"), AppRun.texts((View) AppRun.last(tc, "btn_Buy").getParent()));
        List<String> tabs = new java.util.ArrayList<>(AppRun.texts((View) AppRun.last(tc, "btn_Simple").getParent()));
        tabs.addAll(AppRun.texts((View) AppRun.last(tc, "btnOrderbook").getParent()));
        assertEquals("the ticket's input choice and tabs", List.of("Pad", "Advanced", "Position", "Order Book"), tabs);
        // Looked up whatever the price, but tapped only when price is null.
        View auction = AppRun.byText(AppRun.last(tc, "viewSelect"), "At-auction"); // a null price: At-auction, which has none
        // Runs only for an At-auction order; a Limit order goes straight to the price field.
        for (int i = 0; price == null && i < 6 && !auction.getGlobalVisibleRect(new android.graphics.Rect()); i++) {
            AppRun.drag(tc, 180, 300, 180, 380); // the type selector lies above the price, under the quote
            AppRun.frames(tc);
        }
        AppRun.tap(price == null ? auction : AppRun.last(tc, "btn_Price1"), 800);
        // Each character picks its key: '.' the Decimal key, '0' the Zero key, any other digit the
        // key named by it, so "1.3" taps 1, Decimal, 3.
        for (char c : price == null ? new char[0] : price.toCharArray())
            AppRun.tapId(tc, c == '.' ? "btn_keypad_Decimal" : c == '0' ? "btn_keypad_Zero" : "btn_keypad_" + c, -1, 100);
        if (price != null)
            AppRun.tapId(tc, "btn_keypad_Confirm", -1, 800); // the pad goes down from over the quantity
        AppRun.tapId(tc, "btn_Qty", -1, 800);
        // Back removes the starting 1 so the typed quantity replaces it: "10" gives 10, not 110.
        AppRun.tapId(tc, "btn_keypad_Back", -1, 100); // the ticket starts at one contract
        for (char c : qty.toCharArray())
            AppRun.tapId(tc, c == '0' ? "btn_keypad_Zero" : "btn_keypad_" + c, -1, 100);
        AppRun.tapId(tc, "btn_keypad_Confirm", -1, 800);
        AppRun.tapId(tc, "btn_Buy", -1, 3000);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "Buy Confirm") && AppRun.texts(tc).contains("Price (HKD)"));
        boolean qtyRow = false, priceRow = false;
        for (View v : AppRun.byId(tc.getWindow().getDecorView(), "lbl_Value")) {
            String value = ((android.widget.TextView) v).getText().toString();
            qtyRow |= qty.equals(value);
            // The price matches as a number once commas are dropped, so the sheet's "1.30" equals
            // "1.3" and "17,900" equals "17900"; an At-auction order must show Market Price
            // instead.
            priceRow |= price == null ? value.equals("Market Price") : value.matches("[0-9,.]+") && Double.parseDouble(value.replace(",", "")) == Double.parseDouble(price);
        }
        assertTrue("the sheet's price (the order's, not the last) and quantity rows: " + AppRun.texts(tc), priceRow && qtyRow);
        List<String> sheet = AppRun.texts(AppRun.last(tc, "viewTable"));
        // The order type is the cell after the Order Type caption: Limit when a price was typed,
        // At-auction when none was.
        assertEquals("the sheet's name and order type", List.of(name, price == null ? "At-auction" : "Limit"),
                List.of(((android.widget.TextView) AppRun.last(tc, "lbl_Name")).getText().toString(), sheet.get(sheet.indexOf("Order Type") + 1)));
        assertEquals("the sheet's Confirm", List.of("Confirm"), AppRun.texts(AppRun.last(tc, "btn_Confirm")));
        AppRun.tapId(tc, "btn_Confirm", -1, 4000);
        // Back leaves the ticket, so the caller's next checks run on the portfolio, where the new
        // order shows as Outstanding.
        AppRun.tapId(tc, "btnBack", -1, 3000);
    }

    /** The watchlist page's Edit, then the Back it shows, by a finger: the title bar goes for the compact bar and its Back, then comes back with Menu, Edit and the tabs, the compact bar gone. */
    private void editThenBack(String shown) throws InterruptedException {
        // Both views are taken before Edit so the same objects can be checked after Back; the
        // list's height is the baseline that must grow once the title bar hides.
        View title = AppRun.last(tc, "viewTitle"), list = AppRun.last(tc, "view_CompContent");
        int listHeight = list.getHeight();
        AppRun.tapId(tc, "btn_Edit", -1, 1500);
        // orElse(null) lets the assertion below report a missing Back instead of throwing.
        View compact = AppRun.last(tc, "viewTitleCompact"), back = AppRun.byId(compact, "btn_Back").stream().findFirst().orElse(null);
        assertTrue("Edit: the title bar gone, the compact bar's Back in reach: " + AppRun.texts(tc),
                !title.isShown() && back != null && back.isShown() && back.getGlobalVisibleRect(new android.graphics.Rect()) && list.getHeight() > listHeight);
        AppRun.tap(back, 1500);
        // isFinishing catches a Back that closes the page instead of only leaving edit mode.
        assertTrue("Back: the title bar with Menu, Edit and the tabs again, the compact bar gone, the page kept: " + AppRun.texts(tc),
                !tc.isFinishing() && AppRun.shows(tc, shown) && title.isShown() && compact.getVisibility() == View.GONE
                        && List.of("btn_Menu", "btn_Edit", "view_select").stream().allMatch(id -> !AppRun.byId(title, id).isEmpty()));
    }

    @Test
    public void stockOptionsAndFuturesOrdersOnTheirPositionsReachTheirOrderBooks() throws Exception {
        tc = start("TC");
        // A Limit buy of 10 at 1.3 on the held call option, logging in through the stock options
        // menu.
        buyHeldContract("Stock Options Trade", "TCH250C", "TCH(250.000) 202701", "1.3", "10");
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "Outstanding"));
        List<String> cash = AppRun.texts(AppRun.byId(tc.getWindow().getDecorView(), "viewCashPanel").get(0));
        // The whole panel in order, captions and values, amounts in K.
        assertEquals("the stock options' cash panel", List.of("S1001(SO)", "HKD", "Purchasing Power", "99.99K", "Profit", "0",
                "Initial Margin", "Unrealized P/L", "0", "Realized P/L", "0", "Equity", "100.01K"), cash);
        // The typed 1.3 shows with two decimals as 1.30.
        assertTrue("the option's order price and position nominal keep their decimals: " + AppRun.texts(tc),
                AppRun.texts(tc).containsAll(List.of("1.30", "1.33")));
        // No login: the first order's Back has already left the portfolio showing.
        buyHeldContract(null, "TCH250C", "TCH(250.000) 202701", null, "5"); // an At-auction order of 5 on the same position
        AppRun.tap(tc, "Derivatives Info", 3000); // the stock options menu's info item: its watchlist page
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "Stock Options Watchlist"));
        editThenBack("Stock Options Watchlist");
        AppRun.tap(tc, "Main", 3000);
        buyHeldContract("Derivatives Trade", "HSIF7", "HSI 202701", "17900", "1");
        List<String> t = AppRun.texts(tc);
        // The futures portfolio after the Limit buy of one at 17,900, its cash shown in K.
        assertTrue(t.toString(), t.contains("182.10K") && t.contains("HKD"));
        assertTrue(t.toString(), AppRun.shows(tc, "17,900") && AppRun.texts(tc).contains("+1") && t.contains("Outstanding"));
        assertEquals("the portfolio's tabs (the middle one first in the layout)", List.of("Order Book", "Position", "Trade Book"), AppRun.texts(AppRun.last(tc, "viewBottomPanel")));
        View panel = AppRun.last(tc, "viewCashPanel"); // a finger on the cash panel: its figures in full, then in K again
        AppRun.tap(panel, 0);
        // A tap on the panel switches 182.10K to 182,100.00 and the next switches it back; until
        // waits for the change rather than reading once.
        assertTrue("the cash figures in full: " + AppRun.texts(panel), AppRun.until(() -> AppRun.texts(panel).contains("182,100.00")));
        AppRun.tap(panel, 0);
        assertTrue("the cash figures in K: " + AppRun.texts(panel), AppRun.until(() -> AppRun.texts(panel).contains("182.10K")));
        AppRun.tapId(tc, "btn_Search", -1, 3000); // the title bar's Search: the derivatives search, HSIF7 typed and picked
        android.widget.EditText typed = (android.widget.EditText) AppRun.last(tc, "textview1");
        AppRun.tap(typed, 500);
        typed.setText("HSIF7");
        View search = AppRun.last(tc, "frame_Overlay");
        assertTrue("the derivatives search lists HSIF7: " + AppRun.texts(search), AppRun.until(() -> AppRun.texts(search).contains("HSI 202701")));
        AppRun.tap(AppRun.byText(search, "HSI 202701"), 0);
        assertTrue("HSIF7's ticket with its bid and ask: " + AppRun.texts(tc), AppRun.shows(tc, "B 17904.00", "A 17906.00"));
        AppRun.tapId(tc, "btnBack", -1, 3000);
        AppRun.tapId(tc, "btnOrderbook", -1, 2000);
        int[] at = new int[2];
        AppRun.byText(tc, "17,900").getLocationOnScreen(at);
        // The order's price on screen horizontally shows that the Order Book tab, not a
        // neighbouring page, is in view.
        assertTrue("the order book tab is in view: x=" + at[0], at[0] >= 0 && at[0] < tc.getWindow().getDecorView().getWidth());
        List<String> book = AppRun.texts(tc);
        // The four cells around the price, two before and one after: code, type, price and signed
        // quantity, where +1 is a buy of one.
        assertEquals("the order's row: its order type, and its side as the signed quantity", List.of("HSIF7", "Limit", "17,900", "+1"), book.subList(book.indexOf("17,900") - 2, book.indexOf("17,900") + 2));
        AppRun.tap(tc, "Derivatives Info", 0);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "HSIZ6"));
        editThenBack("HSIZ6");
        AppRun.tap(tc, "HSIF7", 0); // the Derivatives Watchlist's first row
        assertTrue("HSIF7's ticket with its bid and ask: " + AppRun.texts(tc), AppRun.shows(tc, "B 17904.00", "A 17906.00"));
        View tick = AppRun.last(tc, "surfaceTick");
        // The wait's result is ignored; the assertion below repeats the check and prints the
        // chart's size and ticks if it fails.
        AppRun.until(() -> tick.getHeight() > 0 && !AppRun.tickPrices((View) tick.getParent()).isEmpty());
        assertTrue("HSIF7's chart is drawn, with the day's ticks: " + tick.getWidth() + "x" + tick.getHeight() + ", " + AppRun.tickPrices((View) tick.getParent()),
                tick.getHeight() > 0 && !AppRun.tickPrices((View) tick.getParent()).isEmpty());
        View decor = tc.getWindow().getDecorView();
        assertEquals("its name and code", List.of("HSI 202701", "HSIF7"), List.of(((android.widget.TextView) AppRun.byId(decor, "lbl_Name").get(0)).getText().toString(),
                ((android.widget.TextView) AppRun.byId(decor, "lbl_Symbol").get(0)).getText().toString()));
        assertEquals("a futures ticket counts contracts", "Number of contracts", ((android.widget.TextView) AppRun.last(tc, "lblCap_Qty")).getText().toString());
        assertEquals("and starts at one", "1", ((android.widget.TextView) AppRun.last(tc, "lblVal_Qty")).getText().toString());
        // Capped as in buyHeldContract, so a Buy that never shows fails rather than loops.
        for (int i = 0; i < 5 && !AppRun.last(tc, "btn_Buy").getGlobalVisibleRect(new android.graphics.Rect()); i++) {
            AppRun.drag(tc, 180, 600, 180, 300); // the ticket's fields lie under its quote
            AppRun.frames(tc);
        }
        View auctionType = AppRun.byText(AppRun.last(tc, "viewSelect"), "At-auction"); // the futures session's order type: no price
        assertTrue("the futures ticket's order types: " + AppRun.texts(AppRun.last(tc, "viewSelect")), auctionType != null);
        // At most six drags down until the At-auction choice is on screen.
        for (int i = 0; i < 6 && !auctionType.getGlobalVisibleRect(new android.graphics.Rect()); i++) {
            AppRun.drag(tc, 180, 300, 180, 380); // the type selector lies above the price, under the quote
            AppRun.frames(tc);
        }
        AppRun.tap(auctionType, 1000);
        AppRun.tapId(tc, "btn_Buy", -1, 3000);
        List<String> auction = AppRun.texts(AppRun.last(tc, "viewTable"));
        // Each value is the cell after its caption: Market Price after Price (HKD), At-auction
        // after Order Type.
        assertEquals("the At-auction sheet's price and type", List.of("Market Price", "At-auction"),
                List.of(auction.get(auction.indexOf("Price (HKD)") + 1), auction.get(auction.indexOf("Order Type") + 1)));
        AppRun.tapId(tc, "btn_Confirm", -1, 4000);
        AppRun.tapId(tc, "btnBack", -1, 2000);
        AppRun.tap(tc, "Derivatives Trade", 3000);
        AppRun.tapId(tc, "btnOrderbook", -1, 2000);
        book = AppRun.texts(tc);
        // Two cells before Market Price and one after: code, type, price and +1.
        assertEquals("the At-auction order's row", List.of("HSIF7", "At-auction", "Market Price", "+1"), book.subList(book.indexOf("Market Price") - 2, book.indexOf("Market Price") + 2));
        // Tapping the Limit row raises a question that names side, quantity and price; its
        // negative button leads to the cancel page, not back to the book.
        AppRun.tapShown(tc, "17,900", 2000); // the Limit buy's row asks; its No opens the cancel page
        android.app.AlertDialog ask = (android.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertTrue("the row's question: " + AppRun.texts(ask.getWindow().getDecorView()), AppRun.texts(ask.getWindow().getDecorView()).get(0).contains("HSIF7 Buy 1 @ 17,900"));
        AppRun.tap(ask.getButton(android.content.DialogInterface.BUTTON_NEGATIVE), 3000);
        assertEquals("the cancel page's button", List.of("Confirm Cancel Buy"), AppRun.texts(AppRun.last(tc, "btn_Confirm")));
        AppRun.tapId(tc, "btn_Confirm", -1, 4000);
        book = AppRun.texts(tc);
        // The price and the three cells after it: the +1 quantity, a 0 and the Cancelled status.
        assertEquals("the cancelled order's row", List.of("17,900", "+1", "0", "Cancelled"), book.subList(book.indexOf("17,900"), book.indexOf("17,900") + 4));
    }

    @Test
    public void tradeHistoryListsTheSidePickedByAFinger() throws Exception {
        tc = start("TC");
        AppRun.login(tc, "Equity Trade", "demo", "demo123");
        // Placed straight into the server's book for client C1001 after the login: a buy of 400 at
        // 62 and a sell of 100 at 380, both then listed by Trade History.
        stubs.server.Book book = run.server.book; // the day's orders, as the broker holds them
        book.place(book.byClient("C1001"), "00005", "B", "", 62, 400);
        book.place(book.byClient("C1001"), "00700", "S", "", 380, 100);
        AppRun.tap(tc, "Trade History", 4000);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "62.000", "380.000"));
        AppRun.tapId(tc, "btnSelectMenu", 0, 1500);
        // The side filter's S choice keeps only sells.
        AppRun.tap(tc, "S", 1000);
        AppRun.tapId(tc, "btnConfirm", -1, 2000);
        // Waits until the buy's 62.000 leaves the list before the assertion below.
        AppRun.until(() -> !AppRun.texts(tc).contains("62.000"));
        assertTrue("the sells only: " + AppRun.texts(tc), AppRun.texts(tc).contains("380.000") && !AppRun.texts(tc).contains("62.000"));
    }

    @Test
    public void tradeTabListsAStockOptionsTradeAtItsPriceAndTime() throws Exception {
        Activity mx = tc = start("MX");
        AppRun.mxPortfolio(mx, "Account Stock Options", "S1001(SO) HKD");
        // Zero-padded HH:mm:ss strings that bracket the order; within one day they compare in time
        // order as plain strings.
        String before = AppRun.date("HH:mm:ss", java.util.Calendar.SECOND, 0);
        // tc is the MX shell here, so the shared helper drives the MX ticket with no login.
        buyHeldContract(null, "TCH250C", "TCH(250.000) 202701", "1.34", "10"); // the position's ticket: a buy at the ask fills
        String after = AppRun.date("HH:mm:ss", java.util.Calendar.SECOND, 0);
        AppRun.tap(AppRun.byText(AppRun.last(mx, "viewMenu"), "Trade"), 3000);
        AppRun.until(() -> AppRun.texts(AppRun.last(mx, "viewTradebook")).contains("1.34"));
        List<String> trade = AppRun.texts(AppRun.last(mx, "viewTradebook"));
        // Math.min keeps subList inside a short list so a failure prints the row instead of
        // throwing.
        assertEquals("the trade: " + trade, List.of("TCH250C", "+10", "1.34"), trade.subList(0, Math.min(3, trade.size())));
        // The fourth cell, after code, signed quantity and price, is the trade's time, which must
        // fall between the two readings.
        assertTrue("its time, " + before + " to " + after + ": " + trade, trade.get(3).compareTo(before) >= 0 && trade.get(3).compareTo(after) <= 0);
    }
}
