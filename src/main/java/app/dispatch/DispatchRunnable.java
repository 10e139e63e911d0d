/*
 * Runs one of many small jobs chosen by an integer kind code, casting the stored target to the
 * type that kind expects. Kind 0 drains a JsonResponseWorker's response queue: it parses each
 * string as a JSON array, turns each object entry into a QuoteBatch and matches it to a pending
 * request. It then updates the worker's state and passes every result code other than 1 to the
 * worker's listener. Kind 0 has no exit from its loop, so the thread running it stays there. The
 * other kinds set ready flags, reload tables or adapters, rebuild layout params or enable buttons
 * on their targets, and kind 24 rebuilds an order queue view through refreshQueueViews.
 */
package app.dispatch;

import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.emoji2.text.l_2;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.browser.BaseFragment;
import app.data.NetworkChecker;
import app.equity.EquityHkFragment;
import app.equity3.EquityFragment;
import app.melvetec.MelveTecDetailFragment;
import app.melvetec.MelveTecFragment;
import app.home.WatchlistEditView;
import app.list.sections.SectionListAdapter;
import app.login.LoginFragment;
import app.login.WorkspaceFragment;
import app.login2.OtpFragment;
import app.options.FuturesInfoFragment;
import app.options.InfoViews;
import app.portfolio.OrderRowHolder;
import app.portfolio3.PositionRowHolder2;
import app.quote2.QuoteRowHolder;
import app.quote2.WatchlistFragment;
import app.quote3.HeaderScreen;
import app.quote3.QuoteFieldHolder;
import app.profile.ThemeSettingsFragment;
import app.res.AnimRes;
import app.res.ColorIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ticket.panel.DerivativesTicketFragment;
import app.ticket.panel.TicketPanelViews;
import app.text.PeriodicTask;
import app.ui.base.UiRunnable;
import app.ui2.SelectLayout;
import app.ui5.ChartSettingHolder;
import app.ui5.ViewClickListener;
import app.settings3.SystemInfoFragment;
import logging.LogLevel;
import request.PendingRequest;
import app.request.QuoteBatch;
import app.request.RequestType;
import order.queue.OrderQueueCell;
import options.OptionsFragment;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;
import com.taltelin.mobilecore.mxworkspace.portfolio.PortfolioMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCStatusView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;
import com.taltelin.mobilecore.tcuicore.RootTCViewCtrl;
import com.taltelin.mobilecore.uicomponent.wsview.OrderQueue.UCOrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;

import java.util.HashMap;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Kind and target are fixed at construction, so each instance does the same job every time run()
 * is called. A target whose type does not match its kind fails with a ClassCastException inside
 * run().
 */
public final class DispatchRunnable implements Runnable {

    /**
     * Picks the branch in run(): the values 0 to 28 each have their own branch, and any other
     * value, negative ones included, falls to the SystemInfoFragment branch.
     */
    public final int kind;
    /**
     * Cast to a different type per kind: for example, kind 0 needs a JsonResponseWorker and kind
     * 24 needs a UCOrderQueueView.
     */
    public final Object target;

    /**
     * @description Constructor
     * @param kind Target Kind Code
     * @param target Target to be worked
     * */
    public DispatchRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {

        switch (this.kind) {

            case 0: {

                // This loop reads and writes the worker's responseQueue, pendingRequests, state,
                // lastResponseTime and listener, so it shares them with whatever code fills the
                // queue and the request map.
                final JsonResponseWorker _worker = (JsonResponseWorker) this.target;

                // Loop On-Going
                for (; ; ) {

                    String _json_str_one;

                    try {
                        // take() blocks until a response string arrives. An interrupt is logged
                        // and turns into a null string, which then goes through the f_2.isNullOrEmpty check
                        // like any other entry.
                        _json_str_one = (String) _worker.responseQueue.take();
                    }
                    catch (InterruptedException _ex) {
                        _ex.printStackTrace();
                        _json_str_one = null;
                    }

                    // Rejected strings, including the null produced by an interrupt, are skipped
                    // before any parsing or state change.
                    if (f_2.isNullOrEmpty(_json_str_one)) {
                        continue;
                    }

                    try {

                        // Each queued string must be a whole JSON array. A string that does not
                        // parse throws here, is logged by the catch below, and is dropped
                        // entirely.
                        final JSONArray _array_results = new JSONArray(_json_str_one);

                        if (_array_results.length() > 0) {

                            for (int _idx = 0; _idx < _array_results.length(); _idx++) {

                                final Object _json_one = _array_results.get(_idx);

                                // Array entries that are not JSON objects, such as numbers,
                                // strings or nested arrays, are skipped without logging.
                                if (_json_one instanceof JSONObject) {

                                    // A batch for which l_2.parseReply returns null is dropped before
                                    // pending requests, state or the listener are touched.
                                    final QuoteBatch _batch = l_2.parseReply((JSONObject)_json_one);

                                    if (_batch == null) {
                                        continue;
                                    }

                                    final HashMap _pending = _worker.pendingRequests;
                                    // The request is looked up before it is removed so its
                                    // userData can travel with the batch to the listener. This
                                    // first lookup also runs under the map's lock.
                                    final PendingRequest _request;
                                    synchronized (_pending) {
                                        _request = _pending.containsKey(_batch.requestId)
                                                ? (PendingRequest) _pending.get(_batch.requestId) : null;
                                    }

                                    if (_request != null) {

                                        f_2.logDebug(_worker.tag, "RespReq: {0} >>> {1}",
                                                _request.type.toString(), _batch.isSuccess() ? "OK" : "FAIL");

                                        _batch.userData = _request.userData;

                                        final int _request_id = _batch.requestId;

                                        // A batch whose requestId is Integer.MIN_VALUE leaves its
                                        // entry in pendingRequests, so a later batch with the same
                                        // id finds the same request again.
                                        if (_request_id != Integer.MIN_VALUE) {
                                            // The key check and the removal run together under the
                                            // map's lock. A missing key here just means nothing is
                                            // removed.
                                            synchronized (_worker.pendingRequests) {
                                                if (_worker.pendingRequests.containsKey(_request_id)) {
                                                    _worker.pendingRequests.remove(Integer.valueOf(_request_id));
                                                }
                                            }
                                        }
                                    }

                                    // lastResponseTime changes only while the raw state is 4 or 5.
                                    // The timer task of kind 0 measures its 30-second timeout from
                                    // this value.
                                    if (_worker.state == 4 || _worker.state == 5) {
                                        _worker.lastResponseTime = g_2.now();
                                    }

                                    // The value 5 survives only when ordinal 40 arrives with a
                                    // nonzero errorCode, because every other branch assigns its
                                    // own code. In that case the listener receives 5.
                                    int _result_code = 5;

                                    // Result codes other than 1 are passed on to the listener
                                    switch (_batch.status.ordinal()) {

                                        case 1: {
                                            // Unmatched batches have a null _request, so for them
                                            // only the state decides. Example: ordinal 1 answering
                                            // a Login request gives 4; ordinal 1 for any other
                                            // request gives 4 in state 2 and 10 in any other
                                            // state.
                                            _result_code = (_request != null && _request.type == RequestType.Login) || _worker.state == 2 ? 4 : 10;
                                        }
                                        break;

                                        case 2: {
                                            // The batch is handed to processRequestResponse, and
                                            // the code 1 keeps it from reaching the listener.
                                            _worker.processRequestResponse(_batch);
                                            _result_code = 1;
                                        }
                                        break;

                                        case 3: {
                                            // Code 1 is set without passing the batch to either
                                            // worker method, so this status is consumed silently.
                                            _result_code = 1;
                                        }
                                        break;

                                        case 4: {
                                            // The payload is only logged, or "Extract Fail" when
                                            // it is null, and then reported as code 12 without
                                            // further processing.
                                            f_2.logDebug(_worker.tag, "Response: %s", _batch.payload == null ? "Extract Fail" : _batch.payload);
                                            _result_code = 12;
                                        }
                                        break;

                                        case 39: {
                                            // The worker moves to state 3 whatever the batch
                                            // carries, and the listener is told with code 2.
                                            _worker.state = 3;
                                            _result_code = 2;
                                        }
                                        break;

                                        case 40: {
                                            // Only a zero errorCode sets state 2 and suppresses
                                            // the callback. A nonzero errorCode leaves the state
                                            // as it was.
                                            if (_batch.errorCode == 0) {
                                                _worker.state = 2;
                                                _result_code = 1;
                                            }
                                        }
                                        break;

                                        default: {
                                            // Every ordinal not listed above, 0 included, goes to
                                            // processResponse and produces no callback.
                                            _worker.processResponse(_batch);
                                            _result_code = 1;
                                        }
                                        break;
                                    }

                                    // With no listener the result is dropped, but the state and
                                    // request-map changes above still stand.
                                    if (_result_code != 1 && _worker.listener != null) {
                                        _worker.listener.onResult(_worker, _result_code, _batch);
                                    }
                                }
                            }
                        }
                    }
                    catch (Exception _ex) {
                        // The catch sits outside the entry loop, so an exception in one entry
                        // skips the rest of that array. Entries handled before it keep their
                        // effects.
                        f_2.logWithLevel(LogLevel.Error, 2, _worker.tag, "Extract JSON Exception: ");
                    }
                }
            }
            // case 0:

            case 1: {
                final UCQuoteTopMiniView _this = (UCQuoteTopMiniView) this.target;
                // Only the flag is set here. Nothing in this branch redraws the view.
                _this.enabled = true;
            }
            break;

            case 2: {
                final ChartSettingHolder _holder = ((MxChartSettingView) this.target).settingHolder;

                // Either list may be absent. Each list that is present is reloaded on its own.
                if (_holder.primaryList != null) {
                    _holder.primaryList.reloadData();
                }

                if (_holder.secondaryList != null) {
                    _holder.secondaryList.reloadData();
                }
            }
            break;

            case 3: {
                final PortfolioMiniView _this = (PortfolioMiniView) this.target;
                final CustPageIndicator _indicator = (CustPageIndicator) _this.pagerState.indicator;

                // With no indicator, the selection change is not shown anywhere.
                if (_indicator != null) {
                    _indicator.setItemSelected(_this.selectedIndex);
                }
            }
            break;

            case 4: {
                final HeaderScreen _this = (HeaderScreen) this.target;
                // arrowUp picks the up or down image pair. Both the normal and the pressed
                // resource ids are resolved before being applied to arrowButton.
                final int _normal = UiUtil.getImageRes(_this.arrowUp ? ColorIds.IMG_ARROW_UP_N : ColorIds.IMG_ARROW_DOWN_N);
                final int _pressed = UiUtil.getImageRes(_this.arrowUp ? ColorIds.IMG_ARROW_UP_H : ColorIds.IMG_ARROW_DOWN_H);
                android.support.v4.media.session.h_2.setImageStatesOrScroll(_this.views.arrowButton, _normal, _pressed, 0);
            }
            break;

            case 5: {
                ((QuoteFieldHolder) this.target).layoutBuilt = true;
            }
            break;

            case 6: {
                final FuturesInfoFragment _this = (FuturesInfoFragment) this.target;
                final UICollectionView _collection = (UICollectionView) _this.views.boxView;

                // A missing box view is ignored, and no reload happens.
                if (_collection != null) {
                    _collection.reloadData();
                }
            }
            break;

            case 7: {
                final UITableView _table = (UITableView) ((WatchlistEditView) this.target).views.tableView;

                if (_table != null) {
                    _table.reloadTable();
                }
            }
            break;

            case 8: {
                final CompositeCtrl _this = (CompositeCtrl) this.target;
                final SwipeRefreshLayout _swipe = (SwipeRefreshLayout) _this.contentHolder.refreshLayout;

                if (_swipe != null) {
                    // This stops the pull-to-refresh indicator. A target without a refresh layout
                    // is left as it is.
                    _swipe.setRefreshing(false);
                }
            }
            break;

            case 9: {
                ((TCUCNumPadView) this.target).refreshState();
            }
            break;

            case 10: {
                final UCChartMiniView _this = (UCChartMiniView) this.target;
                _this.setVisibility(View.VISIBLE);
                _this.bindItem(_this.dataContext);

                // The null check keeps repeated runs from stacking timers. The first run schedules
                // a PeriodicTask of kind 2 at once and then every 1000 ms. Later runs only re-show
                // and rebind the view.
                if (_this.timer == null) {
                    _this.timer = new Timer();
                    _this.timer.scheduleAtFixedRate(new PeriodicTask(2, _this), 0L, 1000L);
                }
            }
            break;

            case 11: {
                final RootTCViewCtrl _this = (RootTCViewCtrl) this.target;
                final boolean _inet = NetworkChecker.isOnline();
                // _ok sets the status view height below: true gives dpToPx(50) and false gives
                // dpToPx(20). When offline, _ok stays false, so the shorter height is always used.
                boolean _ok = false;

                if (_inet) {
                    // Only the top fragment of fragmentStack decides. WorkspaceFragment is tested
                    // first, so a fragment that is both types is judged by statusBarEnabled.
                    final Fragment _this_fragment = (Fragment) android.support.v4.media.h_2.last(_this.fragmentStack);

                    if (_this_fragment != null) {
                        if (_this_fragment instanceof WorkspaceFragment) {
                            _ok = ((WorkspaceFragment) _this_fragment).statusBarEnabled;
                        }
                        else if (_this_fragment instanceof BaseFragment) {
                            // For any other BaseFragment, its paused flag decides _ok. A fragment
                            // of neither type leaves _ok false.
                            _ok = ((BaseFragment) _this_fragment).paused;
                        }
                    }
                }

                // The status bar is taller while it is shown
                final int _bottom_offset = UiUtil.dpToPx(20 + (_ok ? 30 : 0));
                final InfoViews _views = _this.bottomViews;
                final UCMenuView _menu_ctrl = (UCMenuView) _views.titleLabel;

                if (_menu_ctrl != null) {
                    // A GONE menu gets zero height. Either way the menu is pinned to the parent
                    // bottom (ALIGN_PARENT_BOTTOM), at MATCH_PARENT width.
                    final int _menu_height = _menu_ctrl.getVisibility() != View.GONE ? UiUtil.dpToPx(100) : 0;
                    final RelativeLayout.LayoutParams _menu_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, _menu_height);
                    _menu_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    ((UCMenuView) _views.titleLabel).setLayoutParams(_menu_lp);
                }

                // The menu params are replaced first, so the visibility check below reads the menu
                // after that change.
                final UCStatusView _status_ctrl = (UCStatusView) _views.iconImage;

                if (_status_ctrl != null) {
                    final RelativeLayout.LayoutParams _status_bottom_lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, _bottom_offset);
                    // The ABOVE rule needs the menu's view id, so the menu is read again here.
                    final UCMenuView _menu_now = (UCMenuView) _views.titleLabel;

                    // The status view sits above the menu (ABOVE) only while the menu is
                    // VISIBLE. An INVISIBLE or GONE menu leaves the status view on the parent
                    // bottom.
                    if (_menu_now != null && _menu_now.getVisibility() == View.VISIBLE) {
                        _status_bottom_lp.addRule(RelativeLayout.ABOVE, ((UCMenuView) _views.titleLabel).getId());
                    }
                    else {
                        _status_bottom_lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                    }

                    ((UCStatusView) _views.iconImage).setLayoutParams(_status_bottom_lp);

                    final UCStatusView _status = (UCStatusView) _views.iconImage;
                    // statusShown is set at once, while the visible change is posted through
                    // UiUtil.runOnUiThread as a UiRunnable of kind 4 carrying _ok.
                    _status.statusShown = _ok;
                    UiUtil.runOnUiThread(new UiRunnable(_status, _ok, 4));
                }
            }
            break;

            case 12: {
                final EquityFragment _this = (EquityFragment) this.target;
                // -1 goes as the first argument and the current selectedIndex as the second, so
                // the selection is applied again to the same index.
                _this.updateSelection(-1, _this.selectedIndex);
            }
            break;

            case 13: {
                final CompositeCtrl _this = ((EquityHkFragment) this.target).views.compositeCtrl;

                if (_this != null) {
                    // scrollToTop is called with true. A missing control is ignored.
                    _this.scrollToTop(true);
                }
            }
            break;

            case 14: {
                final UITableView _table = (UITableView) ((MelveTecFragment) this.target).viewHolder2.nameLabel;

                if (_table != null) {
                    // The table held in viewHolder2.nameLabel leaves its loading state. A null
                    // table is skipped.
                    _table.setLoading(false);
                }
            }
            break;

            case 15: {
                final MelveTecDetailFragment _this = (MelveTecDetailFragment) this.target;
                // Only the flag changes in this branch, as in kinds 5, 16, 20 and 22.
                _this.pageInit = true;
            }
            break;

            case 16: {
                final QuoteRowHolder _this = (QuoteRowHolder) this.target;
                _this.layoutReady = true;
            }
            break;

            case 17: {
                final WatchlistFragment _this = (WatchlistFragment) this.target;
                final UITableView _table = _this.views.table;

                if (_table != null) {
                    // The factor is set before the reload, so rebuilt rows use it. Worked value:
                    // rowStyle 0 gives 10 and rowStyle 2 gives 30.
                    _table.rowHeightFactor = (_this.rowStyle + 1) * 10;
                    // the rows are made anew in the style picked (C's lite rows), the old ones let go
                    _table.reloadAll();
                    // The table's own sectionAdapter is set again after reloadAll, and then
                    // invalidate requests a redraw.
                    _table.setAdapter(_table.sectionAdapter);
                    _table.invalidate();
                }
            }
            break;

            case 18: {
                final OtpFragment _this = (OtpFragment) this.target;
                // Clears the busy state held in the host's appGlobals. No view of this fragment is
                // touched.
                _this.host.appGlobals.setBusy(false);
            }
            break;

            case 19: {
                final UITableView _table = (UITableView) ((ThemeSettingsFragment) this.target).views.otherView;

                if (_table != null) {
                    _table.reloadTable();
                }
            }
            break;

            case 20: {
                final OrderRowHolder _this = (OrderRowHolder) this.target;
                _this.layoutReady = true;
            }
            break;

            case 21: {
                final DerivativesTicketFragment _boss = (DerivativesTicketFragment) this.target;
                final TicketPanelViews _this_v = _boss.views;

                if (_this_v.actionButtonA != null) {
                    // Button A is disabled in viewMode 0 and button B in viewMode 1, so the button
                    // for the current mode cannot be pressed. Any other viewMode leaves both
                    // enabled.
                    _this_v.actionButtonA.setEnabled(_boss.viewMode == 0 ? false : true);
                }

                if (_this_v.actionButtonB != null) {
                    _this_v.actionButtonB.setEnabled(_boss.viewMode == 1 ? false : true);
                }

                if (_this_v.nextButton != null) {
                    // With pageIndex 0 only next is enabled, with 1 only prev is enabled, and any
                    // other value enables both. The indicator then shows pageIndex.
                    _this_v.nextButton.setEnabled(_boss.pageIndex == 1 ? false : true);
                }

                if (_this_v.prevButton != null) {
                    _this_v.prevButton.setEnabled(_boss.pageIndex == 0 ? false : true);
                }

                if (_this_v.pageIndicator != null) {
                    _this_v.pageIndicator.setItemSelected(_boss.pageIndex);
                }
            }
            break;

            case 22: {
                final PositionRowHolder2 _this = (PositionRowHolder2) this.target;
                _this.layoutReady = true;
            }
            break;

            case 23: {
                final UITableView _table = ((OptionsFragment) this.target).views.udrlyTable;

                if (_table != null) {
                    _table.reloadTable();
                }
            }
            break;

            case 24: {
                // Rebuilds the rows of the UCOrderQueueView target.
                refreshQueueViews();
            }
            break;

            case 25: {
                ((UCChartTLogView) this.target).invalidate();
            }
            break;

            case 26: {
                final LoginFragment _this = (LoginFragment) this.target;
                // The workspace shell (no phone host) holds it in its own overlay frame.
                final FragmentActivity _man = _this.appContext.currentHost != null ? _this.appContext.currentHost : _this.appContext.rootActivity;

                if (_man != null) {
                    final FragmentManager _fm = _man.getSupportFragmentManager();
                    // The overlay frame gets a new empty Fragment with slide animations. The content
                    // is hidden and activeFragment is cleared only after this transaction is
                    // built.
                    final androidx.fragment.app.BackStackRecord _transaction = new androidx.fragment.app.BackStackRecord(_fm);
                    _transaction.setCustomAnimations(AnimRes.slide_in_left, AnimRes.slide_out_right);
                    _transaction.replace(ViewIds.frame_Overlay, new Fragment());
                    _transaction.addToBackStack(null);
                    // commit() schedules the transaction rather than running it at once, so
                    // showBusy and the popupFragment reset happen before the fragment swap takes
                    // effect.
                    _transaction.commit();
                    _this.showBusy(null, false);
                    _this.popupFragment = null;
                }
            }
            break;

            case 27: {
                final SelectLayout _this = (SelectLayout) this.target;

                // Each adapter is refreshed only if present. The two are independent, so one can
                // be null while the other is still notified.
                if (_this.leftAdapter != null) {
                    _this.leftAdapter.notifyDataSetChanged();
                }

                if (_this.rightAdapter != null) {
                    _this.rightAdapter.notifyDataSetChanged();
                }
            }
            break;

            case 28: {
                ((SectionListAdapter) this.target).notifyDataSetChanged();
            }
            break;

            default: {
                // Reached by every kind not listed above, which must then carry a
                // SystemInfoFragment.
                final SystemInfoFragment _this = (SystemInfoFragment) this.target;

                if (_this.reportButton != null) {
                    // The button and the separator are each shown only if they exist.
                    _this.reportButton.setVisibility(View.VISIBLE);
                }

                if (_this.reportSeparator != null) {
                    _this.reportSeparator.setVisibility(View.VISIBLE);
                }
            }
            break;
        }
    }

    /**
     * Rebuilds the children of the UCOrderQueueView target. It removes all views, then adds
     * rowCount cells in index order, reusing cells from items and creating and storing new ones
     * when items is shorter. Cells beyond rowCount stay in items but are not added. The items lock
     * is held for the whole rebuild, so the list is read and appended as one step.
     */
    private final void refreshQueueViews() {
        final UCOrderQueueView _this = (UCOrderQueueView) this.target;

        // Every child is removed first, so each cell is added again in index order below and no
        // stale view stays in the layout.
        _this.removeAllViews();

        synchronized (_this.items) {

            View _last_cell = null;

            for (int _idx = 0; _idx < _this.rowCount; _idx++) {

                final OrderQueueCell _cell;

                if (_idx < _this.items.size()) {
                    _cell = (OrderQueueCell) _this.items.get(_idx);
                }
                else {
                    // Each new cell gets a generated id so that the next cell's BELOW rule can
                    // point to it. A cell with id 0 could not be used as an anchor.
                    _cell = new OrderQueueCell(_this.getContext());
                    _cell.setId(View.generateViewId());
                    _cell.setClickable(true);

                    // Clicks on each new cell go to a ViewClickListener of kind 23 bound to the
                    // queue view. The tag set below holds the cell's row index.
                    _cell.setOnClickListener(new ViewClickListener(23, _this));

                    _this.items.add(_cell);
                }

                _cell.setTag(_idx);

                _cell.inflateCell(_this.selected, _this.autoScroll);

                _this.addView(_cell);

                // The view's loading and needsUpdate flags are copied into every cell as isBid and
                // flipRow, so all rows of one rebuild share the same values.
                final boolean _buy_sell = _this.loading;
                final boolean _invert = _this.needsUpdate;

                _cell.queueIndex = _idx;
                _cell.isBid = _buy_sell;
                _cell.flipRow = _invert;
                // The three refresh calls come after queueIndex, isBid and flipRow are assigned,
                // so they work with the values from this rebuild.
                _cell.updateIndex();
                _cell.applyRowColors();
                _cell.refreshCells();

                // Stack each cell below the previous one
                {
                    // An id of 0 means there is no previous cell. The first row then drops any
                    // BELOW rule left from an earlier rebuild and sits at the top.
                    int _cell_previous_id = 0;

                    if (_last_cell != null) {
                        _cell_previous_id = _last_cell.getId();
                    }

                    final RelativeLayout.LayoutParams _relative_lp = (RelativeLayout.LayoutParams) _cell.getLayoutParams();

                    // When the cell has no RelativeLayout params, no stacking rule is applied to
                    // it.
                    if(_relative_lp != null){
                        if(_cell_previous_id != 0){
                            _relative_lp.addRule(RelativeLayout.BELOW, _cell_previous_id);
                        }
                        else {
                            _relative_lp.removeRule(RelativeLayout.BELOW);
                        }

                        _cell.setLayoutParams(_relative_lp);
                    }
                }

                // The data context is cleared after layout, so every cell of this rebuild ends
                // with no bound data.
                _cell.setDataContext(null);

                _last_cell = _cell;
            }
        }
    }
}
