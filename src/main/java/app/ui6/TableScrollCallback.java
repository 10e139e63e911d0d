package app.ui6;

import android.widget.AbsListView;

/** Hears a table's list scrolling: scroll-state changes and each scroll step with the list's scroll offset. */
public interface TableScrollCallback {

    void onTableScrollStateChanged(int state);

    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount, int scrollY);
}
