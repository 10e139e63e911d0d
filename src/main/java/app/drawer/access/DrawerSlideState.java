package app.drawer.access;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * State of one edge of a drawer layout for the peek that runs when the user touches the edge:
 * which edge (gravity 3 left, 5 right), the layout, and the dragger that slides the drawer.
 */
public final class DrawerSlideState {

    /** Slides drawers by whole pixels; edgeSize is how far a peeking drawer shows. */
    public static final class Dragger {
        public int edgeSize;

        public Dragger(int edgeSize) {
            this.edgeSize = edgeSize;
        }

        /** Moves view so that its left-top corner is at (left, top). */
        public void slideViewTo(View view, int left, int top) {
            if (view == null) {
                return;
            }
            view.offsetLeftAndRight(left - view.getLeft());
            view.offsetTopAndBottom(top - view.getTop());
        }
    }

    public final int gravity;
    public final DrawerLayout drawerLayout;
    public final Dragger dragHelper;

    public DrawerSlideState(DrawerLayout drawerLayout, int gravity, int edgeSize) {
        this.drawerLayout = drawerLayout;
        this.gravity = gravity;
        this.dragHelper = new Dragger(edgeSize);
    }
}
