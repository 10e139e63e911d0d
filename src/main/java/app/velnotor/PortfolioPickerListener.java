/*
 * Forwards the selected page position to the portfolio screen's pager view; postUpdate and onReset
 * do nothing.
 */
package app.velnotor;

import app.ui.pager.PagerListener;

/**
 * Pager change callback
 *
 */
public final class PortfolioPickerListener implements PagerListener
{
	public final VelnoTorFragment portfolio;

	public PortfolioPickerListener(VelnoTorFragment c)
	{
		portfolio = c;
	}

	@Override
	public void postUpdate(int t, int pos)
	{
	}

	@Override
	public void onReset()
	{
	}

	@Override
	public void onPageSelected(int position)
	{
		portfolio.views.pager.setItemSelected(position);
	}
}
