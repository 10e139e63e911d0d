package data;

import app.ui6.DataSource;

/**
 * A watchlist's record of one quote it follows; an inactive record no longer counts when the
 * list is saved or refreshed.
 */
public class QuoteRecord extends DataSource {
    public final String code;
    public boolean active = true;

    public QuoteRecord(String code) {
        this.code = code == null ? "" : code;
    }

    public final void setActive(boolean value) {
        this.active = value;
    }
}
