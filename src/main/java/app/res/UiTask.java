package app.res;

import app.order.ui2.OrderActionDialog;

/**
 * A screen step run on the UI thread; kind picks it and target must be what it expects. 4: the
 * order action dialog redraws its message and buttons for the order now shown.
 */
public final class UiTask implements Runnable {
    public final int kind;
    public final Object target;

    public UiTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 4: {
                OrderActionDialog dialog = (OrderActionDialog) this.target;
                if (dialog != null) {
                    dialog.updateView();
                }
                break;
            }
            default:
                break;
        }
    }
}
