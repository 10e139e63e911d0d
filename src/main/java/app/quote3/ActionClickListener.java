/*
 * Routes a click to one of twenty-six behaviours. The integer action fixed at construction picks
 * the behaviour, and each case casts the target object to its own screen, fragment, dialog or view
 * type. Actions 0 to 24 have their own cases and every other value falls to the system-info case.
 * A caller must therefore pair each action with a target of exactly the cast type, or the click
 * throws a ClassCastException. Most cases forward straight to a method of the target, while the
 * watchlist toggle, password change and order cancel cases hold their own validation and
 * request-building logic.
 */
package app.quote3;

import android.view.View;
import android.view.ViewGroup;

import app.alert.AlertHelper;
import app.browser.BrowserFragment;
import app.cancelorder.CancelOrderFragment;
import app.config.AppSettings;
import app.data2.CodeFormat;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.dispatch.DispatchRunnable;
import app.equity3.EquityFragment;
import app.home.WatchlistEditView;
import app.home.WatchlistFragment;
import parsing.JsonUtil;
import app.login.MenuItem2;
import app.login.MenuListener;
import app.login.WorkspaceFragment;
import app.login2.ChangePasswordFragment;
import app.login2.ChangePasswordViews;
import app.login2.ForgotPasswordFragment;
import app.login2.LoginFragment;
import app.login2.LoginFragment2;
import app.login2.OtpFragment;
import app.login2.StatusUpdateTask;
import app.options.FuturesInfoFragment;
import app.options.InfoFragment;
import app.order.OrderDraft;
import app.order.OrderBase;
import app.order.OrderRecord;
import request.PasswordOrder;
import app.orderdetail.OrderDetailFragment;
import app.profile.RefreshRunnable;
import app.profile.UserProfileScreen;
import app.quote.rows.IndexFragment;
import app.quote.rows.IndexSelector;
import app.quote.rows.IndexViews;
import app.quote.rows.QuoteViewHolder;
import app.quote2.CompactQuoteRowHolder;
import app.request.ApiRequest;
import app.request.RequestType;
import app.res.AppContext;
import app.res.StringIds;
import app.res.ViewRefreshTask;
import app.settings2.TradeSessionState;
import app.settings3.SystemInfoFragment;
import app.symbolsearch.NumPadClickListener;
import app.symbolsearch.SymbolSearchFragment;
import app.text.FixRequestFactory;
import app.text.UiUtil;
import app.model.OrderData;
import app.ui.base.ListCellHolder;
import app.ui2.SelectLayout;
import app.welcome.WelcomeDialog;
import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.tcworkspace.trade.derivativesticket.UCTicketDerivativesSimpleInputView;
import fix.message.FixMessage;
import java.util.Iterator;
import org.json.JSONObject;

public final class ActionClickListener implements View.OnClickListener {
    /**
     * Selects the case run by onClick; it is final, so one listener instance always performs the
     * same behaviour.
     */
    public final int action;
    /**
     * Object the chosen case casts and acts on; its runtime type must match the action, or the
     * cast in onClick fails.
     */
    public final Object target;

    public ActionClickListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.action) {
            case 0:
                // The header screen is asked to toggle its own historyPanel field.
                HeaderScreen screen = (HeaderScreen) target;
                screen.togglePanel(screen.historyPanel);
                break;
            case 1:
                QuoteFragment quoteFragment = (QuoteFragment) this.target;
                // Nothing happens unless both a watchlist and a current quote are present; an
                // empty symbol is ignored as well.
                if (!(quoteFragment.watchlist == null || quoteFragment.currentQuote == null)) {
                    String str = quoteFragment.currentQuote.symbol;
                    if (!android.support.v4.media.f_2.isNullOrEmpty(str)) {
                        // The symbol is formatted with CodeFormat.None and the argument 4 before
                        // use, so the contains, remove and add calls all see the same form.
                        String code = UiUtil.formatSymbol(str, CodeFormat.None, 4);
                        // Here changed starts as whether the symbol is already listed. If it is,
                        // the symbol is removed and changed stays true; if not, it is added only
                        // while the list is below capacity. Example: if the capacity is 30 and 30
                        // symbols are listed, the full-list message is shown, changed stays false
                        // and nothing is saved.
                        boolean changed = (quoteFragment.watchlist.containsSymbol(code));
                        if (changed) {
                            quoteFragment.watchlist.removeSymbol(code, false);
                        } else {
                            if (quoteFragment.watchlist.symbols.size() >= AppSettings.getWatchlistCapacity()) {
                                AlertHelper.showMessage(null, UiUtil.getString(StringIds.MSG_WL_EQUITY_FULL), null);
                            } else {
                                quoteFragment.watchlist.addSymbol(code);
                                changed = true;
                            }
                        }
                        // Saves only after an actual add or remove, so a rejected add on a full
                        // list does not write the watchlist.
                        if (changed) {
                            quoteFragment.saveWatchlist(quoteFragment.watchlist);
                        }
                    }
                }
                break;
            case 2:
                FuturesInfoFragment futuresInfoFragment = (FuturesInfoFragment) this.target;
                // Needs both the content view and the dialog. It acts as a toggle, and the content
                // is reloaded before each show, so every opening starts from fresh content.
                if (futuresInfoFragment.contentView != null && futuresInfoFragment.dialog != null) {
                    if (futuresInfoFragment.dialog.isShowing()) {
                        futuresInfoFragment.dialog.dismiss();
                    } else {
                        futuresInfoFragment.contentView.reload();
                        futuresInfoFragment.dialog.show();
                    }
                    break;
                } else {
                    return;
                }
            case 3:
                InfoFragment infoFragment = (InfoFragment) target;
                // Equity is the search mode for any ordinal other than the two handled below.
                ViewMode searchMode = ViewMode.Equity;
                // the search mode follows the ordinal of the selected type
                switch (infoFragment.selectedType.ordinal()) {
                    case 8:
                        searchMode = ViewMode.StockOpts;
                        break;
                    case 21:
                        searchMode = ViewMode.Derivatives;
                        break;
                }
                // Only two fields of the record are set: the screen type in exchange and the view
                // mode in orderType.
                OrderRecord searchRecord = new OrderRecord();
                searchRecord.exchange = ScreenType.StockSearch;
                searchRecord.orderType = searchMode;
                infoFragment.showScreen(ScreenId.StockSearch, searchRecord);
                break;
            case 4:
                WelcomeDialog welcomeDialog = (WelcomeDialog) target;
                // The optional close callback runs before the dialog is closed.
                Runnable runnable = welcomeDialog.onCloseAction;
                if (runnable != null) {
                    runnable.run();
                }
                welcomeDialog.close();
                break;
            case 5:
                WatchlistFragment watchlistFragment = (WatchlistFragment) target;
                watchlistFragment.reloadWatchlist();
                break;
            case 6:
                WatchlistEditView editView = (WatchlistEditView) this.target;
                // Without a profile the click is ignored entirely.
                if (editView.profile != null) {
                    // Locking selectedSymbols makes the removal of each selected symbol from
                    // symbols and the clearing of the selection one step for any other code that
                    // synchronises on the same set.
                    synchronized (editView.selectedSymbols) {
                        if (editView.selectedSymbols.size() > 0) {
                            Iterator<String> it = editView.selectedSymbols.iterator();
                            while (it.hasNext()) {
                                editView.symbols.remove(it.next());
                            }
                        }
                        editView.selectedSymbols.clear();
                    }
                    // After the lock is released, a DispatchRunnable with code 7 for the edit view
                    // is handed to UiUtil.runOnUi.
                    UiUtil.runOnUi(new DispatchRunnable(7, editView));
                    break;
                } else {
                    return;
                }
            case 7:
                SplashBaseActivity splashBaseActivity = (SplashBaseActivity) this.target;
                // The waiting state is cleared before the OTP timer starts.
                splashBaseActivity.appDelegate.setWaiting(false);
                splashBaseActivity.startOtpTimer();
                break;
            case 8:
                BrowserFragment browserFragment = (BrowserFragment) target;
                browserFragment.navigateBack();
                break;
            case 9:
                EquityFragment equityFragment = (EquityFragment) target;
                OrderRecord equitySearch = new OrderRecord();
                equitySearch.exchange = ScreenType.StockSearch;
                equitySearch.orderType = ViewMode.Equity;
                equityFragment.openScreen(ScreenId.StockSearch, equitySearch);
                break;
            case 10:
                QuoteViewHolder holder = (QuoteViewHolder) target;
                // selectedField is replaced by the value computed from the current field and
                // holder.options, then passed to updateField so the holder shows the new choice.
                holder.selectedField = (QuoteField) android.support.v4.media.h_2.nextAfter(holder.selectedField, holder.options);
                holder.updateField(holder.selectedField);
                break;
            case 11:
                IndexFragment indexFragment = (IndexFragment) target;
                IndexSelector indexSelector = indexFragment.selector;
                // Needs both a selector and the views' dialog. The selector is set to the
                // fragment's current indexType before it becomes the dialog content, so the shown
                // selection matches the active index.
                if (indexSelector != null) {
                    IndexViews indexViews = indexFragment.views;
                    if (indexViews.dialog != null) {
                        indexSelector.setSelectedItem(indexFragment.indexType);
                        indexViews.dialog.setContentView(indexFragment.selector);
                        indexViews.dialog.show();
                        break;
                    } else {
                        return;
                    }
                } else {
                    return;
                }
            case 12:
                ListCellHolder cellHolder = (CompactQuoteRowHolder) target;
                // The target is cast to CompactQuoteRowHolder but used through ListCellHolder; the
                // notification carries QuoteField.ActionMode.
                cellHolder.notifyChanged(QuoteField.ActionMode);
                break;
            case 13:
                app.quote2.WatchlistFragment panelFragment = (app.quote2.WatchlistFragment) target;
                panelFragment.showSelectMenu(view, true);
                break;
            case 14:
                ChangePasswordFragment changePasswordFragment = (ChangePasswordFragment) this.target;
                // The keyboard is hidden first, then all three text fields are copied into the
                // fragment, so the checks and the request below use one snapshot.
                changePasswordFragment.hideKeyboard(view);
                ChangePasswordViews passwordViews = changePasswordFragment.views;
                changePasswordFragment.oldPassword = passwordViews.currentPasswordEdit.getText().toString();
                changePasswordFragment.newPassword = passwordViews.newPasswordEdit.getText().toString();
                changePasswordFragment.confirmPassword = passwordViews.confirmPasswordEdit.getText().toString();
                boolean inputValid;
                // An empty field in any of the three only shows the required-field hints.
                // Otherwise an old password equal to the new one is rejected first, then a new
                // password that differs from its confirmation. Example: old abc, new xyz and
                // confirmation xyZ give MSG_CHG_LOGINPW_NOT_MATCH; a messageId of 0 means the
                // input passed.
                if (!android.support.v4.media.f_2.isNullOrEmpty(changePasswordFragment.oldPassword)
                        && !android.support.v4.media.f_2.isNullOrEmpty(changePasswordFragment.newPassword)
                        && !android.support.v4.media.f_2.isNullOrEmpty(changePasswordFragment.confirmPassword)) {
                    int messageId;
                    if (changePasswordFragment.oldPassword.equals(changePasswordFragment.newPassword)) {
                        messageId = StringIds.MSG_CHG_LOGINPW_OLDNEW_DIFF;
                    } else if (!changePasswordFragment.newPassword.equals(changePasswordFragment.confirmPassword)) {
                        messageId = StringIds.MSG_CHG_LOGINPW_NOT_MATCH;
                    } else {
                        messageId = 0;
                    }
                    inputValid = messageId == 0;
                    if (!inputValid) {
                        AlertHelper.showTitledMessage(UiUtil.getString(StringIds.TT_CHG_PW), null, UiUtil.getString(messageId), true);
                    }
                } else {
                    changePasswordFragment.updateRequiredHints(true);
                    inputValid = false;
                }
                if (inputValid) {
                    // Progress is shown before submitting and is hidden again only when nothing
                    // was submitted; a submitted request leaves it on.
                    changePasswordFragment.showProgress(true);
                    boolean submitted = true;
                    TradeSessionState sessionState = changePasswordFragment.sessionState;
                    // Modes other than derivatives and stock options go through
                    // submitChangePassword. Under external login they are instead marked busy, and
                    // no request is sent.
                    if (!changePasswordFragment.subType.equals(ViewMode.Derivatives) && !changePasswordFragment.subType.equals(ViewMode.StockOpts)) {
                        if (sessionState.externalLogin) {
                            changePasswordFragment.setBusy(true);
                            submitted = false;
                        } else {
                            submitted = changePasswordFragment.submitChangePassword();
                        }
                    } else {
                        ApiRequest request = null;
                        String oldPassword = changePasswordFragment.oldPassword;
                        String newPassword = changePasswordFragment.newPassword;
                        if (!android.support.v4.media.f_2.isNullOrEmpty(oldPassword) && !android.support.v4.media.f_2.isNullOrEmpty(newPassword)) {
                            // Derivatives and stock options send a JSON ChangePsw request holding
                            // both passwords and resetFlag 0.
                            JSONObject jsonObject = new JSONObject();
                            JsonUtil.putString(jsonObject, "oldPassword", oldPassword);
                            JsonUtil.putString(jsonObject, "newPassword", newPassword);
                            JsonUtil.putInt(jsonObject, "resetFlag", 0);
                            request = new ApiRequest(RequestType.ChangePsw);
                            request.payload = jsonObject;
                        }
                        if (request != null) {
                            PasswordOrder info = new PasswordOrder(null);
                            // The user id is the options account for StockOpts and the derivatives
                            // account otherwise; the new password goes with the request.
                            info.userId = changePasswordFragment.subType.equals(ViewMode.StockOpts) ? sessionState.optionsAccount : sessionState.derivativesAccount;
                            info.password = changePasswordFragment.newPassword;
                            changePasswordFragment.dispatchRequest(request, info);
                        } else {
                            submitted = false;
                        }
                    }
                    if (!submitted) {
                        changePasswordFragment.showProgress(false);
                    }
                }
                break;
            case 15:
                LoginFragment loginFragment = (LoginFragment) target;
                // The register URL comes from the server configuration, using the options variant
                // when stockOpts is true.
                String registerUrl = loginFragment.stockOpts.booleanValue() ? app.config.ServerConfig.getInstance().optionsRegisterUrl : app.config.ServerConfig.getInstance().registerUrl;
                BrowserFragment registerDialog = loginFragment.registerDialog;
                // Without the register dialog nothing happens. Otherwise the page is loaded, the
                // popup is shown and ViewRefreshTask 14 is queued on the root view.
                if (registerDialog != null) {
                    registerDialog.loadUrl(registerUrl, false);
                    loginFragment.showPopup(loginFragment.registerDialog);
                    loginFragment.baseViews.rootView.post(new ViewRefreshTask(14, loginFragment));
                    break;
                } else {
                    return;
                }
            case 16:
                LoginFragment2 loginFragment2 = (LoginFragment2) target;
                BrowserFragment infoDialog = loginFragment2.infoDialog;
                if (infoDialog != null) {
                    // The info page for the current language code is loaded into the info dialog
                    // before it is shown; a StatusUpdateTask with code 0 is then queued on the
                    // root view.
                    infoDialog.loadUrl(app.config.ServerConfig.getInstance().getInfoUrl(loginFragment2.appContext.getLanguageCode()), false);
                    loginFragment2.showPopup(loginFragment2.infoDialog);
                    loginFragment2.baseViews.rootView.post(new StatusUpdateTask(loginFragment2, 0));
                    break;
                } else {
                    return;
                }
            case 17:
                // The target is cast to ForgotPasswordFragment but navigateBack is called through
                // the WorkspaceFragment type.
                WorkspaceFragment workspaceFragment = (ForgotPasswordFragment) target;
                workspaceFragment.navigateBack();
                break;
            case 18:
                OtpFragment otpFragment = (OtpFragment) target;
                AppContext appContext = otpFragment.appContext;
                if (appContext != null) {
                    // A null account type becomes empty and any other is upper-cased. So only Z or
                    // z selects the first scheme, and everything else, including null, opens the
                    // second.
                    String accountType = otpFragment.sessionState.accountType;
                    if (accountType != null) {
                        accountType = accountType.toUpperCase();
                    } else {
                        accountType = "";
                    }
                    appContext.openUrl(accountType.equals("Z") ? "sampleotp://" : "samplenotify://");
                    break;
                } else {
                    return;
                }
            case 19:
                SymbolSearchFragment symbolSearchFragment = (SymbolSearchFragment) target;
                // Clearing waits for the user's confirmation; the reply goes to a
                // NumPadClickListener with code 1 bound to the search fragment.
                AlertHelper.showConfirm(UiUtil.getString(StringIds.MSG_CONFIRM_CLEAR), null, new NumPadClickListener(symbolSearchFragment, 1));
                break;
            case 20:
                UserProfileScreen userProfileScreen = (UserProfileScreen) target;
                // RefreshRunnable code 1 for the profile screen runs through UiUtil.execute rather
                // than directly inside the click.
                UiUtil.execute(new RefreshRunnable(userProfileScreen, 1));
                break;
            case 21:
                UCTicketDerivativesSimpleInputView inputView = (UCTicketDerivativesSimpleInputView) target;
                TradeSessionState tradeSessionState = inputView.tradeState;
                // Flips orderT1 on the shared session state and reports the change as
                // QuoteField.IsOrderT1.
                boolean orderT1 = !tradeSessionState.orderT1;
                if (tradeSessionState.orderT1 != orderT1) {
                    tradeSessionState.orderT1 = orderT1;
                    tradeSessionState.notifyFieldChanged(QuoteField.IsOrderT1);
                    break;
                } else {
                    return;
                }
            case 22:
                CancelOrderFragment cancelOrderFragment = (CancelOrderFragment) target;
                // Ignored when there is no order. Otherwise progress is shown, and it is hidden
                // again only if no request could be built.
                if (cancelOrderFragment.orderInfo != null) {
                    cancelOrderFragment.showProgress(true);
                    boolean orderSent = false;
                    if (cancelOrderFragment.isDerivatives() || cancelOrderFragment.isStockOptions()) {
                        OrderData orderData = cancelOrderFragment.orderInfo;
                        if (orderData != null) {
                            ApiRequest cancelRequest = android.support.v4.media.g_2.cancelOrderRequest(orderData.accountNo, orderData.orderId, null);
                            if (cancelRequest != null) {
                                // The OrderDraft carries the symbol and reference of the order
                                // being cancelled along with the request.
                                OrderBase derivativesOrder = new OrderDraft(orderData.accountNo);
                                derivativesOrder.symbol = orderData.symbol;
                                derivativesOrder.reference = orderData.reference;
                                cancelOrderFragment.dispatchRequest(cancelRequest, derivativesOrder);
                                orderSent = true;
                            }
                        }
                    } else {
                        OrderData orderData2 = cancelOrderFragment.orderInfo;
                        if (orderData2 != null) {
                            FixMessage fixMessage = FixRequestFactory.buildRequest(orderData2.accountNo, orderData2.symbol, orderData2.orderNo, false, null, null);
                            if (fixMessage != null) {
                                OrderBase orderBase = new OrderBase(orderData2.accountNo);
                                orderBase.symbol = orderData2.symbol;
                                orderBase.reference = orderData2.reference;
                                cancelOrderFragment.dispatchFeedRequest(fixMessage, orderBase);
                                orderSent = true;
                            }
                        }
                    }
                    // Once a request was dispatched, the method returns with progress still
                    // visible.
                    if (!orderSent) {
                        cancelOrderFragment.showProgress(false);
                        break;
                    } else {
                        return;
                    }
                }
                break;
            case 23:
                // Same back navigation as action 17, here for the order detail screen.
                WorkspaceFragment workspaceFragment2 = (OrderDetailFragment) target;
                workspaceFragment2.navigateBack();
                break;
            case 24:
                SelectLayout selectLayout = (SelectLayout) target;
                selectLayout.refresh();
                break;
            default:
                // Reached by every action outside 0 to 24; it reports MenuItem2.Report to the menu
                // listener when one is set.
                SystemInfoFragment systemInfoFragment = (SystemInfoFragment) target;
                MenuListener menuListener = systemInfoFragment.menuListener;
                if (menuListener != null) {
                    menuListener.onMenuSelected(MenuItem2.Report);
                    break;
                } else {
                    return;
                }
        }

    }

}
