package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Phone trading from the TC shell: equity orders through ticket and confirm into the portfolio's order book (amended and cancelled from its row), its cash and positions, and today's trade history. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTradingTest {

    private AppRun run;
    private Activity tc;

    @Before
    public void start() throws Exception {
        run = AppRun.start("TC");
        tc = run.shell;
        AppRun.login(tc, "Equity Trade", "demo", "demo123");
    }

    @After
    public void stop() {
        run.stop();
    }


    /** Taps a ticket field and types on the number pad. */
    private void type(String field, String digits) throws InterruptedException {
        AppRun.tapId(tc, field, 0, 800);
        for (char c : digits.toCharArray())
            AppRun.tapId(tc, c == '.' ? "btn_keypad_Decimal" : c == '0' ? "btn_keypad_Zero" : "btn_keypad_" + c, 0, 100);
    }

    /** Lets the app run until t shows (at most max millis). */
    private void waitFor(String t, long max) throws InterruptedException {
        for (long end = System.currentTimeMillis() + max; !AppRun.shown(tc).contains(t) && System.currentTimeMillis() < end; )
            AppRun.idle(200);
    }

    /** From the shell's main screen: search the code, its quote's Trade, the price. */
    private void ticket(String code, String price) throws InterruptedException {
        if (AppRun.byText(tc, "Main") == null)
            AppRun.tapId(tc, "btnBack", 0, 1500);
        AppRun.tap(tc, "Main", 2500);
        AppRun.tapId(tc, "view_SearchBar_overlay", 0, 1500);
        ((EditText) AppRun.byId(tc.getWindow().getDecorView(), "textview1").get(0)).setText(code);
        AppRun.idle(1500);
        AppRun.tapId(tc, "lbl_Name", 0, 3000);
        AppRun.tap(tc, "Trade", 4000);
        type("btn_Price1", price);
    }

    /** The ticket with price and quantity, the side, confirm. */
    private void order(String code, String price, String qty, String side) throws InterruptedException {
        ticket(code, price);
        type("btn_Qty", qty);
        AppRun.tapId(tc, "btn_keypad_Confirm", 0, 800);
        AppRun.tap(tc, side, 3000);
        assertTrue(AppRun.texts(tc).toString(), AppRun.texts(tc).toString().contains(" Confirm"));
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
        List<String> t = AppRun.texts(tc);
        assertTrue(caption + ": " + t, t.contains(caption));
        return t.get(t.indexOf(caption) + n);
    }

    @Test
    public void equityOrdersGoThroughTicketAndConfirmIntoTheOrderBook() throws Exception {
        ticket("00005", "62");
        AppRun.tapId(tc, "btn_keypad_Confirm", 0, 800);
        AppRun.tap(tc, "Buy", 2000); // no quantity: the field says so and no confirm sheet opens
        assertTrue(AppRun.texts(tc).toString(), AppRun.texts(tc).contains("Required") && !AppRun.texts(tc).toString().contains(" Confirm"));
        order("00005", "62", "400", "Buy");
        portfolio();
        assertEquals("available balance after the order", "475.20K", after("Available Balance", 1));
        assertEquals("stock market value of the positions", "362.76K", after("Stock Market Value", 1));
        assertEquals("max withdrawable after the order", "475.20K", after("Max Withdrawable Balance", 1));
        AppRun.tapId(tc, "btnOrderbook", 0, 2000);
        AppRun.tap(tc, "62.000", 2000);
        List<String> dialog = AppRun.shown(tc);
        assertTrue("the row's dialog: " + dialog, dialog.containsAll(List.of("Buy 400 00005 at 62.000", "Amend Order", "Cancel Order", "Order Details")));
        AppRun.tap(tc, "Amend Order", 3000);
        AppRun.tapId(tc, "btn_Price1", 0, 800);
        for (int i = 0; i < 6; i++)
            AppRun.tapId(tc, "btn_keypad_Back", 0, 100);
        type("btn_Price1", "61.5");
        AppRun.tapId(tc, "btn_keypad_Confirm", 0, 800);
        AppRun.tapId(tc, "btn_Confirm", -1, 3000);
        AppRun.tap(tc, "OK", 4000); // confirms the amend
        assertEquals("available balance after the amend", "475.40K", after("Available Balance", 1));
        assertEquals("buying power after the amend", "475.40K", after("Max Buying Power", 1));
        AppRun.tap(tc, "61.500", 2000);
        AppRun.tap(tc, "Cancel Order", 3000);
        AppRun.tapId(tc, "btn_Confirm", -1, 4000);
        assertTrue("the order: " + AppRun.texts(tc), AppRun.texts(tc).contains("Cancelled"));
        assertEquals("available balance after the cancel", "500.00K", after("Available Balance", 1));
        order("00700", "380", "100", "Sell");
        portfolio();
        AppRun.tapId(tc, "btnOrderbook", 0, 2000);
        List<String> book = AppRun.texts(tc);
        assertTrue(book.toString(), book.contains("380.000") && book.contains("Sell"));
        order("00005", "63", "400", "Buy"); // fills at the ask
        portfolio();
        AppRun.tapId(tc, "btnOrderbook", 0, 2000);
        AppRun.tap(tc, "Fully Filled", 2000);
        AppRun.tap(tc, "Order Details", 1000); // the row's detail
        waitFor("T000001", 5000);
        assertTrue(AppRun.texts(tc).toString(), AppRun.texts(tc).contains("T000001") && AppRun.texts(tc).contains("62.850"));
        AppRun.tapId(tc, "btn_Back", 0, 1500);
        AppRun.tap(tc, "Trade History", 4000);
        List<String> history = AppRun.texts(tc);
        assertTrue(history.toString(), history.contains("380.000") && history.contains("Sell"));
        AppRun.tapId(tc, "btnSelectMenu", 0, 1500);
        AppRun.tap(tc, "B", 1000); // buy orders only
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(app.res.ViewIds.btnConfirm).performClick();
        AppRun.idle(2000);
        history = AppRun.texts(tc);
        assertTrue(history.toString(), history.contains("61.500") && !history.contains("380.000"));
        order("00005", "62.8", "400", "Sell"); // fills at the bid, over the average cost
        portfolio();
        List<String> t = AppRun.texts(tc);
        assertTrue("the cash panel's captions: " + t, t.containsAll(List.of("Total Asset", "Profit", "Stock Market Value",
                "Max Buying Power", "Cash", "Available Balance", "Max Withdrawable Balance", "Accrued Interest", "Cash On Hold")));
        assertEquals("the position's settled quantity (today's buy settles later)", "3,600", after("HSBC HOLDINGS", 3));
        assertEquals("the position's realized profit: 400 x (62.80 - 60.35)", "980", after("HSBC HOLDINGS", 6));
    }
}
