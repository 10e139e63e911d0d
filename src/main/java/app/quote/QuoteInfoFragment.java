/*
 * Shows a fixed list of quote fields as label and value rows and keeps the value text in step with
 * one quote. Once the view is inflated, buildRows makes one row per field and records its two
 * TextViews in maps keyed by field, then bindAll fills the values from the current quote.
 * onItemChanged moves the field listener from the old quote to the new one, and onFieldChanged
 * posts a one-row refresh to the UI thread. onDestroyView empties both maps, so binding calls that
 * arrive before the rows exist or after teardown find nothing to update.
 */
package app.quote;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui6.DataSource;

/**
 * First page of the TC quote screen: the quote's trading figures (nominal, previous close, open,
 * high, low, volume, turnover, bid, ask, lot size), one labelled row each, kept up to date from
 * the quote's field changes. The status line over the rows belongs to the underlying quote and
 * is shown by the host when there is one.
 */
public class QuoteInfoFragment extends WorkspaceFragment {
    /** View references; null until the view is created. */
    public static final class Views {
        public TextView statusView;
        public LinearLayout rowsView;
    }

    public final Views views = new Views();
    /** The host keeps this page across view re-creation. */
    public boolean retained = false;
    public QuoteFragment host = null;
    /** Fields shown, in row order. */
    public final ArrayList<QuoteField> fields = new ArrayList<>();
    /**
     * Filled by buildRows and emptied by onDestroyView; a field with no entry here has no row, so
     * bindField and onFieldChanged skip it.
     */
    public final HashMap<QuoteField, TextView> valueViews = new HashMap<>();
    public final HashMap<QuoteField, TextView> labelViews = new HashMap<>();
    /**
     * The quote being listened to; while it is null every value row shows empty text.
     */
    public Quote2 quote = null;

    public QuoteInfoFragment() {
        resetFields();
    }

    /** The row list in its fixed order. */
    public final void resetFields() {
        // buildRows and onItemChanged copy the list under this same lock, so neither sees it half
        // refilled.
        synchronized (this.fields) {
            this.fields.clear();
            this.fields.add(QuoteField.Nominal);
            this.fields.add(QuoteField.PrevClose);
            this.fields.add(QuoteField.Open);
            this.fields.add(QuoteField.High);
            this.fields.add(QuoteField.Low);
            this.fields.add(QuoteField.Volume);
            this.fields.add(QuoteField.Value);
            this.fields.add(QuoteField.BidPrice);
            this.fields.add(QuoteField.AskPrice);
            this.fields.add(QuoteField.LotSize);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // attachToRoot is false, so the returned root is not added to container here.
        View root = inflater.inflate(LayoutIds.quote_info_view_ctrl, container, false);
        this.views.statusView = (TextView) root.findViewById(ViewIds.lblStatus);
        this.views.rowsView = (LinearLayout) root.findViewById(ViewIds.viewRows);
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // buildRows must run first, because bindAll only visits fields that already have a value
        // view.
        buildRows();
        bindAll();
    }

    @Override
    public void onDestroyView() {
        this.valueViews.clear();
        this.labelViews.clear();
        super.onDestroyView();
    }

    /** One label/value row per field. */
    public final void buildRows() {
        LinearLayout rows = this.views.rowsView;
        // Before onCreateView has found the rows container there is nothing to build into.
        if (rows == null) {
            return;
        }
        // Old rows and map entries are dropped, so a second call rebuilds the rows instead of
        // appending a duplicate set.
        rows.removeAllViews();
        this.valueViews.clear();
        this.labelViews.clear();
        // Six dp of padding on every side of each row, converted to pixels for the current screen
        // density.
        int pad = UiUtil.dpToPx(6);
        ArrayList<QuoteField> list;
        synchronized (this.fields) {
            list = new ArrayList<>(this.fields);
        }
        for (QuoteField field : list) {
            LinearLayout row = new LinearLayout(rows.getContext());
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setPadding(pad, pad, pad, pad);
            TextView label = new TextView(rows.getContext());
            TextView value = new TextView(rows.getContext());
            value.setGravity(android.view.Gravity.END);
            // Zero width with weight 1 for both views splits the row evenly, so the label takes
            // the left half and the right-aligned value the right half.
            row.addView(label, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            row.addView(value, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
            rows.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            this.labelViews.put(field, label);
            this.valueViews.put(field, value);
        }
        applyLabels();
        applyColors();
    }

    /**
     * Any field not named in a case, LotSize included, gets the lot size label.
     */
    private static int labelOf(QuoteField field) {
        switch (field) {
            case Nominal: return StringIds.LBL_NOMINAL;
            case PrevClose: return StringIds.LBL_PREV_CLOSE;
            case Open: return StringIds.LBL_OPEN;
            case High: return StringIds.LBL_HIGH;
            case Low: return StringIds.LBL_LOW;
            case Volume: return StringIds.LBL_VOLUME;
            case Value: return StringIds.LBL_VALUE_PT;
            case BidPrice: return StringIds.LBL_BID;
            case AskPrice: return StringIds.LBL_ASK;
            default: return StringIds.LBL_LOT_SIZE;
        }
    }

    public final void applyLabels() {
        // Only fields that have rows are labelled, so this does nothing before buildRows.
        for (QuoteField field : this.labelViews.keySet()) {
            this.labelViews.get(field).setText(UiUtil.getString(labelOf(field)));
        }
    }

    public final void applyColors() {
        int labelColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
        int valueColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        for (TextView v : this.labelViews.values()) {
            v.setTextColor(labelColor);
        }
        for (TextView v : this.valueViews.values()) {
            v.setTextColor(valueColor);
        }
    }

    // ---- data ------------------------------------------------------------------------------

    /** The host's quote; the page listens to its fields while it has it. */
    @Override
    public void onItemChanged(Object item, boolean active) {
        // An item that is not a Quote2 counts as no quote, which detaches the old listener and
        // blanks the values.
        Quote2 next = item instanceof Quote2 ? (Quote2) item : null;
        // Re-registration happens only when the quote object changes; passing the same quote again
        // still triggers a rebind when active is true.
        if (next != this.quote) {
            if (this.quote != null) {
                this.quote.removeListener(this);
            }
            this.quote = next;
            if (next != null) {
                synchronized (this.fields) {
                    // The listener gets a copy of the field list as it stands now, so later
                    // changes to fields do not alter the list passed here.
                    next.addListener(this, new ArrayList<>(this.fields));
                }
            }
        }
        if (active) {
            // Values are refreshed only while the page is active, and the refresh is posted to run
            // on the UI thread.
            UiUtil.post(this::bindAll);
        }
    }

    @Override
    public void onFieldChanged(DataSource source, QuoteField field) {
        // Events from a quote that is no longer held, or for fields without a row, are ignored.
        if (source == this.quote && this.valueViews.containsKey(field)) {
            UiUtil.post(() -> bindField(field));
        }
    }

    public final void bindAll() {
        // Iterates over a snapshot of the keys, so the map can change while rows are being bound.
        for (QuoteField field : new ArrayList<>(this.valueViews.keySet())) {
            bindField(field);
        }
    }

    public final void bindField(QuoteField field) {
        TextView value = this.valueViews.get(field);
        if (value != null) {
            Quote2 q = this.quote;
            value.setText(q == null ? "" : q.getField(field));
        }
    }

    @Override
    public void onSettingsChanged(Language language) {
        super.onSettingsChanged(language);
        // Re-reads every label string for the rows that exist.
        applyLabels();
    }

    @Override
    public void onLanguageChanged(ColorTheme theme) {
        super.onLanguageChanged(theme);
        // Reapplies the label and value text colours to every row.
        applyColors();
    }
}
