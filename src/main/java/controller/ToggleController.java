package controller;

import java.util.ArrayList;

/**
 * A toggle controller that tells its observers when its switches should be shown again.
 * refresh(force) runs them unless an update scope holds it (force overrides the hold).
 */
public class ToggleController extends BaseToggleController {
    private final ArrayList<Runnable> observers = new ArrayList<>();
    /** Set when a refresh was held back by an open scope. */
    public boolean pendingRefresh = false;

    public final void addObserver(Runnable observer) {
        synchronized (this.observers) {
            if (observer != null && !this.observers.contains(observer)) {
                this.observers.add(observer);
            }
        }
    }

    public final void refresh(boolean force) {
        if (isSuspended() && !force) {
            this.pendingRefresh = true;
            return;
        }
        this.pendingRefresh = false;
        ArrayList<Runnable> copy;
        synchronized (this.observers) {
            copy = new ArrayList<>(this.observers);
        }
        for (Runnable r : copy) {
            r.run();
        }
    }
}
