/*
 * Shows one instruction record as a row of table cells and keeps those cells current while the
 * record changes. The constructor fixes the list of fields the row watches, and createView keeps
 * the TextView built for each field in the holder so later writes can reach it. setData moves this
 * row's listener registration from the old record to the new one, and field change callbacks and
 * refresh both end in bindColumn, which formats record values into the held views. bindColumn
 * writes only to views that createView has already stored, so cells must be created before data is
 * bound.
 */
package app.order.instr;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import app.table.BaseRowView;
import app.table.RowContext;

import java.util.ArrayList;

import app.res.StringIds;

import app.ui6.DataListener;
import app.ui6.DataSource;

import app.model.InstrRecord;

import app.data2.QuoteField;

import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;

import fundamental.ColumnViews;

import app.lang.Language;
import app.data2.ColorTheme;

/**
 * Acts as a DataListener so that the record passed to setData can push single field changes
 * straight into this row through onFieldChanged.
 */
public final class InstrRowView extends BaseRowView implements DataListener {

    /**
     * Raw list of QuoteField values. refresh binds the columns in this order, and setData passes
     * the list to addListener so the record knows which fields this row watches.
     */
    public final ArrayList columns;
    /**
     * Slots for the cell views, filled by createView; bindColumn writes to these slots, so a
     * column whose view was never created has no slot set by this class.
     */
    public final ColumnViews holder;
    /**
     * Record this row is registered on, or null; change it only through setData so that the
     * listener registration and this field stay in step.
     */
    public InstrRecord instr;

    /** Constructor */
    public InstrRowView(Activity a, ViewGroup panel) {
        super(a, panel);
        // In layout mode 3 the column width and border mode are overwritten after the base
        // constructor has run.
        if (DisplaySettings.layoutMode == 3) {
            columnWidth = 55;
            borderMode = 1;
        }

        this.columns = new ArrayList();
        this.holder = new ColumnViews();
        this.instr = null;
        columns.clear();
        // refresh binds the columns in this order. Because bindColumn falls through from one case
        // to the next, one entry can rewrite several cells.
        columns.add(QuoteField.InstrType);
        columns.add(QuoteField.Qty);
        columns.add(QuoteField.Price);
        columns.add(QuoteField.Origin);
        columns.add(QuoteField.SubmitTime);
        columns.add(QuoteField.RejectCode);
        columns.add(QuoteField.Description);
        columns.add(QuoteField.InputTime);
        columns.add(QuoteField.RemainQty);
        columns.add(QuoteField.ActionRemark);
        columns.add(QuoteField.Handler);
    }

    /** View of a given column is created, so let's bind them to the member variable for easy access */
    @Override
    public View createView(int colIndex, RowContext w) {
        // The base class builds the cell; this method only records it in the holder slot chosen by
        // the field's ordinal. The casts require the base to return a TextView for each of these
        // fields.
        View ret = super.createView(colIndex, w);
        // the cases are ordinals of QuoteField
        switch (w.field.ordinal()) {
            case 523:
                holder.originView = (TextView) ret;
                break;
            case 516:
                holder.actionView = (TextView) ret;
                break;
            case 527:
                holder.execQtyView = (TextView) ret;
                break;
            case 186:
                holder.priceView = (TextView) ret;
                break;
            // The input time, message, submit time and status cells may wrap to two lines and end
            // with an ellipsis; the other cells keep the settings the base class gave them.
            case 514:
                holder.inputTimeView = (TextView) ret;
                holder.inputTimeView.setMaxLines(2);
                holder.inputTimeView.setSingleLine(false);
                holder.inputTimeView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 525:
                holder.nameView = (TextView) ret;
                break;
            case 509:
                holder.messageView = (TextView) ret;
                holder.messageView.setMaxLines(2);
                holder.messageView.setSingleLine(false);
                holder.messageView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 526:
                holder.noteView = (TextView) ret;
                break;
            case 529:
                holder.submitTimeView = (TextView) ret;
                holder.submitTimeView.setMaxLines(2);
                holder.submitTimeView.setSingleLine(false);
                holder.submitTimeView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            case 517:
                holder.statusView = (TextView) ret;
                holder.statusView.setMaxLines(2);
                holder.statusView.setSingleLine(false);
                holder.statusView.setEllipsize(TextUtils.TruncateAt.END);
                break;
            default:
                break;
        }
        return ret;
    }

    @Override
    public void finalize() throws Throwable {
        // Unregisters this row from its current record, without redrawing, before the base
        // finalizer runs.
        setData(null, false);
        super.finalize();
    }

    @Override
    public void refresh() {
        // With no record attached, the cells are bound from a new InstrRecord(null) rather than
        // keeping text from an earlier record.
        InstrRecord r = (instr != null ? instr : new InstrRecord(null));
        // autoRedraw stays false while every column is bound and is set back to true afterwards.
        // Because of the fall-through in bindColumn, many cells are written more than once in this
        // loop.
        autoRedraw = false;
        for (Object col1 : columns)
            bindColumn((QuoteField) col1, r);
        autoRedraw = true;
    }

    @Override
    public void onLanguageChanged(Language newLanguate) {}

    @Override
    public void onFieldChanged(DataSource source, QuoteField qtyField) {
        // Changes from any source that is not an InstrRecord are ignored.
        if (source instanceof InstrRecord)
            bindColumn(qtyField, (InstrRecord) source);
    }

    @Override
    public void onSourceAttached(ColorTheme pColors) {
        super.onSourceAttached(pColors);
    }

    /**
     * The old record is always detached first, so the row never listens to two records at once.
     * Passing null only detaches, and passing the current record registers it again. redraw runs
     * only when refresh is true.
     */
    public void setData(InstrRecord instr, boolean refresh) {
        if (this.instr != null) {
            this.instr.removeListener(this);
            this.instr = null;
        }
        if (instr != null) {
            this.instr = instr;
            instr.addListener(this, columns);
        }
        if (refresh)
            redraw();
    }

    /** rebind a column when the data of the group is re-linked, or has any field changed */
    public void bindColumn(QuoteField qtyField, InstrRecord rec) {
        // A null record or QuoteField.None binds nothing.
        if ((rec == null) || (qtyField == QuoteField.None)) return;
        String s;
        // the cases are ordinals of QuoteField; each column also refreshes the ones after it
        switch (qtyField.ordinal()) {
            // Example: binding the field whose ordinal is 525 sets the name, message, input time,
            // note and status cells, then stops at the break after the status block; the price and
            // action cells are left as they were. Starting at the origin case writes seven cells.
            case 523:
                setCellText(holder.originView, ValueFormatter.formatCode(FormatType.Origin, rec.origin));
                // fall through
            case 529:
                setCellText(holder.submitTimeView, ValueFormatter.formatTime(FormatType.InstrTime, rec.submitTime));
                // fall through
            case 525:
                setCellText(holder.nameView, rec.name);
                // fall through
            case 509:
                // The message is always read in English, and onLanguageChanged does nothing, so a
                // language switch does not rebind it here.
                setCellText(holder.messageView, rec.message.getText(Language.English));
                // fall through
            case 514:
                setCellText(holder.inputTimeView, ValueFormatter.formatTime(FormatType.InstrTime, rec.inputTime));
                // fall through
            case 526:
                setStyledText(holder.noteView, rec.note, TextStyle.StyleVal);
                // fall through
            case 505:
            case 517: {
                String s1;
                // A positive failQty takes precedence over statusType. The status becomes the
                // from-server delete label followed by a bracket holding the partial cancel label,
                // the formatted failQty and the fail label; for failQty 3 the bracket reads
                // "[<partial cancel> (3 <fail>)]".
                if (rec.failQty > 0L)
                    s1 = UiUtil.getString(StringIds.LBL_INSTRTYPE_DEL_FROM_SVR) + " ["
                            + UiUtil.getString(StringIds.LBL_INSTRTYPE_PARTIAL_CANCEL) + " ("
                            + ValueFormatter.format(FormatType.FormatQty, rec.failQty) + " "
                            + UiUtil.getString(StringIds.LBL_INSTRTYPE_FAIL) + ")]";
                else {
                    // With no failed quantity, the status label comes from embI; a type that has
                    // no label gives an empty cell.
                    int str = embI(rec.statusType);
                    s1 = (str != Integer.MIN_VALUE ? UiUtil.getString(str) : "");
                }
                setStyledText(holder.statusView, s1, TextStyle.StyleVal);
            }
            break;
            case 527:
                // An execQty of zero or less leaves the cell blank.
                String execQtyString = (rec.execQty > 0L ? ValueFormatter.format(FormatType.ExecQty, Long.valueOf(rec.execQty)) : "");
                setCellText(holder.execQtyView, execQtyString);
                // The price cell is then recomputed by a recursive call, because whether a price
                // is shown depends on execQty.
                bindColumn(QuoteField.Price, rec);
                break;
            case 186:
            case 516:
                // These checks use the raw actionType values 4 and 1, before the IntEnums.ordinal
                // mapping below. A negative execQty also blanks the price. When the price is
                // shown, a non-empty priceText is preferred over the numeric price.
                if ((rec.actionType != 4) && (rec.actionType != 1) && (rec.execQty >= 0L)) {
                    if (UiUtil.isEmpty(rec.priceText)) {
                        s = ValueFormatter.format(FormatType.TablePrice, Double.valueOf(rec.price));
                    } else {
                        s = ValueFormatter.formatPrice(rec.priceText, (short) 1);
                    }
                } else {
                    s = "";
                }
                setStyledText(holder.priceView, s, TextStyle.StyleVal);
                int aqs;
                // Gives the same ordinal-to-label mapping as embI. Pairs of ordinals share a label
                // (9 and 10, 12 and 23, 30 and 34), and any ordinal not listed gives MIN_VALUE,
                // which becomes an empty action cell.
                switch (IntEnums.ordinal(rec.actionType)) {
                    case 1:
                        aqs = StringIds.LBL_INSTRTYPE_NEW;
                        break;
                    case 2:
                        aqs = StringIds.LBL_INSTRTYPE_NEW_SPECIAL;
                        break;
                    case 3:
                        aqs = StringIds.LBL_INSTRTYPE_CANCEL;
                        break;
                    case 4:
                        aqs = StringIds.LBL_INSTRTYPE_CHANGE;
                        break;
                    case 5:
                        aqs = StringIds.LBL_INSTRTYPE_AMEND_PT;
                        break;
                    case 6:
                        aqs = StringIds.LBL_INSTRTYPE_AMEND_ACCT;
                        break;
                    case 7:
                        aqs = StringIds.LBL_INSTRTYPE_NEW_INACT;
                        break;
                    case 8:
                        aqs = StringIds.LBL_INSTRTYPE_NEW_TIME_TRIGGER;
                        break;
                    case 9:
                    case 10:
                        aqs = StringIds.LBL_INSTRTYPE_NEW_STOP;
                        break;
                    case 11:
                        aqs = StringIds.LBL_INSTRTYPE_ACTIVATE;
                        break;
                    case 12:
                    case 23:
                        aqs = StringIds.LBL_INSTRTYPE_IN_MKT;
                        break;
                    case 13:
                        aqs = StringIds.LBL_INSTRTYPE_INACTIVATE;
                        break;
                    case 14:
                        aqs = StringIds.LBL_INSTRTYPE_DELETE;
                        break;
                    case 15:
                        aqs = StringIds.LBL_INSTRTYPE_TRANSFERED;
                        break;
                    case 16:
                        aqs = StringIds.LBL_INSTRTYPE_AO_CANCEL;
                        break;
                    case 17:
                        aqs = StringIds.LBL_INSTRTYPE_AO_TO_LIMIT;
                        break;
                    case 18:
                        aqs = StringIds.LBL_INSTRTYPE_IGNORE_SUB;
                        break;
                    case 19:
                        aqs = StringIds.LBL_INSTRTYPE_SYS_MODIFIED;
                        break;
                    case 20:
                        aqs = StringIds.LBL_INSTRTYPE_SYS_DELETED;
                        break;
                    case 21:
                        aqs = StringIds.LBL_INSTRTYPE_DEL_BY_RECOVER;
                        break;
                    case 22:
                        aqs = StringIds.LBL_INSTRTYPE_TRADED;
                        break;
                    case 24:
                        aqs = StringIds.LBL_INSTRTYPE_MODIFIED;
                        break;
                    case 25:
                        aqs = StringIds.LBL_INSTRTYPE_DEL_FROM_MKT;
                        break;
                    case 26:
                        aqs = StringIds.LBL_INSTRTYPE_DEL_FROM_SVR;
                        break;
                    case 27:
                        aqs = StringIds.LBL_INSTRTYPE_MKT_DELETE;
                        break;
                    case 28:
                        aqs = StringIds.LBL_INSTRTYPE_STOP_IN_MKT;
                        break;
                    case 29:
                        aqs = StringIds.LBL_INSTRTYPE_STOP_IN_SVR;
                        break;
                    case 30:
                    case 34:
                        aqs = StringIds.LBL_INSTRTYPE_FAIL;
                        break;
                    case 31:
                        aqs = StringIds.LBL_INSTRTYPE_FAIL_NEW;
                        break;
                    case 32:
                        aqs = StringIds.LBL_INSTRTYPE_FAIL_MODIFY;
                        break;
                    case 33:
                        aqs = StringIds.LBL_INSTRTYPE_FAIL_DELETE;
                        break;
                    default:
                        aqs = Integer.MIN_VALUE;
                        break;
                }
                s = (aqs != Integer.MIN_VALUE ? UiUtil.getString(aqs) : "");
                setStyledText(holder.actionView, s, TextStyle.StyleVal);
                break;
            default:
                break;
        }
    }

    /** Maps an instruction type to its label string id, or Integer.MIN_VALUE when it has none */
    private int embI(int type) {
        // The raw type is first converted by IntEnums.ordinal and only then matched, so callers
        // pass the stored value and not an ordinal. An ordinal of 0 falls to the default.
        switch (IntEnums.ordinal(type)) {
            case 1:
                return StringIds.LBL_INSTRTYPE_NEW;
            case 2:
                return StringIds.LBL_INSTRTYPE_NEW_SPECIAL;
            case 3:
                return StringIds.LBL_INSTRTYPE_CANCEL;
            case 4:
                return StringIds.LBL_INSTRTYPE_CHANGE;
            case 5:
                return StringIds.LBL_INSTRTYPE_AMEND_PT;
            case 6:
                return StringIds.LBL_INSTRTYPE_AMEND_ACCT;
            case 7:
                return StringIds.LBL_INSTRTYPE_NEW_INACT;
            case 8:
                return StringIds.LBL_INSTRTYPE_NEW_TIME_TRIGGER;
            case 9:
            case 10:
                return StringIds.LBL_INSTRTYPE_NEW_STOP;
            case 11:
                return StringIds.LBL_INSTRTYPE_ACTIVATE;
            case 12:
            case 23:
                return StringIds.LBL_INSTRTYPE_IN_MKT;
            case 13:
                return StringIds.LBL_INSTRTYPE_INACTIVATE;
            case 14:
                return StringIds.LBL_INSTRTYPE_DELETE;
            case 15:
                return StringIds.LBL_INSTRTYPE_TRANSFERED;
            case 16:
                return StringIds.LBL_INSTRTYPE_AO_CANCEL;
            case 17:
                return StringIds.LBL_INSTRTYPE_AO_TO_LIMIT;
            case 18:
                return StringIds.LBL_INSTRTYPE_IGNORE_SUB;
            case 19:
                return StringIds.LBL_INSTRTYPE_SYS_MODIFIED;
            case 20:
                return StringIds.LBL_INSTRTYPE_SYS_DELETED;
            case 21:
                return StringIds.LBL_INSTRTYPE_DEL_BY_RECOVER;
            case 22:
                return StringIds.LBL_INSTRTYPE_TRADED;
            case 24:
                return StringIds.LBL_INSTRTYPE_MODIFIED;
            case 25:
                return StringIds.LBL_INSTRTYPE_DEL_FROM_MKT;
            case 26:
                return StringIds.LBL_INSTRTYPE_DEL_FROM_SVR;
            case 27:
                return StringIds.LBL_INSTRTYPE_MKT_DELETE;
            case 28:
                return StringIds.LBL_INSTRTYPE_STOP_IN_MKT;
            case 29:
                return StringIds.LBL_INSTRTYPE_STOP_IN_SVR;
            case 30:
            case 34:
                return StringIds.LBL_INSTRTYPE_FAIL;
            case 31:
                return StringIds.LBL_INSTRTYPE_FAIL_NEW;
            case 32:
                return StringIds.LBL_INSTRTYPE_FAIL_MODIFY;
            case 33:
                return StringIds.LBL_INSTRTYPE_FAIL_DELETE;
            default:
                return Integer.MIN_VALUE;
        }
    }
}
