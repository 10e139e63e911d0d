package app.quote;

import market.PriceInfo;

/** Listener of a quote screen's price panels: told when the user asks to buy at a picked price. */
public interface GroupAdapter {
    void onBuyOrder(PriceInfo info);
}
