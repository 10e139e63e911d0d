package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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
    }

    private void launch() throws Exception {
        shell = run.launch("MX", 20000);
        AppRun.idle(2000);
    }

    @After
    public void stop() {
        run.stop();
    }

    /** The login screen the derivatives (or stock-options) trade screen asks for, its fields typed in. */
    private void login(ScreenId asked, String user, String password) throws Exception {
        if (shell == null)
            launch();
        ((MainActivity) shell).navigate(asked, null);
        AppRun.idle(2000);
        List<EditText> f = edits(shell.getWindow().getDecorView(), new ArrayList<>());
        f.get(0).setText(user);
        f.get(1).setText(password);
        AppRun.tap(shell, "Login", 5000);
    }

    static List<EditText> edits(View v, List<EditText> out) {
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

    /** The last visible button reading t (a popup's, above its login screen's). */
    private View last(String t) {
        List<View> all = byText(shell.getWindow().getDecorView(), t, new ArrayList<>());
        return all.get(all.size() - 1);
    }

    @Test
    public void forgotPasswordGetsTheStandInsAnswerAndItsPasswordLogsIn() throws Exception {
        launch();
        ((MainActivity) shell).navigate(ScreenId.EquityTrade, null);
        AppRun.idle(2000);
        AppRun.tap(shell, "Forgot password?", 2000);
        List<EditText> f = edits(shell.getWindow().getDecorView(), new ArrayList<>());
        int n = f.size();
        f.get(n - 3).setText("demo");
        f.get(n - 2).setText("demo@example.com");
        f.get(n - 1).setText("A1234567");
        // A tap on the page's background drops the field's focus.
        View page = f.get(n - 1);
        page.requestFocus();
        while (!page.hasOnClickListeners()) page = (View) page.getParent();
        page.performClick();
        assertFalse(f.get(n - 1).isFocused());
        last("Confirm").performClick();
        AppRun.idle(4000);
        assertEquals("A temporary password has been sent to demo@example.com.", app.alert.AlertHelper.lastMessage);
        f = edits(shell.getWindow().getDecorView(), new ArrayList<>());
        f.get(0).setText("demo");
        f.get(1).setText(run.server.book.login("demo", "EQ").password);
        AppRun.tap(shell, "Login", 5000);
        assertEquals(ConnectionState.Connected, TradeSessionState.getInstance().tradeConnStatus);
    }

    @Test
    public void forcedChangeReachesTheStandInClosesAndTheNewPasswordLogsIn() throws Exception {
        login(ScreenId.DerivativesTrade, "newuser", "first111");
        assertEquals(ConnectionState.ForceChgPW, TradeSessionState.getInstance().g2ffConnStatus);
        List<EditText> f = edits(shell.getWindow().getDecorView(), new ArrayList<>());
        int n = f.size();
        f.get(n - 3).setText("first111");
        f.get(n - 2).setText("second222");
        f.get(n - 1).setText("second222");
        View confirm = shell.getWindow().getDecorView().findViewById(app.res.ViewIds.btn_Confirm);
        confirm.performClick();
        AppRun.idle(4000);
        assertEquals("Password changed", app.alert.AlertHelper.lastMessage);
        assertTrue(AppRun.texts(shell).toString(), !AppRun.texts(shell).contains("Confirm Password"));
        f = edits(shell.getWindow().getDecorView(), new ArrayList<>());
        f.get(1).setText("second222");
        AppRun.tap(shell, "Login", 5000);
        assertEquals(ConnectionState.Connected, TradeSessionState.getInstance().g2ffConnStatus);
    }

    @Test
    public void disclaimerLinkLoadsTheDisclaimerPage() throws Exception {
        launch();
        ((MainActivity) shell).navigate(ScreenId.DerivativesTrade, null);
        AppRun.idle(2000);
        AppRun.tap(shell, "Disclaimer", 3000);
        android.webkit.WebView web = null;
        for (View v : views(shell.getWindow().getDecorView(), new ArrayList<>()))
            if (v instanceof android.webkit.WebView)
                web = (android.webkit.WebView) v;
        String url = org.robolectric.Shadows.shadowOf(web).getLastLoadedUrl();
        assertEquals(app.config.ServerConfig.getInstance().disclaimerUrl(app.lang.Language.English), url);
        assertTrue(new String(app.data.NetworkManager.download(url)).startsWith("Disclaimer: quotes of the"));
    }

    private static List<View> views(View v, List<View> out) {
        if (v.getVisibility() == View.VISIBLE) {
            out.add(v);
            if (v instanceof android.view.ViewGroup)
                for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++)
                    views(((android.view.ViewGroup) v).getChildAt(i), out);
        }
        return out;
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
