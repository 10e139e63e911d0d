/*
 * Drives the MX, TC and WS shells under Robolectric to check the profile page's rows, the pages
 * those rows open, and the web pages served by the local server. Each test calls start first,
 * which fills the run and shell fields that every helper and the @After method read. The @After
 * method stops the run and puts back the biometric status, the session's biometric flag, the
 * language and the theme, so the picks one test makes do not carry into the next start. The
 * helpers open the profile, swipe its table until a row shows, tap the topmost Back, and wait for
 * a web view's URL.
 */
package app.start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;

import app.data2.ColorTheme;
import app.res.ViewIds;
import app.settings2.AppConfig;

/** The phone profile (MX menu, TC account button), its rows and pages, and the web pages, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp")
public class ProfileJobsTest {

    /**
     * The started app and its server, replaced by each start and stopped in stop.
     */
    private AppRun run;
    private Activity shell;

    /**
     * Every test calls this before anything else, because stop and all the helpers dereference run
     * and shell.
     */
    private void start(String name) throws Exception {
        run = AppRun.start(name);
        shell = run.shell;
    }

    @After
    public void stop() {
        run.stop();
        // Puts back the no-hardware status, so a test that reported biometrics as available does
        // not change the next start.
        androidx.biometric.BiometricManager.setDeviceStatus(androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE);
        app.settings2.TradeSessionState.getInstance().updateBiometricFlag(false); // the next start asks for no finger
        // The language and theme are reset to English and Black here, whatever
        // mxRowsLanguageAndThemeChangeAndShow picked.
        AppConfig.getInstance().setLanguage(app.lang.Language.English);
        AppConfig.getInstance().setTheme(ColorTheme.Black);
    }

    private List<String> texts() {
        return AppRun.texts(shell);
    }

    /**
     * MX opens the profile from the "User Profile" menu item, and any other shell opens it from
     * the btn_Account button; the header's version text shows only once the profile is open.
     */
    private void openProfile() throws Exception {
        if (name().equals("MX"))
            AppRun.tap(shell, "User Profile", 0);
        else
            AppRun.tapId(shell, "btn_Account", 0, 0);
        assertTrue(texts().toString(), AppRun.shows(shell, "App Version: 1.0"));
    }

    private String name() {
        // The shell kind is read from the activity class: MainActivity is MX, and any other class
        // counts as TC, including the WS shell.
        return shell instanceof app.ui.main.MainActivity ? "MX" : "TC";
    }

    /** Swipes the profile's rows up until one shows t, then taps it. */
    private void tapRow(String t) throws Exception {
        // The loop stops after 8 upward drags even if t is still missing, and the tap is tried
        // anyway.
        for (int i = 0; AppRun.byText(shell, t) == null && i < 8; i++)
            AppRun.drag(shell.findViewById(ViewIds.viewTable), true);
        AppRun.tap(shell, t, 0);
    }

    /** Taps the back button of the page on top (the last one shown) by a finger. */
    private void back() throws Exception {
        // Collects the visible Back buttons in depth-first order and taps the last one, since
        // later children draw above earlier ones.
        List<View> found = new java.util.ArrayList<>();
        backs(shell.getWindow().getDecorView(), found);
        AppRun.tap(found.get(found.size() - 1), 500);
    }

    private static void backs(View v, List<View> out) {
        // An invisible view is returned from at once, so a hidden page's subtree, Back included,
        // is never collected.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == ViewIds.btn_Back || v.getId() == ViewIds.btnBack) out.add(v);
        if (v instanceof android.view.ViewGroup)
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) backs(((android.view.ViewGroup) v).getChildAt(i), out);
    }

    /** The page the shown web view loads, once it loads one (within 20 s). */
    private String loadedUrl() throws InterruptedException {
        // Polls until AppRun.webUrl finds an "http" URL under the decor view, then reads it again
        // to return it.
        AppRun.until(() -> AppRun.webUrl(shell.getWindow().getDecorView(), "http") != null);
        return AppRun.webUrl(shell.getWindow().getDecorView(), "http");
    }

    @Test
    public void mxProfileLoginRowsAndLogout() throws Exception {
        start("MX");
        openProfile();
        AppRun.login(shell, "Link Account", "demo", "demo123"); // the equity row asks for the login
        assertTrue(texts().toString(), AppRun.shows(shell, "Trade Connected", "C1001"));
        AppRun.tap(shell, "C1001", 0); // the equity row shows the client logged in
        assertTrue(AppRun.shown(shell).toString(), AppRun.shows(shell, "Logout"));
        AppRun.tap(shell, "Logout", 0);
        assertTrue(texts().toString(), AppRun.shows(shell, "Trade Disconnected", "Link Account"));
        // Checks the session singleton's order status as well as the label, so a label that
        // changes without a real logout fails here.
        assertEquals(app.data2.ConnectionState.Disconnected, app.settings2.TradeSessionState.getInstance().cfgOrderStatus);
        tapRow("Report"); // the mail carries the app's log, with the login's replies
        Intent next = null;
        // Polls up to 100 times with 200 ms idles (about 20 s) for the activity the Report row
        // starts; next stays null if none starts.
        for (int i = 0; i < 100 && (next = Shadows.shadowOf(shell).getNextStartedActivity()) == null; i++)
            AppRun.idle(200);
        // The started intent carries the mail intent in EXTRA_INTENT, in the way a chooser does.
        Intent mail = next.getParcelableExtra(Intent.EXTRA_INTENT);
        String subject = mail.getStringExtra(Intent.EXTRA_SUBJECT);
        assertTrue(subject, subject.contains(" log:Local server(")); // the server, kept through the login
        Uri log = mail.<Uri>getParcelableArrayListExtra(Intent.EXTRA_STREAM).get(0);
        // The attachment URI's path begins with "/files/"; dropping those 7 characters gives the
        // file's path under the app's files directory.
        String lines = new String(Files.readAllBytes(new File(shell.getFilesDir(), log.getPath().substring("/files/".length())).toPath()), StandardCharsets.UTF_8);
        // (?s) lets .* span line breaks; a log line must hold a FIX.4.3 reply with |-separated
        // fields, a numeric body length, message type TradeLogon, sender SE and target demo.
        assertTrue(lines, lines.matches("(?s).* D/c: respStream: 8=FIX.4.3\\|9=\\d+\\|35=TradeLogon\\|49=SE\\|56=demo\\|.*"));
    }

    @Test
    public void mxRowsLanguageAndThemeChangeAndShow() throws Exception {
        start("MX");
        openProfile();
        // The defaults before the taps; a single tap on each row flips it, as the next assertion
        // shows.
        assertTrue(texts().toString(), AppRun.shows(shell, "Up green / down red", "On"));
        AppRun.tap(shell, "Up / Down Colour", 0);
        AppRun.tap(shell, "Confirm Order", 0);
        assertTrue(texts().toString(), AppRun.shows(shell, "Up red / down green", "Off"));
        // The Disclaimer and Theme pages take the touches on their blank parts: the rows beneath keep their settings.
        View confirm = AppRun.byText(shell, "Confirm Order"), meter = AppRun.byText(shell, "Quote Meter");
        // The rows' texts serve as the baseline; each round trip through a page must leave them
        // unchanged.
        List<String> rows = texts();
        for (String page : new String[] { "Disclaimer", "Theme" }) {
            tapRow(page);
            AppRun.finger(confirm, 500);
            AppRun.finger(meter, 1000);
            back();
            assertEquals(page, rows, texts());
        }
        tapRow("Language");
        assertTrue(texts().toString(), AppRun.shows(shell, "English", "繁體中文", "简体中文")); // each in its own name
        AppRun.tap(shell, "繁體中文", 0);
        assertTrue(texts().toString(), AppRun.shows(shell, "個人資料", "用戶資料")); // the profile and the menu
        back();
        // Back on the profile, the rows read in Traditional Chinese, so later rows are found by
        // their Chinese captions.
        assertTrue(texts().toString(), AppRun.shows(shell, "升跌顏色", "確認落單"));
        tapRow("主題");
        assertTrue(texts().toString(), AppRun.shows(shell, "白色"));
        AppRun.tap(shell, "白色", 2500);
        assertEquals(ColorTheme.White, AppConfig.getInstance().theme);
        View root = shell.findViewById(ViewIds.viewTable);
        // The page's background is the first plain-colour drawable found climbing from the table
        // up through its parents.
        while (!(root.getBackground() instanceof ColorDrawable))
            root = (View) root.getParent();
        // The expected colour is looked up through UiUtil after the pick, so it is the White
        // theme's application background.
        assertEquals(app.text.UiUtil.getColor(app.res.ColorIds.BGCOLOR_APPLICATION), ((ColorDrawable) root.getBackground()).getColor());
        assertTrue(texts().contains("白色"));
        int caption = ((android.widget.TextView) AppRun.byText(shell, "主題")).getCurrentTextColor();
        assertEquals("a row's caption in the white theme", app.text.UiUtil.getColor(app.res.ColorIds.FGCOLOR_TEXT_VAL), caption);
        int version = ((TextView) AppRun.byText(shell, "應用版本: 1.0")).getCurrentTextColor();
        // The header's version colour is compared with a fixed value rather than with a theme
        // lookup.
        assertEquals("the header's App Version in the white theme", 0xff141414, version);
        back();
        tapRow("報價計數"); // a page opened after the pick: its Confirm's text is left to the theme
        // The last btnConfirm on screen belongs to the newest page, the quote meter.
        TextView ok = (TextView) AppRun.last(shell, "btnConfirm");
        // getCurrent picks the state drawable in force; the default colour of its colour list is
        // the ground behind the text.
        int ground = ((android.graphics.drawable.GradientDrawable) ok.getBackground().getCurrent()).getColor().getDefaultColor();
        // WCAG contrast ratio: with white text (luminance 1.0) on a ground of 0.18, (1.0 + 0.05) /
        // (0.18 + 0.05) ≈ 4.57, which just clears the 4.5 needed for normal text.
        double a = android.graphics.Color.luminance(ok.getCurrentTextColor()), b = android.graphics.Color.luminance(ground);
        assertTrue("the quote meter's Confirm reads in the white theme: " + (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05), (Math.max(a, b) + 0.05) / (Math.min(a, b) + 0.05) >= 4.5);
        back();
        for (int i = 0; i < 8 && !texts().contains("報告"); i++)
            AppRun.drag(shell.findViewById(ViewIds.viewTable), true); // up to the last rows
        assertTrue(texts().toString(), AppRun.shows(shell, "診斷", "報告"));
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp")
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE)
    public void wsWhitePickedWithATicketOpenItsPadsBackKeyReads() throws Exception {
        // The WS shell runs on an 800x1280 screen with native graphics, so drawing the key gives
        // real pixels.
        start("WS");
        AppRun.workspaceLogin(shell, "demo", "demo123");
        AppRun.cellMenu(shell.getWindow().getDecorView(), "Trade", "700", "Ticket", 5000); // its pads built in the Black look
        AppRun.tapId(shell, "btn_Settings", 0, 1500);
        AppRun.tap(shell, "Theme", 1000);
        // The theme picker is the latest dialog, and White is tapped inside its window.
        AppRun.tap(AppRun.byText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "White"), 3000);
        // The first keypad back key on the page shown, which belongs to the ticket opened before
        // the theme change.
        View key = AppRun.onPage(shell, AppRun.byId(shell.getWindow().getDecorView(), "keypad_btn_back")).get(0);
        android.graphics.Bitmap drawn = android.graphics.Bitmap.createBitmap(key.getWidth(), key.getHeight(), android.graphics.Bitmap.Config.ARGB_8888);
        key.draw(new android.graphics.Canvas(drawn));
        // For a 100x60 key, the ground is sampled at (20, 30); the scan covers x from 20 to 79 and
        // y from 7 to 52, skipping the 7 px edges, and keeps the luminance farthest from the
        // ground.
        double ground = android.graphics.Color.luminance(drawn.getPixel(key.getWidth() / 5, key.getHeight() / 2)), glyph = ground; // the glyph: its inner part's farthest from the ground
        for (int x = key.getWidth() / 5; x < key.getWidth() * 4 / 5; x++)
            for (int y = 7; y < key.getHeight() - 7; y++)
                glyph = Math.abs(android.graphics.Color.luminance(drawn.getPixel(x, y)) - ground) > Math.abs(glyph - ground) ? android.graphics.Color.luminance(drawn.getPixel(x, y)) : glyph;
        // The same contrast ratio as the quote meter's Confirm, computed between glyph and ground.
        double ratio = (Math.max(glyph, ground) + 0.05) / (Math.min(glyph, ground) + 0.05);
        assertTrue("the pad's ⌫ reads in the White look: " + ratio, ratio >= 4.5);
    }

    @Test
    @Config(qualifiers = "w740dp-h360dp")
    public void mxSidewaysRowsScrolledOffAndBackShowAgain() throws Exception {
        start("MX");
        openProfile();
        String[] rows = { "Account Equity", "Link Account", "Account Derivatives" };
        assertTrue(texts().toString(), AppRun.shows(shell, rows));
        for (int i = 0; i < 8 && !texts().contains("Up / Down Colour"); i++)
            AppRun.drag(shell.findViewById(ViewIds.viewTable), true);
        assertFalse(texts().toString(), texts().contains("Account Equity")); // scrolled off
        // Eight downward drags, made without a check, bring the table back to its top rows.
        for (int i = 0; i < 8; i++)
            AppRun.drag(shell.findViewById(ViewIds.viewTable), false);
        assertTrue(texts().toString(), AppRun.shows(shell, rows));
        tapRow("Language");
        assertTrue(texts().toString(), AppRun.shows(shell, "繁體中文"));
        back(); // the page's Back stands under its rows
        assertFalse(texts().toString(), texts().contains("繁體中文"));
    }

    /** Swipes the home banner to its next ad as a finger does, then taps the ad it shows. */
    private void tapNextAd() throws Exception {
        View pager = null;
        // The banner is the pager whose first child is a ConfigImageView; if several match, the
        // last one found is used.
        for (View v : AppRun.byId(shell.getWindow().getDecorView(), "pager"))
            if (((android.view.ViewGroup) v).getChildAt(0) instanceof app.ui6.ConfigImageView)
                pager = v;
        int[] at = new int[2];
        pager.getLocationOnScreen(at);
        float y = at[1] + pager.getHeight() / 2f;
        // A horizontal stroke at the pager's mid height, from 300 px right of its left edge to 20
        // px, swipes leftward to the next ad.
        AppRun.stroke(shell, at[0] + 300, y, at[0] + 20, y);
        for (int i = 0; i < ((android.view.ViewGroup) pager).getChildCount(); i++) {
            View ad = ((android.view.ViewGroup) pager).getChildAt(i);
            // Each child still visible on screen after the swipe is tapped.
            if (ad.getGlobalVisibleRect(new android.graphics.Rect()))
                AppRun.tap(ad, 1500);
        }
    }

    @Test
    public void tcDisclaimerSystemInfoAndWebPages() throws Exception {
        start("TC");
        tapNextAd(); // the banner's second ad opens in the browser outside the app
        android.content.Intent view = Shadows.shadowOf(shell).getNextStartedActivity();
        assertEquals(android.content.Intent.ACTION_VIEW, view.getAction());
        assertTrue(view.getDataString(), view.getDataString().endsWith("/ad/00700.html"));
        AppRun.tap(shell, "Open Account", 0);
        // The Open Account web view loads the server's /openaccount page over loopback HTTP on the
        // run's port.
        assertEquals("http://127.0.0.1:" + run.server.httpPort() + "/openaccount", loadedUrl());
        back();
        openProfile();
        tapRow("Disclaimer");
        assertTrue(texts().toString(), AppRun.shows(shell, "Disclaimer: quotes of the CN, FUT, GREY, HK, IDX, SO, US, VN markets are for reference only. Investment involves risk."));
        back();
        tapRow("System Info");
        assertTrue(texts().toString(), AppRun.shows(shell, "Handset", "127.0.0.1")); // the quote server connected
    }

    @Test
    public void mxEServiceAfterLoginAndBiometricRow() throws Exception {
        // 0 is BiometricManager.BIOMETRIC_SUCCESS, so the device reports biometrics as available
        // for this start, which the Biometric row checked at the end depends on.
        androidx.biometric.BiometricManager.setDeviceStatus(0);
        start("MX");
        AppRun.login(shell, "eService", "demo", "demo123"); // asks for the login first
        String url = loadedUrl();
        assertTrue(url, url.startsWith("http://127.0.0.1:" + run.server.httpPort() + "/eservice.aspx?ct="));
        // The page the web view shows: the eService reads the login's id from its ct.
        String page = AppRun.page(url);
        assertTrue(page, page.contains("<dt>loginID</dt><dd>demo</dd>"));
        openProfile();
        for (int i = 0; AppRun.byText(shell, "System Info") == null && i < 8; i++)
            AppRun.drag(shell.findViewById(ViewIds.viewTable), true);
        // The rows and the Confirm Order view are taken before System Info opens, so the finger
        // later falls where that row lies beneath the page.
        List<String> rows = texts();
        View confirm = AppRun.byText(shell, "Confirm Order");
        AppRun.tap(shell, "System Info", 0);
        assertTrue(texts().toString(), AppRun.shows(shell, "Handset"));
        AppRun.finger(confirm, 1000); // the page's captions there: the row beneath keeps its setting
        back();
        assertEquals(rows, texts());
        tapRow("Biometric");
        assertTrue(texts().toString(), AppRun.shows(shell, "On"));
    }
}
