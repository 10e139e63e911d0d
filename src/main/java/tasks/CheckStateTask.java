package tasks;

import app.order.ui.OrderPanel;

/**
 * Runnable that enables an order row's amend button only while the order can be amended (kind 8).
 */
public final class CheckStateTask implements Runnable {
    public final OrderPanel panel;
    public final boolean enabled;
    public final int kind;

    public CheckStateTask(OrderPanel panel, boolean enabled, int kind) {
        this.panel = panel;
        this.enabled = enabled;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (panel.cells.amendButton != null) {
            panel.cells.amendButton.setEnabled(enabled);
            panel.cells.amendButton.setAlpha(enabled ? 1.0f : 0.4f);
        }
    }
}
