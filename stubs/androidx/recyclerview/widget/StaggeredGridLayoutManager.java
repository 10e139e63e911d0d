// Stand-in for androidx.recyclerview.widget.StaggeredGridLayoutManager (AndroidX RecyclerView
// library) with the one shrinker-named member the app posts: E0 = checkForGaps.
package androidx.recyclerview.widget;

/**
 * Lays items out in staggered columns. Items here are laid out by the recycler view's frame, so a
 * gap check only asks the attached view for a new layout pass.
 */
public class StaggeredGridLayoutManager {
    public final int spanCount;
    public final int orientation;
    RecyclerView recyclerView;

    public StaggeredGridLayoutManager(int spanCount, int orientation) {
        this.spanCount = spanCount;
        this.orientation = orientation;
    }

    public void attach(RecyclerView view) {
        recyclerView = view;
    }

    /** checkForGaps: true when a relayout was requested. */
    public boolean E0() {
        if (recyclerView == null || !recyclerView.isAttachedToWindow()) {
            return false;
        }
        recyclerView.requestLayout();
        return true;
    }
}
