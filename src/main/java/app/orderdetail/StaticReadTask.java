/*
 * Runnable whose run only reads OrderDetailFragment.DEFAULT_PAGE into a local.
 */
package app.orderdetail;

public final class StaticReadTask implements Runnable {
    @Override
    public void run() {
        int page = OrderDetailFragment.DEFAULT_PAGE;
    }
}
