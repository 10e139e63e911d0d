package app.start;

import static org.junit.Assert.assertEquals;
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

import app.data2.ConnectionState;
import app.data2.ScreenId;
import app.settings2.TradeSessionState;
import app.ui.main.MainActivity;

/** The derivatives and stock-options logins, their second step and the account pages, from the MX shell. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {

    private AppRun run;
    private Activity shell;

    @Before
    public void start() throws Exception {
        System.setProperty("standin.tickMillis", "600000");
        run = AppRun.withServer();
        shell = run.launch("MX", 20000);
        AppRun.idle(2000);
    }

    @After
    public void stop() {
        run.stop();
    }

    /** The login screen the derivatives (or stock-options) trade screen asks for, its fields typed in. */
    private void login(ScreenId asked, String user, String password) throws Exception {
        ((MainActivity) shell).navigate(asked, null);
        AppRun.idle(2000);
        List<EditText> f = edits(shell.getWindow().getDecorView(), new ArrayList<>());
        f.get(0).setText(user);
        f.get(1).setText(password);
        AppRun.tap(shell, "Login", 5000);
    }

    private static List<EditText> edits(View v, List<EditText> out) {
        if (v.getVisibility() != View.VISIBLE)
            return out;
        if (v instanceof EditText)
            out.add((EditText) v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                edits(((android.view.ViewGroup) v).getChildAt(i), out);
        return out;
    }

    @Test
    public void derivativesLoginIsTheG2ffSessionAndShowsTheScreenAskedFor() throws Exception {
        login(ScreenId.DerivativesTrade, "demo", "wrong");
        assertTrue(AppRun.shown(shell).toString(), AppRun.shown(shell).toString().contains("Invalid user ID or password"));
        assertEquals(ConnectionState.LoginFail, TradeSessionState.getInstance().g2ffConnStatus);
        List<EditText> f = edits(shell.getWindow().getDecorView(), new ArrayList<>());
        f.get(1).setText("demo123");
        AppRun.tap(shell, "Login", 5000);
        assertEquals(ConnectionState.Connected, TradeSessionState.getInstance().g2ffConnStatus);
        assertTrue(AppRun.texts(shell).toString(), AppRun.texts(shell).contains("Portfolio Derivatives"));
    }

    @Test
    public void stockOptionsLoginIsTheG2sofSession() throws Exception {
        login(ScreenId.StockOptionsTrade, "demo", "demo123");
        assertEquals(ConnectionState.Connected, TradeSessionState.getInstance().g2sofConnStatus);
        assertTrue(AppRun.texts(shell).toString(), !AppRun.texts(shell).contains("Stock Options Account"));
    }

    @Test
    public void twoStepAccountAsksForItsCodeAndTakesIt() throws Exception {
        login(ScreenId.DerivativesTrade, "otpuser", "otp789");
        assertEquals(ConnectionState.WaitOTP, TradeSessionState.getInstance().g2ffConnStatus);
        assertTrue(AppRun.texts(shell).toString(), AppRun.texts(shell).contains("Enter the code sent to your phone."));
        List<EditText> f = edits(shell.getWindow().getDecorView(), new ArrayList<>());
        f.get(f.size() - 1).setText(run.server.book.login("otpuser", "FUT").otp);
        View otpLogin = null;
        for (View v : byText(shell.getWindow().getDecorView(), "Login", new ArrayList<>()))
            otpLogin = v; // the OTP screen's, above the login screen's
        otpLogin.performClick();
        AppRun.idle(5000);
        assertEquals(ConnectionState.Connected, TradeSessionState.getInstance().g2ffConnStatus);
        assertTrue(AppRun.texts(shell).toString(), AppRun.texts(shell).contains("Portfolio Derivatives"));
    }

    private static List<View> byText(View v, String t, List<View> out) {
        if (v.getVisibility() != View.VISIBLE)
            return out;
        if (v instanceof android.widget.TextView && t.contentEquals(((android.widget.TextView) v).getText()))
            out.add(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                byText(((android.view.ViewGroup) v).getChildAt(i), t, out);
        return out;
    }
}
