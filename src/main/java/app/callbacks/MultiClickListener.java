/*
 * One View.OnClickListener class serves many unrelated screens. The int kind picks which branch of
 * onClick runs, and target is cast to the type that branch expects, so each instance must be built
 * with a matching pair or the click throws ClassCastException. Many branches read or write the
 * target's public fields directly and then ask it to refresh. Several others just forward the
 * clicked view to a static handler on the target's class. The listener keeps no state beyond its
 * two final fields, and every kind outside 0 to 28 runs the security-settings branch.
 */
package app.callbacks;

import android.support.v4.media.f_2;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.taltelin.mobilecore.tcuicore.SplashBaseActivity;
import com.taltelin.mobilecore.tcworkspace.trade.velnebex.UCTicketEquityInputView;
import com.taltelin.mobilecore.uicomponent.NumPadView;
import com.taltelin.mobilecore.uicomponent.PricePadView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.UCFlexiblePadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;

import app.data2.ScreenType;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ViewMode;
import app.equity3.StockOptsFragment;
import app.velnotor.VelnoTorFragment;
import app.list.sections.ColumnDialog;
import app.login.WorkspaceFragment;
import app.model.ListItem;
import app.quote.Quote2;
import app.news.NewsHeadlineFragment;
import app.order.OrderRecord;
import app.panel.PanelFragment;
import app.portfolio.PortfolioDerivativesFragment;
import app.portfolio3.PortfolioEquityFragment;
import app.quote.view.ChartControls;
import app.quote.view.ChartSettingView;
import app.quote.view.Period;
import app.quote.QuoteDetailFragment;
import app.quote.view3.DropdownPage;
import app.quote.view3.PopupSlots;
import app.quote.view3.SelectorView;
import app.dralatra.DralaTraView;
import app.res.RootActivity;
import app.res.ViewIds;
import app.search.SearchFragment;
import app.search.SearchTask;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.settings3.SecuritySettingsFragment;
import app.settings3.SettingsViews;
import app.symbolsearch.SymbolSearchFragment;
import app.text.UiUtil;
import app.ticket.panel.DerivativesTicketFragment;
import app.tlog.TLogFragment;
import app.trading.view.CashTradingFragment;
import app.albetia.LoginRootFragment;
import app.albetia.AlbeTiaHkFragment;
import ui.brokerlist.BrokerRowHolder;
import app.ui.pager.ViewPagerHolder;
import app.ui3.ChartFragment;
import app.ui6.AnchoredDialog;
import app.watchlist.WatchlistAdapter;
import app.watchlist.WatchlistFragment;
import app.widgets.CalendarView;
import app.widgets.PriceInputView;
import app.widgets.IndexListener;
import fundamental.FundamentalFragment;
import fundamental.FundamentalViews;

public final class MultiClickListener implements View.OnClickListener {
    /**
     * Selects the branch in onClick; values 0 to 28 have their own cases, and every other value,
     * negatives included, reaches the default branch.
     */
    public final int kind;
    /**
     * The object the chosen branch works on; its runtime type must be the one that branch casts
     * to.
     */
    public final Object target;

    @Override
    public void onClick(View v) {
        switch (this.kind) {
            case 0: {
                SplashBaseActivity activity = (SplashBaseActivity) this.target;
                // The update URL is opened before the OTP timer starts; RoutedClickListener kind 0
                // makes the same two calls in the same order.
                SplashBaseActivity.openUpdateUrl(activity);
                activity.startOtpTimer();
                break;
            }
            case 1: {
                StockOptsFragment stockOptsFragment = (StockOptsFragment) this.target;
                // Toggles watching by passing the negation of the current watchEnabled flag; the
                // second argument is always false from this click.
                stockOptsFragment.updateWatchState(!stockOptsFragment.watchEnabled, false);
                break;
            }
            case 2:
                ((NewsHeadlineFragment) this.target).navigateBack();
                break;
            case 3: {
                // views is read without a null check, so it must already be set when the button is
                // clicked; only the pager itself may be null.
                ViewPagerHolder pager = ((PortfolioDerivativesFragment) this.target).views.pager;
                if (pager != null) {
                    pager.setCurrentItem(0);
                }
                break;
            }
            case 4: {
                DerivativesTicketFragment ticketFragment = (DerivativesTicketFragment) this.target;
                // The quote is cleared both in the fragment and in its detail input view before
                // navigateBack, so neither keeps the old quote.
                ticketFragment.applyQuoteData(null);
                UCTicketEquityInputView detailInputView = ticketFragment.detailInputView;
                if (detailInputView != null) {
                    detailInputView.setQuote(null);
                }
                ticketFragment.navigateBack();
                break;
            }
            case 5: {
                PortfolioEquityFragment equityFragment = (PortfolioEquityFragment) this.target;
                // A new OrderRecord carries the screen type and view mode to the stock search
                // screen; RoutedClickListener kind 3 builds the same record with
                // ViewMode.StockOpts instead of Equity.
                OrderRecord record = new OrderRecord();
                record.exchange = ScreenType.StockSearch;
                record.orderType = ViewMode.Equity;
                equityFragment.navigateTo(ScreenId.StockSearch, record);
                break;
            }
            case 6: {
                CalendarView calendarView = (CalendarView) this.target;
                Date displayDate = calendarView.displayDate;
                Calendar calendar = calendarView.calendar;
                // clear resets every calendar field before setTime, so no leftover field affects
                // the month arithmetic. Calendar.add clamps the day of month, so day 31 lands on
                // the last day of a shorter next month.
                calendar.clear();
                calendar.setTime(displayDate);
                // one month forward
                calendar.add(Calendar.MONTH, 1);
                calendarView.displayDate = calendar.getTime();
                // The grid is rebuilt from the new displayDate; RoutedClickListener kind 8 is the
                // matching one-month-back control.
                calendarView.rebuildCalendar();
                break;
            }
            case 7:
                NumPadView.dispatchKeyClick((NumPadView) this.target, v);
                break;
            case 8: {
                int id = v.getId();
                // Digit keys carry their character in the view tag; a view with no tag appends the
                // empty string.
                String tagText = v.getTag() != null ? v.getTag().toString() : "";
                PricePadView padView = (PricePadView) this.target;
                // Example: the input "12.5" has length 4, so remaining below is 5 and five more
                // characters may be typed.
                int length = padView.input.length();
                // the input holds at most 9 characters
                int remaining = 9 - length;
                String point = ".";
                boolean hasPoint = padView.input.contains(".");
                if (id == ViewIds.keypad_btn_back) {
                    if (length > 0) {
                        // Backspace removes two characters when the input is exactly "0.", so the
                        // automatic zero goes with the point and the input becomes empty.
                        // Otherwise it removes one, so "12.5" becomes "12.".
                        int removeCount = !padView.input.equals("0.") ? 1 : 2;
                        padView.input = padView.input.substring(0, length - removeCount);
                    }
                } else if (id == ViewIds.keypad_btn_pt) {
                    // A point is accepted only once and only while there is room. On empty input
                    // it is written as "0.", so pressing the point first gives "0." rather than
                    // ".".
                    if (remaining > 0 && !hasPoint) {
                        padView.input = new StringBuilder().append(padView.input).append(length == 0 ? "0." : point).toString();
                    }
                } else if (id == ViewIds.keypad_btn0) {
                    // Zero is ignored on empty input, so no leading zero can be typed; after any
                    // character it is appended, so "5" becomes "50".
                    if (remaining > 0 && length > 0) {
                        padView.input = new StringBuilder().append(padView.input).append(tagText).toString();
                    }
                } else if (remaining > 0) {
                    // When the input is the single character "0", a point is inserted before the
                    // new digit, so pressing 5 turns "0" into "0.5".
                    if (length == 1 && padView.input.startsWith("0")) {
                        padView.input = padView.input + ".";
                    }
                    padView.input = new StringBuilder().append(padView.input).append(tagText).toString();
                }
                WorkspaceFragment listener = padView.listener;
                // The text is pushed to the listener after every key, even a key that changed
                // nothing; the listener is cast to PriceInputView.
                if (listener != null) {
                    ((PriceInputView) listener).updateValue(padView.input);
                }
                break;
            }
            case 9:
                StockPadView.dispatchKeyClick((StockPadView) this.target, v);
                break;
            case 10: {
                UCFlexiblePadView padView = (UCFlexiblePadView) this.target;
                // The tag must be an Integer index into padView.values; a null view, a missing or
                // non-integer tag, or an index at or above the list size is ignored.
                if (v != null && v.getTag() instanceof Integer) {
                    int index = (Integer) v.getTag();
                    ArrayList values = padView.values;
                    if (index < values.size()) {
                        // The listener gets the stored value at that index, not the index itself;
                        // tag 2 with values [5, 10, 20] sends 20.
                        int value = (Integer) values.get(index);
                        WorkspaceFragment listener = padView.listener;
                        if (listener != null) {
                            ((IndexListener) listener).onIndexChanged(value);
                        }
                    }
                }
                break;
            }
            case 11: {
                ChartSettingView chartSettingView = (ChartSettingView) this.target;
                if (v != null) {
                    Period currentRange = chartSettingView.dayRange;
                    ChartControls controls = chartSettingView.viewHolder;
                    Period selectedRange;
                    // The clicked view is matched by identity against the five range buttons; any
                    // other view keeps the current range, so only updateViews runs.
                    if (v == controls.dayRangeOneMonth) {
                        selectedRange = Period.OneMonth;
                    } else if (v == controls.dayRangeTwoMonth) {
                        selectedRange = Period.TwoMonth;
                    } else if (v == controls.dayRangeThreeMonth) {
                        selectedRange = Period.ThreeMonth;
                    } else if (v == controls.dayRangeSixMonth) {
                        selectedRange = Period.SixMonth;
                    } else if (v == controls.dayRangeOneYear) {
                        selectedRange = Period.OneYear;
                    } else {
                        selectedRange = currentRange;
                    }
                    if (!currentRange.equals(selectedRange)) {
                        chartSettingView.dayRange = selectedRange;
                        ChartFragment chartFragment = chartSettingView.chartSettings;
                        // The chart reloads only when its own timeRange also differs, so a chart
                        // that already shows the chosen range is left alone.
                        if (chartFragment != null && !chartFragment.timeRange.equals(selectedRange)) {
                            chartFragment.timeRange = selectedRange;
                            chartFragment.reloadChart();
                            chartFragment.updateRangeButtons();
                        }
                    }
                    // updateViews runs on every non-null click, whether or not the range changed.
                    chartSettingView.updateViews();
                }
                break;
            }
            case 12: {
                UCWntLinkView linkView = (UCWntLinkView) this.target;
                if (linkView.enabled && v instanceof Button) {
                    Button button = (Button) v;
                    // position of the pressed button, -1 when not found
                    int index = -1;
                    Hashtable buttons = linkView.buttons;
                    // Buttons are looked up by Integer keys from 0 up to size minus 1 and compared
                    // by identity; the loop stops at the first match.
                    for (int i = 0; i < buttons.size(); i++) {
                        if (buttons.get(i) == button) {
                            index = i;
                            break;
                        }
                    }
                    Quote2 quote = linkView.dataContext;
                    // The index must fall inside quote.links, so a button with no matching link
                    // does nothing.
                    if (quote != null && index > -1 && index < quote.links.size()) {
                        ListItem item = (ListItem) linkView.dataContext.links.get(index);
                        if (!f_2.isNullOrEmpty(item.code)) {
                            // listener is preferred over callback; whichever is used is cast to
                            // QuoteDetailFragment and given the link's code.
                            WorkspaceFragment listener = linkView.listener != null ? linkView.listener : linkView.callback;
                            if (listener != null) {
                                ((QuoteDetailFragment) listener).onText(item.code);
                            }
                        }
                    }
                }
                break;
            }
            case 13: {
                WorkspaceFragment workspaceFragment = (WorkspaceFragment) this.target;
                // Only a click on this fragment's own menu button counts, and only while a
                // navigator is set.
                if (v instanceof ImageButton && v == (ImageButton) workspaceFragment.viewHolder.menuButton && workspaceFragment.navigator != null) {
                    int ordinal = workspaceFragment.pageType.ordinal();
                    // Page types with ordinal 0, 1 or 7 ignore the menu button; every other page
                    // type calls onBecomeVisible.
                    if (ordinal != 0 && ordinal != 1 && ordinal != 7) {
                        workspaceFragment.navigator.onBecomeVisible();
                    }
                }
                break;
            }
            case 14:
                ((CashTradingFragment) this.target).resetWebState();
                break;
            case 15:
                // Range selection is delegated to ChartFragment.selectRange, the same handler as
                // RoutedClickListener kind 15.
                ChartFragment.selectRange((ChartFragment) this.target, v);
                break;
            case 16: {
                FundamentalFragment fundamentalFragment = (FundamentalFragment) this.target;
                FundamentalViews views = fundamentalFragment.views;
                if (views != null && views.selector != null && views.popup != null) {
                    ArrayList items = fundamentalFragment.pagedItems;
                    // Popup height is 35 per item plus 12, so 4 items give 152, and the width is
                    // fixed at 350. Items and the current selection are set before show, so the
                    // popup opens already filled.
                    int height = items.size() * 35 + 12;
                    views.selector.setItems(items);
                    views.selector.setSelectedItem(fundamentalFragment.currentItem);
                    views.popup.setSize(350, height);
                    views.popup.show();
                }
                break;
            }
            case 17: {
                DropdownPage dropdownPage = (DropdownPage) this.target;
                PopupSlots slots = dropdownPage.views;
                // The popup is shown only when both popup and selector exist, after the stored
                // selectedItem is selected again.
                if (slots.popup != null) {
                    SelectorView selector = slots.selector;
                    if (selector != null) {
                        selector.setSelectedItem(dropdownPage.selectedItem);
                        slots.popup.show();
                    }
                }
                break;
            }
            case 18:
                VelnoTorFragment.toggleExpand((VelnoTorFragment) this.target, v);
                break;
            case 19:
                PanelFragment.handleClick((PanelFragment) this.target, v);
                break;
            case 20: {
                SearchFragment searchFragment = (SearchFragment) this.target;
                // The keyword is cleared first, and a SearchTask of kind 0 is then posted to the
                // fragment's handler instead of running inline.
                searchFragment.setKeyword("");
                UiUtil.post(new SearchTask(searchFragment, 0), searchFragment.handler);
                break;
            }
            case 21: {
                ColumnDialog columnDialog = (ColumnDialog) this.target;
                // Edit mode is flipped before the list, buttons and title refresh, so each refresh
                // reads the new mode.
                columnDialog.setEditMode(!columnDialog.editMode);
                columnDialog.refreshList();
                columnDialog.updateButtons();
                columnDialog.updateTitle();
                break;
            }
            case 22:
                app.quote.detail.QuoteHKFragment.onBrokerQueueCaptionClick((app.quote.detail.QuoteHKFragment) this.target, v);
                break;
            case 23:
                DralaTraView.onBidAskClicked((DralaTraView) this.target, v);
                break;
            case 24:
                TLogFragment.onBidAskClick((TLogFragment) this.target, v);
                break;
            case 25: {
                WatchlistFragment watchlistFragment = (WatchlistFragment) this.target;
                // Checking, clearing and refilling happen under the checkedSymbols lock, so any
                // other code that locks the same set never sees it half updated.
                synchronized (watchlistFragment.checkedSymbols) {
                    // select all unless everything is already selected
                    boolean selectAll = watchlistFragment.checkedSymbols.size() != watchlistFragment.visibleSymbols.size();
                    // Only the sizes are compared: with 5 visible symbols, 3 checked leads to all
                    // 5 checked, and 5 checked leads to none.
                    watchlistFragment.checkedSymbols.clear();
                    if (selectAll) {
                        watchlistFragment.checkedSymbols.addAll(watchlistFragment.visibleSymbols);
                    }
                }
                // The adapter refresh and the count update run after the lock is released.
                WatchlistAdapter tableAdapter = watchlistFragment.tableAdapter;
                if (tableAdapter != null) {
                    tableAdapter.setSelection(watchlistFragment.checkedSymbols);
                    watchlistFragment.tableAdapter.refresh();
                }
                watchlistFragment.updateCheckedCount();
                break;
            }
            case 26:
                // Shares BrokerRowHolder.onRowClick with RoutedClickListener kind 22, which passes
                // 0 instead of 1.
                BrokerRowHolder.onRowClick((BrokerRowHolder) this.target, v, 1);
                break;
            case 27: {
                LoginRootFragment loginFragment = (LoginRootFragment) this.target;
                if (v != null) {
                    RootActivity appState = loginFragment.rootActivity;
                    if (appState != null) {
                        // Settings open only when both the clicked view and rootActivity are
                        // non-null.
                        appState.openSetting(v);
                    }
                }
                break;
            }
            case 28: {
                AlbeTiaHkFragment hkFragment = (AlbeTiaHkFragment) this.target;
                // The login dialog opens in the mode the fragment's logger currently reports, with
                // the clicked view passed along.
                hkFragment.openLoginDialog(hkFragment.logger.currentMode(), v);
                break;
            }
            default: {
                SecuritySettingsFragment settingsFragment = (SecuritySettingsFragment) this.target;
                SettingsViews views = settingsFragment.views;
                if (views != null) {
                    TradeSessionState tradeSession = settingsFragment.tradeSession;
                    // Switching is allowed only when cfgDomain equals "Safe" or isSafeDemo returns
                    // true; otherwise the click changes nothing.
                    if ((!f_2.isNullOrEmpty(tradeSession.cfgDomain) && tradeSession.cfgDomain.equals("Safe")) || settingsFragment.isSafeDemo()) {
                        // demoMode becomes the opposite of the switch's activated state and is
                        // stored on the fragment; demo maps to mode 2, non-demo to mode 1.
                        boolean demoMode = settingsFragment.demoMode = !views.alphaServerSwitch.isActivated();
                        int mode = 2;
                        if (!demoMode) {
                            mode = 1;
                        }
                        AppConfig appConfig = settingsFragment.appConfig;
                        // The config is written and CurrConnMode is flagged only on a real change;
                        // for example, mode 1 switched into demo becomes 2 and is saved.
                        if (mode != appConfig.mode) {
                            appConfig.mode = mode;
                            appConfig.setValue(QuoteField.CurrConnMode);
                        }
                        // Visibility is updated whenever the domain check passes, even if the mode
                        // did not change.
                        settingsFragment.updateVisibility();
                    }
                }
                break;
            }
        }
    }

    /**
     * kind and target are stored unchecked; a mismatch surfaces only as a cast failure on click.
     */
    public MultiClickListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }
}
