package app.text;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Locale;

import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.Exchange;
import app.data2.Market;
import app.lang.Language;
import app.res.AppContext;
import app.res.R;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import model.MarketType;

/**
 * The app's UI helper: resolves theme keys (R.attr, read as ColorIds and its aliases) against the
 * theme of the current {@link ColorTheme}, string keys (R.string) in the current app
 * {@link Language} (not the device locale), posts work to the UI thread, converts sizes, and
 * reads and normalises symbols.
 *
 * <p>Symbols are "CODE" or "CODE.MKT": no suffix (or ".HK") is the local Hong Kong market,
 * otherwise the suffix names the market (SH/SS Shanghai, SZ Shenzhen, O Nasdaq, N NYSE, A AMEX,
 * P ARCA, OB OTC, T Tokyo, or a {@link DataSource} name such as PM, OME, FUTU). Index symbols
 * start with '^'. Local codes are digits, shown padded to five digits.
 */
public final class UiUtil {
    private UiUtil() {}

    /** Locale used to format numbers and codes (never the device locale). */
    public static final Locale locale = Locale.US;
    public static final Locale defaultLocale = Locale.US;
    /** Whether new orders show the "new order" status instead of "processing". */
    public static boolean showNewOrderStatus = true;
    /** The app settings and the trade session (taken at class load, again at init if that failed). */
    public static AppConfig config;
    public static TradeSessionState sessionState;

    static {
        loadState();
    }

    private static void loadState() {
        try {
            if (config == null) {
                config = AppConfig.getInstance();
            }
            if (sessionState == null) {
                sessionState = TradeSessionState.getInstance();
            }
        } catch (RuntimeException e) {
            // settings not ready yet: init() tries again
        }
    }

    private static Context appContext;
    private static ColorTheme theme;
    private static Language language;
    private static final EnumMap<ColorTheme, Resources.Theme> themes = new EnumMap<>(ColorTheme.class);
    private static final EnumMap<Language, Resources> languageResources = new EnumMap<>(Language.class);
    private static Handler mainHandler;

    /** Account picked in the account list, and the symbol the ticket works on. */
    public static String selectedAccount;
    public static String currentSymbol;
    /** Trading checks of the session: biometric PIN, OTP typed locally, OTP bypassed, password set. */
    public static boolean biometricEnabled;
    public static boolean localOtpMode;
    public static boolean otpBypassed;
    public static boolean passwordSet;

    // ------------------------------------------------------------------ context, theme, language

    /** Called by the application at start; later lookups use this context's resources. */
    public static void init(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        loadState();
        synchronized (themes) {
            themes.clear();
        }
        synchronized (languageResources) {
            languageResources.clear();
        }
    }

    /** The application context, taken lazily from the running application if init was not called. */
    public static Context context() {
        if (appContext == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                if (app instanceof Context) {
                    appContext = (Context) app;
                }
            } catch (ReflectiveOperationException e) {
                // no application yet
            }
        }
        return appContext;
    }

    /** The look in use: the settings' colour theme, else the one last set here, else Black. */
    public static ColorTheme currentTheme() {
        ColorTheme t = null;
        AppConfig cfg = AppConfig.getInstance();
        if (cfg != null) {
            t = cfg.colorTheme;
        }
        if (t == null || t == ColorTheme.None) {
            t = theme;
        }
        return t == null || t == ColorTheme.None ? ColorTheme.Black : t;
    }

    /** The language in use: the settings' language, else the one last set here, else English. */
    public static Language currentLanguage() {
        Language l = null;
        AppConfig cfg = AppConfig.getInstance();
        if (cfg != null) {
            l = cfg.language;
        }
        if (l == null || l == Language.None) {
            l = language;
        }
        return l == null || l == Language.None ? Language.English : l;
    }

    /** Style resource of a look. */
    public static int themeStyle(ColorTheme look) {
        return look == ColorTheme.White ? R.style.AppTheme_White : R.style.AppTheme_Black;
    }

    /** Makes a look the activity's own: its theme (views inflated afterwards take it) and its window's ground. */
    public static void applyLook(Activity activity, ColorTheme look) {
        // The activity's theme becomes the look's alone, not the look laid over the one before it.
        android.content.res.TypedArray a = activity.obtainStyledAttributes(new int[] {android.R.attr.textColor});
        int before = a.getColor(0, 0);
        a.recycle();
        Resources.Theme t = activity.getResources().newTheme();
        t.applyStyle(themeStyle(look), true);
        activity.getTheme().setTo(t);
        a = activity.obtainStyledAttributes(new int[] {android.R.attr.windowBackground, android.R.attr.textColor});
        activity.getWindow().setBackgroundDrawable(a.getDrawable(0));
        int after = a.getColor(1, 0);
        a.recycle();
        // Texts inflated before, left to the theme, take the look's text colour (the screens repaint the colours they set).
        if (before != after) {
            recolourTexts(activity.getWindow().getDecorView(), before, after);
        }
    }

    /** A key left to the theme takes the activity's look now: the ground its default style gives, and its picture (0: none) again. */
    public static void restyleKey(View key, int defStyleAttr, int picture) {
        android.content.res.TypedArray a = key.getContext().obtainStyledAttributes(null, new int[] {android.R.attr.background}, defStyleAttr, 0);
        key.setBackground(a.getDrawable(0));
        a.recycle();
        if (picture != 0) {
            ((android.widget.ImageView) key).setImageResource(picture);
        }
    }

    private static void recolourTexts(android.view.View v, int from, int to) {
        if (v instanceof android.widget.TextView && ((android.widget.TextView) v).getTextColors().getDefaultColor() == from) {
            ((android.widget.TextView) v).setTextColor(to);
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                recolourTexts(((android.view.ViewGroup) v).getChildAt(i), from, to);
            }
        }
    }

    /** Switches the look; keys resolved afterwards give the new look's values. */
    public static void setTheme(ColorTheme look, boolean save) {
        if (look == null || look == ColorTheme.None) {
            return;
        }
        theme = look;
        AppConfig cfg = AppConfig.getInstance();
        if (cfg != null) {
            // The settings take the look under all its names and tell the screens, which repaint.
            cfg.setTheme(look);
        }
    }

    public static void applyTheme(ColorTheme look, boolean save) {
        setTheme(look, save);
    }

    /** Switches the app language; strings read afterwards are in the new language. */
    public static void setLanguage(Language lang, boolean save) {
        if (lang == null || lang == Language.None) {
            return;
        }
        language = lang;
        AppConfig cfg = AppConfig.getInstance();
        if (cfg != null) {
            cfg.language = lang;
        }
    }

    /** Switches the language and tells the screens, which relabel (as applyTheme does for the look). */
    public static void applyLanguage(Language lang, boolean save) {
        if (lang == null || lang == Language.None) {
            return;
        }
        language = lang;
        AppConfig cfg = AppConfig.getInstance();
        if (cfg != null) {
            cfg.setLanguage(lang);
        }
    }

    /** Language from its name ("English", "TraditionalChinese"...) or code ("en", "zh-TW", "tc"...). */
    public static Language toLanguage(String text) {
        if (text == null) {
            return Language.None;
        }
        String t = text.trim();
        for (Language l : Language.values()) {
            if (l.name().equalsIgnoreCase(t)) {
                return l;
            }
        }
        switch (t.toLowerCase(Locale.US).replace('_', '-')) {
            case "en": case "eng": case "en-us": case "en-gb":
                return Language.English;
            case "tc": case "zh-tw": case "zh-hk": case "zh-hant": case "big5": case "cht":
                return Language.TraditionalChinese;
            case "sc": case "zh-cn": case "zh": case "zh-hans": case "gb": case "chs":
                return Language.SimplifiedChinese;
            case "vi": case "vn": case "vi-vn":
                return Language.Vietnam;
            default:
                return Language.None;
        }
    }

    /** Locale of an app language. */
    public static Locale localeOf(Language lang) {
        if (lang == null) {
            return Locale.ENGLISH;
        }
        switch (lang) {
            case TraditionalChinese:
                return Locale.TRADITIONAL_CHINESE;
            case SimplifiedChinese:
                return Locale.SIMPLIFIED_CHINESE;
            case Vietnam:
                return new Locale("vi");
            default:
                return Locale.ENGLISH;
        }
    }

    private static Resources.Theme theme() {
        ColorTheme look = currentTheme();
        synchronized (themes) {
            Resources.Theme t = themes.get(look);
            if (t == null) {
                Context ctx = context();
                if (ctx == null) {
                    return null;
                }
                t = ctx.getResources().newTheme();
                t.applyStyle(themeStyle(look), true);
                themes.put(look, t);
            }
            return t;
        }
    }

    private static Resources languageResources() {
        Language lang = currentLanguage();
        synchronized (languageResources) {
            Resources res = languageResources.get(lang);
            if (res == null) {
                Context ctx = context();
                if (ctx == null) {
                    return null;
                }
                Configuration conf = new Configuration(ctx.getResources().getConfiguration());
                conf.setLocale(localeOf(lang));
                res = ctx.createConfigurationContext(conf).getResources();
                languageResources.put(lang, res);
            }
            return res;
        }
    }

    private static boolean isKey(int id) {
        return id != 0 && id != Integer.MIN_VALUE && id != -1;
    }

    private static String typeOf(int id) {
        Context ctx = context();
        if (ctx == null || !isKey(id)) {
            return null;
        }
        try {
            return ctx.getResources().getResourceTypeName(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }

    /** The theme's value for a key, or null when the key is not a theme attribute or unset. */
    private static TypedValue themeValue(int key) {
        Resources.Theme t = theme();
        if (t == null || !isKey(key)) {
            return null;
        }
        TypedValue tv = new TypedValue();
        return t.resolveAttribute(key, tv, true) ? tv : null;
    }

    private static boolean isColor(TypedValue tv) {
        return tv.type >= TypedValue.TYPE_FIRST_COLOR_INT && tv.type <= TypedValue.TYPE_LAST_COLOR_INT;
    }

    // ------------------------------------------------------------------ colours

    /**
     * Colour of a theme key in the current look. A color resource id is read directly; a key
     * whose value is a plain-colour drawable gives that colour; "no key" (0, MIN_VALUE) gives 0.
     */
    public static int getColor(int key) {
        TypedValue tv = themeValue(key);
        Context ctx = context();
        if (tv != null) {
            if (isColor(tv)) {
                return tv.data;
            }
            if (tv.resourceId != 0 && ctx != null) {
                try {
                    Drawable d = ctx.getResources().getDrawable(tv.resourceId, theme());
                    if (d instanceof ColorDrawable) {
                        return ((ColorDrawable) d).getColor();
                    }
                } catch (Resources.NotFoundException e) {
                    return 0;
                }
            }
            return 0;
        }
        if ("color".equals(typeOf(key))) {
            return ctx.getResources().getColor(key, theme());
        }
        return 0;
    }

    public static int color(int key) {
        return getColor(key);
    }

    public static int colorOf(int key) {
        return getColor(key);
    }

    public static int resolveColor(int key) {
        return getColor(key);
    }

    public static int getThemeColor(int key) {
        return getColor(key);
    }

    /** A colour key's colour, or a drawable key's resource id (whichever the theme gives). */
    public static int getResourceValue(int key) {
        TypedValue tv = themeValue(key);
        if (tv == null) {
            return isKey(key) && typeOf(key) != null && !"attr".equals(typeOf(key)) ? key : 0;
        }
        return isColor(tv) ? tv.data : tv.resourceId;
    }

    // ------------------------------------------------------------------ drawables

    /**
     * Resource id a theme key stands for in the current look (a drawable, or a color resource for
     * colour keys), for setBackgroundResource/setImageResource. A resource id that is not a theme
     * key is returned as it is; "no key" gives 0.
     */
    public static int getDrawableId(int key) {
        if (!isKey(key)) {
            return 0;
        }
        TypedValue tv = themeValue(key);
        if (tv != null) {
            return tv.resourceId;
        }
        String type = typeOf(key);
        return type == null || "attr".equals(type) ? 0 : key;
    }

    public static int getDrawable(int key) {
        return getDrawableId(key);
    }

    public static int getDrawableRes(int key) {
        return getDrawableId(key);
    }

    public static int getDrawableResId(int key) {
        return getDrawableId(key);
    }

    public static int resolveDrawable(int key) {
        return getDrawableId(key);
    }

    public static int drawable(int key) {
        return getDrawableId(key);
    }

    public static int getThemeDrawable(int key) {
        return getDrawableId(key);
    }

    public static int getImageRes(int key) {
        return getDrawableId(key);
    }

    public static int imageRes(int key) {
        return getDrawableId(key);
    }

    public static int getImageId(int key) {
        return getDrawableId(key);
    }

    public static int getImageResource(int key) {
        return getDrawableId(key);
    }

    public static int getImageResId(int key) {
        return getDrawableId(key);
    }

    public static int getResId(int key) {
        return getDrawableId(key);
    }

    public static int getResourceId(int key) {
        return getDrawableId(key);
    }

    public static int getResource(int key) {
        return getDrawableId(key);
    }

    public static int resource(int key) {
        return getDrawableId(key);
    }

    public static int resolveRes(int key) {
        return getDrawableId(key);
    }

    public static int resolveResource(int key) {
        return getDrawableId(key);
    }

    // ------------------------------------------------------------------ strings

    /** Text of a string key in the current app language; "" for no key. */
    public static String getString(int key) {
        if (!isKey(key)) {
            return "";
        }
        Resources res = languageResources();
        if (res == null) {
            return "";
        }
        try {
            return res.getString(key);
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    public static String getString(Integer key) {
        return key == null ? "" : getString(key.intValue());
    }

    public static String label(int key) {
        return getString(key);
    }

    public static String getLabel(int key) {
        return getString(key);
    }

    public static String string(int key) {
        return getString(key);
    }

    public static String getText(int key) {
        return getString(key);
    }

    // ------------------------------------------------------------------ UI thread

    private static Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** Runs now when on the UI thread, else posts to it. */
    public static void runOnUi(Runnable task) {
        if (task == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            main().post(task);
        }
    }

    /**
     * Runs on the UI thread of target: an Activity (runOnUiThread), a Handler or a View (post),
     * or the main thread when target is null.
     */
    public static void runOnUi(Runnable task, Object target) {
        if (task == null) {
            return;
        }
        if (target instanceof Activity) {
            ((Activity) target).runOnUiThread(task);
        } else if (target instanceof Handler) {
            ((Handler) target).post(task);
        } else if (target instanceof View) {
            ((View) target).post(task);
        } else {
            runOnUi(task);
        }
    }

    /** Queues the task on the UI thread (always after the current message). */
    public static void post(Runnable task) {
        if (task != null) {
            main().post(task);
        }
    }

    /** Queues the task on target's thread (Activity, Handler or View), else on the UI thread. */
    public static void post(Runnable task, Object target) {
        if (task == null) {
            return;
        }
        if (target instanceof Handler) {
            ((Handler) target).post(task);
        } else if (target instanceof View) {
            ((View) target).post(task);
        } else if (target instanceof Activity) {
            ((Activity) target).runOnUiThread(task);
        } else {
            post(task);
        }
    }

    public static void runOnUiThread(Runnable task) {
        runOnUi(task);
    }

    public static void runOnUiThread(Runnable task, Object target) {
        runOnUi(task, target);
    }

    public static void runOnMainThread(Runnable task) {
        runOnUi(task);
    }

    public static void runOnMain(Runnable task) {
        runOnUi(task);
    }

    public static void runOnActivity(Runnable task, Object target) {
        runOnUi(task, target);
    }

    public static void runTask(Runnable task, Object target) {
        runOnUi(task, target);
    }

    public static void postToUi(Runnable task) {
        post(task);
    }

    public static void postToUi(Runnable task, Object target) {
        post(task, target);
    }

    public static void postUi(Runnable task) {
        post(task);
    }

    public static void postOnUi(Runnable task) {
        post(task);
    }

    public static void postRunnable(Runnable task) {
        post(task);
    }

    public static void postToMain(Runnable task) {
        post(task);
    }

    public static void queueTask(Runnable task) {
        post(task);
    }

    public static void runLater(Runnable task) {
        post(task);
    }

    public static void runOnUiLater(Runnable task) {
        post(task);
    }

    public static void dispatch(Runnable task) {
        post(task);
    }

    public static void execute(Runnable task) {
        post(task);
    }

    public static void runAsync(Runnable task) {
        post(task);
    }

    public static void runInBackground(Runnable task) {
        post(task);
    }

    public static void postTask(Runnable task) {
        post(task);
    }

    public static void postTask(Runnable task, Object target) {
        post(task, target);
    }

    public static void postTaskTo(Runnable task, Object target) {
        post(task, target);
    }

    public static void postTo(Runnable task, Object target) {
        post(task, target);
    }

    public static void postToActivity(Runnable task, Object target) {
        post(task, target);
    }

    public static void postToView(Runnable task, Object target) {
        post(task, target);
    }

    // ------------------------------------------------------------------ sizes

    private static float density() {
        Context ctx = context();
        return ctx == null ? 1f : ctx.getResources().getDisplayMetrics().density;
    }

    /** dp to pixels, rounded. */
    public static int dpToPx(int dp) {
        return Math.round(dp * density());
    }

    public static int dp(int dp) {
        return dpToPx(dp);
    }

    public static int toPx(int dp) {
        return dpToPx(dp);
    }

    public static int toPixels(int dp) {
        return dpToPx(dp);
    }

    public static int resolve(int dp) {
        return dpToPx(dp);
    }

    public static int dimenPx(int dp) {
        return dpToPx(dp);
    }

    public static int getDimensionPx(int dp) {
        return dpToPx(dp);
    }

    public static int getDimen(int dp) {
        return dpToPx(dp);
    }

    public static int scale(int dp) {
        return dpToPx(dp);
    }

    public static int scaleSize(int dp) {
        return dpToPx(dp);
    }

    public static int getScaledSize(int dp) {
        return dpToPx(dp);
    }

    /** Font size in sp as pixels. */
    public static float getFontSize(int sp) {
        Context ctx = context();
        return ctx == null ? sp : TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, ctx.getResources().getDisplayMetrics());
    }

    /** Measured height of a view (its layout height when not laid out yet). */
    public static int getViewHeight(View view) {
        if (view == null) {
            return 0;
        }
        int h = view.getHeight();
        if (h <= 0 && view.getLayoutParams() != null && view.getLayoutParams().height > 0) {
            h = view.getLayoutParams().height;
        }
        return h;
    }

    private static int ordinalOf(Object kind) {
        return kind instanceof Enum ? ((Enum<?>) kind).ordinal() : 0;
    }

    /**
     * Number (ordinal) of a page kind that carries the snap footer: a workspace cell other than a
     * Full one while cells snap to the footer (snap mode, narrow workspaces), as the cell page
     * shows its snap panel; 0 for every other page.
     */
    public static int countOf(Object pageKind) {
        boolean snapCell = pageKind == app.data2.DeviceType.Half || pageKind == app.data2.DeviceType.Quarter
                || pageKind == app.data2.DeviceType.Phone;
        return snapCell && app.data.NetworkChecker.getInstance().isSnapMode() ? ordinalOf(pageKind) : 0;
    }

    public static int tabIdOf(Object pageKind) {
        return ordinalOf(pageKind);
    }

    public static int getTypeId(Object pageKind) {
        return ordinalOf(pageKind);
    }

    /** Height of the title bar above a page of that kind (none for kind 0). */
    public static int getHeaderHeight(Object pageKind) {
        return ordinalOf(pageKind) > 0 ? dpToPx(44) : 0;
    }

    public static int getBarHeight(Object pageKind) {
        return ordinalOf(pageKind) > 0 ? dpToPx(44) : 0;
    }

    public static int getMargin(Object pageKind) {
        return ordinalOf(pageKind) > 0 ? dpToPx(44) : 0;
    }

    /** Height of the tab/footer bar below a page of that kind (none for kind 0). */
    public static int getFooterHeight(Object pageKind) {
        return ordinalOf(pageKind) > 0 ? dpToPx(50) : 0;
    }

    // ------------------------------------------------------------------ popup anchors

    /** Root view group of the current activity: its decor view when decor is true, else its content. */
    public static ViewGroup rootOf(Boolean decor) {
        Activity activity = AppContext.currentActivity;
        if (activity == null) {
            return null;
        }
        if (decor != null && decor) {
            return (ViewGroup) activity.getWindow().getDecorView();
        }
        View content = activity.findViewById(android.R.id.content);
        return content instanceof ViewGroup ? (ViewGroup) content : (ViewGroup) activity.getWindow().getDecorView();
    }

    public static ViewGroup alignmentFor(Boolean decor) {
        return rootOf(decor);
    }

    public static ViewGroup anchorFlags(Boolean decor) {
        return rootOf(decor);
    }

    public static ViewGroup anchorOffset(Boolean decor) {
        return rootOf(decor);
    }

    public static ViewGroup popupAlignment(Boolean decor) {
        return rootOf(decor);
    }

    public static ViewGroup toBoolean(Boolean decor) {
        return rootOf(decor);
    }

    public static ViewGroup toFlag(Boolean decor) {
        return rootOf(decor);
    }

    // ------------------------------------------------------------------ files

    /** Folder for a server route's user files, ending with '/'; created when missing. */
    public static String getUserDir(String route) {
        Context ctx = context();
        if (ctx == null) {
            return null;
        }
        File dir = new File(ctx.getFilesDir(), route == null || route.isEmpty() ? "default" : route.replaceAll("[^A-Za-z0-9._-]", "_"));
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    public static String getDataDirectory(String route) {
        return getUserDir(route);
    }

    // ------------------------------------------------------------------ session state

    public static void selectAccount(String account) {
        selectedAccount = account;
    }

    public static void setCurrentSymbol(String symbol) {
        currentSymbol = symbol;
    }

    /** Asks for the quote of a symbol: it becomes the current symbol the quote screens open on. */
    public static void openQuote(String symbol) {
        currentSymbol = symbol;
    }

    public static boolean isBiometric() {
        return biometricEnabled;
    }

    public static boolean isLocalMode() {
        return localOtpMode;
    }

    public static boolean isOtpBypassed() {
        return otpBypassed;
    }

    public static boolean isPasswordSet() {
        return passwordSet;
    }

    // ------------------------------------------------------------------ text checks

    public static boolean isNullOrEmpty(String s) {
        return s == null || s.isEmpty();
    }

    public static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    public static boolean isBlank(String s) {
        return isEmpty(s);
    }

    public static boolean isEmptyText(String s) {
        return isEmpty(s);
    }

    public static boolean hasText(String s) {
        return !isEmpty(s);
    }

    public static boolean hasValue(String s) {
        return !isEmpty(s);
    }

    public static boolean isValid(String s) {
        return !isEmpty(s);
    }

    /** A futures client's id (one of the trade session's futures accounts): client screens show its futures form. */
    public static boolean isValidId(String s) {
        app.settings2.TradeSessionState t = app.settings2.TradeSessionState.getInstance();
        return !isEmpty(s) && (t.futuresAccounts.contains(s) || s.equals(t.lastFuturesClientId));
    }

    public static boolean isClientIdSet(String s) {
        return !isEmpty(s);
    }

    public static boolean isValidKey(String s) {
        return !isEmpty(s);
    }

    /** Same text, ignoring case and surrounding blanks; two empty values are the same. */
    public static boolean isSameText(Object a, Object b) {
        String x = a == null ? "" : a.toString().trim();
        String y = b == null ? "" : b.toString().trim();
        return x.equalsIgnoreCase(y);
    }

    public static boolean isEqual(Object a, Object b) {
        return isSameText(a, b);
    }

    public static boolean sameText(Object a, Object b) {
        return isSameText(a, b);
    }

    public static boolean textEquals(Object a, Object b) {
        return isSameText(a, b);
    }

    public static boolean equalsText(Object a, Object b) {
        return isSameText(a, b);
    }

    public static boolean sameValue(Object a, Object b) {
        return isSameText(a, b);
    }

    public static boolean equalsValue(Object a, Object b) {
        return isSameText(a, b);
    }

    public static boolean sameAccount(Object a, Object b) {
        return isSameText(a, b);
    }

    public static boolean isSameContext(Object a, Object b) {
        return isSameText(a, b);
    }

    /** Whether value matches filter: an empty filter matches everything, else same text. */
    public static boolean matches(Object value, Object filter) {
        return filter == null || isEmpty(filter.toString()) || isSameText(value, filter);
    }

    public static boolean matchesKey(Object value, Object filter) {
        return matches(value, filter);
    }

    /** Digits only (at least one). */
    public static boolean isNumeric(String s) {
        if (isEmpty(s)) {
            return false;
        }
        for (int i = 0; i < s.length(); i++) {
            if (!Character.isDigit(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Whether a bank account number (digits and dashes, at least 6 digits). */
    public static boolean isBankAccount(String s) {
        return s != null && s.replace("-", "").length() >= 6 && isNumeric(s.replace("-", "").trim());
    }

    /** The elements of list that the filter accepts, in order. */
    public static ArrayList filter(ArrayList list, ItemFilter filter) {
        ArrayList out = new ArrayList();
        if (list == null) {
            return out;
        }
        for (Object o : list) {
            if (filter == null || filter.accept(o)) {
                out.add(o);
            }
        }
        return out;
    }

    /** The text of a string resource (the quote meter's captions). */
    public static String toText(int value) {
        return getString(value);
    }

    /** value with the given number of decimals, grouped by thousands. */
    public static String formatNumber(Object number, int decimals) {
        double value;
        if (number instanceof Number) {
            value = ((Number) number).doubleValue();
        } else {
            try {
                value = Double.parseDouble(String.valueOf(number).trim().replace(",", ""));
            } catch (NumberFormatException e) {
                return "";
            }
        }
        if (Double.isNaN(value)) {
            return "";
        }
        StringBuilder pattern = new StringBuilder("#,##0");
        if (decimals > 0) {
            pattern.append('.');
            for (int i = 0; i < decimals; i++) {
                pattern.append('0');
            }
        }
        return new DecimalFormat(pattern.toString(), DecimalFormatSymbols.getInstance(Locale.US)).format(value);
    }

    // ------------------------------------------------------------------ order types

    /**
     * Order/price types that carry a price: everything but market and auction types (the broker's "01" and
     * VN's "06" at-auction codes among them). No type (null:
     * the amend screen while its price is typed) is a priced order.
     */
    public static boolean isLimitOrder(Object type) {
        if (type == null)
            return true;
        String t = type == null ? "" : (type instanceof Enum ? ((Enum<?>) type).name() : type.toString()).trim().toUpperCase(Locale.US);
        if (t.isEmpty() || t.equals("NONE")) {
            return false;
        }
        return !(t.equals("M") || t.equals("MO") || t.equals("MKT") || t.equals("MARKET") || t.startsWith("AO")
                || t.equals("A") || t.equals("ATO") || t.equals("ATC") || t.equals("MP") || t.equals("1")
                || t.equals("01") || t.equals("06") || t.startsWith("AUCTION") || t.startsWith("ATAUCTION"));
    }

    public static boolean isValidType(Object type) {
        return isLimitOrder(type);
    }

    public static boolean isLimitType(Object type) {
        return isLimitOrder(type);
    }

    public static boolean isLimitPrice(Object type) {
        return isLimitOrder(type);
    }

    public static boolean isLimited(Object type) {
        return isLimitOrder(type);
    }

    public static boolean isPriceMode(Object type) {
        return isLimitOrder(type);
    }

    public static boolean isNumericPrice(Object type) {
        return isLimitOrder(type);
    }

    /** Whether the price text holds a positive number. */
    public static boolean hasPrice(Object price) {
        if (price instanceof Number) {
            double d = ((Number) price).doubleValue();
            return d > 0 && !Double.isNaN(d);
        }
        if (price == null || isEmpty(price.toString())) {
            return false;
        }
        try {
            double d = Double.parseDouble(price.toString().trim().replace(",", ""));
            return d > 0 && !Double.isNaN(d);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Special (short-sell, odd-lot, special-limit) order type codes. */
    public static boolean isSpecialCode(Object code) {
        String t = code == null ? "" : (code instanceof Enum ? ((Enum<?>) code).name() : code.toString()).trim().toUpperCase(Locale.US);
        if (t.isEmpty()) {
            return false;
        }
        return t.equals("S") || t.equals("SL") || t.equals("SS") || t.equals("O") || t.equals("OL") || t.startsWith("SPEC");
    }

    public static boolean isSpecial(Object code) {
        return isSpecialCode(code);
    }

    /** Product ids that name a derivatives product (letters, e.g. "HSI"), not a stock code. */
    public static boolean isProductCode(Object id) {
        return id != null && !isEmpty(id.toString()) && !isNumeric(id.toString().trim());
    }

    // ------------------------------------------------------------------ symbols

    /** Upper-case, trimmed, no inner blanks; null stays null. */
    private static String clean(String symbol) {
        return symbol == null ? null : symbol.trim().replace(" ", "").toUpperCase(Locale.US);
    }

    /** The code part of a symbol (before the market suffix), local codes padded to five digits. */
    public static String codePart(String symbol) {
        String s = clean(symbol);
        if (isEmpty(s)) {
            return "";
        }
        int dot = s.lastIndexOf('.');
        String code = dot > 0 ? s.substring(0, dot) : s;
        if (isNumeric(code) && code.length() < 5) {
            code = "00000".substring(code.length()) + code;
        }
        return code;
    }

    private static String suffix(String symbol) {
        String s = clean(symbol);
        if (isEmpty(s)) {
            return "";
        }
        int dot = s.lastIndexOf('.');
        return dot > 0 ? s.substring(dot + 1) : "";
    }

    /** Market of a symbol; None for an empty one. */
    public static DataSource getDataSource(String symbol) {
        if (isEmpty(symbol)) {
            return DataSource.None;
        }
        String sfx = suffix(symbol);
        switch (sfx) {
            case "": case "HK":
                return DataSource.Local;
            case "SH": case "SS":
                return DataSource.SSE;
            case "SZ":
                return DataSource.SZSE;
            case "O": case "OQ": case "NQ":
                return DataSource.Nasdaq;
            case "N":
                return DataSource.NYSE;
            case "A":
                return DataSource.AMEX;
            case "P":
                return DataSource.ARCA;
            case "OB":
                return DataSource.OTC;
            case "T":
                return DataSource.TSE;
            default:
                for (DataSource ds : DataSource.values()) {
                    if (ds.name().equalsIgnoreCase(sfx)) {
                        return ds;
                    }
                }
                return DataSource.None;
        }
    }

    public static DataSource getSource(String symbol) {
        return getDataSource(symbol);
    }

    public static DataSource marketOf(String symbol) {
        return getDataSource(symbol);
    }

    private static String suffixOf(Object source) {
        if (source instanceof DataSource) {
            switch ((DataSource) source) {
                case None:
                case Local:
                    return "";
                case SSE:
                    return "SH";
                case SZSE:
                    return "SZ";
                case Nasdaq:
                    return "O";
                case NYSE:
                    return "N";
                case AMEX:
                    return "A";
                case ARCA:
                    return "P";
                case OTC:
                    return "OB";
                case TSE:
                    return "T";
                default:
                    return ((DataSource) source).name().toUpperCase(Locale.US);
            }
        }
        if (source instanceof Enum) {
            String n = ((Enum<?>) source).name();
            if (n.equals("None")) {
                return "";
            }
            for (DataSource ds : DataSource.values()) {
                if (ds.name().equals(n)) {
                    return suffixOf(ds);
                }
            }
            return n.equals("HK") || n.equals("Local") ? "" : n.toUpperCase(Locale.US);
        }
        if (source instanceof String) {
            String n = clean((String) source);
            // A futures position's market is its product type ("F-12", "FUTURES"), not an exchange.
            return n == null || n.equals("HK") || n.equals("F-12") || n.equals("FUTURES") ? "" : n;
        }
        return "";
    }

    private static <E extends Enum<E>> E byName(Class<E> type, String name, E fallback) {
        for (E e : type.getEnumConstants()) {
            if (e.name().equalsIgnoreCase(name)) {
                return e;
            }
        }
        return fallback;
    }

    /**
     * The DataSource of an exchange value given as DataSource, Exchange or MarketType, by constant
     * name (HKEX is Local); None for anything else.
     */
    public static DataSource toDataSource(Object value) {
        if (value instanceof DataSource) {
            return (DataSource) value;
        }
        if (!(value instanceof Enum)) {
            return DataSource.None;
        }
        String name = ((Enum<?>) value).name();
        return byName(DataSource.class, name.equals("HKEX") ? "Local" : name, DataSource.None);
    }

    public static Exchange getExchange(String symbol) {
        return byName(Exchange.class, getDataSource(symbol).name(), Exchange.None);
    }

    public static Exchange dataSourceOf(String symbol) {
        return getExchange(symbol);
    }

    public static Exchange dataSourceFor(String symbol) {
        return getExchange(symbol);
    }

    /** Market of a symbol: local symbols are HK, others by market name. */
    public static Market getMarket(String symbol) {
        DataSource ds = getDataSource(symbol);
        if (ds == DataSource.None) {
            return Market.None;
        }
        return byName(Market.class, ds == DataSource.Local ? "HK" : ds.name(), Market.None);
    }

    public static MarketType sourceOf(String symbol) {
        MarketType[] all = MarketType.values();
        return byName(MarketType.class, getDataSource(symbol).name(), all.length > 0 ? all[0] : null);
    }

    /** Market code ("HK", "SH"...) of a symbol. */
    public static String getMarketCode(String symbol) {
        if (isEmpty(symbol)) {
            return "";
        }
        String sfx = suffix(symbol);
        return sfx.isEmpty() ? "HK" : sfx;
    }

    public static String extractMarket(String symbol) {
        return getMarketCode(symbol);
    }

    /**
     * A symbol in one of the forms the code asks for. mode 1: cleaned as typed; mode 2: short form
     * (code, with the market suffix only for non-local markets); mode 3 and up: full form (code
     * and market suffix, ".HK" for local). source, when it names a market, replaces the symbol's
     * own. Empty input gives "". A list's code (a ranking's "R#HKUP") names no market and stays
     * as it is.
     */
    public static String formatSymbol(String symbol, Object source, int mode) {
        String s = clean(symbol);
        if (isEmpty(s)) {
            return "";
        }
        if (mode <= 1 || s.indexOf('#') > 0) {
            return s;
        }
        boolean index = s.startsWith("^");
        String code = codePart(s);
        String sfx = suffixOf(source);
        if (sfx.isEmpty()) {
            DataSource own = getDataSource(s);
            sfx = own == DataSource.None ? suffix(s) : suffixOf(own);
        }
        if (index) {
            return code;
        }
        if (sfx.isEmpty()) {
            return mode >= 3 ? code + ".HK" : code;
        }
        return code + "." + sfx;
    }

    public static String formatSymbol(String symbol, int mode) {
        return formatSymbol(symbol, null, mode);
    }

    public static String formatCode(String symbol, int mode) {
        return formatSymbol(symbol, null, mode);
    }

    public static String formatCode(String symbol, Object source, int mode) {
        return formatSymbol(symbol, source, mode);
    }

    public static String normalizeSymbol(String symbol, Object source, int mode) {
        return formatSymbol(symbol, source, mode);
    }

    public static String normalizeCode(String symbol) {
        return formatSymbol(symbol, null, 2);
    }

    public static String normalizeCode(String symbol, Object source, int mode) {
        return formatSymbol(symbol, source, mode);
    }

    public static String normalize(String symbol, Object source, int mode) {
        return formatSymbol(symbol, source, mode);
    }

    /** The code as its market lists it, as the info bar keys its rows (".HSI", "HSIc1", "MAIN.HKG"): no suffix added, the case kept. */
    public static String resolveSymbol(String symbol, Object source, int mode) {
        return symbol == null ? "" : symbol.trim();
    }

    public static String convertSymbol(String symbol, Object source, int mode) {
        return formatSymbol(symbol, source, mode);
    }

    public static String convertCode(String symbol, Object source, int mode) {
        return formatSymbol(symbol, source, mode);
    }

    public static String buildKey(String symbol, Object source, int mode) {
        return formatSymbol(symbol, source, mode);
    }

    public static String buildSymbol(String symbol, Object source, int mode) {
        return formatSymbol(symbol, source, mode);
    }

    public static String buildSymbolKey(String symbol, Object source, int mode) {
        return formatSymbol(symbol, source, mode);
    }

    public static String buildSymbolCode(String symbol, Object source, int mode) {
        return formatSymbol(symbol, source, mode);
    }

    public static String buildStockKey(String symbol, Object source, int mode) {
        return formatSymbol(symbol, source, mode);
    }

    public static String makeSymbol(String symbol, Object source, int mode) {
        return formatSymbol(symbol, source, mode);
    }

    public static String toFullSymbol(String symbol, Object source, int mode) {
        return formatSymbol(symbol, source, mode);
    }

    public static String formatText(String symbol, Object source, int mode) {
        return formatSymbol(symbol, source, mode);
    }

    public static String formatValue(String symbol, Object source, int mode) {
        return formatSymbol(symbol, source, mode);
    }

    public static String formatValue(String symbol, int mode) {
        return formatSymbol(symbol, null, mode);
    }

    public static String getSymbolText(String symbol, Object source, int mode) {
        return formatSymbol(symbol, source, mode);
    }

    public static String formatStockKey(String symbol, Object source, int mode) {
        return formatSymbol(symbol, source, mode);
    }

    public static String format(String symbol, int mode) {
        return formatSymbol(symbol, null, mode);
    }

    /** Symbol with its precision given: the precision does not change the code. */
    public static String format(String symbol, double precision, int mode) {
        return formatSymbol(symbol, null, mode);
    }

    public static String toServerCode(String symbol, int mode) {
        return formatSymbol(symbol, null, mode);
    }

    public static String toShortCode(String symbol, int mode) {
        return formatSymbol(symbol, null, mode);
    }

    public static String getStockCode(String symbol, int mode) {
        return codePart(symbol);
    }

    public static String stockCodeOf(String symbol, int mode) {
        return codePart(symbol);
    }

    public static String extractCode(String symbol, int mode) {
        return codePart(symbol);
    }

    public static String getCodePart(String symbol, int mode) {
        return codePart(symbol);
    }

    public static String stripSymbol(String symbol, int mode) {
        return codePart(symbol);
    }

    public static String stripCode(String symbol) {
        return codePart(symbol);
    }

    public static String toSymbolKey(String symbol) {
        return formatSymbol(symbol, null, 4);
    }

    /** Title for a symbol's header: its short form. */
    public static String getSymbolTitle(String symbol) {
        return formatSymbol(symbol, null, 2);
    }

    /** Name shown for a code when no quote name is known: the short symbol. */
    public static String getDisplayName(String symbol) {
        return formatSymbol(symbol, null, 2);
    }

    /** Joins the markets' codes with ','; current, when it names a market, comes first. */
    public static String joinMarketCodes(ArrayList markets, Object current, int mode) {
        StringBuilder sb = new StringBuilder();
        String first = suffixOf(current);
        if (!first.isEmpty()) {
            sb.append(first);
        }
        if (markets != null) {
            for (Object m : markets) {
                String code = m instanceof String ? clean((String) m) : suffixOf(m);
                if (code == null) {
                    continue;
                }
                if (code.isEmpty() && m instanceof Enum && !((Enum<?>) m).name().equals("None")) {
                    code = "HK";
                }
                if (code.isEmpty() || code.equals(first)) {
                    continue;
                }
                if (sb.length() > 0) {
                    sb.append(',');
                }
                sb.append(code);
            }
        }
        return sb.toString();
    }

    /** Pair key of two codes ("A/B"). */
    public static String combine(String left, String right) {
        return (left == null ? "" : left) + "/" + (right == null ? "" : right);
    }

    /** Same symbol once both are in full form. */
    public static boolean isSameSymbol(String a, String b) {
        if (isEmpty(a) || isEmpty(b)) {
            return isEmpty(a) && isEmpty(b);
        }
        return formatSymbol(a, null, 4).equals(formatSymbol(b, null, 4));
    }

    public static boolean sameSymbol(String a, String b) {
        return isSameSymbol(a, b);
    }

    public static boolean isSame(String a, String b) {
        return isSameSymbol(a, b);
    }

    public static boolean isSameCode(String a, String b) {
        return isSameSymbol(a, b);
    }

    public static boolean sameCode(String a, String b) {
        return isSameSymbol(a, b);
    }

    public static boolean symbolEquals(String a, String b) {
        return isSameSymbol(a, b);
    }

    public static boolean codeEquals(String a, String b) {
        return isSameSymbol(a, b);
    }

    public static boolean matchesCode(String a, String b) {
        return isSameSymbol(a, b);
    }

    /** A symbol of a known market with a code of letters and digits. */
    public static boolean isValidSymbol(String symbol) {
        String s = clean(symbol);
        if (isEmpty(s) || getDataSource(s) == DataSource.None) {
            return false;
        }
        // "^" and "." lead an index code (^HSI, .HSI).
        String code = s.startsWith("^") || s.startsWith(".") ? s.substring(1) : codePart(s);
        return !code.isEmpty() && code.matches("[A-Z0-9]+") && code.length() <= 12;
    }

    public static boolean isValidCode(String symbol) {
        return isValidSymbol(symbol);
    }

    public static boolean isSymbol(String symbol) {
        return isValidSymbol(symbol);
    }

    public static boolean isKnownCode(String symbol) {
        return isValidSymbol(symbol);
    }

    public static boolean validateSymbol(String symbol) {
        return isValidSymbol(symbol);
    }

    public static boolean isTradable(String symbol) {
        return isValidSymbol(symbol) && !isIndexSymbol(symbol);
    }

    public static boolean isTradableSymbol(String symbol) {
        return isTradable(symbol);
    }

    /** Enabled for quotes: any valid symbol. */
    public static boolean isEnabled(String symbol) {
        return isValidSymbol(symbol);
    }

    public static boolean isIndexSymbol(String symbol) {
        String s = clean(symbol);
        return s != null && s.startsWith("^") && s.length() > 1;
    }

    public static boolean isIndex(String symbol) {
        return isIndexSymbol(symbol);
    }

    public static boolean isIndexCode(String symbol) {
        return isIndexSymbol(symbol);
    }

    /** Index type: 0 for a non-index, 1 for a local index, 2 for a foreign one. */
    public static short getIndexType(String symbol) {
        if (!isIndexSymbol(symbol)) {
            return 0;
        }
        return (short) (suffix(symbol).isEmpty() || suffix(symbol).equals("HK") ? 1 : 2);
    }

    /** Futures codes: product letters, a month letter and a year digit, e.g. "HSIZ6". */
    public static boolean isFuturesCode(String symbol) {
        String code = codePart(symbol);
        return code.matches("[A-Z]{2,4}[FGHJKMNQUVXZ][0-9]{1,2}");
    }

    public static boolean isFuturesSymbol(String symbol) {
        return isFuturesCode(symbol);
    }

    public static boolean isFuture(String symbol) {
        return isFuturesCode(symbol);
    }

    /** Options codes: product letters, strike digits, a month letter and a year digit, e.g. "HSI24000L6". */
    public static boolean isOptionCode(String symbol) {
        String code = codePart(symbol);
        return code.matches("[A-Z]{2,4}[0-9]+[A-X][0-9]{1,2}");
    }

    /** Local warrants and CBBCs: codes 10000 to 69999. */
    public static boolean isWarrantSymbol(String symbol) {
        if (getDataSource(symbol) != DataSource.Local) {
            return false;
        }
        String code = codePart(symbol);
        if (!isNumeric(code)) {
            return false;
        }
        int n = Integer.parseInt(code);
        return n >= 10000 && n < 70000;
    }

    public static boolean isStockSymbol(String symbol) {
        return isValidSymbol(symbol) && !isIndexSymbol(symbol) && !isWarrantSymbol(symbol)
                && !isFuturesCode(symbol) && !isOptionCode(symbol);
    }

    /** Symbols of the grey and second-board markets (PM, OME, FUTU, Bright, Grey). */
    public static boolean isSecondaryMarket(String symbol) {
        DataSource ds = getDataSource(symbol);
        return ds == DataSource.PM || ds == DataSource.OME || ds == DataSource.FUTU || ds == DataSource.Bright || ds == DataSource.Grey;
    }

    public static boolean isMelveTec(String symbol) {
        return isSecondaryMarket(symbol);
    }

    /** Extended-hours (US) symbols. */
    public static boolean isExtended(String symbol) {
        DataSource ds = getDataSource(symbol);
        return ds.ordinal() >= DataSource.Nasdaq.ordinal() && ds.ordinal() <= DataSource.OTC.ordinal();
    }

    /** Symbols whose price is a market price (not an index level). */
    public static boolean hasMarketPrice(String symbol) {
        return isValidSymbol(symbol) && !isIndexSymbol(symbol);
    }

    /** Prices of non-local markets carry a market mark. */
    public static boolean needsPriceMark(String symbol) {
        DataSource ds = getDataSource(symbol);
        return ds != DataSource.None && ds != DataSource.Local;
    }
}
