// Stand-in for the shrinker-named FragmentManagerImpl of the AndroidX Fragment library: the type
// FragmentActivity.s() and Fragment.getChildFragmentManager()/p1() return.
package androidx.fragment.app;

/** The concrete fragment manager of an activity (parent null) or of a parent fragment. */
public final class f1_2 extends e1_2 {
    f1_2(FragmentActivity host, Fragment parent) {
        super(host, parent);
    }
}
