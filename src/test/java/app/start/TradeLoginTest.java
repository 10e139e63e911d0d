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
        assertTrue(AppRun.shown(shell).toString(), AppRun.shown(shell).contains("Invalid login ID or password"));
        assertEquals(ConnectionState.LoginFail, session.tradeConnStatus);
        assertTrue(AppRun.texts(shell).toString(), AppRun.texts(shell).contains("Trade Login failed."));

        type(shell, "demo", "demo123");
        List<String> texts = AppRun.texts(shell);
        assertTrue(texts.toString(), texts.contains("Trade Connected"));
        assertTrue(texts.toString(), texts.contains("C1001") && texts.contains("500.00K") && texts.contains("HSBC HOLDINGS"));
        assertEquals("C1001", session.currentClientId);

        AppRun.tap(shell, "Main", 2000);
        shell.findViewById(ViewIds.btn_Account).performClick();
        AppRun.idle(2000);
        AppRun.tap(shell, "C1001", 2000);
        AppRun.tap(shell, "Logout", 3000);
        assertEquals(ConnectionState.Disconnected, session.tradeConnStatus);
        assertTrue(AppRun.texts(shell).toString(), AppRun.texts(shell).contains("Trade Disconnected"));
        AppRun.tap(shell, "Equity Trade", 2000);
        assertTrue(AppRun.texts(shell).toString(), AppRun.texts(shell).contains("Forgot password?"));
        // Backed out of, the login forgets the screen asked for: a later login from the profile stays there.
        shell.findViewById(ViewIds.btn_Back).performClick();
        AppRun.idle(2000);
        shell.findViewById(ViewIds.btn_Account).performClick();
        AppRun.idle(2000);
        AppRun.tap(shell, "Account Equity", 2000);
        type(shell, "demo", "demo123");
        assertTrue(AppRun.texts(shell).toString(), AppRun.texts(shell).contains("Trade Account"));
    }

    @Test
    public void mxHomeAccountPageOpensTheEquityPortfolio() throws Exception {
        System.setProperty("standin.tickMillis", "600000");
        run = AppRun.withServer();
        Activity shell = run.launch("MX", 20000);
        AppRun.idle(2000);
        AppRun.tap(shell, "Account Equity", 3000); // the home's login page of the equity account
        type(shell, "demo", "demo123");
        AppRun.tap(shell, "C1001 HKD", 4000); // the home's page of the account
        List<String> texts = AppRun.texts(shell);
        assertTrue(texts.toString(), texts.contains("Account Equity") && texts.contains("Cash 500.00K") && texts.contains("251.40K"));

        AppRun.tap(shell, "User Profile", 2500);
        AppRun.tap(shell, "C1001", 2000);
        AppRun.tap(shell, "Logout", 3000);
        AppRun.tap(shell, "Main", 3000);
        assertTrue(AppRun.texts(shell).toString(), AppRun.texts(shell).contains("Trade Disconnected") && AppRun.texts(shell).contains("Account Equity"));
    }
}
