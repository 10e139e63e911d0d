package app.start;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Phone news, symbol search, watchlists and the home screens, from a shell's start. */
@RunWith(RobolectricTestRunner.class)
public class NewsSearchWatchlistTest {

    private AppRun run;

    @Before
    public void startServer() throws Exception {
        System.setProperty("standin.tickMillis", "600000"); // the data file's prices stay put
        run = AppRun.withServer();
    }

    @After
    public void stopServer() {
        run.stop();
    }

    /** The first visible TextView whose text contains part. */
    static View containing(View v, String part) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(part))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = containing(((ViewGroup) v).getChildAt(i), part);
                if (r != null)
                    return r;
            }
        return null;
    }

    static void tapContaining(Activity a, String part) throws InterruptedException {
        View v = containing(a.getWindow().getDecorView(), part);
        assertNotNull(part + " not shown: " + AppRun.shown(a), v);
        tap(v);
    }

    static void tapId(Activity a, String idName) throws InterruptedException {
        View v = a.findViewById(a.getResources().getIdentifier(idName, "id", a.getPackageName()));
        assertNotNull(idName, v);
        tap(v);
    }

    /** Taps v (or its nearest clickable parent) as a person would. */
    static void tap(View v) throws InterruptedException {
        while (!v.isClickable() && v.getParent() instanceof View)
            v = (View) v.getParent();
        v.performClick();
        AppRun.idle(2500);
    }

    /**
     * The TC shell's jobs in one start (the app's singletons live once a JVM): news stories,
     * search, watchlist add/remove from quote pages, the home's shortcut, row and banner.
     */
    @Test
    public void tcNewsSearchWatchlistAndHomeTaps() throws Exception {
        Activity tc = run.launch("TC", 20000);
        AppRun.idle(3000);
        newsStoriesOpenFromTheListAndBackReturnsToIt(tc);
        searchFindsByCodeAndNameAndAPickOpensTheQuote(tc);
        AppRun.tap(tc, "Main", 2500);
        quotePagesAddTwoSymbolsAndRemoveOne(tc);
        AppRun.tap(tc, "Main", 2500);
        homeShortcutRowAndBannerOpenTheirScreens(tc);
    }

    private static void newsStoriesOpenFromTheListAndBackReturnsToIt(Activity tc) throws Exception {
        String[][] stories = { { "TENCENT (00700)", "TENCENT opened at 369.000" }, { "CHINA MOBILE (00941)", "CHINA MOBILE opened at 72.000" } };
        for (String[] story : stories) {
            tapContaining(tc, story[0]);
            List<String> texts = AppRun.texts(tc);
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith(story[1])));
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith(story[0]) && t.contains("rises")));
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")));
            tapId(tc, "btn_Back");
            assertTrue(AppRun.texts(tc).toString(), containing(tc.getWindow().getDecorView(), "STANDIN") != null
                    && AppRun.texts(tc).stream().noneMatch(t -> t.startsWith(story[1])));
        }
    }

    private static void searchFindsByCodeAndNameAndAPickOpensTheQuote(Activity tc) throws Exception {
        tapId(tc, "view_SearchBar_overlay");
        android.widget.EditText input = (android.widget.EditText) tc.findViewById(
                tc.getResources().getIdentifier("textview1", "id", tc.getPackageName()));
        for (String typed : new String[] { "700", "ZZZQ", "TENC" }) {
            input.setText(typed);
            AppRun.idle(1500);
            List<String> texts = AppRun.texts(tc);
            List<String> results = texts.subList(texts.indexOf("Shenzhen") + 1, texts.size());
            assertTrue(typed + ": " + results, results.contains("TENCENT") == !typed.equals("ZZZQ"));
        }
        tapId(tc, "lbl_Name"); // the result row's name
        List<String> quote = AppRun.texts(tc);
        assertTrue(quote.toString(), quote.contains("00700.HK") && quote.contains("371.200") && !quote.contains("Shenzhen"));
    }

    /** Opens the TC search overlay, types code and picks the first result. */
    private static void tcPick(Activity tc, String code) throws InterruptedException {
        tapId(tc, "view_SearchBar_overlay");
        ((android.widget.EditText) tc.findViewById(tc.getResources().getIdentifier("textview1", "id", tc.getPackageName()))).setText(code);
        AppRun.idle(1500);
        tapId(tc, "lbl_Name");
        AppRun.idle(2000);
    }

    private static void quotePagesAddTwoSymbolsAndRemoveOne(Activity tc) throws Exception {
        for (String code : new String[] { "FPT", "VNM" }) {
            tcPick(tc, code);
            AppRun.tap(tc, "Add to Watchlist", 1500);
            AppRun.tap(tc, "Main", 2500);
        }
        tcPick(tc, "FPT");
        AppRun.tap(tc, "Remove from Watchlist", 1500);
        AppRun.tap(tc, "Main", 2500);
        AppRun.tap(tc, "Equity Info", 3000);
        List<String> watchlist = AppRun.texts(tc); // its Watchlist tab first
        assertTrue(watchlist.toString(), watchlist.contains("VINAMILK") && watchlist.contains("TRACKER FUND")
                && !watchlist.contains("FPT CORP"));
    }

    private static View ofType(View v, Class<?> type) {
        if (type.isInstance(v) && v.getVisibility() == View.VISIBLE)
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = ofType(((ViewGroup) v).getChildAt(i), type);
                if (r != null)
                    return r;
            }
        return null;
    }

    private static void homeShortcutRowAndBannerOpenTheirScreens(Activity tc) throws Exception {
        AppRun.tap(tc, "News", 2500);
        assertTrue(AppRun.texts(tc).toString(), !AppRun.texts(tc).contains("Open Account") && containing(tc.getWindow().getDecorView(), "STANDIN") != null);
        tapId(tc, "btn_Back");
        AppRun.tap(tc, "HSBC HOLDINGS", 2500);
        assertTrue(AppRun.texts(tc).toString(), AppRun.texts(tc).contains("00005.HK") && AppRun.texts(tc).contains("Prev. Close"));
        AppRun.tap(tc, "Main", 2500);
        tap(ofType(tc.getWindow().getDecorView(), app.ui6.ConfigImageView.class)); // the banner's first ad
        android.webkit.WebView page = (android.webkit.WebView) ofType(tc.getWindow().getDecorView(), android.webkit.WebView.class);
        assertNotNull(AppRun.texts(tc).toString(), page);
        assertTrue(org.robolectric.Shadows.shadowOf(page).getLastLoadedUrl().endsWith("/ad/00005.html"));
    }
}
