package mapping;

import androidx.fragment.app.FragmentManager;

/**
 * The workspace's content host: the fragment manager that holds the cell layouts, and the layout
 * (a cell layout fragment) it was made for, if any. RootActivity makes it once and then resets its
 * layouts.
 */
public final class ContentHost {
    public final FragmentManager manager;
    public final Object layout;

    public ContentHost(FragmentManager manager, Object layout) {
        this.manager = manager;
        this.layout = layout;
    }
}
