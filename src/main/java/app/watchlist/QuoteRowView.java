/*
 * Renders one watchlist row of quote fields and keeps it current. The constructor picks the column
 * list by market, createView records each created cell in the view holder, and bindField formats
 * one quote field into its cell. setQuote subscribes the row to its quote for those columns and to
 * the quote's exchange for market status. Change callbacks then rebind only the affected field,
 * while refresh and applyTheme rebind every column. Some updates are handed to UiUtil.runOnUi as
 * tasks instead of being applied directly.
 */
package app.watchlist;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.media.f_2;

import app.actionbar.UiUpdateTask;
import app.data2.ColorTheme;
import app.data2.Market;
import app.data2.QuoteField;
import app.lang.Language;
import app.exchange.ExchangeInfo;
import app.quote.Quote2;
import app.quote.view.StockNameView;
import app.res.ColorIds;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.table.BaseRowView;
import app.table.RowContext;
import app.text.FormatType;
import app.text.PriceColorizer;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.binding.StatusUpdater;
import app.ui.tasks.DispatchTask;
import app.ui6.ColorBar;
import app.ui6.DataListener;
import app.ui6.DataSource;

import java.util.ArrayList;
import java.util.Locale;

public final class QuoteRowView extends BaseRowView implements DataListener {

	/**
	 * Gives the column order that refresh walks and the field set passed to the quote on
	 * subscribe. The constructor fills it with 32 fields for the VN market and 9 otherwise.
	 */
	public final ArrayList<QuoteField> columns = new ArrayList<>();
	public final RowViewHolder viewHolder = new RowViewHolder();

	/**
	 * Created only for the VN market as a 3dp-high strip with 8dp right and bottom margins.
	 * createView later anchors it under the symbol cell, and the bid/ask ratio bar task receives
	 * it.
	 */
	public View spacerView = null;

	/**
	 * Set only through setQuote, which also moves the listener registrations; bindField and
	 * bindPrices read it.
	 */
	public Quote2 quote = null;
	public ExchangeInfo exchange = null;

	/**
	 * Chooses the checked or unchecked checkbox image in applyTheme; binding the symbol field
	 * resets it to false.
	 */
	public boolean checked = false;
	
	public QuoteRowView(Activity activity, ViewGroup container) {
		super(activity, container);

		AppConfig appConfig = this.config;

		// Layout type 3 gives rows a minimum height of 40 and a weight of 1.
		if (appConfig.layoutType == 3) {
			minHeight = 40;
			weight = 1;
		}

		if (appConfig.market == Market.VN) {
			int w = UiUtil.dp(3);
			int m = UiUtil.dp(8);
			this.spacerView = new View(this.activity);
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(0, w);
			lp.setMargins(0, 0, m, m);
			this.spacerView.setLayoutParams(lp);
		}

		QuoteField[] fields = new QuoteField[] {QuoteField.Symbol, QuoteField.LongName,
		   QuoteField.Nominal, QuoteField.PrevClose, QuoteField.NetChg, QuoteField.PctChg,
		   QuoteField.Volume, QuoteField.Value, QuoteField.IndexType, QuoteField.FlagCE_FL,
		   QuoteField.BidRatio, QuoteField.BidQty, QuoteField.ProjectedPrice, QuoteField.BidPrice,
		   QuoteField.AskQty, QuoteField.AskPrice, QuoteField.ATFlagBid, QuoteField.ATFlagAsk,
		   QuoteField.High, QuoteField.Low, QuoteField.FBuyVol, QuoteField.FSellVol,
		   QuoteField.PE, QuoteField.EPS, QuoteField.IndexValue, QuoteField.IndexVolume,
		   QuoteField.OpenInterest, QuoteField.OIPctChg, QuoteField.ExpiryDate, QuoteField.RecType,
		   QuoteField.PremiumVN, QuoteField.EstPremiumFlag};

		columns.clear();
		// VN rows get every field in the array above. Other markets get that array's first eight
		// fields plus AFEFundFlow.
		if (appConfig.market == Market.VN) {
			for (QuoteField f : fields) {
				columns.add(f);
			}
		} else {
			columns.add(QuoteField.Symbol);
			columns.add(QuoteField.LongName);
			columns.add(QuoteField.Nominal);
			columns.add(QuoteField.PrevClose);
			columns.add(QuoteField.NetChg);
			columns.add(QuoteField.PctChg);
			columns.add(QuoteField.Volume);
			columns.add(QuoteField.Value);
			columns.add(QuoteField.AFEFundFlow);
		}
	}

	@Override
	public final void finalize() throws Throwable {
		// Unregisters the row from its quote and exchange without refreshing, so neither one keeps
		// notifying this object.
		this.setQuote(null, false);
		super.finalize();
	}

	@Override
	public final View createView(int colIndex, RowContext rowContext) {

		// The base class builds the cell. The switch below only records it in the view holder so
		// bindField can reach it, except where a StockNameView replaces it.
		View view = super.createView(colIndex, rowContext);

		// cases are QuoteField ordinals
		switch (rowContext.field.ordinal()) {
			case 184:
				// With row context index 8 this column becomes a StockNameView, whose title,
				// subtitle and extra text applyTheme styles. Any other index keeps the base
				// TextView as the symbol cell.
				if (rowContext.index == 8) {
					StockNameView stockView = new StockNameView(this.activity);
					view = stockView;
					this.viewHolder.stockName = stockView;
				} else {
					this.viewHolder.symbol = (TextView) view;
					if(this.spacerView != null) {
						this.spacerView.setVisibility(View.GONE);
						// A view can have only one parent, so the spacer is detached from any
						// earlier parent before its rules are reset. It is then aligned to the
						// symbol cell's left and right edges and to the parent's bottom, and a
						// DispatchTask with code 4 is handed to runOnUi.
						ViewGroup p_spacer = (ViewGroup) this.spacerView.getParent();
						if(p_spacer != null) {
							p_spacer.removeView(this.spacerView);
						}
						int id = this.viewHolder.symbol.getId();
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) this.spacerView.getLayoutParams();
						layoutParams.addRule(RelativeLayout.ALIGN_LEFT, id);
						layoutParams.addRule(RelativeLayout.ALIGN_RIGHT, id);
						layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						UiUtil.runOnUi(new DispatchTask(this, 4), this.activity);
					}
				}
				break;
			case 188:
				this.viewHolder.name = (TextView) view; break;
			case 198:
				this.viewHolder.expiryView = (TextView) view; break;
			case 204:
				this.viewHolder.shortName = (TextView) view; break;
			case 223:
				this.viewHolder.nominalView = (TextView) view; break;
			case 224:
				this.viewHolder.prevCloseView = (TextView) view; break;
			case 226:
				this.viewHolder.changeView = (TextView) view; break;
			case 227:
				this.viewHolder.pctView = (TextView) view; break;
			case 236:
				this.viewHolder.openView = (TextView) view; break;
			case 237:
				this.viewHolder.highView = (TextView) view; break;
			case 241:
				this.viewHolder.lowView = (TextView) view; break;
			case 245:
				this.viewHolder.volumeView = (TextView) view; break;
			case 251:
				this.viewHolder.turnoverView = (TextView) view; break;
			case 254:
				this.viewHolder.bidPriceView = (TextView) view; break;
			case 255:
				this.viewHolder.askPriceView = (TextView) view; break;
			case 256:
				this.viewHolder.bidQtyView = (TextView) view; break;
			case 257:
				this.viewHolder.askQtyView = (TextView) view; break;
			case 266:
				this.viewHolder.openInterestView = (TextView) view; break;
			case 268:
				this.viewHolder.fBuyView = (TextView) view; break;
			case 270:
				this.viewHolder.fSellView = (TextView) view; break;
			case 295:
				this.viewHolder.peView = (TextView) view; break;
			case 297:
				this.viewHolder.epsView = (TextView) view; break;
			case 320:
				this.viewHolder.estPremiumView = (TextView) view; break;
			case 329:
				this.viewHolder.pctAltView = (TextView) view; break;
			case 370:
				this.viewHolder.indexTypeView = (ImageView) view; break;
			case 377:
				this.viewHolder.afeffView = (TextView) view; break;

			case 571:
				// The checkbox, up and down buttons are drawn at 60 percent scale, and each
				// listener receives the column index of the cell it was created for.
				this.viewHolder.checkBtn = (ImageButton) view;
				this.viewHolder.checkBtn.setImageResource(UiUtil.drawable(ColorIds.DRAW_BTN_UNCHECKED));
				this.viewHolder.checkBtn.setScaleX(0.6f);
				this.viewHolder.checkBtn.setScaleY(0.6f);
				this.viewHolder.checkBtn.setOnClickListener(new CheckClickListener(this, colIndex));
				break;
			case 572:
				this.viewHolder.upBtn = (ImageButton) view;
				this.viewHolder.upBtn.setImageResource(UiUtil.drawable(ColorIds.DRAW_BTN_UP_ARROW));
				this.viewHolder.upBtn.setScaleX(0.6f);
				this.viewHolder.upBtn.setScaleY(0.6f);
				this.viewHolder.upBtn.setOnClickListener(new MoveUpClickListener(this, colIndex));
				break;
			case 573:
				this.viewHolder.downBtn = (ImageButton) view;
				this.viewHolder.downBtn.setImageResource(UiUtil.drawable(ColorIds.DRAW_BTN_DOWN_ARROW));
				this.viewHolder.downBtn.setScaleX(0.6f);
				this.viewHolder.downBtn.setScaleY(0.6f);
				this.viewHolder.downBtn.setOnClickListener(new MoveDownClickListener(this, colIndex));
				break;

			default:
				break;
			}
		return view;
	}

	@Override
	public final void refresh() {
		// A negative index means the row is not bound to a list position, so nothing is drawn.
		if(this.index < 0) {
			return;
		}
		// bindField skips a null quote. With no quote set, every column is bound from an empty
		// Quote2, so binding still runs for each cell.
		Quote2 q = new Quote2("");
		if(this.quote != null) {
			q = this.quote;
		}

		// updatesEnabled stays false during this full rebind, so every setter that takes it as its
		// last argument receives false. The heatmap note in bindPrices shows this is the flash
		// flag, so a full rebind does not flash.
		this.updatesEnabled = false;
		for(QuoteField field : this.columns) {
			this.bindField(field, q);
		}
		this.updatesEnabled = true;
	}

	@Override
	public final void onQuoteEvent(Language language) {
		// A language change affects only the name and symbol cells, so only those two fields are
		// rebound.
		bindField(QuoteField.LongName, this.quote);
		bindField(QuoteField.Symbol, this.quote);
	}

	@Override
	public final void onDataChanged(DataSource source, QuoteField field) {
		if(source instanceof ExchangeInfo) {
			ExchangeInfo ex = (ExchangeInfo) source;
			// A market status change on the exchange matching the quote's exchange code rebinds
			// the nominal price. bindPrices chooses between the adjusted and the last price from
			// that exchange's status.
			if(this.quote != null && this.quote.exchangeCode == ex.code && field == QuoteField.MktStatus) {
				this.bindField(QuoteField.Nominal, this.quote);
			}
		} else if(source instanceof Quote2) {
			Quote2 quote = (Quote2) source;
			// Events from any other quote are ignored, and only the field that changed is rebound.
			if(quote.equals(this.quote)) {
				bindField(field, quote);
			}
		}
	}

	@Override
	public final void applyTheme(ColorTheme theme) {
		super.applyTheme(theme);

		if(this.viewHolder == null) {
			return;
		}
		if(this.viewHolder.checkBtn != null) {
			// The check image follows the checked flag, so the current selection stays visible
			// after a theme change.
			int id = this.checked ? ColorIds.DRAW_BTN_CHECKED : ColorIds.DRAW_BTN_UNCHECKED;
			this.viewHolder.checkBtn.setImageResource(UiUtil.drawable(id));
		}
		if(this.viewHolder.upBtn != null) {
			this.viewHolder.upBtn.setImageResource(UiUtil.drawable(ColorIds.DRAW_BTN_UP_ARROW));
		}
		if(this.viewHolder.downBtn != null) {
			this.viewHolder.downBtn.setImageResource(UiUtil.drawable(ColorIds.DRAW_BTN_DOWN_ARROW));
		}
		if(this.viewHolder.stockName != null) {
			PriceColorizer.colorizeText((TextView) this.viewHolder.stockName.nameInfo.title, TextStyle.StyleDefCap);
			PriceColorizer.colorizeText((TextView) this.viewHolder.stockName.nameInfo.subtitle, TextStyle.StyleVal);
			PriceColorizer.colorizeText((TextView) this.viewHolder.stockName.nameInfo.extra, TextStyle.StyleVal);
			View extra = (TextView) this.viewHolder.stockName.nameInfo.extra;
			if(extra != null) {
				extra.setBackgroundResource(UiUtil.drawable(ColorIds.DRAW_BORDER_VAL));
			}
		}
		// Ends with a full refresh so every cell is restyled with the new theme.
		this.refresh();
	}

	public final void setQuote(Quote2 quote, boolean refresh) {
		// Old subscriptions are dropped before new ones are made, so the row listens to at most
		// one quote and one exchange at a time. Passing null only detaches.
		if(this.quote != null) {
			this.quote.removeListener(this);
			this.quote = null;
		}
		if(this.exchange != null) {
			this.exchange.removeListener(this);
			this.exchange = null;
		}
		if(quote != null) {
			this.quote = quote;
			this.quote.addListener(this, this.columns);
			// The exchange is looked up by the new quote's exchange code and subscribed only for
			// MktStatus, which onDataChanged turns into a nominal rebind.
			this.exchange = TradeSessionState.getInstance().getExchangeInfoByCode(this.quote.exchangeCode);
		}
		if(this.exchange != null) {
			this.exchange.addListener(this, QuoteField.MktStatus);
		}
		// refreshAll comes from the base class. finalize passes false so nothing is redrawn while
		// detaching.
		if(refresh) {
			this.refreshAll();
		}
	}

	public final void bindField(QuoteField field, Quote2 quote) {
		final RowViewHolder row = this.viewHolder;
		// Does nothing when there is no view holder, no quote, or the field is None.
		if(row == null || quote == null || field == QuoteField.None) {
			return;
		}
		String code = quote.code;
		// The index and special flags come from the quote code. They select the index variant of
		// the format types for open, high, low, previous close, bid and ask.
		boolean isIndex = UiUtil.isIndex(code);
		boolean isSpecial = UiUtil.isSpecial(code);
		AppConfig config = this.config;
		boolean isVN = config.market == Market.VN;
		boolean isHK = config.market == Market.HK;

		TextStyle flagUpDown = TextStyle.FlagUpDownNoChg;
		TextStyle valUpDown = TextStyle.PrevUpDownLong;
		TextStyle flag = TextStyle.StyleUpDown;
		TextStyle textTyp = TextStyle.StyleVal;

		Activity activity = this.activity;

		String string;

		// cases are QuoteField ordinals
		switch (field.ordinal()) {
			case 184: {
				String name = ValueFormatter.formatName(UiUtil.getDisplayName(code), false);
				String symbol = ValueFormatter.formatSymbol(FormatType.FormatSymbol, code);
				this.checked = false;
				// The visibility is INVISIBLE for a null or empty name. It is handed to
				// StatusUpdater together with the name and symbol.
				int visibility = f_2.isNullOrEmpty(name) ? View.INVISIBLE : View.VISIBLE;
				UiUtil.runOnUi(new StatusUpdater(this, name, visibility, symbol), activity);
				break;
			}
			case 188: {
				// The long name goes to the plain name cell and also, when the symbol column is a
				// StockNameView, to its subtitle.
				String name3 = quote.displayName(config.nameMode);
				if(row.name != null) {
					setText(row.name, name3);
				}
				if(row.stockName != null) {
					setText((TextView) row.stockName.nameInfo.subtitle, name3);
				}
				break;
			}
			case 198:
				string = ValueFormatter.formatDate(FormatType.FuturesExpiryDate, quote.expiryDate);
				setStyledText(row.expiryView, string, textTyp);
				break;
			case 202:
				// The first flag is true only for VN index or special codes, and the second for
				// any HK quote or any index code.
				UiUtil.runOnUi(new IndexLayoutTask(this, isVN && (isIndex || isSpecial), isHK || isIndex, 0), activity);
				break;

			case 223:
			case 361:
				bindPrices(quote);
				break;
			case 224:
				// Only VN rows format the previous close here. All markets then rebind the price,
				// open, high, low, bid and ask cells.
				if(config.market == Market.VN) {
					String val = ValueFormatter.format(!isIndex && !isSpecial ? FormatType.PrevClose : FormatType.FormatIndexPrvClose, quote.prevClose);
					setText(row.prevCloseView, val);
				}
				bindPrices(quote);
				bindField(QuoteField.Open, quote);
				bindField(QuoteField.High, quote);
				bindField(QuoteField.Low, quote);
				bindField(QuoteField.BidPrice, quote);
				bindField(QuoteField.AskPrice, quote);
				break;

			case 236:
				string = ValueFormatter.format(!isIndex && !isSpecial ? FormatType.Open : FormatType.FormatIndexOpen, quote.openPrice);
				setNumericText(row.openView, string, TextStyle.FlagOpen, quote.openFlag);
				break;
			case 237:
				string = ValueFormatter.format(!isIndex && !isSpecial ? FormatType.High : FormatType.FormatIndexHigh, quote.highPrice);
				setNumericText(row.highView, string, TextStyle.FlagHigh, quote.highFlag);
				break;
			case 241:
				string = ValueFormatter.format(!isIndex && !isSpecial ? FormatType.Low : FormatType.FormatIndexLow, quote.lowPrice);
				setNumericText(row.lowView, string, TextStyle.FlagLow, quote.lowFlag);
				break;

			case 245:
			case 362: {
				// Index codes show index volume instead of trade volume; the turnover case below
				// does the same with index turnover.
				double value = (!isIndex ? quote.volume : quote.indexVolume);
				setBarText(row.volumeView, ValueFormatter.format(FormatType.Volume, value), textTyp, this.updatesEnabled);
				break;
			}
			case 251:
			case 363: {
				double value = (!isIndex ? quote.turnover : quote.indexTurnover);
				setBarText(row.turnoverView, ValueFormatter.format(FormatType.Turnover, value), textTyp, this.updatesEnabled);
				break;
			}

			case 254:
			case 395:
				// A suspended bid side shows the formatted exchange code in place of a price.
				if(quote.bidSuspended) {
					setStyledText(row.bidPriceView, ValueFormatter.formatCode(quote.exchangeCode), textTyp);
				} else {
					String s = ValueFormatter.format(!isIndex && !isSpecial ? FormatType.TablePrice : FormatType.FormatIndexNominal, quote.bidPrice);
					// VN uses the up/down flag style and other markets the plain value style. The
					// last argument is true only when this call is for QuoteField.BidPrice itself,
					// not the other field that shares this case, and updates are enabled.
					setValueText(row.bidPriceView, s, isVN ? flagUpDown : textTyp, quote.bidFlag, field == QuoteField.BidPrice && this.updatesEnabled);
				}
				break;
			case 255:
			case 396:
				if(quote.askSuspended) {
					setStyledText(row.askPriceView, ValueFormatter.formatCode(quote.exchangeCode), textTyp);
				} else {
					String askVal = ValueFormatter.format(!isIndex && !isSpecial ? FormatType.TablePrice : FormatType.FormatIndexNominal, quote.askPrice);
					setValueText(row.askPriceView, askVal, isVN ? flagUpDown : textTyp, quote.askFlag, field == QuoteField.AskPrice && this.updatesEnabled);
				}
				break;
			case 256:
				// The quantity cells are styled by the bidQtyValue and askQtyValue numbers, not by
				// the displayed quantity.
				setValueText(row.bidQtyView, ValueFormatter.format(FormatType.Volume, quote.bidQty), valUpDown, quote.bidQtyValue, this.updatesEnabled);
				break;
			case 257:
				setValueText(row.askQtyView, ValueFormatter.format(FormatType.Volume, quote.askQty), valUpDown, quote.askQtyValue, this.updatesEnabled);
				break;

			case 266:
				string = ValueFormatter.format(FormatType.FormatOI, quote.openInterest);
				setStyledText(row.openInterestView, string, textTyp);
				break;
			case 268:
				String nfbsd = ValueFormatter.format(FormatType.FBuyVol, quote.fBuyVol);
				setText(row.fBuyView, nfbsd);
				break;
			case 270:
				String nfses = ValueFormatter.format(FormatType.FSellVol, quote.fSellVol);
				setText(row.fSellView, nfses);
				break;
			case 295:
				string = ValueFormatter.format(FormatType.FormatPE, quote.pe);
				setStyledText(row.peView, string, textTyp);
				break;
			case 297:
				string = ValueFormatter.format(FormatType.FormatEPS, quote.eps);
				setStyledText(row.epsView, string, textTyp);
				break;

			case 320:
			case 322: {
				// Premium type 2 appends an asterisk when the estimate is a number: an estimate
				// formatted as 1.25 becomes "1.25*", while a NaN estimate never gets one. The
				// flash flag here is always false.
				boolean estPremFlag = quote.premiumType == 2;
				double premPct = quote.estPremium;
				String prem = ValueFormatter.format(FormatType.FormatEstPremium, premPct);
				setValueText(row.estPremiumView, String.format(Locale.US, "%s%s", prem, (!Double.isNaN(premPct) && estPremFlag ? "*" : "")), flag, premPct, false);
				break;
			}

			case 329:
				string = ValueFormatter.format(FormatType.PctChg, quote.changePctAlt);
				setNumericText(row.pctAltView, string, TextStyle.UpDownNoChg, quote.changePctAlt);
				break;
			case 370:
				applyColor(row.indexTypeView, TextStyle.IndexType, quote.indexType);
				break;
			case 377:
				string = ValueFormatter.format(FormatType.FormatAFEFF, quote.afeff);
				setNumericText(row.afeffView, string, flag, quote.afeff);
				break;

			case 382: {
				final View spacer = this.spacerView;
				double bid = quote.bidAskRatio;
				// A NaN ratio draws both halves in the default bar color and passes 0.5 as the
				// bar's fraction. Otherwise the ratio itself, for example 0.7, is passed with the
				// bid and ask colors. The bar and spacer go to a UiUpdateTask with code 4.
				boolean noRatio = Double.isNaN(bid);
				int bidColor = UiUtil.color(noRatio ? ColorIds.BGCOLOR_BAR_DEF : ColorIds.BGCOLOR_BAR_BID);
				int askColor = UiUtil.color(noRatio ? ColorIds.BGCOLOR_BAR_DEF : ColorIds.BGCOLOR_BAR_ASK);
				bid = noRatio ? 0.5 : bid;
				final ColorBar bar = new ColorBar(bidColor, askColor, (float) bid);
				UiUtil.runOnUi(new UiUpdateTask(this, spacer, bar, 4), activity);
				break;
			}

			case 424:
				applyColor(rowViews.flagView, TextStyle.CE_FL, quote.ceFlag);
				break;
			default:
				break;
		}	//end switch.case
	}

	public final void bindPrices(Quote2 quote) {
		if(quote == null) {
			return;
		}

		String sym = quote.code;

		final boolean isIndex = UiUtil.isIndex(sym), isSpecial = UiUtil.isSpecial(sym);
		String nominal, change, pct;

		// market type 8 shows the adjusted price while the exchange status is 4 or 5
		boolean isAuctionMarketPrice = false;
		if(quote.marketType == 8 && this.exchange != null) {
			isAuctionMarketPrice = this.exchange.statusType == 4 || this.exchange.statusType == 5;
			// A NaN adjusted price falls back to the last price even during those statuses.
			isAuctionMarketPrice = isAuctionMarketPrice && !Double.isNaN(quote.adjustedPrice);
		}

		double price = isAuctionMarketPrice ? quote.adjustedPrice : quote.lastPrice;

		String var = ValueFormatter.format(isIndex || isSpecial ? FormatType.FormatIndexNominal : FormatType.TablePrice, price);

		// The asterisk marks an adjusted price and is dropped for NaN or non-positive prices. An
		// adjusted price of 12.5 yields its formatted value plus "*", while a price of 0 yields
		// the value alone.
		String adj = Double.isNaN(price) || price <= 0.0D || !isAuctionMarketPrice ? "" : "*";
		nominal = String.format(Locale.US, "%s%s", new Object[] {var, adj});

		// Only the change switches to the index format for index or special codes; the percent
		// always uses PctChg.
		change = ValueFormatter.format((!isIndex && !isSpecial) ? FormatType.NetChg : FormatType.IndexNChg, quote.change);
		pct = ValueFormatter.format(FormatType.PctChg, quote.pctChange);

		// In heatmap mode, nominal, change and percent all use the up/down style, and change and
		// percent may flash, on a ground coloured by percent change. Otherwise nominal uses the
		// plain value style and the ground stays the list's.
		TextStyle flashType = BaseRowView.heatmapMode ? TextStyle.UpDownNoChg : TextStyle.StyleUpDown;

		// 散列顏色 Heatmap
		if (BaseRowView.heatmapMode)
			applyColor(rowViews.heatmapView, TextStyle.StyleHeatmap10, quote.pctChange);

		// All three views are colored by the sign of quote.change, not pctChange.
		this.setValueText(this.viewHolder.nominalView, nominal, (BaseRowView.heatmapMode ? flashType : TextStyle.StyleVal), quote.change, this.updatesEnabled);
		// Change and percent pass their flash flag only in heatmap mode, while the nominal call
		// above passes updatesEnabled in either mode.
		this.setValueText(this.viewHolder.changeView, change, flashType, quote.change, BaseRowView.heatmapMode && this.updatesEnabled);
		this.setValueText(this.viewHolder.pctView, pct, flashType, quote.change, BaseRowView.heatmapMode && this.updatesEnabled);
	}

} // end class QuoteRowView
