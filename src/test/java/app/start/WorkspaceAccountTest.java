package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Rect;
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

import com.taltelin.mobilecore.customctrl.CustEditText;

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
        rightsListTheHoldingsRights();
        rightsExercisePlacesTheSubscription();
        cashTransferIsPlacedAndCancelledFromThePendingTransfers();
        caldaLioSumsTheHoldingsRealizedProfit();
        stockTransferSendsFromTheClientsAccountToItsOther();
        settingsUserInfoChangesThePasswordAtTheStandIn(); // trader's, logged in by the stock transfer
        holdingsListNoStockThatAStockTransferCellShowed();
        cashTransferTableHasRoomInAQuarterCell(); // trader's, logged in again by the settings
        relogin("demo", "demo123", "Name, DEMO CLIENT", "From, C1001, To, , Type, 00700, Max Qty, 300"); // the way back: the cell's own 700
        logoutEndsTheDerivativesLogin();
    }

    /** demo's derivatives login in a Futures cell, the settings' Logout, then trader's: the cell offers the login again, with an empty form, no cell (one open before the logout too) reads F1001; demo's login typed again reads it. */
    private void logoutEndsTheDerivativesLogin() throws Exception {
        AppRun.tapId(run.shell, "btn_Layout", 0, 1000); // the first layout, which the logout keeps with its cell open
        AppRun.tap(byId(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btn_LayoutFull").get(0), 3000);
        AppRun.cellMenu(root(), null, "", "Futures", 0);
        waitFor("Subscribe");
        AppRun.tap(AppRun.onPage(run.shell, "Subscribe"), 2000);
        ((android.widget.EditText) AppRun.last(run.shell, "txt_EditID")).setText("demo");
        ((android.widget.EditText) AppRun.last(run.shell, "txt_EditPwd")).setText("demo123");
        AppRun.tap(AppRun.last(run.shell, "btn_Login"), 0);
        assertTrue(AppRun.until(() -> AppRun.shown(run.shell).contains("HSIF7") && !AppRun.shown(run.shell).contains("Subscribe")));
        AppRun.cellMenu(root(), "Account", "", "PortfolioDerivatives", 0); // open over the logout: its summary goes too
        waitFor("F1001(F)", "200.00K");
        AppRun.tapId(run.shell, "btn_Settings", 0, 1500);
        Dialog settings = ShadowDialog.getLatestDialog();
        AppRun.tap(run.shell, "Logout", 1000);
        AppRun.tap(run.shell, "OK", 3000);
        AppRun.back(settings, 1000);
        AppRun.workspaceLogin(run.shell, "trader", "newpass9"); // the password the settings changed
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.loggedIn(run.shell, "C2002"));
        AppRun.cellMenu(root(), null, "", "Futures", 0); // the logout put back the workspace's first layout
        waitFor("Subscribe");
        AppRun.cellMenu(root(), "Account", "", "PortfolioDerivatives", 2000);
        waitFor("Account Derivatives");
        assertFalse(AppRun.shown(run.shell).toString(), AppRun.shown(run.shell).toString().contains("F1001"));
        AppRun.cellMenu(root(), null, "", "Futures", 0);
        waitFor("Subscribe");
        AppRun.tap(AppRun.onPage(run.shell, "Subscribe"), 2000); // an empty form, not demo's ID and password
        android.widget.EditText id = (android.widget.EditText) AppRun.last(run.shell, "txt_EditID"), pwd = (android.widget.EditText) AppRun.last(run.shell, "txt_EditPwd");
        assertEquals("/", id.getText() + "/" + pwd.getText());
        id.setText("demo");
        pwd.setText("demo123");
        AppRun.tap(AppRun.last(run.shell, "btn_Login"), 3000);
        AppRun.cellMenu(root(), "Account", "", "PortfolioDerivatives", 2000);
        waitFor("F1001(F)");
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

    /** The settings' Logout (from demo's login: no cell keeps its account or holdings), then the workspace login as user. */
    private void relogin(String user, String password, String name, String want) throws Exception {
        AppRun.tapId(run.shell, "btn_Settings", 0, 1500);
        Dialog settings = ShadowDialog.getLatestDialog();
        AppRun.tap(run.shell, "Logout", 1000);
        AppRun.tap(run.shell, "OK", 3000);
        AppRun.back(settings, 1000);
        AppRun.cellMenu(root(), "Account", "", "StockHolding", 2000);
        List<String> left = new java.util.ArrayList<>();
        for (View v : AppRun.onPage(run.shell, AppRun.byType(root(), android.widget.TextView.class)))
            left.add(((android.widget.TextView) v).getText().toString());
        assertTrue(left.toString(), left.contains("Stock Holdings") && !left.contains("C1001") && !left.contains("HSBC HOLDINGS"));
        // Two cells side by side, left on screen through the login: ClientInfo and StockTransfer, both shown with demo's account before.
        AppRun.tapId(run.shell, "btn_Layout", 0, 1000);
        AppRun.tap(byId(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btn_LayoutLeftRight").get(0), 3000);
        for (String screen : new String[] {"ClientInfo", "Quote", "StockTransfer"}) { // the StockTransfer cell's stock: its Quote's 700
            List<View> menus = byId(root(), "btn_WSMenu");
            menus.removeIf(b -> !b.getGlobalVisibleRect(new Rect()));
            AppRun.cellMenu((View) menus.get(screen.equals("ClientInfo") ? 0 : 1).getParent(), screen.equals("Quote") ? "Info" : "Account",
                    screen.equals("Quote") ? "700" : "", screen, screen.equals("Quote") ? 3000 : 2000);
            left.clear();
            for (View v : AppRun.onPage(run.shell, AppRun.byType(root(), android.widget.TextView.class)))
                left.add(((android.widget.TextView) v).getText().toString());
            assertTrue(left.toString(), !left.contains("DEMO CLIENT") && !left.contains("00700") && !left.contains("300"));
        }
        AppRun.workspaceLogin(run.shell, user, password);
        // The cells left on screen read the new client, not opened again.
        assertTrue(left.toString(), AppRun.until(() -> {
            left.clear();
            for (View v : AppRun.onPage(run.shell, AppRun.byType(root(), android.widget.TextView.class)))
                left.add(((android.widget.TextView) v).getText().toString());
            return left.toString().contains(name) && left.toString().contains(want);
        }));
    }

    /** Fails unless, within 20 s, the screen's texts hold all of want. */
    private void waitFor(String... want) throws Exception {
        if (!AppRun.until(() -> java.util.Arrays.stream(want).allMatch(AppRun.shown(run.shell).toString()::contains)))
            throw new AssertionError(AppRun.shown(run.shell).toString());
    }

    private void caldaLioListsTheClientsPositionsAndHistoryTodaysOrders() throws Exception {
        AppRun.cellMenu(root(), "Account", "", "CaldaLio", 0);
        waitFor("00005, 4,000, 62.850, 11,000.00", "00700, 300, 371.200", "Total Market Value, 362,760.00");
        // An order of today, placed elsewhere (at the stand-in) before the history is opened.
        run.server.book.place(run.server.book.byClient("C1001"), "00005", "B", "L", 61.0, 400);
        AppRun.cellMenu(root(), "Trade", "", "HistOrderbook", 0);
        waitFor("5, Hong Kong, 61.000");
    }

    private void cashTransferTableHasRoomInAQuarterCell() throws Exception {
        AppRun.tapId(run.shell, "btn_Layout", 0, 1000);
        AppRun.tap(byId(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "btn_LayoutFour").get(0), 3000);
        AppRun.cellMenu(root(), "Account", "", "CashTransfer", 0);
        waitFor("HSBC 004-111-222333", "Amount");
        // The form scrolls in the quarter's room; the table below it shows whole, where a finger reaches it.
        View table = AppRun.onPage(run.shell, byId(root(), "view_TableContent")).get(0);
        Rect shown = new Rect();
        assertTrue("the table's " + table.getHeight() + " px shown whole", table.getHeight() > 0
                && table.getGlobalVisibleRect(shown) && shown.height() == table.getHeight());
        AppRun.finger(table, 0);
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
        AppRun.tapId(run.shell, "btn_Settings", 0, 1500);
        Dialog settings = ShadowDialog.getLatestDialog();
        View d = settings.getWindow().getDecorView();
        AppRun.tap(run.shell, "User Info", 1000);
        AppRun.tap(AppRun.byText(d, "Change Password"), 2000);
        assertEquals("the change page's heading", "[Change Password]", AppRun.texts(byId(d, "lbl_Title").get(0)).toString());
        ((CustEditText) byId(d, "edit_PW_Old").get(0)).editText.setText("trade456");
        ((CustEditText) byId(d, "edit_PW_New").get(0)).editText.setText("newpass9");
        ((CustEditText) byId(d, "edit_PW_Confirm").get(0)).editText.setText("newpass9");
        AppRun.tap(AppRun.byText(d, "OK"), 3000);
        // The new password logs in after the settings' Logout. The settings closed (as the user leaves them): left
        // open, its change page hears the rights ticket's PIN check (VerifyTradePIN) and sends the change again.
        AppRun.tap(run.shell, "Logout", 1000);
        AppRun.tap(run.shell, "OK", 3000);
        AppRun.back(settings, 1000);
        AppRun.workspaceLogin(run.shell, "trader", "newpass9");
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.loggedIn(run.shell, "C2002"));
    }

    private void cashTransferIsPlacedAndCancelledFromThePendingTransfers() throws Exception {
        AppRun.cellMenu(root(), "Account", "", "CashTransfer", 0);
        waitFor("BANK OF CHINA 012-345-678901", "Amount");
        waitFor("Max Withdrawable Balance, 475,600.00, Withdrawable Balance, 500,000.00, Min Transaction Amount"); // the table's rows read (00005 400@61 reserved)
        // Nothing loads: no loading panel lies over the screen's table.
        assertTrue(byId(root(), "view_Loading_Panel").isEmpty());
        AppRun.tap(AppRun.onPage(run.shell, "BANK OF CHINA 012-345-678901"), 1000);
        ViewGroup form = (ViewGroup) AppRun.onPage(run.shell, "Amount").getParent();
        View confirm = ((ViewGroup) form.getChildAt(form.getChildCount() - 1)).getChildAt(1);
        // More than the account's cash: the stand-in refuses it and the screen says why.
        ((CustEditText) form.getChildAt(1)).editText.setText("9999999");
        AppRun.tap(confirm, 500);
        AppRun.tap(confirm, 0);
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.alerts(run.shell, "Amount not available"));
        AppRun.back(ShadowDialog.getLatestDialog(), 500);
        ((CustEditText) form.getChildAt(1)).editText.setText("2500");
        AppRun.tap(confirm, 0);
        waitFor("From, C1001, To, BANK OF CHINA 012-345-678901, 2500");
        AppRun.tap(confirm, 0);
        AppRun.until(() -> !AppRun.texts(form).contains("2500"));
        assertFalse("the placed withdrawal clears the panel: " + AppRun.texts(form), AppRun.texts(form).contains("2500"));
        AppRun.tap(AppRun.onPage(run.shell, "Query"), 0);
        AppRun.until(() -> AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Processing") != null);
        View list = AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Processing");
        Dialog pendingPage = ShadowDialog.getLatestDialog();
        View pending = list.getRootView(); // the pending transfers: the withdrawal placed
        assertTrue(AppRun.texts(pending).toString(), AppRun.texts(pending).toString().contains("-2,500.00, Processing"));
        AppRun.tap(AppRun.byType((View) list.getParent().getParent(), android.widget.ImageButton.class).get(0), 1000);
        AppRun.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE), 0);
        AppRun.until(() -> !AppRun.texts(pending).contains("Processing"));
        assertTrue("the pending transfers stay open, the cancelled withdrawal gone: " + AppRun.texts(pending),
                pendingPage.isShowing() && !AppRun.texts(pending).contains("Processing"));
        AppRun.back(pendingPage, 500); // it lies over the cells
    }

    private void stockTransferSendsFromTheClientsAccountToItsOther() throws Exception {
        AppRun.cellMenu(root(), "Account", "", "StockTransfer", 0);
        // The holding's account sends; demo's one equity account is no payee of its own (To stays empty).
        waitFor("From, C1001, To, Type, 00700, Max Qty, 300");
        View cell = AppRun.onPage(run.shell, "Max Qty"); // the form's page holds one menu button, the cell's
        while (!(cell.getParent() instanceof com.taltelin.mobilecore.customctrl.CustViewPager))
            cell = (View) cell.getParent();
        assertEquals(1, byId(cell, "btn_WSMenu").size());
        AppRun.cellMenu(root(), "Account", "", "StockHolding", 0);
        waitFor("HSBC HOLDINGS", "3,200", "C1001");
        AppRun.tap(AppRun.onPage(run.shell, "Refresh"), 1000);
        // trader's login has two equity accounts: 1,000 of 02800 go from its holding's account to the other.
        relogin("trader", "trade456", "Name, SECOND TRADER", "From, C2002, To, C2003, Type, 02800, Max Qty, 5,000"); // its StockTransfer cell left on screen sends
        waitFor("From, C2002, To, C2003, Type, 02800, Max Qty, 5,000");
        View screen = (View) AppRun.onPage(run.shell, "Max Qty").getParent().getParent();
        transfer(screen, "1000", "000000"); // a wrong one-time password: refused, the confirm page kept
        assertEquals("[[Stock Transfer, Invalid one-time password, OK]]", alertsShown().toString());
        AppRun.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE), 500);
        AppRun.tap(((CustEditText) byId(screen, "edit_SecKey").get(0)).editText, 300);
        ((CustEditText) byId(screen, "edit_SecKey").get(0)).editText.setText(run.server.book.byClient("C2002").otp);
        AppRun.tap(((CustEditText) byId(screen, "edit_SecKey").get(0)).editText, 300); // the password retyped shows where a finger reaches it
        AppRun.tap(byId(screen, "btn_Confirm").get(0), 0);
        waitFor("From, C2002, To, C2003, Type, 02800, Max Qty, 5,000");
        // 5,000 more, with 1,000 on its way out: the transfer is refused and the screen says why, once.
        transfer(screen, "5000", null); // the password its own OTP step sent
        assertEquals("[[Stock Transfer, Insufficient holding, OK]]", alertsShown().toString());
        // The kept confirm page reads its captions, and its Back, a finger's, brings the form back.
        AppRun.tap(((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE), 500);
        View page = (View) byId(screen, "edit_SecKey").get(0).getParent();
        assertEquals("[Transfer, One-Time Password, Refresh]", AppRun.texts(page).subList(0, 3).toString());
        while (!(page.getParent() instanceof com.taltelin.mobilecore.customctrl.CustViewPager))
            page = (View) page.getParent();
        AppRun.tap(byId(page, "btn_Back").get(0), 0);
        waitFor("From, C2002, To, C2003, Type, 02800, Max Qty");
    }

    private void holdingsListNoStockThatAStockTransferCellShowed() throws Exception {
        AppRun.cellMenu(root(), "Info", "941", "Quote", 3000);
        AppRun.cellMenu(root(), "Account", "", "StockTransfer", 0);
        waitFor("941", "From, C2002"); // trader holds none of it
        AppRun.cellMenu(root(), "Account", "", "StockHolding", 0);
        AppRun.tap(AppRun.onPage(run.shell, "Refresh"), 2000);
        waitFor("TRACKER FUND", "C2002");
        List<String> rows = new java.util.ArrayList<>();
        for (View v : AppRun.onPage(run.shell, AppRun.byType(root(), android.widget.TextView.class)))
            rows.add(((android.widget.TextView) v).getText().toString());
        assertTrue(rows.toString(), rows.contains("TRACKER FUND") && !rows.contains("CHINA MOBILE"));
    }

    /** The form's quantity typed on its pad, Confirm, then on the confirm page the one-time password and its Confirm. */
    private void transfer(View screen, String qty, String otp) throws Exception {
        AppRun.tap(byId(screen, "txt_Qty").get(0), 500);
        for (String key : ("C" + qty + "\u21B5").split("")) // the pad's C empties what the form kept
            AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), key), 100);
        AppRun.tap(byId(screen, "btn_Confirm").get(0), 0);
        waitFor("From, C2002, To, C2003, Stock, 02800", "Qty, " + String.format("%,d", Long.parseLong(qty)));
        ((CustEditText) byId(screen, "edit_SecKey").get(0)).editText.setText(otp == null ? run.server.book.byClient("C2002").otp : otp);
        AppRun.tap(byId(screen, "btn_Confirm").get(0), 0);
        AppRun.until(() -> !alertsShown().isEmpty()); // a second alert of the same reply shows with it
    }

    /** The texts of the alerts shown. */
    private List<String> alertsShown() {
        List<String> out = new java.util.ArrayList<>();
        for (Dialog d : ShadowDialog.getShownDialogs())
            if (d.isShowing() && d instanceof android.app.AlertDialog)
                out.add(AppRun.texts(d.getWindow().getDecorView()).toString());
        return out;
    }

    private void rightsListTheHoldingsRights() throws Exception {
        AppRun.cellMenu(root(), "Account", "", "RightSubscription", 0);
        waitFor("R00005, Exercise, 00005, 49.840, 0, 400", "R00700, Exercise, 00700, 294.720, 0, 30");
    }

    private void rightsExercisePlacesTheSubscription() throws Exception {
        AppRun.tap(AppRun.onPage(run.shell, "Exercise"), 0);
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.shows(run.shell, "Entitlement ID", "R00005", "Exercisable Qty", "400.000"));
        View d = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals("the ticket's Back has its word", "[Back]", AppRun.texts(byId(d, "btn_Back").get(0)).toString());
        CustEditText qty = (CustEditText) byId(d, "EditQty").get(0);
        AppRun.tap(byId(d, "btn_Confirm").get(0), 0); // no quantity: the field is marked
        AppRun.until(() -> "Required".equals(String.valueOf(qty.editText.getHint())));
        assertEquals("Required", String.valueOf(qty.editText.getHint()));
        AppRun.tap(qty, 300);
        for (String key : new String[] {"2", "0", "0"})
            AppRun.tap(AppRun.byText(d, key), 100);
        AppRun.tap(byId(d, "btn_Confirm").get(0), 0);
        // The confirm page lists the ticket; the trading PIN as the key, then its confirm.
        waitFor("Stock, 00005, Subscription Rate, :, Subscription Price, 49.840, Exercise Qty, 200, Exercisable Qty, 400, Amount, 9,968.00");
        assertEquals("the confirm page's captions", "[Confirm, PIN, Refresh]", AppRun.texts(byId(d, "frame_container").get(0)).subList(0, 3).toString());
        ((CustEditText) byId(d, "edit_SecKey").get(0)).editText.setText("1234");
        AppRun.tap(byId(d, "btn_Confirm").get(0), 0);
        waitFor("R00005, Exercise, 00005, 49.840, 200, 200");
        Dialog ticket = ShadowDialog.getLatestDialog();
        AppRun.tap(byId(d, "btn_Back").get(0), 500); // the popover lies over the cells: its Back closes it
        assertFalse("the ticket's Back closes it", ticket.isShowing());
    }
}
