package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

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

import app.data2.ConnectionState;
import app.res.ViewIds;
import app.settings2.TradeSessionState;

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
            if ((other instanceof Button || other instanceof ImageButton) && other != b.get(0) && other.getId() != ViewIds.btn_Zoom
                    && other.getWidth() > 0 && other.getHeight() > 0 && Rect.intersects(menu, new Rect(at[0], at[1], at[0] + other.getWidth(), at[1] + other.getHeight())))
                fail("cell " + cell + "'s menu button lies over " + AppRun.texts(other) + " " + Integer.toHexString(other.getId()));
        }
        AppRun.cellMenu(page, null, code, screen, 3000);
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

    private void tapInDialog(String t, long millis) throws InterruptedException {
        AppRun.tap(AppRun.byText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), t), millis);
    }

    private View inDialog(String idName) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : byId(d.getWindow().getDecorView(), idName);
    }

    private void layoutChoiceShowsTheLayoutFilesCells() throws Exception {
        AppRun.tap(byId(run.shell.getWindow().getDecorView(), "btn_Layout"), 1000);
        AppRun.tap(inDialog("btn_LayoutLeftRight"), 6000);
        List<String> c = cells();
        assertEquals(c.toString(), 2, c.size());
        assertTrue(c.toString(), c.get(0).contains("Watchlist") && c.get(1).contains("HSBC HOLDINGS"));
        AppRun.tap(byId(run.shell.getWindow().getDecorView(), "btn_Layout"), 1000);
        AppRun.tap(inDialog("btn_LayoutFour"), 6000);
        c = cells();
        assertEquals(c.toString(), 4, c.size());
        assertTrue(c.toString(), c.get(1).contains("HSBC HOLDINGS")
                && c.get(2).contains("HSBC HOLDINGS (00005) rises 0.88% to 62.850"));
        // Back to one cell and to four again, as a user switches: the cells are made anew.
        AppRun.tap(byId(run.shell.getWindow().getDecorView(), "btn_Layout"), 1000);
        AppRun.tap(inDialog("btn_LayoutFull"), 6000);
        AppRun.tap(byId(run.shell.getWindow().getDecorView(), "btn_Layout"), 1000);
        AppRun.tap(inDialog("btn_LayoutFour"), 6000);
        assertEquals(cells().toString(), 4, cells().size());
        // The watchlist cell's menu button has room in its quarter.
        cellMenu(0, "", "Watchlist");
        List<String> four = cells();
        // A headline of the news cell opens its story in the workspace's popup: its headline and text.
        String row = null;
        for (String t : AppRun.texts(shownPages().get(2)))
            if (t.contains("TENCENT (00700) rises"))
                row = t;
        AppRun.tap(AppRun.byText(run.shell, row), 3000);
        List<String> story = AppRun.shown(run.shell);
        assertTrue(story.toString(), story.contains(row.substring(row.indexOf('\n') + 1))
                && story.contains("TENCENT opened at 369.000 against a previous close of 368.400, traded between 366.800 and 372.600"
                + " and last changed hands at 371.200. Volume 15,230,000, turnover 5,651,000,000 HKD. Bid 371.000, ask 371.200."));
        AppRun.back(ShadowDialog.getLatestDialog(), 500);
        // The story leaves the cells as they were.
        assertEquals(four, cells());
    }

    /** Each screen's menu button, on its page, changes the cell to the next screen. */
    private void cellMenuChangesTheCellsScreenAndSymbol() throws Exception {
        cellMenu(0, "700", "Quote");
        assertTrue(cells().toString(), cells().get(0).contains("TENCENT") && cells().get(0).contains("371.200"));
        String[][] steps = {{"TLog", "Trade Log Total"}, {"Fundamental", "Fundamental"}, {"News", "TENCENT (00700) rises"},
                {"Orderbook", "0 / 0"}, {"Options", "Derivatives HKEX"}, {"ClientInfo", "Authorization Person Info"}, {"PortfolioEquity", "Total Asset"},
                {"CashTransfer", "Transfers are processed on business days."}, {"StockHolding", "Stock Holdings"}, {"Chart", "1Y"}};
        for (String[] step : steps) {
            cellMenu(0, "", step[0]);
            assertTrue(step[0] + ": " + cells(), cells().get(0).contains(step[1]));
        }
    }

    private void infoBarShowsTheIndexAndAPressOpensItsQuote() throws Exception {
        List<String> bar = AppRun.texts(byId(run.shell.getWindow().getDecorView(), "frame_infobar"));
        assertTrue(bar.toString(), bar.contains("19,936.57"));
        touchInfoBar(700, 6000);
        assertTrue(cells().toString(), cells().get(0).contains("HANG SENG INDEX"));
    }

    /** Touches the info bar for holdMillis (a tap, or a press from 500 ms). */
    private void touchInfoBar(long holdMillis, long millis) throws InterruptedException {
        View bar = byId(run.shell.getWindow().getDecorView(), "view_bg");
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        AppRun.idle(holdMillis);
        bar.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 20, 0));
        AppRun.idle(millis);
    }

    /** A tap opens the bar's index picker (above the bar) with the indices' names; the index picked is the one a press opens. */
    private void infoBarTapPicksTheIndexThatAPressOpens() throws Exception {
        touchInfoBar(100, 2000);
        assertEquals("[Index HSI, Index HSI Futures Spot, Index CEI, Index CEI Futures Spot, Index HS Tech, Main, SSE Northbound, SSE Southbound]",
                AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString());
        AppRun.tap(run.shell, "Index HS Tech", 2000);
        touchInfoBar(700, 6000);
        assertTrue(cells().toString(), cells().get(0).contains("HANG SENG TECH INDEX") && cells().get(0).contains("4,440.360"));
    }

    private void loginRefusesAWrongPasswordLogsDemoInAndSettingsLogsOut() throws Exception {
        View root = run.shell.getWindow().getDecorView();
        AppRun.tap(byId(root, "btn_Signal"), 2000);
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
        AppRun.tap(inDialog("btn_LayoutCellAndTable"), 6000);
        assertTrue(cells().toString(), cells().size() == 2 && cells().get(1).contains("Account Equity, C1001")
                && cells().get(1).contains("HSBC HOLDINGS, 5, 62.850") && cells().get(1).contains("251.40K"));
        // The bottom bar's Holdings lists the account's holdings (name, code, price, quantity).
        AppRun.tap(byId(root, "btn_stockHold"), 4000);
        List<String> holdings = AppRun.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertEquals(holdings.toString(), "Stock Holdings", holdings.get(0));
        assertEquals(holdings.toString(), "[HSBC HOLDINGS, 5, 62.850, 4,000]", holdings.subList(1, 5).toString());
        assertEquals(holdings.toString(), "[TENCENT, 700, 371.200, 300]", holdings.subList(8, 12).toString());
        AppRun.back(ShadowDialog.getLatestDialog(), 1000);
        AppRun.tap(byId(root, "btn_Settings"), 1500);
        // User Info: the login's user id.
        AppRun.tap(run.shell, "User Info", 1000);
        List<String> info = AppRun.shown(run.shell);
        assertEquals(info.toString(), "demo", info.get(info.indexOf("User ID") + 1));
        // Order Type: the login's order types, the current one marked; a pick stays marked after another page.
        AppRun.tap(AppRun.byText(panel(), "Order Type"), 1000);
        assertEquals("[Limit*, At-auction]", orderTypes(panel(), new ArrayList<>()).toString());
        AppRun.tap(AppRun.byText(panel(), "At-auction"), 1000);
        AppRun.tap(AppRun.byText(panel(), "User Info"), 1000);
        AppRun.tap(AppRun.byText(panel(), "Order Type"), 1000);
        assertEquals("[Limit, At-auction*]", orderTypes(panel(), new ArrayList<>()).toString());
        AppRun.tap(AppRun.byText(panel(), "Limit"), 1000);
        AppRun.tap(run.shell, "Logout", 1000);
        tapInDialog("OK", 3000);
        assertEquals(ConnectionState.Disconnected, TradeSessionState.getInstance().tradeConnStatus);
        // Quotes load after the logout, and after a new login.
        cellMenu(0, "941", "Quote");
        assertTrue(cells().toString(), cells().get(0).contains("CHINA MOBILE") && cells().get(0).contains("72.300"));
        // A login in Four (trader): the form closes and the account cell shows its account.
        AppRun.tap(byId(root, "btn_Layout"), 1000);
        AppRun.tap(inDialog("btn_LayoutFour"), 6000);
        AppRun.workspaceLogin(run.shell, "trader", "trade456");
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.loggedIn(run.shell, "C2002"));
        cellMenu(1, "2800", "Quote");
        assertTrue(cells().toString(), cells().get(1).contains("TRACKER FUND") && cells().get(1).contains("18.540"));
        AppRun.tap(byId(root, "btn_Settings"), 1500);
        AppRun.tap(run.shell, "Logout", 1000);
        tapInDialog("OK", 3000);
    }

    private void settingsPagesShowAndThemeAndLanguageRepaintTheCells() throws Exception {
        AppRun.tap(byId(run.shell.getWindow().getDecorView(), "btn_Settings"), 1500);
        // The logout cleared the order types.
        AppRun.tap(AppRun.byText(panel(), "Order Type"), 1000);
        assertEquals("[]", orderTypes(panel(), new ArrayList<>()).toString());
        AppRun.tap(run.shell, "System Info", 1000);
        assertTrue(AppRun.shown(run.shell).toString(), AppRun.shown(run.shell).contains("App Version"));
        AppRun.tap(run.shell, "Theme", 1000);
        TextView time = (TextView) byId(run.shell.getWindow().getDecorView(), "lblVal_QueryTime");
        tapInDialog("White", 2000);
        assertEquals("the query time's colour in the White theme", Integer.toHexString(0xff222222), Integer.toHexString(time.getCurrentTextColor()));
        AppRun.tap(run.shell, "Language", 1000);
        tapInDialog("TraditionalChinese", 2000);
        assertTrue(cells().toString(), cells().toString().contains("開市/前收市"));
    }
}
