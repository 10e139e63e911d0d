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

/** Phone trading from the TC shell: equity orders through ticket and confirm into the portfolio's order book and today's trade history. */
@RunWith(RobolectricTestRunner.class)
public class PhoneTradingTest {

    private AppRun run;
    private Activity tc;

    @Before
    public void start() throws Exception {
        System.setProperty("standin.tickMillis", "600000");
        run = AppRun.withServer();
        tc = run.launch("TC", 20000);
        AppRun.idle(3000);
        AppRun.tap(tc, "Equity Trade", 3000);
        List<EditText> fields = AppRun.edits(tc.getWindow().getDecorView());
        fields.get(0).setText("demo");
        fields.get(1).setText("demo123");
        AppRun.tap(tc, "Login", 5000);
    }

    @After
    public void stop() {
        run.stop();
    }


    /** Taps the first view of that id (the last one: the confirm sheet's button over the ticket's). */
    private void tapId(String name, long millis) throws InterruptedException {
        List<View> v = AppRun.byId(tc.getWindow().getDecorView(), name);
        assertTrue(name + ": " + AppRun.shown(tc), !v.isEmpty());
        View c = v.get(name.equals("btn_Confirm") ? v.size() - 1 : 0);
        while (!c.isClickable() && c.getParent() instanceof View)
            c = (View) c.getParent();
        c.performClick();
        AppRun.idle(millis);
    }

    /** Taps a ticket field and types on the number pad. */
    private void type(String field, String digits) throws InterruptedException {
        tapId(field, 800);
        for (char c : digits.toCharArray())
            tapId(c == '.' ? "btn_keypad_Decimal" : c == '0' ? "btn_keypad_Zero" : "btn_keypad_" + c, 100);
    }

    /** Lets the app run until t shows (at most max millis). */
    private void waitFor(String t, long max) throws InterruptedException {
        for (long end = System.currentTimeMillis() + max; !AppRun.shown(tc).contains(t) && System.currentTimeMillis() < end; )
            AppRun.idle(200);
    }

    /** From the shell's main screen: search the code, its quote's Trade, the price. */
    private void ticket(String code, String price) throws InterruptedException {
        if (AppRun.byText(tc, "Main") == null)
            tapId("btnBack", 1500);
        AppRun.tap(tc, "Main", 2500);
        tapId("view_SearchBar_overlay", 1500);
        ((EditText) AppRun.byId(tc.getWindow().getDecorView(), "textview1").get(0)).setText(code);
        AppRun.idle(1500);
        tapId("lbl_Name", 3000);
        AppRun.tap(tc, "Trade", 4000);
        type("btn_Price1", price);
    }

    /** The ticket with price and quantity, the side, confirm. */
    private void order(String code, String price, String qty, String side) throws InterruptedException {
        ticket(code, price);
        type("btn_Qty", qty);
        tapId("btn_keypad_Confirm", 800);
        AppRun.tap(tc, side, 3000);
        assertTrue(AppRun.texts(tc).toString(), AppRun.texts(tc).toString().contains(" Confirm"));
        tapId("btn_Confirm", 3000);
    }

    @Test
    public void equityOrdersGoThroughTicketAndConfirmIntoTheOrderBook() throws Exception {
        ticket("00005", "62");
        tapId("btn_keypad_Confirm", 800);
        AppRun.tap(tc, "Buy", 2000); // no quantity: the field says so and no confirm sheet opens
        assertTrue(AppRun.texts(tc).toString(), AppRun.texts(tc).contains("Required") && !AppRun.texts(tc).toString().contains(" Confirm"));
        order("00005", "62", "400", "Buy");
        order("00700", "380", "100", "Sell");
        tapId("btnBack", 1500);
        AppRun.tap(tc, "Main", 2500);
        AppRun.tap(tc, "Equity Trade", 4000);
        tapId("btnOrderbook", 2000);
        List<String> book = AppRun.texts(tc);
        assertTrue(book.toString(), book.contains("380.000") && book.contains("Sell"));
        order("00005", "63", "400", "Buy"); // fills at the ask
        tapId("btnBack", 1500);
        AppRun.tap(tc, "Main", 2500);
        AppRun.tap(tc, "Equity Trade", 4000);
        tapId("btnOrderbook", 2000);
        AppRun.tap(tc, "Fully Filled", 2000);
        AppRun.tap(tc, "OK", 1000); // the row's detail
        waitFor("T000001", 5000);
        assertTrue(AppRun.texts(tc).toString(), AppRun.texts(tc).contains("T000001") && AppRun.texts(tc).contains("62.850"));
        tapId("btn_Back", 1500);
        AppRun.tap(tc, "Trade History", 4000);
        List<String> history = AppRun.texts(tc);
        assertTrue(history.toString(), history.contains("380.000") && history.contains("Sell"));
        tapId("btnSelectMenu", 1500);
        AppRun.tap(tc, "B", 1000); // buy orders only
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(app.res.ViewIds.btnConfirm).performClick();
        AppRun.idle(2000);
        history = AppRun.texts(tc);
        assertTrue(history.toString(), history.contains("62.000") && !history.contains("380.000"));
    }
}
