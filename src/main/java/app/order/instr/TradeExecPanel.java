/*
 * Displays one trade execution of an Order as a row of cells. The constructor fixes six column
 * fields, createCell keeps in rowViews the TextViews it will update, and bindModel subscribes the
 * row to the Order for those columns. Later change notifications and refreshAll both go through
 * updateColumn, which formats the model value and writes it to the matching cell. refreshAll uses
 * an empty Order when nothing is bound.
 */
package app.order.instr;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.table.BaseRowView;
import app.table.RowContext;
import app.lang.Language;
import app.model.Order;
import app.options.PanelViews;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.ValueFormatter;
import app.ui6.DataListener;
import app.ui6.DataSource;

import java.util.ArrayList;

public final class TradeExecPanel extends BaseRowView implements DataListener
{
    public final PanelViews rowViews = new PanelViews(null);
    public final ArrayList columns = new ArrayList();
    public Order boundModel = null;

    public TradeExecPanel(Activity context, ViewGroup parent)
    {
        super(context, parent);

        // Layout style 3 gives a single-line row of height 55; other styles keep the base
        // defaults.
        if (config.layoutStyle == 3)
        {
            rowHeight = 55;
            lineCount = 1;
        }

        // This list is also the field set passed to addListener in bindModel.
        columns.clear();
        columns.add(QuoteField.Price);
        columns.add(QuoteField.ExecQty);
        columns.add(QuoteField.ExecAmt);
        columns.add(QuoteField.ExecTime);
        columns.add(QuoteField.MatchNum);
        columns.add(QuoteField.VoidTradeUser);
    }

    @Override
    public final void finalize()
            throws Throwable
    {
        // Detaches from the bound Order, without a refresh, before the base finalizer runs.
        bindModel(null, false);
        super.finalize();
    }

    @Override
    public final void onSourceAttached(ColorTheme theme)
    {
        super.onSourceAttached(theme);
    }

    @Override
    public final void refreshAll()
    {
        Order model = boundModel;

        if (model == null)
            model = new Order(null);

        // Cleared around the batch and restored after it; an exception from updateColumn would
        // leave it false.
        notifyEnabled = false;
        for (QuoteField field : (ArrayList<QuoteField>)columns)
            updateColumn(field, model);
        notifyEnabled = true;
    }

    @Override
    public final void applyLanguage(Language lang)
    {
    }

    @Override
    public final View createCell(int index, RowContext data)
    {
        View view = super.createCell(index, data);
        // Cells are matched by QuoteField ordinal, so these numbers follow the enum's declaration
        // order; a cell whose ordinal has no case is returned but not kept, and updateColumn then
        // has nothing to write to.
        switch (data.field.ordinal())
        {
        case 852:
            rowViews.compositeCtrl = (TextView)view;
            break;
        case 510:
            rowViews.menuView = (TextView)view;
            break;
        case 512:
            rowViews.panelView = (TextView)view;
            break;
        case 513:
            rowViews.loginView = (TextView)view;
            break;
        case 511:
            rowViews.boxView = (TextView)view;
            ((TextView)rowViews.boxView).setMaxLines(2);
            ((TextView)rowViews.boxView).setSingleLine(false);
            ((TextView)rowViews.boxView).setEllipsize(TextUtils.TruncateAt.END);
            break;
        case 186:
            rowViews.selectMenuLabel = (TextView)view;
            break;
        default:
            break;
        }
        return view;
    }

    @Override
    public final void onDataChanged(DataSource source, QuoteField field)
    {
        // Notifications from any source that is not an Order are ignored.
        if ((source instanceof Order))
            updateColumn(field, (Order)source);
    }

    public final void bindModel(Order model, boolean forcedUpdate)
    {
        // The old model is always unsubscribed first, so rebinding the same Order re-adds it once,
        // and binding null just detaches.
        Order oldModel = boundModel;
        if (oldModel != null)
        {
            oldModel.removeListener(this);
            boundModel = null;
        }
        if (model != null)
        {
            boundModel = model;
            model.addListener(this, columns);
        }
        if (forcedUpdate)
            refresh();
    }

    public final void updateColumn(QuoteField field, Order model)
    {
        String s;
        // Does nothing for a null model or the None field.
        if (model == null || field == QuoteField.None)
            return;

        switch (field.ordinal())
        {
        case 186:
            setCellText(rowViews.selectMenuLabel, ValueFormatter.format(FormatType.FormatExecPrice, model.price));
            return;
        case 852:
            // This field writes both compositeCtrl and loginView, while 513 refreshes loginView
            // alone.
            setStyledText((TextView)rowViews.compositeCtrl, model.matchNumber, TextStyle.StyleVal);
            setStyledText((TextView)rowViews.loginView, model.voidTradeUser, TextStyle.StyleVal);
            return;
        case 510:
            setCellText((TextView)rowViews.menuView, ValueFormatter.format(FormatType.ExecQty, model.execQty));
            return;
        case 513:
            setStyledText((TextView)rowViews.loginView, model.voidTradeUser, TextStyle.StyleVal);
            return;
        case 512:
            setCellText((TextView)rowViews.panelView, ValueFormatter.format(FormatType.FormatExecAmount, model.execAmount));
            return;
        case 511:
            s = ValueFormatter.formatTime(FormatType.FormatExecTime, model.execTime);
            setCellText((TextView)rowViews.boxView, s);
            return;
        default:
            return;
        }
    }

}
