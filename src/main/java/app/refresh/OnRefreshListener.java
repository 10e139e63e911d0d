package app.refresh;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** A screen that reloads its data when the user pulls its content down (pull-to-refresh). */
public interface OnRefreshListener extends SwipeRefreshLayout.OnRefreshListener {
}
