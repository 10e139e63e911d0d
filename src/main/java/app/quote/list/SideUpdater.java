package app.quote.list;

import android.view.View;
import android.widget.TextView;

import app.text.UiUtil;

/**
 * Draws a workspace ticket's side (buy or sell) on the UI thread: the panel background, the
 * input boxes, the caption colour, which direct buy/sell box shows, the confirm button's text and
 * art, and whether the confirm box shows.
 */
public final class SideUpdater implements Runnable {
    public final TicketFragment ticket;
    public final boolean futures;
    public final int backgroundAttr;
    public final int boxAttr;
    public final int textColorAttr;
    public final int buyVisibility;
    public final int sellVisibility;
    public final int confirmText;
    public final int confirmDrawable;
    public final int confirmVisibility;

    public SideUpdater(TicketFragment ticket, boolean futures, int backgroundAttr, int boxAttr, int textColorAttr,
            int buyVisibility, int sellVisibility, int confirmText, int confirmDrawable, int confirmVisibility) {
        this.ticket = ticket;
        this.futures = futures;
        this.backgroundAttr = backgroundAttr;
        this.boxAttr = boxAttr;
        this.textColorAttr = textColorAttr;
        this.buyVisibility = buyVisibility;
        this.sellVisibility = sellVisibility;
        this.confirmText = confirmText;
        this.confirmDrawable = confirmDrawable;
        this.confirmVisibility = confirmVisibility;
    }

    private static void background(View view, int drawable) {
        if (view != null && drawable != 0)
            view.setBackgroundResource(drawable);
    }

    private static void color(TextView view, int color) {
        if (view != null)
            view.setTextColor(color);
    }

    @Override
    public void run() {
        InputViews v = this.ticket.views;
        background(v.panelView, UiUtil.getDrawableId(this.backgroundAttr));
        int box = UiUtil.getDrawableId(this.boxAttr);
        background(v.txtPrice, box);
        background(v.txtPrice2, box);
        background(v.txtPrice3, box);
        background(v.txtQty, box);
        int color = UiUtil.getColor(this.textColorAttr);
        color(v.lblOrderType, color);
        color(v.lblCapOrderAmount, color);
        if (v.directBuyView != null)
            v.directBuyView.setVisibility(this.buyVisibility);
        if (v.directSellView != null)
            v.directSellView.setVisibility(this.sellVisibility);
        if (v.btnConfirm != null) {
            v.btnConfirm.setText(this.confirmText);
            // Loaded anew, in the look now shown (the same id again would keep the art of the look before).
            v.btnConfirm.setBackground(v.btnConfirm.getContext().getDrawable(this.confirmDrawable));
        }
        if (v.confirmView != null)
            v.confirmView.setVisibility(this.confirmVisibility);
    }
}
