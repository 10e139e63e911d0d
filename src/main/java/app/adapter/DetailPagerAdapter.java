package app.adapter;

import app.orderdetail.ExecTableController;
import app.pager.PagerAdapter;

/**
 * Pages of the order-detail pager: the executions table of the order (its controller view) is the
 * first page.
 */
public final class DetailPagerAdapter extends PagerAdapter {
    public ExecTableController controller;

    public DetailPagerAdapter() {}

    /** Sets the executions controller; its view becomes the first page. */
    public void setController(ExecTableController controller) {
        if (this.controller == controller) {
            return;
        }
        if (this.controller != null) {
            pages.remove(this.controller);
        }
        this.controller = controller;
        if (controller != null) {
            pages.add(0, controller);
        }
        notifyDataSetChanged();
    }
}
