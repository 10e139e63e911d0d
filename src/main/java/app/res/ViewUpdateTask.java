/*
 * Performs one UI update, chosen by the action code, on the object passed to the constructor. Each
 * branch casts that object to the type it needs, so a code paired with the wrong kind of object
 * fails with ClassCastException. Action 0 posts its work through runOnUiThread; the branches that
 * change views directly must already be on the Android main thread. Many branches null-check each
 * child view before touching it, and several only set a pendingUpdate or needsRefresh flag. Any
 * code below 0 or above 28 takes the chart branch.
 */
package app.res;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import app.ui.base.CellHolder;
import app.ui.base.ListCellHolder;
import app.ui.binding.InputMode;
import app.ui.binding.NumPadControls;
import binding.QuoteViews;
import app.ui3.ChartFragment;
import mapping.ContentHost;
import app.options.DerivativesBoxCell;
import app.velnebex.VelneBexFragment;
import app.melvetec.MelveTecFragment;
import app.login2.ChangePasswordFragment;
import app.login2.ChangePasswordViews;
import app.login2.LoginFragment;
import app.login2.LoginViews;
import app.login2.OtpFragment;
import app.news.NewsHeadlineFragment;
import app.news.NewsHeadlineViewHolder;
import options.OptionsFragment;
import options.OptionsRowHolder;
import app.portfolio.CaldaLioViewHolder;
import app.portfolio.PortfolioDerivativesFragment;
import app.quote.QuoteFragment;
import app.quote.view2.QuoteRowHolder;
import app.ui6.TableScrollListener;
import split.LayoutMode;
import split.SplitLayoutView;
import split.SplitViews;
import app.ticket.panel.DerivativesTicketFragment;
import app.text.UiUtil;
import app.home.WatchlistFragment;
import watchlist.WatchlistViews;
import app.ui.click.WelcomeView;
import welcome.WelcomeViews;
import app.login.WorkspaceFragment;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustImageView;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.customctrl.CustSwipeRefreshLayout;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCQuoteBasicView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.OrderbookView;
import com.taltelin.mobilecore.uicomponent.FundFlowChartView;
import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;

/**
 * Runs one of several view updates, chosen by the action code, on the
 * target object it was created with.
 */
public final class ViewUpdateTask implements Runnable {
    public final int action;
    /**
     * Typed as Object; its real type must match whatever the branch for action casts it to.
     */
    public final Object view;

    public ViewUpdateTask(int action, Object view) {
        this.action = action;
        this.view = view;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                RootActivity activity = (RootActivity) this.view;
                // Both paths post the same runnable to the UI thread. When no host exists, one is
                // first built from the support fragment manager, so contentHost is non-null by the
                // time the runnable is posted.
                if (activity.contentHost != null) {
                    activity.runOnUiThread(new androidx.biometric.k_2(activity, activity, 4));
                    return;
                }

                FragmentManager settingsMgr = activity.getSupportFragmentManager();
                activity.contentHost = new ContentHost(settingsMgr, null);
                // The new host is filled the same way as an existing one, on the UI thread.
                activity.runOnUiThread(new androidx.biometric.k_2(activity, activity, 4));
                return;
            }

            case 1: {
                CustImageView imageView = (CustImageView) this.view;
                View overlay = imageView.overlayView;
                // The overlay is shown only when it exists and is not already visible; a missing
                // overlay is skipped.
                if (overlay != null && overlay.getVisibility() != View.VISIBLE) {
                    imageView.overlayView.setVisibility(View.VISIBLE);
                }
                break;
            }

            // Stops refreshing on the table's refresh layout, which must be a
            // CustSwipeRefreshLayout for the cast to succeed.
            case 2: {
                ((CustSwipeRefreshLayout) ((CustTableBaseView) this.view).views.refreshLayout).setRefreshing(false);
                break;
            }

            // Places the table's header layout at y 0 within its parent; the header must be a
            // RelativeLayout.
            case 3: {
                TableScrollListener listener = (TableScrollListener) this.view;
                ((RelativeLayout) listener.table.views.headerLayout).setY(0.0F);
                break;
            }

            case 4: {
                WorkspaceFragment myFrag = (WorkspaceFragment) this.view;
                // Only this branch accepts a null target: casting null succeeds and the call is
                // skipped. Every other branch dereferences its target and would throw
                // NullPointerException.
                if (myFrag != null) { myFrag.onDisabled(); }
                break;
            }

            case 5: {
                UCQuoteTopMiniView miniView = (UCQuoteTopMiniView) this.view;
                miniView.updateView();
                break;
            }

            case 6: {
                // This branch and actions 12, 14 and 15 only set the base class's pendingUpdate
                // flag. Each still casts to its specific holder class, so another CellHolder type
                // throws ClassCastException.
                CellHolder cell = (DerivativesBoxCell) this.view;
                cell.pendingUpdate = true;
                break;
            }

            case 7: {
                WelcomeView _view = (WelcomeView) this.view;

                // One color is read and applied to all three button layouts.
                int color = UiUtil.getColor(DrawableIds.BGCOLOR_BTN_DEF_H);
                WelcomeViews views = _view.views;
                android.support.v4.media.session.h_2.setStateBackgroundColor((RelativeLayout) views.firstButtonLayout, color, 2);
                android.support.v4.media.session.h_2.setStateBackgroundColor((RelativeLayout) views.secondButtonLayout, color, 2);
                android.support.v4.media.session.h_2.setStateBackgroundColor((RelativeLayout) views.thirdButtonLayout, color, 2);
                break;
            }

            case 8: {
                app.home.HomeFragment fragment = (app.home.HomeFragment) this.view;
                int color = UiUtil.getColor(DrawableIds.FGCOLOR_TEXT_VAL);
                // Both labels get the same text color and a 35 by 35 compound image, with the size
                // converted through UiUtil.toPx. A null label is skipped, so one label can be
                // styled without the other.
                int w = UiUtil.toPx(35);
                int h = UiUtil.toPx(35);
                app.home.GroupAdapter views = fragment.views;

                TextView addButton = views.addLabel;
                if (addButton != null) {
                    addButton.setTextColor(color);
                    android.support.v4.media.session.h_2.setCompoundImages(views.addLabel, w, h, UiUtil.getDrawable(DrawableIds.IMG_BTN_ADD), 0);
                }

                TextView editButton = views.editLabel;
                if (editButton != null) {
                    editButton.setTextColor(color);
                    android.support.v4.media.session.h_2.setCompoundImages(views.editLabel, w, h, UiUtil.getDrawable(DrawableIds.IMG_BTN_EDIT), 0);
                }
                break;
            }

            case 9: {
                TCUCNumPadView view = (TCUCNumPadView) this.view;
                NumPadControls controls = view.views;
                View modeBar = controls.modeBar;
                if (modeBar != null) {
                    // INVISIBLE hides the bar but keeps its space in the layout. Example: with
                    // panel NumPad, the bar is visible, the num pad button is disabled, and the
                    // default and stock buttons are enabled, so the current mode's button can't be
                    // pressed again.
                    modeBar.setVisibility(view.panel != InputMode.Default ? View.VISIBLE : View.INVISIBLE);
                }
                CustImageButton numPadButton = controls.numPadButton;
                if (numPadButton != null) {
                    numPadButton.setEnabled(view.panel != InputMode.NumPad);
                }
                CustImageButton defaultModeButton = controls.defaultModeButton;
                if (defaultModeButton != null) {
                    defaultModeButton.setEnabled(view.panel != InputMode.Default);
                }
                CustImageButton stockButton = controls.stockButton;
                if (stockButton != null) {
                    stockButton.setEnabled(view.panel != InputMode.StockHKSESZ);
                }
                // Runs even when every control above is null.
                view.updateHeight();
                break;
            }

            case 10: {
                UCQuoteBasicView basicView = (UCQuoteBasicView) this.view;
                QuoteViews views = basicView.views;
                View logView = views.quoteView;

                if (logView != null) {
                    // The quote view and the trade log are shown one at a time: when showTradeLog
                    // is true, the quote view is GONE and the log is visible; when false, the
                    // reverse.
                    logView.setVisibility(basicView.showTradeLog ? View.GONE : View.VISIBLE);
                }

                // The cast requires tradeLogView to be a UCTLogMiniView when it is non-null; a
                // null passes the cast and is skipped.
                logView = (UCTLogMiniView) views.tradeLogView;
                if (logView != null) {
                    logView.setVisibility(basicView.showTradeLog ? View.VISIBLE : View.GONE);
                }
                break;
            }

            case 11: {
                UCChartMiniView view = (UCChartMiniView) this.view;
                View btn = view.views.btnExpand;
                if (btn != null) {
                    // GONE, rather than INVISIBLE, frees the button's layout space when the toggle
                    // is off.
                    btn.setVisibility(view.showToggleButton ? View.VISIBLE : View.GONE);
                }
                break;
            }

            case 12: {
                ListCellHolder cell = (OptionsRowHolder) this.view;
                cell.pendingUpdate = true;
                break;
            }

            case 13: {
                // Reloads only when the table exists; actions 16 and 24 follow the same rule for
                // their tables.
                UITableView table = (UITableView) ((OptionsFragment) this.view).views.table;
                if (table != null) {
                    table.reloadData();
                }
                break;
            }

            case 14: {
                ListCellHolder cell = (QuoteRowHolder) this.view;
                cell.pendingUpdate = true;
                break;
            }

            case 15: {
                ListCellHolder cell = (NewsHeadlineViewHolder) this.view;
                cell.pendingUpdate = true;
                break;
            }

            case 16: {
                UITableView table = ((NewsHeadlineFragment) this.view).views.headlineTable;
                if (table != null) {
                    table.reloadData();
                }
                break;
            }

            case 17: {
                ((OrderQueueView) this.view).updateQueue();
                break;
            }

            case 18: {
                // The cast requires a QuoteFragment, although only the needsRefresh flag of
                // WorkspaceFragment is set; action 23 does the same with
                // DerivativesTicketFragment.
                WorkspaceFragment fragment = (QuoteFragment) this.view;
                fragment.needsRefresh = true;
                break;
            }

            case 19: {
                ChangePasswordFragment fragment2 = (ChangePasswordFragment) this.view;
                ChangePasswordViews views = fragment2.views;

                if (views.currentLabel != null) {
                    // A null text is shown as an empty string, and a missing label is skipped.
                    views.currentLabel.setText(fragment2.currentLabelText != null ? fragment2.currentLabelText : "");
                }
                if (views.newLabel != null) {
                    views.newLabel.setText(fragment2.newLabelText != null ? fragment2.newLabelText : "");
                }
                if (views.confirmLabel != null) {
                    views.confirmLabel.setText(fragment2.confirmLabelText != null ? fragment2.confirmLabelText : "");
                }
                break;
            }

            case 20: {
                LoginFragment fragment3 = (LoginFragment) this.view;
                ChangePasswordViews views = fragment3.views;

                // Clears both the user id and password inputs; each is skipped if absent.
                if (views.userIdInput != null) {
                    views.userIdInput.setText("");
                }
                if (views.passwordInput != null) {
                    views.passwordInput.setText("");
                }
                break;
            }

            case 21: {
                WorkspaceFragment fragment = (OtpFragment) this.view;
                // No null check here: appCore and its controller must both be set, or this throws
                // NullPointerException.
                fragment.appCore.controller.refresh();
                break;
            }

            case 22: {
                PortfolioDerivativesFragment fragment = (PortfolioDerivativesFragment) this.view;
                CaldaLioViewHolder holder = fragment.views;

                View firstPage = holder.firstPageButton;
                if (firstPage != null) {
                    // The button for the selected tab is disabled and the other two are enabled.
                    // For example, selectedTab 1 enables the first and third buttons and disables
                    // the second; a value outside 0 to 2 enables all three.
                    firstPage.setEnabled(fragment.selectedTab != 0);
                }
                View secondPage = (Button) holder.secondPageButton;
                if (secondPage != null) {
                    secondPage.setEnabled(fragment.selectedTab != 1);
                }
                View thirdPage = (Button) holder.thirdPageButton;
                if (thirdPage != null) {
                    thirdPage.setEnabled(fragment.selectedTab != 2);
                }
                CustPageIndicator indicator = (CustPageIndicator) holder.pageIndicator;
                if (indicator != null) {
                    // The indicator is set to the same selectedTab, with no range check here.
                    indicator.setItemSelected(fragment.selectedTab);
                }
                break;
            }

            case 23: {
                WorkspaceFragment _view = (DerivativesTicketFragment) this.view;
                _view.needsRefresh = true;
                break;
            }

            case 24: {
                UITableView table = (UITableView) ((OrderbookView) this.view).tableHolder.content;
                if (table != null) {
                    table.reloadData();
                }
                break;
            }

            case 25: {
                VelneBexFragment _view = (VelneBexFragment) this.view;
                // The header title is set from the LBL_TRADE_INFO string each time this runs.
                _view.header.setTitle(UiUtil.getString(StringIds.LBL_TRADE_INFO));
                break;
            }

            case 26: {
                // The options screen's strike rows after a new series was chosen (its bid and ask tables).
                OptionsFragment options = (OptionsFragment) this.view;
                // Bid then ask, each reloaded only when present.
                for (UITableView table : new UITableView[] {options.views.bidTable, options.views.askTable}) {
                    if (table != null) {
                        table.reloadData();
                    }
                }
                break;
            }

            // Invalidates only the inner chartView, so only that child is redrawn.
            case 27: {
                ((FundFlowChartView) this.view).chartView.invalidate();
                break;
            }

            case 28: {
                SplitLayoutView splitView = (SplitLayoutView) this.view;
                // Only in Double mode is the left panel resized; other modes leave its width
                // unchanged.
                if (splitView.layoutMode.equals(LayoutMode.Double)) {
                    SplitViews views = splitView.views;
                    View leftPanel = views.leftPanel;
                    if (leftPanel != null) {
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) leftPanel.getLayoutParams();
                        float leftWidthRatio = splitView.getLeftWidthRatio();
                        // The width is truncated to whole pixels: a measured width of 1080 with a
                        // ratio of 0.4 gives 432. Before the view is measured, getMeasuredWidth
                        // returns 0 and the left panel gets width 0.
                        layoutParams.width = (int) (splitView.getMeasuredWidth() * leftWidthRatio);
                        views.leftPanel.setLayoutParams(layoutParams);
                    }
                }
                break;
            }

            // Every action other than 0 through 28, negative values included, lands here, so the
            // target must be a ChartFragment; rowB is hidden with INVISIBLE and keeps its layout
            // space.
            default: {
                ChartFragment fragment = (ChartFragment) this.view;
                ImageView dim = fragment.views.rowB;
                if (dim != null) {
                    dim.setVisibility(View.INVISIBLE);
                }
                break;
            }
        }
    }
}
