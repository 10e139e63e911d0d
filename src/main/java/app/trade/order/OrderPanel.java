/*
 * A table row view showing one order, plus a few fields driven by a linked Index2. bindView
 * records each cell's view in the holder by field ordinal and wires the two action buttons.
 * setSources swaps the OrderData and Index2 the panel listens to, registering for orderColumns and
 * indexColumns. Change callbacks and refresh then route each field through updateOrderField or
 * updateIndexField, which write formatted values into the recorded views. Some fields fan out: the
 * side field also re-renders the market's status field, and one index field re-renders the order
 * type.
 */
package app.trade.order;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.emoji2.text.OrderPanelStatusUpdater;

import app.mapping.ViewUpdateTask;
import app.data2.Market;
import app.data2.OrderStatus;
import app.data2.QuoteField;
import app.data2.ColorTheme;
import app.lang.Language;
import app.model.OrderData;
import app.quote.Index2;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.StringIds;
import app.table.BaseRowView;
import app.table.RowContext;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.clientinfo.ClientInfoClickListener;
import app.ui4.ClickDispatcher;
import app.ui6.DataListener;
import app.ui6.DataSource;

import com.taltelin.mobilecore.customctrl.CustTextView;

import java.util.ArrayList;

public final class OrderPanel extends BaseRowView implements DataListener
{
	/**
	 * Filled by bindView and read by the update methods; a view that was never bound stays null.
	 */
	public final ItemViewHolder viewHolder = new ItemViewHolder();
	
	/**
	 * Field lists passed to addListener on the order and index sources and iterated by refresh;
	 * both are filled once in the constructor.
	 */
	public final ArrayList orderColumns = new ArrayList<>();
	public final ArrayList indexColumns = new ArrayList<>();
	
	public OrderData orderSource = null;
	public Index2 indexSource = null;
	
	public OrderPanel(Activity activity, ViewGroup parent)
	{
		super(activity,parent);
		
		// Layout mode 3 uses a 40-high, single-line row.
		if (config.layoutMode == 3)
		{
			rowHeight = 40;
			rowLines = 1;
		}
		orderColumns.clear();
		orderColumns.add(QuoteField.BSType);
		orderColumns.add(QuoteField.SMF);
		orderColumns.add(QuoteField.StockCode);
		orderColumns.add(QuoteField.Price);
		orderColumns.add(QuoteField.Qty);
		orderColumns.add(QuoteField.FlagAvgPrice);
		orderColumns.add(QuoteField.AvgPrice);
		orderColumns.add(QuoteField.ExecQty);
		orderColumns.add(QuoteField.StatusDetail);
		orderColumns.add(QuoteField.OrderType);
		orderColumns.add(QuoteField.LastInstrTime);
		orderColumns.add(QuoteField.Origin);
		orderColumns.add(QuoteField.Status);
		indexColumns.clear();
		indexColumns.add(QuoteField.IndexType);
		indexColumns.add(QuoteField.Exchange);
	}
	
	@Override
	public final View bindView(int index, RowContext context)
	{
		// The base class creates the view; this override only records it in the holder and, for
		// the two buttons, sets an image and a click listener.
		View view = super.bindView(index,context);
		
		ItemViewHolder holder = viewHolder;
		int elementId = context.field.ordinal();
		// cases are QuoteField ordinals
		switch (elementId)
		{
			case 186: {
				holder.captionValueText = (TextView) view;
				break;
			}
			case 233:  {
				holder.timeText = (TextView) view;
				break;
			}
			case 370: {
				holder.iconView = (ImageView) view;
				break;
			}
			case 491: {
				holder.headerText = (CustTextView) view;
				break;
			}
			case 496: {
				holder.timeValueText = (TextView) view;
				break;
			}
			case 498: {
				holder.valueText = (TextView) view;
				break;
			}
			case 510: {
				holder.extraCaptionText = (TextView) view;
				break;
			}
			case 520: {
				holder.titleText = (TextView) view;
				break;
			}
			case 523: {
				holder.captionText = (TextView) view;
				break;
			}
			case 527: {
				holder.extraText = (TextView) view;
				break;
			}
			case 566: {
				holder.firstButton = (ImageButton) view;
				if (holder.firstButton != null)
				{
					holder.firstButton.setImageResource(DrawableIds.btn_ob_detail);
					holder.firstButton.setOnClickListener(new ClientInfoClickListener(this,1));
				}
				break;
			}
			case 569: {
				holder.secondButton = (ImageButton) view;
				if (holder.secondButton != null)
				{
					// The image is resolved through the themed drawable lookup, and onStateChanged
					// re-applies it when the theme changes.
					holder.secondButton.setImageResource(UiUtil.getDrawableId(ColorIds.DRAW_BTN_OB_RETYPE));
					holder.secondButton.setOnClickListener(new ClickDispatcher(28,this));
				}
				break;
			}				
		}
		return view;
	}
	
	@Override
	public final void finalize() throws Throwable
	{
		// Unregisters from both sources without posting a refresh.
		setSources(null,null,false);
		super.finalize();
	}
	
	@Override
	public final void onDataChanged(Language language)
	{
		// Only SMF and StatusDetail are re-rendered on a language change; with no order source
		// both calls return at once.
		updateOrderField(QuoteField.SMF, orderSource);
		updateOrderField(QuoteField.StatusDetail, orderSource);
	}	
	
	//---receive source update-----------
	
	@Override
	public final void onFieldChanged(DataSource source, QuoteField field)
	{
		// Dispatch depends on the source's runtime type; other source types are ignored.
		if (source instanceof OrderData)
		{
			updateOrderField(field, (OrderData) source);
		}
		else if (source instanceof Index2)
		{
			updateIndexField(field, (Index2) source);
		} 
	}
	
	@Override
	public final void onStateChanged(ColorTheme style)
	{ 
        super.onStateChanged(style);
		if (viewHolder.secondButton != null)
		{
			viewHolder.secondButton.setImageResource(UiUtil.getDrawableId(ColorIds.DRAW_BTN_OB_RETYPE));
		}
	}
	
	@Override
	public final void refresh()
	{
		OrderData order = orderSource;
		// With no source, a blank OrderData and an Index2 with an empty code are rendered, so
		// every column is still written with blank values.
		if (order == null) order = new OrderData(null);
		
		for (QuoteField field : (ArrayList<QuoteField>) orderColumns)
		{
			updateOrderField(field, order);
		}
		Index2 index = indexSource;
		if (index == null) index = new Index2("");
		for (QuoteField field : (ArrayList<QuoteField>) indexColumns)
		{
			updateIndexField(field, index);
		}
	}
	
	//---set source----------
	
	public final void setSources(OrderData order, Index2 index, boolean isRefresh)
	{
		// The old source is always detached before the new one is attached, so passing the same
		// order again re-registers it and passing null only detaches.
		if (orderSource != null)
		{
			orderSource.removeListener(this);
			orderSource = null;
		}
		if (order != null)
		{
			orderSource = order;
			orderSource.addListener(this,orderColumns);
		}
		if (indexSource != null)
		{
			indexSource.removeListener(this);
			indexSource = null;
		}
		if (index != null)
		{
			indexSource = index;
			indexSource.addListener(this,indexColumns);
		}
		
		if (isRefresh) postRefresh();
	}
	
	public final void updateOrderField(QuoteField field, OrderData order)
	{
		if ((order == null) || (field == QuoteField.None)) return;
		
		Market market = config.market;
		boolean isVnMarket = (market == Market.VN);
		boolean isHkMarket = (market == Market.HK);
		
		int index = field.ordinal();
		ItemViewHolder holder = viewHolder;
		switch (index)
		{
			case 186:
			case 521:
				String caption = "";				
				// Outside HK, the caption is the formatted price when priceText holds a price;
				// otherwise it is priceText formatted with the index's decimals, or empty without
				// an index. In HK, a zero price shows the market-price label and NaN leaves it
				// empty.
				if (!isHkMarket)
				{
					if (UiUtil.hasPrice(order.priceText))
					{
						caption = ValueFormatter.format(FormatType.TablePrice,order.price);
					} 
					else
					{
						Index2 indexSource = this.indexSource;
						if (indexSource != null)
						{
							caption = ValueFormatter.formatPrice(order.priceText,indexSource.priceDecimals);
						}
					}
				}
				else if (!Double.isNaN(order.price))
				{
					if (order.price == 0.0D)
					{
						caption = UiUtil.getString(StringIds.LBL_MARKET_PRICE);
					}
					else
					{
						caption = ValueFormatter.format(FormatType.TablePrice,Double.valueOf(order.price));
					}
				}
				updateText(holder.captionValueText,caption);
				break;
				
			case 233:
			case 420:
				final String text = ValueFormatter.format(FormatType.TablePrice,order.avgPrice);
				short textColor = order.avgPriceFlag;
				// Without a price text, the average price is drawn with colour flag 0 instead of
				// the order's flag.
				if (!UiUtil.hasPrice(order.priceText)) textColor = 0;
				updateText(holder.timeText, text, TextStyle.FlagAvgPrice, textColor);
				break;
			
			case 496:
				updateText(holder.timeValueText, ValueFormatter.formatDate(FormatType.Date,order.lastInstrTime), TextStyle.StyleVal);
				break;
			
			case 498:
				// Side is shown as text or through the side cell, depending on showText. The
				// market's status field is then re-rendered too: StatusDetail for VN, Status
				// otherwise.
				if (showText)
				{
					updateText(holder.valueText, ValueFormatter.formatSide(order.side,true), TextStyle.BuySell, order.side);
				} 
				else
				{
					updateCell(cells.sideCell, TextStyle.BuySell, order.side);
				}
				QuoteField statusField2;
				if (isVnMarket)
				{
					statusField2 = QuoteField.StatusDetail;
				} 
				else
				{
					statusField2 = QuoteField.Status;
				}
				updateOrderField(statusField2,order);
				break;
				
			case 510:
				updateText(holder.extraCaptionText, ValueFormatter.format(FormatType.ExecQty,order.execQty), TextStyle.StyleVal, true);
				break;
									
			case 523:
				updateText(holder.captionText,ValueFormatter.formatText(FormatType.Origin,order.origin));
				break;
			
			case 527:
				updateText(holder.extraText, ValueFormatter.format(FormatType.FormatQty,order.qty), TextStyle.StyleVal);
				break;
				
			case 490:
			case 491:
				OrderStatus status;
				// Both status ordinals share this case, and the field itself picks statusDetail or
				// status.
				if (field == QuoteField.StatusDetail)
				{
					status = order.statusDetail;
				}
				else
				{
					status = order.status;
				}
				// The status view update is posted to the UI thread through host, so it can run
				// after this method returns.
				UiUtil.runOnUiThread(new OrderPanelStatusUpdater(this, status, order, 2), host);
				break;
			case 520:
				updateText(holder.titleText, order.stockCode);
		}
	}
		
	public final void updateIndexField(QuoteField field, Index2 index)
	{
		if ((index != null) && (field != QuoteField.None))
		{
			int ordinal = field.ordinal();
			switch (ordinal)
			{
				case 370:
					// The icon update is posted to the UI thread through host.
					UiUtil.runOnUiThread(new ViewUpdateTask(this,index,16), host);
					break;
					
				case 205:
					// This index field re-renders the OrderType field from the current order
					// source, not from the index.
					updateOrderField(QuoteField.OrderType, orderSource);
			}
		}
	}
	
}
