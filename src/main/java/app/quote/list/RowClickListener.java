package app.quote.list;

import android.view.View;

import app.res.ColorIds;
import app.text.UiUtil;

/**
 * Click listener of the equity ticket's buttons: kind 0 (max qty) takes the largest quantity the
 * buying power allows, in whole lots; kind 1 (qty up) steps the quantity; kind 2 (day trading)
 * switches day trading on or off; kind 3 (confirm) checks the inputs and confirms the order.
 */
public final class RowClickListener implements View.OnClickListener {
    public final TicketFragment fragment;
    public final int kind;

    public RowClickListener(TicketFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public final void onClick(View view) {
        TicketFragment p = fragment;
        switch (kind) {
            case 0: {
                if (!p.qtyEnabled || p.buyingPowerInfo == null) {
                    return;
                }
                long max = p.buyingPowerInfo.maxQty;
                if (max == Long.MIN_VALUE || max < 0L) {
                    return;
                }
                long lot = p.lotSize > 0L ? p.lotSize : 1L;
                p.commitInput();
                p.setInputMode(7);
                p.qty = max / lot * lot;
                p.refreshQty(true);
                break;
            }
            case 1:
                TicketFragment.onQtyStep(p, view);
                break;
            case 2: {
                p.sideEnabled = !p.sideEnabled;
                if (p.views.btnDayTrading != null) {
                    int normal = UiUtil.getDrawableId(p.sideEnabled ? ColorIds.IMG_BTN_CLICK_ENABLE_N : ColorIds.IMG_BTN_CLICK_DISABLE_N);
                    int pressed = UiUtil.getDrawableId(p.sideEnabled ? ColorIds.IMG_BTN_CLICK_ENABLE_H : ColorIds.IMG_BTN_CLICK_DISABLE_H);
                    android.support.v4.media.session.h_2.setImageStatesOrScroll(p.views.btnDayTrading, normal, pressed, 0);
                }
                break;
            }
            default:
                TicketFragment.refreshButtons(p, view);
                break;
        }
    }
}
