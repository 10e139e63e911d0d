/*
 * Runs the workspace shell against a test server with the VN market chosen before launch, then
 * drives its quote cell and login pages through view lookups and taps. The single test first
 * checks the VN stock search and typed symbols in the quote cell, then hands the same running
 * shell to the forgot-password flow. That flow resets the demo password on the server, shows the
 * old one refused and logs in with the new one read from the server's book. The After method stops
 * the server and puts the market back to HK.
 */
package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import app.data2.Market;
import app.settings2.AppConfig;

import com.taltelin.mobilecore.customctrl.CustEditText;

/** The workspace shell with the VN market setting (its own JVM: the market is chosen before the start). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class WorkspaceVnTest {

    /**
     * Set inside the test rather than by a rule, because the market must be set before the server
     * and shell are created; stop() reads it afterwards.
     */
    private AppRun run;

    /** The quote cell is the VN quote: FPT picked in its search, VNM and FPT typed in it show their quotes. */
    @Test
    public void vnQuote() throws Exception {
        // Set before withServer and launch, so anything that reads the property at start already
        // sees it.
        System.setProperty("standin.tickMillis", "600000");
        // AppConfig is a shared instance, so this choice outlives the test until stop() restores
        // HK.
        AppConfig.getInstance().setMarket(Market.VN);
        run = AppRun.withServer();
        Activity shell = run.launch("WS", 20000);
        AppRun.idle(3000);
        View root = shell.getWindow().getDecorView();
        AppRun.tapId(shell, "btn_StockSearch", 0, 2000); // the VN search: "F" lists FPT (the VN stocks only), whose row puts its quote in the cell
        View search = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((CustEditText) AppRun.byId(search, "view_SearchBar").get(0)).editText.setText("F");
        // The search runs asynchronously, so the test polls until the single FPT result appears
        // rather than checking at once.
        assertTrue(AppRun.texts(search).toString(), AppRun.until(() -> AppRun.texts(search).contains("Search results: 1") && AppRun.texts(search).contains("FPT CORP")));
        AppRun.tap(AppRun.byText(search, "FPT"), 2000);
        assertTrue(AppRun.texts(root).toString(), AppRun.shows(shell, "FPT", "97,300.000"));
        CustEditText symbol = (CustEditText) AppRun.byId(root, "txt_Symbol").get(0);
        symbol.editText.setText("VNM");
        // Sends the Done action as the keyboard would, which submits the typed symbol to the cell.
        symbol.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(AppRun.texts(root).toString(), AppRun.shows(shell, "69,000.000"));
        assertTrue("no empty symbol alert: " + AppRun.shown(shell), !AppRun.shown(shell).contains("Invalid symbol:"));
        symbol.editText.setText("FPT");
        symbol.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertTrue(AppRun.texts(root).toString(), AppRun.shows(shell, "FPT", "97,300.000"));
        loginsForgotPasswordResetsItAtTheStandIn(shell);
    }

    /** The VN login's forgot-password page: its login id and id-card number give a temporary password that logs in. */
    private void loginsForgotPasswordResetsItAtTheStandIn(Activity shell) throws Exception {
        AppRun.tapId(shell, "btn_Signal", 0, 2000);
        AppRun.tapId(shell, "btn_ForgotPassword", -1, 2000);
        android.app.Dialog page = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals("the page's words", "[Forgot Password, Forgot Password, Enter your login ID to reset your password., Confirm]",
                AppRun.texts(page.getWindow().getDecorView()).toString());
        assertEquals("its fields' hints", "Login ID SSID",
                ((CustEditText) AppRun.byId(page.getWindow().getDecorView(), "edit_LoginID").get(0)).editText.getHint() + " "
                + ((CustEditText) AppRun.byId(page.getWindow().getDecorView(), "edit_SSID").get(0)).editText.getHint());
        ((CustEditText) AppRun.byId(page.getWindow().getDecorView(), "edit_LoginID").get(0)).editText.setText("demo");
        // The colour is read after setText, so it is the colour of typed text rather than the
        // hint's.
        assertEquals("the typed login ID reads dark on the white field", 0xFF101010,
                ((CustEditText) AppRun.byId(page.getWindow().getDecorView(), "edit_LoginID").get(0)).editText.getCurrentTextColor());
        ((CustEditText) AppRun.byId(page.getWindow().getDecorView(), "edit_SSID").get(0)).editText.setText("A1234567");
        // No wait here: the next lines poll for the fields to clear instead.
        AppRun.tap(AppRun.byText(page.getWindow().getDecorView(), "Confirm"), 0);
        View form = page.getWindow().getDecorView(); // the password sent, the page empties its fields
        // Only waits; the assertion that follows fails if the fields never cleared within the
        // poll.
        AppRun.until(() -> !AppRun.texts(form).contains("A1234567"));
        assertEquals("[Forgot Password, Forgot Password, Enter your login ID to reset your password., Confirm]", AppRun.texts(form).toString());
        AppRun.back(page, 500);
        ((android.widget.EditText) AppRun.last(shell, "edit_LoginID")).setText("demo");
        ((android.widget.EditText) AppRun.last(shell, "edit_Password")).setText("demo123");
        AppRun.tapId(shell, "btn_Login", -1, 500);
        // demo123 worked before the reset, so this refusal shows the reset replaced it on the
        // server.
        assertTrue("the old password is refused: " + AppRun.shown(shell), AppRun.shows(shell, "Invalid login ID or password"));
        AppRun.tap(shell, "OK", 500);
        ((android.widget.EditText) AppRun.last(shell, "edit_Password")).setText(run.server.book.login("demo", "EQ").password); // as the mail gives it
        // The password typed here is the one the server issued for demo, read straight from its
        // book.
        AppRun.tapId(shell, "btn_Login", -1, 500);
        assertTrue("logged in with the temporary password, the workspace shows the client: " + AppRun.shown(shell), AppRun.loggedIn(shell, "C1001"));
    }

    @After
    public void stop() {
        // Stops the server this test started, then restores the default market so other tests in
        // the JVM begin with HK.
        run.stop();
        AppConfig.getInstance().setMarket(Market.HK);
    }
}
