package app.start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;
import org.robolectric.shadows.ShadowLooper;

import app.settings2.AppConfig;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import stubs.server.StandInServer;

/**
 * Runs the app from its launcher under Robolectric against the stand-in server: the splash, its
 * hand-off to the shell that the settings choose, and that shell's first screen.
 */
public final class AppRun extends ExternalResource {

    public StandInServer server;
    public Activity splash;
    public Activity shell;
    /** The shell's controller: a device turn reaches the shell through it. */
    public ActivityController<? extends Activity> shellController;

    /** Starts the stand-in server and points the app's settings at it. */
    public static AppRun withServer() throws Exception {
        AppRun run = new AppRun();
        run.server = StandInServer.start(0, null);
        run.server.pointApp();
        // The Application was made before the server had its ports: the settings take them now.
        app.config.ServerConfig.getInstance().configure("127.0.0.1", run.server.httpPort(), run.server.httpPort(),
                run.server.infoPort(), run.server.g2ffPort());
        app.res.AppContext.INSTANCE.network.useServerConfig(app.config.ServerConfig.getInstance());
        return run;
    }

    /** A test class's rule: the app started on that shell before each test, the stand-in stopped after it. */
    public static AppRun on(String shellName) {
        AppRun run = new AppRun();
        run.shellName = shellName;
        return run;
    }

    private String shellName;

    @Override
    protected void before() throws Exception {
        System.setProperty("standin.tickMillis", "600000"); // the data file's prices stay put
        this.server = withServer().server;
        launch(shellName, 20000);
        idle(3000);
    }

    @Override
    protected void after() {
        stop();
    }

    /** Starts the stand-in and the app on that shell, as the rule does before a test. */
    public static AppRun start(String shellName) throws Exception {
        AppRun run = on(shellName);
        run.before();
        return run;
    }

    /** Taps item (it shows the login page), types user and password in its first two fields and taps Login. */
    public static void login(Activity a, String item, String user, String password) throws InterruptedException {
        tap(a, item, 3000);
        List<EditText> f = edits(a.getWindow().getDecorView());
        f.get(0).setText(user);
        f.get(1).setText(password);
        tap(a, "Login", 6000);
    }

    /** The workspace's HK login: the sign-in button, the stand-in's broker picked from the list, the user's id and the password typed, Login. */
    public static void workspaceLogin(Activity a, String user, String password) throws InterruptedException {
        tapId(a, "btn_Signal", 0, 2000);
        tapId(a, "lblVal_BrokerNameL", -1, 1000); // the login's list (a cell's broker page may hold the name too)
        ((EditText) last(a, "edit_LoginID")).setText(user);
        ((EditText) last(a, "edit_Password")).setText(password);
        tapId(a, "btn_Login", -1, 5000);
    }

    /** MX: the profile's account login as demo, then the home's cards swiped by a finger to the account's card, whose portfolio opens. */
    public static void mxPortfolio(Activity mx, String item, String card) throws InterruptedException {
        tap(mx, "User Profile", 2500);
        login(mx, item, "demo", "demo123");
        tap(mx, "Main", 3000);
        View cards = byId(mx.getWindow().getDecorView(), "viewPortfolio").get(0);
        int[] at = new int[2];
        cards.getLocationOnScreen(at);
        float y = at[1] + cards.getHeight() / 2f;
        for (int i = 0; i < 3 && (byText(cards, card) == null || !byText(cards, card).getGlobalVisibleRect(new android.graphics.Rect())); i++)
            stroke(mx, at[0] + 300, y, at[0] + 20, y);
        tap(mx, card, 4000);
    }

    /** Launches the splash with the given shell setting ("MX", "TC" or "WS") and follows the hand-off. */
    public Activity launch(String shellName, long waitMillis) throws Exception {
        newProcess();
        AppConfig.getInstance().setShell(shellName);
        Application app = RuntimeEnvironment.getApplication();
        // The person allows what the splash asks for.
        shadowOf(app).grantPermissions(android.Manifest.permission.POST_NOTIFICATIONS,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashBaseActivity> c = Robolectric.buildActivity(SplashBaseActivity.class).setup();
        this.splash = c.get();
        return follow(waitMillis);
    }

    /**
     * What a new process has (the JVM keeps the app's singletons from one start to the next): the session, the order,
     * quote and broker stores and the watchlists as they are made, then the stored logins put back into the session.
     */
    private static void newProcess() throws ReflectiveOperationException {
        app.quote.MessageQueue meter = AppConfig.getInstance().quoteMeterSource; // a new session names its meter there
        for (Object o : new Object[] { app.settings2.TradeSessionState.getInstance(), app.settings2.AlertStore.getInstance(),
                app.settings2.QuoteStore.getInstance(), app.broker.TradeStore.getInstance(), app.session.AppSession.getInstance(),
                app.manager.WatchlistManager.getInstance() })
            renew(o);
        AppConfig.getInstance().quoteMeterSource = meter;
        app.res.AppContext.INSTANCE.settingsStore.load();
    }

    /** o's own fields given a new object's values (lists, maps and dates emptied and filled in place); its listeners stay. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void renew(Object o) throws ReflectiveOperationException {
        java.lang.reflect.Constructor<?> make = o.getClass().getDeclaredConstructor();
        make.setAccessible(true);
        Object fresh = make.newInstance();
        for (java.lang.reflect.Field f : o.getClass().getDeclaredFields()) {
            int m = f.getModifiers();
            if (java.lang.reflect.Modifier.isStatic(m))
                continue;
            f.setAccessible(true);
            Object now = f.get(o), made = f.get(fresh);
            if (!java.lang.reflect.Modifier.isFinal(m))
                f.set(o, made);
            else if (now == made)
                continue; // an object both share (AppConfig's)
            else if (now instanceof java.util.Collection) {
                ((java.util.Collection) now).clear();
                ((java.util.Collection) now).addAll((java.util.Collection) made);
            } else if (now instanceof java.util.Map) {
                ((java.util.Map) now).clear();
                ((java.util.Map) now).putAll((java.util.Map) made);
            } else if (now instanceof java.util.Date)
                ((java.util.Date) now).setTime(((java.util.Date) made).getTime());
        }
    }

    /** False: the welcome pages the splash may show are left to the caller (else the person skips them). */
    public boolean skipWelcome = true;

    /** Follows the splash's hand-off to its shell (null when there is none within the time). */
    public Activity follow(long waitMillis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent next = null;
        long end = System.currentTimeMillis() + waitMillis;
        while (next == null && System.currentTimeMillis() < end) {
            idle(200);
            app.welcome.WelcomeFragment welcome = ((SplashBaseActivity) splash).overlayFragment;
            if (skipWelcome && welcome != null && welcome._views.skipButton != null
                    && welcome._views.skipButton.getGlobalVisibleRect(new android.graphics.Rect()))
                tap(welcome._views.skipButton, 0);
            Intent started;
            while (next == null && (started = shadowOf(app).getNextStartedActivity()) != null)
                if (started.getComponent() != null)
                    next = started; // other intents (permission requests, web pages) are not the hand-off
        }
        if (next == null)
            return null;
        Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        this.shellController = Robolectric.buildActivity(cls, next).setup();
        this.shell = this.shellController.get();
        return this.shell;
    }

    /** Lets the main looper and the network threads run for about this long. */
    public static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Thread.sleep(25);
        }
        ShadowLooper.idleMainLooper();
    }

    /** The texts the activity's window shows, in view order. */
    public static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    /** The texts shown below v, in view order. */
    public static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView) {
            CharSequence t = ((TextView) v).getText();
            if (t != null && t.toString().trim().length() > 0)
                out.add(t.toString().trim());
        }
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), out);
    }

    /** The visible views below root whose id is named name, in view order. */
    public static List<View> byId(View root, String name) {
        int id = root.getResources().getIdentifier(name, "id", root.getContext().getPackageName());
        return views(root, v -> v.getId() == id, new ArrayList<>());
    }

    /** The visible views below root of that type, in view order. */
    public static List<View> byType(View root, Class<?> type) {
        return views(root, type::isInstance, new ArrayList<>());
    }

    private static List<View> views(View v, Predicate<View> match, List<View> out) {
        if (v.getVisibility() != View.VISIBLE)
            return out;
        if (match.test(v))
            out.add(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                views(((ViewGroup) v).getChildAt(i), match, out);
        return out;
    }

    /** The last shown view of that id in the activity's window (the form on top). */
    public static View last(Activity a, String name) {
        List<View> v = byId(a.getWindow().getDecorView(), name);
        return v.get(v.size() - 1);
    }

    /** The shown text that contains part (a news row's time, source and headline). */
    public static String textWith(Activity a, String part) {
        return texts(a).stream().filter(t -> t.contains(part)).findFirst().orElse(part);
    }

    /** The result rows' names the search overlay shows above the number pad (hidden under it: none). */
    public static List<String> resultsInView(Activity a) {
        View root = a.getWindow().getDecorView();
        int[] pad = new int[2];
        byId(root, "numPadView").forEach(v -> v.getLocationOnScreen(pad));
        List<String> names = new ArrayList<>();
        for (View v : byId(root, "lbl_Name")) {
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            if (pad[1] == 0 || at[1] + v.getHeight() <= pad[1])
                names.add(((TextView) v).getText().toString());
        }
        return names;
    }

    /** The back key pressed on a showing dialog, as a person closes a page that has no close button. */
    public static void back(android.app.Dialog d, long millis) throws InterruptedException {
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        d.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle(millis);
    }

    /** A finger put down on the window at (x0, y0), moved in ten steps to (x1, y1) and lifted there. */
    public static void stroke(Activity a, float x0, float y0, float x1, float y1) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        a.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 10; i++)
            a.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10, 0));
        a.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, x1, y1, 0));
        idle(1500);
    }

    /** The prices the tick chart below v draws (its trades, in time order). */
    public static List<Double> tickPrices(View v) {
        com.scichart.charting.visuals.SciChartSurface ticks = (com.scichart.charting.visuals.SciChartSurface) byId(v, "surfaceTick").get(0);
        return ((chartseries.LineSeries) ticks.getRenderableSeries().get(0)).dataSeries.yValues;
    }

    /** The texts shown: the activity's window, then a showing dialog's and popup window's. */
    public static List<String> shown(Activity activity) {
        List<String> out = texts(activity);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (d != null && d.isShowing())
            collect(d.getWindow().getDecorView(), out);
        android.widget.PopupWindow p = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (p != null && p.isShowing() && p.getContentView() != null)
            collect(p.getContentView(), out);
        return out;
    }

    /** The first visible view in the activity's window (or a showing dialog) whose text is t, or null. */
    public static View byText(Activity activity, String t) {
        View v = find(activity.getWindow().getDecorView(), t);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return v != null || d == null || !d.isShowing() ? v : find(d.getWindow().getDecorView(), t);
    }

    /** The first visible view below root whose text is t, or null. */
    public static View byText(View root, String t) {
        return find(root, t);
    }

    private static View find(View v, String t) {
        if (v.getVisibility() != View.VISIBLE)
            return null;
        if (v instanceof TextView && ((TextView) v).getText() != null
                && ((TextView) v).getText().toString().trim().equalsIgnoreCase(t))
            return v;
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View r = find(((ViewGroup) v).getChildAt(i), t);
                if (r != null)
                    return r;
            }
        return null;
    }

    /** Taps the view showing t by a finger, then lets the app run. */
    public static void tap(Activity activity, String t, long millis) throws InterruptedException {
        View v = byText(activity, t);
        if (v == null)
            throw new AssertionError("no view shows \"" + t + "\": " + shown(activity));
        tap(v, millis);
    }

    /** Taps v as a person would, by a finger on its place (whatever lies on top there takes it), then lets the app run. */
    public static void tap(View v, long millis) throws InterruptedException {
        // A list clicks a row only in a window with the focus a device gives a shown window, which the host gives none.
        Shadow.<org.robolectric.shadows.ShadowViewRootImpl>extract(v.getViewRootImpl()).callWindowFocusChanged(true);
        finger(v, millis);
    }

    /** A finger's tap at the centre of v's shown part: a down and an up on the window on top at that point of the screen (the last added shown window whose frame holds it: a popup, a dialog or the activity; whatever lies on top there takes it), then lets the app run. */
    public static void finger(View v, long millis) throws InterruptedException {
        android.graphics.Rect r = new android.graphics.Rect();
        if (!v.getGlobalVisibleRect(r) || r.isEmpty())
            throw new AssertionError("a finger can't reach " + v);
        int[] at = new int[2];
        v.getRootView().getLocationOnScreen(at);
        float x = r.exactCenterX() + at[0], y = r.exactCenterY() + at[1];
        View top = v.getRootView();
        List<View> windows = org.robolectric.util.ReflectionHelpers.getField(android.view.WindowManagerGlobal.getInstance(), "mViews");
        for (int i = windows.size() - 1; i >= 0; i--) {
            windows.get(i).getLocationOnScreen(at);
            if (windows.get(i).isShown() && new android.graphics.RectF(at[0], at[1], at[0] + windows.get(i).getWidth(), at[1] + windows.get(i).getHeight()).contains(x, y)) {
                top = windows.get(i);
                break;
            }
        }
        top.getLocationOnScreen(at);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
            top.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), action, x - at[0], y - at[1], 0));
        idle(millis);
    }

    /** Taps the visible view of that id (in the window, else a showing dialog) at index i (negative: from the end) by a finger. */
    public static void tapId(Activity activity, String name, int i, long millis) throws InterruptedException {
        List<View> v = byId(activity.getWindow().getDecorView(), name);
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        if (v.isEmpty() && d != null && d.isShowing())
            v = byId(d.getWindow().getDecorView(), name);
        if (v.isEmpty())
            throw new AssertionError(name + ": " + shown(activity));
        tap(v.get(i < 0 ? v.size() + i : i), millis);
    }

    /** The title bar's search pad opened, a code typed in its field and Done pressed. */
    public static void search(Activity activity, String code) throws InterruptedException {
        tapId(activity, "btnSearch", 0, 3000);
        EditText typed = edits(byId(activity.getWindow().getDecorView(), "numPadView").get(0)).get(0);
        typed.setText(code);
        idle(1500);
        typed.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idle(4000);
    }

    /** The visible text fields below v, in view order. */
    public static List<EditText> edits(View v) {
        List<EditText> out = new ArrayList<>();
        collectEdits(v, out);
        return out;
    }

    private static void collectEdits(View v, List<EditText> out) {
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof EditText)
            out.add((EditText) v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collectEdits(((ViewGroup) v).getChildAt(i), out);
    }

    /** The page a shown WebView below v loaded last, of those whose address holds part, or null. */
    public static String webUrl(View v, String part) {
        if (v instanceof android.webkit.WebView && v.isShown()) {
            String u = shadowOf((android.webkit.WebView) v).getLastLoadedUrl();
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

    /** The page at url as the web view gets it (its HTML). */
    public static String page(String url) throws java.io.IOException {
        return new String(new java.net.URL(url).openStream().readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Whether c holds within 20 s, the app run in short steps till then. */
    public static boolean until(BooleanSupplier c) throws InterruptedException {
        for (int i = 0; i < 100 && !c.getAsBoolean(); i++)
            idle(200);
        return c.getAsBoolean();
    }

    /** Whether the screen (the window, a showing dialog or popup) shows all the texts within 20 s. */
    public static boolean shows(Activity a, String... t) throws InterruptedException {
        return until(() -> shown(a).containsAll(Arrays.asList(t)));
    }

    /** Whether, within 20 s, the login form is gone (no password field shown) and the screen shows t. */
    public static boolean loggedIn(Activity a, String t) throws InterruptedException {
        return until(() -> byId(a.getWindow().getDecorView(), "edit_Password").isEmpty() && shown(a).contains(t));
    }

    /** The date now, moved by amount of the calendar's field, as pattern writes it. */
    public static String date(String pattern, int field, int amount) {
        Calendar c = Calendar.getInstance();
        c.add(field, amount);
        return new SimpleDateFormat(pattern, Locale.US).format(c.getTime());
    }

    /** The first workspace cell menu below v: its button tapped, then on the menu the panel (null: as it opens), the code on its pad and the screen. */
    public static void cellMenu(View v, String panel, String code, String screen, long millis) throws InterruptedException {
        List<View> buttons = byId(v, "btn_WSMenu");
        buttons.removeIf(b -> !b.getGlobalVisibleRect(new android.graphics.Rect())); // the cells' other pages, a page scrolled away
        tap(buttons.get(0), 1000);
        View menu = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (panel != null)
            tap(byText(menu, panel), 1000);
        for (char c : code.toCharArray())
            tap(byId(menu, "keypad_btn" + c).get(0), 100);
        reach(byText(menu, screen));
        tap(byText(menu, screen), millis);
    }

    /** Whether the window or a showing dialog (an alert) shows a text holding part within 20 s. */
    public static boolean alerts(Activity a, String part) throws InterruptedException {
        return until(() -> shown(a).toString().contains(part));
    }

    /** The fill colours of the rounded shapes (e.g. page dots) that v draws, in drawing order. */
    public static List<Integer> drawnRoundColours(View v) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888));
        v.draw(canvas);
        ShadowLegacyCanvas drawn = Shadow.extract(canvas);
        List<Integer> out = new ArrayList<>();
        for (int i = 0; i < drawn.getRoundRectPaintHistoryCount(); i++)
            out.add(drawn.getDrawnRoundRect(i).paint.getColor());
        return out;
    }

    /** Draws the activity's window into a PNG; false when nothing could be drawn here. */
    public static boolean savePng(Activity activity, File file) {
        try {
            View root = activity.getWindow().getDecorView();
            int w = root.getWidth() > 0 ? root.getWidth() : 480, h = root.getHeight() > 0 ? root.getHeight() : 800;
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            file.getParentFile().mkdirs();
            try (FileOutputStream f = new FileOutputStream(file)) {
                return bitmap.compress(Bitmap.CompressFormat.PNG, 100, f);
            }
        } catch (Throwable e) {
            return false;
        }
    }

    /** The scroll view holding v (up and down, or sideways) swiped by a finger that rests before it lifts, till v shows whole. */
    public static void reach(View v) throws InterruptedException {
        View s = v;
        while (!(s instanceof android.widget.ScrollView || s instanceof android.widget.HorizontalScrollView) && s.getParent() instanceof View)
            s = (View) s.getParent();
        boolean across = s instanceof android.widget.HorizontalScrollView;
        android.graphics.Rect r = new android.graphics.Rect(), b = new android.graphics.Rect();
        boolean moved = false;
        for (int i = 0; i < 30 && (across || s instanceof android.widget.ScrollView)
                && !(v.getGlobalVisibleRect(r) && (across ? r.width() == v.getWidth() : r.height() == v.getHeight())); i++) {
            s.getGlobalVisibleRect(b);
            int[] at = new int[2];
            v.getLocationOnScreen(at);
            // up (or left) to bring a lower v in, down for a higher one
            float d = across ? (at[0] > b.centerX() ? -b.width() / 3f : b.width() / 3f) : (at[1] > b.centerY() ? -b.height() / 3f : b.height() / 3f);
            float x = b.exactCenterX() - (across ? d / 2 : 0), y = b.exactCenterY() - (across ? 0 : d / 2);
            drag(s.getRootView(), x, y, across ? x + d : x, across ? y : y + d);
            moved = true;
        }
        if (moved)
            frames(s.getRootView()); // the page comes to rest before the next tap
    }

    /** A finger drawn over v from one edge to the other, up (or back down), resting before it lifts. */
    public static void drag(View v, boolean up) throws InterruptedException {
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        float x = at[0] + v.getWidth() / 2f, low = at[1] + v.getHeight() - 10, high = at[1] + 10;
        drag(v.getRootView(), x, up ? low : high, x, up ? high : low);
    }

    /** Taps the last view showing t (or the row holding it) that a finger can reach (the screen on top), the view reached by a swipe first when none is. */
    public static void tapShown(Activity a, String t, long millis) throws InterruptedException {
        View last = null, any = null;
        for (int i = 0; i < 2 && last == null; i++) {
            if (any != null)
                reach(any);
            for (View v : byType(a.getWindow().getDecorView(), TextView.class))
                if (t.equals(((TextView) v).getText().toString().trim())) {
                    any = v;
                    View row = v; // a text beyond a wide row's edge: its row
                    while (!row.getGlobalVisibleRect(new android.graphics.Rect()) && row.getParent() instanceof View && !row.isClickable())
                        row = (View) row.getParent();
                    if (row.getGlobalVisibleRect(new android.graphics.Rect()))
                        last = row;
                }
        }
        if (last == null)
            throw new AssertionError("no " + t + " in reach: " + texts(a));
        tap(last, millis);
    }

    /** The views of views on the workspace cells' shown pages (their other pages lie left and right of the screen). */
    public static List<View> onPage(Activity a, List<View> views) {
        List<View> out = new ArrayList<>();
        int[] at = new int[2];
        for (View v : views) {
            v.getLocationOnScreen(at);
            if (at[0] >= 0 && at[0] < a.getWindow().getDecorView().getWidth())
                out.add(v);
        }
        return out;
    }

    /** The first view showing t on the workspace cells' shown pages. */
    public static View onPage(Activity a, String t) {
        for (View v : onPage(a, byType(a.getWindow().getDecorView(), TextView.class)))
            if (((TextView) v).getText().toString().trim().equals(t))
                return v;
        throw new AssertionError("no " + t + " on the shown pages: " + texts(a));
    }

    /** The stand-in's ticker stepped once at a time (its own step, as its timer runs it) until it has moved symbol in its book. */
    public void tickUntilMoved(String symbol) throws ReflectiveOperationException {
        java.lang.reflect.Field field = server.getClass().getDeclaredField("info");
        field.setAccessible(true);
        Object info = field.get(server);
        java.lang.reflect.Method tick = info.getClass().getDeclaredMethod("tick");
        tick.setAccessible(true);
        long volume = server.book.instrument(symbol).volume;
        for (int i = 0; i < 100 && server.book.instrument(symbol).volume == volume; i++)
            tick.invoke(info);
    }

    public void stop() {
        if (this.server != null)
            this.server.stop();
    }

    /** stroke whose finger rests before it lifts: what it moved stays where it leaves it (a fling, never run here, would take the next tap to stop it). */
    public static void drag(Activity a, float x0, float y0, float x1, float y1) throws InterruptedException {
        drag(a.getWindow().getDecorView(), x0, y0, x1, y1);
    }

    /** drag on the window whose root view is root (a dialog's too). */
    public static void drag(View root, float x0, float y0, float x1, float y1) throws InterruptedException {
        long t = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        for (int i = 1; i <= 13; i++)
            root.dispatchTouchEvent(MotionEvent.obtain(t, t + (i <= 10 ? 20 * i : 200 + 150 * (i - 10)), MotionEvent.ACTION_MOVE,
                    x0 + (x1 - x0) * Math.min(i, 10) / 10, y0 + (y1 - y0) * Math.min(i, 10) / 10, 0));
        root.dispatchTouchEvent(MotionEvent.obtain(t, t + 660, MotionEvent.ACTION_UP, x1, y1, 0));
        idle(300);
    }

    /** The window drawn for about a second, frame by frame as a device draws it: a list or selector left scrolling comes to rest. */
    public static void frames(Activity a) throws InterruptedException {
        frames(a.getWindow().getDecorView());
    }

    private static void frames(View d) throws InterruptedException {
        for (int i = 0; i < 5; i++) {
            d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
            idle(200);
        }
    }

    /** Whether the first view below root showing value stands in the column of the first one showing caption (its left edge within the caption's width). */
    public static boolean inColumn(View root, String caption, String value) {
        View c = byText(root, caption), v = byText(root, value);
        if (c == null || v == null)
            throw new AssertionError("no " + (c == null ? caption : value) + ": " + texts(root));
        int[] at = new int[2], vat = new int[2];
        c.getLocationOnScreen(at);
        v.getLocationOnScreen(vat);
        return vat[0] >= at[0] && vat[0] < at[0] + c.getWidth();
    }
}
