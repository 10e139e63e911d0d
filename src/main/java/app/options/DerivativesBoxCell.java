/*
 * Shows one Quote in a grid box: name, price, net change and percent change. bind detaches from
 * any previous Quote, registers for the fields listed by resetFields and paints each field once
 * through updateField. Later changes reach the same updateField through onDataChanged. resetFields
 * and bind's paint loop both hold the fieldList lock.
 */
package app.options;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.model2.QuoteRow;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask;
import app.ui.base.CellHolder;
import app.ui.base.TextUpdateTask;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui6.DataSource;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.quote.Quote;
import app.lang.Language;

public final class DerivativesBoxCell extends CellHolder
{
    /**
     * Filled from the item view by id in the constructor; only background is null-checked before
     * use in this class.
     */
    public final CellViews views;
    public final ArrayList<QuoteField> fieldList;

    public Quote quote;
    public QuoteRow quoteEntry;
    public static final int DEFAULT_INDEX = 0x0;

    public DerivativesBoxCell(final View itemView) {
        super(itemView);
        this.views = new CellViews(0);
        this.quote = null;
        this.quoteEntry = null;
        this.fieldList = new ArrayList<QuoteField>();
        this.views.background = itemView.findViewById(ViewIds.viewBG);
        this.views.nameLabel = (TextView)itemView.findViewById(ViewIds.lblName);
        this.views.priceLabel = (TextView)itemView.findViewById(ViewIds.lblPrice);
        this.views.netChgLabel = (TextView)itemView.findViewById(ViewIds.lblNetChg);
        this.views.pctChgLabel = (TextView)itemView.findViewById(ViewIds.lblPctChg);
        // The background setup runs only when the layout provides viewBG.
        if (this.views.background != null) {
            this.views.background.setBackgroundResource(DrawableIds.bg_dummy);
            android.support.v4.media.session.h_2.setCornerRadius(this.views.background, UiUtil.dp(5));
        }
    }

    @Override
    public final void onDataChanged(final DataSource src, final QuoteField field) {
        if (src instanceof Quote) {
            this.updateField(field, (Quote)src);
        }
    }

    @Override
    public final void onAction(final Language lang) {
    }

    /**
     * Re-applies the theme's name text colour and box background drawable.
     */
    @Override
    public final void onState(final ColorTheme theme) {
        if (this.views.nameLabel != null) {
            this.views.nameLabel.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
        }
        if (this.views.background != null) {
            this.views.background.setBackgroundResource(UiUtil.getDrawableId(ColorIds.IMG_BG_BOX));
        }
    }

    /**
     * Clears and then refills the list in a fixed order. bind paints in this order, so NetChg,
     * which also passes the change to showValue for priceLabel and pctChgLabel, runs after Nominal
     * has set the price text and before PctChg sets the percent text.
     */
    public final void resetFields() {
        synchronized (this.fieldList) {
            if (this.fieldList.size() > 0) {
                this.fieldList.clear();
            }
            this.fieldList.add(QuoteField.Symbol);
            this.fieldList.add(QuoteField.LongName);
            this.fieldList.add(QuoteField.Nominal);
            this.fieldList.add(QuoteField.NetChg);
            this.fieldList.add(QuoteField.PctChg);
        }
    }

    public final void updateField(final QuoteField field, final Quote source) {
        // bind calls this with a null quote after bind(null, null), and this return makes that
        // call paint nothing.
        if (field == QuoteField.None || source == null) {
            return;
        }
        // fields are matched by their enum ordinal
        switch (field.ordinal()) {
            // Because ordinals are compared, reordering the QuoteField constants changes which
            // branch a field takes.
            case 184:
            case 188: {
                String val = source.getText(DerivativesBoxCell.appSettings.language);
                // Falls back to the row's stored text in the current language when the quote's
                // text fails the isNullOrEmpty check.
                if (android.support.v4.media.f_2.isNullOrEmpty(val) && this.quoteEntry != null) {
                    val = this.quoteEntry.values.get(DerivativesBoxCell.appSettings.language);
                }
                this.showText(this.views.nameLabel, val);
                break;
            }
            case 223: {
                final double val2 = source.nominal;
                this.showText(this.views.priceLabel, ValueFormatter.format(FormatType.Nominal, val2));
                break;
            }
            case 226: {
                final double val2 = source.netChange;
                final String text = ValueFormatter.format(FormatType.NetChg, val2);
                // The net change text and its value are handed to a TextUpdateTask and posted
                // through UiUtil.runOnUi.
                UiUtil.runOnUi(new TextUpdateTask(this.views.netChgLabel, text, val2, false));
                this.showValue(this.views.pctChgLabel, TextStyle.UpDownVal, val2, false);
                // bind resets autoFit to false before its first paint loop.
                this.showValue(this.views.priceLabel, TextStyle.UpDownVal, val2, this.autoFit);
                break;
            }
            case 227: {
                final double val2 = source.pctChange;
                this.showText(this.views.pctChgLabel, ValueFormatter.format(FormatType.PctChg, val2));
                break;
            }
            default: {
                break;
            }
        }
    }

    public final void bind(final Quote source, final QuoteRow entry) {
        // Unregistering first stops a recycled cell from receiving updates for the quote it showed
        // before.
        if (this.quote != null) {
            this.quote.unregister(this);
            this.quote = null;
        }
        if (source != null) {
            this.quote = source;
            this.resetFields();
            this.quote.register(this, this.fieldList);
        }
        // The entry is replaced even when source is null, so the name fallback uses the new row.
        this.quoteEntry = entry;
        this.autoFit = false;
        synchronized (this.fieldList) {
            for (final QuoteField id : this.fieldList) {
                // When no quote is bound, each call returns at once and this loop changes no
                // label.
                this.updateField(id, this.quote);
            }
        }
        UiUtil.runOnUi(new ViewUpdateTask(6, this));
    }
}
