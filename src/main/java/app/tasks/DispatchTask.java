package app.tasks;

import app.portfolio3.OrderRowHolder;

/**
 * A row step run on the UI thread after its cells were filled; kind picks it. 25: a portfolio
 * order row's texts may shrink to fit again.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object target;

    public DispatchTask(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 25: {
                OrderRowHolder row = (OrderRowHolder) this.target;
                row.autoFit = true;
                break;
            }
            default:
                break;
        }
    }
}
