package ctrl;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

/**
 * Pull-to-refresh listener of a composite scroll view: passes the refresh on to the view's scroll
 * owner when that owner refreshes, and ends the spinner when refreshing is not enabled.
 */
public final class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final CompositeCtrl ctrl;

    public RefreshListener(CompositeCtrl ctrl) {
        this.ctrl = ctrl;
    }

    @Override
    public final void onRefresh() {
        Object owner = ctrl.scrollListener;
        if (ctrl.refreshEnabled && owner instanceof SwipeRefreshLayout.OnRefreshListener) {
            ((SwipeRefreshLayout.OnRefreshListener) owner).onRefresh();
            return;
        }
        Object layout = ctrl.contentHolder.a;
        if (layout instanceof SwipeRefreshLayout) {
            ((SwipeRefreshLayout) layout).setRefreshing(false);
        }
    }
}
