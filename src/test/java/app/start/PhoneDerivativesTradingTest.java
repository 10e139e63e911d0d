package app.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Derivatives and stock-options trading from the TC shell: portfolio, ticket, confirm, order book. */
@RunWith(RobolectricTestRunner.class)
public class PhoneDerivativesTradingTest {

    private AppRun run;
    private Activity tc;

    @Before
    public void start() throws Exception {
        System.setProperty("standin.tickMillis", "600000");
        run = AppRun.withServer();
        tc = run.launch("TC", 20000);
        AppRun.idle(3000);
    }

    @After
    public void stop() {
        run.stop();
    }

    private List<View> byId(String name) {
        return AppRun.byId(tc.getWindow().getDecorView(), name);
    }

    /** Taps the last view of that id (a position row under its headers, the confirm sheet's button over the ticket). */
    private void tapLast(String name, long millis) throws InterruptedException {
        List<View> v = byId(name);
        assertTrue(name + ": " + AppRun.shown(tc), !v.isEmpty());
        View c = v.get(v.size() - 1);
        while (!c.isClickable() && c.getParent() instanceof View)
            c = (View) c.getParent();
        c.performClick();
        AppRun.idle(millis);
    }

    /** Waits (bounded) until the screen shows the text. */
    private boolean shows(String text) throws InterruptedException {
        for (int i = 0; i < 60 && !AppRun.texts(tc).contains(text); i++)
            AppRun.idle(250);
        return AppRun.texts(tc).contains(text);
    }

    /** Logs in from the bottom menu's trade item, taps the portfolio's position, buys on the ticket and confirms. */
    private void buyHeldContract(String menu, String held, String price, String qty) throws Exception {
        AppRun.tap(tc, menu, 3000);
        List<EditText> f = AppRun.edits(tc.getWindow().getDecorView());
        f.get(0).setText("demo");
        f.get(1).setText("demo123");
        AppRun.tap(tc, "Login", 6000);
        assertTrue(AppRun.texts(tc).toString(), shows(held));
        tapLast("lbl_Symbol", 4000);
        tapLast("btn_Price1", 800);
        for (char c : price.toCharArray())
            tapLast(c == '.' ? "btn_keypad_Decimal" : c == '0' ? "btn_keypad_Zero" : "btn_keypad_" + c, 100);
        tapLast("btn_Qty", 800);
        for (char c : qty.toCharArray())
            tapLast(c == '0' ? "btn_keypad_Zero" : "btn_keypad_" + c, 100);
        tapLast("btn_keypad_Confirm", 800);
        tapLast("btn_Buy", 3000);
        assertTrue(AppRun.texts(tc).toString(), shows("Buy Confirm") && AppRun.texts(tc).contains("Price (HKD)"));
        boolean qtyRow = false;
        for (View v : byId("lbl_Value"))
            qtyRow |= qty.contentEquals(((android.widget.TextView) v).getText());
        assertTrue("the sheet's quantity row: " + AppRun.texts(tc), qtyRow);
        tapLast("btn_Confirm", 4000);
        tapLast("btnBack", 3000);
    }

    @Test
    public void stockOptionsAndFuturesOrdersOnTheirPositionsReachTheirOrderBooks() throws Exception {
        buyHeldContract("Stock Options Trade", "TCH250C", "1.3", "10");
        assertTrue(AppRun.texts(tc).toString(), shows("Outstanding"));
        AppRun.tap(tc, "Main", 3000);
        buyHeldContract("Derivatives Trade", "HSIF7", "17900", "1");
        List<String> t = AppRun.texts(tc);
        assertTrue(t.toString(), t.contains("200.00K") && t.contains("HKD"));
        assertTrue(t.toString(), shows("17,900") && AppRun.texts(tc).contains("+1") && t.contains("Outstanding"));
        tapLast("btnOrderbook", 2000);
        int[] at = new int[2];
        AppRun.byText(tc, "17,900").getLocationOnScreen(at);
        assertTrue("the order book tab is in view: x=" + at[0], at[0] >= 0 && at[0] < tc.getWindow().getDecorView().getWidth());
    }
}
