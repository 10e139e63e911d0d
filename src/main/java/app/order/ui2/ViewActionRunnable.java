package app.order.ui2;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;

import app.push.PushMessage;
import app.quote.Quote2;

/**
 * UI-thread action on a screen or row with a value handed over from a data thread; kind picks
 * what target and value are (see each case).
 */
public final class ViewActionRunnable implements Runnable {
    public final Object target;
    public final Object value;
    public final int kind;

    public ViewActionRunnable(Object target, Object value, int kind) {
        this.target = target;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 3: {
                // TC quote: a price history reply goes to the chart page.
                app.quote.QuoteFragment f = (app.quote.QuoteFragment) this.target;
                if (f.chartFragment != null) {
                    f.chartFragment.onData((PushMessage) this.value);
                }
                return;
            }
            case 4: {
                // Symbol search row: the add button shows whether the symbol is already listed.
                app.symbolsearch.SymbolRowView row = (app.symbolsearch.SymbolRowView) this.target;
                View add = row.holder.panelView;
                if (add != null) {
                    add.setActivated(Boolean.TRUE.equals(this.value));
                }
                return;
            }
            case 6: {
                // Ticket: the symbols of the listed orders or positions are subscribed.
                app.velnebex.VelneBexFragment f = (app.velnebex.VelneBexFragment) this.target;
                ArrayList keys = (ArrayList) this.value;
                if (keys != null && keys.size() > 0) {
                    f.requestList(keys, 5);
                }
                return;
            }
            case 9:
                // Quote row: the volume label.
                setText(((quote.view.QuoteRowHolder) this.target).labels.volume, this.value);
                return;
            case 10: {
                // Trade log: the chart draws the new quote.
                app.tlog.TLogFragment f = (app.tlog.TLogFragment) this.target;
                if (f.viewHolder.chartView != null) {
                    f.viewHolder.chartView.setDataContext((Quote2) this.value);
                }
                return;
            }
            case 12:
                // Confirmation row: the value column.
                setText(((app.stocktransfer.ConfirmRowHolder) this.target).views.secondView, this.value);
                return;
            default:
                return;
        }
    }

    private static void setText(Object label, Object text) {
        if (label instanceof TextView) {
            ((TextView) label).setText(text == null ? "" : text.toString());
        }
    }
}
