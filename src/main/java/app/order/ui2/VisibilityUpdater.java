/*
 * The single boolean means something different in each of eleven branches, kinds 0 to 9 plus a
 * default for any other value. It can be visibility, scroll or edit mode, the eye-button image,
 * the buy or sell styling of a confirm button, a checked state, or a busy state. The target is
 * stored as a DataListener and cast inside run, so a kind paired with the wrong target throws
 * ClassCastException only when the task executes. Every branch except 2 null-checks the views it
 * touches.
 */
package app.order.ui2;

import portfolio.PortfolioViews;
import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import app.login.WorkspaceFragment;

import app.login2.LoginFragment;
import app.login2.LoginFragment2;

import app.quote.QuoteInfoFragment;
import app.quote.QuoteDetailFragment;

import app.quote2.WatchlistFragment;

import app.watchlist.QuoteRowView;

import app.forgotpassword.ForgotPasswordFragment;
import app.forgotpassword.PasswordFieldSet;

import app.cancelorder.AmendOrderFragment;
import app.cancelorder.AmendOrderViews;
import app.cancelorder.CancelOrderFragment;
import app.cancelorder.CancelOrderViews;

import app.res.ColorIds;
import app.res.StringIds;

import app.ui6.DataListener;

import app.text.UiUtil;

/**
 * Runnable shared by several screens that applies a boolean state to their
 * views; {@code kind} selects the action.
 */
public final class VisibilityUpdater implements Runnable {

    public final int kind;
    public final DataListener target;
    public final boolean visible;

    /**
     * The parameter order (target, visible, kind) differs from the order the fields are declared
     * in.
     */
    public VisibilityUpdater(DataListener target, boolean visible, int kind) {
        this.kind = kind;
        this.visible = visible;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                final PortfolioFragment f = (PortfolioFragment) target;

                final PortfolioViews views = f.views;
                // The two buttons always get opposite states. true shows histOrderButton and hides
                // tradeButton, and false does the reverse.
                if (views.histOrderButton != null) {
                    views.histOrderButton.setVisibility(((visible) ? View.VISIBLE : View.GONE));
                }
                if (views.tradeButton != null) {
                    views.tradeButton.setVisibility(((visible) ? View.GONE : View.VISIBLE));
                }
                break;
            }
            case 1: {
                final QuoteDetailFragment f = (QuoteDetailFragment) target;
                CompositeCtrl c = (CompositeCtrl) f.views.compositeCtrl;
                if (c != null) {
                    c.setScrollable(visible);
                }
                break;
            }
            case 2: {
                QuoteInfoFragment fragment = (QuoteInfoFragment) target;
                // statusView has no null check here, so it must exist when this runs.
                fragment.views.statusView.setVisibility((visible ? View.VISIBLE : View.GONE));
                break;
            }
            case 3: {
                final WatchlistFragment f = (WatchlistFragment) target;
                if (f.views.tableView != null)
                    f.views.tableView.setEditMode(visible);
                break;
            }
            case 4: {
                final LoginFragment f = (LoginFragment) target;
                // Both image resources switch together between the on and off eye image pairs, and
                // the button receives them as a pair.
                int visibleN = UiUtil.getImageRes(((visible) ? ColorIds.IMG_BTN_EYE_ON_N : ColorIds.IMG_BTN_EYE_OFF_N));

                int visibleH = UiUtil.getImageRes(((visible) ? ColorIds.IMG_BTN_EYE_ON_H : ColorIds.IMG_BTN_EYE_OFF_H));
                android.support.v4.media.session.h_2.setImageStatesOrScroll(f.views.eyeButton, visibleN, visibleH, 0);
                break;
            }
            case 5: {
                final LoginFragment2 f = (LoginFragment2) target;

                if (f.views.detailView != null) {
                    f.views.detailView.setVisibility(((visible) ? View.VISIBLE : View.GONE));
                }
                break;
            }
            case 6: {
                final AmendOrderFragment fragment = (AmendOrderFragment) target;
                final AmendOrderViews vh = fragment.views;

                if (vh.confirmButton != null) {
                    // true selects the buy label and the bid colors, and false selects the sell
                    // label and the ask colors. States 1, 2 and 3 are paired with the N, H and D
                    // color ids.
                    vh.confirmButton.setText(UiUtil.getString(((visible) ? StringIds.BTN_CONFIRM_AMEND_BUY : StringIds.BTN_CONFIRM_AMEND_SELL)));

                    android.support.v4.media.session.h_2.setStateBackgroundColor(vh.confirmButton, UiUtil.getColor(((visible) ? ColorIds.BGCOLOR_BID_N : ColorIds.BGCOLOR_ASK_N)), 1);
                    android.support.v4.media.session.h_2.setStateBackgroundColor(vh.confirmButton, UiUtil.getColor(((visible) ? ColorIds.BGCOLOR_BID_H : ColorIds.BGCOLOR_ASK_H)), 2);
                    android.support.v4.media.session.h_2.setStateBackgroundColor(vh.confirmButton, UiUtil.getColor(((visible) ? ColorIds.BGCOLOR_BID_D : ColorIds.BGCOLOR_ASK_D)), 3);
                }
                break;
            }
            case 7: {
                final CancelOrderFragment f = (CancelOrderFragment) target;
                final CancelOrderViews vh = f.views;
                if (vh.confirmButton != null) {
                    // Same mapping as kind 6, using the cancel labels.
                    vh.confirmButton.setText(UiUtil.getString(((visible) ? StringIds.BTN_CONFIRM_CANCEL_BUY : StringIds.BTN_CONFIRM_CANCEL_SELL)));
                    android.support.v4.media.session.h_2.setStateBackgroundColor(vh.confirmButton, UiUtil.getColor(((visible) ? ColorIds.BGCOLOR_BID_N : ColorIds.BGCOLOR_ASK_N)), 1);
                    android.support.v4.media.session.h_2.setStateBackgroundColor(vh.confirmButton, UiUtil.getColor(((visible) ? ColorIds.BGCOLOR_BID_H : ColorIds.BGCOLOR_ASK_H)), 2);
                    android.support.v4.media.session.h_2.setStateBackgroundColor(vh.confirmButton, UiUtil.getColor(((visible) ? ColorIds.BGCOLOR_BID_D : ColorIds.BGCOLOR_ASK_D)), 3);
                }
                break;
            }
            case 8: {
                final WorkspaceFragment f = (WorkspaceFragment) target;

                // contentContainer is preferred, and priceView is the fallback. priceView must
                // then be a ViewGroup.
                ViewGroup container = f.viewHolder.contentContainer != null ? f.viewHolder.contentContainer
                        : (ViewGroup) f.viewHolder.priceView;

                // Nothing happens unless both the updating view and a container exist.
                if (f.updatingView != null && container != null) {
                    // Hiding always detaches the view. Showing detaches it only if it sits in a
                    // different parent, so a view already in this container stays where it is.
                    if (!visible ||
                            (f.updatingView.getParent() != null && f.updatingView.getParent() != container)) {
                        ViewGroup p = (ViewGroup) f.updatingView.getParent();
                        if (p != null) {
                            p.removeView(f.updatingView);
                        }
                    }
                    // If the view is already attached here, no second addView happens, which would
                    // otherwise throw.
                    if (visible && f.updatingView.getParent() == null) {
                        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        // Inserting at the background's index pushes the background one slot
                        // later, so the background draws after updatingView. If the background is
                        // not a child here, indexOfChild returns -1 and addView appends at the
                        // end.
                        int idx = container.indexOfChild(f.updatingBackground);
                        container.addView(f.updatingView, idx, lp);
                    }
                }
                break;
            }
            case 9: {
                final QuoteRowView b = (QuoteRowView) target;
                // The checked flag is stored even when there is no check image to update.
                b.checked = visible;
                if (b.views.checkImage != null) {
                    b.views.checkImage.setImageResource(UiUtil.getImageRes((visible) ? ColorIds.DRAW_BTN_CHECKED : ColorIds.DRAW_BTN_UNCHECKED));
                }
                break;
            }
            default: {
                final PasswordFieldSet vh = ((ForgotPasswordFragment) target).views;
                if (vh != null) {
                    if (vh.submitButton != null) {
                        // true marks the busy state: the submit button and both password fields
                        // are disabled, and the progress bar is shown. false re-enables them and
                        // makes the bar INVISIBLE, so it keeps its layout space.
                        vh.submitButton.setEnabled(!visible);
                    }
                    if (vh.newPasswordField != null) {
                        vh.newPasswordField.setEnabled(!visible);
                    }
                    if (vh.oldPasswordField != null) {
                        vh.oldPasswordField.setEnabled(!visible);
                    }
                    if (vh.progressBar != null) {
                        vh.progressBar.setVisibility((visible) ? View.VISIBLE : View.INVISIBLE);
                    }
                }
            }
        }
    }
}
