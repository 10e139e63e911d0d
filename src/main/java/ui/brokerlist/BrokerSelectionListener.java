/*
 * Callbacks for broker picks and list refreshes; by default, a refresh request goes to
 * onRefreshRequested.
 */
package ui.brokerlist;

import app.broker.BrokerInfo;

public interface BrokerSelectionListener
{
	public void onBrokerSelected(BrokerInfo broker);
	
	public default void onBrokerListRefresh() {
		onRefreshRequested();
	}

	public default void onRefreshRequested() {}
}
