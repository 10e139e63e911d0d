/*
 * Binds one or two values into a target's views, or forwards them, with the branch chosen by a
 * type code fixed at construction. It follows the same pattern as the single-value tasks, with a
 * third final field, extra, that carries a second payload. Branches cast target, value and extra
 * to fixed classes and skip views that are null. Types 0 to 3 have their own branches: a listener
 * callback, a row title, a pair of equity labels, and a colored queue cell. Any other code refills
 * a transaction adapter's items and filters.
 */
package app.mapping;

import android.widget.TextView;

import app.login.WorkspaceFragment;
import app.equity.EquityViews;
import app.equity2.EquityUsFragment;
import app.order.OrderBase;
import app.order.view.TransactionAdapter;
import app.model.QueueRow;
import app.row.CellRowHolder;
import app.text.TextStyle;
import app.text.PriceColorizer;
import app.text.UiUtil;
import app.res.ColorIds;
import order.queue.OrderQueueCell;
import order.queue.CellViews;
import fix.message.FixMessage;
import app.quote.Quote2;

import java.util.ArrayList;

public final class ViewBindTask implements Runnable {

    /**
     * Values 0 to 3 pick named branches, and anything else goes to the transaction adapter
     * refresh.
     */
    public final int type;
    public final Object target;
    public final Object value;
    /**
     * This is the second payload. Its class depends on the type: an order base, a quote, the
     * right-hand text, a queue row, or a filter list.
     */
    public final Object extra;

    public ViewBindTask(Object target, Object value, Object extra, int type) {
        this.type = type;
        this.target = target;
        this.value = value;
        this.extra = extra;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                final ListScreen listScreen = (ListScreen) target;
                final FixMessage message = (FixMessage) value;
                final OrderBase base = (OrderBase) extra;
                // The message and the order base go to the listener together in one call.
                listScreen.host.listener.onMessage(message, base);
                break;
            }
            case 1: {
                final CellRowHolder holder = (CellRowHolder) target;
                final String text = (String) value;
                final Quote2 quote = (Quote2) extra;
                final TextView titleView = (TextView) holder.views.nameLabel;
                if (titleView != null) {
                    // quote.symbol is shown when f_2.isNullOrEmpty(text) is true, otherwise text is. quote
                    // must be non-null whenever that check is true.
                    titleView.setText(android.support.v4.media.f_2.isNullOrEmpty(text) ? quote.symbol : text);
                }
                break;
            }
            case 2: {
                final EquityUsFragment fragment = (EquityUsFragment) target;
                final String left = (String) value;
                final String right = (String) extra;
                final EquityViews views = fragment.views;
                // When this static flag is set, both labels get the section text color and a 35 by
                // 35 dp image before their text is set. Otherwise only the text changes.
                if (WorkspaceFragment.sUsePopup) {
                    final int sectionColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_SECTION);
                    final int width = UiUtil.dp(35);
                    final int height = UiUtil.dp(35);
                    final int img = UiUtil.getDrawable(ColorIds.IMG_ARROW_DOWN_N);
                    final TextView labelLeft = views.leftLabel;
                    if (labelLeft != null) {
                        labelLeft.setTextColor(sectionColor);
                        android.support.v4.media.session.h_2.setCompoundImages(views.leftLabel, width, height, 0, img);
                    }
                    final TextView labelRight = views.rightLabel;
                    if (labelRight != null) {
                        labelRight.setTextColor(sectionColor);
                        android.support.v4.media.session.h_2.setCompoundImages(views.rightLabel, width, height, 0, img);
                    }
                }
                // The texts are written after any restyling, whatever the flag.
                final TextView entryView = views.leftLabel;
                if (entryView != null) {
                    entryView.setText((CharSequence) left);
                }
                final TextView entryView2 = views.rightLabel;
                if (entryView2 != null) {
                    entryView2.setText((CharSequence) right);
                }
                break;
            }
            case 3: {
                final OrderQueueCell cell = (OrderQueueCell) target;
                final String text2 = (String) value;
                final QueueRow row = (QueueRow) extra;
                final CellViews views2 = cell.cellViews;
                final TextView entryView3 = views2.tradeView;
                if (entryView3 != null) {
                    entryView3.setText((CharSequence) text2);
                    // Colorizing happens only when the trade view exists. It uses the row's value
                    // and passes the cell's needsRefresh flag through.
                    PriceColorizer.colorizeView(views2.tradeView,
                            TextStyle.ValSub, row.value, cell.needsRefresh);
                }
                break;
            }
            default: {
                final TransactionAdapter transactionAdapter = (TransactionAdapter) target;
                final ArrayList list = (ArrayList) value;
                final ArrayList set = (ArrayList) extra;
                final ArrayList items = transactionAdapter.items;
                // Items and filters are each cleared and refilled on their own, so a null or empty
                // list leaves that collection empty.
                items.clear();
                if (list != null && list.size() > 0) {
                    items.addAll(list);
                }
                final ArrayList filters = transactionAdapter.filters;
                filters.clear();
                if (set != null && set.size() > 0) {
                    filters.addAll(set);
                }
                // A single notify follows both refills, so observers never see new items with old
                // filters.
                transactionAdapter.notifyDataSetChanged();
                break;
            }
        }
    }
}
