/*
 * Runs one UI update chosen by the id given at construction, against an untyped target that each
 * case casts to the type it expects. Cases reload tables, set ready or autoFit flags, navigate,
 * move a pager under a header or drawer, resize panels, restyle settings rows, or post a further
 * DispatchRunnable so part of the work happens in a later pass. The id and the target's type must
 * agree or the cast throws ClassCastException, and ids outside 0 to 26 fall to the default branch,
 * which expects an AmendOrderFragment. One case locks the watchlist's pendingSymbols while it
 * iterates them. Because it changes Android views, it must run on their owning thread.
 */
package app.res;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;

import app.data2.ScreenId;
import app.dispatch.DispatchRunnable;
import app.equity2.EquityUsFragment;
import app.equity3.EquityFragment;
import app.equity3.ViewHolder;
import app.velnebex.ConfirmViewRefs;
import app.velnebex.VelneBexFragment;
import app.melvetec.MelveTecFragment;
import app.melvetec.GreyMktDetailFragment;
import app.login.RowTag;
import app.login2.LoginFragment;
import app.login2.OtpFragment;
import app.orderdetail.OrderDetailFragment;
import app.orderdetail.OrderDetailViews;
import app.portfolio3.OrderRowHolder;
import app.portfolio3.PositionRowHolder2;
import app.quote.QuoteDetailFragment;
import app.quote.QuoteTLogFragment;
import app.quote.rows.IndexFragment;
import app.quote2.WatchlistFragment;
import app.quote3.QuoteFieldHolder;
import app.quote3.QuoteFragment;
import app.quote3.ItemViews;
import app.row.CellRowHolder;
import app.settings3.SettingsFragment;
import app.symbolsearch.RowViews;
import app.symbolsearch.SymbolSearchFragment;
import app.text.UiUtil;
import app.trade.amend.AmendOrderFragment;
import app.trade.amend.ScreenViews;
import app.ui.main.MainActivity;
import ui.quotemeter.QuoteMeterFragment;
import app.ui2.SelectLayout;
import app.ui2.ViewRefs;
import app.ui6.ItemAdapter;
import app.profile.UserProfileScreen;

/**
 * Holds one id and one untyped target; the pair decides which branch of run executes and what the
 * target is cast to.
 */
final public class ViewUpdateTask2 implements Runnable {

    public final int taskId;
    public final Object target;

    /**
     * Both fields are final, so each instance always performs the same update for the same target.
     */
    public ViewUpdateTask2(int theId, Object theTarget){
        taskId  = theId;
        target  = theTarget;
    }

    @Override
    public final void run(){
        switch (taskId){
            case 0: {

                // When the configuration is missing or invalid, the downloading label is shown
                // with the progress flag set to true. setLoading(false) is called in both cases.
                LoadingPage thePage = (LoadingPage) target;

                if( !thePage.isConfigLoaded() || !thePage.isConfigValid() ) {
                    thePage.showProgress(UiUtil.getLabel(LabelKey.LBL_DOWNLOADING_CONFIG), true);
                }

                thePage.setLoading(false);

                break;
            }
            case 1: {

                ItemAdapter theAdapter = (ItemAdapter) target;

                theAdapter.refresh();

                break;
            }
            case 2: {

                // Navigates the main activity to its Main screen without extra arguments.
                MainActivity theAct = (MainActivity) target;

                theAct.navigate(ScreenId.Main, null);

                break;
            }
            case 3: {

                // Sets autoFit on the cell row holder; the fitting itself happens where that flag
                // is read.
                CellRowHolder theHolder = (CellRowHolder) target;

                theHolder.autoFit = true;

                break;
            }
            case 4: {

                QuoteFragment  theFrag  = (QuoteFragment) target;

                theFrag.layoutReady  = true;

                break;
            }
            case 5: {

                // Text comes from stringPayload first; only when that is null is a non-zero
                // intPayload looked up as a label id. For example, a null string with code 0
                // leaves the existing text unchanged, and a null string with a non-zero code shows
                // that label.
                QuoteFieldHolder theHolder = (QuoteFieldHolder) target;
                ItemViews theItems  = theHolder.textViews;
                TextView theText    = (TextView) theItems.firstView;

                if( theText != null ) {

                    String theString  = theHolder.stringPayload;

                    if( theString == null ){

                        int theCode = theHolder.intPayload;

                        if( theCode != 0 ){
                            theString   = UiUtil.getLabel(theCode);
                        }
                    }

                    if( theString != null ){
                        theText.setText(theString);
                    }
                }

                break;
            }
            case 6: {

                CompositeCtrl theView  = (CompositeCtrl) target;

                // Does not update the control now; it posts a DispatchRunnable with id 8 so the
                // work runs in a later pass.
                UiUtil.post(new DispatchRunnable(8, theView));

                break;
            }
            case 7: {

                // Asks the number pad to recompute its height.
                TCUCNumPadView theView  = (TCUCNumPadView) target;
                theView.updateHeight();

                break;
            }
            case 8: {

                // The content pager is placed below the drawer while it is open, and below the
                // header otherwise.
                EquityFragment theFrag  = (EquityFragment) target;
                boolean showTop         = theFrag.drawerOpen;
                equitymain.EquityViewHolder theHolder = theFrag.views;
                View theAnchor          = showTop ? theHolder.drawer : theHolder.header;
                View pageHolder         = theHolder.contentPager;

                if( pageHolder != null ){

                    RelativeLayout.LayoutParams theParams = (RelativeLayout.LayoutParams) pageHolder.getLayoutParams();

                    // If the anchor view is missing, the rule is added with id 0, which
                    // RelativeLayout treats as no anchor, so the pager is not placed below any
                    // sibling.
                    int theId = 0;

                    if( theAnchor != null ) {
                        theId = theAnchor.getId();
                    }

                    theParams.addRule(RelativeLayout.BELOW, theId);

                    // setLayoutParams is called again so the changed rule takes effect.
                    pageHolder.setLayoutParams(theParams);
                }

                break;
            }
            case 9: {

                // Reloads the US equity table when it exists.
                EquityUsFragment theFrag  = (EquityUsFragment) target;
                UITableView theTable      = theFrag.views.tableView;

                if( theTable != null ){
                    theTable.reloadData();
                }

                break;
            }
            case 10: {

                GreyMktDetailFragment theFrag  = (GreyMktDetailFragment) target;

                // Only marks the layout as ready; the fragment reads this flag elsewhere.
                theFrag.layoutReady  = true;

                break;
            }
            case 11: {

                MelveTecFragment theFrag  = (MelveTecFragment) target;
                // The nameLabel reference is cast to UITableView, so it must hold a table or be
                // null.
                UITableView theTable        = (UITableView) theFrag.viewHolder2.nameLabel;

                if( theTable != null ){
                    theTable.reloadData();
                }

                break;
            }
            case 12: {

                IndexFragment theFrag   = (IndexFragment) target;
                UITableView theTable    = theFrag.views.tableView;

                if( theTable != null ){
                    theTable.reloadData();
                }

                break;
            }
            case 13: {

                QuoteDetailFragment theFrag = (QuoteDetailFragment) target;
                // Scrolls the detail content back to the top, passing true.
                CompositeCtrl theCtrl       = (CompositeCtrl) theFrag.views.contentCtrl;

                if( theCtrl != null ){
                    theCtrl.scrollToTop(true);
                }

                break;
            }
            case 14: {

                QuoteTLogFragment theFrag   = (QuoteTLogFragment) target;
                UCChartTLogView theView     = theFrag.views.chartView;

                // The chart update is deferred by posting a DispatchRunnable with id 25, and only
                // when the chart view exists.
                if( theView != null ){
                    UiUtil.post(new DispatchRunnable(25, theView));
                }

                break;
            }
            case 15: {

                WatchlistFragment theFrag   = (WatchlistFragment) target;

                // Holds the lock on pendingSymbols while every pending symbol's chart image is
                // loaded, so other code that changes the list under the same lock waits until the
                // loop ends.
                synchronized (theFrag.pendingSymbols){

                    if( theFrag.pendingSymbols.size() > 0 ){

                        for( String s : theFrag.pendingSymbols ){
                            theFrag.loadChartImage(s);
                        }
                    }
                }

                break;
            }
            case 16: {

                LoginFragment theFrag   = (LoginFragment) target;
                // Same title setter as the register flow, but with the forgot-password label;
                // registerDialog is not null-checked.
                theFrag.registerDialog.setTitle(UiUtil.getLabel(LabelKey.BTN_FORGOT_PW));

                break;
            }
            case 17: {

                OtpFragment theFrag = (OtpFragment) target;
                TextView theText    = theFrag.views.messageText;

                // Clears the OTP message by setting empty text.
                if( theText != null ){
                    theText.setText("");
                }

                break;
            }
            case 18: {

                QuoteMeterFragment theFrag   = (QuoteMeterFragment) target;

                theFrag.layoutReady  = true;

                break;
            }
            case 19: {

                SymbolSearchFragment theFrag    = (SymbolSearchFragment) target;
                RowViews theViews   = theFrag.views;
                // The table is reloaded first. The bottom row is shown only when there are rows
                // and the static check on keyword returns true; otherwise it is GONE.
                UITableView theTable            = theViews.table;

                if( theTable != null ){
                    theTable.reloadData();
                }

                View theRow = theViews.bottomRow;

                if( theRow != null ){
                    theRow.setVisibility( theFrag.rows.size() > 0 && android.support.v4.media.f_2.isNullOrEmpty(theFrag.keyword) ?
                            View.VISIBLE : View.GONE );
                }

                break;
            }
            case 20: {

                UserProfileScreen theScreen = (UserProfileScreen) target;
                // Moves the profile screen to the derivatives change-password screen.
                theScreen.navigateTo(ScreenId.DerivativesChangePassword, null);

                break;
            }
            case 21: {

                OrderDetailFragment theFrag = (OrderDetailFragment) target;
                OrderDetailViews theViews   = theFrag.views;
                // Page 0 disables the left button and page 1 disables the right button, and the
                // indicator is moved to the same page. Any other index leaves both buttons
                // enabled.
                View theView    = theViews.leftButton;

                if( theView != null ){
                    theView.setEnabled(theFrag.pageIndex != 0);
                }

                theView = theViews.rightButton;

                if( theView != null ){
                    theView.setEnabled(theFrag.pageIndex != 1);
                }

                CustPageIndicator theIndiactor = theViews.pageIndicator;

                if( theIndiactor != null ){
                    theIndiactor.setItemSelected(theFrag.pageIndex);
                }

                break;
            }
            case 22: {

                // Both portfolio row holders only get autoFit set; the fitting itself happens
                // where that flag is read.
                OrderRowHolder theHolder = (OrderRowHolder) target;

                theHolder.autoFit = true;

                break;
            }
            case 23: {

                PositionRowHolder2 theHolder = (PositionRowHolder2) target;

                theHolder.autoFit = true;

                break;
            }
            case 24: {

                VelneBexFragment theFrag    = (VelneBexFragment) target;
                // Tab 1 disables the order book button and tab 0 disables the positions button,
                // and the indicator follows tabIndex.
                ConfirmViewRefs theViews        = theFrag.viewHolder11;
                View theView                    = theViews.btnOrderbook;

                if( theView != null ){
                    theView.setEnabled(theFrag.tabIndex != 1);
                }

                theView = theViews.btnPosition;

                if( theView != null ){
                    theView.setEnabled(theFrag.tabIndex != 0);
                }

                CustPageIndicator theIndiactor = theViews.pageIndicator;

                if( theIndiactor != null ){
                    theIndiactor.setItemSelected(theFrag.tabIndex);
                }

                break;
            }
            case 25: {

                SelectLayout theView    = (SelectLayout) target;
                ViewRefs theViews       = theView.views;
                View theFData           = theViews.contentView;

                if( theFData != null ){

                    ViewGroup.LayoutParams theParams = theFData.getLayoutParams();

                    // Margins are only changed for RelativeLayout params, which extend
                    // MarginLayoutParams, so the cast below holds. When expanded, the right and
                    // bottom margins are 0; otherwise they are 8. The footer is hidden when
                    // expanded and shown when collapsed.
                    if( theParams instanceof RelativeLayout.LayoutParams ){

                        ViewGroup.MarginLayoutParams theMParams = (ViewGroup.MarginLayoutParams) theParams;

                        int theMargin = theView.expanded ? 0 : 8;
                        theMParams.setMargins(0, 0, theMargin, theMargin);
                    }
                }

                theFData = theViews.footerView;

                if( theFData != null ){
                    theFData.setVisibility(theView.expanded ? View.GONE : View.VISIBLE);
                }

                break;
            }
            case 26: {

                SettingsFragment theFrag        = (SettingsFragment) target;
                // Restyles every settings row that has children with the list background and text
                // color. Each direct child of the menu is cast to ViewGroup, so a child of another
                // type would throw here.
                ViewGroup theViewContent        = theFrag.settingMenuContent;
                ViewGroup theChildViewLayout    = null;

                if( theViewContent != null ){

                    int theCount = theViewContent.getChildCount();

                    if( theCount > 0 ){

                        for( int j = 0; j < theCount; j++ ){

                            theChildViewLayout  = (ViewGroup) theFrag.settingMenuContent.getChildAt(j);

                            if( theChildViewLayout != null && theChildViewLayout.getChildCount() > 0 ){

                                theChildViewLayout.setBackgroundResource(UiUtil.getResourceId(ColorIds.DRAW_SETTING_LIST_ITEM));

                                TextView theSettings = (TextView) theChildViewLayout.findViewById(ViewIds.textView_SettingsOptions);
                                ImageView theImgView = (ImageView) theChildViewLayout.findViewById(ViewIds.imgView_SettingsOptionsIcon);

                                if( theSettings != null ){
                                    theSettings.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_SETTING_LIST_ITEM));
                                }

                                if( theImgView != null ){

                                    // Only the row whose RowTag ordinal is 11 gets its icon
                                    // replaced with the logout drawable; other rows keep their
                                    // icon.
                                    RowTag theTag   = (RowTag) theChildViewLayout.getTag();

                                    if( theTag != null && theTag.ordinal() == 11 ){
                                        theImgView.setImageResource(UiUtil.getResourceId(ColorIds.DRAW_LOGOUT));
                                    }
                                }
                            }
                        }

                    }
                }

                break;
            }

            default: {

                // Default branch. The info row and the detail panel are visible for a special-lot
                // or futures order and GONE for anything else.
                AmendOrderFragment theFrag  = (AmendOrderFragment) target;
                ScreenViews theViews        = theFrag.views;
                View theFData               = theViews.infoRow;

                if( theFData != null ){
                    theFData.setVisibility(theFrag.isSpecialLot ? View.VISIBLE :
                            (theFrag.isFutures ? View.VISIBLE : View.GONE));
                }

                theFData = theViews.detailPanel;

                if( theFData != null ){

                    theFData.setVisibility((theFrag.isSpecialLot ? View.VISIBLE :
                            (theFrag.isFutures ? View.VISIBLE : View.GONE)));

                    if( theFrag.isSpecialLot || theFrag.isFutures ){

                        // futuresMode is only written when the order is futures, so a
                        // special-lot-only order leaves the panel's earlier value in place.
                        if( theFrag.isFutures ){
                            theViews.detailPanel.futuresMode = theFrag.isFutures;
                        }

                        RelativeLayout.LayoutParams theParams
                                = (RelativeLayout.LayoutParams) theViews.detailPanel.getLayoutParams();

                        if( theParams != null ){

                            // Special lot wins over futures for the height: a special-lot order
                            // gets 240 dp and a futures-only order gets 146 dp, each converted to
                            // pixels.
                            int theDimen = theFrag.isSpecialLot ? 240 : 146;
                            theParams.height  = UiUtil.dpToPx(theDimen);
                        }
                    }
                }

                break;
            }
        }
    }
}
