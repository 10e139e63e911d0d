/*
 * Draws one quote row in a list and keeps it current as the quote changes. The constructor fixes
 * the columns in cols, and assignView stores each cell view in the holder, matched by the ordinal
 * of its field. setQuote attaches the row as a listener for exactly those columns, so each change
 * calls onFieldChanged, and from there updateField, which redraws the affected cells. refresh runs
 * updateField over every column with the updating flag off, so the text setters can tell a full
 * redraw from a live change. finalize and a null setQuote detach the listener.
 */
package app.quotes.list;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.data2.Market;
import app.data2.QuoteField;
import app.quote.view.StockNameView;
import app.res.ColorIds;
import app.text.FormatType;
import app.text.PriceColorizer;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui6.DataListener;
import app.ui6.DataSource;
import app.table.BaseRowView;
import app.table.RowContext;
import app.quote.Quote2;
import app.lang.Language;

import java.util.ArrayList;
import java.util.Locale;

public final class QuoteRowView extends BaseRowView implements DataListener {

    /**
     * Nine columns are shared by every market; VN adds four more, for thirteen, and any other
     * market adds one, for ten.
     */
    public final ArrayList cols = new ArrayList();

	/**
	 * This holds the items
	 */
	public final QuoteRowHolder holder = new QuoteRowHolder();

	/**
	 * Quote data.
	 */
	public Quote2 model = null;

    public QuoteRowView(Activity mainView, ViewGroup parent) {
        super(mainView, parent);
        // This font size switches the row to height 40 and layout mode 1.
        if (appConfig.fontSize == 3) {
            height = 40;
            layoutMode = 1;
        }
        cols.clear();
        cols.add(QuoteField.Symbol);
        cols.add(QuoteField.LongName);
        cols.add(QuoteField.Nominal);
        cols.add(QuoteField.PrevClose);
        cols.add(QuoteField.Volume);
        cols.add(QuoteField.Value);
        cols.add(QuoteField.Open);
        cols.add(QuoteField.High);
        cols.add(QuoteField.Low);
        if (appConfig.market == Market.VN) {
            cols.add(QuoteField.IndexType);
            cols.add(QuoteField.FlagCE_FL);
            cols.add(QuoteField.RelVol);
            cols.add(QuoteField.PctFluct);
        } else {
            cols.add(QuoteField.AFEFundFlow);
        }
    }

    @Override
    public View assignView(int resId, RowContext ctx) {
        // The base class builds the cell; this method only records it in the holder, except for
        // the one case that replaces it.
        final View v = super.assignView(resId, ctx);
        // cells are matched by the ordinal of their field
        final int col = ctx.field.ordinal();
        switch (col) {
        case 184:
        {
            holder.cap = (TextView) v;
			holder.cap.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP));
        }
        break;
        case 188:
        {
        	// With layout 8, a StockNameView is returned in place of the base view, and later name
        	// and symbol updates go to its sub-views.
        	if (ctx.layout == 8) {
				StockNameView view = new StockNameView(activity);
                holder.stockName = view;
                return view;
        	}
			holder.nameText = (TextView) v;
        }
        break;
        case 223:
        {
            holder.priceView = (TextView) v;
        }
        break;
        case 226:
        {
            holder.changeView = (TextView) v;
        }
        break;
        case 227:
        {
            holder.pctView = (TextView) v;
        }
        break;
        case 236:
        {
            holder.openView = (TextView) v;
        }
        break;
        case 237:
        {
            holder.highView = (TextView) v;
        }
        break;
        case 241:
        {
            holder.lowView = (TextView) v;
        }
        break;
        case 245:
        {
            holder.volumeView = (TextView) v;
        }
        break;
        case 251:
        {
            holder.turnoverView = (TextView) v;
        }
        break;
        case 288:
        {
            holder.pFluctView = (TextView) v;
        }
        break;
        case 312:
        {
            holder.relVolView = (TextView) v;
        }
        break;
        case 268:
        {
            holder.fBuyView = (TextView) v;
        }
        break;
        case 270:
        {
            holder.fSellView = (TextView) v;
        }
        break;
        case 370:
			holder.indexIcon = (ImageView) v;
        break;
        case 140:
        {
            holder.indicator = (TextView) v;
            // For the HK market, the indicator cell gets the blank-circle background when
            // assigned; bindQuote applies it again.
            if (holder.indicator != null) {
                if (appConfig.market == Market.HK) {
                    holder.indicator.setBackgroundResource(
                        		UiUtil.getDrawableId(ColorIds.DRAW_TR_BLANK_CIRCLE));
                }
            }
        }
        break;
        case 377:
        {
            holder.afeffView = (TextView) v;
        }
        break;
        }
        return v;
    }

    @Override
    public void bindQuote(ColorTheme ignored) {
		super.bindQuote(ignored);
		// Returns before the refresh as well if there is no holder.
		if (holder == null) {
			return;
		}
        if (holder.indicator != null) {
            if (appConfig.market == Market.HK) {
                holder.indicator.setBackgroundResource(
                        UiUtil.getDrawableId(ColorIds.DRAW_TR_BLANK_CIRCLE));
            }
        }
		// The stock-name sub-views are colorized here because they do not go through the normal
		// cell path.
		if (holder.stockName != null) {
			TextStyle styCap = TextStyle.StyleDefCap;
			PriceColorizer.colorizeView(
                    (TextView) holder.stockName.nameInfo.symbolView, styCap, null, false);
			TextStyle styVal = TextStyle.StyleVal;
			PriceColorizer.colorizeView(
                    (TextView) holder.stockName.nameInfo.nameView, styVal, null, false);
		}
		// Redraws all columns so the new colors apply to the current values.
		refresh();
	}

    /**
     * <p>Update text in controls allocated and stored in</p>
     *
     * <p>{@link QuoteRowHolder}.</p>
     * @param f field to update
     * @param q new quote data
     */
    public void updateField(QuoteField f, Quote2 q) {
        // A null quote or the None field makes this a no-op, which onNameChanged and
        // onFieldChanged rely on.
        if (holder == null || q == null || f == QuoteField.None) {
            return;
        }
		TextStyle styEquTxt = TextStyle.UpDownNoChg;
        TextStyle styUpDownTxt = TextStyle.StyleUpDown;
        TextStyle styVal = TextStyle.StyleVal;
        String str = null;
        View v = null;
        switch (f.ordinal()) {
        case 184:
        {
			v = holder.stockName != null ? holder.stockName.nameInfo.symbolView :
                    holder.cap;
			setText((TextView) v, ValueFormatter.formatText(
                    FormatType.FormatSymbol, q.symbol));
			v = holder.indicator;
			// Writes the row's one-based rank to the indicator cell, so rowIndex 0 shows "1";
			// Locale.US keeps the digits ASCII.
			str = String.format(Locale.US, "%d", rowIndex + 1);
        }
        break;
        case 188:
        {
			v = holder.stockName != null ? holder.stockName.nameInfo.nameView :
                    holder.nameText;
			str = q.getName(appConfig.language);
        }
        break;
        case 223:
        case 224:
        {
			// With heatmap on, the price cells use the no-change style instead of the up/down
			// style.
			if (heatmap) {
				styUpDownTxt = styEquTxt;
			}
			String s1 = ValueFormatter.format(
                    FormatType.TablePrice, q.nominal);
			String s2 = ValueFormatter.format(
                    FormatType.NetChg, q.netChange);
			String s3 = ValueFormatter.format(
                    FormatType.PctChg, q.pctChange);

			// The row background is tinted from the percent change whatever field triggered the
			// update.
			applyStyle(cells.bgView, TextStyle.StyleHeatmap10, q.pctChange);

            // Both price field cases redraw price, change and percent together, all colored from
            // netChange.
            setPriceText(holder.priceView, s1,
						heatmap ? styUpDownTxt : styVal, q.netChange, updating);
            setPriceText(holder.changeView, s2,
                        styUpDownTxt, q.netChange, heatmap && updating);
			setPriceText(holder.pctView, s3,
                    	styUpDownTxt, q.netChange, heatmap && updating);
        }
        // Returns early because the three cells are already written; the shared setText at the end
        // is skipped.
        return;
        case 245:
        {
            v = holder.volumeView;
            str = ValueFormatter.format(FormatType.Volume, q.volume);
			// updating is false during refresh and true for live changes, which tells the setter
			// which case it is in.
			setVolumeText((TextView) v, str, styVal, updating);
			return;
        }
        case 251:
        {
            v = holder.turnoverView;
            str = ValueFormatter.format(FormatType.Turnover, q.turnover);
			setVolumeText((TextView) v, str, styVal, updating);
        }
        return;
        case 236:
        {
            v = holder.openView;
			setFlagText((TextView) v, ValueFormatter.format(
                        FormatType.Open, q.open),
						TextStyle.FlagOpen, q.openFlag);
			return;
        }
        case 237:
        {
            v = holder.highView;
			setFlagText((TextView) v, ValueFormatter.format(
                        FormatType.High, q.high),
						TextStyle.FlagHigh, q.highFlag);
			return;
        }
        case 241:
        {
            v = holder.lowView;
			setFlagText((TextView) v, ValueFormatter.format(
                        FormatType.Low, q.low),
						TextStyle.FlagLow, q.lowFlag);
			return;
        }
        case 288:
        {
            setText(holder.pFluctView,
                    ValueFormatter.format(FormatType.PFluct, q.pFluct));
			// the open cell is redrawn together with this one
			setFlagText(holder.openView, ValueFormatter.format(
                        FormatType.Open, q.open),
						TextStyle.FlagOpen, q.openFlag);
			return;
        }
        case 312:
		{
			v = holder.relVolView;
            str = ValueFormatter.format(FormatType.RelVol, q.relVol);
		}
        break;
        case 268:
        {
            v = holder.fBuyView;
            str = ValueFormatter.format(FormatType.FBuyVol, q.foreignBuyVol);
        }
        break;
        case 270:
        {
            v = holder.fSellView;
            str = ValueFormatter.format(FormatType.FSellVol, q.foreignSellVol);
        }
        break;
        case 370:
			v = holder.indexIcon;
			applyStyle((ImageView) v, TextStyle.IndexType, q.indexType);
            return;
        case 424:
            applyStyle(cells.flagView,
					TextStyle.CE_FL, q.ceFlFlag);
			return;
        case 377:
            v = holder.afeffView;
			setFlagText((TextView) v,
                    ValueFormatter.format(FormatType.FormatAFEFF,
							q.fundFlow),
						styUpDownTxt, q.fundFlow);
			return;
        default:
            return;
        }
        // Only the cases that break reach this shared write; fields with no case return above
        // without drawing.
        setText((TextView) v, str);
    }

    /**
	 * Replace the model with a new quote; listen to changes in the
	 * new model.
	 *
	 * @param md the new quote
     * @param updateUI passing "true" will cause an UI refresh
	 */
	public void setQuote(Quote2 md, boolean updateUI) {
        // The old model's listener is removed first so a recycled row stops receiving another
        // quote's changes.
        if (model != null) {
			model.removeListener(this);
			model = null;
		}
        if (md != null) {
			model = md;
            // Only the fields in cols are requested from the model.
            model.addListener(this, cols);
		}
		if (updateUI) {
			// Redraws through postRefresh rather than calling refresh directly.
			postRefresh();
		}
	}

	/**
	 * <p>Redraws every column from the current quote, or from an empty one.</p>
	 */
    @Override
    public void refresh() {
        Quote2 quote = model;
        // A blank quote is built when no model is set, because updateField skips a null quote and
        // would leave the previous values showing.
        if (quote == null) {
            quote = new Quote2("");
        }
        // updating stays false for the whole loop and goes back to true only after every column is
        // drawn.
        updating = false;
        for (Object key : cols) {
            updateField((QuoteField) key, quote);
        }
        updating = true;
    }

    /**
     * <p>Event handler handling change in language.</p>
     *
     * @param lan new language
     */
    @Override
    public void onNameChanged(Language lan) {
        // Does nothing when no model is set, since updateField ignores a null quote.
        updateField(QuoteField.LongName, model);
    }

    /**
     * <p>Event handler for field updating.</p>
     *
     * @param obj data source
     * @param key field that was changed
     */
    @Override
    public void onFieldChanged(DataSource obj, QuoteField key) {
        Quote2 src = null;
        // A source that is not a Quote2 becomes null, which updateField ignores.
        if (obj instanceof Quote2) {
            src = (Quote2) obj;
        }
        updateField(key, src);
    }

	/**
	 * Stops listening to the quote before the view is collected.
	 */
	@Override
	public void finalize() throws Throwable {
		// Detaches from the model so the quote no longer calls back into this row.
		setQuote(null, false);
		super.finalize();
	}

}
