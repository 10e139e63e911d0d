package app.start;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;


/** Phone news, symbol search, watchlists and the home screens, from a shell's start. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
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

    /**
     * The TC shell's jobs in one start (the app's singletons live once a JVM): news stories,
     * search, watchlist add/remove from quote pages, the home's shortcut, row and banner.
     */
    @Test
    public void tcNewsSearchWatchlistAndHomeTaps() throws Exception {
        Activity tc = run.launch("TC", 20000);
        AppRun.idle(3000);
        homeShareOffersTheHomesPicture(tc);
        newsStoriesOpenFromTheListAndBackReturnsToIt(tc);
        searchFindsByCodeAndNameAndAPickOpensTheQuote(tc);
        AppRun.tap(tc, "Main", 2500);
        quotePagesAddTwoSymbolsAndRemoveOne(tc);
        AppRun.tap(tc, "Main", 2500);
        watchlistEditTicksAndDeletesTwoRows(tc);
        AppRun.tap(tc, "Main", 2500);
        homeShortcutRowAndBannerOpenTheirScreens(tc);
    }

    /** Equity Info's watchlist Edit: two rows ticked by their check boxes, Delete, then the compact title's button leaves edit mode. */
    private static void watchlistEditTicksAndDeletesTwoRows(Activity tc) throws Exception {
        AppRun.tap(tc, "Equity Info", 3000);
        AppRun.tapId(tc, "btn_Edit", 0, 2500);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "Select All", "Delete") && !AppRun.texts(tc).contains("Grey Market"));
        for (String name : new String[] { "CHINA MOBILE", "AIA" }) { // each row's check box
            View row = AppRun.byText(tc, name);
            while (AppRun.byId(row, "imgCheckBox").isEmpty())
                row = (View) row.getParent();
            AppRun.tap(AppRun.byId(row, "imgCheckBox").get(0), 1500);
        }
        AppRun.tap(tc, "Delete", 2500);
        AppRun.tapId(tc, "btn_Back", 0, 2500); // the compact title's
        List<String> rows = AppRun.texts(AppRun.byId(tc.getWindow().getDecorView(), "viewTable").get(0));
        assertTrue(rows.toString(), AppRun.shows(tc, "Grey Market", "HSBC HOLDINGS") && !AppRun.texts(tc).contains("Select All")
                && !rows.contains("CHINA MOBILE") && !rows.contains("AIA") && rows.contains("TENCENT"));
    }

    /** The home's Share offers the home's picture to the apps that take images (the chooser a news story's Share starts). */
    private static void homeShareOffersTheHomesPicture(Activity tc) throws Exception {
        AppRun.finger(AppRun.byId(tc.getWindow().getDecorView(), "btn_Share").get(0), 2500);
        android.content.Intent chooser = org.robolectric.Shadows.shadowOf(tc).getNextStartedActivity();
        assertTrue("the chooser: " + chooser, chooser != null && android.content.Intent.ACTION_CHOOSER.equals(chooser.getAction()));
        android.content.Intent send = chooser.getParcelableExtra(android.content.Intent.EXTRA_INTENT);
        assertTrue(send.toString(), "image/png".equals(send.getType()) && send.getParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM).size() == 1);
    }

    private static void newsStoriesOpenFromTheListAndBackReturnsToIt(Activity tc) throws Exception {
        String[][] stories = { { "TENCENT (00700)", "TENCENT opened at 369.000" }, { "CHINA MOBILE (00941)", "CHINA MOBILE opened at 72.000" } };
        for (String[] story : stories) {
            AppRun.stroke(tc, 180, 500, 180, 200); // the home's news list lies below the quotes
            AppRun.frames(tc);
            AppRun.tap(tc, AppRun.textWith(tc, story[0]), 2500);
            List<String> texts = AppRun.texts(tc);
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith(story[1])));
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.startsWith(story[0]) && t.contains("rises")));
            assertTrue(texts.toString(), texts.stream().anyMatch(t -> t.matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d")));
            // Its title (the picture Share sends first) names its source, as the news reply names it.
            assertTrue(texts.toString(), texts.contains("Stand-in Newswire"));
            AppRun.finger(AppRun.byId(tc.getWindow().getDecorView(), "btn_Back").get(0), 2500); // the title bar's Back, by a finger
            assertTrue(AppRun.texts(tc).toString(), AppRun.texts(tc).stream().anyMatch(t -> t.contains("STANDIN"))
                    && AppRun.texts(tc).stream().noneMatch(t -> t.startsWith(story[1])));
        }
    }

    private static void searchFindsByCodeAndNameAndAPickOpensTheQuote(Activity tc) throws Exception {
        AppRun.tapId(tc, "view_SearchBar_overlay", 0, 2500);
        android.widget.TextView hint = (android.widget.TextView) AppRun.byText(tc, "Enter a code or name");
        View box = AppRun.byId(tc.getWindow().getDecorView(), "viewSearch").get(0);
        assertTrue("the empty box's hint reads on the box's ground", contrast(hint, box) >= 4.5);
        AppRun.tapId(tc, "btn_Close", 0, 1500); // the pad closed, the search box brings it back
        AppRun.tapId(tc, "viewSearch", 0, 1500);
        for (String key : new String[] { "7", "0", "0" })
            AppRun.tap(tc, key, 500); // the pad's keys, above the search page
        AppRun.idle(1000);
        // The typed code reads on the box's ground of its own, not on the title picture.
        android.widget.TextView code = (android.widget.TextView) AppRun.byId(tc.getWindow().getDecorView(), "lbl_Keyword").get(0);
        assertTrue("700 reads on the box", code.getText().toString().equals("700") && contrast(code, box) >= 4.5);
        assertTrue("700: " + AppRun.texts(tc), AppRun.resultsInView(tc).contains("TENCENT"));
        for (String typed : new String[] { "ZZZQ", "TENC" }) {
            AppRun.edits(AppRun.byId(tc.getWindow().getDecorView(), "numPadView").get(0)).get(0).setText(typed);
            AppRun.idle(1500);
            assertTrue(typed + ": " + AppRun.texts(tc), AppRun.resultsInView(tc).contains("TENCENT") == typed.equals("TENC"));
        }
        AppRun.tapId(tc, "lbl_Name", 0, 2500); // the result row's name
        List<String> quote = AppRun.texts(tc);
        assertTrue(quote.toString(), quote.contains("00700.HK") && quote.contains("371.200") && !quote.contains("Shenzhen"));
    }

    /** The contrast of t's text against the ground drawn by v. */
    private static double contrast(android.widget.TextView t, View v) {
        double a = android.graphics.Color.luminance(t.getCurrentTextColor()), b = android.graphics.Color.luminance(AppRun.drawnRoundColours(v).get(0));
        return (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05);
    }

    /** Opens the TC search overlay, types code and picks the first result. */
    private static void tcPick(Activity tc, String code) throws InterruptedException {
        AppRun.tapId(tc, "view_SearchBar_overlay", 0, 2500);
        AppRun.edits(AppRun.byId(tc.getWindow().getDecorView(), "numPadView").get(0)).get(0).setText(code);
        AppRun.idle(1500);
        AppRun.tapId(tc, "lbl_Name", 0, 2500);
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
        assertTrue(AppRun.texts(tc).toString(), AppRun.texts(tc).contains("TRACKER FUND")); // its Watchlist tab first
        View list = AppRun.byText(tc, "TRACKER FUND");
        while (!(list instanceof com.taltelin.mobilecore.mxcustomctrl.UITableView))
            list = (View) list.getParent();
        int[] at = new int[2];
        list.getLocationOnScreen(at);
        float x = at[0] + list.getWidth() / 2f;
        for (int i = 0; i < 2; i++) // up to the list's end
            AppRun.stroke(tc, x, at[1] + list.getHeight() - 10, x, at[1] + 10);
        List<String> watchlist = AppRun.texts(tc);
        assertTrue(watchlist.toString(), watchlist.contains("VINAMILK") && !watchlist.contains("FPT CORP"));
    }

    private static void homeShortcutRowAndBannerOpenTheirScreens(Activity tc) throws Exception {
        AppRun.tap(tc, "News", 2500);
        assertTrue(AppRun.texts(tc).toString(), !AppRun.texts(tc).contains("Open Account") && AppRun.texts(tc).stream().anyMatch(t -> t.contains("STANDIN")));
        AppRun.tapId(tc, "btn_Back", 0, 2500);
        AppRun.tap(tc, "Open Account", 2500);
        assertTrue(AppRun.texts(tc).toString(), !AppRun.texts(tc).contains("HSBC HOLDINGS"));
        AppRun.tapId(tc, "btnBack", 0, 2500); // the page's back button
        assertTrue(AppRun.texts(tc).toString(), AppRun.texts(tc).contains("HSBC HOLDINGS") && AppRun.texts(tc).contains("Equity Info"));
        AppRun.tap(tc, "HSBC HOLDINGS", 0);
        assertTrue(AppRun.texts(tc).toString(), AppRun.shows(tc, "00005.HK", "Prev. Close"));
        AppRun.tap(tc, "Main", 2500);
        AppRun.tap(AppRun.byType(tc.getWindow().getDecorView(), app.ui6.ConfigImageView.class).get(0), 2500); // the banner's first ad
        List<View> page = AppRun.byType(tc.getWindow().getDecorView(), android.webkit.WebView.class);
        assertTrue(AppRun.texts(tc).toString(), !page.isEmpty()
                && org.robolectric.Shadows.shadowOf((android.webkit.WebView) page.get(0)).getLastLoadedUrl().endsWith("/ad/00005.html"));
    }
}
