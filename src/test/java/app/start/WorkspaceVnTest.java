package app.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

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

    private AppRun run;

    /** The quote cell is the VN quote: VNM and FPT typed in it show their quotes. */
    @Test
    public void vnQuote() throws Exception {
        System.setProperty("standin.tickMillis", "600000");
        AppConfig.getInstance().setMarket(Market.VN);
        run = AppRun.withServer();
        Activity shell = run.launch("WS", 20000);
        AppRun.idle(3000);
        View root = shell.getWindow().getDecorView();
        CustEditText symbol = (CustEditText) root.findViewById(shell.getResources().getIdentifier("txt_Symbol", "id", shell.getPackageName()));
        symbol.editText.setText("VNM");
        symbol.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.idle(3000);
        assertTrue(texts(root, new ArrayList<>()).toString(), texts(root, new ArrayList<>()).contains("69,000.000"));
        symbol.editText.setText("FPT");
        symbol.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.idle(3000);
        assertTrue(texts(root, new ArrayList<>()).contains("FPT") && texts(root, new ArrayList<>()).contains("97,300.000"));
        loginsForgotPasswordResetsItAtTheStandIn(shell);
    }

    /** The VN login's forgot-password page: its login id and id-card number reset the password. */
    private void loginsForgotPasswordResetsItAtTheStandIn(Activity shell) throws Exception {
        View root = shell.getWindow().getDecorView();
        root.findViewById(id(shell, "btn_Signal")).performClick();
        AppRun.idle(2000);
        root.findViewById(id(shell, "btn_ForgotPassword")).performClick();
        AppRun.idle(2000);
        View page = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((CustEditText) page.findViewById(id(shell, "edit_LoginID"))).editText.setText("demo");
        ((CustEditText) page.findViewById(id(shell, "edit_SSID"))).editText.setText("A1234567");
        page.findViewById(id(shell, "btn_OK")).performClick();
        for (int i = 0; i < 20 && run.server.book.login("demo", "EQ").password.equals("demo123"); i++)
            AppRun.idle(500);
        assertTrue(!run.server.book.login("demo", "EQ").password.equals("demo123"));
    }

    private static int id(Activity shell, String name) {
        return shell.getResources().getIdentifier(name, "id", shell.getPackageName());
    }

    @After
    public void stop() {
        run.stop();
        AppConfig.getInstance().setMarket(Market.HK);
    }

    private static List<String> texts(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE)
            return out;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().length() > 0)
            out.add(((TextView) v).getText().toString().trim());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                texts(((ViewGroup) v).getChildAt(i), out);
        return out;
    }
}
