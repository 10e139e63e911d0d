// Stand-in for the shrinker-named Lifecycle (LifecycleRegistry) of the AndroidX Lifecycle library:
// a fragment's field O, handed to the pager adapter.
package androidx.lifecycle;

import java.util.ArrayList;

/**
 * The lifecycle state of one owner (values as the fragment states: -1 destroyed/initial, 1
 * created, 5 started, 7 resumed), with observers told of each change.
 */
public class t_2 {
    /** Told of each new state. */
    public interface Observer {
        void onStateChanged(t_2 lifecycle, int state);
    }

    private int state = -1;
    private final ArrayList<Observer> observers = new ArrayList<Observer>();

    public t_2() {}

    public void setCurrentState(int newState) {
        if (newState == state) {
            return;
        }
        state = newState;
        for (Observer observer : new ArrayList<Observer>(observers)) {
            observer.onStateChanged(this, newState);
        }
    }

    public void addObserver(Observer observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }
}
