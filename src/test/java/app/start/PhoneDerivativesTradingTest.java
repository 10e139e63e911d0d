package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Derivatives and stock-options trading from the TC shell: portfolio, ticket, confirm, order book; the trade history's side filter. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class PhoneDerivativesTradingTest {

    private AppRun run;
    private Activity tc;

    @Before
    public void start() throws Exception {
        run = AppRun.start("TC");
        tc = run.shell;
    }

    @After
    public void stop() {
        run.stop();
    }

    /** Logs in from the bottom menu's trade item, taps the portfolio's position, buys on the ticket and confirms. */
    private void buyHeldContract(String menu, String held, String price, String qty) throws Exception {
        AppRun.login(tc, menu, "demo", "demo123");
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, held));
        AppRun.tapId(tc, "lbl_Symbol", -1, 4000);
        AppRun.tapId(tc, "btn_Price1", -1, 800);
        for (char c : price.toCharArray())
            AppRun.tapId(tc, c == '.' ? "btn_keypad_Decimal" : c == '0' ? "btn_keypad_Zero" : "btn_keypad_" + c, -1, 100);
        AppRun.tapId(tc, "btn_Qty", -1, 800);
        for (char c : qty.toCharArray())
            AppRun.tapId(tc, c == '0' ? "btn_keypad_Zero" : "btn_keypad_" + c, -1, 100);
        AppRun.tapId(tc, "btn_keypad_Confirm", -1, 800);
        AppRun.tapId(tc, "btn_Buy", -1, 3000);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "Buy Confirm") && AppRun.texts(tc).contains("Price (HKD)"));
        boolean qtyRow = false;
        for (View v : AppRun.byId(tc.getWindow().getDecorView(), "lbl_Value"))
            qtyRow |= qty.contentEquals(((android.widget.TextView) v).getText());
        assertTrue("the sheet's quantity row: " + AppRun.texts(tc), qtyRow);
        AppRun.tapId(tc, "btn_Confirm", -1, 4000);
        AppRun.tapId(tc, "btnBack", -1, 3000);
    }

    @Test
    public void stockOptionsAndFuturesOrdersOnTheirPositionsReachTheirOrderBooks() throws Exception {
        buyHeldContract("Stock Options Trade", "TCH250C", "1.3", "10");
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "Outstanding"));
        List<String> cash = AppRun.texts(AppRun.byId(tc.getWindow().getDecorView(), "viewCashPanel").get(0));
        assertEquals("the stock options' cash panel", List.of("S1001(SO)", "HKD", "Purchasing Power", "100.00K", "Profit", "0",
                "Initial Margin", "Unrealized P/L", "0", "Realized P/L", "0", "Equity", "100.01K"), cash);
        assertTrue("the option's order price and position nominal keep their decimals: " + AppRun.texts(tc),
                AppRun.texts(tc).containsAll(List.of("1.30", "1.33")));
        AppRun.tap(tc, "Main", 3000);
        buyHeldContract("Derivatives Trade", "HSIF7", "17900", "1");
        List<String> t = AppRun.texts(tc);
        assertTrue(t.toString(), t.contains("200.00K") && t.contains("HKD"));
        assertTrue(t.toString(), AppRun.shows(tc, "17,900") && AppRun.texts(tc).contains("+1") && t.contains("Outstanding"));
        AppRun.tapId(tc, "btnOrderbook", -1, 2000);
        int[] at = new int[2];
        AppRun.byText(tc, "17,900").getLocationOnScreen(at);
        assertTrue("the order book tab is in view: x=" + at[0], at[0] >= 0 && at[0] < tc.getWindow().getDecorView().getWidth());
    }

    @Test
    public void tradeHistoryListsTheSidePickedByAFinger() throws Exception {
        AppRun.login(tc, "Equity Trade", "demo", "demo123");
        stubs.server.Book book = run.server.book; // the day's orders, as the broker holds them
        book.place(book.byClient("C1001"), "00005", "B", "", 62, 400);
        book.place(book.byClient("C1001"), "00700", "S", "", 380, 100);
        AppRun.tap(tc, "Trade History", 4000);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "62.000", "380.000"));
        AppRun.tapId(tc, "btnSelectMenu", 0, 1500);
        AppRun.tap(tc, "S", 1000);
        AppRun.tapId(tc, "btnConfirm", -1, 2000);
        for (int i = 0; i < 50 && AppRun.texts(tc).contains("62.000"); i++)
            AppRun.idle(200);
        assertTrue("the sells only: " + AppRun.texts(tc), AppRun.texts(tc).contains("380.000") && !AppRun.texts(tc).contains("62.000"));
    }
}
