package app.mapping;

import app.watchlist.WatchlistFragment;

/**
 * An action on a screen, run a moment after it is posted (once a popover has come up), chosen by
 * kind. 8: the watchlist's stock pad takes the code the pad was opened with.
 */
public final class DelayedAction implements Runnable {

    public final Object target;
    public final String code;
    public final int kind;

    public DelayedAction(Object target, String code, int kind) {
        this.target = target;
        this.code = code;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 8:
                if (target instanceof WatchlistFragment) {
                    ((WatchlistFragment) target).setPadMode(code);
                }
                break;
            default:
                break;
        }
    }
}
