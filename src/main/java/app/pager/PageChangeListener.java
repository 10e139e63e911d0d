package app.pager;

import app.ticket.panel.DerivativesTicketFragment;

/**
 * Page callback of a screen's pager; kind picks the screen. 2: the derivatives ticket's lower
 * pager (positions, order book): the page shown becomes the ticket's pageIndex and its indicator
 * follows.
 */
public final class PageChangeListener extends ChartPager {
    public final int kind;
    public final Object target;

    public PageChangeListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onPageSelected(int position) {
        switch (this.kind) {
            case 2: {
                DerivativesTicketFragment ticket = (DerivativesTicketFragment) this.target;
                if (ticket.pageIndex == position) {
                    return;
                }
                ticket.pageIndex = position;
                if (ticket.views.pageIndicator != null) {
                    ticket.views.pageIndicator.setItemSelected(position);
                }
                break;
            }
            default:
                break;
        }
    }
}
