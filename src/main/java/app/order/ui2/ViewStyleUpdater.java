/*
 * Restyles views from a tint and a mode value, in three branches picked by kind. Kind 0 gives the
 * portfolio's four tab labels their icons, one shared text color and localized text, then enables
 * every tab except the one whose content is showing. Kind 1 passes tint and mode to the
 * derivatives ticket's action button. Any other kind borders the amend screen's four inputs, with
 * the tint only on the input that matches inputMode. The target is cast inside run, so a
 * mismatched kind throws only when the task runs.
 */
package app.order.ui2;

import portfolio.PortfolioViews;
import android.widget.ImageButton;

import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.StringIds;

import app.ui6.DataListener;

import app.text.UiUtil;

import app.cancelorder.AmendOrderViews;
import app.cancelorder.AmendOrderFragment;

public final class ViewStyleUpdater implements Runnable {

    public final int kind;
    public final DataListener target;
    public final int tint;
    public final int mode;

    /**
     * The parameter order (target, tint, mode, kind) differs from the order the fields are
     * declared in.
     */
    public ViewStyleUpdater(DataListener target, int tint, int mode, int kind) {
        this.kind = kind;
        this.target = target;
        this.tint = tint;
        this.mode = mode;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final PortfolioFragment f = (PortfolioFragment) target;
                // The color is looked up once and applied to all four labels.
                final int color = UiUtil.getColor(ColorIds.FGCOLOR_BTN_SUB);
                final PortfolioViews views = f.views;

                if (views.positionLabel != null) {
                    // Each label is updated only if it exists, so a layout without some of the
                    // labels still gets the rest.
                    android.support.v4.media.session.h_2.setCompoundImages(views.positionLabel, tint, mode, DrawableIds.ic_mx_position, 0);
                    views.positionLabel.setTextColor(color);
                    views.positionLabel.setText(UiUtil.getString(StringIds.BTN_POSITION));
                }

                if (views.orderBookLabel != null) {
                    android.support.v4.media.session.h_2.setCompoundImages(views.orderBookLabel, tint, mode, DrawableIds.ic_mx_orderbook, 0);
                    views.orderBookLabel.setTextColor(color);
                    views.orderBookLabel.setText(UiUtil.getString(StringIds.BTN_ORDERBOOK));
                }

                if (views.historyLabel != null) {
                    android.support.v4.media.session.h_2.setCompoundImages(views.historyLabel, tint, mode, DrawableIds.ic_mx_history, 0);
                    views.historyLabel.setTextColor(color);
                    views.historyLabel.setText(UiUtil.getString(StringIds.BTN_HISTORDER));
                }

                if (views.tradeBookLabel != null) {
                    android.support.v4.media.session.h_2.setCompoundImages(views.tradeBookLabel, tint, mode, DrawableIds.ic_mx_history, 0);
                    views.tradeBookLabel.setTextColor(color);
                    views.tradeBookLabel.setText(UiUtil.getString(StringIds.BTN_TRADEBOOK));
                }

                // the tab of the content on display is disabled
                if (views.positionTab != null) {
                    views.positionTab.setEnabled(f.content != views.positionContent);
                }

                if (views.orderBookTab != null) {
                    views.orderBookTab.setEnabled(f.content != views.orderBookContent);
                }

                if (views.histOrderButton != null) {
                    // This button is compared with the fragment's own histOrderbook field, while
                    // the other three tabs are compared with members of views.
                    views.histOrderButton.setEnabled(f.content != f.histOrderbook);
                }

                if (views.tradeButton != null) {
                    views.tradeButton.setEnabled(f.content != views.tradebookView);
                }
                break;
            }
            case 1: {
                final UCTicketDerivativesSimpleInputView c = (UCTicketDerivativesSimpleInputView) target;
                // The action button is cast to ImageButton, and nothing is done when it is null.
                ImageButton b = (ImageButton) c.viewHolder.actionButton;
                if (b != null) {
                    android.support.v4.media.session.h_2.setImageStatesOrScroll(b, tint, mode, 0);
                }
                break;
            }
            default: {
                final AmendOrderFragment fragment = (AmendOrderFragment) target;
                final AmendOrderViews vh = fragment.views;
                // Only the input whose index matches inputMode gets the tint, and the others get
                // 0. For example, inputMode 2 tints only the third input. A mode outside 0 to 3
                // gives all four 0, and mode is passed to every input either way.
                android.support.v4.media.session.h_2.setBorder(vh.firstInputView, (fragment.inputMode == 0) ? tint : 0, mode);
                android.support.v4.media.session.h_2.setBorder(vh.secondInputView, (fragment.inputMode == 1) ? tint : 0, mode);
                android.support.v4.media.session.h_2.setBorder(vh.thirdInputView, (fragment.inputMode == 2) ? tint : 0, mode);
                android.support.v4.media.session.h_2.setBorder(vh.fourthInputView, (fragment.inputMode == 3) ? tint : 0, mode);
                break;
            }
        }
    }
}
