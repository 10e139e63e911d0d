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

import app.login.WorkspaceFragment;

import recycler.ViewHolder;

import app.res.AppContext;

import app.settings2.AppConfig;
import app.settings2.TradeSessionState;

/**
 * Row holder that reports field changes to its WorkspaceFragment and reacts to language and theme
 * changes.
 */
public class ListCellHolder extends ViewHolder
        implements DataListener
{
    public static final AppContext defaultStyle = AppContext.INSTANCE;
    public static final TradeSessionState cellStyle = TradeSessionState.getInstance();
    /** Where rows look up security, futures and option names (the session state). */
    public static final TradeSessionState nameLookup = cellStyle;
    public static final AppConfig cellState = AppConfig.getInstance();
    public boolean autoFit;
    public final View cellView;
    public int groupIndex;
    public WorkspaceFragment listener;
    public static boolean pendingFlag;
    public int rowIndex;
    public boolean showBackground;
    /** Set when the cell's data changed since it was last drawn. */
    public boolean pendingUpdate = false;
    /** Set after the row's values were applied: its cells are drawn again on the next pass. */
    public boolean dirty = false;
    /** Set once the row's views have been laid out (sizes are known). */
    public boolean layoutReady = false;
    /** The row reacts to taps (display-only rows clear it). */
    public boolean selectable = true;

    /**
     * Skipped only when both indices are -1, which is the unplaced state set by the constructor,
     * or when the field is None. listener must implement ListCallbacks, or the cast throws.
     */
    public final void notifyChanged(QuoteField f)
    {
        if ((groupIndex == -1 && rowIndex == -1)
                || f == QuoteField.None)
            return;
        if (listener != null)
            ((ListCallbacks)listener).onRowChanged(this, rowIndex, f);
    }

    /**
     * view must be a TextView. Animation happens only while autoFit is set.
     */
    public final void showText(View view, String s, TextStyle mode, boolean animate)
    {
        animate = animate && autoFit;
        UiUtil.post(new TextUpdate((TextView)view, s, mode, animate));
    }

    /** A refresh of the row is posted and has not run yet. */
    public boolean refreshPending = false;

    public final void showPlainText(TextView tv, String text)
    {
        showText(tv, text, TextStyle.None, false);
    }

    /** showPlainText under the name some cells use. */
    public final void showText(TextView tv, String text)
    {
        showPlainText(tv, text);
    }

    /**
     * The final 0 selects the null-tolerant text-and-colour branch of ViewUpdateTask.
     */
    public final void showValue(View view, String s, TextStyle mode, Object val, boolean animate)
    {
        animate = animate && autoFit;
        UiUtil.post(new ViewUpdateTask(view, s, mode, val, animate, 0));
    }

    public final void showValueNoFlag(TextView tv, String s, TextStyle mode, Object val)
    {
        showValue(tv, s, mode, val, false);
    }

    public void onAction(Language lang)
    {
        onLanguageChanged(lang);
        updateLanguage(lang);
    }

    public void onState(ColorTheme ct)
    {
        applyTheme(ct);
        updateTheme(ct);
        onThemeChanged(ct);
        onLanguageChanged(ct);
    }

    /** The row's colours in a new theme, under the names the header and edit rows give it. */
    public void onThemeChanged(ColorTheme ct)
    {
    }

    public void onLanguageChanged(ColorTheme ct)
    {
    }

    /** The same two hooks under the names the settings rows give them. */
    public void updateLanguage(Language lang)
    {
    }

    public void updateTheme(ColorTheme ct)
    {
    }

    /** Selected rows show their text in the highlight colour (off: rows keep the normal colour). */
    public static boolean highlightEnabled = true;

    /** The row's captions in a new language (onAction hands on to it). */
    public void onLanguageChanged(Language lang)
    {
    }

    /** The row's colours in a new theme (onState hands on to it). */
    public void applyTheme(ColorTheme ct)
    {
    }

    /**
     * Same ordinal mapping as CellHolder: 4 applies the language and then the theme, 5 applies the
     * theme only, and anything else is ignored.
     */
    @Override
    public void onDataChanged(DataSource ds, QuoteField f)
    {
        // The change goes on under every name a cell handles it by (onFieldChanged, onFieldUpdated...).
        DataListener.super.onDataChanged(ds, f);
        if(ds instanceof AppConfig)
        {
            AppConfig cfg = (AppConfig) ds;
            int ordinal = f.ordinal();
            // A language change also reapplies the theme
            if (ordinal == 4)
                onAction(cfg.language);
            else if (ordinal != 5)
                return;
            onState(cfg.theme);
        }
    }

    public final void showDoubleValue(TextView tv, TextStyle mode, Object val, boolean animate)
    {
        animate = animate && autoFit;
        // val must be a Double, or the cast throws.
        UiUtil.post(new DoubleValueTask(tv, mode, (Double)val, animate));
    }

    /** A text coloured by value (its sign, in mode's style). */
    public final void updateDoubleValue(TextView tv, String s, TextStyle mode, double val, boolean animate)
    {
        showValue(tv, s, mode, Double.valueOf(val), animate);
    }

    /** Colours the text already shown by value, in mode's style. */
    public final void updateValueColor(TextView tv, TextStyle mode, double val, boolean animate)
    {
        showDoubleValue(tv, mode, Double.valueOf(val), animate);
    }

    public ListCellHolder(View v)
    {
        super(v);
        autoFit = true;
        // -1 for both indices marks a holder that is not yet placed in a group or row.
        groupIndex = -1;
        rowIndex = -1;
        showBackground = true;
        cellView = v;
    }
}
