/*
 * Applies one boolean to a target's views, with kind choosing both the target's type and what the
 * boolean means. Each case casts target to the type its kind expects, so a mismatched pair throws
 * ClassCastException, and most cases skip a view that is null. Depending on kind, the flag swaps
 * favorite-button images, shows or hides views, enables or locks controls, sets a loading state,
 * allows pull-to-refresh, or triggers a reload.
 */
package app.quote3;

import android.app.Dialog;
import android.support.v4.media.session.h_2;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.velnebex.VelneBexFragment;
import app.forgotpassword.ChangePasswordFragment;
import app.news.NewsHeadlineFragment;
import app.options.OptionsFragment;
import app.list.sections.QuotePanel;
import app.quote.TradeViews;
import app.res.ColorIds;
import app.text.UiUtil;
import app.trade.amend.AmendOrderFragment;
import app.trade.amend.ScreenViews;
import app.ui.binding.NumPadLayoutHolder;

import app.ui3.ChartFragment;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustWebView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;

public final class UiUpdateTask implements Runnable {
    /**
     * A single boolean whose meaning depends on kind: shown, enabled, loading, refresh allowed or,
     * in case 8, busy.
     */
    public final boolean flag;
    public final int kind;
    public final Object target;

    /**
     * The arguments come in the order target, flag, kind, which differs from the field order.
     */
    public UiUpdateTask(Object obj, boolean z, int i) {
        this.kind = i;
        this.target = obj;
        this.flag = z;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Kinds 0 to 9 each have their own case; any other value treats target as an
        // AmendOrderFragment.
        switch (this.kind) {
            case 0:
                QuoteFragment quoteFragment = (QuoteFragment) this.target;
                int quoteMode = QuoteFragment.DEFAULT_CODE;
                // A true flag picks the remove images and a false flag the add images, for both
                // the normal and the pressed state.
                int normalRes = UiUtil.imageRes(this.flag ? ColorIds.IMG_BTN_FAV_REMOVE_N : ColorIds.IMG_BTN_FAV_ADD_N);
                int pressedRes = UiUtil.imageRes(this.flag ? ColorIds.IMG_BTN_FAV_REMOVE_H : ColorIds.IMG_BTN_FAV_ADD_H);
                h_2.setImageStatesOrScroll(quoteFragment.widgets.addButton, normalRes, pressedRes, 0);
                return;
            case 1:
                OptionsFragment ticketFragment = (OptionsFragment) this.target;
                // rowView is cast to UCLoginMiniView, so a non-null view of another type throws
                // ClassCastException.
                View loginMiniView = (UCLoginMiniView) ticketFragment.views.rowView;
                if (loginMiniView != null) {
                    // INVISIBLE, so the hidden view keeps its layout space.
                    loginMiniView.setVisibility(this.flag ? View.VISIBLE : View.INVISIBLE);
                }
                // The popup is dismissed whichever way the flag goes.
                Dialog dialog = ticketFragment.popupDialog;
                if (dialog != null) {
                    dialog.dismiss();
                }
                return;
            case 2:
                // A true flag enables pull-to-refresh and a false flag disables it.
                SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) ((CompositeCtrl) this.target).contentHolder.refreshLayout;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setEnabled(this.flag);
                    return;
                }
                return;
            case 3:
                UITableView tableView = ((NewsHeadlineFragment) this.target).views.tableView;
                if (tableView != null) {
                    // The flag passes straight through as the table's loading state.
                    tableView.setLoading(this.flag);
                    return;
                }
                return;
            case 4:
                TradeViews tradeViews = ((OrderQueueView) this.target).views;
                View firstButton = (Button) tradeViews.firstButton;
                // Both buttons get the same clickability: true makes them respond to taps, and
                // false makes them ignore taps.
                if (firstButton != null) {
                    firstButton.setClickable(this.flag);
                }
                View secondButton = (Button) tradeViews.secondButton;
                if (secondButton != null) {
                    secondButton.setClickable(this.flag);
                }
                return;
            case 5:
                QuotePanel quotePanel = (QuotePanel) this.target;
                int panelMode = QuotePanel.defaultMode;
                // A false flag does nothing; only true triggers the reload.
                if (this.flag) {
                    quotePanel.reload();
                }
                return;
            case 6:
                View progressView = ((OptionsFragment) this.target).views.progressView;
                if (progressView != null) {
                    // GONE, so the hidden progress view frees its space.
                    progressView.setVisibility(this.flag ? View.VISIBLE : View.GONE);
                    return;
                }
                return;
            case 7:
                View webView = ((ChartFragment) this.target).views.webView;
                if (webView != null) {
                    // INVISIBLE keeps the web view's layout space while it is hidden, unlike the
                    // GONE used in case 6.
                    webView.setVisibility(this.flag ? View.VISIBLE : View.INVISIBLE);
                    return;
                }
                return;
            case 8:
                // While busy the form is locked and the progress bar is shown.
                NumPadLayoutHolder formViews = ((ChangePasswordFragment) this.target).views;
                // Example: a true flag sets enabled to false on the button and all three fields
                // and makes the bar VISIBLE; a false flag re-enables them and hides the bar
                // without freeing its space.
                View submitButton = (CustButton) formViews.titleText;
                if (submitButton != null) {
                    submitButton.setEnabled(!this.flag);
                }
                CustEditText firstField = (CustEditText) formViews.leftView;
                if (firstField != null) {
                    firstField.setEnabled(!this.flag);
                }
                CustEditText secondField = (CustEditText) formViews.rightView;
                if (secondField != null) {
                    secondField.setEnabled(!this.flag);
                }
                CustEditText thirdField = (CustEditText) formViews.bottomView;
                if (thirdField != null) {
                    thirdField.setEnabled(!this.flag);
                }
                View progressBar = (ProgressBar) formViews.closeView;
                if (progressBar != null) {
                    progressBar.setVisibility(this.flag ? View.VISIBLE : View.INVISIBLE);
                }
                return;
            case 9: {
                // Ticket: the period info button shows only while the account has its entry.
                View infoButton = ((app.velnebex.VelneBexFragment) this.target).views.btnPeriodInfo;
                if (infoButton != null) {
                    infoButton.setVisibility(this.flag ? View.VISIBLE : View.GONE);
                }
                return;
            }
            default:
                // The loading view and the mask view share the flag, so they appear and disappear
                // together and free their space when hidden.
                ScreenViews screenViews = ((AmendOrderFragment) this.target).views;
                View loadingView = screenViews.loadingView;
                if (loadingView != null) {
                    loadingView.setVisibility(this.flag ? View.VISIBLE : View.GONE);
                }
                View maskView = screenViews.maskView;
                if (maskView != null) {
                    maskView.setVisibility(this.flag ? View.VISIBLE : View.GONE);
                }
                return;
        }
    }
}
