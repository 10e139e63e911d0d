package app.drawer.access;

import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Layout parameters of a drawer layout's child as the drawer code reads them: whether the drawer
 * is peeking (slid a little into view by an edge touch) besides the frame layout's own values.
 */
public class DrawerLayoutParams extends FrameLayout.LayoutParams {
    public boolean peeking;

    public DrawerLayoutParams(int width, int height) {
        super(width, height);
    }

    public DrawerLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
