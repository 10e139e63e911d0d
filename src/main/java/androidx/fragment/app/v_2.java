package androidx.fragment.app;

/**
 * Result registry provider of a fragment: hands out the activity that starts activities for the
 * fragment's results, once the fragment has one.
 */
public final class v_2 {

    public final Fragment fragment;

    public v_2(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The host activity; throws while the fragment is not attached. */
    public FragmentActivity get() {
        return fragment.requireActivity();
    }
}
