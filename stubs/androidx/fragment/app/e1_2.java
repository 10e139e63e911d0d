// Stand-in for the shrinker-named FragmentManager of the AndroidX Fragment library; the app types
// managers as FragmentManager, e1_2 or f1_2, so the three are one chain.
package androidx.fragment.app;

/** A fragment manager (all behaviour is in FragmentManager). */
public class e1_2 extends FragmentManager {
    e1_2(FragmentActivity host, Fragment parent) {
        super(host, parent);
    }
}
