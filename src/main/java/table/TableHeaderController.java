package table;

import android.widget.AbsListView;

import app.actionbar.SwitchRunnable;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

/**
 * Keeps a table's floating header in place: while the list scrolls the header follows it up, and
 * once the list is back at its first row the header is put back at the top (SwitchRunnable case 13).
 */
public final class TableHeaderController implements AbsListView.OnScrollListener {

    public final TableBaseView table;

    public TableHeaderController(TableBaseView table) {
        this.table = table;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0) {
            view.post(new SwitchRunnable(13, this));
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (table.views.headerLayout == null || visibleItemCount == 0) return;
        if (firstVisibleItem == 0) {
            android.view.View first = view.getChildAt(0);
            float top = first == null ? 0.0f : Math.min(0, first.getTop());
            table.views.headerLayout.setY(top);
        }
    }
}
