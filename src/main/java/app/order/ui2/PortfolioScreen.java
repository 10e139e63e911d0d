package app.order.ui2;

import app.account.Holding;

/** A portfolio screen that can open the detail of one holding picked in a mini view. */
public interface PortfolioScreen {
    void showHolding(Holding holding);
}
