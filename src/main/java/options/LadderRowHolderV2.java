/*
 * Keeps one quote's ladder row on screen: bid and ask prices with their quantities, last price and
 * quantity, turnover and open interest, held in ladderViews. refresh runs updateCell for every
 * QuoteField in columns against the bound quote, or an empty Quote2 when none is bound, then hands
 * a RunnableDispatcher built from 28 and this holder to UiUtil.dispatch. onFieldUpdated redraws
 * one cell for changes on the bound quote only, and onAction redraws the whole row.
 */
package options;

import android.view.View;
import android.widget.TextView;

import app.ui.base.ListCellHolder;

import app.ui4.RunnableDispatcher;

import app.ladder.LadderViews;

import app.res.ViewIds;

import app.data2.ColorTheme;
import app.data2.QuoteField;

import app.ui6.DataSource;

import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;

import app.quote.Quote2;

import app.lang.Language;

import java.util.ArrayList;
import java.util.Locale;

/**
 * A <code>ViewHolder</code> that displays the data for a quote
 * 
 */
public final class LadderRowHolderV2 extends ListCellHolder {
	public final static int DEFAULT_MODE = 0;

	public final LadderViews ladderViews = new LadderViews((Object) null);
	/**
	 * Guarded by its own monitor in initColumns and refresh, so rebuilding the list cannot disturb
	 * an iteration in progress.
	 */
	public final ArrayList columns = new ArrayList();
	/**
	 * When null, refresh draws from a new empty Quote2 rather than leaving the labels untouched.
	 */
	public Quote2 quote = null;

	public LadderRowHolderV2(View itemView) {
		super(itemView);

		ladderViews.a = (TextView) itemView.findViewById(ViewIds.lbl_BidPrice);
		ladderViews.b = (TextView) itemView.findViewById(ViewIds.lbl_BidQty);
		ladderViews.c = (TextView) itemView.findViewById(ViewIds.lbl_AskPrice);
		ladderViews.d = (TextView) itemView.findViewById(ViewIds.lbl_AskQty);
		ladderViews.e = (TextView) itemView.findViewById(ViewIds.lbl_Last);
		ladderViews.f = (TextView) itemView.findViewById(ViewIds.lbl_LastQty);
		ladderViews.g = (TextView) itemView.findViewById(ViewIds.lbl_Turnover);
		ladderViews.h = (TextView) itemView.findViewById(ViewIds.lbl_OI);
		ladderViews.i = (TextView) itemView.findViewById(ViewIds.lbl_Position);

		ladderViews.j = itemView.findViewById(ViewIds.panel_Left);
		ladderViews.k = itemView.findViewById(ViewIds.panel_Right);

		initColumns();
	}

	/* Fields refreshed by this row. */
	public void initColumns() {
		synchronized (columns) {
			// Cleared before refilling so repeated calls rebuild the same list instead of growing
			// it.
			if (columns.size() > 0) {
				columns.clear();
			}

			columns.add(QuoteField.BidPrice);
			columns.add(QuoteField.BidQty);
			columns.add(QuoteField.AskPrice);
			columns.add(QuoteField.AskQty);
			columns.add(QuoteField.AskQty);
			columns.add(QuoteField.Nominal);
			columns.add(QuoteField.LastQty0);
			columns.add(QuoteField.OpenInterest);
			columns.add(QuoteField.Volume);
		}
	}

	/** Updates the quote properties that exist in the column list */
	public void updateCell(QuoteField field, Quote2 q) {
		// Returns early for a null quote or QuoteField.None; fields with no case below also pass
		// through without drawing.
		if ((q == null) || (field == QuoteField.None)) {
			return;
		}

		String value;

		switch (field) {
		case BidPrice:
			// Prices use the FuturesNominal format with the bid or ask text style, and autoFit as
			// refresh last set it.
			showText(ladderViews.a, ValueFormatter.format(FormatType.FuturesNominal, q.bidPrice), TextStyle.StyleBid, autoFit);
			break;

		case AskPrice:
			showText(ladderViews.c, ValueFormatter.format(FormatType.FuturesNominal, q.askPrice), TextStyle.StyleAsk, autoFit);
			break;

		case BidQty:
			showText(ladderViews.b, String.format(Locale.US, "(%s)", ValueFormatter.format(FormatType.FuturesQty, q.bidQty)), TextStyle.StyleBid, autoFit);
			break;

		case AskQty:
			showText(ladderViews.d, String.format("(%s)", ValueFormatter.format(FormatType.FuturesQty, q.askQty)), TextStyle.StyleAsk, autoFit);
			break;

		case LastQty0:
			// Last quantity is parenthesised like the bid and ask quantities, so 25 becomes (25),
			// but it is drawn without a bid or ask style.
			value = String.format(Locale.US, "(%s)", ValueFormatter.format(FormatType.FuturesQty, q.lastQty));
			showPlainText(ladderViews.f, value);
			break;

		case Volume:
			showPlainText(ladderViews.g, ValueFormatter.format(FormatType.Volume, q.volume));
			break;

		case OpenInterest:
			showPlainText(ladderViews.h, ValueFormatter.format(FormatType.FuturesQty, q.openInterest));
			break;

		case Nominal:
			showPlainText(ladderViews.e, ValueFormatter.format(FormatType.FuturesNominal, q.nominal));
			break;
		}
	}

	/** Updates the data of the listViewHolder */
	public void refresh() {
		// Reset before drawing, so each styled cell in this pass is shown with autoFit false.
		autoFit = false;
		Quote2 q = (quote != null) ? quote : new Quote2("");

		synchronized (columns) {
			java.util.Iterator iterator = columns.iterator();

			while (iterator.hasNext()) {
				Object object = iterator.next();
				QuoteField qf = (QuoteField) object;

				updateCell(qf, q);
			}
		}

		UiUtil.dispatch(new RunnableDispatcher(28, this));
	}

	@Override
	public final void finalize() throws Throwable {
		super.finalize();
	}

	@Override
	public void onFieldUpdated(DataSource s, QuoteField f) {
		if (s instanceof Quote2) {
			Quote2 q = (Quote2) s;

			// Changes on any other quote are dropped, which keeps a reused holder from showing
			// another row's data.
			if (q.equals(quote)) {
				updateCell(f, q);
			}
		}
	}

	@Override
	public void onState(ColorTheme sender) {
	}

	@Override
	public void onAction(Language sender) {
		refresh();
	}
}
