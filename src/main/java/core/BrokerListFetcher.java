package core;

import app.melvetec.GreyMktDetailFragment;

/**
 * Runnable posted on the UI thread once the grey-market detail screen has refreshed its fields
 * (kind 10): binds the broker queue to the screen's current quote, so the bid and ask broker
 * lists are read again.
 */
public final class BrokerListFetcher implements Runnable {
    public final int kind;
    public final GreyMktDetailFragment screen;

    public BrokerListFetcher(int kind, GreyMktDetailFragment screen) {
        this.kind = kind;
        this.screen = screen;
    }

    @Override
    public final void run() {
        if (screen.views.brokerQueue != null) {
            screen.views.brokerQueue.setDataContext(screen.quote);
        }
    }
}
