package app.mapping;

import java.util.ArrayList;

import app.order.ui2.PortfolioFragment;

/**
 * Background task that subscribes the portfolio screen to quotes of the codes it holds (kind 3),
 * dropping the subscriptions of codes no longer held.
 */
public final class CodeListTask implements Runnable {
    public final PortfolioFragment fragment;
    public final ArrayList codes;
    public final int kind;

    public CodeListTask(PortfolioFragment fragment, ArrayList codes, int kind) {
        this.fragment = fragment;
        this.codes = codes;
        this.kind = kind;
    }

    @Override
    public final void run() {
        fragment.resubscribe(codes);
    }
}
