package app.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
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

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustViewPager;

/** The workspace shell's screens from its start, on a tablet: quote, trade log, search, chart, watchlist, index constituents, broker list (the VN quote: WorkspaceVnTest). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h1280dp")
public class WorkspaceScreensTest {

    private AppRun run;
    private Activity shell;

    /** One start for all the jobs (the app's singletons live for the JVM). */
    @Test
    public void workspaceScreens() throws Exception {
        quoteCellShowsTypedCodesWithBrokerQueueAndRefusesAnUnknownOne();
        tradeLogAndChartTakeTheMenusSymbol();
        watchlistShowsItsSymbolsWithPrices();
        velnoTorListsTheIndexsConstituentsWithPrices();
        brokerListListsTheStandInsBrokersAndOneOpensItsPage();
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

    private List<View> byId(View root, String name) {
        return AppRun.byId(root, name);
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

    /** The texts of the first cell's shown page. */
    private List<String> cell() {
        List<View> pagers = new ArrayList<>();
        collectPagers(shell.getWindow().getDecorView(), pagers);
        CustViewPager p = (CustViewPager) pagers.get(0);
        List<String> t = new ArrayList<>();
        for (int i = 0; i < p.getChildCount(); i++)
            if (p.getChildAt(i).getLeft() == p.getScrollX())
                texts(p.getChildAt(i), t);
        return t;
    }

    private static void collectPagers(View v, List<View> out) {
        if (v instanceof CustViewPager)
            out.add(v);
        else if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collectPagers(((ViewGroup) v).getChildAt(i), out);
    }

    private List<String> dialogTexts() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? new ArrayList<>() : texts(d.getWindow().getDecorView(), new ArrayList<>());
    }

    private void typeInQuote(String code) throws InterruptedException {
        CustEditText symbol = (CustEditText) byId(shell.getWindow().getDecorView(), "txt_Symbol").get(0);
        symbol.editText.setText(code);
        symbol.editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
        AppRun.idle(3000);
    }

    private List<String> brokers(String id) {
        List<String> out = new ArrayList<>();
        for (View v : byId(shell.getWindow().getDecorView(), id))
            texts(v, out);
        return out;
    }

    private void quoteCellShowsTypedCodesWithBrokerQueueAndRefusesAnUnknownOne() throws Exception {
        typeInQuote("700");
        assertTrue(cell().toString(), cell().contains("TENCENT") && cell().contains("371.200"));
        assertTrue(brokers("wsview_BkBidQ").toString(), !brokers("wsview_BkBidQ").isEmpty() && !brokers("wsview_BkAskQ").isEmpty());
        typeInQuote("941");
        assertTrue(cell().toString(), cell().contains("CHINA MOBILE") && cell().contains("72.300"));
        assertTrue(brokers("wsview_BkBidQ").toString(), !brokers("wsview_BkBidQ").isEmpty());
        typeInQuote("99999");
        assertTrue(dialogTexts().toString(), dialogTexts().contains("99999"));
        assertTrue(cell().toString(), cell().contains("CHINA MOBILE"));
        ShadowDialog.getLatestDialog().dismiss();
    }

    /** The cell menu: the code typed on its pad, then the screen picked. */
    private void openInCell(String code, String screen) throws InterruptedException {
        byId(shell.getWindow().getDecorView(), "btn_WSMenu").get(0).performClick();
        AppRun.idle(1000);
        View pad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        for (char c : code.toCharArray()) {
            byId(pad, "keypad_btn" + c).get(0).performClick();
            AppRun.idle(100);
        }
        tap(pad, screen);
        AppRun.idle(4000);
    }

    private static boolean tap(View v, String t) {
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(t))
            return v.performClick();
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                if (tap(((ViewGroup) v).getChildAt(i), t))
                    return true;
        return false;
    }

    /** The trade log's search button opens the stock search; the stand-in answers; a pick moves the cell. */
    private void searchFindsByNameAndCodeAndAPickMovesTheCell() throws Exception {
        for (View b : byId(shell.getWindow().getDecorView(), "btn_StockSearch")) {
            int[] at = new int[2];
            b.getLocationOnScreen(at);
            if (at[0] >= 0 && at[0] < 800) {
                b.performClick();
                break;
            }
        }
        AppRun.idle(2000);
        searchFor("tencent");
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Search results: 3") && dialogTexts().contains("TENCENT 400 PUT"));
        searchFor("T"); // one letter is not searched: the last answer stays
        assertTrue(dialogTexts().toString(), dialogTexts().contains("Search results: 3") && dialogTexts().contains("TENCENT 400 PUT"));
        searchFor("941");
        assertTrue(dialogTexts().toString(), dialogTexts().contains("941") && dialogTexts().contains("Search results: 1"));
        searchFor("china");
        View row = null;
        for (View v : byId(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "lblNameEn"))
            if (((TextView) v).getText().toString().equals("CHINA MOBILE"))
                row = v;
        while (!row.isClickable())
            row = (View) row.getParent();
        row.performClick();
        AppRun.idle(4000);
        assertTrue(cell().toString(), cell().contains("CHINA MOBILE") && cell().contains("72.300"));
    }

    private void searchFor(String keyword) throws InterruptedException {
        CustEditText bar = (CustEditText) byId(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "view_SearchBar").get(0);
        bar.editText.setText(keyword);
        bar.editText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.idle(3000);
    }

    private void tradeLogAndChartTakeTheMenusSymbol() throws Exception {
        openInCell("700", "TLog");
        assertTrue(cell().toString(), cell().contains("TENCENT") && cell().contains("371.200"));
        for (int i = 0; i < 20 && brokers("tLogView").size() < 6; i++)
            AppRun.idle(500); // the log's refresh timer runs on its own thread
        List<String> log = brokers("tLogView");
        assertTrue(log.toString(), log.size() >= 6 && log.contains("371.200"));
        android.widget.AbsListView list = listIn(byId(shell.getWindow().getDecorView(), "tLogView").get(0));
        for (int i = 0; i < 10 && !brokers("tLogView").contains("09:41"); i++) {
            list.setSelection(list.getCount() - 1); // the log's last row: the day's first trade (09:41)
            AppRun.idle(500);
        }
        assertTrue(brokers("tLogView").toString(), brokers("tLogView").contains("09:41"));
        searchFindsByNameAndCodeAndAPickMovesTheCell();
        openInCell("5", "Chart");
        assertTrue(cell().toString(), cell().contains("HSBC HOLDINGS"));
        for (int i = 0; i < 20 && webUrl(shell.getWindow().getDecorView(), "Sym=00005") == null; i++)
            AppRun.idle(500);
        String chart = webUrl(shell.getWindow().getDecorView(), "/WebChart/"); // the config names a web chart page: the chart shows it
        assertTrue(chart, chart != null && chart.startsWith("https://127.0.0.1:") && chart.contains("Sym=00005"));
    }

    private void watchlistShowsItsSymbolsWithPrices() throws Exception {
        openInCell("", "Watchlist");
        for (int i = 0; i < 20 && !cell().contains("371.200"); i++)
            AppRun.idle(500); // the rows are redrawn as the quotes come
        assertTrue(cell().toString(), cell().contains("TENCENT") && cell().contains("371.200") && cell().contains("HSBC HOLDINGS"));
    }

    /** The config's index list gives the screen its index; the index's quote names its constituents. */
    private void velnoTorListsTheIndexsConstituentsWithPrices() throws Exception {
        openInCell("", "VelnoTor");
        for (int i = 0; i < 20 && !cell().contains("116.800"); i++)
            AppRun.idle(500);
        assertTrue(cell().toString(), cell().contains("HANG SENG INDEX") && cell().contains("MEITUAN") && cell().contains("116.800")
                && cell().contains("TENCENT") && cell().contains("371.200"));
    }

    private void brokerListListsTheStandInsBrokersAndOneOpensItsPage() throws Exception {
        openInCell("", "CashTrading");
        assertTrue(cell().toString(), cell().contains("Stand-in Broker"));
        View row = byId(shell.getWindow().getDecorView(), "lblVal_BrokerNameL").get(0);
        while (!row.isClickable())
            row = (View) row.getParent();
        row.performClick();
        AppRun.idle(3000);
        String url = webUrl(shell.getWindow().getDecorView(), "/trade");
        assertTrue(url, url != null && url.endsWith("/trade"));
    }

    private static android.widget.AbsListView listIn(View v) {
        if (v instanceof android.widget.AbsListView)
            return (android.widget.AbsListView) v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                android.widget.AbsListView l = listIn(((ViewGroup) v).getChildAt(i));
                if (l != null)
                    return l;
            }
        return null;
    }

    /** The page a shown WebView loaded last, of those whose address holds part. */
    private static String webUrl(View v, String part) {
        if (v instanceof android.webkit.WebView && v.isShown()) {
            String u = org.robolectric.Shadows.shadowOf((android.webkit.WebView) v).getLastLoadedUrl();
            return u != null && u.contains(part) ? u : null;
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                String u = webUrl(((ViewGroup) v).getChildAt(i), part);
                if (u != null)
                    return u;
            }
        return null;
    }
}
