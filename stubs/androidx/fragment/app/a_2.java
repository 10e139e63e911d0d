// Stand-in for the shrinker-named BackStackRecord of the AndroidX Fragment library (the app builds
// transactions as new a_2(fragmentManager)); all behaviour is in BackStackRecord.
package androidx.fragment.app;

/** A fragment transaction on the given manager. */
public final class a_2 extends BackStackRecord {
    public a_2(FragmentManager manager) {
        super(manager);
    }
}
