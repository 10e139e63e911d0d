/*
 * A base screen that ties a fragment to the shared AppConfig. L1 pushes the current language and
 * colour theme through a chain of hook methods, registers for the CurrLang and CurrTheme fields,
 * and adds itself to the current host. K1 removes the same registrations. Field changes arrive in
 * onDataChanged and are posted to the UI thread as tasks. The final helpers set text, colours,
 * backgrounds and images on views, and they return early on a null view or on an Integer.MIN_VALUE
 * colour or id.
 */
package app.login;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.res.AppContext;
import app.ui6.DataListener;
import app.ui6.DataSource;
import app.ui6.DialogListener;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.callbacks.LoginStockOpts;
import app.ui4.TaskRunnable;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.config.ServerConfig;
import app.text.UiUtil;
import app.quote.view.TextUpdater;

public class BaseFragment extends DialogListener implements DataListener {
    public static boolean isDarkTheme = true;
    public static boolean isTabletLayout;
    public static boolean isLandscape;
    public final ViewHierarchyListener hierarchyListener = new ViewHierarchyListener();
    /** The same listener under the name the settings screens use (its rootView is the screen's root). */
    public final ViewHierarchyListener rootHolder = hierarchyListener;
    /**
     * These singletons are captured when the fragment is constructed. logger holds the
     * ServerConfig instance, despite its name.
     */
    public final AppContext appContext = AppContext.instance;
    public final AppConfig settings = AppConfig.getInstance();
    public final TradeSessionState preferences = TradeSessionState.getInstance();
    public final ServerConfig logger = ServerConfig.getInstance();
    /**
     * D1 sets this only when it is given an Activity. Until then it is null, and setTextAsync and
     * onDataChanged pass that null to UiUtil.runOnUiThread.
     */
    public Activity activity = null;

    @Override
    public void K1() {
        this.E = true;
        LoginStockOpts currentActivity = this.appContext.currentHost;
        if (currentActivity != null) {
            currentActivity.removeListener(this);
        }
        onRegisterSettings();
        onHidePreferences();
        unsubscribe();
        unregisterListeners();
        DataSource settings = this.settings;
        settings.removeListener(this, QuoteField.CurrLang);
        settings.removeListener(this, QuoteField.CurrTheme);
    }

    @Override
    public void L1() {
        this.E = true;
        AppConfig appConfig = this.settings;
        onSettingsBound(appConfig.language);
        onSettingLoaded(appConfig.colorTheme);
        appConfig.addListener(this, QuoteField.CurrLang);
        appConfig.addListener(this, QuoteField.CurrTheme);
        onPreferencesApplied();
        subscribe();
        registerListeners();
        LoginStockOpts currentActivity = this.appContext.currentHost;
        if (currentActivity != null) {
            currentActivity.addListener(this);
        }
    }

    /**
     * A null str becomes the empty string, so the TextView is cleared. view must be a TextView, or
     * the cast throws ClassCastException. The update goes through UiUtil.runOnUiThread with
     * activity.
     */
    public final void setTextAsync(View view, String str) {
        if (str == null) {
            str = "";
        }
        UiUtil.runOnUiThread(new TextUpdater((TextView) view, str), this.activity);
    }

    @Override
    public void D1(Context context) {
        super.D1(context);
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            this.activity = activity;
            activity.getResources().getDisplayMetrics().setTo(AppConfig.getInstance().displayMetrics);
        }
    }

    @Override
    public void N1() {
        this.E = true;
    }

    @Override
    public void O1() {
        this.E = true;
    }

    public void onPreferencesApplied() {
    }

    /**
     * Hands the language to five hooks in a fixed order. All five are empty here, so a subclass
     * overrides whichever name it uses. L1 calls this before any listener is registered.
     */
    public void onSettingsBound(Language language) {
        updateLabels(language);
        onLocaleChanged(language);
        updateTexts(language);
        applyLabels(language);
        applyLanguage(language);
    }

    /**
     * Hands the theme first to applyTheme and then to applyColors. Both are empty here.
     */
    public void onSettingLoaded(ColorTheme colorTheme) {
        applyTheme(colorTheme);
        applyColors(colorTheme);
    }

    /** The screen's texts in language (onSettingsBound hands on to it and to onLocaleChanged). */
    public void updateLabels(Language language) {
    }

    public void onLocaleChanged(Language language) {
    }

    /** The screen's colours in theme (onSettingLoaded hands on to it). */
    public void applyTheme(ColorTheme theme) {
    }

    public void onRegisterSettings() {
    }

    // ---- the same hooks under the names the settings screens give them ------------------------
    /** Registers the screen for the fields it shows (on resume). */
    public void subscribe() {
    }

    /** Unregisters what subscribe registered (on pause). */
    public void unsubscribe() {
    }

    /** subscribe under another name. */
    public void registerListeners() {
    }

    /** unsubscribe under another name. */
    public void unregisterListeners() {
    }

    /** The screen's texts in language (onSettingsBound). */
    public void updateTexts(Language language) {
    }

    /** The screen's labels in language (onSettingsBound). */
    public void applyLabels(Language language) {
    }

    /** The screen's texts in language, under another name (onSettingsBound). */
    public void applyLanguage(Language language) {
    }

    /** The screen goes out of sight (on pause). */
    public void onHidePreferences() {
    }

    /** The screen's colours in theme (onSettingLoaded). */
    public void applyColors(ColorTheme theme) {
    }

    public final void setViewBackground(View view, int color) {
        if (view == null) {
            return;
        }
        view.setBackgroundColor(color);
    }

    /**
     * An Integer.MIN_VALUE id returns before UiUtil.getColor is called. Otherwise the colour is
     * resolved first, and a null view then skips setting it.
     */
    public final void setViewBackgroundFromTheme(View view, int colorId) {
        if (colorId == Integer.MIN_VALUE) {
            return;
        }
        int color = UiUtil.getColor(colorId);
        if (view == null) {
            return;
        }
        view.setBackgroundColor(color);
    }

    /**
     * imageId is turned into a drawable resource through UiUtil.getDrawableId. A null view or an
     * Integer.MIN_VALUE id does nothing.
     */
    public final void setImageResourceFromTheme(ImageView imageView, int imageId) {
        if (imageView == null || imageId == Integer.MIN_VALUE) {
            return;
        }
        int resourceId = UiUtil.getDrawableId(imageId);
        (imageView instanceof ImageButton ? (ImageButton) imageView : imageView).setImageResource(resourceId);
    }

    /**
     * Unlike setTextOnView, this posts the update through UiUtil.post instead of setting the text
     * in place.
     */
    public final void setTextOnAny(TextView textView, String str) {
        UiUtil.post(new androidx.fragment.app.LabelTextSetter(textView, str));
    }

    /**
     * Text goes to a TextView, or to a CustEditText through its own setText, or to a Button. Any
     * other view type, and null, is ignored, because every instanceof test fails.
     */
    public final void setTextOnView(View view, String str) {
        TextView textView;
        if (view instanceof TextView) {
            textView = (TextView) view;
        } else {
            if (view instanceof CustEditText) {
                ((CustEditText) view).setText(str);
                return;
            }
            if (!(view instanceof Button)) {
                return;
            }
            textView = (Button) view;
        }
        textView.setText(str);
    }

    /** setTextColorOnAny under the name some settings screens use. */
    public final void applyTextColor(View view, int color) {
        setTextColorOnAny(view, color);
    }

    /** setTextOnView for a view that may or may not show text. */
    public final void setTextOnAny(View view, String str) {
        setTextOnView(view, str);
    }

    /**
     * Uses the same type dispatch as setTextOnView, but for the text colour. An Integer.MIN_VALUE
     * colour returns before any view is touched.
     */
    public final void setTextColorOnAny(View view, int color) {
        if (color == Integer.MIN_VALUE) {
            return;
        }
        TextView textView;
        if (view instanceof TextView) {
            textView = (TextView) view;
        } else {
            if (view instanceof CustEditText) {
                ((CustEditText) view).setTextColor(color);
                return;
            }
            if (!(view instanceof Button)) {
                return;
            }
            textView = (Button) view;
        }
        textView.setTextColor(color);
    }

    /**
     * The string id is resolved with UiUtil.getString, and the view is then handled as in
     * setTextOnView.
     */
    public final void setTextFromResource(TextView textView, int stringId) {
        setTextOnView(textView, UiUtil.getString(stringId));
    }

    @Override
    public void onDataChanged(DataSource dataSource, QuoteField quoteField) {
        Runnable taskRunnable;
        if (dataSource instanceof AppConfig) {
            AppConfig appConfig = (AppConfig) dataSource;
            int ordinal = quoteField.ordinal();
            if (ordinal == 4) {
                taskRunnable = new ThemeTask(this, appConfig);
            } else {
                if (ordinal != 5) {
                    return;
                }
                taskRunnable = new TaskRunnable(this, appConfig, 8);
            }
            UiUtil.runOnUiThread(taskRunnable, this.activity);
        }
    }
}
