/*
 * Restyles the header screen's four toolbar buttons and highlights the one whose panel is open.
 * Each existing button gets its icon through setCompoundImages, using the left and top values from
 * construction, plus the sub-button text colour and its caption. Then activePanel is compared by
 * reference with the ticket, position, orderbook and history panels. Only a match gets its own
 * background colour; the others get 0. Every view is null-checked, so a missing button or
 * container is skipped.
 */
package app.quote3;

import android.widget.RelativeLayout;
import android.widget.TextView;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.StringIds;
import app.text.UiUtil;

public final class ToolbarButtonStyler implements Runnable {
    public final HeaderScreen owner;
    public final int left;
    public final int top;

    public ToolbarButtonStyler(HeaderScreen owner, int left, int top) {
        this.owner = owner;
        this.left = left;
        this.top = top;
    }

    @Override
    public final void run() {
        HeaderScreen screen = this.owner;
        int textColor = UiUtil.getColor(ColorIds.FGCOLOR_BTN_SUB);
        QuoteViews views = screen.views;
        // The view fields do not share the buttons' names: changeLabel holds the position button,
        // volumeLabel the orderbook, turnoverLabel the history and priceLabel the ticket button.
        TextView positionButton = views.changeLabel;
        int left = this.left;
        int top = this.top;
        if (positionButton != null) {
            // Each button's icon goes in the third argument, with 0 as the fourth.
            android.support.v4.media.session.h_2.setCompoundImages(positionButton, left, top, DrawableIds.ic_mx_position, 0);
            views.changeLabel.setTextColor(textColor);
            views.changeLabel.setText(UiUtil.getString(StringIds.BTN_POSITION));
        }
        TextView orderbookButton = views.volumeLabel;
        if (orderbookButton != null) {
            android.support.v4.media.session.h_2.setCompoundImages(orderbookButton, left, top, DrawableIds.ic_mx_orderbook, 0);
            views.volumeLabel.setTextColor(textColor);
            views.volumeLabel.setText(UiUtil.getString(StringIds.BTN_ORDERBOOK));
        }
        TextView historyButton = views.turnoverLabel;
        if (historyButton != null) {
            android.support.v4.media.session.h_2.setCompoundImages(historyButton, left, top, DrawableIds.ic_mx_history, 0);
            views.turnoverLabel.setTextColor(textColor);
            views.turnoverLabel.setText(UiUtil.getString(StringIds.BTN_HISTORDER));
        }
        TextView ticketButton = views.priceLabel;
        if (ticketButton != null) {
            android.support.v4.media.session.h_2.setCompoundImages(ticketButton, left, top, DrawableIds.ic_mx_ticket, 0);
            views.priceLabel.setTextColor(textColor);
            views.priceLabel.setText(UiUtil.getString(StringIds.BTN_TRADE));
        }
        // Example: with activePanel the same object as views.orderbookView, only orderbookColor
        // gets BGCOLOR_BTN_ORDERBOOK_D and the other three stay 0.
        int ticketColor = 0;
        if (screen.activePanel == views.equityInputView) {
            ticketColor = UiUtil.getColor(ColorIds.BGCOLOR_BTN_TICKET_D);
        }
        int positionColor = 0;
        if (screen.activePanel == views.positionView) {
            positionColor = UiUtil.getColor(ColorIds.BGCOLOR_BTN_POSITION_D);
        }
        int orderbookColor = 0;
        if (screen.activePanel == views.orderbookView) {
            orderbookColor = UiUtil.getColor(ColorIds.BGCOLOR_BTN_ORDERBOOK_D);
        }
        int historyColor = 0;
        // The history match uses the screen's historyPanel field, not a view from QuoteViews.
        if (screen.activePanel == screen.historyPanel) {
            historyColor = UiUtil.getColor(ColorIds.BGCOLOR_BTN_HISTORDER_D);
        }
        // The containers do not share the buttons' names either: centerContainer belongs to
        // position, rightContainer to orderbook, historyContainer to history and leftContainer to
        // the ticket. A colour of 0 is passed on as well, always with 1 as the last argument.
        RelativeLayout positionContainer = views.centerContainer;
        if (positionContainer != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(positionContainer, positionColor, 1);
        }
        RelativeLayout orderbookContainer = views.rightContainer;
        if (orderbookContainer != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(orderbookContainer, orderbookColor, 1);
        }
        RelativeLayout historyContainer = views.historyContainer;
        if (historyContainer != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(historyContainer, historyColor, 1);
        }
        RelativeLayout ticketContainer = views.leftContainer;
        if (ticketContainer != null) {
            android.support.v4.media.session.h_2.setStateBackgroundColor(ticketContainer, ticketColor, 1);
        }
    }
}
