package app.ui6;

import android.view.View;

/**
 * Click listener that routes a click by kind. It is built either as (kind, target), for the
 * settings pages, the watchlist and the order book filter, or as (target, kind), for the
 * workspace quote and cash transfer pages; the kinds of the two forms don't overlap.
 */
public final class ClickRouter implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ClickRouter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    public ClickRouter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                // Workspace quote (VN): the search button opens the stock search.
                app.dralatra.DralaTraView f = (app.dralatra.DralaTraView) this.target;
                if (f.pendingTask == null) {
                    f.pendingTask = new app.stocksearch2.StockSearchFragment();
                    f.pendingTask.host3 = f;
                    f.pendingTask.updateButtonLayout();
                    f.pendingTask.collectFilterItems();
                }
                // in a popover over the cell, which a pick dismisses (DralaTraView.onQueryChanged)
                f.showPopoverAt(-1, -1, null, f.pendingTask, popover.PopoverAnchor.Any);
                return;
            }
            case 1: {
                // Workspace quote (VN): the futures tab shows the layout with the extra column.
                app.dralatra.DralaTraView f = (app.dralatra.DralaTraView) this.target;
                f.layoutMode = 5;
                f.updateLayoutMode();
                return;
            }
            case 3:
                // Cash transfer: the loading panel takes the taps so nothing under it reacts.
                return;
            case 9: {
                // Order book settings: the status box opens the status choices.
                app.quote.view.OrderBookSettingView v = (app.quote.view.OrderBookSettingView) this.target;
                if (v.bookData != null) {
                    v.bookData.onOptionClick(view);
                }
                return;
            }
            case 18:
                // Watchlist: the profile box opens the watchlist chooser.
                new app.ui4.ClickDispatcher(18, this.target).onClick(view);
                return;
            case 27:
            case 28:
                // Security settings: the numpad switch; theme settings: a theme label.
                new ClickDispatcher(this.kind, this.target).onClick(view);
                return;
            default:
                return;
        }
    }
}
