package app.quote.list;

/**
 * Repaints the ticket's buy/sell switch on the UI thread: the switch image for the chosen side and
 * the bright/dim text colours of the buy and sell labels.
 */
public final class BuySellButtonUpdater implements Runnable {
    private final OrderTicketFragment fragment;
    private final int drawable;
    private final int buyColor;
    private final int sellColor;

    public BuySellButtonUpdater(OrderTicketFragment fragment, int drawable, int buyColor, int sellColor) {
        this.fragment = fragment;
        this.drawable = drawable;
        this.buyColor = buyColor;
        this.sellColor = sellColor;
    }

    @Override
    public void run() {
        if (fragment.views.buySellButton != null) {
            fragment.setImageRes(fragment.views.buySellButton, drawable);
        }
        if (fragment.views.buyText != null) {
            fragment.setViewTextColorRes(fragment.views.buyText, buyColor);
        }
        if (fragment.views.sellText != null) {
            fragment.setViewTextColorRes(fragment.views.sellText, sellColor);
        }
    }
}
