/*
 * Shows a row of screen buttons with icons and titles, paged for wide lists, with a page indicator
 * and a separator line. setMenuItems copies the caller's list into sourceItems, then
 * syncVisibleItems copies that into visibleItems, and refreshContent posts the redraw to the UI
 * thread. onLayoutChanged, updateTitles and applyTheme walk visibleItems and change only screens
 * that already have a Button in buttonMap. createMenuIcon and getMenuTitle pick icons and titles
 * by the screen's ordinal in ScreenId. The ViewPager2, the indicator, the separator and the pager
 * callback are kept in viewHolder, which init fills and finalize clears.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.support.v4.media.session.h_2;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.emoji2.text.w_2;
import androidx.viewpager2.widget.ViewPager2;

import app.compat.DrawableLoader;
import app.lang.Language;
import app.menu.MenuListener;
import app.pager.ChartPager;
import app.res.DimenIds;
import app.res.DrawableIds;
import app.res.ImageIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui.binding.BaseAdView;
import app.ui.binding.ItemHolder;
import menu.TableSpec;
import app.ui.main.VisibilityTask;
import app.ui5.ViewClickHandler;
import app.data2.ColorTheme;
import app.data2.ScreenId;
import app.welcome.PageCallback;
import app.widget.TextAutoSize;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;

import java.util.ArrayList;
import java.util.Hashtable;

public class UCMenuView extends BaseAdView
{
	//---------------------------------------------------------
	// Contant
	//---------------------------------------------------------	
	
	public static final int ZERO_CONSTANT = 0;
	
	//---------------------------------------------------------
	// Properties
	//---------------------------------------------------------
	
	public MenuListener listener = null;
	/**
	 * Screen passed to the last setMenuItems call, or ScreenId.None when setItems runs with
	 * selectable off.
	 */
	public ScreenId currentMenu = ScreenId.None;
	/**
	 * Maps a ScreenId to its Button; the loops below cast both keys and values, so only those
	 * types may go in.
	 */
	public final Hashtable buttonMap = new Hashtable();
	public final ArrayList pendingItems = new ArrayList();
	public final ArrayList sourceItems = new ArrayList();
	/**
	 * Copy of sourceItems that the layout, title and theme loops read; it holds ScreenId values
	 * and is locked whenever it is read or rebuilt.
	 */
	public final ArrayList visibleItems = new ArrayList();
	public boolean isActive = true;
	/**
	 * init always overwrites this: 4 when BaseAdView.visibleByDefault is set, otherwise 100, which
	 * in practice keeps every item on one page.
	 */
	public int pageSize = 4;
	/**
	 * Zero-based page index that updatePageIndicator passes to the indicator as the selected item.
	 */
	public int currentPage = 0;
	/**
	 * Switches the trade-ticket screens and the news screen between two icon sets in
	 * createMenuIcon.
	 */
	public boolean blackWhiteMode = true;
	public boolean highlightSelection = true; // false on shortcut menus, whose picked item is not kept selected
	public final ItemHolder viewHolder = new ItemHolder();
	public Object pageRenderer;

	//---------------------------------------------------------
	// Constructor
	//---------------------------------------------------------
	
	public UCMenuView(Activity activity)
	{
		super(activity);
		
		init(activity);
	}
	
	public UCMenuView(Context paramContext, AttributeSet paramAttributeSet)
	{
		super(paramContext, paramAttributeSet);
		
		init(paramContext);
	}	
	
	//---------------------------------------------------------
	// Function
	//---------------------------------------------------------
	
	@Override
	public final void finalize() throws Throwable
	{
		// Undoes the setup in init: the object that init passed to the pager's a method is passed
		// to its e method here, and the reference is then dropped.
		super.finalize();
		
		//free resources
		ViewPager2 viewPagerVPV = (ViewPager2) viewHolder.firstView;
		if (viewPagerVPV != null)
		{
			viewPagerVPV.e((ChartPager) viewHolder.extra);
			viewHolder.extra = null;
		}
	}
    
    /**
     * Builds a StateListDrawable with disabled, pressed and default images for one screen.
     * Ordinals with no case leave all three ids at 0, so the result has only the transparent
     * default image. Reordering ScreenId changes which icon every screen gets.
     */
    public final StateListDrawable createMenuIcon(Context context, ScreenId screenPage)
    {
        int iconNormal = 0;
        int iconHot = 0;
        int iconDisabled = 0;
        // icons are chosen by the screen's position in ScreenId
        switch (screenPage.ordinal())
        {
	        case 1:
	            iconNormal = DrawableIds.IMG_MENU_MAIN_N;
	            iconHot = DrawableIds.IMG_MENU_MAIN_H;
	            iconDisabled = DrawableIds.IMG_MENU_MAIN_D;
	        	break;
	        case 3:
	            iconNormal = DrawableIds.IMG_MENU_EQUITY_TRADE_N;
	            iconHot = DrawableIds.IMG_MENU_EQUITY_TRADE_H;
	            iconDisabled = DrawableIds.IMG_MENU_EQUITY_TRADE_D;
	        	break;
	        case 4:
	            iconNormal = DrawableIds.IMG_MENU_TRADE_HIST_N;
	            iconHot = DrawableIds.IMG_MENU_TRADE_HIST_H;
	            iconDisabled = DrawableIds.IMG_MENU_TRADE_HIST_D;
	        	break;
	        case 5:
	            iconNormal = DrawableIds.IMG_MENU_DERIVATIVES_TRADE_N;
	            iconHot = DrawableIds.IMG_MENU_DERIVATIVES_TRADE_H;
	            iconDisabled = DrawableIds.IMG_MENU_DERIVATIVES_TRADE_D;
	        	break;
	        case 7:
	            iconNormal = DrawableIds.IMG_MENU_STKOPTS_N;
	            iconHot = DrawableIds.IMG_MENU_STKOPTS_H;
	            iconDisabled = DrawableIds.IMG_MENU_STKOPTS_D;
	        	break;
	        case 8:
	        case 21:
	            iconNormal = DrawableIds.IMG_MENU_DERIVATIVES_INFO_N;
	            iconHot = DrawableIds.IMG_MENU_DERIVATIVES_INFO_H;
	            iconDisabled = DrawableIds.IMG_MENU_DERIVATIVES_INFO_D;
	        	break;
	        case 10:
	        case 33:
	        case 34:
	        case 45:
	            // Ordinals 10, 33, 34 and 45 share one icon; blackWhiteMode picks the ticket set
	            // when true and the trade set when false.
	            if (this.blackWhiteMode)
	            {
	                iconNormal = DrawableIds.IMG_MENU_TICKET_N;
	                iconHot = DrawableIds.IMG_MENU_TICKET_H;
	                iconDisabled = DrawableIds.IMG_MENU_TICKET_D;
	            }
	            else
	            {
	                iconNormal = DrawableIds.IMG_MENU_TRADE_N;
	                iconHot = DrawableIds.IMG_MENU_TRADE_H;
	                iconDisabled = DrawableIds.IMG_MENU_TRADE_D;
	            }
	        	
	        	break;
	        case 14:
	            if (this.blackWhiteMode)
	            {
		            iconNormal = DrawableIds.IMG_MENU_NEWS_BW_N;
		            iconHot = DrawableIds.IMG_MENU_NEWS_BW_H;
		            iconDisabled = DrawableIds.IMG_MENU_NEWS_BW_D;
	            }
	            else
	            {
		            iconNormal = DrawableIds.IMG_MENU_NEWS_N;
		            iconHot = DrawableIds.IMG_MENU_NEWS_H;
		            iconDisabled = DrawableIds.IMG_MENU_NEWS_D;
	            }
	        	break;
	        case 16:
	        case 27:
	        case 28:
	            iconNormal = DrawableIds.IMG_MENU_EQUITY_INFO_N;
	            iconHot = DrawableIds.IMG_MENU_EQUITY_INFO_H;
	            iconDisabled = DrawableIds.IMG_MENU_EQUITY_INFO_D;
	        	break;
	        case 29:
	            iconNormal = DrawableIds.IMG_MENU_TLOG_N;
	            iconHot = DrawableIds.IMG_MENU_TLOG_H;
	            iconDisabled = DrawableIds.IMG_MENU_TLOG_D;
	        	break;
	        case 31:
	        case 32:
	            iconNormal = DrawableIds.IMG_MENU_OPTIONS_N;
	            iconHot = DrawableIds.IMG_MENU_OPTIONS_H;
	            iconDisabled = DrawableIds.IMG_MENU_OPTIONS_D;            
	        	break;
	        case 40:
	            iconNormal = DrawableIds.IMG_MENU_SETTING_N;
	            iconHot = DrawableIds.IMG_MENU_SETTING_H;
	            iconDisabled = DrawableIds.IMG_MENU_SETTING_D;
	        	break;
	        case 41:
	            iconNormal = DrawableIds.IMG_MENU_OPEN_ACCOUNT_N;
	            iconHot = DrawableIds.IMG_MENU_OPEN_ACCOUNT_H;
	            iconDisabled = DrawableIds.IMG_MENU_OPEN_ACCOUNT_D;
	        	break;
	        case 42:
	            iconNormal = DrawableIds.IMG_MENU_EIPO_N;
	            iconHot = DrawableIds.IMG_MENU_EIPO_H;
	            iconDisabled = DrawableIds.IMG_MENU_EIPO_D;
	        	break;
	        case 43:
	            iconNormal = DrawableIds.IMG_MENU_ESERVICE_N;
	            iconHot = DrawableIds.IMG_MENU_ESERVICE_H;
	            iconDisabled = DrawableIds.IMG_MENU_ESERVICE_D;
	        	break;
	        case 44:
	            // This ordinal takes the FINI icons only when visibleByDefault is off; when it is
	            // on, it reuses the EIPO icons of ordinal 42.
	            if (!BaseAdView.visibleByDefault)
	            {
		            iconNormal = DrawableIds.IMG_MENU_FINI_N;
		            iconHot = DrawableIds.IMG_MENU_FINI_H;
		            iconDisabled = DrawableIds.IMG_MENU_FINI_D;
	            }
	            else
	            {
		            iconNormal = DrawableIds.IMG_MENU_EIPO_N;
		            iconHot = DrawableIds.IMG_MENU_EIPO_H;
		            iconDisabled = DrawableIds.IMG_MENU_EIPO_D;
	            }
	        	break;
	        case 46:
	            iconNormal = DrawableIds.IMG_MENU_WL_ADD_N;
	            iconHot = DrawableIds.IMG_MENU_WL_ADD_H;
	            iconDisabled = DrawableIds.IMG_MENU_WL_ADD_D;
	        	break;
	        case 47:
	            iconNormal = DrawableIds.IMG_MENU_WL_REMOVE_N;
	            iconHot = DrawableIds.IMG_MENU_WL_REMOVE_H;
	            iconDisabled = DrawableIds.IMG_MENU_WL_REMOVE_D;
	            break;
	        case 66:
	            iconNormal = DrawableIds.IMG_MENU_COMMUNITY_N;
	            iconHot = DrawableIds.IMG_MENU_COMMUNITY_H;
	            iconDisabled = DrawableIds.IMG_MENU_COMMUNITY_D;
	        	break;
	        case 67:
	            iconNormal = DrawableIds.IMG_MENU_DIMGU_N;
	            iconHot = DrawableIds.IMG_MENU_DIMGU_H;
	            iconDisabled = DrawableIds.IMG_MENU_DIMGU_D;
	        	break;
        }
        
        // A StateListDrawable uses the first state set that matches, so the disabled and pressed
        // entries must be added before the empty-set default, which matches every state.
        StateListDrawable btnDrawable = new StateListDrawable();
        Drawable drawableSLD;

        //not enabled
        if (iconDisabled!=0)
        {
    		drawableSLD = DrawableLoader.getDrawable(context, UiUtil.getResourceId(iconDisabled));
        	btnDrawable.addState(new int[] { -android.R.attr.state_enabled }, drawableSLD);
        }
        
        //pressed
        if (iconHot!=0)
        {
    		drawableSLD = DrawableLoader.getDrawable(context, UiUtil.getResourceId(iconHot));
        	btnDrawable.addState(new int[] { android.R.attr.state_pressed }, drawableSLD);
        }
        
        //normal
        drawableSLD = null;
        // Unlike the other two states, the default entry is always added, so a button never ends
        // up with no image.
        if (iconNormal!=0)
        {
        	drawableSLD = DrawableLoader.getDrawable(context, UiUtil.getResourceId(iconNormal));
        }
        else
        {
        	// Fallback for unmapped screens: a transparent image still gives the button a default
        	// drawable.
        	drawableSLD = DrawableLoader.getDrawable(context, ImageIds.ic_transparent);
        }
        
        //set normal state
        btnDrawable.addState(new int[] {}, drawableSLD);

        return btnDrawable;
    }	
    
    public final void init(Context context)
    {
    	// Runs before any item is set, so getTotalPage and onLayoutChanged always see the
    	// mode-dependent page size.
    	this.pageSize = (BaseAdView.visibleByDefault) ? 4 : 100; 
    	
    	LayoutInflater inflaterLI = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	View viewV = inflaterLI.inflate(LayoutIds.uc_menu_view, this, true);
 
    	// The holder's slots are reused by role: firstView is the pager, secondView the page
    	// indicator, data the separator view.
    	this.viewHolder.firstView = (ViewPager2) viewV.findViewById(ViewIds.viewScroll);
    	this.viewHolder.secondView = (CustPageIndicator) viewV.findViewById(ViewIds.viewIndicator);
    	this.viewHolder.data = viewV.findViewById(ViewIds.viewSep);
    	
    	//viewPager
        if ((ChartPager)this.viewHolder.extra == null)
        {
        	// The callback is created only while extra is empty, so a second init call keeps the
        	// first one and does not create another.
        	this.viewHolder.extra = new PageCallback(1, this);
        }
        
        ViewPager2 viewPagerVPV = ((ViewPager2)this.viewHolder.firstView);
        if (viewPagerVPV != null)
        {
        	// Skipped when the layout has no viewScroll view; finalize makes the same null check.
        	viewPagerVPV.a(((ChartPager)this.viewHolder.extra));
        }
    }
   
    /**
     * Updates the indicator's visibility, page count and selected page together; it does nothing
     * when the layout has no indicator.
     */
    public static void updatePageIndicator(UCMenuView view, boolean hideIndicator)
    {
        if (view.viewHolder.secondView != null)
        {
	        ((CustPageIndicator)view.viewHolder.secondView).setVisibility((hideIndicator) ?View.GONE : View.VISIBLE);
	        ((CustPageIndicator)view.viewHolder.secondView).setItemCount(view.getTotalPage());
	        ((CustPageIndicator)view.viewHolder.secondView).setItemSelected(view.currentPage);
        }
    }
    
	public final void updatePageControls()
	{
	 	// One page or fewer hides the indicator; VisibilityTask runs on the UI thread because this
	 	// may be called from other threads.
	 	final boolean hideIndicator = (this.getTotalPage() <= 1) ? true : false;
	 	UiUtil.runOnUiThread(new VisibilityTask(this,hideIndicator,1));
	}
  
    private int getTotalPage()
    {
    	// Rounds up: 5 items with pageSize 4 gives (4 / 4) + 1 = 2 pages, and 4 items gives (3 /
    	// 4) + 1 = 1. With no items, -1 / 4 truncates to 0 in Java, so it reports 1 page.
    	return ((this.visibleItems.size() - 1) / this.pageSize) + 1;
    }
    
	public static String getMenuTitle(ScreenId mobileScreen)
	{
		// Integer.MIN_VALUE marks that no case matched, since it is not expected to be a real
		// string id.
		int transId = Integer.MIN_VALUE;
        // titles are chosen by the screen's position in ScreenId
        switch (mobileScreen.ordinal())
        {
			case 1:
	            transId= StringIds.TT_MENU_MAIN;
	        	break;
	        case 3:
	            transId= StringIds.TT_MENU_EQUITY_TRADE;
	        	break;
	        case 4:
	            transId= StringIds.TT_MENU_TRADE_HIST;
	        	break;
	        case 5:
	            transId= StringIds.TT_MENU_DERIVATIVES_TRADE;
	        	break;
	        case 7:
	            transId= StringIds.TT_MENU_STOCKOPTIONS_TRADE;
	        	break;
	        case 8:
	        case 21:
	            transId= StringIds.TT_MENU_DERIVATIVES_INFO;
	        	break;
	        case 10:
	        case 33:
	        case 34:
	        case 45:
	            transId= StringIds.TT_MENU_TRADE;
	        	break;
	        case 14:
	            transId= StringIds.TT_MENU_NEWS;
	        	break;    		        	        	
	        case 16:
	            transId= StringIds.TT_MENU_EQUITY_INFO;
	        	break;
	        case 17:
	            transId= StringIds.TT_MENU_DERIVATIVES_WL;
	        	break;
	        case 27:
	            transId= StringIds.TT_MENU_QUOTE;
	        	break;
	        case 29:
	            transId= StringIds.TT_MENU_TLOG;
	        	break;
	        case 31:
	            transId= StringIds.TT_MENU_OPTIONS;
	        	break;
	        case 32:
	            transId= StringIds.TT_MENU_STOCKOPTIONS;
	        	break;
			case 40:
	            transId= StringIds.TT_MENU_USER_PROFILE;
	        	break;
	        case 41:
	            transId= StringIds.TT_MENU_OPEN_ACCOUNT;
	        	break;
	        case 42:
	            transId= StringIds.TT_MENU_EIPO;
	        	break;
			case 43:
	            transId= StringIds.TT_MENU_ESERVICE;
	        	break;
	        case 44:
	            transId= StringIds.TT_MENU_FINI;
	        	break;
	        case 46:
	            transId= StringIds.TT_MENU_WL_ADD;
	        	break;
	        case 47:
	            transId= StringIds.TT_MENU_WL_REMOVE;
	        	break;
	        case 66:
	            transId= StringIds.TT_MENU_COMMUNITY;
	        	break;
	        case 67:
	            transId= StringIds.TT_MENU_DIMGU;
	        	break;
        }

		// Unmapped ordinals show "?". The title cases differ from the icon cases: ordinal 17 has a
		// title but no icon, and 28 has an icon but no title.
		return ((transId != Integer.MIN_VALUE) ?  UiUtil.getString(transId) : "?");
	}
    
    @Override
    public final void onLayoutChanged()
    {
        int widthV = this.getWidth();
        // Buttons share the view width across at most one page: a width of 1080 with 6 items and
        // pageSize 4 gives 1080 / 4 = 270 px per button.
        int elementCount = Math.min(this.pageSize, this.visibleItems.size());
        if (widthV > 0 && elementCount > 0)
        {
            // The check above ensures elementCount is positive before the division, and nothing is
            // resized before the view has a width.
            int buttonWidth = widthV / elementCount;
            synchronized (this.visibleItems)
            {
                for (Object visibleObj : this.visibleItems)
                {
                	TextView btnBTN = null;
                	ScreenId mobileScreen = (ScreenId)visibleObj;
                	if (this.buttonMap.containsKey(mobileScreen))
                	{
                		btnBTN = ((Button)this.buttonMap.get(mobileScreen));
                	}

                	if (btnBTN != null)
                	{
		            	RelativeLayout.LayoutParams lpRLP = (RelativeLayout.LayoutParams)btnBTN.getLayoutParams();
		            	lpRLP.width = buttonWidth;
		            	btnBTN.setLayoutParams(lpRLP);
                	}
                }
            }
        }
        
    	//set hight for separator
		int separatorHeight = UiUtil.dpToPx((BaseAdView.visibleByDefault)? 1 : 3);
	 	// The separator gets its height even when no buttons were resized: 1 dp in the
	 	// visibleByDefault layout, otherwise 3 dp.
	 	if ((View) this.viewHolder.data != null)
    	{
	    	ViewGroup.LayoutParams lp = ((View) this.viewHolder.data).getLayoutParams();
	    	lp.height = separatorHeight;
	    	((View) this.viewHolder.data).setLayoutParams(lp);
    	}     

    }
    
    @Override
    public final void refreshContent()
    {
    	 // Only posts a task to the UI thread, so callers such as setMenuItems return before the
    	 // menu is redrawn.
    	 UiUtil.runOnUiThread(new w_2(9,this));
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();
    }
    
    public final Button createButton()
    {
    	float btnLabelSize = 0;

    	// getDimension returns pixels, so the size is set below with COMPLEX_UNIT_PX; setting it
    	// as sp would scale it a second time.
    	btnLabelSize = this.context.getResources().getDimension((BaseAdView.visibleByDefault) ? DimenIds.fontsize_x_small : DimenIds.fontsize_medium);
    	
    	Button retBTN = new Button(this.context);
    	retBTN.setId(View.generateViewId());
    	retBTN.setTextSize(TypedValue.COMPLEX_UNIT_PX,btnLabelSize);  
    	// Padding is in raw pixels: 10 on top, plus 5 at the bottom only in the visibleByDefault
    	// layout.
    	retBTN.setPadding(0, 10, 0, (BaseAdView.visibleByDefault) ? 5 : 0);
    	retBTN.setEllipsize(TextUtils.TruncateAt.END);
    	retBTN.setLines(1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
        {
            // Auto-sizing needs API 26 or higher; between half and the full dimension the label
            // shrinks to fit, and older devices keep the fixed size with the end ellipsis.
            TextAutoSize.setAutoSizeRange(retBTN, (int)(btnLabelSize / 2.0f), (int)btnLabelSize);
        }
    	retBTN.setOnClickListener(new ViewClickHandler(7,this));
        
    	return retBTN;
    }
    
    public final void syncVisibleItems()
    {
        // The lock order is sourceItems, then visibleItems; any other code that takes both must
        // use the same order or two threads can deadlock.
        synchronized (this.sourceItems)
        {
            synchronized (this.visibleItems)
            {
                if (this.visibleItems.size() > 0)
                {
                    this.visibleItems.clear();
                }

                if (this.sourceItems.size() > 0)
                {
                    for (Object sourceObj : this.sourceItems)
                    {
                        this.visibleItems.add(sourceObj);
                    } 
                }
            }
        }
    }
    
    public final void setMenuItems(ArrayList itemList, ScreenId currentPage)
    {
        synchronized (this.sourceItems)
        {
            if (this.sourceItems.size() > 0)
            {
                this.sourceItems.clear();
            }

            // A null or empty list leaves the menu with no items. The copy holds the same element
            // references, so later changes to itemList do not reach the menu.
            if (itemList != null && itemList.size() > 0)
            {
                for (Object listObj : itemList)
                {
                    this.sourceItems.add(listObj);
                } 
            }
        }

        // currentMenu is set before visibleItems is rebuilt and the refresh is posted, so the
        // posted task sees the new screen.
        this.currentMenu = currentPage;
        this.syncVisibleItems();
        this.refreshContent();
    }
    
    public final void updateTitles(Language language)
    {

        synchronized (this.visibleItems)
        {
            for (Object visibleObj : this.visibleItems)
            {
            	TextView btnBTN = null;
            	ScreenId mobileScreen = (ScreenId)visibleObj;
            	// Screens with no Button yet in buttonMap are skipped, so titles for them are set
            	// only by a later call.
            	if (this.buttonMap.containsKey(mobileScreen))
            	{
            		btnBTN = ((Button)this.buttonMap.get(mobileScreen));
            	}

            	if (btnBTN != null)
            	{
            		btnBTN.setText(getMenuTitle(mobileScreen));
            	}
            }
        }
    }   
    
	public final void applyTheme(ColorTheme theme)
	{      
		// The application background is set only outside the visibleByDefault mode; in that mode
		// the view keeps its existing background.
		if (!BaseAdView.visibleByDefault)
		{
		    this.setBackgroundColor(UiUtil.getColor(DrawableIds.BGCOLOR_APPLICATION));
		}
		
		//set up color for tabs
	    int btnBGID = DrawableIds.IMG_BG_MENU;
	    int btnNID = DrawableIds.FGCOLOR_MENU_N;
	    int btnHID = DrawableIds.FGCOLOR_MENU_H;
	    int btnDID = DrawableIds.FGCOLOR_MENU_D;
	    
	    //set bg for separator
	 	if ((View) this.viewHolder.data != null)
    	{
	 		((View) this.viewHolder.data).setBackgroundColor(UiUtil.getColor(DrawableIds.BDCOLOR_SEP_DEF));
    	}     
	 	   
	 	//set color for page indicator
    	if ((CustPageIndicator) this.viewHolder.secondView != null)
        {
   			((CustPageIndicator)this.viewHolder.secondView).setItemDrawable(UiUtil.getResourceId(DrawableIds.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
        }       
    	
    	// Computed once before the loop, so every button gets the same icon size.
    	int total = this.getTotalPage();
    	    	    	
    	synchronized(this.visibleItems)
        {
	        for (Object visibleObj : this.visibleItems)
	        {
        		Button actionButton = null;
        		ScreenId screenPage = (ScreenId)visibleObj;

        		if (this.buttonMap.containsKey(screenPage))
        		{
        			actionButton = ((Button)this.buttonMap.get(screenPage));
    		    }

	        	if (actionButton != null)
	        	{					
	            	actionButton.setBackgroundResource(UiUtil.getResourceId(btnBGID));
	            	h_2.setTextColors(actionButton, 
	            			UiUtil.getColor(btnNID),
	            			UiUtil.getColor(btnHID),
	            			UiUtil.getColor(btnDID));
					// Icon size in dp: 50 when there are several pages, otherwise 70, minus 20 in
					// visibleByDefault mode. For example, 2 pages with visibleByDefault on gives
					// 30 dp, and 1 page with it off gives 70 dp.
					int buttonHeight = UiUtil.dpToPx(((total > 1) ? 50 : 70) - ((BaseAdView.visibleByDefault) ? 20 : 0));
			        Drawable icon = this.createMenuIcon(this.getContext(),screenPage);
			        // setCompoundDrawables draws with the drawable's current bounds, so without
			        // setBounds the icon would have empty bounds and not show.
			        icon.setBounds(0, 0, buttonHeight, buttonHeight);
	            	actionButton.setCompoundDrawables(null, icon, null, null);
	        	}	        			    		        	
	        }
    	}
	}    

	/** Whether the current page's button shows as selected. */
	public boolean selectable = true;
	/** Whether the menu shows all its rows (false: one row). */
	public boolean expanded = true;

	/** setMenuItems; without selectable no page is marked current. */
	public final void setItems(ArrayList itemList, ScreenId currentPage) {
		// The argument order matches setMenuItems, so both ways of setting items go through the
		// same copy and refresh.
		setMenuItems(itemList, this.selectable ? currentPage : ScreenId.None);
	}
}
