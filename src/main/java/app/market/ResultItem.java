package app.market;

import java.io.Serializable;

import app.quote.Quote2;

/**
 * One symbol of a search or market result list: the quote of the symbol, kept with the list
 * (which is Serializable) so that rows can be matched to it by its full symbol.
 */
public class ResultItem extends Quote2 implements Serializable {
    private static final long serialVersionUID = 1L;

    public ResultItem(String symbol) {
        super(symbol);
    }
}
