/*
 * List row that shows one quote: symbol with its exchange, long name, nominal price, and a third
 * column whose content depends on sortField and pendingFlag. setQuote moves the listener
 * registration from the old quote to the new one using the symbolColumns list, then refreshAll
 * binds every listed column. Later changes arrive through onFieldChanged and rebind only the
 * changed field. symbolColumns is locked on itself both while it is rebuilt and while it is
 * iterated. A language change rebinds everything, and a theme change recolours texts and
 * backgrounds.
 */
package app.equity2;

import android.support.v4.media.session.h_2;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.equity.RowViews;
import app.lang.Language;
import app.order.ui2.ClickDispatcher;
import app.quote.Quote2;
import app.res.ColorIds;
import app.res.ViewIds;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.base.ListCellHolder;
import app.ui4.RunnableDispatcher;
import app.ui5.ViewClickListener;
import app.ui6.DataSource;

import com.taltelin.mobilecore.customctrl.CustButton;

import java.util.ArrayList;
import java.util.Iterator;

public final class RowViewHolder extends ListCellHolder {
	public final RowViews rowViews = new RowViews(null);
	
	public Quote2 quote;
	
	/**
	 * Fields the row registers for and redraws in refreshAll; buildColumnList always refills it
	 * with the same six entries.
	 */
	public final ArrayList symbolColumns = new ArrayList();

	public QuoteField sortField = QuoteField.None;
	
	/**
	 * Filled in the constructor with percent change, net change and volume, in that order.
	 */
	public final ArrayList pctColumns = new ArrayList();
	
	public static final int UNSET;

	static {
		UNSET = 0;
	}
	
	public RowViewHolder(View root) {
		super(root);

		rowViews.priceButton = (Button) root.findViewById(ViewIds.btn_Price);
		rowViews.otherButton = (CustButton) root.findViewById(ViewIds.btn_Other);
		rowViews.exchangeText = (TextView) root.findViewById(ViewIds.txt_Exchg);
		rowViews.nameText = (TextView) root.findViewById(ViewIds.txt_Name);
		rowViews.symbolText = (TextView) root.findViewById(ViewIds.txt_Symbol);
		rowViews.otherText = (TextView) root.findViewById(ViewIds.txt_Other);
		rowViews.priceText = (TextView) root.findViewById(ViewIds.txt_Price);
		rowViews.separator = root.findViewById(ViewIds.viewSep);
		rowViews.background = root.findViewById(ViewIds.viewBG);

		View priceBtn = rowViews.priceButton;
		if (priceBtn != null) {
			// The price button gets a click listener only when the network style allows price
			// clicks; otherwise it is made non-clickable.
			final boolean available = ListCellHolder.defaultStyle.network
				.isPriceClickable();
			if (available)
				priceBtn.setOnClickListener(new ViewClickListener(8, this));
			else
				priceBtn.setClickable(false);
		}

		priceBtn = rowViews.otherButton;
		// The other button always gets a click dispatcher, with no style check.
		if (priceBtn != null)
			priceBtn.setOnClickListener(new ClickDispatcher(10,
				this));

		h_2.setCornerRadius(rowViews.background,
			UiUtil.getDrawable(15));
		
		buildColumnList();
		
		synchronized (pctColumns) {
			if (pctColumns.size() > 0)
				pctColumns.clear();
			
			pctColumns.add(QuoteField.PctChg);
			pctColumns.add(QuoteField.NetChg);
			pctColumns.add(QuoteField.Volume);
		}
	}
	
	/** Draws one field of the row's quote again (after the sort column changed). */
	public final void showField(QuoteField field) {
		bindColumn(field, this.quote);
	}

	public final void bindColumn(QuoteField field, Quote2 quote) {
		// Does nothing for a null quote or for None, so showField before any setQuote draws
		// nothing.
		if (quote == null || field == QuoteField.None)
			return;
		
		TextStyle pctStyle = TextStyle.PctChg;
		TextStyle styleUpDown = TextStyle.StyleUpDown;
		// switch on the field's enum ordinal
		switch (field.ordinal()) {
            case 184: {
				// Shows the formatted symbol and an exchange label taken from the data source that
				// UiUtil derives from the symbol.
				FormatType formatType = FormatType.FormatSymbol;
				String symbol = quote.symbol;
				final String text = ValueFormatter.formatText(formatType, symbol);
				showPlainText(rowViews.symbolText, text);
				app.data2.DataSource dataSource = UiUtil
					.getSource(symbol);
				showValueNoFlag(rowViews.exchangeText, ValueFormatter.getSourceLabel(dataSource, false),
					TextStyle.Exchange, dataSource);
				break;
            }
            case 188:
                showPlainText(rowViews.nameText,
                    quote.getLongName(cellState.language));
                break;
            case 223: {
                FormatType valueType = FormatType.Nominal;
                showValue(rowViews.priceText, ValueFormatter.format(valueType, quote.nominal),
                    styleUpDown, quote.pctChange, true);
                break;
            }
            case 226:
                // With pendingFlag set, or a percent change or volume sort, the other column is
                // left to the sortField branch below.
                if (!pendingFlag && this.sortField != QuoteField.PctChg
                    && this.sortField != QuoteField.Volume) {
                    showDoubleValue(rowViews.otherText, pctStyle, quote.netChange, false);
                }
		
                // Also redraws the nominal price, whose style follows the quote's pctChange, so a
                // change update recolours the price as well.
                bindColumn(QuoteField.Nominal, quote);
                break;
            default:
                break;
		}
		// The third column is redrawn only for the current sort field; a sort field not matched
		// below shows empty text with a NaN value.
		if (field == this.sortField) {
			String textValue;
			
			TextStyle style = TextStyle.None;
			double value;
			
			// With pendingFlag, the change and volume columns all use up/down styling; without it,
			// the change columns use the PctChg style and volume gets None.
			if (pendingFlag)
				pctStyle = styleUpDown;
			else
				styleUpDown = style;
			
			switch (field.ordinal()) {
				case 226:
					textValue = ValueFormatter.format(FormatType.NetChg, quote.netChange);
					value = quote.netChange;
					style = pctStyle;
					break;
				case 227:
					textValue = ValueFormatter.format(FormatType.PctChg, quote.pctChange);
					value = quote.pctChange;
					style = pctStyle;
					break;
				case 245:
					textValue = ValueFormatter.format(FormatType.Volume, quote.volume);
					// Under pendingFlag the volume text is styled by the net change instead of the
					// volume value.
					value = pendingFlag ? quote.netChange : quote.volume;
					style = styleUpDown;
					break;
				default:
					textValue = null;
					value = Double.NaN;
					break;
			}

			showValue(rowViews.otherText, textValue == null ? "" : textValue, style, value, true);
		}
	}
	
	public final void buildColumnList() {
		synchronized (symbolColumns) {
			if (symbolColumns.size() > 0)
				symbolColumns.clear();

			symbolColumns.add(QuoteField.Symbol);
			symbolColumns.add(QuoteField.LongName);
			symbolColumns.add(QuoteField.Nominal);
			symbolColumns.add(QuoteField.PctChg);
			symbolColumns.add(QuoteField.NetChg);
			symbolColumns.add(QuoteField.Volume);
		}
	}
	
	public final void setQuote(Quote2 quote2) {
		// Listeners move only when the quote actually differs, but refreshAll runs in every case,
		// so passing the same quote simply redraws it.
		if (this.quote != quote2) {
			if (this.quote != null) {
				((DataSource) (this.quote)).removeListener(this);
				this.quote = null;
			}

			if (quote2 != null) {
				this.quote = quote2;
				// The list is rebuilt just before addListener so the registration sees the full
				// set of six fields.
				buildColumnList();
				quote.addListener(this, symbolColumns);
			}
		}

		refreshAll();
	}
	
	public final void refreshAll() {
		autoFit = false;
		
		// With no quote set, every column is bound against a new Quote2 built from an empty symbol
		// instead of leaving the old texts in place.
		Quote2 q = (this.quote == null) ? new Quote2("") : this.quote;

		synchronized (symbolColumns) {
			final Iterator iter = symbolColumns.iterator();
			while (iter.hasNext()) {
				bindColumn((QuoteField) iter.next(), q);
			}
		}

		// After the columns are bound, a RunnableDispatcher with code 15 is posted to run on the
		// UI thread.
		final RunnableDispatcher task = new RunnableDispatcher(15,
			this);
		UiUtil.runOnUiThread(task);
	}
	
    @Override
	public final void onAction(Language language) {
		refreshAll();
	}
	
    @Override
	public final void onState(ColorTheme state) {
		RowViews rowViews = this.rowViews;
		if (rowViews.nameText != null) {
			rowViews.nameText.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));
		}

		if (rowViews.symbolText != null) {
			rowViews.symbolText.setTextColor(UiUtil
				.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB));
		}

		if (rowViews.separator != null) {
			rowViews.separator.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
		}

		if (rowViews.priceButton != null) {
			h_2.setStateBackgroundColor((View) rowViews.priceButton, UiUtil.getColor(ColorIds.BGCOLOR_PANEL_H), 2);
		}

		if (rowViews.background != null) {
			h_2.setStateBackgroundColor(rowViews.background, UiUtil.getColor(ColorIds.BGCOLOR_TABLE_ROW), 4);
		}
	}
	
	
    @Override
	public final void onFieldChanged(DataSource source, QuoteField field) {
		// Only changes from the quote currently bound are drawn; other sources and other quotes
		// are ignored.
		if (source instanceof Quote2) {
			Quote2 q2 = (Quote2) source;
			if (q2.equals(this.quote)) {
				bindColumn(field, q2);
			}
		}
	}
	

}
