/*
 * Applies the panel's loading, pending and locked flags to its search views when run, skipping any
 * view that is absent. Content shows only when neither loading nor pending is set, and the hint
 * only when unlocked. Search input is enabled only when all three flags are false.
 */
package app.watchlist;

import android.view.View;

import app.login.WorkspaceFragment;

public final class VisibilityUpdater implements Runnable {

	public final WatchlistFragment panel;
	public final boolean loading, pending, locked;

	public VisibilityUpdater(WatchlistFragment panel, boolean loading, boolean pending, boolean locked) {
		this.panel = panel;
		this.loading = loading;
		this.pending = pending;
		this.locked = locked;
	}

	@Override
	public final void run() {
		BrokerListFetcher holder = this.panel.viewHolder13;
		if (holder.contentView != null) {
			holder.contentView.setVisibility(this.loading || this.pending ? View.INVISIBLE : View.VISIBLE);
		}
		if (holder.hintView != null) {
			holder.hintView.setVisibility(this.locked ? View.INVISIBLE : View.VISIBLE);
		}
		if (holder.searchEdit != null) {
			holder.searchEdit.setEnabled(!this.locked && !this.loading && !this.pending);
		}
		if (holder.progressView != null) {
			// Progress shows only while the shared WorkspaceFragment.sIsLoading flag is set and
			// all three local flags are false.
			holder.progressView.setVisibility(WorkspaceFragment.sIsLoading && !this.locked && !this.loading && !this.pending ? View.VISIBLE : View.GONE);
		}
	}

}
