/*
 * Shows one entitlement as ten labelled rows and keeps them current while the entitlement reports
 * field changes. setDataContext detaches from the previous entitlement and replaces the rows from
 * getPairs. It then rebuilds the rows, visible fields and views, registers for the visible fields
 * and binds all of them through refreshValues. Last, it schedules the description's value view to
 * be selected one second later. bindField converts each field to text and a style, always with a
 * null flag, and passes them to the base class updater chosen by the field's row.
 */
package com.taltelin.mobilecore.workspace.trade.rightsubscription;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import app.text.UiUtil;
import app.text.FormatType;
import app.text.ValueFormatter;
import app.text.TextStyle;

import java.util.ArrayList;
import java.util.Locale;

import app.res.StringIds;

import app.ui6.DataSource;

import app.entitlement.Entitlement;

import app.data2.QuoteField;

import app.ui.tasks.BaseQuoteView;
import app.ui.tasks.FieldRow;

/**
 * View to show single entitlement details in various elements (labels, text views, etc).
 */
public class RightSubscriptionDetailsDataView extends BaseQuoteView {

    public final ArrayList<QuoteField> visibleFields = new ArrayList<>();

    /**
     * Class constructor
     */
    public RightSubscriptionDetailsDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
        layoutStyle = 5;
    }

    /**
     * The entitlement being shown and listened to, or null when none is attached. In that case
     * refreshValues binds from an entitlement built with null arguments.
     */
    public Entitlement dataContext = null;

    /** False while all fields are being refreshed, so that no highlight is shown. */
    public boolean refreshDone = false;

    /**
     * Clears old data and shows in view.
     *
     * @param entitlement entitlement data to show. Set null to just clear old data and monitoring.
     */
    public void setDataContext(Entitlement entitlement) {
        // Stops listening to the previous entitlement before anything is rebuilt.
        if (dataContext != null) {
            dataContext.removeListener(this);
            dataContext = null;
        }

        ArrayList<FieldRow> fieldPairs = getPairs();

        synchronized (rows) {
            rows.clear();
            if (fieldPairs != null && fieldPairs.size() > 0) {
                rows.addAll(fieldPairs);
            }
        }

        // ALWAYS Call these
        super.rebuildRows();
        // updateVisibleFields must see the new rows, and addListener below receives its result, so
        // these steps cannot be reordered.
        updateVisibleFields();
        rebuildViews();

        if (entitlement != null) {
            dataContext = entitlement;
            entitlement.addListener(this, visibleFields);
        }

        // Called even for null, so no previous entitlement's text remains on screen.
        refreshValues();

        // Selects the description's value view through the handler
        FieldRow pair = findRow(QuoteField.Description);
        // Skipped when there is no Description row. Its value view is looked up under pair.index +
        // 1 in valueViews, and nothing happens if that key is absent.
        if (pair != null) {
            TextView titleView = valueViews.containsKey(pair.index + 1) ? (TextView) valueViews.get(pair.index + 1) : null;
            if (titleView != null) {
                // UiUtil.post runs the outer task through handler, which then waits 1000 ms before
                // calling setSelected(true), well after refreshValues has set the text. On
                // Android, a TextView ellipsized as a marquee scrolls only while it is selected.
                UiUtil.post(() -> handler.postDelayed(() -> titleView.setSelected(true), 1000), handler);
            }
        }
    }

    /**
     * Specifies the pairs to show.
     */
    private ArrayList<FieldRow> getPairs() {
        ArrayList<FieldRow> ret = new ArrayList<FieldRow>();
        // level counts 0 to 9 across the ten rows. Only the Description row uses the constructor
        // with the extra int argument 4.
        int level = 0;

        ret.add(new FieldRow(StringIds.LBL_FROM, QuoteField.DateFrom, level, false));
        ret.add(new FieldRow(StringIds.LBL_TO, QuoteField.DateTo, level + 1, false));
        ret.add(new FieldRow(StringIds.LBL_ENTITLEMENT_ID_S, QuoteField.EntID, level + 2, false));
        ret.add(new FieldRow(StringIds.LBL_DESCRIPTION, QuoteField.Description, level + 3, 4, false));
        ret.add(new FieldRow(StringIds.LBL_MARKET, QuoteField.Exchange, level + 4, false));
        ret.add(new FieldRow(StringIds.LBL_STOCK, QuoteField.Symbol, level + 5, false));
        ret.add(new FieldRow(StringIds.LBL_SUB_RATE, QuoteField.Rate, level + 6, false));
        ret.add(new FieldRow(StringIds.LBL_SUB_PRICE, QuoteField.Price, level + 7, false));
        ret.add(new FieldRow(StringIds.LBL_EXERCISABLE_QTY, QuoteField.ExercisableQty, level + 8, false));
        ret.add(new FieldRow(StringIds.LBL_EXERCISED_QTY, QuoteField.ExercisedQty, level + 9, false));

        return ret;
    }

    /**
     * Triggers UI update for the changed field of an entitlement.
     */
    @Override
    public final void onFieldChanged(DataSource source, QuoteField quoteField) {
        // Ignores changes from sources that are not an Entitlement.
        if (source instanceof Entitlement) {
            bindField(quoteField, (Entitlement) source);
        }
    }

    /**
     * Updates UI for all fields shown.
     */
    @Override
    public final void refreshValues() {
        Entitlement entitlement = dataContext;

        if (entitlement == null) {
            entitlement = new Entitlement(null, null);
        }

        // The full refresh runs with refreshDone false, so none of these bindings highlight. It
        // becomes true only after the loop.
        refreshDone = false;
        final ArrayList<QuoteField> fields = this.visibleFields;

        // Ten bindField calls with the rows from getPairs, one per distinct field.
        for (QuoteField field : fields) {
            bindField(field, entitlement);
        }
        refreshDone = true;
    }

    /**
     * Rebuilds visibleFields from rows in row order, skipping None and fields already present. It
     * reads rows, so it must run after rows are replaced.
     */
    public final void updateVisibleFields() {
        synchronized (visibleFields) {
            visibleFields.clear();
            if (rows.size() > 0) {
                for (FieldRow pair : (ArrayList<FieldRow>) rows) {
                    if (pair.field != QuoteField.None && !visibleFields.contains(pair.field)) {
                        visibleFields.add(pair.field);
                    }
                }
            }
        }
    }

    /**
     * Updates views that show the given field using data from the given entitlement.
     */
    public final void bindField(QuoteField quoteField, Entitlement entitlement) {
        if (entitlement == null || quoteField == QuoteField.None) {
            return;
        }
        // Fields without a case below stay blank with StyleDef.
        String value = "";
        TextStyle style = TextStyle.StyleDef;
        TextStyle valueStyle = TextStyle.StyleVal;

        boolean highlight = false;

        switch (quoteField) {
            //<editor-fold defaultstate="collapsed" desc="Layout fields">
            //<editor-fold defaultstate="collapsed" desc="From">
            case DateFrom:
                value = ValueFormatter.formatDate(FormatType.Date, entitlement.dateFrom);
                style = valueStyle;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="To">
            case DateTo:
                value = ValueFormatter.formatDate(FormatType.Date, entitlement.dateTo);
                style = valueStyle;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Entitlement ID/s">
            case EntID:
                // All entitlement IDs are combined into one string by formatList.
                value = ValueFormatter.formatList(entitlement.entitlementIds);
                style = valueStyle;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Description">
            case Description:
                // Description and symbol are shown as stored, without a formatter.
                value = entitlement.description;
                style = valueStyle;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Exchange">
            case Exchange:
                value = ValueFormatter.formatExchange(entitlement.exchange, true);
                style = valueStyle;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Symbol">
            case Symbol:
                value = entitlement.symbol;
                style = valueStyle;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Rate">
            case Rate:
                // Both parts are always formatted, but the ratio text is built only when hasRate
                // is set, otherwise value stays empty. For example, parts formatted as 1 and 5
                // give 1:5, using a fixed Locale.US.
                String numerator = ValueFormatter.format(FormatType.FormatSubRatio, entitlement.rateNumerator);
                String denominator = ValueFormatter.format(FormatType.FormatSubRatio, entitlement.rateDenominator);
                if (entitlement.hasRate) {
                    value = String.format(Locale.US, "%s:%s", numerator, denominator);
                }
                style = valueStyle;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Price">
            case Price:
                // The subscription price uses the Nominal format type.
                value = ValueFormatter.format(FormatType.Nominal, entitlement.price);
                style = valueStyle;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Exercisable quantity">
            case ExercisableQty:
                value = ValueFormatter.format(FormatType.FormatQty, entitlement.exercisableQty);
                style = valueStyle;
                break;
            //</editor-fold>

            //<editor-fold defaultstate="collapsed" desc="Exercised quantity">
            case ExercisedQty:
                value = ValueFormatter.format(FormatType.FormatQty, entitlement.exercisedQty);
                style = valueStyle;
                break;
            //</editor-fold>
            //</editor-fold>
            default:
                break;
        }

        // Entitlement fields carry no flag, so both updaters receive null. A field without a row
        // is formatted but not displayed.
        FieldRow pair = findRow(quoteField);

        if (pair != null) {
            highlight = pair.highlightable && refreshDone;

            if (pair.alternate) {
                updateAlternateField(quoteField, value, style,
                        null, highlight);
            } else {
                updateField(quoteField, value, style,
                        null, highlight);
            }
        }
    }

}
