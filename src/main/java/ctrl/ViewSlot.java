package ctrl;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * A view stacked in a CompositeCtrl: the view, its stored height, and for a placeholder the
 * fragment whose view is shown in it.
 */
public final class ViewSlot {
    public final ViewGroup view;
    public int height;
    public final Fragment fragment;

    public ViewSlot(ViewGroup view, int height, Fragment fragment) {
        this.view = view;
        this.height = height;
        this.fragment = fragment;
    }

    public ViewSlot(ViewGroup view, int height) {
        this(view, height, null);
    }
}
