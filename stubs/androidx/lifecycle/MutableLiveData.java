// Stand-in for MutableLiveData of the AndroidX Lifecycle library.
package androidx.lifecycle;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

/**
 * A value holder that tells its observers of each new value: setValue on the main thread,
 * postValue from any thread (delivered on the main looper, only the latest pending value).
 */
public class MutableLiveData {
    private static final Object NOT_SET = new Object();
    private final ArrayList<Observer> observers = new ArrayList<Observer>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Object value = NOT_SET;
    private Object pending = NOT_SET;

    public MutableLiveData() {}

    public Object getValue() {
        return value == NOT_SET ? null : value;
    }

    public void removeObserver(Observer observer) {
        observers.remove(observer);
    }

    public void setValue(Object newValue) {
        value = newValue;
        for (Observer observer : new ArrayList<Observer>(observers)) {
            observer.onChanged(newValue);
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
                    synchronized (MutableLiveData.this) {
                        next = pending;
                        pending = NOT_SET;
                    }
                    setValue(next);
                }
            });
        }
    }
}
