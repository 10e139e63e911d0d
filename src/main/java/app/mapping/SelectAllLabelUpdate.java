package app.mapping;

import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import android.support.v4.media.g_2;

import java.util.ArrayList;

import app.news2.NewsHeadlineHolder;
import app.order.OrderBase;
import app.order.instr.TradeListAdapter;
import app.quote2.WatchlistFragment;
import app.request.QuoteBatch;
import app.settings3.SettingsFragment;
import app.ticket.panel.DerivativesTicketFragment;
import app.trade.amend.AmendOrderFragment;
import app.ui3.ChartFragment;
import options.OptionsFragment;
import order.queue.OrderQueueCell;

/**
 * Runs one deferred label or list update on the UI thread, chosen by kind; target and value must
 * be the types that kind casts them to. Kinds without a case do nothing.
 */
public final class SelectAllLabelUpdate implements Runnable {

    public final int kind;
    public final Object target;
    public final Object value;

    public SelectAllLabelUpdate(Object target, Object value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 4: {
                // Select-all button of the watchlist edit bar: "Select All" or "Deselect All".
                final WatchlistFragment fragment = (WatchlistFragment) target;
                setText(fragment.views.addButton, (String) value);
                break;
            }
            case 5: {
                // Subscribes the quotes of the symbols on the showing position or order page.
                final DerivativesTicketFragment fragment = (DerivativesTicketFragment) target;
                final ArrayList<String> symbols = (ArrayList<String>) value;
                if (symbols.isEmpty()) break;
                final QuoteBatch request = g_2.productQueryRequest(1, new ArrayList<String>(symbols));
                if (request != null) {
                    final OrderBase baseItem = new OrderBase(fragment.pendingKey);
                    for (String symbol : symbols) baseItem.addSymbol(symbol);
                    fragment.dispatchRequest(request, baseItem);
                }
                break;
            }
            case 6: {
                // The underlying button shows only when the selected series has an underlying.
                final OptionsFragment fragment = (OptionsFragment) target;
                final boolean hasUnderlying = ((Boolean) value).booleanValue();
                final View button = fragment.views.udrlyBtn;
                if (button != null) {
                    button.setVisibility(hasUnderlying ? View.VISIBLE : View.GONE);
                    button.setEnabled(hasUnderlying);
                }
                break;
            }
            case 7: {
                // One-based queue position of an order queue row.
                final OrderQueueCell cell = (OrderQueueCell) target;
                setText(cell.cellViews.numView, (String) value);
                break;
            }
            case 8: {
                // Loads the chart page into the chart web view, which takes the load over: the
                // chart's own load ends as an image fetch's does (DispatchTask 3).
                final ChartFragment fragment = (ChartFragment) target;
                final View web = fragment.views.leftContainer;
                if (web instanceof WebView) {
                    ((WebView) web).loadUrl((String) value);
                }
                new app.ui.tasks.DispatchTask(fragment, 3).run();
                break;
            }
            case 10: {
                // Localised symbol name of a news headline row.
                final NewsHeadlineHolder holder = (NewsHeadlineHolder) target;
                setText(holder.views.infoText, (String) value);
                break;
            }
            case 11: {
                // Header of the settings content pane.
                final SettingsFragment fragment = (SettingsFragment) target;
                setText(fragment.settingContentHeader, (String) value);
                break;
            }
            case 12: {
                // Market label of the amend-order screen.
                final AmendOrderFragment fragment = (AmendOrderFragment) target;
                setText(fragment.views.lblMarket, (String) value);
                break;
            }
            case 13: {
                // Replaces the execution rows of an order detail list and redraws it.
                final TradeListAdapter adapter = (TradeListAdapter) target;
                final ArrayList rows = (ArrayList) value;
                synchronized (adapter.items) {
                    adapter.items.clear();
                    synchronized (rows) {
                        adapter.items.addAll(rows);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            }
            default:
                break;
        }
    }

    private static void setText(TextView view, String text) {
        if (view != null) {
            view.setText(text != null ? text : "");
        }
    }
}
