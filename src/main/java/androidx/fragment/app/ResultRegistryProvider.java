package androidx.fragment.app;

/**
 * Result registry provider of a fragment: hands out the activity that starts activities for the
 * fragment's results, once the fragment has one.
 */
public final class ResultRegistryProvider {

    public final Fragment fragment;

    public ResultRegistryProvider(Fragment fragment) {
        this.fragment = fragment;
    }

    /** The host activity; throws while the fragment is not attached. */
    public FragmentActivity get() {
        return fragment.requireActivity();
    }
}
