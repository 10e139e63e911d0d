/*
 * Applies one UI update, chosen by action, to a target using a payload. Being a Runnable, the
 * update can be posted to run later. Each branch casts the target and payload to the types it
 * needs, so the pair must match the action. Most branches skip the write when the view they need
 * is null. The branches set texts, feed a chart bar and quote, sort or select lists, toggle a
 * fundamental section, replace an order adapter's rows and redraw a ticket's quantity.
 */
package app.res;

import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCPriceChgViewV2;

import java.util.ArrayList;

import app.mapping.CellViewCtrl;
import app.order.ui.OrderListAdapter;
import app.order.ui.OrderRowHolder;
import app.model.OrderData;
import app.data2.QuoteField;
import app.quote.Quote2;
import app.quote.view2.SortConstants;
import tradehistory.TradeHistoryFragment;
import app.options.PanelViews;
import app.text.PriceColorizer;
import app.text.TextStyle;
import app.fundamental.FundamentalSection;
import app.quote.list.TicketFragment;
import app.rightsub2.TicketConfirmRow;

public final class UiUpdateRunnable implements Runnable {
    public final int action;
    /**
     * The object updated: a view, holder, adapter, sorter or fragment, depending on action.
     */
    public final Object target;
    /**
     * The value applied: a String, list, Quote2, Boolean, OrderData or FundamentalSection,
     * depending on action.
     */
    public final Object payload;

    /**
     * The argument order is target, payload, action.
     */
    public UiUpdateRunnable(Object target, Object payload, int action) {
        this.target = target;
        this.payload = payload;
        this.action = action;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                // A plain text view gets the String payload as its text.
                if (target instanceof TextView) {
                    ((TextView) target).setText((String) payload);
                }
                break;
            }
            case 1: {
                CellViewCtrl ctrl = (CellViewCtrl) target;
                // Writes the payload string into the cell controller's query time view, when it
                // has one.
                TextView textView = ctrl.queryTimeValue;
                if (textView != null) {
                    textView.setText((String) payload);
                }
                break;
            }
            case 2: {
                UCChartMiniView view = (UCChartMiniView) target;
                Quote2 quote = (Quote2) payload;
                // The chart's current bar is added before the quote is applied as a
                // QuoteField.Nominal change.
                view.addBar(view.currentBar);
                view.applyDataChange(QuoteField.Nominal, quote);
                break;
            }
            case 3: {
                SortConstants sorter = (SortConstants) target;
                // The payload list goes to the sorter as it is. Its element type is not checked
                // here.
                sorter.applySort((ArrayList) payload);
                break;
            }
            case 4: {
                TradeHistoryFragment fragment = (TradeHistoryFragment) target;
                UCTextSelectView selectView = fragment.views.viewStatusSelect;
                if (selectView != null) {
                    // Replaces the status selector's choices with the payload list. Nothing
                    // happens without the selector view.
                    selectView.setSelections((ArrayList) payload);
                }
                break;
            }
            case 5: {
                UCPriceChgViewV2 view = (UCPriceChgViewV2) target;
                PanelViews panels = view.panels;
                if (panels != null) {
                    TextView panelView = (TextView) panels.panelView;
                    if (panelView != null) {
                        panelView.setText((String) payload);
                    }
                    panels = view.panels;
                    // After the text is set, the panel view is styled with TextStyle.StyleDefCap
                    // through PriceColorizer.
                    PriceColorizer.colorizeText((TextView) panels.panelView, TextStyle.StyleDefCap);
                }
                break;
            }
            case 6: {
                // Only the payload is used here. The section's expanded flag picks which of its
                // two layouts to show.
                FundamentalSection section = (FundamentalSection) payload;
                if (section.expanded) {
                    section.showExpanded();
                } else {
                    section.showCollapsed();
                }
                break;
            }
            case 7: {
                OrderListAdapter adapter = (OrderListAdapter) target;
                ArrayList<OrderData> orders = adapter.orders;
                // The orders list is refilled in place while holding its own lock, so code that
                // also locks on it sees either the old rows or the new ones, never a half-filled
                // list.
                synchronized (orders) {
                    orders = adapter.orders;
                    // Cleared first, so a null or empty payload leaves the adapter with no orders.
                    orders.clear();
                    ArrayList<OrderData> list = (ArrayList<OrderData>) payload;
                    if (list != null) {
                        list = (ArrayList<OrderData>) payload;
                        if (list.size() > 0) {
                            orders = adapter.orders;
                            list = (ArrayList<OrderData>) payload;
                            orders.addAll(list);
                        }
                    }
                }
                // The redraw request runs after the lock is released.
                adapter.notifyDataSetChanged();
                break;
            }
            case 8: {
                // The order ticket's qty field, redrawn on the UI thread (TicketFragment.refreshQty):
                // the digits being typed while its pad is open (input mode 4), else the quantity.
                if (target instanceof app.quote.list.TicketFragment) {
                    app.quote.list.TicketFragment t = (app.quote.list.TicketFragment) target;
                    // The Boolean payload is unboxed here and below, so it must not be null. For
                    // example, true with input mode 4 and qtyText "12" shows "12", while false
                    // always shows formatQty(qty).
                    t.refreshQtyEdit((Boolean) payload);
                    if (t.views.txtQty != null) {
                        t.views.txtQty.setText((Boolean) payload && t.inputMode == 4 && t.qtyText != null ? t.qtyText : t.formatQty(t.qty));
                    }
                    break;
                }
                // Any other target is an order row. The order's status and side colour its status
                // text.
                OrderData order = (OrderData) payload;
                OrderRowHolder holder = (OrderRowHolder) target;
                PriceColorizer.colorizeOrderStatus(order.status, (CustTextView) holder.views.statusText, order.side, true);
                break;
            }
            case 9: {
                TicketConfirmRow row = (TicketConfirmRow) target;
                // Sets the payload string as the confirmation row's value text, when that view
                // exists.
                TextView valueText = (TextView) row.viewHolder.d;
                if (valueText != null) {
                    valueText.setText((String) payload);
                }
                break;
            }
            default: {
                // Every action code above 9, and any negative one, lands here, so the target must
                // then be a TicketFragment. The payload string replaces its input field's text.
                TicketFragment fragment = (TicketFragment) target;
                CustEditText input = fragment.views.input;
                if (input != null) {
                    input.setText((String) payload);
                }
                break;
            }
        }
    }
}
