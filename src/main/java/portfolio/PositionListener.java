package portfolio;

import app.account.Holding;

/** Owner of a position list that hears which holding the user tapped. */
public interface PositionListener {

    void onDataUpdated(Holding holding);
}
