package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The workspace shell's account jobs, logged in as demo, from one start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class WorkspaceAccountTest {

    @Rule
    public final AppRun run = AppRun.on("WS");

    @Test
    public void accountJobs() throws Exception {
        caldaLioListsTheClientsPositionsAndHistoryTodaysOrders();
        clientInfoShowsTheClientsName();
        settingsUserInfoChangesThePasswordAtTheStandIn();
        rightsListTheHoldingsRights();
        rightsExercisePlacesTheSubscription();
        cashTransferIsPlacedAndCancelledFromThePendingTransfers();
        caldaLioSumsTheHoldingsRealizedProfit();
        stockTransferSendsFromTheClientsAccountToItsOther();
    }

    @Before
    public void login() throws Exception {
        AppRun.workspaceLogin(run.shell, "demo", "demo123");
    }

    private View root() {
        return run.shell.getWindow().getDecorView();
    }

    private List<View> byId(View v, String name) {
        return AppRun.byId(v, name);
    }

    /** The screen's texts once they hold all of want (polled up to 10 s). */
    private String waitFor(String... want) throws Exception {
        String shown = "";
        for (int i = 0; i < 20; i++) {
            AppRun.idle(500);
            shown = AppRun.texts(root()).toString();
            boolean all = true;
            for (String w : want)
                all &= shown.contains(w);
            if (all)
                return shown;
        }
        throw new AssertionError(shown);
    }

    private void caldaLioListsTheClientsPositionsAndHistoryTodaysOrders() throws Exception {
        AppRun.cellMenu(root(), "Account", "", "CaldaLio", 0);
        waitFor("00005, 4,000, 62.850, 11,000.00", "00700, 300, 371.200", "Total Market Value, 362,760.00");
        // An order of today, placed elsewhere (at the stand-in) before the history is opened.
        run.server.book.place(run.server.book.byClient("C1001"), "00005", "B", "L", 61.0, 400);
        AppRun.cellMenu(root(), "Trade", "", "HistOrderbook", 0);
        waitFor("5, Hong Kong, 61.000");
    }

    private void caldaLioSumsTheHoldingsRealizedProfit() throws Exception {
        // 800 of 00005 sold elsewhere (at the stand-in) at the bid: (62.800 - 60.100) x 800 realized.
        run.server.book.place(run.server.book.byClient("C1001"), "00005", "S", "L", 62.8, 800);
        AppRun.cellMenu(root(), "Account", "", "CaldaLio", 0);
        waitFor("00005, 3,200, 62.800, 8,640.00", "Total Unrealized P/L, 13,500.00, Total Realized P/L, 2,160.00, Total P/L, 15,660.00");
    }

    private void clientInfoShowsTheClientsName() throws Exception {
        AppRun.cellMenu(root(), "Account", "", "ClientInfo", 0);
        waitFor("Name, DEMO CLIENT");
    }

    private void settingsUserInfoChangesThePasswordAtTheStandIn() throws Exception {
        byId(root(), "btn_Settings").get(0).performClick();
        AppRun.idle(1500);
        Dialog settings = ShadowDialog.getLatestDialog();
        View d = settings.getWindow().getDecorView();
        AppRun.tap(run.shell, "User Info", 1000);
        ((View) AppRun.byText(d, "Change Password").getParent()).performClick();
        AppRun.idle(2000);
        ((com.taltelin.mobilecore.customctrl.CustEditText) byId(d, "edit_PW_Old").get(0)).editText.setText("demo123");
        ((com.taltelin.mobilecore.customctrl.CustEditText) byId(d, "edit_PW_New").get(0)).editText.setText("newpass9");
        ((com.taltelin.mobilecore.customctrl.CustEditText) byId(d, "edit_PW_Confirm").get(0)).editText.setText("newpass9");
        AppRun.byText(d, "OK").performClick();
        AppRun.idle(3000);
        // The new password logs in after the settings' Logout. The settings closed (as the user leaves them): left
        // open, its change page hears the rights ticket's PIN check (VerifyTradePIN) and sends the change again.
        AppRun.tap(run.shell, "Logout", 1000);
        AppRun.tap(run.shell, "OK", 3000);
        AppRun.back(settings, 1000);
        AppRun.workspaceLogin(run.shell, "demo", "newpass9");
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.loggedIn(run.shell, "C1001"));
    }

    private void cashTransferIsPlacedAndCancelledFromThePendingTransfers() throws Exception {
        AppRun.cellMenu(root(), "Account", "", "CashTransfer", 0);
        waitFor("BANK OF CHINA 012-345-678901", "Amount");
        AppRun.tap(AppRun.byText(root(), "BANK OF CHINA 012-345-678901"), 1000);
        ViewGroup form = (ViewGroup) AppRun.byText(root(), "Amount").getParent();
        View confirm = ((ViewGroup) form.getChildAt(form.getChildCount() - 1)).getChildAt(1);
        // More than the account's cash: the stand-in refuses it and the screen says why.
        ((com.taltelin.mobilecore.customctrl.CustEditText) form.getChildAt(1)).editText.setText("9999999");
        confirm.performClick();
        confirm.performClick();
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.alerts(run.shell, "Amount not available"));
        AppRun.back(ShadowDialog.getLatestDialog(), 500);
        ((com.taltelin.mobilecore.customctrl.CustEditText) form.getChildAt(1)).editText.setText("2500");
        confirm.performClick();
        waitFor("From, C1001, To, BANK OF CHINA 012-345-678901, 2500");
        confirm.performClick();
        AppRun.idle(1000);
        AppRun.byText(root(), "Query").performClick();
        View list = null;
        for (int i = 0; i < 20 && list == null; i++) {
            AppRun.idle(500);
            list = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Processing");
        }
        View pending = list.getRootView(); // the pending transfers: the withdrawal placed
        assertTrue(AppRun.texts(pending).toString(), AppRun.texts(pending).toString().contains("-2,500.00, Processing"));
        AppRun.byType((View) list.getParent().getParent(), android.widget.ImageButton.class).get(0).performClick();
        AppRun.idle(1000);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 20 && AppRun.texts(pending).contains("Processing"); i++)
            AppRun.idle(500);
        assertTrue("the withdrawal cancelled leaves the pending transfers: " + AppRun.texts(pending), !AppRun.texts(pending).contains("Processing"));
    }

    private void stockTransferSendsFromTheClientsAccountToItsOther() throws Exception {
        AppRun.cellMenu(root(), "Account", "", "StockTransfer", 0);
        // The holding's account sends; demo's one equity account is no payee of its own (To stays empty).
        waitFor("From, C1001, To, Type, 00700, Max Qty, 300");
        View cell = AppRun.byText(root(), "Max Qty"); // the form's page holds one menu button, the cell's
        while (!(cell.getParent() instanceof com.taltelin.mobilecore.customctrl.CustViewPager))
            cell = (View) cell.getParent();
        assertEquals(1, byId(cell, "btn_WSMenu").size());
        // trader's login has two equity accounts: 1,000 of 02800 go from its holding's account to the other.
        byId(root(), "btn_Settings").get(0).performClick();
        AppRun.idle(1500);
        Dialog settings = ShadowDialog.getLatestDialog();
        AppRun.tap(run.shell, "Logout", 1000);
        AppRun.tap(run.shell, "OK", 3000);
        AppRun.back(settings, 1000);
        AppRun.workspaceLogin(run.shell, "trader", "trade456");
        AppRun.cellMenu(root(), "Account", "", "StockTransfer", 0);
        waitFor("From, C2002, To, C2003, Type, 02800, Max Qty, 5,000");
        ViewGroup screen = (ViewGroup) AppRun.byText(root(), "Max Qty").getParent().getParent();
        byId(screen, "txt_Qty").get(0).performClick();
        AppRun.idle(500);
        for (String key : new String[] {"1", "0", "0", "0", "\u21B5"})
            AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), key).performClick();
        byId(screen, "btn_Confirm").get(0).performClick();
        waitFor("From, C2002, To, C2003, Stock, 02800", "Qty, 1,000");
        // The one-time password the stand-in sent for it, then the confirm page's Confirm.
        ((com.taltelin.mobilecore.customctrl.CustEditText) byId(screen, "edit_SecKey").get(0)).editText
                .setText(run.server.book.byClient("C2002").otp);
        byId(screen, "btn_Confirm").get(0).performClick();
        waitFor("From, C2002, To, C2003, Type, 02800, Max Qty, 5,000");
        // Opened again, the form holds the 1,000 pending out of what C2002 may move.
        AppRun.cellMenu(root(), "Account", "", "StockTransfer", 0);
        waitFor("From, C2002, To, C2003, Type, 02800, Max Qty, 4,000");
        // More than that: its OTP step (the ticket's quote) is refused and the screen says why.
        byId(screen, "txt_Qty").get(0).performClick();
        AppRun.idle(500);
        for (String key : new String[] {"5", "0", "0", "0", "\u21B5"})
            AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), key).performClick();
        byId(screen, "btn_Confirm").get(0).performClick();
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.alerts(run.shell, "Insufficient holding"));
    }

    private void rightsListTheHoldingsRights() throws Exception {
        AppRun.cellMenu(root(), "Account", "", "RightSubscription", 0);
        waitFor("R00005, Exercise, 00005, 49.840, 0, 400", "R00700, Exercise, 00700, 294.720, 0, 30");
    }

    private void rightsExercisePlacesTheSubscription() throws Exception {
        AppRun.byText(root(), "Exercise").performClick();
        String shown = "";
        for (int i = 0; i < 20 && !(shown.contains("R00005") && shown.contains("400.000")); i++) {
            AppRun.idle(500);
            shown = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        }
        assertTrue(shown, shown.contains("Entitlement ID, R00005") && shown.contains("Exercisable Qty, 400.000"));
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (String key : new String[] {"1", "0", "0", "Confirm"}) {
            AppRun.byText(d, key).performClick();
            AppRun.idle(300);
        }
        // The confirm page lists the ticket; the trading PIN as the key, then its confirm.
        for (int i = 0; i < 20 && !shown.contains("Exercise Qty, 100, Exercisable Qty, 400, Amount, 4,984.00"); i++) {
            AppRun.idle(500);
            shown = AppRun.texts(d).toString();
        }
        assertTrue(shown, shown.contains("Stock, 00005, Subscription Rate, :, Subscription Price, 49.840, Exercise Qty, 100, Exercisable Qty, 400, Amount, 4,984.00"));
        ((com.taltelin.mobilecore.customctrl.CustEditText) byId(d, "edit_SecKey").get(0)).editText.setText("1234");
        byId(d, "btn_Confirm").get(0).performClick();
        waitFor("R00005, Exercise, 00005, 49.840, 100, 300");
    }
}
