/*
 * Routes a View click to one of many screen and widget actions in the same way as
 * RoutedClickListener: the id from the constructor picks a switch branch, and that branch casts
 * target to its own type. Ids 0 to 17 have their own branches; every other id expects a
 * ClickHandler. Several branches flip a boolean on the target and then push the new value to
 * views, and case 1 also writes a chart settings file before reapplying indicators.
 */
package app.ui.click;

import android.support.v4.media.f_2;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.taltelin.mobilecore.mxuicomponent.UCMilaVanView;
import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;
import com.taltelin.mobilecore.mxworkspace.watchlist.UCWatchlistSelectView;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;

import app.animation.ConfigDocument;
import app.chart.ChartFragment;
import app.chart.ChartViewHolder;
import app.chartconfig.ChartConfigDocument;
import app.chart.settings.ChartSettings;
import app.data2.QuoteField;
import app.equity3.EquityFragment;
import app.melvetec.MelveTecDetailFragment;
import app.home.HomeFragment;
import app.util.ByteUtils;
import app.login.WorkspaceFragment;
import app.login2.ChangePasswordFragment;
import app.login2.ForgotPasswordFragment;
import app.order.OrderRecord;
import app.order.ui2.PortfolioFragment;
import app.quote.rows.IndexFragment;
import app.quote.rows.IndexType;
import app.quote3.HeaderScreen;
import app.quote3.QuoteFragment;
import app.quote3.QuoteViews;
import app.quote3.ToolbarViews;
import app.symbolsearch.SymbolRowView;
import app.symbolsearch.SymbolSearchFragment;
import app.text.UiUtil;
import app.ui4.RunnableDispatcher;
import app.view.ClickHandler;
import options.OptionsFragment;
import tradehistory.TradeHistoryFragment;
import tradehistory.TradeHistoryViews;

import java.util.ArrayList;

// Dispatches a click to the handler selected by the action id.
public final class ViewClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; ids outside 0 to 17, negative included, reach the default branch.
     */
    public final int action;
    /**
     * Cast in onClick() to the type the branch for action needs, so the two must be paired
     * correctly.
     */
    public final Object target;

    public ViewClickListener(final int actionId, final Object target) {
        super();
        action = actionId;
        this.target = target;
    }

    @Override
    public void onClick(final View v) {
        // Assigned only in case 12, inside that branch's if condition; no other branch reads it.
        final boolean isChecked;

        switch (action) {
            case 17: {
                final OptionsFragment selectionMgr = (OptionsFragment)target;
                selectionMgr.navigateBack();
                break;
            }

            // viewPanel is made visible and selectMenuDialog shown only when both exist; if either
            // is null the click changes nothing.
            case 16: {
                final TradeHistoryFragment selectionMgr = (TradeHistoryFragment)target;

                final TradeHistoryViews view = selectionMgr.views;
                if (view.viewPanel != null) {
                    if (view.selectMenuDialog != null) {
                        view.viewPanel.setVisibility(View.VISIBLE);
                        view.selectMenuDialog.show();
                    }
                }

                break;
            }

            // Nothing is submitted without an orderListener; submitValue() receives true, 0.0, the
            // current quantity and Short.MIN_VALUE as given.
            case 15: {
                final UCTicketDerivativesSimpleInputView selectionMgr = (UCTicketDerivativesSimpleInputView)target;
                if (selectionMgr.orderListener != null) {
                    selectionMgr.submitValue(true, 0.0, selectionMgr.quantity, Short.MIN_VALUE);
                }
                break;
            }

            // The number pad is hidden before navigateBack(), so it is not left showing when the
            // screen is left.
            case 14: {
                final SymbolSearchFragment selectionMgr = (SymbolSearchFragment)target;
                selectionMgr.setNumPadVisible(false);
                selectionMgr.navigateBack();
                break;
            }

            case 13: {
                final SymbolRowView selectionMgr = (SymbolRowView)target;
                selectionMgr.onFieldClicked(QuoteField.BtnCheck);
                break;
            }

            case 12: {
                final ForgotPasswordFragment selectionMgr = (ForgotPasswordFragment)target;
                selectionMgr.hideKeyboard(v);
                // All three inputs are read into fields after the keyboard is hidden, so the check
                // below, updateFieldHints() and the request use the text present at click time.
                selectionMgr.loginId = selectionMgr.views.loginIdInput.getText().toString();
                selectionMgr.email = selectionMgr.views.emailInput.getText().toString();
                selectionMgr.hkid = selectionMgr.views.ssidInput.getText().toString();
                // isChecked is true only when f_2.isNullOrEmpty is false for all three inputs. Otherwise the
                // hints are updated and no request is made.
                if (!(isChecked = !f_2.isNullOrEmpty(selectionMgr.loginId)
                        && !f_2.isNullOrEmpty(selectionMgr.email)
                        && !f_2.isNullOrEmpty(selectionMgr.hkid))) {
                    selectionMgr.updateFieldHints(true);
                }
                if (isChecked) {
                    // Progress is shown before the request. It is turned off here only when f_2.isNullOrEmpty
                    // is true for the returned id, and it stays on once submitRequest() is called.
                    selectionMgr.showProgress(true);
                    // The reset request is made directly inside onClick(), and the id it returns
                    // decides which of the two following branches runs.
                    final String scOrderId = selectionMgr.controller.accountService.requestPasswordReset(selectionMgr.loginId, selectionMgr.hkid, selectionMgr.email);

                    final boolean hasResult = !f_2.isNullOrEmpty(scOrderId);
                    if (hasResult) {
                        // The record copies status, exchange and orderType from the fragment,
                        // stores the returned id as code and sets quantity to 39 before being
                        // passed with the id to submitRequest().
                        final OrderRecord orderRecord = new OrderRecord();
                        orderRecord.status = selectionMgr.status;
                        orderRecord.exchange = selectionMgr.exchange;
                        orderRecord.orderType = selectionMgr.orderType;
                        orderRecord.code = scOrderId;
                        orderRecord.quantity = 39;
                        selectionMgr.submitRequest(scOrderId, orderRecord);
                    }
                    if (!hasResult) {
                        selectionMgr.showProgress(false);
                    }
                }
                break;
            }

            // Same toggle as RoutedClickListener case 10, for the current password input.
            case 11: {
                final ChangePasswordFragment selectionMgr = (ChangePasswordFragment)target;
                selectionMgr.currPwdHidden = !selectionMgr.currPwdHidden;
                ChangePasswordFragment.setPasswordHidden(selectionMgr.views.currentPasswordInput, selectionMgr.currPwdHidden);
                UiUtil.runOnUiThread(new RunnableDispatcher(19, selectionMgr));
                break;
            }

            // Selects IndexType.HSI_Industry with false as the second argument; no other state is
            // touched here.
            case 10: {
                final IndexFragment selectionMgr = (IndexFragment)target;
                selectionMgr.setIndexType(IndexType.HSI_Industry, false);
                break;
            }

            // currentPage and currentQuote are reset before navigateBack(), so the fragment holds
            // page 0 and no quote by the time navigation is requested.
            case 9: {
                final MelveTecDetailFragment selectionMgr = (MelveTecDetailFragment)target;
                selectionMgr.currentPage = 0;
                selectionMgr.currentQuote = null;
                selectionMgr.navigateBack();
                break;
            }

            case 8: {
                final ChartFragment selectionMgr = (ChartFragment)target;
                selectionMgr.navigateBack();
                break;
            }

            // Passes the opposite of drawerOpen to updateDrawer(); drawerOpen itself is not
            // changed here.
            case 7: {
                final EquityFragment selectionMgr = (EquityFragment)target;
                selectionMgr.updateDrawer(!selectionMgr.drawerOpen, false);
                break;
            }

            // Same as RoutedClickListener case 5.
            case 6: {
                final UCWatchlistSelectView selectionMgr = (UCWatchlistSelectView)target;
                selectionMgr.onModeClicked(v);
                break;
            }

            case 5: {
                final HomeFragment selectionMgr = (HomeFragment)target;
                selectionMgr.openStockSearch();
                break;
            }

            // Gathers the toolbar groups that exist plus the current page's views. A
            // WorkspaceFragment supplies buildItemList(); any other page supplies fr.getView().
            // registerTouchViews() is skipped when the list ends up empty.
            case 4: {
                final QuoteFragment selectionMgr = (QuoteFragment)target;

                // Nothing is gathered when currentPage is null.
                final Fragment fr = selectionMgr.currentPage;
                if (fr != null) {
                    final ArrayList toolbars = new ArrayList();

                    final ToolbarViews toolbar = selectionMgr.widgets;
                    if (toolbar.leftGroup != null) {
                        toolbars.add(toolbar.leftGroup);
                    }
                    if (toolbar.centerGroup != null) {
                        toolbars.add(toolbar.centerGroup);
                    }
                    if (fr instanceof WorkspaceFragment) {
                        final ArrayList toolbars2 =
                            ((WorkspaceFragment)fr).buildItemList();
                        // A null or empty list from buildItemList() adds nothing, so a
                        // WorkspaceFragment page may contribute only the toolbar groups.
                        if (toolbars2 != null && toolbars2.size() > 0) {
                            toolbars.addAll(toolbars2);
                        }
                    }
                    else {
                        toolbars.add(fr.getView());
                    }
                    if (toolbars.size() > 0) {
                        selectionMgr.controller.registerTouchViews(toolbars);
                    }
                }
                break;
            }

            // singleColumn flips once and the new value goes to both broker code views, skipping
            // any that is null, so the two present views always agree.
            case 3: {
                final HeaderScreen selectionMgr = (HeaderScreen)target;
                selectionMgr.singleColumn = !selectionMgr.singleColumn;

                final QuoteViews qViews = selectionMgr.views;
                if (qViews.firstBrokerCodeView != null) {
                    qViews.firstBrokerCodeView.setSingleColumn(selectionMgr.singleColumn);
                }
                if (qViews.secondBrokerCodeView != null) {
                    qViews.secondBrokerCodeView.setSingleColumn(selectionMgr.singleColumn);
                }
                break;
            }

            // Shows the position view; RoutedClickListener case 2 shows tradebookView on the same
            // fragment type.
            case 2: {
                final PortfolioFragment selectionMgr = (PortfolioFragment)target;
                selectionMgr.setContent(selectionMgr.views.positionView);
                break;
            }

            // settingsChanged is read before any work and cleared at the end in every case, even
            // when chartFragment is null, so one change is acted on at most once.
            case 1: {
                final MxChartSettingView selectionMgr = (MxChartSettingView)target;
                if (selectionMgr.chartFragment != null) {
                    final ChartFragment fragment = selectionMgr.chartFragment;
                    final boolean changed = selectionMgr.settingsChanged;
                    final ChartViewHolder views = fragment.views;

                    // The settings view is dismissed and hidden whether or not anything changed.
                    if (views.chartSettingView != null) {
                        views.chartSettingView.dismissDialog();
                        views.chartSettingView.setVisibility(View.GONE);
                    }
                    // Only a true settingsChanged leads to the file write and indicator updates; a
                    // false one only closes the settings view.
                    if (changed) {
                        final ChartSettings handler = fragment.chartSettings;
                        // defaultRoute is used only when routeType is 3 and f_2.isNullOrEmpty is false for it;
                        // otherwise serverPort selects the data directory.
                        final String rootPath =
                        (handler.config.routeType == 3 &&
                         !f_2.isNullOrEmpty(handler.serverInfo.defaultRoute)
                        )
                        ? handler.serverInfo.defaultRoute
                        : handler.serverInfo.serverPort;

                        // The file name is appended to the result of
                        // UiUtil.getDataDirectory(rootPath) as is, with no separator added here.
                        final String configPath =
                        UiUtil.getDataDirectory(rootPath)
                        + "ChartSettingConfig.xml";

                        // The file is written only when conversion succeeded and f_2.isNullOrEmpty is false
                        // for the XML. The indicators are applied even when the write is skipped.
                        final ConfigDocument converter = new ChartConfigDocument();
                        final String xmlConfig = converter.toXml();
                        if (converter.success &&
                            !f_2.isNullOrEmpty(xmlConfig)
                        ) {
                            ByteUtils.writeString(configPath, xmlConfig);
                        }
                        // The main indicator is applied before the sub indicator, both taken from
                        // handler.
                        fragment.applyIndicator(handler.mainIndicator);
                        fragment.applyIndicator(handler.subIndicator);
                    }
                }
                selectionMgr.settingsChanged = false;
                break;
            }

            // Flips cashDetailExpanded on the linked PortfolioFragment, then calls updateMilaVan()
            // with the new value in place; without a portfolioFragment the click does nothing.
            case 0: {
                final UCMilaVanView selectionMgr = (UCMilaVanView)target;
                if (selectionMgr.portfolioFragment != null) {
                    selectionMgr.portfolioFragment.cashDetailExpanded = !selectionMgr.portfolioFragment.cashDetailExpanded;
                    selectionMgr.portfolioFragment.updateMilaVan();
                }
                break;
            }

            // Any unlisted id needs a ClickHandler target, which receives the clicked view through
            // handleClick().
            default: {
                final ClickHandler selectionMgr = (ClickHandler)target;
                selectionMgr.handleClick(v);
                break;
            }
        }
    }
}
