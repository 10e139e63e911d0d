/*
 * Shows one quote's name, price, net change and percent change in a box, and rebinds them when the
 * quote reports a change. The constructor inflates one of two layouts and stores the views in a
 * SeparatorHolder by role. refreshContent binds each field in fieldList from dataContext, or from
 * an empty Quote2 when none is set. setDataContext moves the listener registration from the old
 * quote to the new one, and onDataChanged rebinds just the reported field. bindField picks its
 * branch by the field's ordinal in QuoteField.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.support.v4.media.f_2;
import android.support.v4.media.session.h_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.quote.Quote2;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.binding.BaseAdView;
import app.ui.binding.SeparatorHolder;
import app.ui4.RunnableDispatcher;
import app.ui6.DataListener;
import app.ui6.DataSource;

import java.util.ArrayList;

//uc_pricebox_view
//uc_mx_pricebox_view

public class UCPriceBoxView extends BaseAdView implements DataListener
{
	//---------------------------------------------------------
	// Contant
	//---------------------------------------------------------	
	
	public static final int ZERO_CONSTANT = 0;
	
	//---------------------------------------------------------
	// Properties
	//---------------------------------------------------------
	
	public final SeparatorHolder viewHolder = new SeparatorHolder(0);
	/**
	 * Quote the box shows and listens to; change it only through setDataContext so the listener
	 * registration stays matched.
	 */
	public Quote2 dataContext;
	/** Set once every field has been bound for the first time. */
	public boolean initialized = false;
	/**
	 * Fields bound by refreshContent and passed to addListener; loadFieldList fills it in a fixed
	 * order.
	 */
	public final ArrayList fieldList = new ArrayList();

	//---------------------------------------------------------
	// Constructor
	//---------------------------------------------------------
	
	public UCPriceBoxView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);

    	LayoutInflater inflaterLI = (LayoutInflater)paramContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	// The visibleByDefault flag picks between two layouts; both must define every view id
    	// looked up below, or those holder slots stay null.
    	View viewV = inflaterLI.inflate(BaseAdView.visibleByDefault? LayoutIds.uc_mx_pricebox_view : LayoutIds.uc_pricebox_view, this, true);
    	
    	// Slots are reused by role: topSeparator holds the price label, middleView the net change,
    	// bottomView the percent change, and separatorView the background layout.
    	this.viewHolder.titleView = (TextView)viewV.findViewById(ViewIds.lblVal_Name);
    	this.viewHolder.topSeparator = (TextView)viewV.findViewById(ViewIds.lblVal_Price);
    	this.viewHolder.middleView = (TextView)viewV.findViewById(ViewIds.lblVal_NChg);
    	this.viewHolder.bottomView = (TextView)viewV.findViewById(ViewIds.lblVal_PChg);
    	this.viewHolder.separatorView = (RelativeLayout)viewV.findViewById(ViewIds.viewBG);
    	
    	// Fields are loaded before the first refresh so the initial empty-quote bind fills every
    	// label.
    	this.loadFieldList();
    	this.refreshContent();
	}
	
	//---------------------------------------------------------
	// Function
	//---------------------------------------------------------

	//@ This method is to refresh content
    @Override
    public final void refreshContent()
    {
        // Cleared on every refresh before binding begins.
        this.enabled = false;

        Object tempData = this.dataContext;
        if (tempData == null)
        {
        	// An empty Quote2 stands in when no quote is set, so every label is still written in
        	// the empty state.
        	tempData = new Quote2("");
        }

        Quote2 tmpData = (Quote2)tempData;
        for (Object fieldObj : this.fieldList)
        {
            this.bindField((QuoteField)fieldObj, tmpData);
        }

        // Binding runs on the caller's thread; only the follow-up work is posted to the UI thread.
        UiUtil.runOnUiThread(new RunnableDispatcher(12,this));
    }
    
    //----------------------------------------------------------
    // 函数功能：loadFieldList
    //   加载字段列表。
    //----------------------------------------------------------
    public final void loadFieldList()
    {
        synchronized (this.fieldList)
        {
            // Cleared first, so repeated calls from setDataContext do not add duplicate fields.
            this.fieldList.clear();

            this.fieldList.add(QuoteField.Symbol);
            this.fieldList.add(QuoteField.LongName);
            // Two cases touch bottomView: the net-change case styles it and the percent-change
            // case sets its text. Listing PctChg after NetChg makes the percent-change text the
            // last value written there during refreshContent.
            this.fieldList.add(QuoteField.Nominal);
            this.fieldList.add(QuoteField.NetChg);
            this.fieldList.add(QuoteField.PctChg);
        }
    }

    //@ This method is for size changed in view
    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    //----------------------------------------------------------
    // 函数功能：bindField
    //   绑定单个字段内容。
    //----------------------------------------------------------
	//@ This method is to bind data field
    public final void bindField(QuoteField field, Quote2 dataContext)
    {
        // A null quote or QuoteField.None makes this a no-op; applyTheme relies on this when no
        // quote is set.
        if (dataContext != null && field != QuoteField.None)
        {
        	Quote2 quote = dataContext;
        	
            // fields are matched by their position in QuoteField
            switch (field.ordinal())
            {
                case 223:
                	if (!BaseAdView.visibleByDefault)
                	{
                		// Rounds the price label's corners only outside the visibleByDefault
                		// layout.
                		h_2.setCornerRadius((TextView)this.viewHolder.topSeparator, UiUtil.dpToPx(100));
                	}
                	this.setText((TextView)this.viewHolder.topSeparator, ValueFormatter.formatNumber(FormatType.FormatIndexNominal, quote.nominal));
                    break;

                case 227:
                	this.setText((TextView)this.viewHolder.bottomView, ValueFormatter.formatNumber(FormatType.PctChg, quote.pctChange));
                    break;

                case 226:
                	String txtIndex = ValueFormatter.formatNumber(FormatType.IndexNChg, quote.netChange);
                	
                	//bind to values
                	this.setTextWithObject((TextView)this.viewHolder.middleView, txtIndex, TextStyle.StyleUpDown, quote.netChange);
                	this.setTextNumber((TextView)this.viewHolder.bottomView, TextStyle.StyleUpDown, quote.netChange, false);

                	//stripe up/down
                	TextStyle textStyle = TextStyle.StyleUpDown;
                	if (!BaseAdView.visibleByDefault)
                	{
                		// The price label uses TextStyle.PctChg outside the visibleByDefault
                		// layout and StyleUpDown inside it, while the two change labels always use
                		// StyleUpDown.
                		textStyle = TextStyle.PctChg;
                	}

                	this.setTextNumber((TextView)this.viewHolder.topSeparator,textStyle, quote.netChange, false);
                    break;

                case 188:
                	String symbolText = ValueFormatter.formatText(FormatType.FormatIndexRic, quote.ric);
                	// Title fallback chain: the formatted ric first, then the quote's name in the
                	// language from settingsA, and finally the QuoteField.Symbol branch.
                	if (f_2.isNullOrEmpty(symbolText))
                	{
                		symbolText = quote.getName(settingsA.language);
                	}

                	if (f_2.isNullOrEmpty(symbolText))
                	{
                		this.bindField(QuoteField.Symbol, quote);
                	}
                	else 
                	{
	                	 this.setText(this.viewHolder.titleView, symbolText);
                	}
                    break;

                case 184:
                	this.setText(this.viewHolder.titleView, ValueFormatter.formatText(FormatType.FormatIndexRic, quote.ric));
                    break;
            }
        }
    } 

	@Override
	//@ This method is to refresh the data on screen if data has changed
	public final void onDataChanged(DataSource dataSource, QuoteField changedField)
	{
		if (dataSource instanceof Quote2)
		{
			Quote2 changedQuote = (Quote2)dataSource;
			// Events from any other quote, such as one replaced just before it fired, are ignored.
			if (changedQuote.equals(this.dataContext))
			{
				this.bindField(changedField, changedQuote);
			}
		}
		
	}
	
	//@ This method is to apply theme for view
	public final void applyTheme(ColorTheme theme)
	{
		int bgID = DrawableIds.IMG_BG_BOX;
		int txtValID = DrawableIds.FGCOLOR_TEXT_VAL;
		
		if (this.viewHolder.titleView != null)
		{
			this.viewHolder.titleView.setTextColor(UiUtil.getColor(txtValID));
		}
		
	    if ((RelativeLayout)this.viewHolder.separatorView != null)
	    {
	    	((RelativeLayout)this.viewHolder.separatorView).setBackgroundResource(UiUtil.getResourceId(bgID));
	    }
		
		// Rebinds the net-change colours after the theme change; it does nothing while dataContext
		// is null.
		this.bindField(QuoteField.NetChg, this.dataContext);
	}
	
	//@ This method is for updating source data
    public void setDataContext(Quote2 q2)
    {
        DataSource oldSource = this.dataContext;
        if (oldSource != null)
        {
        	// The listener is removed before the field is cleared, so a replaced quote stops
        	// calling onDataChanged for this box.
        	oldSource.removeListener(this);
            this.dataContext = null;
        }

        if (q2 != null)
        {
            this.dataContext = q2;
            // The field list is reloaded before addListener, so the new quote gets the full
            // current list.
            this.loadFieldList();
            this.dataContext.addListener(this,this.fieldList);
        }

        // Runs even for null, so clearing the quote rebinds every label from an empty placeholder.
        this.refreshContent();
    }	
}
