/*
 * Shows one quote's name and fund flow in a cell and keeps them current. bindModel swaps which
 * Quote2 the holder observes and registers it for the symbol, long-name and fund-flow fields.
 * onDataChanged then sends each change to updateValue, which formats the value and hands it to a
 * task run on the UI thread. Following a different quote needs a new bindModel call, and that call
 * unobserves any previous quote before binding the new one.
 */
package app.row;

import android.support.v4.media.session.h_2;
import android.view.View;
import android.widget.TextView;

import app.mapping.ViewBindTask;

import app.res.ColorIds;
import app.res.ViewUpdateTask2;

import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;

import app.ui.base.CellHolder;

import app.ui6.DataSource;

import app.data2.ColorTheme;
import app.data2.QuoteField;

import app.quote.Quote2;

import app.lang.Language;

import java.util.ArrayList;

public final class CellRowHolder extends CellHolder {
    public final RowViews views = new RowViews(0);

    public Quote2 model = null;

    public final ArrayList<QuoteField> items;

    public CellRowHolder(View view) {
        super(view);
        items = new ArrayList<QuoteField>();

        views.background = view.findViewById(app.res.ViewIds.viewBG);
        views.nameLabel = (android.widget.TextView) view.findViewById(app.res.ViewIds.lblName);
        views.ffLabel = (android.widget.TextView) view.findViewById(app.res.ViewIds.lblFF);

        // The background starts with a placeholder drawable, which refreshTheme later replaces
        // with the themed box.
        if (views.background != null) {
            views.background.setBackgroundResource(app.res.DrawableIds.bg_dummy);
            h_2.setCornerRadius(views.background, UiUtil.dpToPx(5));
        }
    }

    public final void bindModel(Quote2 newModel) {
        // Unobserving first stops the previous quote from pushing updates into this reused cell.
        if (model != null) {
            model.unobserveAll(this);
            model = null;
        }

        if (newModel != null) {
            model = newModel;
            // Fields are loaded before observe is called, so the model receives the full list to
            // watch.
            loadFields();
            model.observe(this, items);
        }

        autoFit = false;
        // Every current value is pushed at once instead of waiting for changes; with a null model
        // each call returns straight away.
        synchronized (items) {
            for (QuoteField item : items) {
                updateValue(item, model);
            }
        }
        UiUtil.runOnUiThread(new ViewUpdateTask2(3, this));
    }

    @Override
    public final void onDataChanged(DataSource model, QuoteField field) {
        if (model instanceof Quote2) {
            updateValue(field, (Quote2) model);
        }
    }

    @Override
    public final void refreshTheme(ColorTheme theme) {
        if (views.nameLabel != null) {
            ((TextView) views.nameLabel).setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
        }
        if (views.background != null) {
            views.background.setBackgroundResource(UiUtil.resolveDrawable(ColorIds.IMG_BG_BOX));
        }
    }

    @Override
    public final void refreshLanguage(Language locale) {
    }

    public final void loadFields() {
        synchronized (items) {
            if (items.size() > 0) {
                items.clear();
            }
            items.add(QuoteField.Symbol);
            items.add(QuoteField.LongName);
            items.add(QuoteField.AFEFundFlow);
        }
    }

    public final void updateValue(QuoteField item, Quote2 quotItem) {
        // No task is posted for None or for a missing quote, so those labels are left as they
        // were.
        if (item == QuoteField.None || quotItem == null) {
            return;
        }

        // fields are matched by ordinal: 184 and 188 show the name, 377 the fund flow
        int ordinal = item.ordinal();
        if (ordinal == 184 || ordinal == 188) {
            String val = quotItem.displayName(CellHolder.appSettings.language);
            UiUtil.runOnUiThread(new ViewBindTask(this, val, quotItem, 1));
        } else if (ordinal == 377) {
            final double value = quotItem.fundFlow;
            // Both the formatted text and the raw number are passed to the task.
            final String str = ValueFormatter.format(FormatType.FormatAFEFF, value);
            UiUtil.runOnUiThread(new FundFlowUpdateTask(this, str, value));
        }
    }

    public static final int ZERO;

    static {
        ZERO = 0;
    }
}
