/*
 * Table row for one portfolio holding, optionally paired with a Quote2 index record. bindData
 * moves the row's registrations so that it listens to detailColumns on the position and to
 * indexColumns on the quote. createCell records each created cell in cellViews by field ordinal.
 * fillValues, onFieldChanged and onState then write formatted values into those cells through
 * updateDetailCell and updateIndexCell. Every switch keys on QuoteField ordinals, so a cell is
 * filled only when its ordinal case in createCell matches the one in the update method.
 */
package app.caldalio;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import app.data2.QuoteField;
import app.data2.ColorTheme;
import app.velnebex.ConfirmViewRefs;
import app.exchange.ExchangeInfo;
import app.lang.Language;
import app.mapping.ViewUpdateTask;
import app.portfolio.PortfolioPosition;
import app.quote.Quote2;
import app.res.ClickActionListener;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.StringIds;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.table.BaseRowView;
import app.table.RowContext;
import app.ui4.ClickDispatcher;
import app.ui4.ClickHandler;
import app.ui6.DataListener;
import app.ui6.DataSource;

import java.util.ArrayList;

public final class HoldingRowHolder extends BaseRowView implements DataListener
{
	/**
	 * Position this row is registered with; it is replaced or cleared through bindData.
	 */
	public PortfolioPosition portfolioData = null;
	public Quote2 indexData = null;
	/**
	 * Fields requested from the position at registration; fillValues walks them in this order.
	 */
	public final ArrayList<QuoteField> detailColumns = new ArrayList<QuoteField>();
	public final ArrayList<QuoteField> indexColumns = new ArrayList<QuoteField>();
	public final ConfirmViewRefs cellViews = new ConfirmViewRefs(1);
	
	// methods
	
	public HoldingRowHolder(Activity activity, ViewGroup parent)
	{
		super(activity, parent);
		
		// Display mode 3 uses a row height of 40 with single-line cells.
		if(config.displayMode == 3){
			rowHeight = 40;
			maxLines = 1;
		}
		
		detailColumns.clear();
		detailColumns.add(QuoteField.StockCode);
		detailColumns.add(QuoteField.AvailQty);
		detailColumns.add(QuoteField.ReceivingQty);
		detailColumns.add(QuoteField.OnHoldQty);
		detailColumns.add(QuoteField.MarketPrice);
		detailColumns.add(QuoteField.MarketValue);
		detailColumns.add(QuoteField.PriceChgFlag);
		detailColumns.add(QuoteField.UnrealizedPL);
		detailColumns.add(QuoteField.UnrealizedPLPct);
		detailColumns.add(QuoteField.Weight);
		detailColumns.add(QuoteField.AvgBoughtPrice);
		
		indexColumns.clear();
		indexColumns.add(QuoteField.IndexType);
	}
	
	public final void bindData(PortfolioPosition block, Quote2 indexdata, boolean refresh) 
	{
		// Each old source is unregistered before the new one registers, so the row never listens
		// to two positions or two quotes at once; passing null only detaches.
		if(portfolioData != null){
			portfolioData.unregister(this);
			portfolioData = null;
		}
		
		if(block != null) {
			portfolioData = block;
			block.register(this, detailColumns);
		}
		
		if(indexData != null) {
			indexData.unregister(this);
			indexData = null;
		}
		
		if(indexdata != null) {
			indexData = indexdata;
			indexdata.register(this, indexColumns);
		}
		
		// With refresh false, only the registrations change and the cells are not redrawn here.
		if(refresh) refresh();
	}
	
	@Override
	public final View createCell(int count, RowContext rowContext) 
	{
		// The base class builds the view; this switch records references to it and, for the button
		// fields, also sets text, colors and click listeners.
		final View v2 = super.createCell(count, rowContext);
		
		// cases are QuoteField ordinal values
		switch (rowContext.field.ordinal()) {
		case 520:
			cellViews.titleText = (TextView) v2;
			break;
			
		case 530:
			cellViews.availQtyText = (TextView) v2;
			break;
			
		case 532:
			cellViews.receivingQtyText = (TextView) v2;
			break;
			
		case 533:
			cellViews.onHoldQtyText = (TextView) v2;
			break;
			
		case 534:
			cellViews.marketPriceText = (TextView) v2;
			break;
			
		case 536:
			cellViews.unrealizedPLText = (TextView) v2;
			break;
			
		case 537:
			cellViews.unrealizedPLPctText = (TextView) v2;
			break;
			
		case 538:
			cellViews.weightText = (TextView) v2;
			break;
			
		case 541:
			cellViews.avgBoughtPriceText = (TextView) v2;
			break;
			
		case 864:
			cellViews.marketValueText = (TextView) v2;
			break;
			
		case 370:
			cellViews.titleIcon = (ImageView) v2;
			break;
			
		case 564:
		{
			Button button = (Button) v2;
			button.setText(StringIds.BTN_BUY);
			button.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_BTN_BUY));
			button.setBackgroundResource(DrawableIds.btn_table_buy);
			button.setOnClickListener(new ClickDispatcher(24, this));
			cellViews.confirmButton = button;
		}			
			
			break;
			
		case 565:
		{
			Button button = (Button) v2;
			button.setText(StringIds.BTN_SELL);
			button.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_BTN_SELL));
			button.setBackgroundResource(DrawableIds.btn_table_sell);
			button.setOnClickListener(new ClickActionListener(27, this));
			cellViews.backButton = button;
		}
			break;
			
		case 566:
		{
			// A null cell passes the cast, so the image and listener are set only when a view
			// exists.
			cellViews.backImageButton = (ImageButton)v2;
			if (cellViews.backImageButton != null) {
				cellViews.backImageButton.setImageResource(DrawableIds.btn_ob_detail);
				cellViews.backImageButton.setOnClickListener(new ClickHandler(27, this));
			}
			
		}
			break;

		case 254:
			cellViews.tag = (TextView) v2;
			break;
			
		case 255:
			cellViews.headerView = (TextView) v2;
			break;
			
		default:
			break;
		}
		
		return v2;
	}
	
	@Override
	public final void fillValues() 
	{
		// With nothing bound, every detail cell is still written, from a blank position.
		PortfolioPosition block = portfolioData;
		if(block == null){
			block = new PortfolioPosition("", "");
		}
		
		for(QuoteField field: detailColumns){
			updateDetailCell(field, block);
		}
		
		Quote2 indexdata = indexData;
		if(indexdata == null){
			indexdata = new Quote2("");
		}
		
		for(QuoteField field: indexColumns){
			updateIndexCell(field, indexdata);
		}
	}
	
	@Override
	public final void onState(ColorTheme colorTheme) 
	{
		super.onState(colorTheme);
		
		if(cellViews.confirmButton != null){
			cellViews.confirmButton.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_BTN_BUY));
		}

		if(cellViews.backButton != null){
			cellViews.backButton.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_BTN_SELL));
		}
		
		// After a theme change only these two fields are redrawn; a null portfolioData makes both
		// calls return at once.
		updateDetailCell(QuoteField.PriceChgFlag, portfolioData);
		updateDetailCell(QuoteField.UnrealizedPL, portfolioData);
	}
	
	@Override
	public final void onSettingsChanged(Language language) 
	{
		TextView v2 = cellViews.confirmButton;
		if(v2 != null) {
			v2.setText(StringIds.BTN_BUY);
		}
		
		v2 = cellViews.backButton;
		if(v2 != null) {
			v2.setText(StringIds.BTN_SELL);
		}
	}

	@Override
	public final void finalize() throws Throwable{
		// Unregisters the row from both sources before the object is collected.
		bindData(null, null, false);
		super.finalize();
	}
	
	@Override
	public final void onFieldChanged(DataSource dataSource, QuoteField field) 
	{		
		if(dataSource instanceof PortfolioPosition){
			updateDetailCell(field, (PortfolioPosition) dataSource);
		}else if(dataSource instanceof Quote2){
			updateIndexCell(field, (Quote2) dataSource);
		}else if (dataSource instanceof ExchangeInfo) {			
			ExchangeInfo indexData = (ExchangeInfo) dataSource;
			
			// An ExchangeInfo change counts only when its exchangeId equals the bound quote's id;
			// then only the two ATFlag fields are redrawn.
			if (this.indexData != null && this.indexData.id == indexData.exchangeId) {
				updateIndexCell(QuoteField.ATFlagBid, this.indexData);
				updateIndexCell(QuoteField.ATFlagAsk, this.indexData);
			}
		}
	}
	
	public final void updateIndexCell(QuoteField field, Quote2 indexData) 
	{
		if(indexData == null) return;
		if(field == QuoteField.None) return;
		
		// cases are QuoteField ordinal values
		switch (field.ordinal()) {
		case 188:
			showPlainText((TextView) (Object) cellViews.pager, indexData.label.toString());
			break;
			
		case 370:
			UiUtil.postTo(new ViewUpdateTask(this, indexData, 15), parentView);
			break;
			
		case 254:
		case 395:
		{
			String label;
			// Ordinals 254 and 395 both draw into the tag cell: tagNoValue selects a placeholder
			// built from the quote id, and otherwise tagPrice is formatted as a table price.
			if(indexData.tagNoValue){
				label = ValueFormatter.formatNoValue(indexData.id);
			}else{
				label = ValueFormatter.format(FormatType.TablePrice, Double.valueOf(indexData.tagPrice));
			}
			
			showValue((TextView) cellViews.tag, label, TextStyle.StyleVal, autoFit);
		}
			break;
			
		case 255:
		case 396:
		{
			String label;
			// Ordinals 255 and 396 share the header cell, with the same placeholder-or-price
			// choice driven by headerNoValue.
			if(indexData.headerNoValue){
				label = ValueFormatter.formatNoValue(indexData.id);
			}else{
				label = ValueFormatter.format(FormatType.TablePrice, Double.valueOf(indexData.headerPrice));
			}
			
			showValue((TextView) cellViews.headerView, label, TextStyle.StyleVal, autoFit);
		}
			break;
			
		default:
			break;
		}
	}
	
	public final void updateDetailCell(QuoteField field, PortfolioPosition block)
	{
		if(block == null) return;
		if(field == QuoteField.None) return;
		
		// cases are QuoteField ordinal values
		switch (field.ordinal()) {
		case 520:
			showPlainText(cellViews.titleText, block.stockCode);
			break;
			
		case 530:
			showPlainText(cellViews.availQtyText, ValueFormatter.format(FormatType.FormatQty, block.availQty));
			break;
			
		case 532:
			showPlainText(cellViews.receivingQtyText, ValueFormatter.format(FormatType.FormatQty, block.receivingQty));
			break;
			
		case 533:
			showPlainText(cellViews.onHoldQtyText, ValueFormatter.format(FormatType.FormatQty, block.onHoldQty));
			break;
			
		case 534:
		case 535:
			// Market price is colored by priceChange rather than by its own sign, while unrealized
			// P/L and market value below are colored by their own values under StyleDownOnly.
			showValueNoFlag(cellViews.marketPriceText, ValueFormatter.format(FormatType.MarketPrice, block.marketPrice), TextStyle.StyleUpDown, block.priceChange);
			break;
			
		case 536:
			showValueNoFlag(cellViews.unrealizedPLText, ValueFormatter.format(FormatType.UnrealizedPL, block.unrealizedPL), TextStyle.StyleDownOnly, block.unrealizedPL);
			break;
		
		case 537:
			showPlainText(cellViews.unrealizedPLPctText, ValueFormatter.format(FormatType.UnrealizedPLPct, block.unrealizedPLPct));
			break;
		
		case 538:
			showPlainText(cellViews.weightText, ValueFormatter.format(FormatType.Weight, block.weight));
			break;
		
		case 541:
			showPlainText(cellViews.avgBoughtPriceText, ValueFormatter.format(FormatType.AvgBoughtPrice, block.avgBoughtPrice));
			break;	
			
		case 864:
			showValueNoFlag(cellViews.marketValueText, ValueFormatter.format(FormatType.Turnover, block.marketValue), TextStyle.StyleDownOnly, block.marketValue);
			break;
			
		default:
			break;
		}
	}
	
}
