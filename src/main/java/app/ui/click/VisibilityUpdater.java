/*
 * Applies one boolean UI state to one of several screens. posY chooses the type owner must be, and
 * posX carries the on or off value. Depending on the branch, it switches visibility, enables
 * pull-to-refresh, sets the refreshing state, toggles a control's active state, swaps the password
 * eye icons, shows a preview image or resets a cash transfer screen. All branches but kind 4 check
 * their views for null before use.
 */
package app.ui.click;

import android.support.v4.media.session.h_2;
import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cashtransfer.CashTransferFragment;
import app.cashtransfer.HeaderHolder;
import app.cashtransfer.TransferFormFragment;
import app.cashtransfer.VisibilityScreen;
import app.chart.ChartFragment;
import app.chartdata.ChartSnapshot;
import app.fragments.Transactions;
import app.login2.LoginFragment2;
import app.quote.Quote2;
import app.preview.ImagePreviewFragment;
import app.preview.ImagePreviewViews;
import app.quote.QuoteDetailFragment;
import app.quote.rows.IndexFragment;
import app.res.ColorIds;
import app.res.ColorRes;
import app.text.UiUtil;
import app.ui6.DataListener;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import tradehistory.TradeHistoryFragment;

public final class VisibilityUpdater implements Runnable {
    /**
     * Branch selector: 0 to 6 each pick a screen, and any other value runs the cash transfer
     * default branch.
     */
    public final int posY;
    public final DataListener owner;
    /**
     * The flag each branch applies. Constructor arguments arrive as owner, flag, selector, which
     * is not the field order.
     */
    public final boolean posX;

    public VisibilityUpdater(DataListener owner, boolean posX, int posY) {
        this.posY = posY;
        this.owner = owner;
        this.posX = posX;
    }

    @Override
    public final void run() {
        switch (posY) {
            case 0: {
                View loginView = (UCLoginMiniView) ((PortfolioMiniView2) owner).views.loginView;
                if (loginView != null) {
                    // False uses GONE, so the login view also gives up its layout space.
                    loginView.setVisibility(!posX ? View.GONE : View.VISIBLE);
                }
                break;
            }
            case 1: {
                ChartFragment fragment = (ChartFragment) owner;
                // Acts only when posX is true and isResumed() returns true.
                if (posX) {
                    if (fragment.isResumed()) {
                        Quote2 pending = fragment.pendingData;
                        // Compared by reference, so pending data is applied only when it is a
                        // different object from the current source. The cached snapshot, if any,
                        // is then pushed to the mini chart.
                        if (pending != fragment.dataSource) {
                            fragment.setQuote(pending, true);
                        }
                        ChartSnapshot chartData = fragment.chartData;
                        if (chartData != null) {
                            UCChartMiniView miniChart = fragment.views.miniChart;
                            if (miniChart != null) {
                                miniChart.setData(chartData.series, chartData.range);
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                UITableView view = ((IndexFragment) owner).views.tableView;
                if (view != null) {
                    SwipeRefreshLayout layout = view.refreshLayout;
                    if (layout != null) {
                        // Turns pull-to-refresh on or off for the index table.
                        layout.setEnabled(posX);
                    }
                }
                break;
            }
            case 3: {
                CompositeCtrl ctrl = (CompositeCtrl) ((QuoteDetailFragment) owner).views.compositeCtrl;
                if (ctrl != null) {
                    ctrl.setActive(posX);
                }
                break;
            }
            case 4: {
                LoginFragment2 fragment = (LoginFragment2) owner;
                // Example: true picks the eye-on normal and pressed images, and false picks the
                // eye-off pair.
                int normal = UiUtil.getDrawableId(posX ? ColorIds.IMG_BTN_EYE_ON_N : ColorIds.IMG_BTN_EYE_OFF_N);
                int pressed = UiUtil.getDrawableId(posX ? ColorIds.IMG_BTN_EYE_ON_H : ColorIds.IMG_BTN_EYE_OFF_H);
                h_2.setImageStatesOrScroll(fragment.views.showPwdButton, normal, pressed, 0);
                break;
            }
            case 5: {
                UITableView tableView = ((TradeHistoryFragment) owner).views.tableView;
                if (tableView != null) {
                    tableView.setRefreshing(posX);
                }
                break;
            }
            case 6: {
                ImagePreviewFragment fragment = (ImagePreviewFragment) owner;
                ImagePreviewViews views = fragment.views;
                ImageView imageView = (ImageView) views.imageView;
                if (imageView != null) {
                    // True shows the bitmap and hides the placeholder. False blanks the image and
                    // shows the placeholder. INVISIBLE keeps the hidden view's layout space.
                    if (posX) {
                        imageView.setImageBitmap(fragment.bitmap);
                    } else {
                        imageView.setImageResource(ColorRes.transparent);
                    }
                    ((ImageView) views.imageView).setVisibility(posX ? View.VISIBLE : View.INVISIBLE);
                }
                View placeholder = views.placeholder;
                if (placeholder != null) {
                    placeholder.setVisibility(posX ? View.INVISIBLE : View.VISIBLE);
                }
                break;
            }
            default: {
                CashTransferFragment fragment = (CashTransferFragment) owner;
                HeaderHolder views = fragment.views;
                // Nothing happens unless the container view exists. The form's account is cleared
                // and the scroll view returns to the top before the detail screen is swapped in.
                if (views.container != null) {
                    TransferFormFragment form = fragment.form;
                    if (form != null) {
                        form.setAccount(null);
                    }
                    ScrollView scrollView = views.scrollView;
                    if (scrollView != null) {
                        scrollView.smoothScrollTo(0, 0);
                    }
                    VisibilityScreen detailScreen = fragment.detailFragment;
                    if (detailScreen != null) {
                        if (posX) {
                            // The detail screen is reset only for a true flag; for false it is
                            // placed back without a reset.
                            detailScreen.reset();
                        }
                        FragmentManager manager = fragment.getChildFragmentManager();
                        BackStackRecord transaction = Transactions.begin(manager, manager);
                        transaction.replace(views.container.getId(), fragment.detailFragment);
                        // Each run pushes another back stack entry, so back undoes one replace at
                        // a time. commitAllowingStateLoss lets the commit go ahead even after the
                        // fragment manager has saved its state, in which case the change can be
                        // lost on restore.
                        transaction.addToBackStack(null);
                        transaction.commitAllowingStateLoss();
                    }
                }
            }
        }
    }
}
