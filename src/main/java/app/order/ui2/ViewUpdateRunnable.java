package app.order.ui2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.quote.TradeViews;
import app.quote.view.TLogChartMode;
import app.quotes.list.QuoteListAdapter;
import app.tlog.TLogFragment;
import app.watchlist.WatchlistAdapter;
import app.webview2.EserviceFragment;
import app.widgets.CalendarView;

/**
 * UI-thread update of one view from a value computed elsewhere; kind picks what target and value
 * are (see each case).
 */
public final class ViewUpdateRunnable implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public ViewUpdateRunnable(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                // E-service page: with a service URL the web page shows, else the "no service" text.
                EserviceFragment f = (EserviceFragment) this.target;
                boolean enabled = Boolean.TRUE.equals(this.value);
                TradeViews views = f.views;
                if (views.webView != null) {
                    views.webView.setVisibility(enabled ? View.VISIBLE : View.GONE);
                }
                if (views.serviceLabel != null) {
                    views.serviceLabel.setVisibility(enabled ? View.GONE : View.VISIBLE);
                }
                return;
            }
            case 4: {
                // Quote row: the price label.
                quote.view.QuoteRowHolder row = (quote.view.QuoteRowHolder) this.target;
                if (row.labels.price != null) {
                    row.labels.price.setText(this.value == null ? "" : this.value.toString());
                }
                return;
            }
            case 6: {
                // Trade log: only the chart container of the chosen orientation shows.
                TLogFragment f = (TLogFragment) this.target;
                boolean horizontal = this.value == TLogChartMode.TLogChartModeHorizontal;
                if (f.viewHolder.chartH != null) {
                    f.viewHolder.chartH.setVisibility(horizontal ? View.VISIBLE : View.GONE);
                }
                if (f.viewHolder.chartV != null) {
                    f.viewHolder.chartV.setVisibility(horizontal ? View.GONE : View.VISIBLE);
                }
                return;
            }
            case 7:
                if (this.target instanceof CalendarView) {
                    // Calendar: a day button joins the month grid.
                    CalendarView calendar = (CalendarView) this.target;
                    ViewGroup grid = (ViewGroup) calendar.headerViews.statusLabel;
                    View day = (View) this.value;
                    if (grid != null && day != null && day.getParent() == null) {
                        grid.addView(day);
                    }
                } else {
                    // Watchlist table: the quotes resolved for the listed symbols.
                    ((WatchlistAdapter) this.target).setQuotes((ArrayList) this.value);
                }
                return;
            case 8: {
                // A label gets its text.
                TextView label = (TextView) this.target;
                if (label != null) {
                    label.setText(this.value == null ? "" : this.value.toString());
                }
                return;
            }
            case 10: {
                // Quote list: the rows replace the list's items.
                QuoteListAdapter adapter = (QuoteListAdapter) this.target;
                synchronized (adapter.items) {
                    adapter.items.clear();
                    if (this.value != null) {
                        adapter.items.addAll((ArrayList) this.value);
                    }
                }
                adapter.notifyDataSetChanged();
                return;
            }
            default:
                return;
        }
    }
}
