package app.portfolio3;

import app.account.Holding;

/**
 * Receives updated holdings.
 */
public interface DataListener
{
	/**
	 * Called with each updated holding.
	 */
	void onDataUpdated(Holding updateData);
}
