package app.ui.base;

import android.view.View;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.data2.QuoteField;

import app.ui6.DataListener;
import app.ui6.DataSource;

import app.text.TextStyle;
import app.text.UiUtil;

import app.lang.Language;

import recycler.ViewHolder;

import app.res.AppContext;

import app.settings2.AppConfig;
import app.settings2.TradeSessionState;

/**
 * Base cell holder that reacts to language and theme changes from AppConfig.
 */
public class CellHolder extends ViewHolder
        implements DataListener
{
    public boolean autoFit;
    public final View cellView;
    public boolean showBackground;
    /** Set when the cell's data changed since it was last drawn. */
    public boolean pendingUpdate = false;

    public static final TradeSessionState session;
    public static final AppConfig config;
    /** The same AppConfig as config. */
    public static final AppConfig appSettings;
    /** Where cells look brokers up by number (the broker store). */
    public static final app.broker.TradeStore dataCenter = app.broker.TradeStore.getInstance();

    /**
     * The session and config singletons are captured once, when the class loads.
     */
    static
    {
        AppContext context = AppContext.INSTANCE;
        session = TradeSessionState.getInstance();
        config = AppConfig.getInstance();
        appSettings = config;
    }

    public void onAction(Language lang)
    {
        refreshLanguage(lang);
    }

    public void onState(ColorTheme ct)
    {
        refreshTheme(ct);
    }

    /** Shows the cell's texts in lang; called on a language change. */
    public void refreshLanguage(Language lang)
    {
    }

    /** Colours the cell for theme; called on a theme change. */
    public void refreshTheme(ColorTheme theme)
    {
    }

    /**
     * Only AppConfig sources are handled. Fields are matched by QuoteField ordinal: 4 applies the
     * language and then the theme, 5 applies the theme only, and anything else is ignored.
     */
    @Override
    public void onDataChanged(DataSource ds, QuoteField f)
    {
        if(ds instanceof AppConfig)
        {
            AppConfig cfg = (AppConfig)ds;
            int ordinal = f.ordinal();
            // A language change also reapplies the theme
            if (ordinal == 4)
                onAction(cfg.language);
            else if (ordinal != 5)
                return;
            onState(cfg.theme);
        }
    }

    public final void showText(TextView tv, String s)
    {
        UiUtil.post(new PlainTextTask(tv, s, false));
    }

    public final void showValue(TextView tv, TextStyle mode, Object val, boolean animate)
    {
        // Animation happens only while autoFit is set.
        animate = animate && autoFit;
        // val must be a Number, or the cast throws.
        UiUtil.post(new NumberValueTask(tv, mode, (Number)val, animate));
    }

    public CellHolder(View v)
    {
        super(v);
        autoFit = true;
        showBackground = true;
        cellView = v;
    }
}
