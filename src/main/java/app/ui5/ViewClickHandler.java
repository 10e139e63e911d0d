package app.ui5;

import android.view.View;
import android.view.ViewGroup;

import com.taltelin.mobilecore.mxworkspace.watchlist.UCWatchlistSelectView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import java.util.Map;

import app.data2.ScreenId;
import app.data2.ScreenType;
import app.login.WorkspaceFragment;
import app.text.UiUtil;

/**
 * Click listener shared by many screens: kind picks the screen the target is and what the click
 * does on it (the button each screen wires with it is named beside each case).
 */
public final class ViewClickHandler implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ViewClickHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 1: {
                // Portfolio: the orderbook tab button shows the order book panel.
                app.order.ui2.PortfolioFragment f = (app.order.ui2.PortfolioFragment) this.target;
                f.setContent(f.views.orderbookView);
                return;
            }
            case 4: {
                // MX quote: the title button opens the market selector.
                app.quote3.QuoteFragment f = (app.quote3.QuoteFragment) this.target;
                f.refreshMarketSelector(view, true);
                return;
            }
            case 5: {
                // MX home: the edit button opens the watchlist editor as an overlay.
                app.home.HomeFragment f = (app.home.HomeFragment) this.target;
                if (f.panel != null) {
                    // The editor edits the list the home shows.
                    f.panel.onItemChanged(f.profile, true);
                    f.showOverlay(f.panel);
                }
                return;
            }
            case 6:
                // Watchlist select view: the second mode button.
                ((UCWatchlistSelectView) this.target).onModeClicked(view);
                return;
            case 7: {
                // Menu bar: the screen of the clicked button goes to the bar's listener.
                UCMenuView menu = (UCMenuView) this.target;
                ScreenId picked = null;
                synchronized (menu.buttonMap) {
                    for (Object o : menu.buttonMap.entrySet()) {
                        Map.Entry e = (Map.Entry) o;
                        if (e.getValue() == view) {
                            picked = (ScreenId) e.getKey();
                            break;
                        }
                    }
                }
                // Bars whose owner set pageRenderer instead hand the pick to that owner's handler.
                Object owner = menu.pageRenderer;
                if (picked != null && menu.listener != null) {
                    menu.listener.onMenuAction(picked);
                } else if (picked != null && owner instanceof app.tabs.TabsHost) {
                    ((app.tabs.TabsHost) owner).onMenuItemSelected(picked);
                } else if (picked != null && owner instanceof WorkspaceFragment) {
                    ((WorkspaceFragment) owner).onScreenRequested(picked);
                } else if (picked != null && owner instanceof app.menu.MenuListener) {
                    ((app.menu.MenuListener) owner).onMenuAction(picked);
                }
                return;
            }
            case 9: {
                // TC equity: the edit button opens or closes the drawer.
                app.equity3.EquityFragment f = (app.equity3.EquityFragment) this.target;
                f.updateDrawer(!f.drawerOpen, false);
                return;
            }
            case 10: {
                // Chart: the auto button opens the chart settings panel.
                app.chart.ChartFragment f = (app.chart.ChartFragment) this.target;
                if (f.views.chartSettingView != null) {
                    f.views.chartSettingView.chartFragment = f;
                    f.views.chartSettingView.show(f.chartSettings.mainIndicator, f.periodType);
                }
                return;
            }
            case 11: {
                // HK equity: the category box drops down the category picker on the shown category.
                app.equity.EquityHkFragment f = (app.equity.EquityHkFragment) this.target;
                f.views.catTypePicker.selectByName(f.pendingValue);
                f.views.catTypePicker.reload();
                f.views.popup.show();
                return;
            }
            case 12: {
                // US equity: the category box drops down the category picker on the shown category.
                app.equity2.EquityUsFragment f = (app.equity2.EquityUsFragment) this.target;
                f.views.pickerView.selectByName(f.pendingValue);
                f.views.pickerView.reload();
                f.views.pickerDialog.show();
                return;
            }
            case 13: {
                // Quote row: the price button opens a ticket for the row's quote.
                app.quote.view2.QuoteRowHolder h = (app.quote.view2.QuoteRowHolder) this.target;
                WorkspaceFragment owner = h.listener;
                if (owner != null && h.quoteSource != null) {
                    owner.reportEvent(view, ScreenType.Ticket, h.quoteSource.code, h.quoteSource.symbol, h.quoteSource);
                }
                return;
            }
            case 15:
                // Index list: back.
                ((app.quote.rows.IndexFragment) this.target).navigateBack();
                return;
            case 16: {
                // Change password: shows or hides the new password.
                app.login2.ChangePasswordFragment f = (app.login2.ChangePasswordFragment) this.target;
                f.newPwdHidden = !f.newPwdHidden;
                app.login2.ChangePasswordFragment.setPasswordHidden(f.views.newPasswordEdit, f.newPwdHidden);
                return;
            }
            case 17: {
                // Theme settings: back, the page is taken off its manager's back stack.
                app.profile.ThemeSettingsFragment f = (app.profile.ThemeSettingsFragment) this.target;
                if (f.getFragmentManager() != null) {
                    f.getFragmentManager().popBackStack();
                }
                return;
            }
            case 18:
                // User profile: the equity account dialog's change of password (as the derivatives
                // and stock-options dialogs give theirs).
                ((app.profile.UserProfileScreen) this.target).navigateTo(app.data2.ScreenId.EquityChangePassword, null);
                return;
            case 20:
                // Ticket: the position tab.
                ((app.velnebex.VelneBexFragment) this.target).setTab(0);
                return;
            case 21: {
                // Trade history: the date button drops down the calendar.
                tradehistory.TradeHistoryFragment f = (tradehistory.TradeHistoryFragment) this.target;
                f.datePicker.setSelected(f.toDate); // opens at the shown To date's month, that day marked
                showMenu(f, f.datePicker, view);
                return;
            }
            case 22: {
                // Options chain: the menu button opens the drawer under the button.
                options.OptionsFragment f = (options.OptionsFragment) this.target;
                if (f.drawerDialog != null && !f.drawerDialog.isShowing()) {
                    f.drawerDialog.anchorView = view;
                    f.drawerDialog.show();
                }
                return;
            }
            case 23: {
                // Ticket confirmation: the confirm button sends the checked order of the ticket it
                // belongs to (its presenter), with the trading PIN.
                app.quote.list.TicketConfirmFragment f = (app.quote.list.TicketConfirmFragment) this.target;
                Object host = f.presenter;
                if (host instanceof app.quote.list.OrderTicketFragment) {
                    ((app.quote.list.OrderTicketFragment) host).submitOrder(false);
                } else {
                    f.navigateBack();
                }
                return;
            }
            case 24:
                // Compact watchlist (TC home): the expand button opens the watchlist tab of Equity Info.
                ((WorkspaceFragment) this.target).navigateTo(ScreenId.EquityWatchlist, null);
                return;
            case 25:
                // Watchlist row: the price button asks the list for a ticket at the row's price.
                ((app.quote2.QuoteRowHolder) this.target).notifyChanged(app.data2.QuoteField.BtnBuy);
                return;
            case 26: {
                // MX watchlist editor: select all rows, or none when all are selected.
                app.home.WatchlistEditView f = (app.home.WatchlistEditView) this.target;
                synchronized (f.selectedSymbols) {
                    boolean all = f.selectedSymbols.size() == f.symbols.size();
                    f.selectedSymbols.clear();
                    if (!all) {
                        f.selectedSymbols.addAll(f.symbols);
                    }
                }
                UiUtil.runOnUi(new app.dispatch.DispatchRunnable(7, f));
                f.updateSelectAllLabel();
                return;
            }
            default:
                return;
        }
    }

    /** Shows content (a view taken out of the layout) as a popover under the anchor. */
    private static void showMenu(WorkspaceFragment f, View content, View anchor) {
        if (content == null || anchor == null) {
            return;
        }
        View root = anchor.getRootView();
        int width = root != null && root.getWidth() > 0 ? root.getWidth() : UiUtil.dp(320);
        int height = UiUtil.dp(300);
        if (content.getParent() instanceof ViewGroup) {
            ((ViewGroup) content.getParent()).removeView(content);
        }
        f.showPopover(content, anchor, width, height, null, true);
    }
}
