/*
 * Runs one of three UI refreshes, picked by the type code stored at construction, against a target
 * object with a value and a boolean flag. Type 0 hands an order record to a list screen. It either
 * passes the whole record to the host listener or sends one push message per item key. Type 1
 * restyles a button's background and text color from a trade direction and the colorizer settings.
 * Every other type, including the 2 that the second constructor sets, copies rows into a list
 * adapter, recounts the entries and notifies it.
 */
package app.mapping;

import android.widget.Button;

import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

import java.util.ArrayList;
import java.util.Iterator;

import app.res.ColorIds;
import app.res.DrawableIds;

import app.data2.TradeDirection;
import app.text.PriceColorizer;
import app.text.UiUtil;
import app.caldalio.CaldaLioListAdapter;
import app.order.OrderRecord;
import app.message.OrderPushMessage;

public final class ListRefreshTask implements Runnable {
    /**
     * Selects the branch in run: 0 is the order record, 1 is button styling, and any other value
     * goes to the adapter refresh.
     */
    public final int type;
    public final Object target;
    /**
     * In type 0 this chooses the listener callback over push messages; in type 1 it chooses the
     * highlight drawable. The default branch ignores it.
     */
    public final boolean flag;
    public final Object value;

    /**
     * The arguments come in a different order from the fields: value comes before flag.
     */
    public ListRefreshTask(int type, Object target, Object value, boolean flag) {
        this.type = type;
        this.target = target;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public final void run() {
        switch(type) {
            case 0: {
                final ListScreen listScreen = (ListScreen) target;
                final OrderRecord order = (OrderRecord) value;
                // With the flag set, only the listener is told, and no push messages go out even
                // when the record has items.
                if (flag) {
                    listScreen.host.listener.onRecordUpdated(order);
                    break;
                }
                // A null record, or a null or empty item list, sends nothing. Items ["A","B"] send
                // two messages that share exchange, order type and quantity, each with its own
                // item key.
                final ArrayList list = (order != null) ? order.items : null;
                if (list != null && list.size() > 0) {
                    for (int j = 0; j < list.size(); ++j) {
                        // A new message is built for each item, so each sendPush call gets its own
                        // object.
                        final OrderPushMessage pushMessage = new OrderPushMessage(order.status, false);
                        pushMessage.exchange = order.exchange;
                        pushMessage.orderType = order.orderType;
                        pushMessage.quantity = order.quantity;
                        pushMessage.itemKey = (String) list.get(j);
                        pushMessage.enabled = true;
                        pushMessage.payload = null;
                        listScreen.sendPush(pushMessage);
                    }
                    break;
                }
                break;
            }
            case 1: {
                final TradeDirection byDirection = (TradeDirection) target;
                final Button button = (Button) value;
                final int firstIndex = UCWntLinkView.FIRST_INDEX;
                final boolean animation = PriceColorizer.animationsEnabled;
                if (button != null) {
                    // The flag picks the highlight drawable. The button is only restyled when it
                    // is non-null.
                    final int drawable = flag ?
                            DrawableIds.btn_wnt_cbbc_highlight : DrawableIds.btn_wnt_highlight;
                    // This is the text color kept for direction ordinals other than 1 and 2.
                    int textColor = ColorIds.FGCOLOR_TEXT_VAL;

                    // Ordinal 1 gets the loss color and ordinal 2 the gain color, and
                    // reverseColors swaps both. The two directions therefore always get opposite
                    // colors under any one setting.
                    switch (byDirection.ordinal()) {
                        case 1: {
                            final boolean reverseColors = PriceColorizer.settings.reverseColors;
                            int color = ColorIds.FGCOLOR_WNT_GAIN;
                            if (!reverseColors) {
                                color = ColorIds.FGCOLOR_WNT_LOSS;
                            }
                            textColor = color;
                            break;
                        }
                        case 2: {
                            textColor = ColorIds.FGCOLOR_WNT_GAIN;
                            final boolean reverseColors2 = PriceColorizer.settings.reverseColors;
                            if (reverseColors2) {
                                textColor = ColorIds.FGCOLOR_WNT_LOSS;
                                break;
                            }
                            break;
                        }
                    }

                    button.setTextColor(UiUtil.getColor(textColor));
                    button.setBackgroundResource(drawable);
                    // Asks for a redraw after the color and background change.
                    button.invalidate();
                    break;
                }
                break;
            }
            default: {
                final CaldaLioListAdapter adapter = (CaldaLioListAdapter) target;
                final ArrayList items = (ArrayList) this.value;
                final ArrayList list = adapter.itemRows;
                // Clearing comes first, so a null or empty value leaves the adapter with no rows
                // and a count of 0.
                list.clear();
                if (items != null && items.size() > 0) {
                    list.addAll(items);
                }
                // The count is the sum of the sizes of the rows, each of which must itself be an
                // ArrayList. Rows of sizes 3 and 2 give 5.
                adapter.count = 0;
                final Iterator iterator = list.iterator();
                while (iterator.hasNext()) {
                    final ArrayList list2 = (ArrayList) iterator.next();
                    final int count = adapter.count;
                    adapter.count = count + list2.size();
                }
                // The adapter is notified only after the count is recomputed, so observers see a
                // matching total.
                adapter.notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * This constructor sets type 2, which reaches the default branch, with the flag false.
     */
    public ListRefreshTask(CaldaLioListAdapter target, ArrayList value) {
        this.type = 2;
        this.target = target;
        this.value = value;
        this.flag = false;
    }
}
