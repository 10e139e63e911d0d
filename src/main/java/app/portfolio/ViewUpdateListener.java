/*
 * Pager listener for the portfolio derivatives screen that acts only on postUpdate, posting a
 * ViewUpdateTask onto the screen's root view; page selection and reset do nothing.
 */
package app.portfolio;

import android.view.ViewGroup;

import app.symbolsearch.ViewUpdateTask;
import app.ui.pager.PagerListener;

public final class ViewUpdateListener implements PagerListener
{
	public final PortfolioDerivativesFragment screen;

	public ViewUpdateListener(PortfolioDerivativesFragment controller)
	{
		screen = controller;
	}

	@Override
	public void onPageSelected(int index)
	{
	}

	@Override
	public void onReset()
	{
	}

	@Override
	public void postUpdate(int type, int position)
	{
		((ViewGroup)screen.views.rootView).post(new ViewUpdateTask(type, 1, this));
	}
}
