package app.res;

import app.instrument.InstrumentList;

/** The app's market reference data: for now the list of tradable instruments. */
public final class MarketData {
    public final InstrumentList instruments = new InstrumentList();
}
