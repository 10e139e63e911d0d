package app.mapping;

import app.order.ui.ParentScreen;

/**
 * Runnable posted shortly after a symbol was chosen for a screen (kind 1): the screen takes the
 * symbol as its pending value and becomes the active screen.
 */
public final class ScreenTask implements Runnable {
    public final ParentScreen screen;
    public final String symbol;
    public final int kind;

    public ScreenTask(ParentScreen screen, String symbol, int kind) {
        this.screen = screen;
        this.symbol = symbol;
        this.kind = kind;
    }

    @Override
    public final void run() {
        screen.pendingValue = symbol;
        if (screen.isAdded()) {
            screen.onEnabled();
        }
    }
}
