// Stand-in for the shrinker-named MutableLiveData of the AndroidX Lifecycle library.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * A value holder that tells its observers of each new value: setValue on the main thread,
 * postValue from any thread (delivered on the main looper, only the latest pending value).
 */
public class y_2 {
    private static final Object NOT_SET = new Object();
    private final ArrayList<z_2> observers = new ArrayList<z_2>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Object value = NOT_SET;
    private Object pending = NOT_SET;

    public y_2() {}

    public Object getValue() {
        return value == NOT_SET ? null : value;
    }

    public void removeObserver(z_2 observer) {
        observers.remove(observer);
    }

    public void setValue(Object newValue) {
        value = newValue;
        for (z_2 observer : new ArrayList<z_2>(observers)) {
            observer.v(newValue);
        }
    }

    public void postValue(Object newValue) {
        boolean post;
        synchronized (this) {
            post = pending == NOT_SET;
            pending = newValue;
        }
        if (post) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Object next;
                    synchronized (y_2.this) {
                        next = pending;
                        pending = NOT_SET;
                    }
                    setValue(next);
                }
            });
        }
    }
}
