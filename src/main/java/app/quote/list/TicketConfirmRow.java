/*
 * Builds one label-value row of the confirmation table and fills its value from the object it is
 * bound to: an order, an account balance, a holding or a charge item. bind stores the label,
 * column and visibility flag, then picks the value by the source's runtime type and the column's
 * ordinal, and finally applies the text style. Text and style changes are posted to the UI thread.
 * The order-type width and alignment in bindOrderField and applyValueLayout are set directly on
 * the value view. Rows marked not visible skip both the text and the style.
 */
package app.quote.list;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.biometric.LabelRowViews;

import app.lang.Language;
import app.data2.ColorTheme;
import app.data2.Market;
import app.data2.QuoteField;
import app.message.AccountBalance;
import app.event.Order;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.model.OrderItem;
import app.account.RightInfo;
import app.rightsub2.TextStyleUpdater;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.UiUpdateTask;

public final class TicketConfirmRow
{
	/**
	 * The row view is inflated with attachToRoot false, so it is not added to parent here. It is
	 * tagged with this row so the row can be recovered from the view. appSettings is already set
	 * because field initializers run before the constructor body.
	 */
	public TicketConfirmRow( Activity owner, ViewGroup parent, boolean labelStyle )
	{
		activity = owner;
		labelView = labelStyle;
		container = parent;
		
		ViewGroup view = (ViewGroup)activity.getLayoutInflater().inflate( LayoutIds.ticket_confirm_row_ctrl, container, false );
		rowHolder.a = view;
		rowHolder.b = (TextView)view.findViewById( ViewIds.lbl_Title );
		rowHolder.c = (TextView)view.findViewById( ViewIds.lbl_Value );
		view.setTag( this );
		
		exchange = appSettings.language;
		quoteData = appSettings.colorTheme;
	}
	
	/**
	 * A source of none of the four types, null included, leaves the stored objects and the text
	 * unchanged, and only the style is applied. Each branch replaces only the stored object of its
	 * own kind. A column ordinal that matches no case still passes an empty value to setValueText.
	 */
	public final void bind( Object source, String label, QuoteField type, boolean visible )
	{
		valueText = label;
		valueType = type;
		valueVisible = visible;
		if ( valueVisible )
			UiUtil.runOnUi( new UiUpdateTask(17, this), activity );
		
		if ( source instanceof Order )
		{
			Order data = (Order)source;
			// data cannot be null after the instanceof test, so these steps simply replace the
			// stored order.
			if ( orderData != null )
				orderData = null;
			if ( data != null )
				orderData = data;
			bindOrderField( valueType, orderData );
			
		} else
		if ( source instanceof AccountBalance )
		{
			AccountBalance data = (AccountBalance)source;
			if ( accountData != null )
				accountData = null;
			if ( data != null )
				accountData = data;
			
			String value = "";
			// Columns are matched by QuoteField ordinal
			if ( valueType != QuoteField.None && accountData != null )
				switch ( valueType.ordinal() )
				{
					case 683: value = accountData.marginRatio; break;
					case 719: value = ValueFormatter.format( FormatType.FormatBuyPower, accountData.buyingPower ); break;
					case 738: value = accountData.debtRatio; break;
				}
			setValueText( value );
			
		} else
		if ( source instanceof RightInfo )
		{
			RightInfo data = (RightInfo)source;
			if ( holdingData != null )
				holdingData = null;
			if ( data != null )
				holdingData = data;
			
			String value = "";
			if ( valueType != QuoteField.None && holdingData != null )
				switch ( valueType.ordinal() )
				{
					case 779: value = holdingData.names.getName( exchange ); break;
				}
			setValueText( value );
			
		} else
		if ( source instanceof OrderItem )
		{
			OrderItem data = (OrderItem)source;
			if ( chargeData != null )
				chargeData = null;
			if ( data != null )
				chargeData = data;
			
			String value = "";
			if ( valueType != QuoteField.None && chargeData != null )
				switch ( valueType.ordinal() )
				{
					case 829:
						value = ValueFormatter.format( FormatType.TicketCharges, Double.valueOf(chargeData.charge) ); break;
				}
			setValueText( value );
		}
		
		// The row's own quoteData is passed, and applyStyle keeps the theme only when that field
		// is non-null.
		applyStyle( quoteData );
	}
	public final void bindOrderField( QuoteField field, Order data )
	{
		// A None column or a missing order writes an empty value.
		if ( field == QuoteField.None || data == null )
		{
			setValueText( "" );
			return;
		}
		
		boolean showValue = true;
		boolean valueSpecial = false;
		String value = "";
		boolean marketVN = ( AppConfig.getInstance().market == Market.VN );
		
		// Columns are matched by QuoteField ordinal
		switch ( field.ordinal() )
		{					
			case 520: value = data.productId; break;
			
			case 521:
				// In the VN market the value is the formatted symbol of the type code. Other
				// markets get the session's type name in the app language.
				if ( marketVN )
					value = ValueFormatter.formatSymbol( data.orderTypeCode, data.marketCode );
				else
					value = session.getOrderTypeName( appSettings.language, data.orderTypeCode );
					
				if ( orderData != null )
				{
					boolean intOrder = ( AppConfig.getInstance().market == Market.VN );
					// Reads the stored orderData rather than data; called through bind they are
					// the same order. In the VN market, a code that isSpecialCode rejects narrows
					// the value view to 65 dp, centred, with the border background. Otherwise it
					// is 170 dp, left-aligned with 2 dp padding and no background.
					boolean orderShort = ( !UiUtil.isSpecialCode(orderData.orderTypeCode) && intOrder );
					
					if ( rowHolder.c != null )
					{
						int bkColor = 0;
						int gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
						int leftPadding = UiUtil.dp( 2 );

						if ( orderShort )
						{
							bkColor = UiUtil.getResId( ColorIds.DRAW_BORDER_ORDERTYPE );
							gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
							leftPadding = 0;
						}
						
						((RelativeLayout.LayoutParams)((TextView)rowHolder.c).getLayoutParams()).width = UiUtil.dp(( orderShort ? 65 : 170 ));
						((TextView)rowHolder.c).setGravity( gravity );
						((TextView)rowHolder.c).setPadding( leftPadding, 0, 0, 0 );
						((TextView)rowHolder.c).setBackgroundResource( bkColor );
					}
				}
				break;
		
			case 527: value = ValueFormatter.format( FormatType.FormatQty, data.qty ); break;	
			case 488: value = data.stockCode; break;	
			case 824:
				value = ValueFormatter.format( FormatType.Price, data.price ); break;
				
			case 764: value = ValueFormatter.format( FormatType.TicketAmount, data.amount ); break;
			case 86: value = ValueFormatter.format( FormatType.TicketAmount, data.estConsideration ); break;
			case 822:
				value = ValueFormatter.format( FormatType.Price, data.triggerPrice ); break;
				
			case 823: value = ValueFormatter.format( FormatType.Price, data.initialLowerLimit ); break;
			case 825: value = ValueFormatter.format( FormatType.Price, data.stopGain ); break;
			case 826: value = ValueFormatter.format( FormatType.Price, data.stopLoss ); break;

			case 186:
				boolean special = UiUtil.isLimitOrder( data.orderTypeCode );
				if ( marketVN )
				{
					if ( special )
					{
						value = ValueFormatter.format( FormatType.Price, data.price );
						valueSpecial = true;
					} else
					{
						// In the VN market a non-limit order shows the order-type column instead.
						// The recursive call writes that text, and showValue false stops this call
						// from overwriting it.
						showValue = false;
						bindOrderField( QuoteField.OrderType, data );
					}
				} else
				{
					// Outside VN, a limit order shows its price, type code "01" shows the
					// market-price label, and any other code leaves the value empty. The special
					// layout is applied in every case.
					if ( special )
						value = ValueFormatter.format( FormatType.Price, data.price );
					else
					if ( data.orderTypeCode.equals("01") )
						value = UiUtil.getString( StringIds.LBL_MARKET_PRICE );
					
					valueSpecial = true;
				}
				break;
				
			case 828:
				value = ValueFormatter.format( FormatType.TicketCharges, data.charges ); break;
				
			case 821:
				value = ValueFormatter.format( FormatType.TicketCharges, data.otherCharges ); break;
				
			case 497: value = UiUtil.getString(StringIds.LBL_DISABLE); break;
		}
		
		if ( valueSpecial )
			applyValueLayout();
		if ( showValue )
			setValueText( value );
	}
	/**
	 * Uses the same width, alignment and background switch as the order-type column, but keyed to
	 * the HK market and with 100 dp for the short form. Nothing changes without a stored order.
	 */
	public final void applyValueLayout()
	{
		if ( orderData == null )
			return;

		boolean marketHK = ( AppConfig.getInstance().market == Market.HK );
		boolean orderShort = ( !UiUtil.isSpecialCode(orderData.orderTypeCode) && marketHK );
		
		if ( rowHolder.c != null )
		{
			int bkColor = 0;
			int gravity = Gravity.CENTER_VERTICAL|Gravity.LEFT;
			int leftPadding = UiUtil.dp( 2 );
	
			if ( orderShort )
			{
				bkColor = UiUtil.getResId( ColorIds.DRAW_BORDER_ORDERTYPE );
				gravity = Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL;
				leftPadding = 0;
			}
			
			((RelativeLayout.LayoutParams)((TextView)rowHolder.c).getLayoutParams()).width = UiUtil.dp(( orderShort ? 100 : 170 ));
			((TextView)rowHolder.c).setGravity( gravity );
			((TextView)rowHolder.c).setPadding( leftPadding, 0, 0, 0 );
			((TextView)rowHolder.c).setBackgroundResource( bkColor );
		}
	}
	/**
	 * Label rows get the value style, the top-header background and the extra-large font. Other
	 * rows get the default caption style, background 0 and the medium font. The chosen values are
	 * posted in a TextStyleUpdater.
	 */
	public final void applyStyle( ColorTheme theme )
	{
		if ( !valueVisible )
			return;
		
		// A null quoteData stays null; the theme replaces it only when it is already set.
		if ( quoteData != null )
			quoteData = theme;
		
		TextStyle style = ( labelView ? TextStyle.StyleVal : TextStyle.StyleDefCap );
		int bkColor = 0;
		if ( labelView )
			bkColor = UiUtil.getColor( ColorIds.BGCOLOR_HEADER_TOP );
		float textSize = activity.getResources().getDimension( labelView ? DimenIds.fontsize_x_large : DimenIds.fontsize_medium );
		UiUtil.runOnUi( new TextStyleUpdater(this, textSize, style, bkColor, 1), activity );
	}

	public final void setValueText( String text )
	{
		// A null text leaves the current value in place, but an empty string is still posted.
		if ( !valueVisible || text == null )
			return;
			
		UiUtil.runOnUi(new androidx.fragment.app.j_2(this, text, 6), activity);
	}
	
	/**
	 * Its a, b and c fields hold the row view and the title and value TextViews, all set in the
	 * constructor.
	 */
	public final LabelRowViews rowHolder = new LabelRowViews( this );
	public final AppConfig appSettings = AppConfig.getInstance();
	public final TradeSessionState session = TradeSessionState.getInstance();
	public Activity activity = null;
	
	public ViewGroup container = null;
	public boolean labelView = false;
	/**
	 * Last bound object of each kind; binding one kind leaves the other three as they were.
	 */
	public Order orderData = null;
	public AccountBalance accountData = null;
	public RightInfo holdingData = null;
	public OrderItem chargeData = null;
	/**
	 * Holds the label passed to bind.
	 */
	public String valueText = "";
	public QuoteField valueType = QuoteField.None;
	/**
	 * When false, bind still stores the source but posts no text or style.
	 */
	public boolean valueVisible = true;

	/**
	 * Language used for holding names, taken from the app settings at construction.
	 */
	public Language exchange = null;
	/**
	 * Theme that bind hands to applyStyle.
	 */
	public ColorTheme quoteData = null;
}
