package app.mapping;

import app.quote.QuoteFragment;

/**
 * Runnable posted when a quote screen resumes without a session (kind 2): loads the pending or
 * last shown symbol again, even when it is the one on screen.
 */
public final class LoadSymbolTask implements Runnable {
    public final QuoteFragment fragment;
    public final String symbol;
    public final int kind;

    public LoadSymbolTask(QuoteFragment fragment, String symbol, int kind) {
        this.fragment = fragment;
        this.symbol = symbol;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (fragment.isAdded()) {
            fragment.loadSymbol(symbol, true);
        }
    }
}
