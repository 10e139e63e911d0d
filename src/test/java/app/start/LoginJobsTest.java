package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.config.ServerConfig;
import app.data2.ConnectionState;
import app.res.ViewIds;
import app.settings2.TradeSessionState;

/**
 * The derivatives and stock-options logins and the account pages, from the MX shell; the second step at each login
 * from the TC shell's login page (which stays the same page).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp") // a phone's size: each page's controls lie on the screen
public class LoginJobsTest {

    private AppRun run;
    private Activity shell;

    @Before
    public void start() throws Exception {
        // Set before withServer so the value is already in place when the server for this run is
        // created.
        System.setProperty("standin.tickMillis", "600000");
        run = AppRun.withServer();
    }

    /**
     * Opens the MX shell with a 20000 ms limit, then idles another 2 s before the first tap.
     */
    private void launch() throws Exception {
        shell = run.launch("MX", 20000);
        AppRun.idle(2000);
    }

    @After
    public void stop() {
        run.stop();
    }

    /** The profile's account row (its login when not logged in), its fields typed in. */
    private void login(String account, String user, String password) throws Exception {
        // The shell is launched only once, so a second login call reuses the same running app; a
        // test that opens the TC shell sets the field itself, and this launch is then skipped.
        if (shell == null)
            launch();
        AppRun.tap(shell, "User Profile", 2500);
        AppRun.login(shell, account, user, password);
    }

    @Test
    public void derivativesLoginIsTheG2ffSessionAndItsProfileRowShowsTheClient() throws Exception {
        login("Account Derivatives", "demo", "wrong");
        assertTrue(AppRun.shown(shell).toString(), AppRun.shows(shell, "Invalid user ID or password"));
        // A wrong password leaves the derivatives (g2ff) session in LoginFail, not Disconnected.
        assertEquals(ConnectionState.LoginFail, TradeSessionState.getInstance().g2ffConnStatus);
        AppRun.tap(shell, "OK", 500); // the alert lies over the Login button
        List<EditText> f = AppRun.edits(shell.getWindow().getDecorView());
        // The second edit field on the page is the password field; the user ID stays as it was
        // typed.
        f.get(1).setText("demo123");
        AppRun.tap(shell, "Login", 500);
        assertTrue(AppRun.shown(shell).toString(), AppRun.loggedIn(shell, "F1001(F)"));
        assertEquals(ConnectionState.Connected, TradeSessionState.getInstance().g2ffConnStatus);
    }

    @Test
    public void twoStepCodePageTakesTheTouchesOnItsBlankParts() throws Exception {
        login("Account Derivatives", "otpuser", "otp789");
        assertTrue(AppRun.shown(shell).toString(), AppRun.shows(shell, "Enter the code sent to your phone."));
        // A tap where the login page's link lies under the code page must not reach the link: the
        // code page's text is still shown afterwards.
        AppRun.finger(AppRun.byText(shell, "Registered Device"), 1000); // the login page's link beneath the code page
        assertTrue(AppRun.texts(shell).toString(), AppRun.texts(shell).contains("Enter the code sent to your phone."));
    }

    @Test
    public void derivativesAndStockOptionsSessionsStayUntilTheirLogouts() throws Exception {
        // Fetched once and read throughout, because each login updates the fields of this same
        // instance.
        TradeSessionState s = TradeSessionState.getInstance();
        login("Account Derivatives", "demo", "demo123");
        login("Account Stock Options", "demo", "demo123");
        assertTrue(AppRun.shown(shell).toString(), AppRun.shows(shell, "F1001(F)", "S1001(SO)"));
        // Both stay past the sessions' 30-second login timeout (a timer on the clock): read every half second till then.
        for (long end = System.currentTimeMillis() + 32000; System.currentTimeMillis() < end; AppRun.idle(500))
            assertTrue(AppRun.shown(shell).toString(), AppRun.texts(shell).containsAll(Arrays.asList("F1001(F)", "S1001(SO)"))
                    && s.g2ffConnStatus == ConnectionState.Connected && s.g2sofConnStatus == ConnectionState.Connected);
        // Each account's row opens its page, and its Logout ends only that session.
        AppRun.tap(shell, "F1001(F)", 2000);
        AppRun.tap(shell, "Logout", 3000);
        assertEquals(ConnectionState.Disconnected, s.g2ffConnStatus);
        AppRun.tap(shell, "S1001(SO)", 2000);
        AppRun.tap(shell, "Logout", 3000);
        assertEquals(ConnectionState.Disconnected, s.g2sofConnStatus);
        // With its session ended, the row opens the login page again rather than the account.
        AppRun.tap(shell, "Account Stock Options", 500);
        assertTrue(AppRun.texts(shell).toString(), AppRun.shows(shell, "Stock Options Account"));
    }

    @Test
    public void twoStepAccountIsAskedForANewCodeAtEachLoginFromTheSamePage() throws Exception {
        // The TC shell is launched directly, so the lazy launch in login never runs for this test.
        shell = run.launch("TC", 20000);
        AppRun.idle(2000);
        AppRun.login(shell, "Derivatives Trade", "otpuser", "otp789");
        // The one-time code is read from the server's book; the last edit field on the page is the
        // code field.
        String used = run.server.book.login("otpuser", "FUT").otp;
        List<EditText> f = AppRun.edits(shell.getWindow().getDecorView());
        f.get(f.size() - 1).setText(used);
        AppRun.tapId(shell, "btn_Login", -1, 500);
        assertTrue(AppRun.texts(shell).toString(), AppRun.shows(shell, "F3003(F)"));
        AppRun.tap(shell, "Main", 2000);
        AppRun.tap(shell.findViewById(ViewIds.btn_Account), 2000);
        AppRun.tap(shell, "F3003(F)", 2000);
        // The logout asks for confirmation, and OK confirms it.
        AppRun.tap(shell, "OK", 3000); // the logout asked
        // The same login page again: the used code is not sent, a new one is asked for and logs in.
        AppRun.login(shell, "Derivatives Trade", "otpuser", "otp789");
        assertTrue(AppRun.texts(shell).toString(), AppRun.shows(shell, "Enter the code sent to your phone."));
        assertFalse(AppRun.texts(shell).toString(), AppRun.texts(shell).contains("F3003(F)"));
        // The server's book now holds a new code for the second login, which must differ from the
        // one used before.
        String sent = run.server.book.login("otpuser", "FUT").otp;
        assertNotEquals(used, sent);
        f = AppRun.edits(shell.getWindow().getDecorView());
        f.get(f.size() - 1).setText(sent);
        AppRun.tapId(shell, "btn_Login", -1, 500);
        assertTrue(AppRun.texts(shell).toString(), AppRun.shows(shell, "F3003(F)"));
    }

    @Test
    public void forgotPasswordGetsTheStandInsAnswerAndItsPasswordLogsIn() throws Exception {
        launch();
        AppRun.tap(shell, "Account Equity", 3000); // the home's login page of the equity account
        AppRun.tap(shell, "Forgot password?", 2000);
        List<EditText> f = AppRun.edits(shell.getWindow().getDecorView());
        int n = f.size();
        // The reset form's three fields are the last three on the screen, below the login page's
        // own fields.
        f.get(n - 3).setText("demo");
        f.get(n - 2).setText("demo@example.com");
        f.get(n - 1).setText("A1234567");
        // A tap on the page's background (on its words) drops the field's focus.
        f.get(n - 1).requestFocus();
        AppRun.tap(shell, "Enter your login ID to reset your password.", 500);
        assertFalse(f.get(n - 1).isFocused());
        AppRun.tapId(shell, "btn_Confirm", -1, 500);
        assertTrue(AppRun.shown(shell).toString(), AppRun.shows(shell, "A temporary password has been sent to demo@example.com."));
        AppRun.tap(shell, "OK", 500);
        f = AppRun.edits(shell.getWindow().getDecorView());
        f.get(0).setText("demo");
        // The temporary password the server issued, read from its book for the equity account.
        f.get(1).setText(run.server.book.login("demo", "EQ").password);
        AppRun.tap(shell, "Login", 500);
        assertTrue("the home card shows the connected account: " + AppRun.shown(shell), AppRun.loggedIn(shell, "C1001 HKD"));

        // The derivatives login's page, in its popover: it closes once the password is sent.
        AppRun.tap(shell, "User Profile", 2500);
        AppRun.tap(shell, "Account Derivatives", 2500);
        AppRun.tap(shell, "Forgot password?", 2000);
        // The derivatives form opens in a dialog, whose fields sit in the dialog's own window and
        // not in the activity's decor view.
        Dialog popover = ShadowDialog.getLatestDialog();
        f = AppRun.edits(popover.getWindow().getDecorView());
        f.get(0).setText("demo");
        f.get(1).setText("demo@example.com");
        f.get(2).setText("A1234567");
        AppRun.tapId(shell, "btn_Confirm", -1, 500);
        assertTrue(AppRun.shown(shell).toString(), AppRun.shows(shell, "A temporary password has been sent to demo@example.com."));
        AppRun.tap(shell, "OK", 1000);
        // Closing the alert must also close the popover, leaving the login page underneath to take
        // the fields.
        assertFalse("the forgot-password page is closed", popover.isShowing());
        f = AppRun.edits(shell.getWindow().getDecorView()); // the login page under it
        f.get(0).setText("demo");
        // The derivatives account's temporary password is kept separately, under FUT.
        f.get(1).setText(run.server.book.login("demo", "FUT").password);
        AppRun.tap(shell, "Login", 500);
        assertTrue(AppRun.texts(shell).toString(), AppRun.shows(shell, "F1001(F)"));
    }

    @Test
    public void forcedChangeReachesTheStandInClosesAndTheNewPasswordLogsIn() throws Exception {
        // This account must change its password first: the g2ff session reports ForceChgPW instead
        // of Connected.
        login("Account Derivatives", "newuser", "first111");
        assertEquals(ConnectionState.ForceChgPW, TradeSessionState.getInstance().g2ffConnStatus);
        List<EditText> f = AppRun.edits(shell.getWindow().getDecorView());
        int n = f.size();
        // The last three fields take the old password, then the new one twice.
        f.get(n - 3).setText("first111");
        f.get(n - 2).setText("second222");
        f.get(n - 1).setText("second222");
        AppRun.tap(shell, "Confirm", 500);
        assertTrue(AppRun.shown(shell).toString(), AppRun.shows(shell, "Password changed"));
        // The change page has closed, so its Confirm Password label is gone.
        assertTrue(AppRun.texts(shell).toString(), !AppRun.texts(shell).contains("Confirm Password"));
        AppRun.tap(shell, "OK", 500);
        f = AppRun.edits(shell.getWindow().getDecorView());
        // Only the password is typed again; the user ID field keeps newuser.
        f.get(1).setText("second222");
        AppRun.tap(shell, "Login", 500);
        assertTrue(AppRun.shown(shell).toString(), AppRun.loggedIn(shell, "F4004(F)"));
    }

    @Test
    public void linksUnderTheLoginsLoadTheirPages() throws Exception {
        launch();
        AppRun.tap(shell, "User Profile", 2500);
        AppRun.tap(shell, "Account Derivatives", 2500);
        AppRun.tapId(shell, "btn_Disclaimer", -1, 3000); // the login page's, over the profile's Disclaimer row
        // The disclaimer page must load the English disclaimer URL from ServerConfig.
        String url = ServerConfig.getInstance().disclaimerUrl(app.lang.Language.English);
        assertEquals(url, AppRun.webUrl(shell.getWindow().getDecorView(), "disclaimer"));
        // The page's own Back is used, because a tap through it must not reach the login page
        // beneath.
        AppRun.tapId(shell, "btn_BackMx", -1, 2000); // the page's own Back: the login page beneath takes no touch through it
        AppRun.tap(shell, "Registered Device", 3000);
        assertEquals(ServerConfig.getInstance().registerUrl, AppRun.webUrl(shell.getWindow().getDecorView(), "register"));
        // The link and the page's title.
        assertEquals(AppRun.texts(shell).toString(), 2, Collections.frequency(AppRun.texts(shell), "Registered Device"));
        AppRun.tapId(shell, "btn_BackMx", -1, 2000);
        AppRun.tap(shell, "Main", 2500);
        AppRun.tap(shell, "Account Equity", 3000); // the home's login page of the equity account
        AppRun.tap(shell, "Registered Device", 3000);
        // The equity login's Registered Device link loads the info URL for "en", unlike the
        // derivatives page, which loads registerUrl.
        assertEquals(ServerConfig.getInstance().getInfoUrl("en"), AppRun.webUrl(shell.getWindow().getDecorView(), "info"));
        assertEquals(AppRun.texts(shell).toString(), 2, Collections.frequency(AppRun.texts(shell), "Registered Device"));
    }
}
