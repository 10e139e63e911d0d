package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data2.ConnectionState;
import app.res.ViewIds;
import app.settings2.TradeSessionState;

/**
 * The equity trade login from the TC shell: refused, then good (the screen asked for shows), then
 * logout (Equity Trade asks for the login again); from the MX shell: the home's account page opens
 * the equity portfolio, logout brings its login page back.
 */
@RunWith(RobolectricTestRunner.class)
public class TradeLoginTest {

    private AppRun run;

    @After
    public void stop() {
        run.stop();
    }

    private static void type(Activity shell, String user, String password) throws Exception {
        List<EditText> f = AppRun.edits(shell.getWindow().getDecorView());
        f.get(0).setText(user);
        f.get(1).setText(password);
        AppRun.tap(shell, "Login", 5000);
    }

    @Test
    public void equityLoginRefusedThenGoodThenLogout() throws Exception {
        System.setProperty("standin.tickMillis", "600000");
        run = AppRun.withServer();
        Activity shell = run.launch("TC", 20000);
        AppRun.idle(2000);
        TradeSessionState session = TradeSessionState.getInstance();

        AppRun.tap(shell, "Equity Trade", 2000);
        type(shell, "demo", "wrong");
        assertTrue(AppRun.shown(shell).toString(), AppRun.shows(shell, "Invalid login ID or password", "Trade Login failed."));
        assertEquals(ConnectionState.LoginFail, session.tradeConnStatus);
        AppRun.tap(shell, "OK", 500); // the alert lies over the Login button

        type(shell, "demo", "demo123");
        assertTrue(AppRun.texts(shell).toString(), AppRun.shows(shell, "Trade Connected", "C1001", "500.00K", "HSBC HOLDINGS"));
        assertEquals("C1001", session.currentClientId);

        AppRun.tap(shell, "Main", 2000);
        AppRun.tap(shell.findViewById(ViewIds.btn_Account), 2000);
        AppRun.tap(shell, "C1001", 2000);
        AppRun.tap(shell, "Logout", 500);
        assertTrue(AppRun.texts(shell).toString(), AppRun.shows(shell, "Trade Disconnected"));
        assertEquals(ConnectionState.Disconnected, session.tradeConnStatus);
        AppRun.tap(shell, "Equity Trade", 500);
        assertTrue(AppRun.texts(shell).toString(), AppRun.shows(shell, "Forgot password?"));
        // Backed out of, the login forgets the screen asked for: a later login from the profile stays there.
        AppRun.tap(shell.findViewById(ViewIds.btn_Back), 2000);
        AppRun.tap(shell.findViewById(ViewIds.btn_Account), 2000);
        AppRun.tap(shell, "Account Equity", 2000);
        type(shell, "demo", "demo123");
        assertTrue(AppRun.texts(shell).toString(), AppRun.shows(shell, "Trade Account"));
    }

    @Test
    public void mxHomeAccountPageOpensTheEquityPortfolio() throws Exception {
        System.setProperty("standin.tickMillis", "600000");
        run = AppRun.withServer();
        Activity shell = run.launch("MX", 20000);
        AppRun.idle(2000);
        AppRun.tap(shell, "Account Equity", 3000); // the home's login page of the equity account
        type(shell, "demo", "demo123");
        AppRun.tap(shell, "C1001 HKD", 500); // the home's page of the account
        assertTrue(AppRun.texts(shell).toString(), AppRun.shows(shell, "Account Equity", "Cash 500.00K", "251.40K"));

        AppRun.tap(shell, "User Profile", 2500);
        AppRun.tap(shell, "C1001", 2000);
        AppRun.tap(shell, "Logout", 3000);
        AppRun.tap(shell, "Main", 500);
        assertTrue(AppRun.texts(shell).toString(), AppRun.shows(shell, "Trade Disconnected", "Account Equity"));
    }
}
