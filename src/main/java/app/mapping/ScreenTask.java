package app.mapping;

import app.login.WorkspaceFragment;

/**
 * Runnable posted shortly after a symbol was chosen for the shared popover chart (kind 1): the
 * chart fragment the screen factory keeps takes the symbol and becomes the active screen.
 */
public final class ScreenTask implements Runnable {
    public final ParentScreen screens;
    public final String symbol;
    public final int kind;

    public ScreenTask(ParentScreen screens, String symbol, int kind) {
        this.screens = screens;
        this.symbol = symbol;
        this.kind = kind;
    }

    @Override
    public final void run() {
        WorkspaceFragment chart = screens.cachedFragment;
        if (chart == null) {
            return;
        }
        chart.pendingValue = symbol;
        if (chart.isAdded()) {
            chart.onEnabled();
        }
    }
}
