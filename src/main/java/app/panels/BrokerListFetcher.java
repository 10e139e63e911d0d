package app.panels;

import app.pager.PagerAdapter;

/** Page adapter of the derivatives ticket panel's pager: the positions page, then the order book page. */
public final class BrokerListFetcher extends PagerAdapter {
    public BrokerListFetcher() {
        super();
    }
}
