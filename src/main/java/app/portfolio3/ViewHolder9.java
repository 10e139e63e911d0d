package app.portfolio3;

import portfolio.PortfolioViews;

/** View references of the equity portfolio screen (the portfolio views). */
public final class ViewHolder9 extends PortfolioViews {
    public ViewHolder9() {
    }
}
