/*
 * Builds a vertical table of horizontal lines from the FieldRow list and routes each field update
 * to the right value TextView. rebuildViews must run after the rows change. It drops every view
 * and map entry, groups rows by index into one line each, and fills the field-to-view maps that
 * setValue and its wrappers read. Value updates may arrive on any thread, and setValue applies
 * them on the main thread. The refresh, language and theme hooks are forwarding chains, and a
 * subclass joins one by overriding a single link.
 */
package app.ui.tasks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.HashMap;

import app.data2.QuoteField;
import app.lang.Language;
import app.res.ColorIds;
import app.text.PriceColorizer;
import app.text.TextStyle;
import app.text.UiUtil;
import app.ui6.DataListener;

/**
 * Label/value table of a quote or a position: one line per FieldRow index, the label on the left
 * and the value (and a second value for a line with two) on the right. Subclasses fill rows, call
 * rebuildViews, and show each field's text through updateField / setValue; a value can be
 * coloured by its style and flash when it changes.
 */
public class BaseQuoteView extends LinearLayout implements DataListener {

    /** Narrower lines on small screens. */
    public static boolean compactMode = false;

    /** The FieldRows shown, in order. */
    public final ArrayList rows = new ArrayList();
    /** The lines built, one per row index. */
    public final ArrayList displayRows = new ArrayList();
    /** Line index -> the line's first value view. */
    public final HashMap<Integer, View> valueViews = new HashMap<Integer, View>();
    /**
     * Maps a line index to that line's label TextView, so rows that share an index share this one
     * label.
     */
    public final HashMap<Integer, TextView> labelViews = new HashMap<Integer, TextView>();
    /**
     * Maps a field to the view that updates reach by default. A field shown only as a secondary
     * value is stored here as well, so primary lookups still find it.
     */
    public final HashMap<QuoteField, TextView> primaryViews = new HashMap<QuoteField, TextView>();
    public final HashMap<QuoteField, TextView> secondaryViews = new HashMap<QuoteField, TextView>();
    /**
     * Holds every line built by the last rebuildViews, in build order, and is cleared along with
     * the other maps.
     */
    public final ArrayDeque<View> retainedViews = new ArrayDeque<View>();
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * ViewClickListener passes cell taps on to this object when it is a View.OnClickListener other
     * than that listener itself.
     */
    public Object dataListener = null;
    public Language language = null;
    /**
     * firstView to fifthView are the first five lines of the last rebuild; any slot past the line
     * count is null.
     */
    public View firstView = null;
    public View secondView = null;
    public View thirdView = null;
    public View fourthView = null;
    public View fifthView = null;
    /**
     * The number of distinct line indices after the last rebuild.
     */
    public int itemCount = 0;
    public int layoutStyle = 0;
    public int layoutType = 0;
    /**
     * Horizontal padding of each line in dp, converted by dp() at rebuild time.
     */
    public int leftMargin = 8;
    public int rightMargin = 8;
    /**
     * Cleared by onDataRefresh at the end of the refresh chain.
     */
    public boolean refreshPending = false;
    /**
     * When false, setValue still colours values but never requests a flash.
     */
    public boolean autoRefresh = true;
    /**
     * The theme colour key that applyLabelStyle gives every label.
     */
    public int textColorKey = ColorIds.FGCOLOR_TEXT_CAP;
    public int textColorId = ColorIds.FGCOLOR_TEXT_CAP;
    public float textSize;
    public float textSizePx;

    public BaseQuoteView(Context context) {
        this(context, null);
    }

    public BaseQuoteView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // Converts 13sp to pixels once; text() and the emphasized size both work from this pixel
        // value.
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 13, getResources().getDisplayMetrics());
        textSizePx = textSize;
    }

    public final int dp(int v) {
        // Converts dp to pixels and truncates toward zero. For example, 8dp at density 2.6 is
        // 20.8, which becomes 20.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    // ---- rows ----

    /** The row showing field, or null. */
    public final FieldRow findRow(QuoteField field) {
        // Locks the rows list, as rebuildViews, resetRows and onBindContext also do, so the loop
        // sees no change from code that holds the same lock.
        synchronized (rows) {
            for (Object o : rows) {
                FieldRow r = (FieldRow) o;
                // Compares by identity, so the first row in list order with this field wins, even
                // when a later row shows the field again.
                if (r.field == field) return r;
            }
        }
        return null;
    }

    /** Builds one line per row index, in the order the rows come. */
    public void rebuildViews() {
        // Rebuilds from scratch: views and all lookup maps are dropped first, so no old view goes
        // on receiving updates.
        removeAllViews();
        displayRows.clear();
        valueViews.clear();
        labelViews.clear();
        primaryViews.clear();
        secondaryViews.clear();
        retainedViews.clear();
        HashMap<Integer, LinearLayout> lines = new HashMap<Integer, LinearLayout>();
        synchronized (rows) {
            for (Object o : rows) {
                FieldRow r = (FieldRow) o;
                LinearLayout line = lines.get(r.index);
                if (line == null) {
                    line = new LinearLayout(getContext());
                    line.setOrientation(HORIZONTAL);
                    line.setGravity(Gravity.CENTER_VERTICAL);
                    line.setPadding(dp(leftMargin), dp(2), dp(rightMargin), dp(2));
                    // The minimum height is 22dp in compact mode and 28dp otherwise.
                    line.setMinimumHeight(dp(compactMode ? 22 : 28));
                    TextView label = text(Gravity.START | Gravity.CENTER_VERTICAL);
                    // The label and each value have zero width and equal weight, so a line with
                    // one value splits in half and a line with two values splits in thirds.
                    line.addView(label, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                    labelViews.put(r.index, label);
                    lines.put(r.index, line);
                    addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
                    displayRows.add(line);
                    retainedViews.add(line);
                }
                // A string id takes precedence over label text. A later row with the same index
                // and its own label replaces the earlier label.
                if (r.labelId != 0) {
                    labelViews.get(r.index).setText(UiUtil.getString(r.labelId));
                } else if (r.labelText != null) {
                    labelViews.get(r.index).setText(r.labelText);
                }
                TextView value = text(Gravity.END | Gravity.CENTER_VERTICAL);
                // Emphasized values are 1.2 times the base pixel size. For example, 39px becomes
                // 46.8px.
                if (r.emphasized) value.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize * 1.2f);
                line.addView(value, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                // Records only the first value view of each index.
                if (!valueViews.containsKey(r.index)) valueViews.put(r.index, value);
                // Rows whose field is None get a view but enter no field map, so no update can
                // reach them.
                if (r.field != QuoteField.None) {
                    if (r.secondary && primaryViews.containsKey(r.field)) secondaryViews.put(r.field, value);
                    else if (r.secondary || r.alternate && primaryViews.containsKey(r.field)) secondaryViews.put(r.field, value);
                    else primaryViews.put(r.field, value);
                    // A field with no primary yet also takes this view as its primary, so
                    // valueView(field, true) finds every field that has a view.
                    if (!primaryViews.containsKey(r.field)) primaryViews.put(r.field, value);
                }
            }
        }
        // Counts lines, not rows.
        itemCount = displayRows.size();
        View[] slots = new View[5];
        // Copies at most five lines; with two lines, slots 2 to 4 stay null.
        for (int i = 0; i < 5 && i < displayRows.size(); i++) slots[i] = (View) displayRows.get(i);
        firstView = slots[0];
        secondView = slots[1];
        thirdView = slots[2];
        fourthView = slots[3];
        fifthView = slots[4];
        // Only the labels get their colour here. Values stay blank until a refresh or an update
        // arrives, which refreshRows triggers at once.
        applyLabelStyle();
    }

    public final TextView text(int gravity) {
        TextView tv = new TextView(getContext());
        tv.setGravity(gravity);
        tv.setSingleLine(true);
        tv.setEllipsize(TextUtils.TruncateAt.END);
        tv.setIncludeFontPadding(false);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        return tv;
    }

    public final void applyLabelStyle() {
        for (TextView label : labelViews.values()) {
            label.setTextColor(UiUtil.getColor(textColorKey));
        }
    }

    /**
     * rebuildRows and buildRows only rebuild the views and write no values.
     */
    public void rebuildRows() {
        rebuildViews();
    }

    public void buildRows() {
        rebuildViews();
    }

    public void refreshRows() {
        rebuildViews();
        // Rebuilds first so the refresh chain writes into the new views.
        refreshViews();
    }

    public void resetRows() {
        synchronized (rows) {
            // Clearing under the lock keeps a concurrent findRow from iterating a half-cleared
            // list. The rebuild then leaves no lines, an itemCount of 0 and null view slots.
            rows.clear();
        }
        rebuildViews();
    }

    /** Blanks every value. */
    public void resetValues() {
        // Blanks only views held in the field maps; labels and None rows keep their text.
        for (TextView tv : primaryViews.values()) tv.setText("");
        for (TextView tv : secondaryViews.values()) tv.setText("");
    }

    // ---- values ----

    public final TextView valueView(QuoteField field, boolean primary) {
        TextView tv = primary ? primaryViews.get(field) : secondaryViews.get(field);
        // A missing secondary view falls back to the primary one. The result is null only when the
        // field has no view at all.
        return tv != null ? tv : primaryViews.get(field);
    }

    /**
     * Shows a field's text, coloured by style from value; flash marks a change. Quote updates come
     * on the stream's thread: the view is changed on the UI thread.
     */
    public void setValue(QuoteField field, boolean primary, String text, TextStyle style, Object value, boolean flash) {
        final TextView tv = valueView(field, primary);
        // Updates for fields this table does not show are dropped.
        if (tv == null) return;
        Runnable show = () -> {
            tv.setText(text == null ? "" : text);
            if (style != null && style != TextStyle.None) {
                // Colouring is skipped for a null or None style. A flash is requested only when
                // both flash and autoRefresh are true.
                PriceColorizer.colorizeView(tv, style, value, flash && autoRefresh);
            }
        };
        // On the main thread the change happens at once; from any other thread it is posted and
        // runs later, in post order.
        if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
            show.run();
        } else {
            new android.os.Handler(android.os.Looper.getMainLooper()).post(show);
        }
    }

    public void setPlainValue(QuoteField field, boolean primary, String text, TextStyle style, Object value, boolean flash) {
        setValue(field, primary, text, style, value, flash);
    }

    /**
     * This method, setPrimaryStyledValue and updateField write the primary view. The secondary
     * variants write the secondary view, falling back to the primary one.
     */
    public void setStyledValue(QuoteField field, String text, TextStyle style, Double value, boolean flash) {
        setValue(field, true, text, style, value, flash);
    }

    public void setPrimaryStyledValue(QuoteField field, String text, TextStyle style, Double value, boolean flash) {
        setValue(field, true, text, style, value, flash);
    }

    public void setSecondaryStyledValue(QuoteField field, String text, TextStyle style, Double value, boolean flash) {
        setValue(field, false, text, style, value, flash);
    }

    public void updateField(QuoteField field, String text, TextStyle style, Number value, boolean flash) {
        setValue(field, true, text, style, value, flash);
    }

    public void updateAlternateField(QuoteField field, String text, TextStyle style, Number value, boolean flash) {
        setValue(field, false, text, style, value, flash);
    }

    /** The label of field's line. */
    public void setLabel(QuoteField field, String text) {
        // Uses the first row with this field, so its line's label changes even when that row is
        // the second value of the line.
        FieldRow r = findRow(field);
        if (r == null) return;
        TextView label = labelViews.get(r.index);
        if (label != null) label.setText(text == null ? "" : text);
    }

    public void resetView(View v) {
        if (v == null) return;
        // A resource id of 0 removes the background.
        v.setBackgroundResource(0);
        // setOnClickListener also makes the view clickable, so setClickable(false) must come after
        // it.
        v.setOnClickListener(null);
        v.setClickable(false);
    }

    public void resetView(TextView v) {
        if (v == null) return;
        v.setText("");
        // The cast selects the View overload instead of calling this one again.
        resetView((View) v);
    }

    public static void hideView(View v) {
        // GONE, unlike INVISIBLE, also frees the view's space in the layout.
        if (v != null) v.setVisibility(View.GONE);
    }

    /** Background drawable of a clickable cell for the theme key. */
    public int getBackgroundResource(int key) {
        // Key 0 returns 0, which setBackgroundResource treats as no background.
        return key == 0 ? 0 : UiUtil.getDrawableRes(key);
    }

    // ---- refresh hooks (a subclass overrides the one it uses) ----

    public void refreshViews() {
        // The chain runs refreshViews, refreshValues, refreshAllFields, then onDataRefresh. An
        // override of one link that does not call super skips the rest, including the clearing of
        // refreshPending.
        refreshValues();
    }

    public void refreshValues() {
        refreshAllFields();
    }

    public void refreshAllFields() {
        onDataRefresh();
    }

    public void onDataRefresh() {
        refreshPending = false;
    }

    public void onDataLoaded() {
        // Loaded data is drawn through the refresh chain. onLoadStarted first blanks the values,
        // so old data is not shown while loading.
        refreshViews();
    }

    public void onLoadStarted() {
        resetValues();
    }

    public void onFieldChanged(QuoteField field) {
        // Forwards to onFieldUpdated, which does nothing unless a subclass overrides it.
        onFieldUpdated(field);
    }

    public void onFieldUpdated(QuoteField field) {
    }

    /** The language changed: labels are read again. */
    public void onBindContext(Language lang) {
        language = lang;
        synchronized (rows) {
            for (Object o : rows) {
                FieldRow r = (FieldRow) o;
                TextView label = labelViews.get(r.index);
                // Reloads only labels given by string id; labels given as text keep their text.
                if (label != null && r.labelId != 0) label.setText(UiUtil.getString(r.labelId));
            }
        }
    }

    /** The theme changed: labels take the caption colour again and the values are redrawn. */
    public void updateColorTheme(app.data2.ColorTheme theme) {
        // Labels are recoloured directly, and values by rerunning the refresh chain.
        applyLabelStyle();
        refreshViews();
    }

    /** The language changed (onBindContext). */
    public void updateLanguage(Language lang) {
        onBindContext(lang);
    }

    /** updateColorTheme under the name the detail screens call. */
    public void onLanguageChanged(app.data2.ColorTheme theme) {
        updateColorTheme(theme);
    }

    /** updateLanguage under the name the detail screens call. */
    public void onSettingsChanged(Language lang) {
        updateLanguage(lang);
    }
}
