package app.ui4;

import android.view.View;

import app.portfolio3.PortfolioEquityFragment;

/**
 * Click listener of the portfolio screen's menu button (kind 8): shows the screen's menu of
 * destinations, or hides it when it is shown.
 */
public final class MenuClickListener implements View.OnClickListener {
    public final int kind;
    public final PortfolioEquityFragment fragment;

    public MenuClickListener(int kind, PortfolioEquityFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        View menu = fragment.menuView;
        if (menu == null) {
            return;
        }
        menu.setVisibility(menu.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        menu.requestLayout();
    }
}
