/*
 * Holds a kind number and a target object and, when run, casts the target to the type that kind
 * expects and performs one small UI step on it. The steps include showing a popup with a fade-in,
 * refreshing drawable state, showing the soft keyboard, clearing biometric or pager flags,
 * auto-scrolling during a drag, applying pending table updates, switching visibility or enabled
 * state, tearing down a web view and draining a message queue. The kind and the target must match,
 * because a mismatched target fails with ClassCastException only when run() executes. Kind 0 hands
 * off to FadeAnimatorListener, which reads this runnable's target back to finish the fade. Kind 4
 * posts itself again for the next frame for as long as the drag keeps scrolling.
 */
package app.actionbar;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ScrollView;

import androidx.appcompat.widget.SearchView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.NotationView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

import recycler.DragHelper;
import recycler.ItemHolder;
import recycler.LayoutController;
import app.table.TableParent;

import viewcompat.LayoutState;
import viewcompat.PropertyAnimator;
import viewcompat.ViewHelper;
import viewcompat.ViewRunner;

import widget.PopupListView;

// Runs one of several deferred UI tasks, chosen by kind, against the stored target.
public final class DeferredRunnable implements Runnable {
    /**
     * Selects the branch in run(). Values 0 to 20 have their own branch, and any other value
     * treats the target as a View to lay out and redraw.
     */
    public final int kind;
    /**
     * The concrete type depends on kind. For kind 3 it is a WeakReference to the view model rather
     * than the view model itself.
     */
    public final Object target;

    /**
     * The caller must pair i with a target of the type run() casts to for that kind.
     */
    public DeferredRunnable(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override
    public void run() {
        // enabled is scratch state shared by cases 0, 4 and 8.
        int visibility = View.GONE;
        boolean enabled = true;
        switch (this.kind) {
            case 0:
                PopupController dropdown = (PopupController) this.target;
                // The popup is shown at the top and stretched horizontally before any fade is set
                // up, so it is on screen whether or not the fade branch runs.
                dropdown.popup.showAtLocation(dropdown.contentView, Gravity.TOP | Gravity.FILL_HORIZONTAL, 0, 0);
                PropertyAnimator prevAnimator = ((PopupController) this.target).fadeAnimator;
                // A fade left over from an earlier show is cancelled first so two animators never
                // drive the same alpha.
                if (prevAnimator != null) {
                    prevAnimator.cancel();
                }
                PopupController dropdown2 = (PopupController) this.target;
                // The fade runs only when the controller is installed, has a container and that
                // container has been laid out. If any check fails, enabled is cleared and the
                // content is shown at once at full alpha and VISIBLE.
                if (dropdown2.installed) {
                    ViewGroup viewGroup = dropdown2.container;
                    if (viewGroup != null) {
                        WeakHashMap weakHashMap = ViewHelper.cache;
                        if (!LayoutState.isLaidOut(viewGroup)) {
                            enabled = false;
                        }
                    } else {
                        enabled = false;
                    }
                } else {
                    enabled = false;
                }
                if (enabled) {
                    ((PopupController) this.target).contentView.setAlpha(0.0f);
                    // Alpha starts at 0 and animates to 1. The animator is stored on the
                    // controller so a later show can cancel it, and the listener clears it again
                    // when the fade ends.
                    PropertyAnimator animIn = ViewHelper.animate(((PopupController) this.target).contentView);
                    animIn.alpha(1.0f);
                    ((PopupController) this.target).fadeAnimator = animIn;
                    animIn.setListener(new FadeAnimatorListener(this));
                    return;
                }
                ((PopupController) this.target).contentView.setAlpha(1.0f);
                ((PopupController) this.target).contentView.setVisibility(View.VISIBLE);
                return;
            case 1:
                PopupListView listView = (PopupListView) this.target;
                // The pending reference is cleared before the drawable state is recomputed.
                listView.pendingRunnable = null;
                listView.drawableStateChanged();
                return;
            case 2:
                SearchView.SearchAutoComplete autoComplete = (SearchView.SearchAutoComplete) this.target;
                // The keyboard is requested only while the h flag is set. The flag is then
                // cleared, so running this again does nothing until the flag is set again.
                if (autoComplete.h) {
                    ((InputMethodManager) autoComplete.getContext().getSystemService("input_method")).showSoftInput(autoComplete, 0);
                    autoComplete.h = false;
                }
                return;
            case 3:
                androidx.biometric.BiometricViewModel viewModel = (androidx.biometric.BiometricViewModel) ((WeakReference) this.target).get();
                // The view model is held weakly, so if it has been collected the run does nothing.
                if (viewModel != null) {
                    viewModel.promptShowing = false;
                    return;
                }
                return;
            case 4:
                // Scrolls the parent while the dragged item is held past one of its edges.
                DragHelper drag = (DragHelper) this.target;
                // With nothing dragged there is nothing to scroll, and the runnable is not posted
                // again, which ends the loop.
                if (drag.selected == null) {
                    return;
                }
                long currTimeMil = System.currentTimeMillis();
                long timediff = 0;
                // scrollStartTime is Long.MIN_VALUE when no auto-scroll is in progress, and
                // timediff then stays 0. Otherwise timediff is how long scrolling has lasted so
                // far, and it is passed to the callback.
                if (drag.scrollStartTime != Long.MIN_VALUE) {
                    timediff = currTimeMil - drag.scrollStartTime;
                }
                LayoutController lm = drag.parent.getLayoutManager();
                // The rectangle is created once and reused on every frame.
                if (drag.tmpRect == null) {
                    drag.tmpRect = new Rect();
                }
                lm.getDecorBounds(drag.tmpRect, drag.selected.itemView);
                int horizontal = 0;
                int vertical = 0;
                if (lm.canScrollHorizontally()) {
                    // left is the dragged item's current left edge. When moving left (deltaX < 0),
                    // a negative overshoot past the padded left edge is kept as the scroll amount.
                    // For example, left 10, decor left 0 and padding 16 give -6, so the list
                    // scrolls left. With deltaX of exactly 0 the amount is forced to 0.
                    int left = (int) (drag.startX + drag.deltaX);
                    int horizontal2 = left - drag.tmpRect.left;
                    horizontal = horizontal2 - drag.parent.getPaddingLeft();
                    if (!(drag.deltaX < 0.0f) || horizontal >= 0) {
                        if (!(drag.deltaX > 0.0f)) {
                            horizontal = 0;
                        } else {
                            // When moving right, the right edge plus its decor is compared with
                            // the width minus the right padding, and only a positive overshoot is
                            // kept. For example, left 300, width 100, decor 0, parent width 400
                            // and padding 16 give 16 px to scroll right.
                            int horizontal3 = left + drag.selected.itemView.getWidth();
                            int horizontal4 = horizontal3 + drag.tmpRect.right;
                            int horizontal5 = horizontal4 - (drag.parent.getWidth() - drag.parent.getPaddingRight());
                            horizontal = horizontal5;
                            if (horizontal5 <= 0) {
                                horizontal = 0;
                            }
                        }
                    }
                }
                if (lm.canScrollVertically()) {
                    // The same rules apply on the vertical axis, using top, height, the top and
                    // bottom decor, and the top and bottom padding.
                    int top = (int) (drag.startY + drag.deltaY);
                    int vertical2 = top - drag.tmpRect.top;
                    vertical = vertical2 - drag.parent.getPaddingTop();
                    if (!(drag.deltaY < 0.0f) || vertical >= 0) {
                        if (!(drag.deltaY > 0.0f)) {
                            vertical = 0;
                        } else {
                            int vertical3 = top + drag.selected.itemView.getHeight();
                            int vertical4 = vertical3 + drag.tmpRect.bottom;
                            int vertical5 = vertical4 - (drag.parent.getHeight() - drag.parent.getPaddingBottom());
                            vertical = vertical5;
                            if (vertical5 <= 0) {
                                vertical = 0;
                            }
                        }
                    }
                }
                if (horizontal != 0) {
                    int width = drag.selected.itemView.getWidth();
                    drag.parent.getWidth();
                    // The callback turns the raw overshoot into this frame's step, given the item
                    // size, the overshoot and the elapsed time.
                    horizontal = drag.callback.scrollAmount(drag.parent, width, horizontal, timediff);
                }
                if (vertical != 0) {
                    int height = drag.selected.itemView.getHeight();
                    drag.parent.getHeight();
                    vertical = drag.callback.scrollAmount(drag.parent, height, vertical, timediff);
                }
                // A nonzero step in either axis scrolls the parent and starts the timer if it was
                // not running. A zero step in both axes resets the timer, so the next drag past an
                // edge starts timing from zero.
                if (!(horizontal == 0 && vertical == 0)) {
                    if (drag.scrollStartTime == Long.MIN_VALUE) {
                        drag.scrollStartTime = currTimeMil;
                    }
                    drag.parent.scrollBy(horizontal, vertical);
                    enabled = true;
                } else {
                    drag.scrollStartTime = Long.MIN_VALUE;
                    enabled = false;
                }
                if (!enabled) {
                    return;
                }
                ItemHolder selectedHolder = drag.selected;
                if (selectedHolder != null) {
                    // The drag is updated against the content that just moved.
                    drag.updateDrag(selectedHolder);
                }
                // The drag's stored scrollRunnable is removed before this runnable is posted for
                // the next frame, so the loop continues while the step stays nonzero.
                drag.parent.removeCallbacks(drag.scrollRunnable);
                TableParent parentView = drag.parent;
                WeakHashMap weakHashMap2 = ViewHelper.cache;
                ViewRunner.postOnNextFrame(parentView, this);
                return;
            case 5:
                TableParent table = (TableParent) this.target;
                // Nothing happens when the table is detached or already has a layout requested. If
                // the table was never laid out, a layout is requested. If layout is suppressed,
                // only layoutPending is recorded. Otherwise the pending updates are applied
                // directly.
                if (!table.attached || table.isLayoutRequested()) {
                    return;
                }
                if (!table.laidOut) {
                    table.requestLayout();
                    return;
                } else if (table.layoutSuppressed) {
                    table.layoutPending = true;
                    return;
                } else {
                    table.applyPendingUpdates();
                    return;
                }
            case 6:
                androidx.viewpager2.adapter.FragmentStateAdapter pagerAdapter = (androidx.viewpager2.adapter.FragmentStateAdapter) this.target;
                // The grace period is ended before the unused fragments are collected.
                pagerAdapter.isInGracePeriod = false;
                pagerAdapter.gcFragments();
                return;
            case 7:
                app.equity3.DerivativesFragment card = (app.equity3.DerivativesFragment) this.target;
                app.login.WorkspaceFragment cardListener = card.watchlistFragment;
                // A listener, when set, is told the drawer state. It is cast to WatchlistFragment,
                // so a listener of any other type fails here.
                if (cardListener != null) {
                    app.quote2.WatchlistFragment hostFragment = (app.quote2.WatchlistFragment) cardListener;
                    hostFragment.onExpandChanged(card.drawerOpen);
                }
                // Exactly one of the two views is visible and the other is GONE.
                card.views.selectAllLayout.setVisibility(card.drawerOpen ? View.GONE : View.VISIBLE);
                card.views.deleteLayout.setVisibility(!card.drawerOpen ? View.GONE : View.VISIBLE);
                return;
            case 8:
                app.chart.ChartFragment tabFragment = (app.chart.ChartFragment) this.target;
                View view = tabFragment.views.autoButton;
                if (view != null) {
                    // refreshState picks which single button is disabled: 0 disables the auto
                    // button, 1 the cursor button and 2 the zoom button, and the other two stay
                    // enabled. Any other value leaves all three enabled, and a null button is
                    // skipped.
                    view.setEnabled(tabFragment.refreshState != 0);
                }
                View view2 = tabFragment.views.cursorButton;
                if (view2 != null) {
                    view2.setEnabled(tabFragment.refreshState != 1);
                }
                CustImageButton thirdTab = tabFragment.views.zoomButton;
                if (thirdTab != null) {
                    CustImageButton tabButton = thirdTab;
                    if (tabFragment.refreshState == 2) {
                        enabled = false;
                        tabButton.setEnabled(enabled);
                        return;
                    }
                    tabButton.setEnabled(enabled);
                    return;
                }
                return;
            case 9:
                StockPadView stockPadView = (StockPadView) this.target;
                options.StockPadLayout padViews = stockPadView.controls;
                // Labels are applied only when the controls exist. Each field and button is set on
                // its own, and a null one is skipped.
                if (padViews != null) {
                    CustEditText txtInput = padViews.stockEdit;
                    if (txtInput != null) {
                        txtInput.setPlaceHolder(Labels.LBL_SYMBOL);
                    }
                    Button btnHK = (Button) stockPadView.controls.goHkButton;
                    if (btnHK != null) {
                        btnHK.setText(Labels.BTN_MKT_HK);
                    }
                    Button btnSH = (Button) stockPadView.controls.goShButton;
                    if (btnSH != null) {
                        btnSH.setText(Labels.BTN_MKT_SH);
                    }
                    Button btnSZ = (Button) stockPadView.controls.goSzButton;
                    if (btnSZ != null) {
                        btnSZ.setText(Labels.BTN_MKT_SZ);
                        return;
                    }
                    return;
                }
                return;
            case 10:
                app.table.BaseListAdapter tableAdapter = ((TableBaseView) this.target).adapter;
                // With no adapter there is nothing to refresh.
                if (tableAdapter != null) {
                    tableAdapter.notifyDataSetChanged();
                    return;
                }
                return;
            case 11:
                app.trading.view.CashTradingFragment browserFragment = (app.trading.view.CashTradingFragment) this.target;
                ViewGroup webContainer = browserFragment.views.webContainer;
                // The web view is detached from its container before its history and cache are
                // cleared and it is destroyed. The field is then nulled, so running this again
                // skips the teardown.
                if (webContainer != null) {
                    webContainer.removeView(browserFragment.webView);
                }
                WebView webView = browserFragment.webView;
                if (webView != null) {
                    webView.clearHistory();
                    browserFragment.webView.clearCache(true);
                    browserFragment.webView.destroy();
                    browserFragment.webView = null;
                    return;
                }
                return;
            case 12:
                loading.LoadingFragment loadingFragment = (loading.LoadingFragment) this.target;
                Dialog progressDialog = loadingFragment.views.progressDialog;
                // Only a dialog that exists and is showing is dismissed, and in any other state
                // this is a no-op.
                if (progressDialog != null && progressDialog.isShowing()) {
                    loadingFragment.views.progressDialog.dismiss();
                    return;
                }
                return;
            case 13:
                ScrollView detailScroll = ((app.quote.detail.QuoteHKFragment) this.target).views.scrollView;
                if (detailScroll != null) {
                    // FOCUS_UP scrolls to the top.
                    detailScroll.fullScroll(View.FOCUS_UP);
                    return;
                }
                return;
            case 14:
                ScrollView infoScroll = ((app.dralatra.DralaTraView) this.target).viewHolder10.scrollView;
                // This is the same scroll-to-top step as the case above, applied to a different
                // screen's scroll view.
                if (infoScroll != null) {
                    infoScroll.fullScroll(View.FOCUS_UP);
                    return;
                }
                return;
            case 15:
                // The lock on indicatorKeys is held for the whole loop. Notation view i is visible
                // only when key i equals the selected key, otherwise INVISIBLE, which keeps
                // its space. Indices past notationViews are skipped.
                synchronized (((app.settings3.AccountSelectSettingFragment) this.target).groups) {
                    for (int i = 0; i < ((app.settings3.AccountSelectSettingFragment) this.target).groups.size(); i++) {
                        app.settings3.AccountSelectSettingFragment chartFragment = (app.settings3.AccountSelectSettingFragment) this.target;
                        String indicatorKey = chartFragment.groups.get(i);
                        boolean isSelected = false;
                        // A key is selected only when neither it nor currentClientId is rejected
                        // by isNullOrEmpty and the two are equal, so an empty currentClientId
                        // leaves every notation view INVISIBLE.
                        if (!android.support.v4.media.f_2.isNullOrEmpty(indicatorKey)) {
                            app.settings2.TradeSessionState chartConfig = chartFragment.preferences;
                            if (!android.support.v4.media.f_2.isNullOrEmpty(chartConfig.currentClientId)) {
                                if (indicatorKey.equals(chartConfig.currentClientId)) {
                                    isSelected = true;
                                }
                            }
                        }
                        if (i < ((app.settings3.AccountSelectSettingFragment) this.target).notationViews.size()) {
                            NotationView notationView = ((app.settings3.AccountSelectSettingFragment) this.target).notationViews.get(i);
                            if (notationView != null) {
                                notationView.setVisibility(isSelected ? View.VISIBLE : View.INVISIBLE);
                            }
                        }
                    }
                }
                return;
            case 16:
                entry.EntryFragment entryFragment = (entry.EntryFragment) this.target;
                // Here the focus helper is static and takes the fragment explicitly, unlike the
                // instance call in case 17.
                entry.EntryFragment.focusField(entryFragment, entryFragment.views.inputField);
                return;
            case 17:
                form.FormFragment formFragment = (form.FormFragment) this.target;
                formFragment.focusField(formFragment.views.inputField);
                return;
            case 18:
                listing.ListingFragment listingFragment = (listing.ListingFragment) this.target;
                View headerView = listingFragment.views.headerView;
                if (headerView != null) {
                    View header = headerView;
                    // The header and footer follow one rule: visible when either flag is set,
                    // otherwise GONE.
                    header.setVisibility(listingFragment.showPrimary || listingFragment.showSecondary ? View.VISIBLE : View.GONE);
                }
                View footerView = listingFragment.views.footerView;
                if (footerView != null) {
                    View footer = footerView;
                    footer.setVisibility(listingFragment.showPrimary || listingFragment.showSecondary ? View.VISIBLE : visibility);
                    return;
                }
                return;
            case 19:
                ViewGroup rowContainer = ((app.quote.list.TicketFragment) this.target).views.orderTypeContainer;
                if (rowContainer != null) {
                    // All child rows of the order-type container are cleared, and a missing
                    // container is skipped.
                    rowContainer.removeAllViews();
                    return;
                }
                return;
            case 20:
                messaging.MessageDispatcher dispatcher = (messaging.MessageDispatcher) this.target;
                messaging.DispatcherDefaults defaults = messaging.MessageDispatcher.DEFAULT;
                try {
                    // The queue is drained on the current thread in order until it is empty or the
                    // thread is interrupted. An InterruptedException from take() is printed and
                    // ends the run.
                    while (!Thread.currentThread().isInterrupted() && dispatcher.queue.size() > 0) {
                        dispatcher.dispatch(dispatcher.queue.take());
                    }
                    return;
                } catch (InterruptedException e) {
                    e.printStackTrace();
                    return;
                }
            default:
                // Any other kind, including negative values, expects a View and requests a new
                // layout pass and a redraw.
                View layoutView = (View) this.target;
                layoutView.requestLayout();
                layoutView.invalidate();
                return;
        }
    }

    /**
     * The view model is wrapped in a WeakReference, so this pending runnable does not keep it
     * reachable. run() then clears promptShowing only if the view model still exists.
     */
    public DeferredRunnable(androidx.biometric.BiometricViewModel viewModel) {
        this.kind = 3;
        this.target = new WeakReference<androidx.biometric.BiometricViewModel>(viewModel);
    }
}
