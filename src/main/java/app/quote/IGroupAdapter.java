package app.quote;

import app.model3.PriceSelection;

/**
 * Listener of a price list (trade log, order queue): told when the user picks a price in it.
 */
public interface IGroupAdapter {
    void onPriceSelected(PriceSelection selection);
}
