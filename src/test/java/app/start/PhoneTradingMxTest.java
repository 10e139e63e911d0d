/*
 * Drives the MX shell's equity and derivatives tickets on a 360×740 dp phone and checks the
 * results in the portfolio's cash panels, order book, trade history, trade tab and the server's
 * book. Each test starts its own run and sets run and mx, and stop ends the run after it. keys
 * maps a string onto the number pad, with '<' standing for the pad's Back, and field wraps it: tap
 * a field, type, Confirm. The long equity test builds on its own steps: three orders from one
 * ticket, then the second amended and cancelled, so each buying-power figure it checks follows
 * from the orders before it.
 */
package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Phone trading from the MX shell: an equity order from the quote page's Trade, amended and cancelled from the portfolio's order book. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneTradingMxTest {

    /**
     * Set by each test; stop dereferences it after every test.
     */
    private AppRun run;
    /**
     * The MX shell every helper taps on.
     */
    private Activity mx;

    @After
    public void stop() {
        run.stop();
    }

    /** Types on the number pad. */
    private void keys(String digits) throws InterruptedException {
        // '<' taps Back, so "<<61" removes two characters, then types 6 and 1.
        for (char c : digits.toCharArray())
            AppRun.tapId(mx, c == '.' ? "btn_keypad_Decimal" : c == '0' ? "btn_keypad_Zero" : c == '<' ? "btn_keypad_Back" : "btn_keypad_" + c, -1, 100);
    }

    /** A field tapped, the digits typed on its pad and Confirm (the pad goes down). */
    private void field(String id, String digits) throws InterruptedException {
        // Confirm at the end closes the pad, so the next tap reaches the ticket's buttons.
        AppRun.tapId(mx, id, -1, 800);
        keys(digits);
        AppRun.tapId(mx, "btn_keypad_Confirm", -1, 800);
    }

    @Test
    public void equityOrderPlacedAmendedAndCancelledFromThePortfolio() throws Exception {
        run = AppRun.start("MX");
        mx = run.shell;
        AppRun.login(mx, "Account Equity", "demo", "demo123");
        AppRun.tap(mx, "HSBC HOLDINGS", 4000); // the home watchlist's row: its quote page
        // Taken before the ticket opens, so the quote page's toggle can be tapped through the
        // ticket below.
        View toggle = AppRun.last(mx, "btnAdd");
        AppRun.tapId(mx, "btnTrade", -1, 4000);
        AppRun.finger(toggle, 1000); // the ticket's blank top strip: the quote's watchlist toggle beneath stays as it is
        field("btn_Price1", "62");
        AppRun.tap(mx, "Buy", 2000);
        // Buy with a price but no quantity marks the field Required and opens no confirm sheet.
        assertTrue("no quantity: the field says so " + AppRun.texts(mx), AppRun.shows(mx, "Required") && !AppRun.shown(mx).contains("Buy Confirm"));
        field("btn_Qty", "40000"); // 2.48M against 500K cash: the broker's reason when the ticket is confirmed
        AppRun.tap(mx, "Buy", 3000);
        // The broker's rejection comes back as an alert.
        assertTrue(AppRun.shown(mx).toString(), AppRun.alerts(mx, "Insufficient buying power"));
        AppRun.tap(mx, "OK", 1000);
        // After OK no dialog is still showing, so the rejection raised exactly one alert.
        assertTrue("one alert: " + AppRun.shown(mx), ShadowDialog.getShownDialogs().stream().noneMatch(android.app.Dialog::isShowing));
        field("btn_Qty", "<<"); // 40000 -> 400
        for (String box : new String[] { "Price1", "Qty" }) { // the typed value drawn over its box, not under the button's raised z
            View button = AppRun.last(mx, "btn_" + box), value = AppRun.last(mx, "lblVal_" + box);
            android.view.ViewGroup row = (android.view.ViewGroup) value.getParent();
            // The value is on top when its z is higher, or, with equal z, when it comes later
            // among the row's children, since later children draw over earlier ones.
            assertTrue(box + " drawn under its box: z " + value.getZ() + " < " + button.getZ(), value.getZ() > button.getZ()
                    || value.getZ() == button.getZ() && row.indexOfChild(value) > row.indexOfChild(button));
        }
        AppRun.tap(mx, "Buy", 3000);
        assertTrue("the confirm sheet: " + AppRun.shown(mx), AppRun.shows(mx, "Buy Confirm", "62.000", "400"));
        assertEquals("the sheet's Confirm", List.of("Confirm"), AppRun.texts(AppRun.last(mx, "btn_Confirm")));
        // 48 px is the least height a finger's tap must find.
        assertTrue("the sheet's Confirm a finger's size: " + AppRun.last(mx, "btn_Confirm").getHeight() + " px", AppRun.last(mx, "btn_Confirm").getHeight() >= 48);
        AppRun.drag(AppRun.last(mx, "viewTable"), true); // the sheet's rows scroll up to its last
        assertTrue("the sheet's Validity row in reach", AppRun.byText(mx, "Today").getGlobalVisibleRect(new android.graphics.Rect()));
        AppRun.tapId(mx, "btn_Confirm", -1, 3000);
        // Six Backs clear the 62.000 that the first order left in the price before 61 is typed.
        field("btn_Price1", "<<<<<<61"); // the same ticket's second order: 400 at 61, the one amended below
        field("btn_Qty", "<<<<<<400");
        AppRun.tap(mx, "Buy", 3000);
        AppRun.tapId(mx, "btn_Confirm", -1, 3000);
        AppRun.tapShown(mx, "At-auction", 1000); // the third: At-auction 400, no price (61 cleared), filled at the ask 62.850
        field("btn_Qty", "<<<<<<400");
        AppRun.tap(mx, "Buy", 3000);
        assertTrue(AppRun.shown(mx).toString(), AppRun.shows(mx, "Buy Confirm"));
        List<String> sheet = AppRun.shown(mx);
        // The sheet's price is the cell after the Price (HKD) caption.
        assertEquals("the At-auction sheet's price: " + sheet, "Market Price", sheet.get(sheet.indexOf("Price (HKD)") + 1));
        AppRun.tapId(mx, "btn_Confirm", -1, 3000);
        AppRun.tapId(mx, "btnBack", -1, 2000); // the ticket's Back, then the quote page's: home
        AppRun.tapId(mx, "btnBack", -1, 2000);
        assertTrue("the home watchlist keeps HSBC HOLDINGS: " + AppRun.texts(mx), AppRun.texts(mx).contains("HSBC HOLDINGS"));
        AppRun.tapShown(mx, "C1001 HKD", 4000);
        List<View> comp = AppRun.byId(mx.getWindow().getDecorView(), "compCtrl");
        // The last compCtrl in the window is taken as the portfolio page just opened.
        View page = comp.get(comp.size() - 1);
        int[] top = new int[2], rows = new int[2];
        page.getLocationOnScreen(top);
        AppRun.byId(page, "viewPosition").get(0).getLocationOnScreen(rows);
        // The positions' top must lie above the page's bottom edge, so they start within the page.
        assertTrue("the positions in the portfolio's " + page.getHeight() + " px from y=" + top[1] + ": at y=" + rows[1],
                page.getHeight() > 0 && rows[1] < top[1] + page.getHeight());
        // 425.66K after the three orders; the amend and the cancel below move it by what each one
        // holds.
        assertTrue("buying power after the order: " + AppRun.texts(mx), AppRun.shows(mx, "Buying Power 425.66K"));
        assertEquals("an equity account's tabs", List.of("Position", "Order Book", "Trade History"), AppRun.texts(AppRun.last(mx, "viewMenu")));
        View cash = AppRun.byId(page, "viewCashHold").get(0);
        // Folded, the panel shows only its first two captions and values.
        assertEquals("the cash panel, folded", List.of("Stock Market Value", "387.90K", "Max Buying Power", "425.66K"), AppRun.texts(cash));
        AppRun.tap(mx, "Stock Market Value", 1500); // unfolds the cash lines
        assertEquals("the cash panel, unfolded", List.of("Stock Market Value", "387.90K", "Max Buying Power", "425.66K",
                "Available Balance", "425.66K", "Withdrawable Balance", "474.86K", "Buy Sell Consideration", "425.66K",
                "Accrued Interest", "-", "Cash On Hold", "-"), AppRun.texts(cash));
        AppRun.tap(mx, "Stock Market Value", 1500);
        AppRun.tapId(mx, "btnOrderbook", -1, 3000);
        // All three orders are listed: the 62.000 and 61.000 Limit buys and the At-auction buy.
        assertTrue(AppRun.shows(mx, "62.000", "61.000", "At-auction"));
        AppRun.tapShown(mx, "61.000", 2000); // the second order's row: its actions
        AppRun.tap(mx, "Amend", 3000);
        assertEquals("the amend page's Confirm and Status", List.of("Confirm Amend Buy", "Outstanding"),
                List.of(((TextView) AppRun.last(mx, "btn_Confirm")).getText().toString(), ((TextView) AppRun.last(mx, "lblVal_Status")).getText().toString()));
        List<String> amend = AppRun.texts(mx);
        // The cell after the Order No. caption is O followed by digits.
        assertTrue("the order number after its caption: " + amend, amend.get(amend.indexOf("Order No.") + 1).matches("O\\d+"));
        // Each value's label is as wide as its field button.
        assertEquals("the price and quantity across their fields", List.of(AppRun.last(mx, "btn_Price1").getWidth(), AppRun.last(mx, "btn_Qty").getWidth()),
                List.of(AppRun.last(mx, "lblVal_Price1").getWidth(), AppRun.last(mx, "lblVal_Qty").getWidth()));
        // An empty string opens the pad and confirms with no key, so the price stays 61.000.
        field("btn_Price1", ""); // the pad holds the price: Confirm untyped keeps it
        assertEquals("the price kept", "61.000", ((TextView) AppRun.last(mx, "lblVal_Price1")).getText().toString());
        field("btn_Price1", "<<<<<<61.5"); // Back clears the pad's 61.000, then the new price
        AppRun.tapId(mx, "btn_Confirm", -1, 3000);
        AppRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE), 3000);
        // 425.46K: raising 400 shares from 61 to 61.5 holds 0.5 × 400 = 200 more, and 425.66K −
        // 0.20K = 425.46K.
        assertTrue("back on the portfolio: " + AppRun.texts(mx), AppRun.shows(mx, "61.500", "Outstanding", "Buying Power 425.46K"));
        assertEquals("the cash panel after the amend", List.of("Stock Market Value", "387.90K", "Max Buying Power", "425.46K"),
                AppRun.texts(AppRun.last(mx, "viewCashHold")));
        AppRun.tapShown(mx, "61.500", 2000);
        AppRun.tap(mx, "Cancel", 3000);
        assertEquals("the cancel page's status", "Outstanding", ((TextView) AppRun.last(mx, "lblVal_Status")).getText().toString());
        AppRun.tapId(mx, "btn_Confirm", -1, 3000); // enabled: the order works
        // 450.06K: cancelling frees 61.5 × 400 = 24,600, and 425.46K + 24.60K = 450.06K.
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "Cancelled", "Buying Power 450.06K"));
        AppRun.tapShown(mx, "Trade History", 3000);
        List<String> history = AppRun.texts(mx);
        assertTrue("the day's order in place of the order book: " + history,
                history.contains("61.500") && !history.contains("Cancelled"));
        AppRun.tapId(mx, "btnSearch", -1, 1000); // the history's search: 7, 0, 0 on its pad, TENCENT picked
        assertTrue("the history's search opens: " + AppRun.shown(mx), AppRun.shows(mx, "Enter a code or name"));
        // Each key is found by its text inside the pad.
        for (String key : new String[] { "7", "0", "0" })
            AppRun.tap(AppRun.byText(AppRun.last(mx, "numPadView"), key), 1000);
        AppRun.tapShown(mx, "TENCENT", 3000);
        View bar = AppRun.last(mx, "btnSelectMenu");
        // Waits for the bar to name the pick before reading it.
        assertTrue("the bar names the code picked: " + AppRun.texts(bar), AppRun.until(() -> AppRun.texts(bar).equals(List.of("00700.HK", "TENCENT"))));
        // The 61.500 order is HSBC's, so the TENCENT filter hides it.
        assertTrue("700's orders only: " + AppRun.texts(mx), !AppRun.texts(AppRun.last(mx, "viewTable")).contains("61.500"));
        AppRun.tap(bar, 1500);
        AppRun.tap(ShadowDialog.getLatestDialog().findViewById(app.res.ViewIds.btnReset), 2000); // Clear: every stock again
        assertTrue("all again: " + AppRun.texts(bar), AppRun.until(() -> AppRun.texts(bar).equals(List.of("All Stock"))) && AppRun.shows(mx, "61.500"));
        AppRun.tapShown(mx, "Position", 3000);
        List<String> positions = AppRun.texts(AppRun.byId(page, "viewPosition").get(0));
        // Rechecked after the trade history, so switching tabs must bring the positions back.
        assertTrue("the positions again after the trade history: " + positions, positions.containsAll(List.of("HSBC HOLDINGS", "4,000", "TENCENT", "300")));
        View held = AppRun.byId(page, "viewPosition").get(0);
        // Each value must lie in the column of its caption.
        assertTrue("the positions' values under their captions: " + positions, AppRun.inColumn(held, "Quantity Available Quantity", "4,000")
                && AppRun.inColumn(held, "Market Cap Profit", "111.36K"));
        AppRun.tap(mx, "Equity Info", 0);
        AppRun.tap(mx, "Equity US", 0);
        assertTrue(AppRun.texts(mx).toString(), AppRun.shows(mx, "NVIDIA"));
        AppRun.tap(AppRun.byId((View) AppRun.byText(mx, "NVIDIA").getParent(), "btn_Price").get(0), 3000); // the row's price (141.850): its ticket, on the ticket's ladder
        assertEquals("NVIDIA's ticket", List.of("NVIDIA", "NVDA.O", "141.850"), List.of(((TextView) AppRun.last(mx, "lbl_Name")).getText().toString(),
                ((TextView) AppRun.last(mx, "lbl_Symbol")).getText().toString(), ((TextView) AppRun.last(mx, "lblVal_Price1")).getText().toString()));
        // Eight Backs clear the 141.850 the ticket starts with before 141.85 is typed; the book
        // must show it as 141.850.
        field("btn_Price1", "<<<<<<<<141.85"); // on NVIDIA's 0.01 tick: it stays
        field("btn_Qty", "10");
        AppRun.tap(mx, "Buy", 3000);
        AppRun.tapId(mx, "btn_Confirm", -1, 3000); // the stand-in books a US code
        AppRun.tapId(mx, "btnBack", -1, 2000);
        AppRun.tap(mx, "Main", 3000);
        AppRun.tapShown(mx, "C1001 HKD", 4000);
        AppRun.tapId(mx, "btnOrderbook", -1, 3000);
        List<String> book = AppRun.texts(mx);
        // Seven cells from the last NVDA.O in the texts: code, side, type, price, quantity, a 0
        // and the status.
        assertEquals("the US order's row: " + book, List.of("NVDA.O", "Buy", "Limit", "141.850", "10", "0", "Outstanding"),
                book.subList(book.lastIndexOf("NVDA.O"), book.lastIndexOf("NVDA.O") + 7));
    }

    @Test
    public void quotePagesTradePanelPlacesAnOrder() throws Exception {
        run = AppRun.start("MX");
        mx = run.shell;
        AppRun.login(mx, "Account Equity", "demo", "demo123");
        AppRun.tap(mx, "Equity Info", 2000);
        AppRun.tap(mx, "Equity HK", 3000);
        AppRun.tapShown(mx, "HSBC HOLDINGS", 4000); // the name: its quote page
        AppRun.tapId(mx, "btnTicket", -1, 2000); // the bottom bar's Trade: the ticket panel
        // Brings the price field into view before it is tapped.
        AppRun.reach(AppRun.last(mx, "btn_Price1"));
        field("btn_Price1", "62.8");
        field("btn_Qty", "400");
        View buy = AppRun.byText(AppRun.last(mx, "viewTicketInput"), "Buy");
        assertTrue("the panel's Buy: " + AppRun.texts(AppRun.last(mx, "viewTicketInput")), buy != null);
        AppRun.reach(buy);
        AppRun.tap(buy, 3000);
        AppRun.tapId(mx, "btn_Confirm", -1, 3000); // the confirm sheet
        stubs.server.Book book = run.server.book;
        // Waits until the server's book holds an order.
        assertTrue("the stand-in books the order", AppRun.until(() -> !book.orders.isEmpty()));
        // The book's first order is the one this test placed.
        stubs.server.Book.Order o = book.orders.values().iterator().next();
        // The booked order's fields joined by spaces: symbol 00005, side B, the type as stored,
        // then the 62.8 and 400 typed on the panel.
        assertEquals("00005 B 04 62.8 400", o.symbol + " " + o.side + " " + o.type + " " + o.price + " " + o.qty);
    }

    @Test
    public void quotePagesTradePanelOffersTheOrderTypesAfterALoginFromItsMiniView() throws Exception {
        run = AppRun.start("MX");
        mx = run.shell;
        AppRun.tap(mx, "Equity Info", 2000);
        AppRun.tap(mx, "Equity HK", 3000);
        AppRun.tapShown(mx, "HSBC HOLDINGS", 4000);
        AppRun.tapId(mx, "btnPosition", -1, 2000); // logged out: the login mini view in the Position panel's place
        AppRun.login(mx, "Subscribe", "demo", "demo123"); // back on the page: the account's positions, no further tap
        // The positions replace the mini view with no extra tap; until waits for them.
        assertTrue("the positions in the mini view's place: " + AppRun.texts(mx), AppRun.until(() -> AppRun.texts(AppRun.last(mx, "viewPosition")).containsAll(List.of("HSBC HOLDINGS", "4,000", "TENCENT", "300"))));
        // Logs out through the profile menu and reopens HSBC's quote page, so the Trade panel is
        // next reached while logged out.
        AppRun.tap(mx, "User Profile", 2500); // logged out again, HSBC's quote page again
        AppRun.tap(mx, "Account Equity", 2500);
        AppRun.tap(mx, "Logout", 2500);
        AppRun.tap(mx, "Equity Info", 2000);
        AppRun.tapShown(mx, "HSBC HOLDINGS", 4000);
        AppRun.tapId(mx, "btnTicket", -1, 2000); // logged out: the login mini view in the Trade panel's place
        AppRun.login(mx, "Subscribe", "demo", "demo123"); // back on the page: the ticket panel the mini view stood for, no further Trade
        View page = mx.getWindow().getDecorView();
        // Both must hold: the mini view gone and the ticket input in its place.
        assertTrue("the ticket in the mini view's place: " + AppRun.texts(mx), AppRun.until(() -> AppRun.byId(page, "viewLoginMini").isEmpty() && !AppRun.byId(page, "viewTicketInput").isEmpty()));
        List<String> panel = AppRun.texts(AppRun.last(mx, "viewTicketInput"));
        // After a login from the mini view the panel still offers Limit and At-auction with Buy
        // and Sell.
        assertTrue("the login's order types: " + panel, panel.containsAll(List.of("Limit", "At-auction", "Buy", "Sell")));
    }

    @Test
    public void derivativesPositionOpensATicketWhoseTradeTheTradeTabLists() throws Exception {
        run = AppRun.start("MX");
        mx = run.shell;
        AppRun.mxPortfolio(mx, "Account Derivatives", "F1001(F) HKD"); // the account cards swiped from the equity card to the derivatives one
        View cards = AppRun.byId(mx.getWindow().getDecorView(), "viewPortfolio").get(0);
        // The card's cash and buying power are shown in full, not in K.
        assertTrue("the derivatives card: " + AppRun.texts(cards), AppRun.texts(cards).containsAll(List.of("F1001(F) HKD", "Cash 200,000.00", "Buying Power 200,000.00")));
        List<View> cashPanels = AppRun.byId(mx.getWindow().getDecorView(), "viewCashHold");
        // The last cash panel in the window is the derivatives account's.
        assertEquals("the derivatives cash panel", List.of("Purchasing Power", "200.00K"), AppRun.texts(cashPanels.get(cashPanels.size() - 1)));
        assertEquals("a derivatives account's tabs", List.of("Position", "Order Book", "Trade"), AppRun.texts(AppRun.last(mx, "viewMenu")));
        AppRun.tapShown(mx, "HSIF7", 4000); // the position's row: its ticket
        AppRun.reach(AppRun.last(mx, "btn_Buy")); // past the quote, chart and queue to the detail input
        AppRun.tapId(mx, "btn_Price1", -1, 800);
        keys("17919");
        AppRun.tapId(mx, "btn_keypad_Back", -1, 300); // deletes the 9; the pad stays up
        // 17919 less its last 9 leaves 1791, shown with a thousands comma.
        assertEquals("the price after Back", "1,791", ((TextView) AppRun.last(mx, "lblVal_Price1")).getText().toString());
        keys("0"); // above the ask (17,906): it trades
        AppRun.tapId(mx, "btn_keypad_Confirm", -1, 800);
        AppRun.tapId(mx, "btn_Buy", -1, 3000); // one contract, the ticket's start
        AppRun.tapId(mx, "btn_Confirm", -1, 4000);
        AppRun.tapId(mx, "btnBack", -1, 3000);
        // 182.09K is the purchasing power left after the trade at the ask.
        assertTrue("the purchasing power after the trade at the ask: " + AppRun.texts(mx), AppRun.shows(mx, "Purchasing Power", "182.09K"));
        List<String> rows = AppRun.texts(AppRun.last(mx, "viewPosition"));
        // The quantity is the third cell after the code in the position's row.
        assertEquals("the position's quantity, 2 held and 1 bought: " + rows, "3", rows.get(rows.indexOf("HSIF7") + 3));
        AppRun.tapShown(mx, "Trade", 3000); // the portfolio's Trade tab, the ticket gone
        View book = AppRun.last(mx, "viewTradebook");
        assertTrue("the trade tab's " + book.getHeight() + " px: " + AppRun.texts(book), book.getHeight() > 0
                && AppRun.texts(book).containsAll(List.of("HSIF7", "+1", "17,906")));
        AppRun.tapShown(mx, "Position", 3000); // the position's ticket again: Sell 2 at 17906 rests, then its amend
        AppRun.tapShown(mx, "HSIF7", 4000);
        AppRun.reach(AppRun.last(mx, "btn_Sell"));
        field("btn_Price1", "17906");
        // Three Backs clear the quantity the ticket starts with before 2 is typed.
        field("btn_Qty", "<<<2");
        AppRun.tapId(mx, "btn_Sell", -1, 3000);
        AppRun.tapId(mx, "btn_Confirm", -1, 4000);
        AppRun.tapId(mx, "btnBack", -1, 3000);
        AppRun.tapShown(mx, "Order Book", 3000);
        // -2, the sell's signed quantity, finds its row.
        AppRun.tapShown(mx, "-2", 2000);
        AppRun.tap(mx, "Amend", 3000);
        // The amend page loads the resting sell: its number, price with three decimals and two
        // contracts.
        assertEquals("the amend page: the order's number, price and contracts", List.of("O000002-0", "17,906.000", "2"), List.of(((TextView) AppRun.last(mx, "lbl_OrderName")).getText().toString(),
                ((TextView) AppRun.last(mx, "lblVal_Price1")).getText().toString(), ((TextView) AppRun.last(mx, "lblVal_Qty")).getText().toString()));
        // Two Backs clear the 2 before 1 is typed.
        field("btn_Qty", "<<1");
        AppRun.tapId(mx, "btn_Confirm", -1, 3000);
        // The positive button confirms the amend.
        AppRun.tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE), 3000);
        // The amend page's order name disappearing shows it closed on the reply.
        assertTrue("the amend page closes on the reply: " + AppRun.texts(mx), AppRun.until(() -> AppRun.byId(mx.getWindow().getDecorView(), "lbl_OrderName").isEmpty()));
        // The amended row shows one contract, -1 as a sell, at the same price.
        assertTrue("the order book row amended: " + AppRun.texts(mx), AppRun.texts(AppRun.last(mx, "viewOrderbook")).containsAll(List.of("HSIF7", "17,906", "-1")));
    }
}
