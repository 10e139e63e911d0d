package app.portfolio;

import app.account.PositionData;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.order.DayRange;

/**
 * What the screen holding a portfolio summary hears from it: a position tapped, its date range
 * changed, a refresh asked for, and a service (screen) it asks to open.
 */
public interface PortfolioListener {
    void onPositionClicked(PositionData position);

    void onRefreshRequested(Boolean force);

    void onLayoutChanged(DayRange range);

    void onServiceEvent(ScreenType type, ViewMode mode, String name);
}
