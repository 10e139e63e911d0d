package app.welcome;

import android.os.Bundle;
import android.support.v4.media.session.h_2;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import app.callbacks.MultiClickListener;
import app.chart.ChartPager;

import app.data2.ColorTheme;

import app.lang.Language;

import app.login.WorkspaceFragment;

import app.mapping.UiUpdateTask;
import app.mapping.ViewUpdateTask;

import app.order.ui2.ClickDispatcher;

import app.pager.PageChangeCallback;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewRefreshTask;

import app.state.StateHolder;

import app.text.UiUtil;

import app.ui.click.ClickHandler;
import app.ui.click.WelcomeView;

import app.ui.refs.ViewRefs;

import app.ui6.CheckedItemTask;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * Welcome overlay built on a ViewPager2. The pages list and the adapter's items hold the same
 * WelcomeView objects, which are rebuilt on every onViewCreated.
 */
public class WelcomeFragment extends  WorkspaceFragment {
   	
    public SplashBaseActivity activity = null;

    //Welcome views
    public final WelcomeViews _views = new WelcomeViews(0);

    /**
     * Guarded by synchronized(pages) in addPage and refreshPages. Its size drives the indicator
     * count and the Next/Start label.
     */
    public final ArrayList pages = new ArrayList();

    public int currentPage = INITIAL_PAGE;
    public ChartPager pageAdapter = null;
    public static final int INITIAL_PAGE = 0;

	/** 
	 * Workspace setup
	 */
	@Override
	public final void onSettingsChanged(Language lang) {
		updateTitle(); //Update title with language
		refreshPages(); // refresh page items content
	}

	/** 
	 * Allow to override current themed colors and re-apply to views. 
	 * Make sure to call super first then override properties.
	 */
	@Override
	public final void onLanguageChanged(ColorTheme _theme) {
		// Colours set below replace whatever super applied, so super must stay first.
		super.onLanguageChanged(_theme);
		
		//Apply buttons color
		int textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
		int bgColor = UiUtil.getColor(ColorIds.BGCOLOR_PANEL_H);
		int buttonColor = UiUtil.getColor(ColorIds.FGCOLOR_BTN_DEF);

		//Proceed button's colors
		if (_views.nextButton != null) {
		    ((Button) _views.nextButton).setTextColor(buttonColor);
		    h_2.setStateBackgroundColor((Button) _views.nextButton, UiUtil.getColor(ColorIds.BGCOLOR_BTN_LOGIN), 1);
		    h_2.setStateBackgroundColor((Button) _views.nextButton, bgColor, 2);
		}
		
		//Skip button's colors
		if (_views.skipButton != null) {
		    ((Button) _views.skipButton).setTextColor(textColor);
		    h_2.setStateBackgroundColor((Button) _views.skipButton, bgColor, 2);
		}
		
				
		//Update adapter's page item colors
		if (pageAdapter != null){
			// Only WelcomeView items get label colours; other view types in the adapter are
			// skipped.
			Iterator itr = pageAdapter.items.iterator();
            while (itr.hasNext()){
                View ctrl = (View) itr.next();
                if (! (ctrl instanceof WelcomeView)) continue;
                
                //Apply label colors
                WelcomeView page = (WelcomeView) ctrl;
                int labelColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
                ViewRefs refs = page.refs;
                TextView titleView = (TextView) refs.titleView;
                if (titleView != null) {
                    titleView.setTextColor(labelColor);
                }
                TextView contentView = (TextView) refs.contentView;
                if (contentView != null) {
                    contentView.setTextColor(labelColor);
                }
            }
		}

        //Apply indicator's color
        if (_views.indicator != null) {
            ((CustPageIndicator) _views.indicator).setItemDrawable(UiUtil.getDrawableId(ColorIds.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
        }
	}
	
	/** 
	 * Destroy UI
	 */
	@Override
	public final void onDestroyView() {
		super.onDestroyView(); //Always call super
		
		//Destroy page adapter
		if (pageAdapter != null) { 
			// Dropping the adapter makes onViewCreated create a fresh ChartPager for the next
			// view.
			pageAdapter = null;
		}

		//Release pager view
		if (_views.viewPager != null) {
			// Unregistering before nulling keeps the pager from holding this fragment's listener,
			// and lets onViewCreated register a new one.
			if (_views.pageListener != null) {
				((ViewPager2) _views.viewPager).e((PageChangeCallback) _views.pageListener);
				_views.pageListener = null;
			}
		    ((ViewPager2) _views.viewPager).removeAllViews();
		    ((ViewPager2) _views.viewPager).setAdapter(null);
		}
	}
	
	/** 
	 * Close the welcome overlay and proceed to app
	 * 
	 * @param checkupdate
	 * 		true: save the shared state before proceeding
	 * 		false: just proceed to app
	 */
	public final void finishWelcome(boolean checkupdate){
		// With no activity nothing is saved and checkUpdateAndProceed is never reached. The local
		// copy outlives the overlay's own reference, which is cleared below (the overlay is this).
		SplashBaseActivity activity = this.activity;
		if (activity == null) return;
		
		//Reset update check flag
		activity.showUpdateCheck = false;
		if (checkupdate == true) {
			// A version seen before means these are the pages of a newer version: Start opens its update.
			if (!android.support.v4.media.f_2.isNullOrEmpty(activity.settings.latestVersion)) new MultiClickListener(0, activity).onClick(_views.nextButton);
			activity.settings.setLatestVersion(activity.config.pendingBrokerId);
			// StateHolder.instance is created on demand so save always has an instance.
			if (StateHolder.instance == null) {
				StateHolder.instance = new StateHolder();
			}
			StateHolder.save();	 //Save app shared state
		}
		
		//Hide welcome overlay view
	    if (activity.overlayFragment != null) {
	    	//There is fragment in container with id: R.id.viewOverlay
	        Fragment frg = activity.getSupportFragmentManager().findFragmentById(ViewIds.viewOverlay);
	        // If the container holds no fragment, the transaction is skipped but overlayFragment
	        // is still cleared below.
	        if (frg != null) {
	        	//Create a fragment transaction to remove the overlay fragment
	        	FragmentManager fragmentManager = activity.getSupportFragmentManager();
	        	androidx.fragment.app.BackStackRecord transaction = new androidx.fragment.app.BackStackRecord(fragmentManager);
	        
	        	transaction.remove(frg);
	        	transaction.commit();
	        }
	        
	        //Remove overlay fragment
	        activity.overlayFragment.activity = null;
	        activity.overlayFragment = null;
	    }
		
		// Runs on every path past the activity check, whether or not an overlay existed.
		activity.checkUpdateAndProceed();
	}
	
	/* 
	 * Setup UI
	 */
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState); // Always call super
				
		//Button's clicks
		if (_views.skipButton != null)
			((Button) _views.skipButton).setOnClickListener(new ClickDispatcher(6, this));
		
		if (_views.nextButton != null){
			((Button) _views.nextButton).setOnClickListener(new ClickHandler(4, this));
		}
		
		//Apply buttons radius
		int radius = UiUtil.getScaledSize(100);
		if (_views.skipButton != null)
            h_2.setCornerRadius((Button) _views.skipButton, radius);
		if (_views.nextButton != null) 
            h_2.setCornerRadius((Button) _views.nextButton, radius);

		//Add initial pages
		if (pageAdapter == null){
			pageAdapter = new ChartPager();
		}

		// Reused while it exists; onDestroyView nulls it, so one listener is created per view.
		if (_views.pageListener == null) {
			_views.pageListener = new WelcomePageListener(0, this);
		}
        if (_views.viewPager != null) {
            ((ViewPager2) _views.viewPager).setAdapter(pageAdapter);
			((ViewPager2) _views.viewPager).setOffscreenPageLimit(2);
			((ViewPager2) _views.viewPager).setCurrentItem(currentPage);
			((ViewPager2) _views.viewPager).a((PageChangeCallback) _views.pageListener);
        }

		//Clear old page items
		synchronized (pages){
			// Both the list and the adapter are emptied before rebuilding, so repeated
			// onViewCreated calls keep exactly two pages instead of adding more.
			if (pages.size() > 0){
				pages.clear(); //Clear old page
			}
		}

		//Add new available pages
		if (pageAdapter != null ){
			if (pageAdapter.c() > 0){
				pageAdapter.clearItems(); //Clear old pager item
			}
		    // Exactly two pages. refreshPages gives index 1 the second title and background, and
		    // every other index the first.
		    for (int i = 0; i < 2; i++) {
				WelcomeView page = new WelcomeView(getContext());
		
				//Add new page
				addPage(page, Boolean.FALSE);
				
				//Add page to adapter as new layout
				pageAdapter.addItem(page); //Add page to adapter
		    }
		}

	    if (_views.indicator != null)
           ((CustPageIndicator) _views.indicator).setItemCount(pages.size());
        refreshPages();

        //Scroll to current item
        if (currentPage >= 0 && currentPage < pages.size()) {
            UiUtil.runOnUi(new CheckedItemTask(this, currentPage, false, 1));
        }
	}

    public WelcomeFragment() {
        super();
    }

	@Override
	public final void onReady() {}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
		// attachToRoot is false, so inflate does not add the view to container; the returned view
		// is used as is.
		View view = inflater.inflate(LayoutIds.welcome_view_ctrl, container, false);
		ViewRoot.root = (ViewGroup) view; // Save view

		//Assign views
		_views.skipButton = (Button) view.findViewById(ViewIds.btnSkip);
		_views.nextButton = (Button) view.findViewById(ViewIds.btnNext);
        _views.viewPager = (ViewPager2) view.findViewById(ViewIds.viewPager);
        _views.indicator = (CustPageIndicator) view.findViewById(ViewIds.viewIndicator);

		//Make sure to return view
		return view;
	}

	@Override
	public final void onStart() {
		super.onStart();
	}

	@Override
	public final void onPause() {
		super.onPause();
	}

	@Override
	public final void onResume() {
		super.onResume();
		
		//Update content
		refreshPages();
	}

	@Override
	public final void onStop() {
		super.onStop();
	}

	//Add new page to the existing pageviews when it's available
	public final void addPage(WelcomeView page, Boolean clear){
		//Synchronize pages to avoid multiple threads
		synchronized (pages){
			//Clear old pages
			if (clear && pages.size() > 0){
				pages.clear();
			}
			pages.add(page);
		}
	}

	//Check whether index is a valid page other than the current one
	public final boolean isValidPage(int index){
		//Index out of range
		if (index < 0 || index >= pages.size()) return false;
	
		//Already current item
		if (index == currentPage) return false;
		
		return true;
	}
	
	// Refresh page items
	public final void refreshPages(){
		for (int i = 0; i < pages.size(); i++) {
			//Get client company
			String appName = UiUtil.getString(StringIds.LBL_COMPANY_NAME);

			// Index 1 uses T2 and all other indexes use T1. The template is formatted with the
			// company name, e.g. "Welcome to %s".
			String pageTitle = UiUtil.getString((i != 1) ? StringIds.LBL_WELCOME_T1 : StringIds.LBL_WELCOME_T2);
			pageTitle = String.format(pageTitle, appName);
			
			String companyName = UiUtil.getString(StringIds.LBL_COMPANY_NAME);
			String pageContent = UiUtil.getString(StringIds.LBL_WELCOME_C);
			pageContent = String.format(pageContent, companyName); //Include company name to welcome text
			
			int drawableId = (i != 1) ? ColorIds.IMG_BG_WELCOME1 : ColorIds.IMG_BG_WELCOME2;
			int bgImage = UiUtil.getDrawableId(drawableId);
			
			//Update the child page item
			WelcomeView page = null;
			synchronized (pages){
				// Bounds are checked again under the lock because pages can change between the
				// loop test and get.
				page = (i == -1 || i >= pages.size()) ? null : (WelcomeView)pages.get(i);
			}
			if (page != null) {
				//Update page view content and style
				page.setTitle(pageTitle);
				page.setContent(pageContent);
				page.setBGImage(bgImage);
			}
		}

		//Update skip button's text
		String text = getString(StringIds.LBL_SKIP);
		final SpannableString underlined = new SpannableString(text);
		// The underline covers the whole label, from 0 to length.
		underlined.setSpan(new UnderlineSpan(), 0, text.length(), 0);
		UiUtil.runOnUi(new UiUpdateTask(this, underlined, 5));
		
		//Update proceed button's text
		refreshNextButton();
		
		//Refresh views
		UiUtil.runOnUi(new ViewRefreshTask(6, this));
	}

	public final void refreshNextButton(){
		// Next while a later page exists, otherwise Start. With 2 pages: page 0 gives 1<2, so
		// Next; page 1 gives 2<2, so Start. With no pages it is Start.
		int labelId = (currentPage + 1 < pages.size()) ? StringIds.LBL_NEXT : StringIds.LBL_START;
		String label = UiUtil.getString(labelId);
		UiUtil.runOnUi(new ViewUpdateTask(this, label, 5));
	}
}
