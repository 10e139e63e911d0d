/*
 * Shows one portfolio row that can be bound to a Holding, a Quote2, or both, and keeps its labels
 * current. bindPosition and bindAccount move the listener registration to the new source, rebuild
 * that source's column list from futuresMode and coverMode, then repaint each listed column. Later
 * changes arrive through onDataUpdated and go to updatePositionField or updateAccountField by
 * source type; each of those formats one field and writes it into its label in views. Columns are
 * rebuilt only when the bound object changes, so the mode flags must be set before binding. Each
 * column list is locked on itself while it is rebuilt or walked.
 */
package app.portfolio3;

import android.support.v4.media.f_2;
import android.support.v4.media.session.h_2;
import android.view.View;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.data2.ExchangeType;
import app.data2.QuoteField;
import app.dispatch.DispatchRunnable;
import app.equity3.BrokerListFetcher;
import app.res.ColorIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask2;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.base.ListCellHolder;
import app.ui.base.UiRunnable;
import app.ui6.DataSource;
import app.lang.Language;
import app.account.Holding;
import app.quote.Quote2;
import app.settings2.TradeSessionState;

import java.util.ArrayList;

public final class PositionRowHolder2 extends ListCellHolder
{
	/**
	 * An average price at or below this value, or NaN, counts as absent in the AvgPrice case.
	 */
	public static final int NO_VALUE = 0;
	public final BrokerListFetcher views = new BrokerListFetcher(null);
	/**
	 * Fields this row listens for on its bound Quote2 and Holding; each list is rebuilt by its
	 * build method and read under its own lock.
	 */
	public final ArrayList<QuoteField> accountColumns = new ArrayList<>();
	public final ArrayList<QuoteField> positionColumns = new ArrayList<>();
	public Quote2 account = null;
	public Holding position = null;
	/**
	 * These mode flags choose the columns, the nominal format and the name lookup; futures and
	 * cover modes share most columns.
	 */
	public boolean futuresMode = false;
	public boolean coverMode = false;
	
	public PositionRowHolder2(View rootView)
	{
		super(rootView);
		views.name = (TextView) rootView.findViewById(ViewIds.lbl_Name);
		views.exchange = (TextView) rootView.findViewById(ViewIds.lbl_Exchg);
		views.symbol = (TextView) rootView.findViewById(ViewIds.lbl_Symbol);
		views.nominal = (TextView) rootView.findViewById(ViewIds.lbl_Nominal);
		views.qty = (TextView) rootView.findViewById(ViewIds.lbl_Qty);
		views.availQty = (TextView) rootView.findViewById(ViewIds.lbl_AvailQty);
		views.coverQty = (TextView) rootView.findViewById(ViewIds.lbl_CoverQty);
		views.price = (TextView) rootView.findViewById(ViewIds.lbl_Price);
		views.marketValue = (TextView) rootView.findViewById(ViewIds.lbl_MktVal);
		views.profit = (TextView) rootView.findViewById(ViewIds.lbl_Profit);
		
		views.background = rootView.findViewById(ViewIds.viewBG);
		// The row background is optional in the layout; when present, its corners get a 15 dp
		// radius converted to pixels.
		if (views.background != null)
			h_2.setCornerRadius(views.background, UiUtil.dpToPx(15));
	}
	
	@Override
	public final void onDataUpdated(DataSource source, QuoteField field)
	{
		// Sources of any other type are ignored.
		if (source instanceof Quote2)
			updateAccountField(field, (Quote2) source);
		else if (source instanceof Holding)
			updatePositionField(field, (Holding) source);
	}
	
	@Override
	public final void onAction(Language oldType) {}
	
	@Override
	public final void onState(ColorTheme target)
	{
		// Theme colours are read again on each call, so after a theme change only onState needs to
		// run to recolour the row.
		int valSize = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
		if (views.name != null)
			views.name.setTextColor(valSize);
		if (views.nominal != null)
			views.nominal.setTextColor(valSize);
		if (views.qty != null)
			views.qty.setTextColor(valSize);
		
		int subValSize = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB);
		if (views.symbol != null)
			views.symbol.setTextColor(subValSize);
		if (views.availQty != null)
			views.availQty.setTextColor(subValSize);
		if (views.price != null)
			views.price.setTextColor(subValSize);
		
		if (views.background != null)
			h_2.setBackgroundColor(views.background, UiUtil.getColor(ColorIds.BGCOLOR_TABLE_ROW));
		
		// refresh contents that depend on the current colours
		if (futuresMode || coverMode)
			updateAccountField(QuoteField.Nominal, account);
		else
		{
			// In position mode these three columns are repainted from the bound Holding; with no
			// Holding bound, the calls return without change.
			updatePositionField(QuoteField.Nominal, position);
			updatePositionField(QuoteField.Market, position);
			updatePositionField(QuoteField.StockMarketValue, position);
		}
	}
	
	public final void bindPosition(Holding target)
	{
		if (this.position != target)
		{
			// Rebinding the same Holding skips this block, so the column list and listener stay as
			// they are and only the repaint below runs.
			if (this.position != null)
			{
				this.position.removeListener(this);
				this.position = null;
			}
			if (target != null)
			{
				this.position = target;
				buildPositionColumns();
				this.position.addListener(this, positionColumns);
			}
		}
		this.autoFit = false;
		// With no Holding bound, the columns from the last binding are walked over a Holding built
		// from null arguments rather than skipping the repaint.
		final Holding ref = this.position != null ? this.position : new Holding(null, null);
		
		synchronized (positionColumns)
		{
			for (QuoteField propName : positionColumns)
				updatePositionField(propName, ref);
		}
		
		UiUtil.post(new DispatchRunnable(22, this));
	}
	
	public final void bindAccount(Quote2 target)
	{
		if (this.account != target)
		{
			if (this.account != null)
			{
				this.account.removeListener(this);
				this.account = null;
			}
			if (target != null)
			{
				this.account = target;
				buildAccountColumns();
				this.account.addListener(this, accountColumns);
			}
		}
		this.autoFit = false;
		// As in bindPosition, when no quote is bound a Quote2 built here stands in for the
		// repaint, and the accountColumns of the last binding are reused.
		final Quote2 ref = this.account != null ? this.account : new Quote2("");
		
		synchronized (accountColumns)
		{
			for (QuoteField propName : accountColumns)
				updateAccountField(propName, ref);
		}
		
		UiUtil.post(new ViewUpdateTask2(23, this));
	}
	
	public final void buildPositionColumns()
	{
		// columns depend on the mode flags
		synchronized (this.positionColumns)
		{
			this.positionColumns.clear();
			this.positionColumns.add(QuoteField.StockCode);
			this.positionColumns.add(QuoteField.StockName);
			this.positionColumns.add(QuoteField.AvgPrice);
			this.positionColumns.add(QuoteField.Market);
			
			// Futures mode gives six columns and cover mode seven (net quantity, unrealized P/L,
			// plus cover quantity in cover mode); other modes give nine.
			if (futuresMode || coverMode)
			{
				this.positionColumns.add(QuoteField.NetQty);
				this.positionColumns.add(QuoteField.UnrealizedPL);
				if (coverMode)
					this.positionColumns.add(QuoteField.CoverQty);
			}
			else
			{
				this.positionColumns.add(QuoteField.Nominal);
				this.positionColumns.add(QuoteField.StockMarketValue);
				this.positionColumns.add(QuoteField.AvailQty);
				this.positionColumns.add(QuoteField.SettledQty);
				this.positionColumns.add(QuoteField.RealizedPL);
			}
		}
	}
	
	public final void buildAccountColumns()
	{
		synchronized (this.accountColumns)
		{
			this.accountColumns.clear();
			this.accountColumns.add(QuoteField.Symbol);
			this.accountColumns.add(QuoteField.LongName);
			
			// The nominal comes from the quote only in futures or cover mode; otherwise it is a
			// position column.
			if (futuresMode || coverMode)
				this.accountColumns.add(QuoteField.Nominal);
		}
	}
	
	public final void updatePositionField(QuoteField field, Holding target)
	{
		if (target != null && field != QuoteField.None)
		{
			final FormatType formatter;
			switch (field)
			{
				case StockCode:
					String code = ValueFormatter.formatText(FormatType.FormatSymbol, target.stockCode);
					showPlainText(views.symbol, code);
					break;
				case AvgPrice:
					showPlainText(
							views.price, ValueFormatter.format(FormatType.FormatAvgPrice, target.avgPrice));
					// This sets the flag passed to the posted UiRunnable: an average price of NaN
					// or 0.0 gives true, and 12.5 gives false.
					boolean inactive = Double.isNaN(target.avgPrice) || target.avgPrice <= NO_VALUE;
					UiUtil.post(new UiRunnable(this, inactive, 11));
					break;
				case Market:
					ExchangeType src = ExchangeType.of(target.exchange);
					// When the inherited pendingFlag is set in futures mode, the exchange label
					// shows Local, whatever the holding's exchange is.
					if (pendingFlag && futuresMode)
						src = ExchangeType.Local;
					showValueNoFlag(views.exchange, ValueFormatter.formatExchange(src, true), TextStyle.Exchange, src);
					break;
				case StockName:
					// the name label is filled from the holding only when no quote is bound
					if (!futuresMode && !coverMode && account == null)
					{
						// The name is picked from the holding's names map by the cell's current
						// language.
						String name = target.names.get(cellState.language);
						showPlainText(views.name, name);
					}
					break;
				case Nominal:
					// Futures and cover modes use FuturesNominal. The decimal count comes from the
					// trade session for the symbol, so two symbols with equal nominals can show
					// different digits.
					formatter = !futuresMode && !coverMode ? FormatType.Nominal :
							FormatType.FuturesNominal;
					showPlainText(views.nominal, ValueFormatter.formatDecimal(formatter, target.nominal,
							TradeSessionState.getInstance().priceDecimals(target.symbol)));
					break;
				case StockMarketValue:
					showValueNoFlag(
							views.marketValue, ValueFormatter.format(
									FormatType.FormatCashAmtKMBT, target.marketValue), TextStyle.StyleDownOnly,
							target.marketValue);
					break;
				case RealizedPL:
					showValueNoFlag(
							views.profit, ValueFormatter.format(
									FormatType.FormatProfitKMBT, target.realizedPL), TextStyle.UpDownValSub, target.realizedPL);
					break;
				// RealizedPL and UnrealizedPL share the profit label, and each mode's column list
				// holds only one of them.
				case UnrealizedPL:
					showValueNoFlag(
							views.profit, ValueFormatter.format(
									FormatType.FormatProfitKMBT, target.unrealizedPL), TextStyle.UpDownVal, target.unrealizedPL);
					break;
				case NetQty:
					showPlainText(views.qty, ValueFormatter.format(FormatType.FormatQty, target.netQty));
					break;
				case SettledQty:
					// AvailQty and SettledQty write the same availQty label, so whichever updates
					// last is shown; in the bind loop SettledQty comes after AvailQty.
					showPlainText(views.availQty, ValueFormatter.format(FormatType.FormatQty, target.settledQty));
					break;
				case AvailQty:
					showPlainText(
							views.availQty,
							ValueFormatter.format(FormatType.FormatQty, target.availQty));
					break;
				case CoverQty:
					showPlainText(
							views.coverQty,
							ValueFormatter.format(FormatType.FormatQty, target.coverQty));
					break;
				default:
					break;
			}
		}
	}
	
	/**
	 * @param field {@code QuoteField}
	 * @param target {@code Quote2}
	 */
	public final void updateAccountField(QuoteField field, Quote2 target)
	{
		if (target != null && field != QuoteField.None)
		{
			final FormatType formatter;
			switch (field)
			{
				case Symbol:
					String shortName = target.names.get(cellState.language);
					if (f_2.isNullOrEmpty(shortName))
					{
						// no cached name: look it up for the current mode
						if (futuresMode)
							shortName = nameLookup.getFuturesName(cellState.language, target.symbol);
						else if (coverMode)
							shortName = nameLookup.getCoverName(cellState.language, target.symbol);
						else
							shortName = nameLookup.getStockName(target.symbol, cellState.language, false);
					}
					// If both the cached name and the lookup for the mode come back null or empty,
					// the raw symbol is shown.
					showPlainText(views.name, !f_2.isNullOrEmpty(shortName) ? shortName : target.symbol);
					break;
				// This formats the nominal the same way as the position Nominal case, so futures
				// and cover rows show the quote's nominal in the same form.
				case Nominal:
					formatter = !futuresMode && !coverMode ? FormatType.Nominal :
							FormatType.FuturesNominal;
					showPlainText(
							views.nominal, ValueFormatter.formatDecimal(formatter, target.nominal,
									TradeSessionState.getInstance().priceDecimals(target.symbol)));
					break;
			}
		}
	}
}
