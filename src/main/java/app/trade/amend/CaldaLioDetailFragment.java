package app.trade.amend;

import android.view.View;

/**
 * UI-thread update of the amend page's "add to my quotes" control: shown only for a valid code,
 * and marked when the code is already on the watchlist.
 */
public final class CaldaLioDetailFragment implements Runnable {
    public final AmendOrderFragment owner;
    public final boolean visible;
    public final boolean watched;

    public CaldaLioDetailFragment(AmendOrderFragment owner, boolean visible, boolean watched) {
        this.owner = owner;
        this.visible = visible;
        this.watched = watched;
    }

    @Override
    public final void run() {
        ScreenViews v = this.owner.views;
        int visibility = this.visible ? View.VISIBLE : View.GONE;
        if (v.btnAddToMyQuote != null) {
            v.btnAddToMyQuote.setVisibility(visibility);
            v.btnAddToMyQuote.setActivated(this.watched);
        }
        if (v.imgMyQuote != null) {
            v.imgMyQuote.setVisibility(visibility);
            v.imgMyQuote.setActivated(this.watched);
        }
    }
}
