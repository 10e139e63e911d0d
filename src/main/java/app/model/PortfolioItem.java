package app.model;

import app.portfolio.PortfolioPosition;

/**
 * One stock of a client's auto-portfolio list: the client that holds it and the stock code. The
 * list screen keeps only valid items of the current client and quotes their codes. It is a
 * position of that client's account, which the detail screen shows.
 */
public class PortfolioItem extends PortfolioPosition {
    public String clientId = "";

    public PortfolioItem(String clientId, String stockCode) {
        super(clientId, stockCode);
        this.clientId = clientId == null ? "" : clientId;
        this.stockCode = stockCode == null ? "" : stockCode;
    }

    /** An item counts once it names both its client and its stock. */
    public final boolean isValid() {
        return !this.clientId.isEmpty() && !this.stockCode.isEmpty();
    }
}
