package app.ui6;

import android.view.View;

/**
 * Pushes a table's pinned section header up while the next group's first row moves into it: the
 * header's top goes to childY - headerHeight (a negative offset).
 */
public final class HeaderOffsetTask implements Runnable {
    private final TableScrollListener listener;
    private final float childY;
    private final int headerHeight;

    public HeaderOffsetTask(TableScrollListener listener, float childY, int headerHeight) {
        this.listener = listener;
        this.childY = childY;
        this.headerHeight = headerHeight;
    }

    @Override
    public void run() {
        Object header = this.listener.table.views.e;
        if (header instanceof View) {
            ((View) header).setY(this.childY - this.headerHeight);
        }
    }
}
