package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Phone trading from the MX shell: an equity order from the quote page's Trade, amended and cancelled from the portfolio's order book. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTradingMxTest {

    private AppRun run;
    private Activity mx;

    @After
    public void stop() {
        run.stop();
    }

    /** Types on the number pad. */
    private void keys(String digits) throws InterruptedException {
        for (char c : digits.toCharArray())
            AppRun.tapId(mx, c == '.' ? "btn_keypad_Decimal" : c == '0' ? "btn_keypad_Zero" : "btn_keypad_" + c, -1, 100);
    }

    /** Lets the app run until t shows, or is gone (at most max millis). */
    private void waitFor(String t, boolean shows, long max) throws InterruptedException {
        for (long end = System.currentTimeMillis() + max; AppRun.texts(mx).contains(t) != shows && System.currentTimeMillis() < end; )
            AppRun.idle(200);
    }

    @Test
    public void equityOrderPlacedAmendedAndCancelledFromThePortfolio() throws Exception {
        run = AppRun.start("MX");
        mx = run.shell;
        AppRun.login(mx, "Account Equity", "demo", "demo123");
        AppRun.tap(mx, "Equity Info", 4000);
        AppRun.tap(mx, "HSBC HOLDINGS", 4000);
        AppRun.tapId(mx, "btnTrade", -1, 4000);
        AppRun.tapId(mx, "btn_Price1", -1, 800);
        keys("62");
        AppRun.tapId(mx, "btn_Qty", -1, 800);
        keys("400");
        AppRun.tapId(mx, "btn_keypad_Confirm", -1, 800);
        AppRun.tap(mx, "Buy", 3000);
        AppRun.tapId(mx, "btn_Confirm", -1, 3000);
        AppRun.tap(mx, "Main", 3000);
        AppRun.tap(mx, "C1001 HKD", 4000);
        List<View> comp = AppRun.byId(mx.getWindow().getDecorView(), "compCtrl");
        View page = comp.get(comp.size() - 1);
        int[] top = new int[2], rows = new int[2];
        page.getLocationOnScreen(top);
        AppRun.byId(page, "viewPosition").get(0).getLocationOnScreen(rows);
        assertTrue("the positions in the portfolio's " + page.getHeight() + " px from y=" + top[1] + ": at y=" + rows[1],
                page.getHeight() > 0 && rows[1] < top[1] + page.getHeight());
        assertTrue("buying power after the order: " + AppRun.texts(mx), AppRun.texts(mx).contains("Buying Power 475.20K"));
        assertEquals("an equity account's tabs", List.of("Position", "Order Book", "Trade History"), AppRun.texts(AppRun.last(mx, "viewMenu")));
        View cash = AppRun.byId(page, "viewCashHold").get(0);
        assertEquals("the cash panel, folded", List.of("Stock Market Value", "362.76K", "Max Buying Power", "475.20K"), AppRun.texts(cash));
        AppRun.tap(mx, "Stock Market Value", 1500); // unfolds the cash lines
        assertEquals("the cash panel, unfolded", List.of("Stock Market Value", "362.76K", "Max Buying Power", "475.20K",
                "Available Balance", "475.20K", "Withdrawable Balance", "500.00K", "Buy Sell Consideration", "475.20K",
                "Accrued Interest", "-", "Cash On Hold", "-"), AppRun.texts(cash));
        AppRun.tap(mx, "Stock Market Value", 1500);
        AppRun.tapId(mx, "btnOrderbook", -1, 3000);
        waitFor("62.000", true, 5000);
        AppRun.tap(mx, "62.000", 2000); // the order's row: its actions
        AppRun.tap(mx, "Amend", 3000);
        AppRun.tapId(mx, "btn_Price1", -1, 800);
        for (int i = 0; i < 6; i++)
            AppRun.tapId(mx, "btn_keypad_Back", -1, 100);
        keys("61.5");
        AppRun.tapId(mx, "btn_keypad_Confirm", -1, 800);
        AppRun.tapId(mx, "btn_Confirm", -1, 3000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("Amend Order", false, 5000); // back on the portfolio
        assertTrue(AppRun.texts(mx).toString(), AppRun.texts(mx).contains("61.500") && AppRun.texts(mx).contains("Outstanding"));
        assertTrue("buying power after the amend: " + AppRun.texts(mx), AppRun.texts(mx).contains("Buying Power 475.40K"));
        assertEquals("the cash panel after the amend", List.of("Stock Market Value", "362.76K", "Max Buying Power", "475.40K"),
                AppRun.texts(AppRun.last(mx, "viewCashHold")));
        AppRun.tap(mx, "61.500", 2000);
        AppRun.tap(mx, "Cancel", 3000);
        AppRun.tapId(mx, "btn_Confirm", -1, 3000);
        waitFor("Cancelled", true, 5000);
        assertTrue(AppRun.texts(mx).toString(), AppRun.texts(mx).contains("Cancelled"));
        assertTrue("buying power after the cancel: " + AppRun.texts(mx), AppRun.texts(mx).contains("Buying Power 500.00K"));
        AppRun.tap(mx, "Trade History", 3000);
        List<String> history = AppRun.texts(mx);
        assertTrue("the day's order in place of the order book: " + history,
                history.contains("61.500") && !history.contains("Cancelled"));
        AppRun.tap(mx, "Position", 3000);
        List<String> positions = AppRun.texts(AppRun.byId(page, "viewPosition").get(0));
        assertTrue("the positions again after the trade history: " + positions, positions.containsAll(List.of("HSBC HOLDINGS", "4,000", "TENCENT", "300")));
    }

    @Test
    public void derivativesPositionOpensATicketWhoseTradeTheTradeTabLists() throws Exception {
        run = AppRun.start("MX");
        mx = run.shell;
        AppRun.tap(mx, "User Profile", 2500);
        AppRun.login(mx, "Account Derivatives", "demo", "demo123");
        AppRun.tap(mx, "Main", 3000);
        // The account cards: a finger swipes from the equity card to the derivatives one.
        View cards = AppRun.byId(mx.getWindow().getDecorView(), "viewPortfolio").get(0);
        int[] at = new int[2];
        cards.getLocationOnScreen(at);
        float y = at[1] + cards.getHeight() / 2f;
        AppRun.stroke(mx, at[0] + 300, y, at[0] + 20, y);
        assertTrue("the derivatives card: " + AppRun.texts(cards), AppRun.texts(cards).containsAll(List.of("F1001(F) HKD", "Cash 200,000.00", "Buying Power 200,000.00")));
        AppRun.tap(mx, "F1001(F) HKD", 4000);
        List<View> cashPanels = AppRun.byId(mx.getWindow().getDecorView(), "viewCashHold");
        assertEquals("the derivatives cash panel", List.of("Purchasing Power", "200.00K"), AppRun.texts(cashPanels.get(cashPanels.size() - 1)));
        assertEquals("a derivatives account's tabs", List.of("Position", "Order Book", "Trade"), AppRun.texts(AppRun.last(mx, "viewMenu")));
        AppRun.tap(mx, "HSIF7", 4000); // the position's row: its ticket
        AppRun.tapId(mx, "btn_Price1", -1, 800);
        keys("17910"); // above the ask (17,906): it trades
        AppRun.tapId(mx, "btn_Qty", -1, 800);
        keys("1");
        AppRun.tapId(mx, "btn_keypad_Confirm", -1, 800);
        AppRun.tapId(mx, "btn_Buy", -1, 3000);
        AppRun.tapId(mx, "btn_Confirm", -1, 4000);
        AppRun.tapId(mx, "btnBack", -1, 3000);
        AppRun.tap(mx, "Trade", 3000);
        List<String> trades = AppRun.texts(AppRun.last(mx, "viewTradebook"));
        assertTrue("its trade in the trade book: " + trades, trades.containsAll(List.of("HSIF7", "+1", "17,906")));
    }
}
