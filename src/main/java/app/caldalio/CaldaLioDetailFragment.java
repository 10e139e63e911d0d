/*
 * Fragment screen that displays one PortfolioPosition through the CaldaLioDetailsDataView found in
 * its inflated layout. onViewCreated stores that view in detailsControl. onDataChanged records the
 * incoming position in dataContext and pendingValue and pushes it to the view. onStart pushes it
 * again through onDisabled, and onStop clears it through onBack. Language and settings changes
 * reach the view only once it exists, so each forwarding call first checks detailsControl.view for
 * null.
 */
package app.caldalio;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.workspace.trade.caldalio.CaldaLioDetailsDataView;

import app.actionbar.DetailsControl;

import app.data2.ColorTheme;
import app.data2.ScreenType;

import app.lang.Language;

import app.login.WorkspaceFragment;

import app.portfolio.PortfolioPosition;

import app.res.LayoutIds;
import app.res.ViewIds;

/**
 * Shows one PortfolioPosition in the CaldaLioDetailsDataView held by detailsControl.view.
 */
public class CaldaLioDetailFragment extends ClientDataScreen
{
	/**
	 * detailsView data control 
	 */
	public final DetailsControl detailsControl = new DetailsControl(null);

	/**
	 * Position currently shown; null until onDataChanged receives a PortfolioPosition, and reset
	 * to null whenever other data replaces it.
	 */
	public PortfolioPosition dataContext = null;
	
	// methods
	
	public CaldaLioDetailFragment() {
		this.mainType = ScreenType.CaldaLioDetail;
	}

	@Override
	public final void onAttach2(Context context) 
	{		
		super.onAttach2(context);
	}

	@Override
	public final void onCreate2(Bundle savedInstanceState)
	{
		super.onCreate2(savedInstanceState);
	}
	
	@Override
	public final void onLanguageChanged(ColorTheme theme) 
	{
		super.onLanguageChanged(theme);
		// update activeview
		if(detailsControl.view != null){
			((CaldaLioDetailsDataView) detailsControl.view).onLanguageChanged(theme);
		}
	}

	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container) 
	{	
		// attachToRoot is false, so the inflated view is returned without being added to
		// container.
		return inflater.inflate(LayoutIds.autoportfoliodetails_view_ctrl, container, false);
	}
	
	@Override
	public final void onActivityCreated() 
	{
		// Only sets superCalled; no superclass onActivityCreated is invoked here.
		superCalled = true;
	}	

	@Override
	public final void onDestroyView() 
	{
		super.onDestroyView();
	}

	@Override
	public final void onDestroy()
	{
		superCalled = true;
	}
	
	@Override
	public final void onResume() 
	{
		super.onResume();
		
	}

	@Override
	public final void onPause() 
	{
		super.onPause();
		
	}
	
	@Override
	public final void onStart()
	{
		super.onStart();
		// Hands dataContext to the view again each time the screen starts, because onStop cleared
		// it from the view.
		onDisabled();
	}
	
	@Override
	public final void onStop()
	{
		super.onStop();
		// onBack(true) clears only the view's data context, and dataContext itself survives, so
		// the next onStart can restore the same position.
		onBack(true);
	}
	
	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) 
	{
		super.onViewCreated(view, savedInstanceState);
		
		// The layout's pairView_CaldaLioItem must be an CaldaLioDetailsDataView, or this
		// cast throws ClassCastException.
		detailsControl.view = (CaldaLioDetailsDataView) view.findViewById(ViewIds.pairView_CaldaLioItem);
	}
	
	@Override
	public final void onSettingsChanged(Language language) 
	{
		// update header title
		updateTitle();
		
		// update activeview
		if(detailsControl.view != null){
			((CaldaLioDetailsDataView) detailsControl.view).onSettingsChanged(language);
		}
	}

	@Override
	public final void onDisabled() 
	{
		optionsEnabled = true;
		
		if(detailsControl.view != null){
			((CaldaLioDetailsDataView) detailsControl.view).setDataContext(dataContext);
		}
	}

	@Override
	public final void onEnabled() 
	{
		
	}

	@Override
	public final void onDataChanged(Object data)
	{
		// If a position was showing, it is dropped and pendingValue is emptied first; data that is
		// not a PortfolioPosition, including null, then leaves dataContext null and the view
		// blank.
		if(dataContext != null) {			
			pendingValue = "";
			dataContext = null;
		}
		
		if (data instanceof PortfolioPosition) {
			dataContext = (PortfolioPosition) data;
			pendingValue = dataContext.stockCode;
		}
		
		if(detailsControl.view != null){
			((CaldaLioDetailsDataView) detailsControl.view).setDataContext(dataContext);
		}		
	
	}

	@Override
	public final void onBack(boolean cancel) 
	{
		super.onBack(cancel);
		
		// The view is cleared but dataContext is kept for the next onStart.
		if(detailsControl.view != null){
			((CaldaLioDetailsDataView) detailsControl.view).setDataContext(null);
		}		
	
	}
		
}
