/*
 * Quote-usage screen showing accumulated, free and chargeable counts plus a prompt message.
 * onResume registers this fragment on the queue in appConfig.quoteMeterSource for the fields in
 * observedTypes, and onPause unregisters it. Field changes then arrive through onFieldChanged, and
 * updateQuoteLabel writes the matching formatted count into a value label. updateMessage weighs
 * the queue's counts against the limit record that onItemChanged stores to pick the question text.
 * Theme and language callbacks restyle and relabel the views that onCreateView looked up.
 */
package ui.quotemeter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data2.ColorAware;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.mapping.ListScreen;
import app.order.OrderRecord;
import app.quote.MessageQueue;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask2;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.click.RoutedClickListener;
import app.ui5.ViewClickListener;
import app.ui6.DataSource;

import com.taltelin.mobilecore.customctrl.CustImageButton;

import java.util.ArrayList;

public class QuoteMeterFragment extends WorkspaceFragment
{
	public static final int INITIAL_STATE = 0;

	/**
	 * Fields this fragment listens for on the queue. resetObservedTypes and refreshQuotes both
	 * lock this list, so a refresh never iterates it while it is being rebuilt.
	 */
	public final ArrayList<QuoteField> observedTypes;

	/**
	 * Holds the views found in onCreateView; most uses null-check each one because findViewById
	 * returns null for ids missing from the layout.
	 */
	public final QuoteMeterViews views = new QuoteMeterViews();

	public ListScreen presenter;
	/**
	 * Queue this fragment is currently registered on, or null while not attached. onResume sets it
	 * and onPause clears it after removing the listener.
	 */
	public MessageQueue quoteData2 = null;

	/**
	 * Latest OrderRecord passed to onItemChanged. updateMessage reads its errorCode as the
	 * required quote amount, and while this is null that amount is 0, which yields no message.
	 */
	public OrderRecord limitInfo = null;

	/**
	 * Fills observedTypes at construction so the list is ready before the first onResume registers
	 * it.
	 */
	public QuoteMeterFragment()
	{
		this.observedTypes = new ArrayList<>();

		this.mainType = ScreenType.QuoteMeter;

		this.resetObservedTypes();
	}

	@Override
	public void onCreate2( Bundle state )
	{
		super.onCreate2( state );
	}

	@Override
	public View onCreateView( LayoutInflater inflater, ViewGroup container )
	{
		// Inflated without attaching to the container; the caller adds the returned view.
		final View view = inflater.inflate( LayoutIds.tc_setting_quote_meter_view_ctrl, container, false );

		// Kept so onLanguageChanged can set the screen background colour.
		this.viewHolder.container = (ViewGroup)view;

		this.views.titleLayout =		(RelativeLayout)view.findViewById( ViewIds.viewTitle );

		this.views.accumLayout =		(RelativeLayout)view.findViewById( ViewIds.viewAccum );
		this.views.freeLayout =			(RelativeLayout)view.findViewById( ViewIds.viewFree );
		this.views.chargeLayout =		(RelativeLayout)view.findViewById( ViewIds.viewCharge );
		this.views.dialogLayout =		(RelativeLayout)view.findViewById( ViewIds.viewDialog );
		this.views.remarkLayout =		(RelativeLayout)view.findViewById( ViewIds.viewRemark );

		this.views.backButton =		(CustImageButton)view.findViewById( ViewIds.btnBack );
		this.views.confirmButton =	(Button)view.findViewById( ViewIds.btnConfirm );

		this.views.separator1 =	view.findViewById( ViewIds.viewSepH1 );
		this.views.separator2 =	view.findViewById( ViewIds.viewSepH2 );
		this.views.separator3 =	view.findViewById( ViewIds.viewSepH3 );
		this.views.separator4 =	view.findViewById( ViewIds.viewSepH4 );
		this.views.separator5 =	view.findViewById( ViewIds.viewSepH5 );

		this.views.titleLabel =		(TextView)view.findViewById( ViewIds.lbl_Title );
		this.views.titleTopImage =	(ImageView)view.findViewById( ViewIds.imgTitleTop );

		this.views.accumCaption =	(TextView)view.findViewById( ViewIds.lblCap_Accum );
		this.views.accumValue =	(TextView)view.findViewById( ViewIds.lblVal_Accum );

		this.views.freeLeftCaption =		(TextView)view.findViewById( ViewIds.lblCap_FreeLeft );
		this.views.freeLeftValue =		(TextView)view.findViewById( ViewIds.lblVal_FreeLeft );
		final TextView freeLeftToOperation =	(TextView)view.findViewById( ViewIds.lblCap_FreeOp );
		final TextView freeLeftToEditor =	(TextView)view.findViewById( ViewIds.lblCap_FreeEd );

		this.views.freeMaxCaption =		(TextView)view.findViewById( ViewIds.lblCap_FreeMax );
		this.views.freeMaxValue =		(TextView)view.findViewById( ViewIds.lblVal_FreeMax );

		this.views.chargeLeftCaption =		(TextView)view.findViewById( ViewIds.lblCap_ChargeLeft );
		this.views.chargeLeftValue =		(TextView)view.findViewById( ViewIds.lblVal_ChargeLeft );
		final TextView chargeLeftToOperation =	(TextView)view.findViewById( ViewIds.lblCap_ChargeOp );
		final TextView chargeLeftToEditor =	(TextView)view.findViewById( ViewIds.lblCap_ChargeEd );
		this.views.chargeMaxCaption =		(TextView)view.findViewById( ViewIds.lblCap_ChargeMax );
		this.views.chargeMaxValue =		(TextView)view.findViewById( ViewIds.lblVal_ChargeMax );

		this.views.questionLabel =	(TextView)view.findViewById( ViewIds.lblQuestion );
		this.views.calcLabel =		(TextView)view.findViewById( ViewIds.lblCalc );
		this.views.remarkText =		(TextView)view.findViewById( ViewIds.txtRemark );

		return view;
	}

	@Override
	public void onDestroy()
	{
		// marks the callback as handled without delegating to the superclass
		this.called = true;
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
	}

	@Override
	public void onDetach()
	{
		// marks the callback as handled without delegating to the superclass
		this.called = true;
	}

	@Override
	public void onViewCreated( View view, Bundle state )
	{
		super.onViewCreated( view, state );

		// Back and confirm each get a listener that routes the click to this fragment under its
		// own code.
		if ( this.views.backButton != null )	this.views.backButton.setOnClickListener( new RoutedClickListener( 13, this ) );
		if ( this.views.confirmButton != null ) this.views.confirmButton.setOnClickListener( new ViewClickListener( 15, this ) );
	}

	@Override
	public void onLanguageChanged( ColorTheme theme )
	{
		super.onLanguageChanged( theme );

		ViewGroup group;
		// The null check runs before the assignment, so group is only used when the container
		// exists.
		if ( this.viewHolder.container != null && ( group = this.viewHolder.container ) != null ) group.setBackgroundColor( UiUtil.getColor( ColorIds.BGCOLOR_APPLICATION ) );

		if ( this.views.titleTopImage != null )	this.views.titleTopImage.setImageResource( UiUtil.getResourceId( ColorIds.IMG_BG_TITLE_TOP ) );
		if ( this.views.titleLabel != null )	this.views.titleLabel.setTextColor( UiUtil.getColor( ColorIds.FGCOLOR_TEXT_TOP ) );
		if ( this.views.titleLayout != null )	this.views.titleLayout.setBackgroundResource( UiUtil.getResourceId( ColorIds.IMG_BG_TITLE ) );

		// One border colour is fetched once and shared by all five separators.
		final int borderColor = UiUtil.getColor( ColorIds.BDCOLOR_SEP_DEF );
		if ( this.views.separator1 != null )	this.views.separator1.setBackgroundColor( borderColor );
		if ( this.views.separator2 != null )	this.views.separator2.setBackgroundColor( borderColor );
		if ( this.views.separator3 != null )	this.views.separator3.setBackgroundColor( borderColor );
		if ( this.views.separator4 != null )	this.views.separator4.setBackgroundColor( borderColor );
		if ( this.views.separator5 != null )	this.views.separator5.setBackgroundColor( borderColor );

		final int valueColor = UiUtil.getColor( ColorIds.FGCOLOR_TEXT_VAL );
		if ( this.views.accumValue != null ) this.views.accumValue.setTextColor( valueColor );

		if ( this.views.freeLeftValue != null ) this.views.freeLeftValue.setTextColor( valueColor );
		if ( this.views.freeMaxValue != null ) this.views.freeMaxValue.setTextColor( valueColor );

		if ( this.views.chargeLeftValue != null ) this.views.chargeLeftValue.setTextColor( valueColor );
		if ( this.views.chargeMaxValue != null ) this.views.chargeMaxValue.setTextColor( valueColor );

		if ( this.views.remarkText != null ) this.views.remarkText.setTextColor( valueColor );

		final int captionColor = UiUtil.getColor( ColorIds.FGCOLOR_TEXT_VAL_SUB );
		if ( this.views.accumCaption != null ) this.views.accumCaption.setTextColor( captionColor );

		if ( this.views.freeLeftCaption != null ) this.views.freeLeftCaption.setTextColor( captionColor );
		if ( this.views.freeMaxCaption != null ) this.views.freeMaxCaption.setTextColor( captionColor );

		if ( this.views.chargeLeftCaption != null ) this.views.chargeLeftCaption.setTextColor( captionColor );
		if ( this.views.chargeMaxCaption != null ) this.views.chargeMaxCaption.setTextColor( captionColor );

		if ( this.views.questionLabel != null ) this.views.questionLabel.setTextColor( captionColor );
		if ( this.views.calcLabel != null ) this.views.calcLabel.setTextColor( captionColor );

		if ( this.views.backButton != null ) this.views.backButton.setImageResource( UiUtil.getResourceId( ColorIds.IMG_BTN_BACK ) );
		if ( this.views.confirmButton != null ) this.views.confirmButton.setBackgroundResource( DrawableIds.bg_btn_buy );
	}

	@Override
	public void onSettingsChanged( Language language )
	{
		this.updateTitle();

		if ( this.views.titleLabel != null ) this.views.titleLabel.setText( ValueFormatter.getTitle( ColorAware.QuoteMeter ) );

		if ( this.views.accumCaption != null ) this.views.accumCaption.setText( UiUtil.getString( StringIds.LBL_ACCUMULATED_USAGE ) );
		if ( this.views.freeLeftCaption != null ) this.views.freeLeftCaption.setText( UiUtil.getString( StringIds.LBL_FREE_LEFT ) );
		if ( this.views.freeMaxCaption != null ) this.views.freeMaxCaption.setText( UiUtil.getString( StringIds.LBL_MAX_QUOTE ) );

		if ( this.views.chargeLeftCaption != null ) this.views.chargeLeftCaption.setText( UiUtil.getString( StringIds.LBL_CHARGE_USAGE ) );
		if ( this.views.chargeMaxCaption != null ) this.views.chargeMaxCaption.setText( UiUtil.getString( StringIds.LBL_MAX_QUOTE ) );

		if ( this.views.calcLabel != null ) this.views.calcLabel.setText( UiUtil.getString( StringIds.LBL_QUOTEMETER_DISCLAIMER ) );

		if ( this.views.confirmButton != null ) this.views.confirmButton.setText( UiUtil.getString( StringIds.BTN_CONFIRM ) );
		// Remark text comes from appConfig.remarkTexts, keyed by settings.remarkKey.
		if ( this.views.remarkText != null ) this.views.remarkText.setText( this.appConfig.remarkTexts.get( this.settings.remarkKey ) );

		// Rebuilds the question text so it uses strings from the new language.
		this.updateMessage();
	}

	/**
	 * Refills the list in place rather than replacing it, since this same object is the lock in
	 * refreshQuotes and is handed to addListener in onResume. Afterwards it holds exactly these
	 * eight fields in this order, whether or not it was empty before.
	 */
	public void resetObservedTypes()
	{
		synchronized ( this.observedTypes )
		{
			if ( this.observedTypes.size() > 0 ) this.observedTypes.clear();

			this.observedTypes.add( QuoteField.MaxCount );
			this.observedTypes.add( QuoteField.Accumulate );

			this.observedTypes.add( QuoteField.FreeTotal );
			this.observedTypes.add( QuoteField.FreeRemind1 );
			this.observedTypes.add( QuoteField.FreeRemind2 );
			this.observedTypes.add( QuoteField.FreeLeft );

			this.observedTypes.add( QuoteField.ChargeTotal );
			this.observedTypes.add( QuoteField.ChargeUsed );
		}
	}

	/**
	 * Picks a value label by the field's ordinal and formats the matching queue count as a quote
	 * count, deferring the text change with setTextLater. A null source, QuoteField.None, or an
	 * ordinal not listed leaves every label unchanged.
	 */
	public void updateQuoteLabel( QuoteField type, MessageQueue source )
	{
		if ( source != null && type != QuoteField.None )
		{
			// ordinals of the quote fields shown on this screen
			switch ( type.ordinal() )
			{
				case 455: setTextLater( this.views.accumValue, ValueFormatter.format( FormatType.QuoteCount, source.accumulated ) ); break;
				case 461: setTextLater( this.views.freeMaxValue, ValueFormatter.format( FormatType.QuoteCount, source.freeMax ) ); break;

				case 463: setTextLater( this.views.freeLeftValue, ValueFormatter.format( FormatType.QuoteCount, source.freeLeft ) ); break;

				case 464: setTextLater( this.views.chargeMaxValue, ValueFormatter.format( FormatType.QuoteCount, source.chargeMax ) ); break;
				case 465: setTextLater( this.views.chargeLeftValue, ValueFormatter.format( FormatType.QuoteCount, source.chargeLeft ) ); break;

				default:
					break;
			}
		}
	}

	/**
	 * Chooses at most one prompt. Example: errorCode 10, queue.freeLeft 3, extraLeft 4 gives
	 * chargeLeft 3 and freeLeft 7. With delay allowed, 10 > 7 picks MSG_PROCEED_TO_DELAY; with
	 * delayDisabled set, 3 < 10 picks MSG_CHARGEABLE_QUOTE_TO_PROCEED. With both checks passed,
	 * MSG_REALTIME_QUOTE_EXCEED_LIMIT is chosen only when limitReached is set or freeLeft is 0.
	 */
	public void updateMessage()
	{
		MessageQueue quote = this.quoteData2;
		// Without a queue, a freshly constructed one supplies the counts, so the code below needs
		// no null checks.
		if ( quote == null ) quote = new MessageQueue();

		final OrderRecord conf = this.limitInfo;
		final int maxQuote = conf != null ? conf.errorCode : 0;

		final int chargeLeft = quote.freeLeft;
		// The local names follow these sums: chargeLeft is the queue's freeLeft, and freeLeft adds
		// extraLeft to it.
		final int freeLeft = quote.extraLeft + chargeLeft;

		int id;
		// Stays empty when no branch applies, so the question label's earlier prompt is replaced.
		String message = "";

		// An unlimited queue or a required amount of 0 skips every check below.
		if ( !quote.unlimited && maxQuote != 0 )
			if ( !quote.delayDisabled && maxQuote > freeLeft )
			{
				id = StringIds.MSG_PROCEED_TO_DELAY;
				message = UiUtil.getString( id );
			}
			else if ( chargeLeft < maxQuote )
			{
				id = StringIds.MSG_CHARGEABLE_QUOTE_TO_PROCEED;
				message = UiUtil.getString( id );
			}
			else if ( quote.limitReached || freeLeft == 0 )
			{
				id = StringIds.MSG_REALTIME_QUOTE_EXCEED_LIMIT;
				message = UiUtil.getString( id );
			}

		this.setTextLater( this.views.questionLabel, message );
	}

	@Override
	public void onItemChanged( Object source, boolean complete )
	{
		// Only OrderRecord sources are stored; any other source is ignored.
		if ( source instanceof OrderRecord )
		{
			this.limitInfo = (OrderRecord)source;
			this.updateMessage();
		}
	}

	@Override
	public void onDataChanged( Object source )
	{
		// Data changes go through the same path as item changes, so a new OrderRecord also
		// refreshes the message.
		this.onItemChanged( source, false );
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}

	@Override
	public void onPause()
	{
		super.onPause();

		// onResume attaches to the current queue again.
		if ( this.quoteData2 != null )
		{
			this.quoteData2.removeListener( this );
			this.quoteData2 = null;
		}
	}

	@Override
	public void onSubPressed()
	{
	}

	@Override
	public void onSubAction()
	{
		this.hasConnection();
	}

	@Override
	public void onUpdated()
	{
	}

	@Override
	public void onRefreshed()
	{
	}

	@Override
	public void onFieldChanged( DataSource source, QuoteField field )
	{
		super.onFieldChanged( source, field );
		// The superclass handler runs first; labels update only when the source is a MessageQueue.
		if ( source instanceof MessageQueue ) this.updateQuoteLabel( field, (MessageQueue)source );
	}

	@Override
	public void onResume()
	{
		super.onResume();

		final MessageQueue pending = this.appConfig.quoteMeterSource;

		// Unregisters from any previous queue before attaching, so the fragment is never listed
		// twice or left on a stale queue.
		if ( this.quoteData2 != null )
		{
			this.quoteData2.removeListener( this );
			this.quoteData2 = null;
		}

		if ( pending != null )
		{
			// The observed fields are reset before addListener receives the list.
			this.resetObservedTypes();
			this.quoteData2 = pending;
			this.quoteData2.addListener( this, this.observedTypes );
		}

		// Fills the labels from the new queue, or from an empty one when none is pending, before
		// the message is rebuilt.
		this.refreshQuotes();
		this.updateMessage();

		// Detail mode shows the remark area and hides the dialog area; any other mode does the
		// reverse.
		final boolean isDetail = this.subType == ViewMode.Detail;

		this.views.dialogLayout.setVisibility( isDetail ? View.GONE : View.VISIBLE );
		this.views.remarkLayout.setVisibility( isDetail ? View.VISIBLE : View.GONE );

		// The labels are refreshed again once the layout visibility has been set.
		this.refreshQuotes();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	/**
	 * Clears refreshPending, pushes every observed field through updateQuoteLabel, then posts a
	 * ViewUpdateTask2 with code 18 to the UI thread. With no queue, a MessageQueue built with 0
	 * supplies the values. The loop holds the list's lock so resetObservedTypes cannot change it
	 * during iteration.
	 */
	public void refreshQuotes()
	{
		this.refreshPending = false;

		MessageQueue source = this.quoteData2;
		if ( source == null ) source = new MessageQueue( 0 );

		synchronized ( this.observedTypes )
		{
			for ( QuoteField type : this.observedTypes )
				this.updateQuoteLabel( type, source );
		}

		UiUtil.runOnUiThread( new ViewUpdateTask2( 18, this ) );
	}
}
