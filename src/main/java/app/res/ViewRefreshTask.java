/*
 * Runs one small UI update on a target object, chosen by the numeric id given at construction. run
 * switches on taskId, casts target to the type that case expects and then reloads a table, flips a
 * flag, toggles enabled state or visibility, or calls a method on that target. The id and the
 * target's type must match; a mismatch throws ClassCastException at the cast. Any id outside 0 to
 * 27 takes the default branch, which expects an OrderDetailsFragment. Because it changes Android
 * views, it must run on the thread that owns those views.
 */
package app.res;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicomponent.UCMilaVanView;
import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;
import com.taltelin.mobilecore.mxworkspace.watchlist.UCWatchlistSelectView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcworkspace.info.quote.QuoteTCPairView;
import com.taltelin.mobilecore.uicomponent.wsview.TLogTableView.UCTLogTableView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerCodeView;

import java.util.ArrayDeque;
import java.util.ArrayList;

import app.callbacks.LogScreen;
import app.cashtransfer.AccountViews;
import app.cashtransfer.VisibilityScreen;
import app.choice.InfobarFragment;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.velnebex.VelneBexFragment;
import app.velnebex.TicketChargesViewHolder;
import app.melvetec.DetailViewHolder;
import app.melvetec.GreyMktDetailFragment;
import app.login.BottomAreaFragment;
import app.login.WorkspaceFragment;
import app.login2.ChangePasswordFragment;
import app.login2.LoginFragment;
import app.mapping.CellLayoutCtrl;
import app.mapping.CellViewCtrl;
import app.news.NewsContentFragment;
import app.order.instr.OrderDetailsFragment;
import app.order.instr.OrderDetailsViews;
import app.order.ui2.OrderActionDialog;
import app.orderdetail.ExecTableController;
import app.profile.ChangePasswordRunnable;
import app.profile.UserProfileScreen;
import app.quote.QuoteFragment;
import quote.view.QuoteRowHolder;
import app.quote3.HeaderScreen;
import app.quote3.QuoteViews;
import app.tlog.TLogFragment;
import app.text.UiUtil;
import app.trade.order.DialogScreen;
import app.ui.click.ViewHolderRefs;
import app.ui.tasks.BaseQuoteView;
import app.webview2.EserviceFragment;
import app.welcome.WelcomeFragment;

/**
 * Holds one id and one untyped target; the pair decides which branch of run executes and what the
 * target is cast to.
 */
final public class ViewRefreshTask implements Runnable {

    public final int taskId;
    public final Object target;

    /**
     * Both fields are final, so one instance always performs the same update; build a new instance
     * for each id and target pair.
     */
    public ViewRefreshTask(int theId, Object theTarget){
        taskId  = theId;
        target  = theTarget;
    }

    @Override
    public final void run(){

        switch (taskId){
            case 0: {

                // Session reset. The infobar is cleared first, then every cell of the current
                // layout, then the activity session; only after that is isBusy cleared and the
                // progress display hidden.
                LoadingPage thePage = (LoadingPage) target;
                RootActivity theAct = thePage.activity;
                BottomAreaFragment theFrag = theAct.currentFragment;

                // The fragment, its infobar and the current layout are each checked for null, but
                // the list from getCurrentCells is iterated directly, so it must not be null.
                if( theFrag != null ){

                    InfobarFragment theInfobar = theFrag.infobarPanel;

                    if( theInfobar != null ){
                        theInfobar.resetData();
                    }
                }

                CellLayoutCtrl theLayout = theAct.getCurrentLayout();

                if( theLayout != null ){

                    ArrayList<WorkspaceFragment> theContainers = theLayout.getCurrentCells();

                    for( WorkspaceFragment theF : theContainers ){
                        theF.resetData();
                    }
                }

                theAct.resetSession();
                theAct.isBusy   = false;

                thePage.showProgress(null, false);

                break;
            }
            case 1: {

                // An index screen is keyed by cellIndex, and every other kind by cellSymbol. For
                // example, kind QuoteIndex reapplies cellIndex, while any other kind reapplies
                // cellSymbol. The two middle arguments are null and the last is false.
                CellViewCtrl theCtrl = (CellViewCtrl) target;
                ScreenType theKind      = theCtrl.defaultKind;
                String theSymbol        = (theKind == ScreenType.QuoteIndex) ?
                        theCtrl.cellIndex : theCtrl.cellSymbol;

                theCtrl.setCellSymbol(theCtrl.defaultKind, theCtrl.defaultSubKind, null, null,
                        theSymbol, false);

                break;
            }
            case 2: {

                // Only sets the flag; nothing here redraws the view.
                UCMilaVanView theView   = (UCMilaVanView) target;

                theView.viewReady = true;

                break;
            }
            case 3: {

                MxChartSettingView theView  = (MxChartSettingView) target;
                // The collection view may not exist yet, so the reload is skipped when it is null.
                UICollectionView theContent  = theView.views.collectionView;

                if( theContent != null ){
                    theContent.reloadData();
                }

                break;
            }
            case 4: {

                OrderActionDialog theDialog = (OrderActionDialog) target;

                theDialog.updateView();

                break;
            }
            case 5: {

                // Re-lays out the quote header screen using its content view.
                HeaderScreen theFrag    = (HeaderScreen) target;
                QuoteViews theViews     = theFrag.views;
                RelativeLayout theNavis = theViews.navBar;

                theFrag.updateLayout(theViews.contentView);

                break;
            }
            case 6: {

                WelcomeFragment theFrag = (WelcomeFragment) target;
                // Syncs the page indicator with the fragment's currentPage; it is skipped when the
                // indicator is absent.
                CustPageIndicator theIndicator =
                        (CustPageIndicator) theFrag._views.indicator;

                if( theIndicator != null ){
                    theIndicator.setItemSelected(theFrag.currentPage);
                }

                break;
            }
            case 7: {

                // Each of the three layouts is disabled when mode names it and enabled otherwise.
                // For example, mode 1 disables only secondLayout and enables the other two; a mode
                // outside 0 to 2 leaves all three enabled.
                UCWatchlistSelectView theView   = (UCWatchlistSelectView) target;
                ViewHolderRefs theViews         = theView.views;
                RelativeLayout theLayout =
                        (RelativeLayout) theViews.firstLayout;

                if( theLayout != null ){
                    theLayout.setEnabled( theView.mode != 0 );
                }

                theLayout =
                        (RelativeLayout) theViews.secondLayout;

                if( theLayout != null ){
                    theLayout.setEnabled( theView.mode != 1 );
                }

                theLayout =
                        (RelativeLayout) theViews.thirdLayout;

                if( theLayout != null ){
                    theLayout.setEnabled( theView.mode != 2 );
                }

                break;
            }
            case 8: {

                UCChartMiniView theView = (UCChartMiniView) target;

                theView.processing  = false;

                break;
            }
            case 9: {

                // The height is only set when both the order view and the composite control exist.
                GreyMktDetailFragment theFrag   = (GreyMktDetailFragment) target;
                DetailViewHolder theHolder      = theFrag.views;

                if( theHolder.viewOrder != null && theHolder.compCtrl != null  ){

                    // Height is 20 dp per row plus 40 dp, converted to pixels and then scaled by
                    // 1.4 with truncation. For example, maxRows 5 gives 140 dp; if that converts
                    // to 280 px, the final height is 392 px.
                    int theHeight   =
                            UiUtil.dpToPx(theFrag.maxRows * 20 + 40);
                    theHeight       = (int) (theHeight * 1.4);

                    theHolder.compCtrl.setViewHeight(theHeight, theHolder.viewOrder);
                }

                break;
            }
            case 10: {

                NewsContentFragment theFrag = (NewsContentFragment) target;

                theFrag.onEnabled();

                break;
            }
            case 11: {

                // The quote is handed to the chart fragment before that fragment is shown as the
                // overlay, so it opens with the current quote.
                QuoteFragment theFrag  = (QuoteFragment) target;
                theFrag.chartFragment.setQuote(theFrag.quote, false);

                theFrag.showOverlay(theFrag.chartFragment);

                break;
            }
            case 12: {

                QuoteTCPairView theView = (QuoteTCPairView) target;

                theView.onDataRefresh();

                break;
            }
            case 13: {

                // Runs the fragment's confirm action, the same handler its submit button uses.
                ChangePasswordFragment theFrag  = (ChangePasswordFragment) target;
                CustImageButton theButton                       = theFrag.views.submitButton;

                theFrag.onConfirm();

                break;
            }
            case 14: {

                LoginFragment theFrag   = (LoginFragment) target;
                // Sets the register dialog's title from the label table; registerDialog is not
                // null-checked.
                theFrag.registerDialog.setTitle(UiUtil.getLabel(LabelKey.LBL_REG_DEVICE));

                break;
            }
            case 15: {

                UserProfileScreen theScreen = (UserProfileScreen) target;
                // Passes id 2 to a ChangePasswordRunnable and dispatches it through UiUtil rather
                // than running it inline.
                UiUtil.dispatch(new ChangePasswordRunnable(theScreen, 2));

                break;
            }
            case 16: {

                ExecTableController theCtrl = (ExecTableController) target;
                // Reloads only when the table holder's view is present.
                UITableView theTable        = (UITableView) theCtrl.tableHolder.view;

                if( theTable != null ){
                    theTable.reloadData();
                }

                break;
            }
            case 17: {

                // Sets autoFit on the holder; the fitting itself happens where that flag is read.
                TicketChargesViewHolder theHolder = (TicketChargesViewHolder) target;

                theHolder.autoFit = true;

                break;
            }
            case 18: {

                // Shows the fragment's order presenter as its overlay.
                VelneBexFragment theFrag    = (VelneBexFragment) target;

                theFrag.showOverlay(theFrag.orderPresenter);

                break;
            }
            case 19: {

                EserviceFragment theFrag    = (EserviceFragment) target;
                ImageButton theButton       = (ImageButton) theFrag.views.closeButton;

                if( theButton != null ){

                    // Outside popup mode the close button is always shown; in popup mode it is
                    // shown only when subType is FINI and is GONE for every other mode.
                    boolean visibility = true;

                    // In popup mode the button shows only for the fini view
                    if( WorkspaceFragment.sUsePopup ){

                        ViewMode theMode  = theFrag.subType;

                        if( theMode != ViewMode.FINI ){
                            visibility = false;
                        }
                    }

                    theButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
                }

                break;
            }
            case 20: {

                // Hides the five fixed views through the static helper, which receives each
                // reference as is, including null.
                BaseQuoteView theView = (BaseQuoteView) target;
                View theFData;
                theFData = theView.firstView;
                BaseQuoteView.hideView(theFData);

                theFData = theView.secondView;
                BaseQuoteView.hideView(theFData);

                theFData = theView.thirdView;
                BaseQuoteView.hideView(theFData);

                theFData = theView.fourthView;
                BaseQuoteView.hideView(theFData);

                theFData = theView.fifthView;
                BaseQuoteView.hideView(theFData);

                // Hide all retained Views
                ArrayDeque<View> theQueue = theView.retainedViews;

                if( theQueue != null ){

                    for( View theItem : theQueue ){

                        if( theItem == null ){
                            continue;
                        }

                        // Reset visibility
                        theItem.setVisibility(View.GONE);
                    }
                }

                break;
            }
            case 21: {

                // Target must be a View here; requestLayout schedules a new measure and layout
                // pass.
                View theView = (View) target;

                theView.requestLayout();

                break;
            }
            case 22: {

                QuoteRowHolder theHolder    = (QuoteRowHolder) target;

                theHolder.autoFit = true;

                break;
            }
            case 23: {

                // The log table is reloaded before paused is cleared.
                LogScreen theScreen                 = (LogScreen) target;
                UCTLogTableView theView             = theScreen.logView;
                // logView and its tableHolder are dereferenced without checks; only the table
                // itself may be null.
                UITableView theTable                = (UITableView) theView.tableHolder.tableView;

                if( theTable != null ){
                    theTable.reloadData();
                }

                theView.paused  = false;

                break;
            }
            case 24: {

                UCBrokerCodeView theView                = (UCBrokerCodeView) target;
                // Reloads the broker code collection when the holder's value is present.
                UICollectionView theContent  = (UICollectionView) theView.holder.value;

                if( theContent != null ){
                    theContent.reloadData();
                }

                break;
            }
            case 25: {

                TLogFragment theFrag    = (TLogFragment) target;
                // The VWAP row is shown only when mDayIndex is 0 and is GONE for every other day.
                View theFData           = theFrag.viewHolder.vwapRow;

                if( theFData != null ){
                    theFData.setVisibility(theFrag.mDayIndex == 0 ?
                            View.VISIBLE : View.GONE);
                }

                break;
            }
            case 26: {

                // The three detail views follow detailsVisible together. When hidden they are
                // INVISIBLE rather than GONE, so they keep their space and the layout does not
                // shift.
                VisibilityScreen theScreen = (VisibilityScreen) target;
                AccountViews theViews   = theScreen.views;
                View theFData           = theViews.upperView;

                if( theFData != null ){
                    theFData.setVisibility(theScreen.detailsVisible ?
                            View.VISIBLE : View.INVISIBLE);
                }

                theFData = theViews.middleView;

                if( theFData != null ){
                    theFData.setVisibility(theScreen.detailsVisible ?
                            View.VISIBLE : View.INVISIBLE);
                }

                theFData = theViews.lowerView;

                if( theFData != null ){
                    theFData.setVisibility(theScreen.detailsVisible ?
                            View.VISIBLE : View.INVISIBLE);
                }

                break;
            }
            case 27: {

                // Dismisses the dialog only when it exists and is showing, so a repeated run does
                // nothing.
                DialogScreen theScreen = (DialogScreen) target;
                Dialog theDialog    = theScreen.dialog;

                if( theDialog != null ){

                    if( theDialog.isShowing() ){
                        theDialog.dismiss();
                    }
                }

                break;
            }

            default: {

                // Default branch. Tab two is disabled when viewMode is 1 and tab three when
                // viewMode is 2, which marks the current tab.
                OrderDetailsFragment theFrag = (OrderDetailsFragment) target;
                OrderDetailsViews theHolder     = theFrag.views;
                TextView theText                = theHolder.secondTab;

                if( theText != null ){
                    theText.setEnabled(theFrag.viewMode != 1);
                }

                theText = theHolder.thirdTab;

                if( theText != null ){
                    theText.setEnabled(theFrag.viewMode != 2);
                }

                View theFData = theHolder.historyView;

                if( theFData != null ){

                    // The history view and its divider are shown only for a non-futures order that
                    // is in viewMode 2 or has subType Historical. For example, a futures order
                    // hides both whatever its mode.
                    theFData.setVisibility(
                            (!theFrag.isFutures && (theFrag.viewMode == 2 || theFrag.subType == ViewMode.Historical)
                                    ? View.VISIBLE : View.GONE));
                }

                theFData = theHolder.historyDivider;

                if( theFData != null ){

                    theFData.setVisibility(
                            (!theFrag.isFutures && (theFrag.viewMode == 2 || theFrag.subType == ViewMode.Historical)
                                    ? View.VISIBLE : View.GONE));
                }

                break;
            }
        }
    }
}
