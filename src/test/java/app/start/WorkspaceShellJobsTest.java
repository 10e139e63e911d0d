package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.data2.ConnectionState;
import app.settings2.TradeSessionState;

/** The workspace shell's jobs from its start, on a tablet: layouts, cell menu, info bar, login, settings. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class WorkspaceShellJobsTest {

    private AppRun run;
    private Activity shell;

    /** One start for all the jobs (the app's singletons live for the JVM). */
    @Test
    public void workspaceJobs() throws Exception {
        infoBarShowsTheIndexAndAPressOpensItsQuote();
        cellMenuChangesTheCellsScreenAndSymbol();
        layoutChoiceShowsTheLayoutFilesCells();
        loginRefusesAWrongPasswordLogsDemoInAndSettingsLogsOut();
        settingsPagesShowAndThemeAndLanguageRepaintTheCells();
    }

    @Before
    public void start() throws Exception {
        System.setProperty("standin.tickMillis", "600000");
        run = AppRun.withServer();
        shell = run.launch("WS", 20000);
        AppRun.idle(3000);
    }

    @After
    public void stop() {
        run.stop();
    }

    private View byId(View root, String name) {
        return root.findViewById(shell.getResources().getIdentifier(name, "id", shell.getPackageName()));
    }

    /** The shown page's texts of each cell (the cell pagers in view order). */
    private List<String> cells() {
        List<String> out = new ArrayList<>();
        collectCells(shell.getWindow().getDecorView(), out);
        return out;
    }

    private void collectCells(View v, List<String> out) {
        if (v instanceof com.taltelin.mobilecore.customctrl.CustViewPager) {
            com.taltelin.mobilecore.customctrl.CustViewPager p = (com.taltelin.mobilecore.customctrl.CustViewPager) v;
            List<String> t = new ArrayList<>();
            for (int i = 0; i < p.getChildCount(); i++)
                if (p.getChildAt(i).getLeft() == p.getScrollX())
                    texts(p.getChildAt(i), t);
            out.add(t.toString());
        } else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collectCells(((ViewGroup) v).getChildAt(i), out);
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

    /** The latest dialog's view showing t. */
    private View inDialogShowing(View v, String t) {
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(t))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = inDialogShowing(((ViewGroup) v).getChildAt(i), t);
                if (r != null)
                    return r;
            }
        return null;
    }

    private void tapInDialog(String t, long millis) throws InterruptedException {
        click(inDialogShowing(ShadowDialog.getLatestDialog().getWindow().getDecorView(), t), millis);
    }

    private View inDialog(String idName) {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : byId(d.getWindow().getDecorView(), idName);
    }

    private void click(View v, long millis) throws InterruptedException {
        v.performClick();
        AppRun.idle(millis);
    }

    private void layoutChoiceShowsTheLayoutFilesCells() throws Exception {
        click(byId(shell.getWindow().getDecorView(), "btn_Layout"), 1000);
        click(inDialog("btn_LayoutLeftRight"), 6000);
        List<String> c = cells();
        assertEquals(c.toString(), 2, c.size());
        assertTrue(c.toString(), c.get(0).contains("Watchlist") && c.get(1).contains("HSBC HOLDINGS"));
        click(byId(shell.getWindow().getDecorView(), "btn_Layout"), 1000);
        click(inDialog("btn_LayoutFour"), 6000);
        c = cells();
        assertEquals(c.toString(), 4, c.size());
        assertTrue(c.toString(), c.get(1).contains("HSBC HOLDINGS")
                && c.get(2).contains("HSBC HOLDINGS (00005) rises 0.88% to 62.850"));
        // Back to one cell and to four again, as a user switches: the cells are made anew.
        click(byId(shell.getWindow().getDecorView(), "btn_Layout"), 1000);
        click(inDialog("btn_LayoutFull"), 6000);
        click(byId(shell.getWindow().getDecorView(), "btn_Layout"), 1000);
        click(inDialog("btn_LayoutFour"), 6000);
        assertEquals(cells().toString(), 4, cells().size());
        // A headline of the news cell opens its story in the workspace's popup.
        click(containing(shell.getWindow().getDecorView(), "TENCENT (00700) rises"), 3000);
        assertTrue(AppRun.shown(shell).toString(), AppRun.shown(shell).contains("NewsStory"));
        ShadowDialog.getLatestDialog().dismiss();
    }

    private static View containing(View v, String t) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(t))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = containing(((ViewGroup) v).getChildAt(i), t);
                if (r != null)
                    return r;
            }
        return null;
    }

    private void cellMenuChangesTheCellsScreenAndSymbol() throws Exception {
        click(byId(shell.getWindow().getDecorView(), "btn_WSMenu"), 1000);
        for (String key : new String[] {"7", "0", "0"})
            click(inDialog("keypad_btn" + key), 100);
        tapInDialog("Quote", 3000);
        assertTrue(cells().toString(), cells().get(0).contains("TENCENT"));
        click(byId(shell.getWindow().getDecorView(), "btn_WSMenu"), 1000);
        tapInDialog("Chart", 3000);
        // The chart page (its range buttons).
        assertTrue(cells().toString(), cells().get(0).contains("1Y"));
    }

    private void infoBarShowsTheIndexAndAPressOpensItsQuote() throws Exception {
        List<String> bar = new ArrayList<>();
        texts(byId(shell.getWindow().getDecorView(), "frame_infobar"), bar);
        assertTrue(bar.toString(), bar.contains("19,936.57"));
        View press = byId(shell.getWindow().getDecorView(), "view_bg");
        long t = SystemClock.uptimeMillis();
        press.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        AppRun.idle(700);
        press.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 20, 20, 0));
        AppRun.idle(6000);
        assertTrue(cells().toString(), cells().get(0).contains("HANG SENG INDEX"));
    }

    private void loginRefusesAWrongPasswordLogsDemoInAndSettingsLogsOut() throws Exception {
        View root = shell.getWindow().getDecorView();
        click(byId(root, "btn_Signal"), 2000);
        ((EditText) byId(root, "edit_LoginID")).setText("demo");
        ((EditText) byId(root, "edit_Password")).setText("wrong");
        click(byId(root, "btn_Login"), 4000);
        assertTrue(AppRun.shown(shell).toString(), AppRun.shown(shell).contains("Invalid login ID or password"));
        ShadowDialog.getLatestDialog().dismiss();
        ((EditText) byId(root, "edit_Password")).setText("demo123");
        click(byId(root, "btn_Login"), 5000);
        assertEquals(ConnectionState.Connected, TradeSessionState.getInstance().tradeConnStatus);
        assertEquals(View.GONE, byId(root, "frame_Overlay").getVisibility());
        click(byId(root, "btn_Settings"), 1500);
        ListView menu = (ListView) inDialog("listView_SettingMenuContent");
        menu.performItemClick(null, menu.getCount() - 1, 0);
        AppRun.idle(1000);
        tapInDialog("OK", 3000);
        assertEquals(ConnectionState.Disconnected, TradeSessionState.getInstance().tradeConnStatus);
    }

    private void settingsPagesShowAndThemeAndLanguageRepaintTheCells() throws Exception {
        click(byId(shell.getWindow().getDecorView(), "btn_Settings"), 1500);
        ListView menu = (ListView) inDialog("listView_SettingMenuContent");
        menu.performItemClick(null, 5, 5);
        AppRun.idle(1000);
        assertTrue(AppRun.shown(shell).toString(), AppRun.shown(shell).contains("App Version"));
        menu.performItemClick(null, 1, 1);
        AppRun.idle(1000);
        TextView time = (TextView) byId(shell.getWindow().getDecorView(), "lblVal_QueryTime");
        int before = time.getCurrentTextColor();
        tapInDialog("White", 2000);
        assertTrue(time.getCurrentTextColor() != before);
        menu.performItemClick(null, 0, 0);
        AppRun.idle(1000);
        tapInDialog("TraditionalChinese", 2000);
        assertTrue(cells().toString(), cells().toString().contains("開市/前收市"));
    }
}
