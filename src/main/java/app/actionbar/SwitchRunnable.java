/*
 * Bundles many unrelated UI updates into one Runnable type, choosing the update by caseId at run
 * time. caseId values 0 to 28 each have their own branch, and any other value, negatives included,
 * falls to the default branch for OrderTicketFragment. Each branch casts target to the type it
 * expects, so a caseId paired with the wrong target type fails with ClassCastException. The object
 * keeps only its two final fields, and each branch reads the target's fields when run executes,
 * not when the runnable is built.
 */
package app.actionbar;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.media.TableScreenViews;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;

import app.fragment.FragmentTransactions;

import app.quote.view.ChartControls;
import app.quote.view.ChartSettingView;
import app.res.AnimRes;
import app.res.ColorIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui.binding.SeparatorHolder;
import app.ui.tasks.DispatchTask;
import app.ui4.UiUpdateTask;
import widget.ForwardingTouchListener;
import app.widgets.DelayedTask;
import app.callbacks.RoutedClickListener;
import app.cancelorder.CancelOrderFragment;
import app.cashtransfer.CashTransferFragment;
import app.data2.DeviceType;
import app.equity3.StockOptsFragment;
import equity.StockOptsViews;
import app.forgotpassword.OtpFragment;
import app.velnotor.VelnoTorFragment;
import velnotor.VelnoTorViews;
import app.login.RowHolder;
import app.login.WorkspaceFragment;
import app.news2.NewsListFragment;
import app.news2.NewsStoryFragment;
import app.order.view.OrderScreen;
import app.portfolio3.PortfolioEquityFragment;
import portfolio.PortfolioViews;
import app.quote.list.OrderTicketFragment;
import ticket.OrderTicketViews;
import app.quote.list.TicketConfirmFragment;
import app.quote2.WatchlistFragment;
import app.rightsub2.DialogSizeListener;
import app.rightsub2.RightSubFragment;
import app.rightsub2.RightSubTicketFragment2;
import app.settings3.QuoteMeterFragment;
import app.settings3.QuoteMeterViews;
import app.stocksearch.StockSearchFragment;
import app.trade.amend.AmendOrderFragment;
import app.trade.amend.ScreenViews;
import app.trading.view.CashTradingFragment;
import app.albetia.ButtonBarScreen;
import app.albetia.AlbeTiaHkFragment;
import app.albetia.AlbeTiaViews;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartMTCView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.table.BaseListAdapter;
import table.TableHeaderController;
import app.table.TableRefreshTask;

import java.util.Collections;

// Runs one of several UI tasks on the target object, selected by caseId.
public final class SwitchRunnable implements Runnable {

    /**
     * Chooses the branch in run; values outside 0 to 28 take the default branch.
     */
    public final int caseId;
    /**
     * Left untyped; each branch casts it to its own expected type.
     */
    public final Object target;

    public SwitchRunnable(int caseId, Object target) {
        this.caseId = caseId;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (caseId) {
            case 0:
            final WindowDelegate mb = (WindowDelegate) target;
            // invalidatePanelMenuFeatures is a bitmask: bit 0x1 invalidates panel 0 and bit 0x1000
            // invalidates panel 108, so a mask of 0x1001 invalidates both and a mask of 0
            // invalidates neither.
            if ((mb.invalidatePanelMenuFeatures & 0x1) != 0) mb.invalidatePanelMenu(0);
            if ((mb.invalidatePanelMenuFeatures & 0x1000) != 0) mb.invalidatePanelMenu(108);
            // The posted flag and mask are cleared only after the work, so requests recorded later
            // start from an empty mask.
            mb.invalidatePanelMenuPosted = false;
            mb.invalidatePanelMenuFeatures = 0;
            break;

            case 1:
            final ForwardingTouchListener ap = (ForwardingTouchListener)target;
            ap.clearCallbacks();
            final View view = ap.source;
            // Forwarding is skipped for a disabled or long-clickable source view.
            if (view.isEnabled() && !view.isLongClickable()) {
                if (ap.onForwardingStarted()) {
                    // Stops ancestors from intercepting the rest of the gesture once forwarding
                    // has begun.
                    view.getParent().requestDisallowInterceptTouchEvent(true);
                    long currTime = SystemClock.uptimeMillis();
                    // Cancel the touch sequence on the source view once forwarding starts.
                    final MotionEvent cancel = MotionEvent.obtain(currTime, currTime, MotionEvent.ACTION_CANCEL, 0.0f, 0.0f, 0);
                    view.onTouchEvent(cancel);
                    cancel.recycle();
                    // Set only when onForwardingStarted returned true and the cancel event was
                    // delivered.
                    ap.forwarding = true;
                }
            }
            break;

            case 2:
            ((DelayedTask)target).perform();
            break;

            case 3:
            UCChartMiniView mcv = (UCChartMiniView) target;
            // Attaches the view's x axis, y axis and both annotations to the chart surface's
            // collections.
            Collections.addAll(mcv.chartSurface.getXAxes(), mcv.xAxis);
            Collections.addAll(mcv.chartSurface.getYAxes(), mcv.yAxis);
            Collections.addAll(mcv.chartSurface.getAnnotations(), mcv.referenceAnnotation, mcv.labelAnnotation);
            break;

            case 4:
            final StockOptsFragment drvItem = (StockOptsFragment) target;
            final WorkspaceFragment callback = drvItem.optsFragment;
            // The listener is notified only if present, and it must be a WatchlistFragment for the
            // cast to hold.
            if (callback != null) {
                ((WatchlistFragment) callback).onExpandChanged(drvItem.watchEnabled);
            }
            // watchEnabled decides which layout shows: true shows the expanded layout and hides
            // the collapsed one, false does the reverse, so one of the two is visible at a time.
            final StockOptsViews viewHolder = drvItem.views;
            ((RelativeLayout) viewHolder.collapsedLayout).setVisibility(drvItem.watchEnabled ? View.GONE : View.VISIBLE);
            ((RelativeLayout) viewHolder.expandedLayout).setVisibility(drvItem.watchEnabled ? View.VISIBLE : View.GONE);
            break;

            case 5:
            final CancelOrderFragment rvi = (CancelOrderFragment) target;
            final CustImageButton button = rvi.views.closeButton;
            // Only the back navigation takes effect in this branch.
            rvi.navigateBack();
            break;

            case 6:
            final PortfolioEquityFragment controller = (PortfolioEquityFragment) target;
            final PortfolioViews viewHolder2 = controller.viewHolder9;
            // viewMode acts as a page index: at 0 the previous button is disabled and next
            // enabled, at 1 next is disabled and previous enabled, and the indicator selects
            // viewMode; each view is null-checked.
            if (viewHolder2.nextButton != null) viewHolder2.nextButton.setEnabled(controller.viewMode != 1);

            final PortfolioViews viewHolder3 = controller.viewHolder9;
            if (viewHolder3.prevButton != null) viewHolder3.prevButton.setEnabled(controller.viewMode != 0);

            final PortfolioViews viewHolder4 = controller.viewHolder9;
            if (viewHolder4.pageIndicator != null) viewHolder4.pageIndicator.setItemSelected(controller.viewMode);
            break;

            case 7:
            final StockSearchFragment controller2 = (StockSearchFragment) target;
            final TableBaseView dwv = controller2.tableView;
            // The table refresh goes through the activity's UI thread.
            dwv.activity.runOnUiThread(new TableRefreshTask(dwv, 1));
            View view1 = controller2.tableView;
            // A zero delay still queues the update on the view's message queue, so it runs after
            // the current message finishes.
            view1.postDelayed(new UiUpdateTask(10, view1), 0L);
            break;

            case 8:
            ((UCBrokerQueueView)target).smoothScrollTo(0, 0);
            break;

            case 9:
            ((UCChartMTCView)this.target).invalidate();
            break;

            case 10:
            final ChartSettingView csv = (ChartSettingView) target;
            final ChartControls controls = csv.controls;

            // Reapplies theme resources resolved through UiUtil; nothing here is null-checked, so
            // every control must exist when this runs.
            controls.shadowView.setBackgroundResource(UiUtil.resolveDrawable(ColorIds.DRAW_SHADOW_RIGHT_DOWN));

            controls.contentPanel.setBackgroundColor(UiUtil.resolveColor(ColorIds.BGCOLOR_DROPDOWN_ITEM));
            controls.titleLabel.setTextColor(UiUtil.resolveColor(ColorIds.FGCOLOR_TEXT_CAP));
            controls.chartTypeHeader.setTextColor(UiUtil.resolveColor(ColorIds.FGCOLOR_TEXT_CAP));
            controls.chartTypeHeader.setBackgroundColor(UiUtil.resolveColor(ColorIds.BGCOLOR_CHART_SETTING_SUBTITLE));
            // Line, bar and stick buttons get left, centre and right rounded backgrounds so they
            // read as one segmented group.
            controls.lineButton.setBackgroundResource(UiUtil.resolveDrawable(ColorIds.DRAW_ROUNDED_GROUP_BTN_LEFT));
            controls.lineButton.setImageResource(UiUtil.resolveDrawable(ColorIds.DRAW_BTN_CHART_LINE));
            controls.lineButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // setPadding takes pixels, so each chart-type icon gets 3 pixels above and below.
            controls.lineButton.setPadding(0, 3, 0, 3);
            controls.barButton.setBackgroundResource(UiUtil.resolveDrawable(ColorIds.DRAW_ROUNDED_GROUP_BTN_CENTER));
            controls.barButton.setImageResource(UiUtil.resolveDrawable(ColorIds.DRAW_BTN_CHART_BAR));
            controls.barButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            controls.barButton.setPadding(0, 3, 0, 3);
            controls.stickButton.setBackgroundResource(UiUtil.resolveDrawable(ColorIds.DRAW_ROUNDED_GROUP_BTN_RIGHT));
            controls.stickButton.setImageResource(UiUtil.resolveDrawable(ColorIds.DRAW_BTN_CHART_STICK));
            controls.stickButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
            controls.stickButton.setPadding(0, 3, 0, 3);
            controls.groupHeader.setTextColor(UiUtil.resolveColor(ColorIds.FGCOLOR_TEXT_CAP));
            controls.groupHeader.setBackgroundColor(UiUtil.resolveColor(ColorIds.BGCOLOR_CHART_SETTING_SUBTITLE));
            controls.groupLeftButton.setTextColor(UiUtil.resolveColor(ColorIds.FGCOLOR_TEXT_CAP));
            // The five group buttons follow the same left, centre, centre, centre, right pattern.
            controls.groupLeftButton.setBackgroundResource(UiUtil.resolveDrawable(ColorIds.DRAW_ROUNDED_GROUP_BTN_LEFT));
            controls.groupInnerLeftButton.setTextColor(UiUtil.resolveColor(ColorIds.FGCOLOR_TEXT_CAP));
            controls.groupInnerLeftButton.setBackgroundResource(UiUtil.resolveDrawable(ColorIds.DRAW_ROUNDED_GROUP_BTN_CENTER));
            controls.groupMiddleButton.setTextColor(UiUtil.resolveColor(ColorIds.FGCOLOR_TEXT_CAP));
            controls.groupMiddleButton.setBackgroundResource(UiUtil.resolveDrawable(ColorIds.DRAW_ROUNDED_GROUP_BTN_CENTER));
            controls.groupInnerRightButton.setTextColor(UiUtil.resolveColor(ColorIds.FGCOLOR_TEXT_CAP));
            controls.groupInnerRightButton.setBackgroundResource(UiUtil.resolveDrawable(ColorIds.DRAW_ROUNDED_GROUP_BTN_CENTER));
            controls.groupRightButton.setTextColor(UiUtil.resolveColor(ColorIds.FGCOLOR_TEXT_CAP));
            controls.groupRightButton.setBackgroundResource(UiUtil.resolveDrawable(ColorIds.DRAW_ROUNDED_GROUP_BTN_RIGHT));
            controls.maHeader.setTextColor(UiUtil.resolveColor(ColorIds.FGCOLOR_TEXT_CAP));
            controls.maHeader.setBackgroundColor(UiUtil.resolveColor(ColorIds.BGCOLOR_CHART_SETTING_SUBTITLE));
            controls.ma1Label.setTextColor(UiUtil.resolveColor(ColorIds.FGCOLOR_TEXT_CAP));
            controls.ma2Label.setTextColor(UiUtil.resolveColor(ColorIds.FGCOLOR_TEXT_CAP));
            controls.ma3Label.setTextColor(UiUtil.resolveColor(ColorIds.FGCOLOR_TEXT_CAP));
            controls.ma1Color.setBackgroundColor(UiUtil.resolveColor(ColorIds.BGCOLOR_CHART_SETTING_MA1));
            controls.ma2Color.setBackgroundColor(UiUtil.resolveColor(ColorIds.BGCOLOR_CHART_SETTING_MA2));
            controls.ma3Color.setBackgroundColor(UiUtil.resolveColor(ColorIds.BGCOLOR_CHART_SETTING_MA3));
            controls.rsiHeader.setTextColor(UiUtil.resolveColor(ColorIds.FGCOLOR_TEXT_CAP));
            controls.rsiHeader.setBackgroundColor(UiUtil.resolveColor(ColorIds.BGCOLOR_CHART_SETTING_SUBTITLE));
            controls.rsiLabel.setTextColor(UiUtil.resolveColor(ColorIds.FGCOLOR_TEXT_CAP));
            controls.rsiColor.setBackgroundColor(UiUtil.resolveColor(ColorIds.BGCOLOR_CHART_SETTING_RSI));
            break;

            case 11:
            final WorkspaceFragment controller3 = (WorkspaceFragment) target;
            final RowHolder viewHolder5 = controller3.viewHolder;
            if (viewHolder5 != null) {
                if (viewHolder5.container != null) {
                    // A Popover page gets the overlay colour and any other page the workspace
                    // colour; each title piece is skipped if absent, and the whole block if the
                    // holder is null.
                    controller3.viewHolder.container.setBackgroundColor(UiUtil.resolveColor(controller3.pageType.equals(DeviceType.Popover) ? ColorIds.BGCOLOR_OVERLAY : ColorIds.BGCOLOR_VIEW_WS));
                }
                if (controller3.viewHolder.titleLeft != null) {
                    controller3.viewHolder.titleLeft.setBackgroundResource(UiUtil.resolveDrawable(ColorIds.DRAW_WS_TITLE_LEFT));
                }
                if (controller3.viewHolder.titleCenter != null) {
                    controller3.viewHolder.titleCenter.setBackgroundResource(UiUtil.resolveDrawable(ColorIds.DRAW_WS_TITLE_CENTER));
                }
                if (controller3.viewHolder.titleRight != null) {
                    controller3.viewHolder.titleRight.setBackgroundResource(UiUtil.resolveDrawable(ColorIds.DRAW_WS_TITLE_RIGHT));
                }
            }
            break;

            case 12:
            final RoutedClickListener rclb = (RoutedClickListener) target;
            // An empty list is left alone.
            if (((CustListView)((TableBaseView)rclb.target).views.listView).getCount() > 0) {
                final TableBaseView tbv = (TableBaseView)rclb.target;
                final boolean b = tbv.smoothScrollEnabled;
                final CustListView custListView = (CustListView)tbv.views.listView;
                // smoothScrollEnabled picks an animated scroll to row 0; otherwise the list jumps
                // there with setSelection.
                if (b) {
                    custListView.smoothScrollToPosition(0);
                }
                else {
                    custListView.setSelection(0);
                }
            }
            break;

            // Puts the table header back at y 0 within its parent.
            case 13:
            ((RelativeLayout)((TableHeaderController)target).table.views.headerLayout).setY(0.0f);
            break;

            case 14:
            ((Button)((TableBaseView)target).views.latestButton).setText(StringIds.BTN_LATEST);
            break;

            case 15:
            final CashTradingFragment controller4 = (CashTradingFragment) target;
            final View view2 = controller4.views.brokerListContainer;
            // webVisible swaps the two containers: true shows the web container and hides the
            // broker list, false the reverse.
            if (view2 != null) view2.setVisibility(controller4.webVisible ? View.GONE : View.VISIBLE);
            final View view3 = controller4.views.webContainer;
            if (view3 != null) view3.setVisibility(controller4.webVisible ? View.VISIBLE : View.GONE);
            break;

            case 16:
            final VelnoTorFragment controller5 = (VelnoTorFragment) target;
            // The footer's params must be AbsListView.LayoutParams and the list container's
            // RelativeLayout.LayoutParams, or the casts fail.
            if (controller5.views.footer != null) {
                final int h = UiUtil.getFooterHeight(controller5.pageType);
                final VelnoTorViews viewHolder6 = controller5.views;
                final AbsListView.LayoutParams layoutParams = (AbsListView.LayoutParams)viewHolder6.footer.getLayoutParams();
                int height = 0;
                // The footer takes height h only while shown; otherwise 0.
                if (controller5.isFooterShown()) {
                    height = h;
                }
                layoutParams.height = height;
                viewHolder6.footer.setLayoutParams((ViewGroup.LayoutParams)layoutParams);
                final RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams)viewHolder6.listContainer.getLayoutParams();
                // The container's bottom margin copies the footer height, so h of 50 gives a
                // footer of 50 and a margin of 50, and a hidden footer gives 0 and 0.
                layoutParams2.bottomMargin = layoutParams.height;
                viewHolder6.listContainer.setLayoutParams((ViewGroup.LayoutParams)layoutParams2);
            }
            break;

            case 17:
            final VScrollView vScrollView = (VScrollView)((NewsStoryFragment)target).views.scrollView;
            // Scrolls the story back to the top when the scroll view exists.
            if (vScrollView != null) vScrollView.scrollTo(0, 0);
            break;

            case 18:
            final NewsListFragment controller6 = (NewsListFragment) target;
            for (int j = 0; j < controller6.tabLabels.size(); j++) {
                // Labels and dividers are paired by index and the loop stops at the shorter list,
                // so 4 labels with 3 dividers add only 3 pairs.
                if (j >= controller6.tabDividers.size()) {
                    break;
                }
                final TextView view4 = (TextView)controller6.tabLabels.get(j);
                final View view5 = (View)controller6.tabDividers.get(j);
                final TableScreenViews viewHolder7 = controller6.views;
                // ViewGroup.addView throws if a child already has a parent, so these labels and
                // dividers must not already be attached.
                if (viewHolder7.b != null) {
                    ((ViewGroup)viewHolder7.b).addView((View)view4);
                    ((ViewGroup)controller6.views.b).addView(view5);
                }
            }
            final TableScreenViews viewHolder8 = controller6.views;
            if (viewHolder8.a != null) {
                final RelativeLayout.LayoutParams layoutParams3 = (RelativeLayout.LayoutParams)((HorizontalScrollView)viewHolder8.a).getLayoutParams();
                int addRule;
                // -1 lets the tab strip match its parent's width.
                int tabWidth = -1;
                // Screen mode 3 keeps the match-parent width and anchors the strip left of the
                // workspace title centre.
                if (controller6.appConfig.screenMode == 3) {
                    addRule = ViewIds.view_WSTitleCenter;
                }
                else {
                    // Otherwise the width is one scaled 93 unit per tab, so 4 tabs give 4 times
                    // scaleSize(93).
                    final int tabSize = UiUtil.scaleSize(93);
                    tabWidth = controller6.tabLabels.size() * tabSize;
                    addRule = 0;
                }
                // An anchor of 0 leaves the strip with no LEFT_OF anchor.
                layoutParams3.addRule(RelativeLayout.LEFT_OF, addRule);
                layoutParams3.width = tabWidth;
            }
            break;

            case 19:
            final ButtonBarScreen controller7 = (ButtonBarScreen) target;
            final SeparatorHolder viewHolder9 = controller7.buttonBar;
            // Turns the bar into a two-button agree and disagree layout, with icon and separator
            // hidden; nothing happens if the bar holder is null.
            if (viewHolder9 != null) {
                ((CustButton)viewHolder9.negativeButton).setVisibility(View.VISIBLE);
                ((CustButton)controller7.buttonBar.negativeButton).setText(StringIds.BTN_DISAGREE);
                ((CustButton)controller7.buttonBar.positiveButton).setText(StringIds.BTN_AGREE);
                ((ImageView)controller7.buttonBar.icon).setVisibility(View.GONE);
                controller7.buttonBar.separator.setVisibility(View.GONE);
            }
            break;

            case 20:
            final AlbeTiaHkFragment controller8 = (AlbeTiaHkFragment) target;
            final AlbeTiaViews viewHolder10 = controller8.views;
            // Hides the login form and its footer and shows the success panel and footer, each
            // only if present.
            if (viewHolder10.loginForm != null) viewHolder10.loginForm.setVisibility(View.GONE);
            final AlbeTiaViews viewHolder11 = controller8.views;
            if (viewHolder11.loginSuccess != null) viewHolder11.loginSuccess.setVisibility(View.VISIBLE);
            final AlbeTiaViews viewHolder12 = controller8.views;
            if (viewHolder12.loginFooter != null) viewHolder12.loginFooter.setVisibility(View.GONE);
            final AlbeTiaViews viewHolder13 = controller8.views;
            if (viewHolder13.successFooter != null) viewHolder13.successFooter.setVisibility(View.VISIBLE);
            final FragmentManager fragmentManager = controller8.getChildFragmentManager();
            final BackStackRecord c = FragmentTransactions.begin(fragmentManager, fragmentManager);
            // Custom animations apply to operations added after them, so they are set before the
            // replace.
            c.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
            // Adding to the back stack lets Back restore the previous left-frame fragment.
            c.addToBackStack(null);
            c.replace(ViewIds.frame_Left, controller8.leftFragment);
            // Allowing state loss lets the commit go ahead even after the fragment state has been
            // saved, but then the change may not survive a restore.
            c.commitAllowingStateLoss();
            break;

            case 21:
            final QuoteMeterFragment controller9 = (QuoteMeterFragment) target;
            final QuoteMeterViews viewObjectHolder = controller9.views;
            if (viewObjectHolder != null) {
                int n = ColorIds.FGCOLOR_TEXT_CAP;
                // The colour id is applied only when it is not negative, to the remark title and
                // the remark text when each exists.
                if (viewObjectHolder.remarkTitleView != null && n > -1) viewObjectHolder.remarkTitleView.setTextColor(UiUtil.resolveColor(n));
                if (viewObjectHolder.remarkView != null && n > -1) viewObjectHolder.remarkView.setTextColor(UiUtil.resolveColor(n));
            }
            break;

            case 22:
            final OtpFragment controller10 = (OtpFragment) target;
            final CustEditText editHOTPToken = controller10.views.passwordInput;
            // While loading, input, refresh and login are disabled and the progress bar shows;
            // when loading ends all three are re-enabled and it hides.
            if (editHOTPToken != null) editHOTPToken.setEnabled(!controller10.loading);
            final CustButton buttonInitHOTP = controller10.views.refreshButton;
            if (buttonInitHOTP != null) buttonInitHOTP.setEnabled(!controller10.loading);
            final CustButton buttonLogin = controller10.views.loginButton;
            if (buttonLogin != null) buttonLogin.setEnabled(!controller10.loading);
            final ProgressBar progressBar = controller10.views.loadingIcon;
            if (progressBar != null) progressBar.setVisibility(controller10.loading ? View.VISIBLE : View.GONE);
            break;

            case 23:
            final AmendOrderFragment controller11 = (AmendOrderFragment) target;
            final TableBaseView viewTable = controller11.views.orderTable;
            if (viewTable != null) {
                final BaseListAdapter listAdapter = viewTable.getAdapter();
                final ScreenViews viewHolder14 = controller11.views;
                final ViewGroup.LayoutParams layoutParams4 = viewHolder14.orderTable.getLayoutParams();
                if (layoutParams4 != null) {
                    // Fixes the table's layout height to its current pixel height, which is 0
                    // before the first layout.
                    layoutParams4.height = viewHolder14.orderTable.getHeight();
                }
                if (listAdapter != null) {
                    final int width = viewHolder14.orderTable.getWidth();
                    final int measuredHeight = viewHolder14.orderTable.getHeight();
                    // Visible row count depends on the layout mode.
                    int totalRow = 12;
                    // compactLayout wins with 10 rows; otherwise a hidden summary gives 15 and a
                    // shown one 12, so compactLayout false with showSummary false gives 15.
                    if (controller11.compactLayout) totalRow = 10;
                    else if (!controller11.showSummary) totalRow = 15;
                    // The adapter gets the measured size before the row count is set and the table
                    // relaid out.
                    listAdapter.setViewSize(width, measuredHeight);
                    viewHolder14.orderTable.setTotalRow(totalRow);
                    viewHolder14.orderTable.refreshLayout();
                }
            }
            break;

            case 24:
            final CashTransferFragment controller12 = (CashTransferFragment) target;
            // The dialog is dismissed only if it exists and is currently showing.
            if (controller12.dialog != null && controller12.dialog.isShowing()) controller12.dialog.dismiss();
            break;

            case 25:
            final OrderScreen controller13 = (OrderScreen) target;
            // The order table accepts interaction only while not loading.
            if (controller13.orderTable != null) controller13.orderTable.setInteractionEnabled(!controller13.loading);
            break;

            case 26:
            final RightSubTicketFragment2 controller14 = (RightSubTicketFragment2) target;
            if (controller14.childFragment != null) {
                final FragmentManager p2 = controller14.getChildFragmentManager();
                final BackStackRecord c2 = FragmentTransactions.begin(p2, p2);
                // Everything in this branch runs only when a child fragment exists.
                c2.replace(ViewIds.frame_container, controller14.childFragment);
                c2.addToBackStack(null);
                // A plain commit, unlike the state-loss variant in branch 20, throws if the
                // fragment state has already been saved.
                c2.commit();
                // Posts a DispatchTask with code 8 to the main looper to run 500 ms later.
                new Handler(Looper.getMainLooper()).postDelayed(new DispatchTask(controller14, 8), 500L);
                final RowHolder viewHolder15 = controller14.viewHolder;
                // Hides the centre title and shows the right, left and icon pieces, each only if
                // present.
                if (viewHolder15.titleCenter != null) viewHolder15.titleCenter.setVisibility(View.GONE);
                final RowHolder viewHolder16 = controller14.viewHolder;
                if (viewHolder16.titleRight != null) viewHolder16.titleRight.setVisibility(View.VISIBLE);
                final RowHolder viewHolder17 = controller14.viewHolder;
                if (viewHolder17.titleLeft != null) viewHolder17.titleLeft.setVisibility(View.VISIBLE);
                final RowHolder viewHolder18 = controller14.viewHolder;
                if (viewHolder18.titleIcon != null) viewHolder18.titleIcon.setVisibility(View.VISIBLE);
                if (controller14.childFragment != null) {
                    final View g = controller14.childFragment.getView();
                    if (g != null) {
                        final ViewTreeObserver viewTreeObserver = g.getViewTreeObserver();
                        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                            // The layout listener is created once and reused on later runs.
                            if (controller14.layoutListener == null) {
                                controller14.layoutListener = new DialogSizeListener(controller14, g);
                            }
                            // Registration happens only when the child's view exists and its tree
                            // observer is still alive.
                            viewTreeObserver.addOnGlobalLayoutListener(controller14.layoutListener);
                        }
                    }
                }
            }
            break;

            case 27:
            final RightSubFragment controller15 = (RightSubFragment) target;
            // Delegates to the static showContent with the fragment's content view.
            RightSubFragment.showContent(controller15, controller15.views.content);
            break;

            case 28:
            final TicketConfirmFragment controller16 = (TicketConfirmFragment) target;
            final int mode = TicketConfirmFragment.rowMode;
            // Refreshes the table, then the buttons.
            controller16.updateTable();
            controller16.updateButtons();
            break;

            default:

            // The default branch gives OrderTicketFragment the same table sizing as branch 23.
            final OrderTicketFragment controller17 = (OrderTicketFragment) target;
            final TableBaseView viewTable2 = controller17.views.orderTable;
            if (viewTable2 != null) {
                final BaseListAdapter listAdapter2 = viewTable2.getAdapter();
                final OrderTicketViews viewHolder19 = controller17.views;
                final ViewGroup.LayoutParams layoutParams5 = viewHolder19.orderTable.getLayoutParams();
                if (layoutParams5 != null) {
                    layoutParams5.height = viewHolder19.orderTable.getHeight();
                }
                if (listAdapter2 != null) {
                    final int width2 = viewHolder19.orderTable.getWidth();
                    final int measuredHeight2 = viewHolder19.orderTable.getHeight();
                    // Same row rule as branch 23: 10 when compact, else 15 without a summary, else
                    // 12.
                    int totalRow2 = 12;
                    if (controller17.compactLayout) totalRow2 = 10;
                    else if (!controller17.showSummary) totalRow2 = 15;
                    listAdapter2.setViewSize(width2, measuredHeight2);
                    viewHolder19.orderTable.setTotalRow(totalRow2);
                    viewHolder19.orderTable.refreshLayout();
                }
            }
            break;
        }
    }
}
