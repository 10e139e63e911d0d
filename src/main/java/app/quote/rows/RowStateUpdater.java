package app.quote.rows;

import android.view.View;

/**
 * Runnable that updates the enabled state, background resources and visibility
 * of the index fragment's views.
 */
public final class RowStateUpdater implements Runnable {
    public final IndexFragment owner;
    public final int enabledBackground;
    public final int separatorBackground;
    public final String label;
    public final int trailingBackground;

    /**
     * Constructs a new RowStateUpdater.
     *
     * @param owner                The fragment that owns the views to be modified.
     * @param enabledBackground    The resource ID for the background of the main view.
     * @param separatorBackground  The resource ID for the background of the separator view.
     * @param label                The text that decides whether the label view is shown.
     * @param trailingBackground   The resource ID for the background of the trailing view.
     */
    public RowStateUpdater(IndexFragment owner, int enabledBackground, int separatorBackground, String label, int trailingBackground) {
        this.owner = owner;
        this.enabledBackground = enabledBackground;
        this.separatorBackground = separatorBackground;
        this.label = label;
        this.trailingBackground = trailingBackground;
    }

    @Override
    public final void run() {
        // The views are read when run executes, not when the updater is built, and each one may be
        // null.
        IndexViews fragmentViews = owner.views;
        if (null != fragmentViews.mainView) {
            // The main view is disabled only for LOCAL_INDEX. The trailing view below is disabled
            // only for HSI_Industry.
            fragmentViews.mainView.setEnabled(owner.indexType != IndexType.LOCAL_INDEX);
            fragmentViews.mainView.setBackgroundResource(enabledBackground);
        }
        if (null != fragmentViews.separatorView) {
            fragmentViews.separatorView.setBackgroundResource(separatorBackground);
        }
        if (null != fragmentViews.labelView) {
            // The label view is hidden when f_2.isNullOrEmpty returns true for label, and shown otherwise.
            fragmentViews.labelView.setVisibility(android.support.v4.media.f_2.isNullOrEmpty(label) ? View.GONE : View.VISIBLE);
        }
        if (null != fragmentViews.trailingView) {
            fragmentViews.trailingView.setEnabled(owner.indexType != IndexType.HSI_Industry);
            fragmentViews.trailingView.setBackgroundResource(trailingBackground);
        }
    }
}
