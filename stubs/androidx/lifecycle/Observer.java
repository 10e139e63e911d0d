// Stand-in for Observer of the AndroidX Lifecycle library.
package androidx.lifecycle;

/** Receives each new value of a live data. */
public interface Observer {
    void onChanged(Object value);
}
