package app.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import java.util.ArrayList;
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

    /** The last visible view of that id (a sheet's over the screen's), or its nearest clickable parent, tapped. */
    private void tapId(String name, long millis) throws InterruptedException {
        List<View> v = AppRun.byId(mx.getWindow().getDecorView(), name);
        assertTrue(name + ": " + AppRun.shown(mx), !v.isEmpty());
        View c = v.get(v.size() - 1);
        while (!c.isClickable() && c.getParent() instanceof View)
            c = (View) c.getParent();
        c.performClick();
        AppRun.idle(millis);
    }

    /** Types on the number pad. */
    private void keys(String digits) throws InterruptedException {
        for (char c : digits.toCharArray())
            tapId(c == '.' ? "btn_keypad_Decimal" : c == '0' ? "btn_keypad_Zero" : "btn_keypad_" + c, 100);
    }

    /** Lets the app run until t shows, or is gone (at most max millis). */
    private void waitFor(String t, boolean shows, long max) throws InterruptedException {
        for (long end = System.currentTimeMillis() + max; AppRun.texts(mx).contains(t) != shows && System.currentTimeMillis() < end; )
            AppRun.idle(200);
    }

    @Test
    public void equityOrderPlacedAmendedAndCancelledFromThePortfolio() throws Exception {
        System.setProperty("standin.tickMillis", "600000");
        run = AppRun.withServer();
        mx = run.launch("MX", 20000);
        AppRun.idle(2000);
        AppRun.tap(mx, "Account Equity", 3000);
        List<EditText> f = AppRun.edits(mx.getWindow().getDecorView());
        f.get(0).setText("demo");
        f.get(1).setText("demo123");
        AppRun.tap(mx, "Login", 5000);
        AppRun.tap(mx, "Equity Info", 4000);
        AppRun.tap(mx, "HSBC HOLDINGS", 4000);
        tapId("btnTrade", 4000);
        tapId("btn_Price1", 800);
        keys("62");
        tapId("btn_Qty", 800);
        keys("400");
        tapId("btn_keypad_Confirm", 800);
        AppRun.tap(mx, "Buy", 3000);
        tapId("btn_Confirm", 3000);
        AppRun.tap(mx, "Main", 3000);
        AppRun.tap(mx, "C1001 HKD", 4000);
        tapId("btnOrderbook", 3000);
        waitFor("62.000", true, 5000);
        AppRun.tap(mx, "62.000", 2000); // the order's row: its actions
        AppRun.tap(mx, "Amend", 3000);
        tapId("btn_Price1", 800);
        for (int i = 0; i < 6; i++)
            tapId("btn_keypad_Back", 100);
        keys("61.5");
        tapId("btn_keypad_Confirm", 800);
        tapId("btn_Confirm", 3000);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("Amend Order", false, 5000); // back on the portfolio
        assertTrue(AppRun.texts(mx).toString(), AppRun.texts(mx).contains("61.500") && AppRun.texts(mx).contains("Outstanding"));
        AppRun.tap(mx, "61.500", 2000);
        AppRun.tap(mx, "Cancel", 3000);
        tapId("btn_Confirm", 3000);
        waitFor("Cancelled", true, 5000);
        assertTrue(AppRun.texts(mx).toString(), AppRun.texts(mx).contains("Cancelled"));
    }
}
