package app.model;

import app.ui6.DataSource;

/**
 * One stock of a client's auto-portfolio list: the client that holds it and the stock code. The
 * list screen keeps only valid items of the current client and quotes their codes.
 */
public class PortfolioItem extends DataSource {
    public String clientId = "";
    public String stockCode = "";

    public PortfolioItem(String clientId, String stockCode) {
        this.clientId = clientId == null ? "" : clientId;
        this.stockCode = stockCode == null ? "" : stockCode;
    }

    /** An item counts once it names both its client and its stock. */
    public final boolean isValid() {
        return !this.clientId.isEmpty() && !this.stockCode.isEmpty();
    }
}
