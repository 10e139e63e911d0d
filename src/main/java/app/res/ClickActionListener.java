/*
 * Routes view clicks to screen actions. Each listener object carries an action code and a target,
 * and onClick switches on the code, casts the target to the type that branch needs and calls into
 * it. The branches cover navigation, pager and drawer resets, numeric and quantity pads, watchlist
 * additions, login, language and theme menus, and holding rows. Codes 0 to 28 have their own
 * branch, and every other code opens split view on a cash transfer screen. Many branches also read
 * the clicked view by id, tag or type, so one instance can serve several buttons of the same
 * target.
 */
package app.res;

import android.support.v4.media.f_2;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.tcworkspace.trade.equityportfolio.PositionView;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.QtyPadView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import app.account.AccountFragment;
import app.ads.AdItem;
import app.alert.AlertHelper;
import app.caldalio.HoldingRowHolder;
import app.browser.BaseFragment;
import app.milavan.HoldingFragment;
import app.cashtransfer.CashTransferFragment;
import app.choice.InfobarFragment;
import app.data2.ActionType;
import app.data2.DataSource;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.equity3.DerivativesFragment;
import app.equity3.MainFragment;
import app.equity3.StockOptsFragment;
import app.forgotpassword.ForgotPasswordFragment;
import app.forgotpassword.OtpFragment;
import fundamental.FundamentalFragment;
import app.grid.GridCellHolder;
import app.velnotor.VelnoTorFragment;
import app.velnotor.DayRange;
import app.lang.Language;
import app.table.BaseListAdapter;
import app.login.MenuBaseFragment;
import app.login.MenuItem2;
import app.login.MenuListener;
import app.login.WorkspaceFragment;
import app.order.OrderRecord;
import app.panel.PanelDelegate;
import app.portfolio3.PortfolioEquityFragment;
import app.quote.detail.QuoteHKFragment;
import app.quote.Quote2;
import app.dralatra.DralaTraView;
import app.settings2.TradeSessionState;
import app.settings3.ThemeListFragment;
import app.stocksearch2.StockSearchFragment;
import app.text.UiUtil;
import app.ticket.panel.DerivativesTicketFragment;
import app.tlog.TLogFragment;
import app.trade.amend.AmendOrderFragment;
import app.albetia.LoginBaseFragment;
import app.albetia.LoginViewHolder;
import app.albetia.AlbeTiaHkFragment;
import app.ui.binding.AdBannerView;
import app.ui.pager.ViewPagerHolder;
import app.ui6.ConfigImageView;
import app.util.ByteUtils;
import app.widgets.QtyListener;

/**
 * One instance is bound to one click source. A caller must pass a target of the type the chosen
 * branch casts to, or onClick throws ClassCastException before anything happens.
 */
public final class ClickActionListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick. Values 0 to 28 have their own case, and any other value,
     * negative ones included, falls through to the cash transfer default.
     */
    public final int action;
    /**
     * The object the click acts on: a fragment, view or holder, depending on action.
     */
    public final Object target;

    public ClickActionListener(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        // Only the two watchlist cases (13 and 19) use this value, passing it to
        // UiUtil.formatSymbol with 2. No branch changes it.
        DataSource dataSource = DataSource.None;
        switch (action) {
            // Unlike the other cases, this one checks the target type first, so a target of
            // another type makes the click do nothing instead of throwing.
            case 0: {
                // A back button: the screen asks its navigator to close it.
                if (target instanceof app.login.WorkspaceFragment) {
                    ((app.login.WorkspaceFragment) target).navigateBack();
                }
                break;
            }
            case 1: {
                // The clicked view's tag carries the ad, not the banner. The banner only supplies
                // the host fragment that performs the navigation.
                AdBannerView banner = (AdBannerView) target;
                if (view instanceof ConfigImageView) {
                    Object tag = ((ConfigImageView) view).getTag();
                    if (tag instanceof AdItem) {
                        AdItem item = (AdItem) tag;
                        BaseFragment host = banner.dataSource;
                        // With no host fragment, no ConfigImageView or no AdItem tag, the click is
                        // ignored.
                        if (host != null) {
                            String url = item.url;
                            Boolean openInBrowser = item.openInBrowser;
                            if (!f_2.isNullOrEmpty(url)) {
                                // A true flag opens ScreenId.BrowserURL and a false one opens
                                // ScreenId.ExternURL.
                                ScreenId screen = openInBrowser.booleanValue() ? ScreenId.BrowserURL : ScreenId.ExternURL;
                                // A fresh OrderRecord carries the url in both its code and its tag
                                // and serves as the navigation argument.
                                OrderRecord record = new OrderRecord();
                                record.code = url;
                                record.tag = url;
                                host.navigateTo(screen, record);
                            }
                        }
                    }
                }
                break;
            }
            case 2: {
                DerivativesFragment fragment = (DerivativesFragment) target;
                // Toggles the drawer by passing the negation of drawerOpen, so an open drawer is
                // asked to close and a closed one to open. The second argument is always false
                // here.
                fragment.updateDrawerState(!fragment.drawerOpen, false);
                break;
            }
            case 3: {
                // Opens the user profile screen with no record argument.
                BaseFragment fragment = (MainFragment) target;
                fragment.navigateTo(ScreenId.UserProfile, null);
                break;
            }
            case 4: {
                StockOptsFragment fragment = (StockOptsFragment) target;
                // The panel is shown in the fragment's root view only when a panel delegate is
                // set. That root view must be a RelativeLayout for the cast.
                PanelDelegate delegate = fragment.controller.panelDelegate;
                if (delegate != null) {
                    delegate.showPanel((RelativeLayout) fragment.viewCtrl.rootView, true);
                }
                break;
            }
            case 5: {
                WorkspaceFragment fragment = (AccountFragment) target;
                // Clears focus through the account fragment, starting at its own root view.
                fragment.resetFocus(fragment.viewHolder.rootView);
                break;
            }
            case 6: {
                // Returns the ticket to the first pager page and collapses the position view. Each
                // step is skipped on its own when its view is null.
                DerivativesTicketFragment fragment = (DerivativesTicketFragment) target;
                ViewPager2 pager = fragment.views.pager;
                if (pager != null) {
                    pager.setCurrentItem(0);
                }
                PositionView positionView = fragment.positionView;
                if (positionView != null) {
                    positionView.setExpanded(false);
                }
                break;
            }
            case 7:
                // Action 7 ignores the click.
                break;
            case 8: {
                // Same reset as case 6, but through the portfolio fragment's pager holder.
                PortfolioEquityFragment fragment = (PortfolioEquityFragment) target;
                ViewPagerHolder pager = fragment.viewHolder9.pager;
                if (pager != null) {
                    pager.setCurrentItem(0);
                }
                PositionView positionView = fragment.positionView;
                if (positionView != null) {
                    positionView.setExpanded(false);
                }
                break;
            }
            case 9: {
                NumPadView view1 = (NumPadView) target;
                // Only one decimal point is allowed in the input
                if (view1.inputText.indexOf(".") == -1) {
                    // For example, "12" passes the check and receives the point, while "1.5"
                    // already holds one and the click leaves it as it is.
                    view1.updateInput(view1.appendInput("."));
                }
                break;
            }
            case 10: {
                // The pad's confirm and cancel buttons share this listener and are told apart by
                // view id. Any other id does nothing.
                int id = view.getId();
                if (id == ViewIds.btn_Confirm) {
                    QtyPadView view1 = (QtyPadView) target;
                    // The listener is stored as a WorkspaceFragment and cast to QtyListener, so
                    // that fragment must implement the interface. A null listener drops the click.
                    WorkspaceFragment listener = view1.listener;
                    if (listener != null) {
                        ((QtyListener) listener).onQtyConfirm(ByteUtils.parseQty(view1.input));
                    }
                } else if (id == ViewIds.btn_Cancel) {
                    QtyPadView view1 = (QtyPadView) target;
                    WorkspaceFragment listener = view1.listener;
                    if (listener != null) {
                        ByteUtils.parseQty(view1.pendingInput);
                        ((QtyListener) listener).onQtyCancel();
                    }
                }
                break;
            }
            case 11: {
                // Key handling lives in StockPadView. This branch only hands over the pad and the
                // clicked key view.
                StockPadView.dispatchKeyClick((StockPadView) target, view);
                break;
            }
            case 12: {
                StockSearchFragment fragment = (StockSearchFragment) target;
                // Switches the search to filter mode 2. The mode buttons are redrawn before the
                // list is reloaded.
                fragment.filterMode = 2;
                fragment.updateModeButtons();
                fragment.reloadList();
                break;
            }
            case 13: {
                FundamentalFragment fragment = (FundamentalFragment) target;
                // Adds the shown stock to the watchlist after three checks in order: already
                // listed, invalid symbol, list full. Each failure shows its own alert and leaves
                // the list unchanged. A null watchlist or stock makes the click do nothing.
                if (fragment.watchlist != null) {
                    Quote2 quote = fragment.stock;
                    if (quote != null) {
                        String symbol = UiUtil.formatSymbol(quote.code, dataSource, 2);
                        if (fragment.watchlist.contains(symbol)) {
                            AlertHelper.showAlreadyInList(symbol);
                        } else if (!UiUtil.isValidSymbol(symbol)) {
                            AlertHelper.showInvalidSymbol(symbol);
                        } else if (fragment.watchlist.isFull()) {
                            AlertHelper.showListFull();
                        } else {
                            fragment.watchlist.add(symbol);
                            // The list is saved right after the add, before the confirmation alert
                            // is shown.
                            fragment.saveWatchlist(fragment.watchlist);
                            AlertHelper.showAddedToList(symbol);
                        }
                    }
                }
                break;
            }
            case 14: {
                // The grid holder decides what the click on its cell means.
                GridCellHolder.onCellClick((GridCellHolder) target, view);
                break;
            }
            case 15: {
                VelnoTorFragment fragment = (VelnoTorFragment) target;
                // Filter items are rebuilt on every click, before the dialog opens, and the picker
                // then reselects the current instrument.
                fragment.refreshSnapItems();
                fragment.updatePairHeader();
                DayRange views = fragment.views;
                views.pickerView.setSelectedItem(fragment.currentInstrument);
                views.pickerDialog.show();
                break;
            }
            case 16: {
                // The popup contents and anchor are handled by InfobarFragment, anchored on the
                // clicked view.
                InfobarFragment.showOptionsPopup((InfobarFragment) target, view);
                break;
            }
            case 17: {
                QuoteHKFragment.onDirectTradeClick((QuoteHKFragment) target, view);
                break;
            }
            case 18: {
                DralaTraView view1 = (DralaTraView) target;
                // Stores layout mode 3 on the view and then asks it to apply the mode.
                view1.layoutMode = 3;
                view1.updateLayoutMode();
                break;
            }
            case 19: {
                // Same watchlist add as case 13, but reading the fragment's quote field instead of
                // stock.
                TLogFragment fragment = (TLogFragment) target;
                if (fragment.watchlist != null) {
                    Quote2 quote = fragment.quote;
                    if (quote != null) {
                        String symbol = UiUtil.formatSymbol(quote.code, dataSource, 2);
                        if (fragment.watchlist.contains(symbol)) {
                            AlertHelper.showAlreadyInList(symbol);
                        } else if (!UiUtil.isValidSymbol(symbol)) {
                            AlertHelper.showInvalidSymbol(symbol);
                        } else if (fragment.watchlist.isFull()) {
                            AlertHelper.showListFull();
                        } else {
                            fragment.watchlist.add(symbol);
                            fragment.saveWatchlist(fragment.watchlist);
                            AlertHelper.showAddedToList(symbol);
                        }
                    }
                }
                break;
            }
            case 20: {
                // Clears the password and puts focus back into it. Without a password field the
                // click does nothing.
                LoginViewHolder views = ((LoginBaseFragment) target).views;
                TextView passwordText = views.passwordField;
                if (passwordText != null) {
                    passwordText.setText("");
                    views.passwordField.requestFocus();
                }
                break;
            }
            case 21: {
                AlbeTiaHkFragment fragment = (AlbeTiaHkFragment) target;
                // Clears the broker id and resets the connection mode to ActionType.None in the
                // session state, then rebuilds the left fragment.
                TradeSessionState session = fragment.preferences;
                session.setCurrBrokerId(null);
                session.connMode = ActionType.None;
                fragment.refreshLeftFragment();
                break;
            }
            case 22: {
                // The language comes from the clicked view's tag, so the view must be a TextView
                // tagged with a Language. An untagged view or a view of another type is ignored,
                // while a tag of another type throws ClassCastException.
                if (view instanceof TextView) {
                    Language language = (Language) ((TextView) view).getTag();
                    if (language != null) {
                        UiUtil.applyLanguage(language, true);
                    }
                }
                break;
            }
            case 23: {
                // The theme list target reports MenuItem2.ChangePin to its menu listener. Nothing
                // is sent when the view is null or no listener is set.
                MenuBaseFragment fragment = (ThemeListFragment) target;
                if (view != null) {
                    MenuListener listener = fragment.menuListener;
                    if (listener != null) {
                        listener.onMenuItemSelected(MenuItem2.ChangePin);
                    }
                }
                break;
            }
            case 24: {
                ForgotPasswordFragment fragment = (ForgotPasswordFragment) target;
                // Submission logic lives in the fragment, which also receives the clicked view.
                fragment.onSubmitClicked(view);
                break;
            }
            case 25: {
                OtpFragment fragment = (OtpFragment) target;
                fragment.onSubmitClick(view);
                break;
            }
            case 26: {
                AmendOrderFragment.onPriceTagClicked((AmendOrderFragment) target, view);
                break;
            }
            case 27: {
                HoldingRowHolder holder = (HoldingRowHolder) target;
                // The holding row's sell button. Only a Button click on a row with portfolio data
                // reaches the adapter, which gets the row, column 0, QuoteField.BtnSell and
                // Integer.MIN_VALUE.
                if (view instanceof Button && holder.portfolioData != null) {
                    BaseListAdapter adapter = holder.adapter;
                    if (adapter != null) {
                        adapter.onCellButtonClick(view, holder.row, 0, QuoteField.BtnSell, Integer.MIN_VALUE);
                    }
                }
                break;
            }
            case 28: {
                WorkspaceFragment fragment = (HoldingFragment) target;
                // Taps while a load is running trigger no further reload. Otherwise a reload is
                // requested with true.
                if (!fragment.loading) {
                    fragment.reload(true);
                }
                break;
            }
            default: {
                // Reached by every action code above 28 and below 0, so the target must then be a
                // CashTransferFragment.
                CashTransferFragment fragment = (CashTransferFragment) target;
                fragment.activateSplitViewMode();
                break;
            }
        }
    }
}
