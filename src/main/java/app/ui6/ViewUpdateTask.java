/*
 * Runnable that performs one of nine small view updates on target, chosen by kind, with flag as
 * its on/off argument. Kinds 0 to 7 each cast target to a specific type, and any other kind treats
 * target as a StockTransferFragment2. A target of the wrong type throws ClassCastException when
 * the task runs. Most cases check their views for null and skip the update when a view is missing.
 */
package app.ui6;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import app.equity.EquityHkFragment;
import app.velnebex.TicketConfirmFragment;
import app.velnebex.TicketInputViews;
import app.broker.BrokerListFetcher;
import app.res.ColorIds;
import app.res.StringIds;
import app.stocktransfer.StockTransferFragment;
import app.stocktransfer.StockTransferFragment2;
import app.stocktransfer.StockTransferFragment3;
import app.text.FormatType;
import app.text.UiUtil;
import app.ui.click.PortfolioMiniView2;
import app.ui.main.MainActivity;
import app.ui4.ControlTintHelper;
import app.fragment.FragmentTransactions;
import app.panel.PanelFragment;
import app.home.WatchlistFragment;
import watchlist.WatchlistViews;
import equity.ah.EquityAhFragment;
import equity.ah.EquityAhViews;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;

import java.util.ArrayList;

public final class ViewUpdateTask implements Runnable {
    // Selects which of the view updates below is run.
    public final int kind;
    public final boolean flag;
    public final Object target;

    public ViewUpdateTask(Object target, boolean z, int kind) {
        this.kind = kind;
        this.target = target;
        this.flag = z;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        // Starts as VISIBLE. Cases 6 and 7 switch it to the hidden state only when flag is true,
        // so the second view always gets the opposite state of the first.
        int visibility = View.VISIBLE;
        boolean flag = this.flag;
        Object target = this.target;
        switch (kind) {
            case 0:
                // When flag is true, the list at tableViews.a scrolls smoothly to the top. When it
                // is false, the list jumps to row 0 without animation, and only if it has rows.
                android.support.v4.media.TableScreenViews tableViews = ((CustTableBaseView) target).views;
                if (flag) {
                    ((CustListView) tableViews.a).smoothScrollToPosition(0);
                    return;
                } else {
                    if (((CustListView) tableViews.a).getCount() > 0) {
                        ((CustListView) tableViews.a).setSelection(0);
                        return;
                    }
                    return;
                }
            case 1:
                Fragment fragment = (Fragment) target;
                int noType = MainActivity.NO_TYPE;
                // A null fragment or a false flag does nothing.
                if (fragment != null && flag) {
                    // Shows the fragment's view. A PanelFragment then updates its layout before
                    // reloading its data.
                    fragment.getView().setVisibility(View.VISIBLE);
                    if (fragment instanceof PanelFragment) {
                        PanelFragment panelFragment = (PanelFragment) fragment;
                        panelFragment.updateLayout();
                        panelFragment.reloadData();
                        return;
                    }
                    return;
                }
                return;
            case 2:
                BrokerListFetcher portfolioViews = ((PortfolioMiniView) target).childViews;
                if (portfolioViews != null) {
                    // Only PortfolioMiniView2 children change. flag true picks the KMBT amount and
                    // profit formats, false picks the full ones, and each view refreshes right
                    // away.
                    for (View itemView : (ArrayList<View>) portfolioViews.views) {
                        if (itemView instanceof PortfolioMiniView2) {
                            PortfolioMiniView2 portfolioMiniView2 = (PortfolioMiniView2) itemView;
                            portfolioMiniView2.getClass();
                            portfolioMiniView2.amountFormat = flag ? FormatType.FormatCashAmtKMBT : FormatType.FormatCashAmount;
                            portfolioMiniView2.profitFormat = flag ? FormatType.FormatProfitKMBT : FormatType.FormatProfit;
                            portfolioMiniView2.refresh();
                        }
                    }
                    return;
                }
                return;
            case 3:
                EquityAhViews equityAhViews = ((EquityAhFragment) target).views;
                CompositeCtrl compositeCtrl = equityAhViews.compositeCtrl;
                // Both the control and its container are required here; case 4 checks only the
                // control.
                if (compositeCtrl == null || equityAhViews.container == null) {
                    return;
                }
                compositeCtrl.setActive(flag);
                return;
            case 4:
                CompositeCtrl hkCompositeCtrl = ((EquityHkFragment) target).views.compositeCtrl;
                if (hkCompositeCtrl != null) {
                    hkCompositeCtrl.setActive(flag);
                    return;
                }
                return;
            case 5:
                TextView textView = ((TicketConfirmFragment) target).views.sideLabel;
                if (textView != null) {
                    // flag true shows the buy label with bid colors, and false shows the sell
                    // label with ask colors. Each of states 1 to 3 gets its own color from the
                    // chosen set.
                    textView.setText(UiUtil.getString(flag ? StringIds.LBL_BUY : StringIds.LBL_SELL));
                    android.support.v4.media.session.h_2.setStateBackgroundColor(textView, UiUtil.getColor(flag ? ColorIds.BGCOLOR_BID_N : ColorIds.BGCOLOR_ASK_N), 1);
                    android.support.v4.media.session.h_2.setStateBackgroundColor(textView, UiUtil.getColor(flag ? ColorIds.BGCOLOR_BID_H : ColorIds.BGCOLOR_ASK_H), 2);
                    android.support.v4.media.session.h_2.setStateBackgroundColor(textView, UiUtil.getColor(flag ? ColorIds.BGCOLOR_BID_D : ColorIds.BGCOLOR_ASK_D), 3);
                    return;
                }
                return;
            case 6:
                TicketInputViews inputViews = ((UCTicketEquityInputView) target).views;
                View primaryView = inputViews.primaryView;
                if (primaryView != null) {
                    // The primary and alternate views are shown one at a time. flag true shows
                    // primary and hides alternate.
                    primaryView.setVisibility(!flag ? View.GONE : View.VISIBLE);
                }
                View alternateView = inputViews.alternateView;
                if (alternateView != null) {
                    if (flag) {
                        visibility = View.GONE;
                    }
                    alternateView.setVisibility(visibility);
                    return;
                }
                return;
            case 7:
                WatchlistViews watchlistViews = ((WatchlistFragment) target).views;
                View activeView = watchlistViews.activeView;
                if (activeView != null) {
                    // INVISIBLE, so the hidden view keeps its layout space. Case 6 uses GONE
                    // instead.
                    activeView.setVisibility(flag ? View.VISIBLE : View.INVISIBLE);
                }
                View inactiveView = watchlistViews.inactiveView;
                if (inactiveView != null) {
                    if (flag) {
                        visibility = View.INVISIBLE;
                    }
                    inactiveView.setVisibility(visibility);
                    return;
                }
                return;
            default:
                // Clears the child fragment's selection and refreshes the quote fragment when flag
                // is true. It then swaps the quote fragment into the container frame.
                StockTransferFragment2 stockTransferFragment2 = (StockTransferFragment2) target;
                StockTransferFragment stockTransferFragment = stockTransferFragment2.childFragment;
                if (stockTransferFragment != null) {
                    stockTransferFragment.setSelectedItem(null);
                }
                if (flag) {
                    StockTransferFragment3 stockTransferFragment3 = stockTransferFragment2.quoteFragment;
                    if (stockTransferFragment3 != null) {
                        stockTransferFragment3.refreshAll();
                    }
                }
                ControlTintHelper controlTintHelper = stockTransferFragment2.views;
                if (((FrameLayout) controlTintHelper.checkableButtonIds) != null) {
                    FragmentManager fragmentManager = stockTransferFragment2.getChildFragmentManager();
                    BackStackRecord transaction = FragmentTransactions.beginTransaction(fragmentManager, fragmentManager);
                    // The quote fragment replaces whatever fills the frame. Adding the transaction
                    // to the back stack lets back navigation undo it. commitAllowingStateLoss
                    // permits the commit after state has been saved, at the cost of losing the
                    // change if that state is restored.
                    transaction.replace(((FrameLayout) controlTintHelper.checkableButtonIds).getId(), stockTransferFragment2.quoteFragment);
                    transaction.addToBackStack(null);
                    transaction.commitAllowingStateLoss();
                    return;
                }
                return;
        }
    }
}
