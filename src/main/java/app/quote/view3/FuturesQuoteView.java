/*
 * Fills one row of futures quote cells, choosing among four field lists by mode: 0 summary, 1
 * bid/ask, 2 last trades, 3 statistics. createView stores each created cell view in cells by field
 * ordinal, setQuote subscribes the row to a Quote2 for the current mode's fields, and each change
 * notice reaches updateField, which formats one value into its cell. refresh rewrites every field
 * of the mode at once with change highlighting off. decimals, set in setQuote, controls price
 * formatting and the truncation used for net change.
 */
package app.quote.view3;

import android.app.Activity;
import android.support.v4.media.f_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.res.DimenIds;
import app.res.StringIds;
import app.ui6.DataListener;
import app.ui6.DataSource;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.table.BaseRowView;
import app.table.RowContext;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Locale;

import app.quote.Quote2;
import app.lang.Language;

public final class FuturesQuoteView extends BaseRowView implements DataListener {
	public FuturesQuoteView(Activity activity, ViewGroup parent) {
		super(activity, parent);
		
		// Layout type 3 uses the small font, one line per cell and an nBktRatio of 40; other
		// layouts keep the base-class values.
		if(config.layoutType == 3) {
			szText = DimenIds.fontsize_small;
			nBktRatio = 40;
			maxLines = 1;
		}
		
		// Each list is both what a mode shows and what a quote is asked to notify about in
		// setQuote: summaryFields serves mode 0 and any unknown mode, bidAskFields mode 1,
		// lastFields mode 2, statsFields mode 3.
		final ArrayList<QuoteField> marketfields = summaryFields;
		
		marketfields.clear();
		final QuoteField nominal = QuoteField.Nominal;
		marketfields.add(nominal);
		final QuoteField prevclose = QuoteField.PrevClose;
		marketfields.add(prevclose);
		final QuoteField open = QuoteField.Open;
		marketfields.add(open);
		final QuoteField high = QuoteField.High;
		marketfields.add(high);
		final QuoteField low = QuoteField.Low;
		marketfields.add(low);
		marketfields.add(QuoteField.Value);
		
		bidAskFields.clear();
		final QuoteField name = QuoteField.LongName;
		bidAskFields.add(name);
		bidAskFields.add(QuoteField.ATFlagBid);
		bidAskFields.add(QuoteField.BidPrice);
		bidAskFields.add(QuoteField.BidQty);
		bidAskFields.add(QuoteField.ATFlagAsk);
		bidAskFields.add(QuoteField.AskPrice);
		bidAskFields.add(QuoteField.AskQty);
		bidAskFields.add(QuoteField.SettleFlagNominal);
		bidAskFields.add(nominal);
		bidAskFields.add(prevclose);
		bidAskFields.add(QuoteField.LastQty0);
		bidAskFields.add(QuoteField.Premium);
		bidAskFields.add(QuoteField.Volume);
		
		lastFields.clear();
		
		lastFields.add(QuoteField.LongName);
		lastFields.add(QuoteField.LastPrice1);
		lastFields.add(QuoteField.LastQty1);
		lastFields.add(QuoteField.LastPrice2);
		lastFields.add(QuoteField.LastQty2);
		lastFields.add(QuoteField.LastPrice3);
		lastFields.add(QuoteField.LastQty3);
		lastFields.add(QuoteField.SettleFlagPrevCls);
		lastFields.add(prevclose);
		lastFields.add(QuoteField.CalFlagOpen);
		lastFields.add(open);
		lastFields.add(high);
		lastFields.add(low);
		
		statsFields.clear();
		statsFields.add(name);
		statsFields.add(QuoteField.LifeHigh);
		statsFields.add(QuoteField.LifeLow);
		statsFields.add(QuoteField.PrevVol);
		statsFields.add(QuoteField.VolNetChg);
		statsFields.add(QuoteField.OpenInterest);
		statsFields.add(QuoteField.OIChg);
		statsFields.add(QuoteField.ExpiryDate);
		statsFields.add(QuoteField.NumOfTrade);
		statsFields.add(QuoteField.VolPerTrade);
	}
	
	/**
	 * Formats one field of q into its cell. Ordinals that share a cell fall into one case, and
	 * ordinals with no case are ignored. A null quote or QuoteField.None does nothing, so a caller
	 * that may lack a quote must pass a placeholder, as refresh does.
	 */
	public final void updateField(final QuoteField f, final Quote2 q) {
		if(q == null || f == QuoteField.None)
			return;
		
		final QuoteCells c = cells;
		TextView tv;
		String s;
		double d;
		
		// cases are QuoteField ordinals
		switch(f.ordinal()) {
		// In mode 0 the name cell shows the cash label instead of the name; other modes format the
		// English name as a futures month.
		case 188:
			tv = c.nameView;
			if(mode != 0)
				s = ValueFormatter.formatText(FormatType.FutureMonth, q.names.get(Language.English));
			else
				s = UiUtil.getString(StringIds.LBL_CASH);
			setCellText(tv, s);
			break;
		case 198:
			tv = c.expiryDateView;
			s = ValueFormatter.formatDate(FormatType.FuturesExpiryDate, q.expiryDate);
			setCellText(tv, s);
			break;
		// Mode 0 writes the plain nominal to nominalView with a trailing space. Other modes write
		// to flaggedNominalView and append '*' only when nominalFlag is set and the price
		// formatted to something, so an empty price never shows a lone star.
		case 223:
		case 228:
			s = ValueFormatter.formatDecimal(FormatType.FuturesPrice, q.nominal, decimals);
			if(mode == 0) {
				tv = c.nominalView;
				d = q.nominalColorRef;
				s = s.concat(" ");
			}
			else {
				tv = c.flaggedNominalView;
				d = q.flaggedNominalColorRef;
				s = s.concat(f_2.isNullOrEmpty(s) || !q.nominalFlag ? " " : "*");
			}
			setCellPrice(tv, s, TextStyle.StylePrevUpDown, d, true);
			// The change case below reads both nominal and previous close, so each of those cases
			// re-runs the NetChg update after writing its own cell.
			updateField(QuoteField.NetChg, q); // for linked status
			break;
		case 224:
		case 229: {
			// The star appears only outside mode 0 and only when prevCloseFlag is set, and any
			// suffix is appended only when the formatted price is non-empty.
			final String flag = mode == 0 || !q.prevCloseFlag ? " " : "*";
			final StringBuilder sb = new StringBuilder();
			sb.append(ValueFormatter.formatDecimal(FormatType.FuturesPrice, Double.valueOf(q.prevClose), decimals));
			if(sb.length() > 0)
				sb.append(flag);
			tv = c.prevCloseView;
			s = sb.toString();
			setCellText(tv, s);
			updateField(QuoteField.NetChg, q); // for linked status
			break;
		}
		case 226:
		case 227:
		case 349:
		case 350: {
			// Both prices are first truncated to decimals places so the change matches the digits
			// shown. A NaN or non-positive price on either side makes the change NaN, and the
			// percent follows. Example with decimals 1, nominal 101.27 and prevClose 100.0: a =
			// 101.2, b = 100.0, net change about 1.2, percent 1.2 / 100 * 100 = about 1.2.
			d = q.nominal;
			double a = roundDown(decimals, d);
			d = q.prevClose;
			double b = roundDown(decimals, d);
			if(Double.isNaN(a) || a <= 0 || Double.isNaN(b) || b <= 0)
				a = Double.NaN;
			else
				a = a - b;
			// b still holds the truncated previous close here, so the percent is the net change
			// over that base.
			b = (Double.isNaN(a) || Double.isNaN(b) || b <= 0) ? Double.NaN : a / b * 100.;
			tv = c.netChgView;
			s = ValueFormatter.formatDecimal(FormatType.FormatFuturesNChg, a, decimals);
			setCellChange(tv, s, TextStyle.StyleUpDown, a);
			tv = c.pctChgView;
			s = ValueFormatter.format(FormatType.PctChg, b);
			setCellChange(tv, s, TextStyle.StyleUpDown, b);
			break;
		}
		case 235:
		case 236: {
			// Outside mode 0 the open price is followed by a space and openFlagChar printed as a
			// character; mode 0 pads with two spaces instead. As with previous close, no suffix is
			// added when the formatted price is empty.
			final String flag = mode != 0 ? String.format(Locale.US, " %c", Short.valueOf(q.openFlagChar)) : "  ";
			final StringBuilder sb = new StringBuilder();
			sb.append(ValueFormatter.formatDecimal(FormatType.FuturesPrice, Double.valueOf(q.open), decimals));
			if(sb.length() > 0)
				sb.append(flag);
			tv = c.openView;
			s = sb.toString();
			setCellText(tv, s);
			break;
		}
		case 237:
			tv = c.highView;
			d = q.high;
			s = ValueFormatter.formatDecimal(FormatType.FuturesPrice, d, decimals);
			setCellText(tv, s);
			break;
		case 241:
			tv = c.lowView;
			d = q.low;
			s = ValueFormatter.formatDecimal(FormatType.FuturesPrice, d, decimals);
			setCellText(tv, s);
			break;
		case 245:
			tv = c.volumeView;
			s = ValueFormatter.format(FormatType.FuturesVolume, q.volume);
			setCellText(tv, s);
			break;
		case 246:
			tv = c.prevVolView;
			s = ValueFormatter.format(FormatType.FormatPrvVol, q.prevVolume);
			setCellText(tv, s);
			break;
		case 248:
			tv = c.volChgView;
			s = ValueFormatter.format(FormatType.VolChg, q.volumeChg);
			setCellChange(tv, s, TextStyle.StyleUpDown, q.volumeChg);
			break;
		case 249:
			tv = c.volPerTradeView;
			s = ValueFormatter.format(FormatType.VolPerTrade, q.volPerTrade);
			setCellText(tv, s);
			break;
		case 251:
			tv = c.turnoverView;
			s = ValueFormatter.format(FormatType.Turnover, q.turnover);
			setCellValue(tv, s, TextStyle.StyleVal, true);
			break;
		// Bid and ask each answer to three ordinals and both go through showPrice.
		case 254:
		case 395:
		case 415:
			tv = c.bidPriceView;
			showPrice(tv, q.bidPrice, q.bidAtOpen);
			break;
		case 255:
		case 396:
		case 416:
			tv = c.askPriceView;
			showPrice(tv, q.askPrice, q.askAtOpen);
			break;
		case 256:
			tv = c.bidQtyView;
			s = ValueFormatter.format(FormatType.FormatQty, q.bidQty);
			setCellValue(tv, s, TextStyle.StyleVal, true);
			break;
		case 257:
			tv = c.askQtyView;
			s = ValueFormatter.format(FormatType.FormatQty, q.askQty);
			setCellValue(tv, s, TextStyle.StyleVal, true);
			break;
		case 266:
			tv = c.openInterestView;
			s = ValueFormatter.format(FormatType.FormatOI, q.openInterest);
			setCellText(tv, s);
			break;
		case 267:
			tv = c.numOfTradeView;
			s = ValueFormatter.format(FormatType.FormatNumOfTrade, q.numOfTrade);
			setCellText(tv, s);
			break;
		case 291:
			tv = c.lifeHighView;
			d = q.lifeHigh;
			s = ValueFormatter.formatDecimal(FormatType.FuturesPrice, d, decimals);
			setCellText(tv, s);
			break;
		case 292:
			tv = c.lifeLowView;
			d = q.lifeLow;
			s = ValueFormatter.formatDecimal(FormatType.FuturesPrice, d, decimals);
			setCellText(tv, s);
			break;
		case 319:
			tv = c.premiumView;
			d = q.premium;
			s = ValueFormatter.formatDecimal(FormatType.FormatFuturesPremium, d, decimals);
			// Premium is coloured by its own value rather than by a separate reference.
			setCellPrice(tv, s, TextStyle.StyleUpDown, q.premium, false);
			break;
		case 328:
			tv = c.oiChgView;
			s = ValueFormatter.format(FormatType.OIChg, q.oiChg);
			setCellChange(tv, s, TextStyle.StyleUpDown, q.oiChg);
			break;
		case 351:
			d = q.lastPrice1;
			tv = c.lastPrice1View;
			s = ValueFormatter.formatDecimal(FormatType.FuturesPrice, d, decimals);
			// Each last price is coloured against its own reference value from the quote, not
			// against the previous close.
			setCellPrice(tv, s, TextStyle.StylePrevUpDown, q.lastPrice1ColorRef, true);
			break;
		case 353:
			d = q.lastPrice2;
			tv = c.lastPrice2View;
			s = ValueFormatter.formatDecimal(FormatType.FuturesPrice, d, decimals);
			setCellPrice(tv, s, TextStyle.StylePrevUpDown, q.lastPrice2ColorRef, true);
			break;
		case 355:
			d = q.lastPrice3;
			tv = c.lastPrice3View;
			s = ValueFormatter.formatDecimal(FormatType.FuturesPrice, d, decimals);
			setCellPrice(tv, s, TextStyle.StylePrevUpDown, q.lastPrice3ColorRef, true);
			break;
		case 357:
			tv = c.lastQty0View;
			s = ValueFormatter.format(FormatType.FormatQty, q.lastQty0);
			setCellValue(tv, s, TextStyle.StyleVal, true);
			break;
		case 358:
			tv = c.lastQty1View;
			s = ValueFormatter.format(FormatType.FormatQty, q.lastQty1);
			setCellValue(tv, s, TextStyle.StyleVal, true);
			break;
		case 359:
			tv = c.lastQty2View;
			s = ValueFormatter.format(FormatType.FormatQty, q.lastQty2);
			setCellValue(tv, s, TextStyle.StyleVal, true);
			break;
		case 360:
			tv = c.lastQty3View;
			s = ValueFormatter.format(FormatType.FormatQty, q.lastQty3);
			setCellValue(tv, s, TextStyle.StyleVal, true);
			break;
		default:
			break;
		}
	}
	
	@Override
	public View createView(final int row, final RowContext ctx) {
		// The base class builds the view; this override only records it in cells so updateField
		// can find it. Each ordinal stores one cell, so for fields that updateField handles under
		// two ordinals only one of them binds the view here.
		final View v = super.createView(row, ctx);
		// cases are QuoteField ordinals
		switch(ctx.field.ordinal()) {
		// Ordinal 0 cells carry fixed text; the opening and closing parenthesis texts are copied
		// onto the view.
		case 0:
			if(ctx.text.equals("(") || (ctx.text.equals(")") && v instanceof TextView))
				((TextView)v).setText(ctx.text);
			break;
		case 188: {
			TextView tv = (TextView)v;
			cells.nameView = tv;
			// In mode 0 the name cell gets the cash label at creation, before any quote arrives.
			if(mode == 0) {
				final String s = UiUtil.getString(StringIds.LBL_CASH);
				if(tv instanceof TextView)
					tv.setText(s);
				else if((Object)tv instanceof CustEditText)
					((CustEditText)(Object)tv).setText(s);
			}
			break;
		}
		case 198:
			cells.expiryDateView = (TextView)v;
			break;
		case 223:
			cells.nominalView = (TextView)v;
			break;
		case 224:
			cells.prevCloseView = (TextView)v;
			break;
		case 226:
			cells.netChgView = (TextView)v;
			break;
		case 227:
			cells.pctChgView = (TextView)v;
			break;
		case 236:
			cells.openView = (TextView)v;
			break;
		case 237:
			cells.highView = (TextView)v;
			break;
		case 241:
			cells.lowView = (TextView)v;
			break;
		case 245:
			cells.volumeView = (TextView)v;
			break;
		case 246:
			cells.prevVolView = (TextView)v;
			break;
		case 248:
			cells.volChgView = (TextView)v;
			break;
		case 249:
			cells.volPerTradeView = (TextView)v;
			break;
		case 251:
			cells.turnoverView = (TextView)v;
			break;
		case 254:
			cells.bidPriceView = (TextView)v;
			break;
		case 255:
			cells.askPriceView = (TextView)v;
			break;
		case 256:
			cells.bidQtyView = (TextView)v;
			break;
		case 257:
			cells.askQtyView = (TextView)v;
			break;
		case 266:
			cells.openInterestView = (TextView)v;
			break;
		case 267:
			cells.numOfTradeView = (TextView)v;
			break;
		case 291:
			cells.lifeHighView = (TextView)v;
			break;
		case 292:
			cells.lifeLowView = (TextView)v;
			break;
		case 319:
			cells.premiumView = (TextView)v;
			break;
		case 328:
			cells.oiChgView = (TextView)v;
			break;
		case 347:
			cells.flaggedNominalView = (TextView)v;
			break;
		case 351:
			cells.lastPrice1View = (TextView)v;
			break;
		case 353:
			cells.lastPrice2View = (TextView)v;
			break;
		case 355:
			cells.lastPrice3View = (TextView)v;
			break;
		case 357:
			cells.lastQty0View = (TextView)v;
			break;
		case 358:
			cells.lastQty1View = (TextView)v;
			break;
		case 359:
			cells.lastQty2View = (TextView)v;
			break;
		case 360:
			cells.lastQty3View = (TextView)v;
			break;
		default:
			break;
		}
		return v;
	}
	
	@Override
	public void refresh() {
		// Highlighting is off for the bulk rewrite so a full redraw is not shown as a set of
		// changes, and is turned back on afterwards.
		highlightChanges = false;
		
		// Without a quote an empty Quote2 is used so every cell is still rewritten; passing null
		// would make updateField return at once and leave the cells as they were.
		final Quote2 q = quote != null ? quote : new Quote2("");
		ArrayList<QuoteField> fields;
		switch(mode) {
		case 1:
			fields = bidAskFields;
			break;
		case 2:
			fields = lastFields;
			break;
		case 3:
			fields = statsFields;
			break;
		case 0: // fallthrough
		default:
			fields = summaryFields;
			break;
		}
		for(final QuoteField f : fields)
			updateField(f, q);
		
		highlightChanges = true;
	}
	
	@Override
	public void onLanguageChanged(Language l) {
		// With no quote this call returns at once, so in mode 0 the cash label is written directly
		// to show it in the new language.
		updateField(QuoteField.LongName, quote);
		if(quote == null && mode == 0) {
			final TextView tv = cells.nameView;
			final String s = UiUtil.getString(StringIds.LBL_CASH);
			if(tv instanceof TextView)
				tv.setText(s);
			else if((Object)tv instanceof CustEditText)
				((CustEditText)(Object)tv).setText(s);
		}
	}
	
	/**
	 * Unsubscribes from the previous quote before taking the new one, then subscribes for the
	 * fields of the mode current at this call; the subscription does not follow a later mode
	 * change. A null q only detaches the row, which finalize relies on.
	 */
	public final void setQuote(final Quote2 q, final int decimals, final boolean refresh) {
		if(quote != null) {
			quote.removeListener(this);
			quote = null;
		}
		if(q != null) {
			quote = q;
			ArrayList<QuoteField> fields;
			switch(mode) {
			case 1:
				fields = bidAskFields;
				break;
			case 2:
				fields = lastFields;
				break;
			case 3:
				fields = statsFields;
				break;
			case 0: // fallthrough
			default:
				fields = summaryFields;
				break;
			}
			q.addListener(this, fields);
		}
		// Integer.MIN_VALUE or any value not above zero becomes 0, e.g. -2 gives 0 and 3 stays 3.
		this.decimals = decimals != Integer.MIN_VALUE && decimals > 0 ? decimals : 0;
		if(refresh)
			requestRefresh();
	}
	
	/**
	 * Truncates toward zero, e.g. with decimals 1, 12.37 gives 12.3 and -12.37 gives -12.3.
	 * Building the BigDecimal from Double.toString uses the shortest decimal form, so 0.1 stays
	 * 0.1 instead of its exact binary expansion. NaN prices, Integer.MIN_VALUE and negative
	 * decimals return the price unchanged.
	 */
	public static double roundDown(int decimals, double price) {
		if(Double.isNaN(price) || decimals == Integer.MIN_VALUE || decimals < 0)
			return price;
		
		return new BigDecimal(Double.toString(price)).setScale(decimals, RoundingMode.DOWN).doubleValue();
	}
	
	/**
	 * @param bAtOpen when true, shows "A.O." instead of the price
	 */
	public final void showPrice(final TextView tv, final Double price, final boolean bAtOpen) {
		if(bAtOpen)
			setCellText(tv, "A.O.");
		else
			setCellValue(tv, ValueFormatter.formatDecimal(FormatType.FuturesPrice, price, decimals), TextStyle.StyleVal, true);
	}
	
	@Override
	public final void finalize() throws Throwable {
		// Detaches the listener from the current quote when the view is collected.
		setQuote(null, 0, false);
		super.finalize();
	}
	
	/**
	 * Holds the views stored by createView; updateField reads every cell from here.
	 */
	public final QuoteCells cells = new QuoteCells();
	
	public final ArrayList<QuoteField> summaryFields = new ArrayList<QuoteField>();
	public final ArrayList<QuoteField> bidAskFields = new ArrayList<QuoteField>();
	public final ArrayList<QuoteField> lastFields = new ArrayList<QuoteField>();
	public final ArrayList<QuoteField> statsFields = new ArrayList<QuoteField>();
	
	/**
	 * The quote this row listens to, set through setQuote; null when detached.
	 */
	public Quote2 quote;
	public int decimals = 0;
	
	@Override
	public void onSubscribed(final ColorTheme ctheme) {
		super.onSubscribed(ctheme);
		// cells is null only while the base-class constructor is still running, because this
		// class's field initializers have not run yet.
		if(cells == null)
			return;
		
		highlightChanges = false;
		refresh();
		highlightChanges = true;
	}
	
	@Override
	public void onFieldChanged(final DataSource ds, final QuoteField f) {
		// Notices from any other source, such as a quote this row has since detached from, are
		// dropped; equals against the current quote decides, not identity.
		if(!(ds instanceof Quote2))
			return;
		final Quote2 quote = (Quote2)ds;
		if(!quote.equals(this.quote))
			return;
		updateField(f, (Quote2)ds);
	}
}
