package app.portfolio3;

import app.account.Holding;

/**
 * Receives updated holdings.
 */
public interface DataListener extends portfolio.PositionListener
{
	/**
	 * Called with each updated holding.
	 */
	default void onDataUpdated(Holding updateData) { onHoldingSelected(updateData); }

	/** The same notice under the name the portfolio screen implements. */
	default void onHoldingSelected(Holding holding) {}

	/** The list view has loaded everything (true) or more data is still due (false). */
	default void onEndOfData(Boolean endOfData) {}

	/** The list view was pulled to refresh. */
	default void onRefresh(Boolean userAction) {}
}
