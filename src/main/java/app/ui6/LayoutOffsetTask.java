/*
 * Runnable that sets the Y of the RelativeLayout at owner.table.views.e to offsetY minus offset,
 * capped at 0 so the layout never moves down. For example, 30 minus 50 gives -20, while 80 minus
 * 50 gives 0.
 */
package app.ui6;

import android.widget.RelativeLayout;

public final class LayoutOffsetTask implements Runnable {
    public final float offsetY;
    public final int offset;
    public final TableScrollListener owner;

    public LayoutOffsetTask(TableScrollListener owner, float offsetY, int offset) {
        this.owner = owner;
        this.offsetY = offsetY;
        this.offset = offset;
    }

    @Override
    public final void run() {
        TableScrollListener tableScrollListener = this.owner;
        tableScrollListener.getClass();
        float y = this.offsetY - this.offset;
        if (y > 0.0f) {
            y = 0.0f;
        }
        ((RelativeLayout) tableScrollListener.table.views.e).setY(y);
    }
}
