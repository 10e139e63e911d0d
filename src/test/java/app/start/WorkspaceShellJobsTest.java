package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** The workspace shell's jobs from its start, on a tablet: layouts, cell menu, info bar, login, holdings, settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class WorkspaceShellJobsTest {

    @Rule
    public final AppRun run = AppRun.on("WS");

    /** One start for all the jobs (the app's singletons live for the JVM). */
    @Test
    public void workspaceJobs() throws Exception {
        infoBarShowsTheIndexAndAPressOpensItsQuote();
        infoBarTapPicksTheIndexThatAPressOpens();
        cellMenuChangesTheCellsScreenAndSymbol();
        layoutChoiceShowsTheLayoutFilesCells();
        loginRefusesAWrongPasswordLogsDemoInAndSettingsLogsOut();
        settingsPagesShowAndThemeAndLanguageRepaintTheCells();
    }

    /** A kind-10 click on the bottom bar (the stock-holding button's kind) opens the holdings as that button does. */
    @Test
    public void bottomBarsKindTenClickOpensTheStockHoldings() throws Exception {
        AppRun.workspaceLogin(run.shell, "demo", "demo123");
        View root = run.shell.getWindow().getDecorView();
        new app.actionbar.ClickHandler(10, ((app.res.RootActivity) run.shell).currentFragment).onClick(byId(root, "btn_stockHold"));
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.shows(run.shell, "Stock Holdings", "TENCENT", "300"));
    }

    /** Without the trade product (app.product.trade=false) the settings' User Info page names its rows, the remember ones too. */
    @Test
    public void userInfoPageNamesItsRememberRows() throws Exception {
        app.config.ServerConfig.appContext.productSettings.tradeProductEnabled = false;
        AppRun.tap(byId(run.shell.getWindow().getDecorView(), "btn_Settings"), 1500);
        AppRun.tap(run.shell, "User Info", 0);
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.shows(run.shell, "Auto Login", "Remember Login ID", "Remember Password"));
    }

    private View byId(View root, String name) {
        return AppRun.byId(root, name).get(0);
    }

    /** The shown page of each cell (the cell pagers in view order). */
    private List<View> shownPages() {
        List<View> out = new ArrayList<>();
        for (View p : AppRun.byType(run.shell.getWindow().getDecorView(), com.taltelin.mobilecore.customctrl.CustViewPager.class))
            for (int i = 0; i < ((ViewGroup) p).getChildCount(); i++)
                if (((ViewGroup) p).getChildAt(i).getLeft() == p.getScrollX())
                    out.add(((ViewGroup) p).getChildAt(i));
        return out;
    }

    /** The shown page's texts of each cell. */
    private List<String> cells() {
        List<String> out = new ArrayList<>();
        for (View page : shownPages())
            out.add(AppRun.texts(page).toString());
        return out;
    }

    /** Whether, within 20 s, there are n cells (0: any number) and the cell at index i shows each text of parts. */
    private boolean cellShows(int n, int i, String... parts) throws InterruptedException {
        return AppRun.until(() -> {
            List<String> c = cells();
            return (n == 0 || c.size() == n) && c.size() > i && java.util.Arrays.stream(parts).allMatch(c.get(i)::contains);
        });
    }

    /** The cell's menu (its button on its shown page, with room to tap, over none of its buttons): the code typed, the screen picked. */
    private void cellMenu(int cell, String code, String screen) throws InterruptedException {
        View page = shownPages().get(cell);
        List<View> b = AppRun.byId(page, "btn_WSMenu");
        assertTrue("cell " + cell + " shows no menu button: " + AppRun.texts(page), !b.isEmpty());
        int[] at = new int[2];
        int[] top = new int[2];
        b.get(0).getLocationOnScreen(at);
        page.getLocationOnScreen(top);
        assertTrue("cell " + cell + "'s menu button is off its page: " + at[1] + " of " + top[1] + "+" + page.getHeight(),
                b.get(0).getHeight() > 0 && at[1] >= top[1] && at[1] + b.get(0).getHeight() <= top[1] + page.getHeight());
        Rect menu = new Rect(at[0], at[1], at[0] + b.get(0).getWidth(), at[1] + b.get(0).getHeight());
        for (View other : AppRun.byType(page, View.class)) {
            other.getLocationOnScreen(at);
            // The zoom button's place is not the menu's.
            if ((other instanceof Button || other instanceof ImageButton) && other != b.get(0)
                    && other.getWidth() > 0 && other.getHeight() > 0 && Rect.intersects(menu, new Rect(at[0], at[1], at[0] + other.getWidth(), at[1] + other.getHeight())))
                fail("cell " + cell + "'s menu button lies over " + AppRun.texts(other) + " " + Integer.toHexString(other.getId()));
        }
        AppRun.cellMenu(page, null, code, screen, 0);
    }

    /** The shown page's zoom button has its own place: no other button of the page lies over or under it. */
    private void zoomReachable(int cell) {
        View page = shownPages().get(cell);
        View zoom = byId(page, "btn_Zoom");
        int[] at = new int[2];
        zoom.getLocationOnScreen(at);
        Rect z = new Rect(at[0], at[1], at[0] + zoom.getWidth(), at[1] + zoom.getHeight());
        assertTrue("the zoom button is " + z, !z.isEmpty() && zoom.getGlobalVisibleRect(new Rect()));
        for (View other : AppRun.byType(page, View.class)) {
            other.getLocationOnScreen(at);
            if ((other instanceof Button || other instanceof ImageButton) && other != zoom && other.getWidth() > 0 && other.getHeight() > 0
                    && Rect.intersects(z, new Rect(at[0], at[1], at[0] + other.getWidth(), at[1] + other.getHeight())))
                fail("the zoom button lies under or over " + AppRun.texts(other) + " " + Integer.toHexString(other.getId()));
        }
    }

    /** The latest dialog's window (the settings panel). */
    private static View panel() {
        return ShadowDialog.getLatestDialog().getWindow().getDecorView();
    }

    /** The Order Type page's rows below v: each type's name, with * where its mark shows. */
    private static List<String> orderTypes(View v, List<String> out) {
        if (v instanceof com.taltelin.mobilecore.customctrl.NotationView) {
            ViewGroup row = (ViewGroup) v.getParent();
            View name = row.getChildAt(row.indexOfChild(v) - 1);
            out.add(((TextView) name).getText() + (v.getVisibility() == View.VISIBLE ? "*" : ""));
        }
        if (v instanceof ViewGroup && v.isShown())
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                orderTypes(((ViewGroup) v).getChildAt(i), out);
        return out;
    }

    /** The Order Type page's rows once they read expected (waited for up to 20 s). */
    private static String orderTypesShown(String expected) throws InterruptedException {
        AppRun.until(() -> orderTypes(panel(), new ArrayList<>()).toString().equals(expected));
        return orderTypes(panel(), new ArrayList<>()).toString();
    }

    private void tapInDialog(String t, long millis) throws InterruptedException {
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), t), millis);
    }

    private View inDialog(String idName) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : byId(d.getWindow().getDecorView(), idName);
    }

    private void layoutChoiceShowsTheLayoutFilesCells() throws Exception {
        AppRun.tap(byId(run.shell.getWindow().getDecorView(), "btn_Layout"), 1000);
        AppRun.tap(inDialog("btn_LayoutLeftRight"), 0);
        assertTrue(cells().toString(), cellShows(2, 0, "Watchlist") && cellShows(2, 1, "HSBC HOLDINGS"));
        AppRun.tap(byId(run.shell.getWindow().getDecorView(), "btn_Layout"), 1000);
        AppRun.tap(inDialog("btn_LayoutFour"), 0);
        assertTrue(cells().toString(), cellShows(4, 1, "HSBC HOLDINGS") && cellShows(4, 2, "HSBC HOLDINGS (00005) rises 0.88% to 62.850"));
        // Back to one cell and to four again, as a user switches: the cells are made anew.
        AppRun.tap(byId(run.shell.getWindow().getDecorView(), "btn_Layout"), 1000);
        AppRun.tap(inDialog("btn_LayoutFull"), 0);
        assertTrue(cells().toString(), cellShows(1, 0));
        AppRun.tap(byId(run.shell.getWindow().getDecorView(), "btn_Layout"), 1000);
        AppRun.tap(inDialog("btn_LayoutFour"), 0);
        assertTrue(cells().toString(), cellShows(4, 2, "TENCENT (00700) rises"));
        // The watchlist cell's menu button has room in its quarter.
        cellMenu(0, "", "Watchlist");
        // Out of edit mode the watchlist shows no edit bar: its rows have the quarter's room.
        assertTrue(cells().toString(), cellShows(4, 0, "TENCENT") && AppRun.byId(shownPages().get(0), "btn_Cancel").isEmpty()
                && AppRun.byText(shownPages().get(0), "TENCENT").getGlobalVisibleRect(new Rect()));
        List<String> four = cells();
        // A headline of the news cell opens its story in the workspace's popup: its headline and text.
        String row = null;
        for (String t : AppRun.texts(shownPages().get(2)))
            if (t.contains("TENCENT (00700) rises"))
                row = t;
        AppRun.tap(AppRun.byText(shownPages().get(2), row), 0);
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.shows(run.shell, row.substring(row.indexOf('\n') + 1), "TENCENT opened at 369.000 against a previous close of 368.400, traded between 366.800 and 372.600"
                + " and last changed hands at 371.200. Volume 15,230,000, turnover 5,651,000,000 HKD. Bid 371.000, ask 371.200."));
        AppRun.back(ShadowDialog.getLatestDialog(), 500);
        // The story leaves the cells as they were.
        assertEquals(four, cells());
    }

    /** Each screen's menu button, on its page, changes the cell to the next screen. */
    private void cellMenuChangesTheCellsScreenAndSymbol() throws Exception {
        cellMenu(0, "700", "Quote");
        assertTrue(cells().toString(), cellShows(1, 0, "TENCENT", "371.200"));
        String[][] steps = {{"TLog", "Trade Log Total"}, {"Fundamental", "Fundamental"}, {"News", "TENCENT (00700) rises"},
                {"Orderbook", "0 / 0"}, {"Options", "Derivatives HKEX"}, {"ClientInfo", "Authorization Person Info"}, {"PortfolioEquity", "Total Asset"},
                {"PortfolioDerivatives", "Initial Margin"}, {"CashTransfer", "Transfers are processed on business days."}, {"StockHolding", "Stock Holdings"}, {"Chart", "1Y"}};
        for (String[] step : steps) {
            cellMenu(0, "", step[0]);
            assertTrue(step[0] + ": " + cells(), cellShows(1, 0, step[1]));
            if (step[0].startsWith("Portfolio") || step[0].equals("CashTransfer"))
                zoomReachable(0);
        }
    }

    private void infoBarShowsTheIndexAndAPressOpensItsQuote() throws Exception {
        List<String> bar = AppRun.texts(byId(run.shell.getWindow().getDecorView(), "frame_infobar"));
        assertTrue(bar.toString(), bar.contains("19,936.57"));
        touchInfoBar(700, 0);
        assertTrue(cells().toString(), cellShows(1, 0, "HANG SENG INDEX"));
    }

    /** A finger on the info bar's window at the bar's place for holdMillis (a tap, or a press from 500 ms). */
    private void touchInfoBar(long holdMillis, long millis) throws InterruptedException {
        View bar = byId(run.shell.getWindow().getDecorView(), "view_bg");
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at[0] + 20, at[1] + 20, 0));
        AppRun.idle(holdMillis);
        bar.getRootView().dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + 20, at[1] + 20, 0));
        AppRun.idle(millis);
    }

    /** A tap opens the bar's index picker (above the bar) with the indices' names; the index picked is the one a press opens. */
    private void infoBarTapPicksTheIndexThatAPressOpens() throws Exception {
        touchInfoBar(100, 0);
        assertTrue(AppRun.shows(run.shell, "Index HS Tech"));
        assertEquals("[Index HSI, Index HSI Futures Spot, Index CEI, Index CEI Futures Spot, Index HS Tech, Main, SSE Northbound, SSE Southbound]",
                AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        AppRun.tap(run.shell, "Index HS Tech", 2000);
        touchInfoBar(700, 0);
        assertTrue(cells().toString(), cellShows(1, 0, "HANG SENG TECH INDEX", "4,440.360"));
    }

    private void loginRefusesAWrongPasswordLogsDemoInAndSettingsLogsOut() throws Exception {
        View root = run.shell.getWindow().getDecorView();
        // The login overlay, its broker picked, is left by the device's Back: the cells as before, no exit question.
        List<String> before = cells();
        AppRun.tap(byId(root, "btn_Signal"), 2000);
        AppRun.tap(AppRun.last(run.shell, "lblVal_BrokerNameL"), 1000);
        run.shell.onBackPressed();
        AppRun.idle(500);
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.byId(root, "edit_LoginID").isEmpty() && cells().equals(before) && !AppRun.shown(run.shell).contains("Exit the app?"));
        AppRun.tap(byId(root, "btn_Signal"), 2000);
        // The login overlay is painted over the cells (its texts don't lie over a quote).
        View overlay = AppRun.last(run.shell, "edit_LoginID");
        while (overlay.getParent() != byId(root, "frame_Overlay"))
            overlay = (View) overlay.getParent();
        assertTrue("the login overlay has a background", overlay.getBackground() != null);
        ((EditText) AppRun.last(run.shell, "edit_LoginID")).setText("demo");
        ((EditText) AppRun.last(run.shell, "edit_Password")).setText("wrong");
        AppRun.tap(AppRun.last(run.shell, "btn_Login"), 500);
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.shows(run.shell, "Invalid login ID or password"));
        tapInDialog("OK", 500);
        ((EditText) AppRun.last(run.shell, "edit_Password")).setText("demo123");
        AppRun.tap(AppRun.last(run.shell, "btn_Login"), 500);
        assertTrue("the login overlay closes: " + AppRun.shown(run.shell), AppRun.loggedIn(run.shell, "C1001"));
        // CellAndTable: the table cell is the account's portfolio (its holding and market value).
        AppRun.tap(byId(root, "btn_Layout"), 1000);
        AppRun.tap(inDialog("btn_LayoutCellAndTable"), 0);
        assertTrue(cells().toString(), cellShows(2, 1, "Account Equity, C1001", "HSBC HOLDINGS, 5, 62.850", "251.40K"));
        // The bottom bar's Holdings lists the account's holdings (name, code, price, average cost, quantity).
        AppRun.tap(byId(root, "btn_stockHold"), 0);
        AppRun.shows(run.shell, "TENCENT", "300");
        List<String> holdings = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(holdings.toString(), "Stock Holdings", holdings.get(0));
        assertEquals(holdings.toString(), "[HSBC HOLDINGS, 5, 62.850, 60.100, 4,000]", holdings.subList(1, 6).toString());
        assertEquals(holdings.toString(), "[TENCENT, 700, 371.200, 355.000, 300]", holdings.subList(8, 13).toString());
        assertTrue("the quantity in its own column, not under the name", !AppRun.inColumn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "HSBC HOLDINGS", "4,000"));
        AppRun.back(ShadowDialog.getLatestDialog(), 1000);
        rightsTicketShowsTheAccountsBalances();
        quotePageAddFillsTheWatchlistRow();
        AppRun.tap(byId(root, "btn_Settings"), 1500);
        // User Info: the login's user id.
        AppRun.tap(run.shell, "User Info", 0);
        AppRun.shows(run.shell, "User ID", "demo");
        List<String> info = AppRun.shown(run.shell);
        assertEquals(info.toString(), "demo", info.get(info.indexOf("User ID") + 1));
        // Order Type: the login's order types, the current one marked; a pick stays marked after another page.
        AppRun.tap(AppRun.byText(panel(), "Order Type"), 1000);
        assertEquals("[Limit*, At-auction]", orderTypesShown("[Limit*, At-auction]"));
        AppRun.tap(AppRun.byText(panel(), "At-auction"), 1000);
        AppRun.tap(AppRun.byText(panel(), "User Info"), 1000);
        AppRun.tap(AppRun.byText(panel(), "Order Type"), 1000);
        assertEquals("[Limit, At-auction*]", orderTypesShown("[Limit, At-auction*]"));
        AppRun.tap(AppRun.byText(panel(), "Limit"), 1000);
        AppRun.tap(run.shell, "Logout", 1000);
        tapInDialog("OK", 3000); // the logout resets the cells
        assertTrue("the bottom bar's signal shows the link down", AppRun.until(() -> shadowOf(((ImageButton) byId(root, "btn_Signal")).getDrawable())
                .getCreatedFromResId() == app.res.DrawableIds.th_b_draw_infobar_btn_disconnect));
        // Quotes load after the logout, and after a new login.
        cellMenu(0, "941", "Quote");
        assertTrue(cells().toString(), cellShows(0, 0, "CHINA MOBILE", "72.300"));
        // A login in Four (trader): the form closes and the account cell shows its account.
        AppRun.tap(byId(root, "btn_Layout"), 1000);
        AppRun.tap(inDialog("btn_LayoutFour"), 0);
        assertTrue(cells().toString(), cellShows(4, 2, "TENCENT (00700) rises"));
        run.server.book.place(run.server.book.byClient("C2002"), "02800", "B", "L", 18.0, 500); // placed elsewhere before the login
        AppRun.workspaceLogin(run.shell, "trader", "trade456");
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.loggedIn(run.shell, "C2002"));
        // The order book, its screen made before the login, lists that order (its side, its outstanding quantity) when it opens.
        cellMenu(0, "", "Orderbook");
        assertTrue(cells().toString(), cellShows(4, 0, "0 / 1", "Buy, O", "02800, 18.000, 500, Outstanding, 500"));
        cellMenu(1, "2800", "Quote");
        assertTrue(cells().toString(), cellShows(4, 1, "TRACKER FUND", "18.540"));
        // Holdings follows the account picked: C2002's tracker fund, none for C2003 (also after Refresh), C2002's again.
        AppRun.tap(byId(root, "btn_stockHold"), 0);
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.shows(run.shell, "Stock Holdings", "TRACKER FUND", "5,000", "C2002"));
        View held = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.tap(byId(held, "btn_HoldingAccount"), 0);
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.shows(run.shell, "C2003"));
        tapInDialog("C2003", 0);
        AppRun.until(() -> !AppRun.texts(held).contains("TRACKER FUND"));
        assertEquals("[Stock Holdings, C2003, Refresh]", AppRun.texts(held).toString());
        AppRun.tap(byId(held, "btn_HoldingRefresh"), 3000); // the reply lists no holding: the list stays empty
        assertEquals("[Stock Holdings, C2003, Refresh]", AppRun.texts(held).toString());
        AppRun.tap(byId(held, "btn_HoldingAccount"), 1000);
        tapInDialog("C2002", 0);
        assertTrue(AppRun.texts(held).toString(), AppRun.until(() -> AppRun.texts(held).containsAll(List.of("TRACKER FUND", "C2002"))));
        AppRun.back(ShadowDialog.getLatestDialog(), 1000);
        cellMenu(0, "", "StockHolding"); // a holdings cell after demo's login and trader's: trader's accounts
        assertTrue(cells().toString(), cellShows(4, 0, "TRACKER FUND", "C2002"));
        // A StockTransfer cell left by a layout switch goes: a wrong one-time password in the new layout's cell gets one alert.
        cellMenu(1, "", "StockTransfer");
        assertTrue(cells().toString(), cellShows(4, 1, "From, C2002, To, C2003, Type, 02800, Max Qty, 5,000"));
        AppRun.tap(byId(root, "btn_Layout"), 1000);
        AppRun.tap(inDialog("btn_LayoutLeftRight"), 0);
        assertTrue(cells().toString(), cellShows(2, 1, "HSBC HOLDINGS"));
        cellMenu(1, "2800", "Quote");
        cellMenu(1, "", "StockTransfer");
        assertTrue(cells().toString(), cellShows(2, 1, "From, C2002, To, C2003, Type, 02800, Max Qty, 5,000"));
        AppRun.tap(byId(shownPages().get(1), "txt_Qty"), 500);
        for (String key : "C1000\u21B5".split(""))
            tapInDialog(key, 100);
        AppRun.tap(byId(shownPages().get(1), "btn_Confirm"), 0);
        assertTrue(cells().toString(), cellShows(2, 1, "Qty, 1,000"));
        ((com.taltelin.mobilecore.customctrl.CustEditText) byId(shownPages().get(1), "edit_SecKey")).editText.setText("000000");
        AppRun.tap(byId(shownPages().get(1), "btn_Confirm"), 0);
        List<String> alerts = new ArrayList<>();
        AppRun.until(() -> {
            alerts.clear();
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d.isShowing() && d instanceof android.app.AlertDialog)
                    alerts.add(AppRun.texts(d.getWindow().getDecorView()).toString());
            return !alerts.isEmpty();
        });
        assertEquals("[[Stock Transfer, Invalid one-time password, OK]]", alerts.toString());
        tapInDialog("OK", 500);
        AppRun.tap(byId(shownPages().get(1), "btn_Back"), 0);
        assertTrue(cells().toString(), cellShows(2, 1, "Max Qty"));
        amendPageAddFillsTheWatchlistRow();
        // The order book in the left (half) cell, after a sell placed elsewhere: each order's side shows under its title.
        run.server.book.place(run.server.book.byClient("C2002"), "02800", "S", "L", 19.0, 500);
        cellMenu(0, "", "Orderbook");
        assertTrue(cells().toString(), cellShows(2, 0, "0 / 3", "Buy/Sell", "Buy", "Sell"));
        View title = AppRun.byText(shownPages().get(0), "Buy/Sell");
        for (String side : new String[] {"Buy", "Sell"}) {
            View cell = AppRun.byText(shownPages().get(0), side);
            int[] at = new int[2], under = new int[2];
            title.getLocationOnScreen(at);
            cell.getLocationOnScreen(under);
            assertTrue(side + " at " + under[0] + " (" + cell.getWidth() + " px) under Buy/Sell at " + at[0] + " (" + title.getWidth() + " px)",
                    title.getWidth() > 0 && cell.getWidth() == title.getWidth() && under[0] == at[0]);
        }
        AppRun.tap(byId(root, "btn_Settings"), 1500);
        AppRun.tap(run.shell, "Logout", 1000);
        tapInDialog("OK", 3000);
    }

    /** Demo's rights: a RightSubscription cell's Exercise opens the ticket, whose boxes show the account's balances; its Back closes it. */
    private void rightsTicketShowsTheAccountsBalances() throws Exception {
        AppRun.cellMenu(shownPages().get(0), "Account", "", "RightSubscription", 0);
        assertTrue(cells().toString(), cellShows(0, 0, "R00005", "Exercise"));
        AppRun.tap(AppRun.onPage(run.shell, "Exercise"), 0);
        View ticket = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        AppRun.until(() -> AppRun.texts(ticket).contains("500,000.00"));
        List<String> shown = AppRun.texts(ticket);
        assertEquals(shown.toString(), "500,000.00", shown.get(shown.indexOf("Buying Power") + 1));
        AppRun.tap(byId(ticket, "btn_Back"), 500);
    }

    /** LeftRight, the Watchlist left and 3690's Quote page right: the page's Add to My Quote gives the Watchlist MEITUAN's row with its price. */
    private void quotePageAddFillsTheWatchlistRow() throws Exception {
        AppRun.tap(byId(run.shell.getWindow().getDecorView(), "btn_Layout"), 1000);
        AppRun.tap(inDialog("btn_LayoutLeftRight"), 0);
        assertTrue(cells().toString(), cellShows(2, 1, "HSBC HOLDINGS"));
        AppRun.cellMenu(shownPages().get(1), "Info", "3690", "Quote", 1000); // while the menu's last pick is a symbol screen it takes a symbol
        AppRun.cellMenu(shownPages().get(0), "Info", "", "Watchlist", 1000);
        assertTrue(cells().toString(), cellShows(2, 0, "HSBC HOLDINGS, 62.850") && cellShows(2, 1, "MEITUAN"));
        // A finger right to left on HSBC's row brings the Last column in (its price was cut at the cell's edge).
        View hsbc = AppRun.byText(shownPages().get(0), "HSBC HOLDINGS");
        int[] at = new int[2];
        hsbc.getLocationOnScreen(at);
        AppRun.drag(run.shell, 380, at[1] + hsbc.getHeight() / 2f, 270, at[1] + hsbc.getHeight() / 2f);
        View price = AppRun.byText(shownPages().get(0), "62.850");
        price.getLocationOnScreen(at);
        assertTrue("HSBC's price is in view", at[0] + price.getWidth() <= shownPages().get(0).getWidth());
        View add = byId(shownPages().get(1), "btn_AddToMyQuote");
        AppRun.reach(add);
        AppRun.tap(add, 0);
        assertTrue(cells().toString(), cellShows(2, 0, "MEITUAN, 116.800, -1.700"));
        // The rows follow the stream: a tick of 3690 moves its row.
        String meituan = ticked("03690");
        assertTrue(cells().toString(), cellShows(2, 0, "MEITUAN, " + meituan));
        // The ticks keep the header where the rows are scrolled, and the added row's price lies under Last as the others.
        String hsbcLast = String.format("%.3f", run.server.book.instrument("00005").last);
        assertTrue(cells().toString(), cellShows(2, 0, "HSBC HOLDINGS, " + hsbcLast));
        AppRun.idle(500);
        assertTrue("the prices under Last", AppRun.inColumn(shownPages().get(0), "Last", hsbcLast) && AppRun.inColumn(shownPages().get(0), "Last", meituan));
        // A finger drawn back on HSBC's row, resting halfway while a tick renews the rows, keeps scrolling, and its lift opens nothing.
        View last = AppRun.byText(shownPages().get(0), "Last");
        last.getLocationOnScreen(at);
        int was = at[0];
        hsbc = AppRun.byText(shownPages().get(0), "HSBC HOLDINGS");
        hsbc.getLocationOnScreen(at);
        dragHeldAcrossATick(290, 390, at[1] + hsbc.getHeight() / 2f);
        assertTrue("the lift opened nothing: " + cells(), cells().get(0).startsWith("[Name, Market"));
        last = AppRun.byText(shownPages().get(0), "Last"); // the tick built the header anew
        last.getLocationOnScreen(at);
        assertTrue("Last from " + was + " to " + at[0], at[0] > was + 60);
        // A finger on the header takes the rows with it.
        AppRun.drag(run.shell, 390, at[1] + last.getHeight() / 2f, 290, at[1] + last.getHeight() / 2f);
        hsbcLast = String.format("%.3f", run.server.book.instrument("00005").last);
        assertTrue("HSBC's price under Last", AppRun.inColumn(shownPages().get(0), "Last", hsbcLast));
    }

    /** A finger drawn sideways on the window from x0 to x1, resting halfway until a tick of HSBC shows in the Watchlist's row. */
    private void dragHeldAcrossATick(float x0, float x1, float y) throws Exception {
        View root = run.shell.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y, 0));
        for (int i = 1; i <= 10; i++) {
            if (i == 6)
                assertTrue(cells().toString(), cellShows(2, 0, "HSBC HOLDINGS, " + ticked("00005")));
            root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y, 0));
            AppRun.idle(20);
        }
        root.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x1, y, 0));
        AppRun.idle(1000);
    }

    /** The Watchlist left, an order's Amend Order right: its Add to My Quote fills the Watchlist's row, which follows a tick. */
    private void amendPageAddFillsTheWatchlistRow() throws Exception {
        run.server.book.place(run.server.book.byClient("C2002"), "01398", "B", "L", 4.0, 1000); // placed elsewhere
        AppRun.cellMenu(shownPages().get(0), "Info", "", "Watchlist", 1000);
        AppRun.cellMenu(shownPages().get(1), "Account", "", "PortfolioEquity", 5000);
        AppRun.tap(orderRow("1398", "4.000"), 1000);
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Amend Order"), 3000);
        Dialog amend = ShadowDialog.getLatestDialog();
        AppRun.reach(byId(amend.getWindow().getDecorView(), "btn_AddToMyQuote"));
        AppRun.tap(byId(amend.getWindow().getDecorView(), "btn_AddToMyQuote"), 0);
        assertTrue(cells().toString(), cellShows(2, 0, String.format("ICBC, %.3f", run.server.book.instrument("01398").last)));
        assertTrue(cells().toString(), cellShows(2, 0, "ICBC, " + ticked("01398")));
        AppRun.back(amend, 500);
    }

    /** The stand-in's ticks until symbol's last price moves as a row shows it: the new price. */
    private String ticked(String symbol) throws ReflectiveOperationException {
        String was = String.format("%.3f", run.server.book.instrument(symbol).last);
        for (int i = 0; i < 20 && String.format("%.3f", run.server.book.instrument(symbol).last).equals(was); i++)
            run.tickUntilMoved(symbol);
        return String.format("%.3f", run.server.book.instrument(symbol).last);
    }

    /** The portfolio's order row showing the texts (its first clickable parent), its page (right of the holdings) swiped in by a finger. */
    private View orderRow(String... t) throws InterruptedException {
        for (int i = 0; i < 20; i++, AppRun.stroke(run.shell, 700, 800, 420, 800))
            for (View v : AppRun.byType(run.shell.getWindow().getDecorView(), TextView.class)) {
                View p = v;
                while (p != null && !p.hasOnClickListeners())
                    p = p.getParent() instanceof View ? (View) p.getParent() : null;
                if (p != null && p.getGlobalVisibleRect(new Rect()) && AppRun.texts(p).containsAll(List.of(t)))
                    return p;
            }
        throw new AssertionError(cells().toString());
    }

    private void settingsPagesShowAndThemeAndLanguageRepaintTheCells() throws Exception {
        AppRun.tap(byId(run.shell.getWindow().getDecorView(), "btn_Settings"), 1500);
        // The logout cleared the order types.
        AppRun.tap(AppRun.byText(panel(), "Order Type"), 1000);
        assertEquals("[]", orderTypesShown("[]"));
        AppRun.tap(run.shell, "System Info", 0);
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.shows(run.shell, "App Version"));
        AppRun.tap(run.shell, "Theme", 1000);
        TextView time = (TextView) byId(run.shell.getWindow().getDecorView(), "lblVal_QueryTime");
        tapInDialog("White", 0);
        AppRun.until(() -> time.getCurrentTextColor() == 0xff222222);
        assertEquals("the query time's colour in the White theme", Integer.toHexString(0xff222222), Integer.toHexString(time.getCurrentTextColor()));
        AppRun.tap(run.shell, "Language", 1000);
        tapInDialog("TraditionalChinese", 0);
        assertTrue(cells().toString(), AppRun.until(() -> cells().toString().contains("開市/前收市")));
    }
}
