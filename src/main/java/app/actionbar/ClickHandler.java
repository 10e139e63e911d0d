/*
 * Routes each click on a view bound to one of these listeners into a branch chosen by kind, which
 * is fixed at construction together with target, the object that branch casts and works on. Most
 * branches read or change fields of the target screen or view, then call its own refresh, show or
 * navigation methods. Some show alerts through AlertHelper, and some post a task to the target's
 * handler so the work runs after onClick returns. Each kind must be paired with a target of the
 * type its branch casts to, or the cast throws ClassCastException. A kind with no case of its own
 * falls to the default branch, which expects a PanelFragment.
 */
package app.actionbar;

import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.tcworkspace.info.quote.BrokerQueueView;
import com.taltelin.mobilecore.uicomponent.StockPadView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBrokerQueueView;

import java.util.ArrayList;

import app.forgotpassword.ForgotPasswordFragment;
import app.forgotpassword.OtpFragment;
import app.alert.AlertHelper;
import app.trade.amend.AmendOrderFragment;
import app.cashtransfer.CashTransferFragment;
import cash.DetailPanel;
import app.cashtransfer.HeaderHolder;
import app.list.sections.ColumnDialog;
import app.list.sections.DualListPicker;
import app.settings2.AppConfig;
import app.quote.Quote2;
import data.QuoteRecord;
import app.ticket.panel.DerivativesTicketFragment;
import app.trade.order.DialogScreen;
import app.melvetec.GreyMktDetailFragment;
import app.velnotor.AnimationCallback;
import app.velnotor.VelnoTorFragment;
import app.velnotor.SizeAnimatorUpdater;
import app.model2.IndexInfo;
import app.widgets.NumPadView2;
import app.widgets.PadCallback;
import app.albetia.ButtonBarScreen;
import app.albetia.LoginBaseFragment;
import app.login2.LoginFragment;
import app.albetia.AlbeTiaHkFragment;
import model.SettingsModel;
import app.order.OrderRecord;
import app.ui.pager.ViewPagerHolder;
import panel.Panel;
import app.panel.PanelFragment;
import app.portfolio.PortfolioDerivativesFragment;
import queue.QueueHolder;
import app.quote.QuoteFragment;
import app.quote.detail.QuoteHKFragment;
import app.quote.view.DisplayMode;
import app.quote.view.OrderBookSettingView;
import app.dralatra.DralaTraView;
import res.ResIds;
import app.res.RootActivity;
import res.TextKeys;
import app.res.ViewIds;
import app.login.BaseFragment;
import app.login.BottomAreaFragment;
import app.login.MenuItem2;
import app.login.ScrollTask;
import app.settings3.AccountSelectSettingFragment;
import app.settings3.ClearBrokerViews;
import app.settings3.ClearCacheFragment;
import app.settings3.LogoutConfirmListener;
import app.settings3.PinPeriodSettingFragment;
import settings.ToggleSettingFragment;
import app.stocksearch.StockSearchFragment;
import app.stocksearch.SymbolPicker;
import fundamental.SymbolUpdater;
import trade.TradeSelectFragment;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.ui4.ViewActionRunnable;
import app.text.UiUtil;
import app.watchlist.WatchlistFragment;

public final class ClickHandler implements View.OnClickListener
{
    /**
     * Selects the branch in onClick; values 0 to 28, 30 and 31 have their own case, and any other
     * value runs the default branch.
     */
    public final int    kind;
    /**
     * Object the click acts on; each branch casts it to its own type, so it has to match kind.
     */
    public final Object target;

    public ClickHandler (int type, Object noti)
    {
        kind   = type;
        target = noti;
    }

    @Override
    public final void onClick (final View view)
    {
        switch (kind)
        {
            //---------------------------------------------------------------------
            case 12:
            {
                final DualListPicker   picker  = ((ColumnDialog) target).picker;
                final SettingsModel    model   = ((ColumnDialog) target).settings;
                final ArrayList listl  = model.leftColumns;
                final ArrayList listr  = model.rightColumns;
                // Refills the picker from the settings model. Both item lists are cleared first,
                // so nothing from an earlier opening survives, and a null column list in the model
                // loads as an empty one.
                ArrayList items1 = picker.leftItems;
                ArrayList items2 = picker.rightItems;
                items1.clear();
                items2.clear();

                ArrayList stringl = (listl == null) ? new ArrayList<>() : listl;
                ArrayList stringr = (listr == null) ? new ArrayList<>() : listr;

                items1.addAll(stringl);
                items2.addAll(stringr);
                picker.refresh();

                // Selections are read from the model for the dialog's current column mode and
                // applied only after the lists are loaded. The picker is then refreshed again so
                // the selections show before the dialog opens.
                final IndexInfo indl = model.getLeftIndex(((ColumnDialog) target).columnMode, true);
                final IndexInfo indr = model.getRightIndex(((ColumnDialog) target).columnMode, true);
                picker.leftSelection = indl;
                picker.rightSelection = indr;
                picker.refresh();
                ((ColumnDialog) target).dialog.show();
                break;
            }
            //---------------------------------------------------------------------
            case 13:
            {
                // Adds the quote's code to the fragment's watchlist; without a watchlist or a
                // quote the click does nothing.
                final QuoteHKFragment frag = (QuoteHKFragment) target;
                if (frag.watchlist == null) break;
                final Quote2 quote = frag.quote;
                if (quote == null) break;
                final app.data2.DataSource format = app.data2.DataSource.None;
                // The code is formatted with no data source and option 2 before any check, so the
                // duplicate test compares formatted codes.
                final String  code = UiUtil.formatCode (quote.code, format, 2);
                // Checks run in a fixed order: duplicate, then invalid code, then full list, and
                // only the first one that fails shows its alert. The code is added, the list
                // pushed back through updateWatchlist and a done alert shown only when all three
                // checks pass.
                if (frag.watchlist.contains (code))
                    AlertHelper.showDuplicate (code);
                else
                if (!UiUtil.isValidCode (code))
                {
                    AlertHelper.showInvalid (code);
                }
                else
                if (frag.watchlist.isFull ())
                    AlertHelper.showFull ();
                else
                {
                    frag.watchlist.add (code);
                    frag.updateWatchlist (frag.watchlist);
                    AlertHelper.showDone (code);
                }
                break;
            }
            //---------------------------------------------------------------------
            case 14:
            {
                ((DralaTraView) target).layoutMode = 2;
                ((DralaTraView) target).updateLayoutMode();
                break;
            }
            //---------------------------------------------------------------------
            case 15:
            {
                // Opens the item popup only when both the select button and the popup exist.
                AmendOrderFragment frag = (AmendOrderFragment) target;
                if (frag.views.selectButton != null && frag.popup != null)
                {
                    ArrayList items = frag.items;
                    // Height grows at 35 per item but never drops below 120: 2 items give 70,
                    // raised to 120, and 5 items give 175. The popup is then sized 150 wide and
                    // height plus 10 tall, so 130 or 185.
                    final int height = Math.max (120, items.size() * 35);
                    frag.listView.setItems (items);
                    frag.listView.setSelectedItem (frag.selectedItem);
                    frag.popup.setSize (150, height+10);
                    frag.popup.show ();
                }
                break;
            }
            //---------------------------------------------------------------------
            case 16:
            {
                // Deactivates the fragment's current quote, pushes it through updateWatchlist and
                // refreshes the list with argument 1; with no quote nothing changes.
                final WatchlistFragment  frag  = (WatchlistFragment) target;
                final QuoteRecord        quote = frag.quote;
                if (quote == null) break;

                quote.setActive(false);
                frag.updateWatchlist (frag.quote);
                frag.refreshList (1);

                // The confirmation alert appears only when BaseFragment.notifyEnabled is set; the
                // update above happens either way.
                if (BaseFragment.notifyEnabled) AlertHelper.showDone ("");
                break;
            }
            //---------------------------------------------------------------------
            case 17:
            {
                // Advances or closes a stepped dialog screen according to the ordinal of its
                // stage.
                ButtonBarScreen frag8 = ((ButtonBarScreen) target);
                boolean close = false;
                switch (IntEnums.ordinal (frag8.stage))
                {
                    case 0:
                    {
                        // Stage ordinal 0 closes the screen when there is no next step; otherwise
                        // it sets stage to 2 and redraws views and buttons, leaving the screen
                        // open. Ordinal 1 always closes, and any other ordinal changes nothing.
                        if (!frag8.hasNext)
                        {
                            close = true;
                            break;
                        }

                        frag8.stage = 2;
                        frag8.updateViews ();
                        frag8.updateButtons ();
                        break;
                    }
                    case 1:
                    {
                        close = true;
                        break;
                    }
                }
                // Closing notifies the host's listener with true when both host and listener
                // exist, then marks the screen dismissed before dismissing the dialog; the dialog
                // call is skipped when there is no dialog.
                if (close)
                {
                    if (frag8.host != null && frag8.host.listener != null)
                        frag8.host.listener.onDismiss (true);
                    frag8.dismissed = true;
                    if (frag8.dialog != null) frag8.dialog.dismiss ();
                }
                break;
            }
            //---------------------------------------------------------------------
            case 18:
            {
                // Prepares the forgot-password screen and posts a ScrollTask sized for the device.
                final LoginFragment frag = (LoginFragment) target;

                // The forgot-password screen is created once through the screen factory and reused
                // on later clicks. Its flags are reset on every click, as long as creation did not
                // return null.
                if (frag.forgotPasswordFragment == null)
                    frag.forgotPasswordFragment = (ForgotPasswordFragment) frag.appContext.screens.create (ScreenType.ForgotPassword, ViewMode.None, true);

                if (frag.forgotPasswordFragment != null)
                    frag.forgotPasswordFragment.resetFlags ();

                // A deviceType of 3 sizes the task from the configured screen, 80% of width and
                // 60% of height, so 1000 by 800 gives 800 by 480. Any other type uses a fixed 600
                // by 380.
                final boolean isTablet = (frag.appConfig.deviceType == 3);
                int w = (isTablet ? ((int) (frag.appConfig.width * 0.8)) : 600);
                int h = (isTablet ? ((int) (frag.appConfig.height * 0.6)) : 380);
                // Posting to the fragment's handler runs the ScrollTask after this click returns
                // instead of inside it.
                UiUtil.post (new ScrollTask (frag, w, h, 0), frag.handler);
                break;
            }
            //---------------------------------------------------------------------
            case 19:
            {
                final LoginBaseFragment frag19 = (LoginBaseFragment) target;
                // Defers the work to a ViewActionRunnable of kind 20, posted on the fragment's
                // handler rather than run now.
                UiUtil.post (new ViewActionRunnable (20, frag19), frag19.handler);
                break;
            }
            //---------------------------------------------------------------------
            case 20:
            {
                final AlbeTiaHkFragment frag = (AlbeTiaHkFragment) target;
                // Hands the account field and the clicked view to the fragment's own field-click
                // handling.
                frag.onFieldClick (frag.views.accountField, view);
                break;
            }
            //---------------------------------------------------------------------
            case 21:
            {
                final ClearCacheFragment frag = (ClearCacheFragment) target;
                final ClearBrokerViews bv = frag.views;
                // Only the broker-list label or icon react. For those two, a confirmation with the
                // clear-cache title and broker-list message is shown, and its listener wraps this
                // handler.
                if (view == bv.clearBrokerLabel || view == bv.clearBrokerIcon)
                {
                    final LogoutConfirmListener lsn = new LogoutConfirmListener (this);
                    String title = UiUtil.getText (TextKeys.LBL_CLEAR_CACHE);
                    String msg   = UiUtil.getText (TextKeys.LBL_BROKER_LIST);
                    AlertHelper.showConfirm (title, msg, lsn);
                }
                break;
            }
            //---------------------------------------------------------------------
            case 22:
            {
                // Opens the TradeInfo menu when a menu listener is attached; otherwise the click
                // does nothing.
                final PinPeriodSettingFragment frag = (PinPeriodSettingFragment) target;
                if (frag.menuListener != null)
                    frag.menuListener.openMenu (MenuItem2.TradeInfo);
                break;
            }
            //---------------------------------------------------------------------
            case 23:
            {
                AccountSelectSettingFragment frag = (AccountSelectSettingFragment) target;
                View txt = null;

                // Only TextView clicks act. The row's tag must be a String account id; that
                // account is selected before the views are rebuilt and the TradeInfo menu is
                // opened.
                if (view instanceof TextView)
                {
                    TextView tv = (TextView) view;
                    String   id = (String) tv.getTag();
                    UiUtil.selectAccount (id);
                    frag.rebuildViews ();
                    txt = frag.container;
                    if (frag.menuListener != null)
                        frag.menuListener.openMenu (MenuItem2.TradeInfo);

                }
                break;
            }
            //---------------------------------------------------------------------
            case 24:
            {
                final ToggleSettingFragment frag = (ToggleSettingFragment) target;
                // The new setting is the opposite of the toggle's activated state. It is stored in
                // the settings and drawn on the clicked view, which must be an ImageView.
                final boolean saveEnabled = ! frag.views.toggle.isActivated ();
                frag.settings.saveEnabled = saveEnabled;
                frag.setToggle ((ImageView) view, saveEnabled);
                break;
            }
            //---------------------------------------------------------------------
            case 25:
            {
                final OtpFragment frag = (OtpFragment) target;
                final View v = frag.views.skipAuthImage;
                if (v != null)
                {
                    // Flips the skip-authorization flag from the image's activated state, then
                    // posts a SymbolUpdater with the clicked image and the new flag on the
                    // fragment's handler. Without the image nothing changes.
                    boolean remember = ! v.isActivated ();
                    frag.skipAuthorization = remember;
                    ImageView imgv = (ImageView) view;
                    UiUtil.post (new SymbolUpdater (frag, imgv, remember, 2), frag.handler);
                }
                break;
            }
            //---------------------------------------------------------------------
            case 26:
            {
                // Selection handling lives in TradeSelectFragment's static onSelectClick.
                TradeSelectFragment.onSelectClick ((TradeSelectFragment) target, view);
                break;
            }
            //---------------------------------------------------------------------
            case 27:
            {
                // Expands or collapses the detail panel by animating its width; without an expand
                // button there is nothing to do.
                final CashTransferFragment  frag  = (CashTransferFragment) target;
                final HeaderHolder hd = frag.views;
                if (hd.expandButton == null) break;

                final DetailPanel pnl = frag.detailPanel;
                // Any open detail panel is hidden before the width changes.
                if (pnl != null) pnl.hide ();
                // The clicked view's tag holds the current open state as a Boolean; a null tag
                // would fail on unboxing.
                final boolean isOpen  = (Boolean) view.getTag();
                final boolean show    = ! isOpen;
                final int     PANEL_WIDTH = UiUtil.scale (530);

                // An open panel animates from the scaled 530 down to 0 and a closed one from 0 up
                // to it, over 100 ms. The end callback gets the drawable that matches the new
                // state.
                final int minWidth = (isOpen ? PANEL_WIDTH : 0);
                final int maxWidth = (isOpen ? 0 : PANEL_WIDTH);
                final int drawable = (show ? ResIds.DRAW_BTN_EXPAND_RIGHT : ResIds.DRAW_BTN_EXPAND_LEFT);

                final ValueAnimator anim = ValueAnimator.ofInt (minWidth, maxWidth);
                anim.addUpdateListener (new SizeAnimatorUpdater (frag, 1));
                anim.addListener (new AnimationCallback (frag, drawable, 1));
                anim.setDuration (100);
                anim.start ();

                // change state
                hd.expandButton.setTag (show);
                break;
            }
            //---------------------------------------------------------------------
            case 28:
            {
                // Passes the clicked tab, together with the dialog's current tab index and items,
                // to its onTabClick.
                DialogScreen dlg = (DialogScreen) this.target;
                dlg.onTabClick (view, dlg.tabIndex, dlg.tabItems);
                break;
            }
            //---------------------------------------------------------------------
            case 1:
            {
                // Account selection is handled by the activity itself.
                RootActivity activity = ((RootActivity) target);
                activity.onbtn_SelectAccount (view);
                break;
            }
            //---------------------------------------------------------------------
            case 0:
            {
                // A copy of the stored positive message is sent, so the template stays available
                // for a later click.
                MessageDialog notif = (MessageDialog) target;
                // the negative button carries no message of its own
                final Message msg = ((view != notif.negativeButton && notif.positiveMessage != null) ? Message.obtain (notif.positiveMessage) : null);
                if (msg != null) msg.sendToTarget ();
                // Every button, the negative one included, then sends message 1 carrying
                // resultCode to the dialog's handler, after any positive message.
                notif.handler.obtainMessage (1, notif.resultCode).sendToTarget ();
                break;
            }
            //---------------------------------------------------------------------
            case 2:
            {
                final GreyMktDetailFragment frag = (GreyMktDetailFragment) target;
                // Flips between the two display modes: a non-zero ordinal switches to IDOnly and
                // zero to IDAndName. The new mode is stored before it is applied.
                DisplayMode newMode = (frag.dataMode.ordinal () != 0 ? DisplayMode.IDOnly : DisplayMode.IDAndName);
                frag.dataMode = newMode;
                //--------------------------------
                final BrokerQueueView queueView = frag.views.brokerQueue;
                // Each of the two broker queue views gets the mode only if it exists; without the
                // queue view, only the stored mode changes.
                if (null!=queueView)
                {
                    final QueueHolder holder = queueView.queueHolder;
                    UCBrokerQueueView view1 = (UCBrokerQueueView) holder.first;
                    if (null!=view1) view1.setMode  (newMode);
                    UCBrokerQueueView view2 = (UCBrokerQueueView) holder.second;
                    if (null!=view2) view2.setMode (newMode);
                }
                break;
            }
            //---------------------------------------------------------------------
            case 3:
            {
                final QuoteFragment frag3 = ((QuoteFragment) target);
                // Navigates to stock search with a record whose exchange and order type carry the
                // search screen type and equity mode, and whose tag points back to this fragment.
                OrderRecord record = new OrderRecord ();
                record.exchange = ScreenType.StockSearch;
                record.orderType = ViewMode.Equity;
                record.tag = frag3;
                frag3.navigateTo (ScreenId.StockSearch, record);
                break;
            }
            //---------------------------------------------------------------------
            case 4:
            {
                PortfolioDerivativesFragment frag = (PortfolioDerivativesFragment) target;
                //--
                ViewPagerHolder pager = frag.views.pager;
                if (pager != null)
                {
                    // Jumps the pager to the page at index 2, the third, when the pager exists.
                    pager.setCurrentItem (2);
                }
                break;
            }
            //---------------------------------------------------------------------
            case 5:
            {
                DerivativesTicketFragment frag5 = (DerivativesTicketFragment) target;
                // Toggles the current symbol in the watchlist; a missing watchlist, symbol or code
                // shows the missing-symbol message instead.
                if (frag5.watchlist != null && frag5.currentSymbolData != null &&
                    !android.support.v4.media.f_2.isNullOrEmpty (frag5.currentSymbolData.code))
                {
                    final String code5 = frag5.currentSymbolData.code;
                    // A listed code is removed. An unlisted one is added only while the list holds
                    // fewer codes than AppConfig's limit; otherwise a warning is shown whose text
                    // depends on isStockOptions. With a limit of 20, a 21st code is refused.
                    if (frag5.watchlist.contains (code5))
                    {
                        frag5.watchlist.remove (code5, false);
                        frag5.updateWatchlist (frag5.watchlist);
                    }
                    else
                    if (frag5.watchlist != null && !android.support.v4.media.f_2.isNullOrEmpty (code5))
                    {
                        if (frag5.watchlist.codes.size() >= AppConfig.getWatchlistLimit())
                        {
                            AlertHelper.showWarning (UiUtil.getText (frag5.isStockOptions() ? TextKeys.MSG_WL_STOCKOPTIONS_FULL : TextKeys.MSG_WL_DERIVATIVES_FULL));
                        }
                        else
                        {
                            frag5.watchlist.add (code5);
                            frag5.updateWatchlist (frag5.watchlist);
                        }
                    }
                    // The icon is refreshed after every outcome, a refused add included.
                    frag5.updateWatchlistIcon ();
                }
                else
                {
                    String msg5 = UiUtil.getText (TextKeys.MSG_MISSING_SYMBOL);
                    AlertHelper.showMessage (msg5, null);
                }
                break;
            }
            //---------------------------------------------------------------------
            case 6:
            {
                final StockPadView view6 = (StockPadView) target;
                if (view6.listener!=null)
                {
                    // Enter is forwarded to the pad's listener, which must be a PadCallback;
                    // without a listener the click is dropped.
                    PadCallback cbk = (PadCallback) view6.listener;
                    cbk.onEnter ();
                }
                break;
            }
            //---------------------------------------------------------------------
            case 7:
            {
                NumPadView2 numPad = (NumPadView2) target;

                // Edits the pad's string value from the clicked key and always redraws it, even
                // when the key was refused; a key with no tag appends nothing.
                final int    vid = view.getId ();
                final String tag = (view.getTag () == null ? "" : view.getTag ().toString());
                final int    len = numPad.value.length ();
                // max is the room left under a 9-character cap, and single-character keys need at
                // least 1. The 000 key needs max-2 above 0, so it works only up to 6 characters:
                // 123456 becomes 123456000, but 1234567 is left as is.
                final int    max = 9 - len;
                // Back removes one character, or both when the value is exactly "0.", so it
                // empties. The point key adds "0." to an empty value and "." otherwise, never a
                // second point. The zero key and 000 append only to a non-empty value, so no
                // leading zero can be typed.
                final boolean hasPt = (numPad.value.contains ("."));
                //-------------------------------------------------
                if (vid == ViewIds.keypad_btn_back) // back button
                { if (len > 0) numPad.value = numPad.value.substring (0, len - (numPad.value.equals ("0.")?2:1)); }
                else
                if (vid == ViewIds.keypad_btn_pt) // point
                { if (max > 0 && !hasPt) numPad.value += ((len==0) ? "0." : "."); }
                else
                if (vid == ViewIds.keypad_btn0) // button_0
                { if (max > 0 && len > 0) numPad.value += tag; }
                else
                if (vid == ViewIds.keypad_btn_zero) // "000" key
                { if (max  > 0 && (max-2) > 0 && len > 0) numPad.value += "000"; }
                else // other keys append their tag
                { if (max  > 0) numPad.value += tag; }
                //-------------------------------------------------
                numPad.refreshDisplay ();
                break;
            }
            //---------------------------------------------------------------------
            case 8:
            {
                // Opens the symbol picker held as the fragment's listener, if there is one.
                StockSearchFragment frag8 = (StockSearchFragment) target;
                SymbolPicker sp = (SymbolPicker) frag8.listener;
                if (sp != null)
                    sp.open ();
                break;
            }
            //---------------------------------------------------------------------
            case 9:
            {
                // Forwards the option click to the view's dialog screen when it has one.
                final DialogScreen  scr = ((OrderBookSettingView) target).bookData;
                if (scr != null)
                    scr.onOptionClick (view);
                break;
            }
            //---------------------------------------------------------------------
            case 10:
            {
                // Acts only while the fragment has its main activity; the listener built here
                // receives this handler's kind, 10.
                final BottomAreaFragment frag = (BottomAreaFragment) target;
                RootActivity act = frag.mainPage;
                // With the workspace attached, opens the stock-holding popover as the bottom bar's button does
                if (act != null)
                    new ActionBarClickListener (kind, frag).onClick (view);
                break;
            }
            //---------------------------------------------------------------------
            case 11:
            {
                // Expand handling lives in VelnoTorFragment's static toggleExpand, which receives
                // the clicked view.
                VelnoTorFragment.toggleExpand ((VelnoTorFragment) target, view);
                break;
            }
            //---------------------------------------------------------------------
            case 30:
            {
                // Trade log: the day selector opens its day list under it.
                final app.tlog.TLogFragment frag = (app.tlog.TLogFragment) target;
                // When the fragment has no popover, nothing opens.
                if (frag.chartPopover != null)
                    frag.chartPopover.show ();
                break;
            }
            //---------------------------------------------------------------------
            case 31:
            {
                // A symbol picker's search button opens its stock search.
                ((SymbolPicker) target).open ();
                break;
            }
            //---------------------------------------------------------------------
            default:
            {
                // Collapses the fragment's panel when it exists, then recolors the clicked view,
                // which must be a TextView.
                final Panel panel = ((PanelFragment) target).panel;
                if (panel != null)
                    panel.setExpanded (false, null);
                ((TextView) view).setTextColor (Color.parseColor ("#FF555555"));
                break;
            }
        }
        //-------------------------------
    }
}
