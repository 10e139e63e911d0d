// Stand-in for LifecycleRegistry of the AndroidX Lifecycle library: a fragment's lifecycle
// (getLifecycle), handed to the pager adapter.
package androidx.lifecycle;

import java.util.ArrayList;

/**
 * The lifecycle state of one owner (values as the fragment states: -1 destroyed/initial, 1
 * created, 5 started, 7 resumed), with observers told of each change.
 */
public class LifecycleRegistry {
    /** Told of each new state. */
    public interface LifecycleEventObserver {
        void onStateChanged(LifecycleRegistry lifecycle, int state);
    }

    private int state = -1;
    private final ArrayList<LifecycleEventObserver> observers = new ArrayList<LifecycleEventObserver>();

    public LifecycleRegistry() {}

    public void setCurrentState(int newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        for (LifecycleEventObserver observer : new ArrayList<LifecycleEventObserver>(observers)) {
            observer.onStateChanged(this, newState);
        }
    }

    public void addObserver(LifecycleEventObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(LifecycleEventObserver observer) {
        observers.remove(observer);
    }
}
