package app.broker;

import java.util.ArrayList;

/** The page views a paged mini view shows, one per page, in page order. */
public final class BrokerListFetcher {
    public final ArrayList views = new ArrayList();

    public BrokerListFetcher() {
    }
}
