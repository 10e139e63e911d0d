/*
 * Applies one UI change on a target object, chosen by a type code fixed at construction, using a
 * single value. Run casts target and value to the classes that branch expects, so a mismatched
 * pair throws ClassCastException. Most branches write the value into one view held by the target
 * and skip it when that view is null. Others forward to a listener or navigation call, open an
 * anchored dialog, rebuild a view pager, or push a fragment into an overlay frame. Types 0 to 17
 * have branches of their own, and any other code finishes an order ticket submission.
 */
package app.mapping;

import android.app.Dialog;
import android.text.Spannable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;

import app.quote3.HeaderScreen;
import app.quote3.ToolbarViews;
import app.quote3.QuoteFragment;
import app.ui6.ItemAdapter;
import app.ui6.AnchoredDialog;
import app.symbolsearch.SymbolRowView;
import app.home.WatchlistEditView;
import app.melvetec.MelveTecDetailFragment;
import app.melvetec.GreyMktDetailFragment;
import app.profile.CaptionValueCell;
import app.portfolio.PortfolioDerivativesFragment;
import order.queue.OrderQueueCell;
import order.queue.CellViews;
import quote.view.QuoteRowHolder;
import app.login.LoginFragment;
import app.news2.NewsHeadlineHolder;
import app.trade.amend.AmendOrderFragment;
import app.quote.list.OrderTicketFragment;
import app.quote.list.TicketConfirmFragment;
import app.welcome.WelcomeFragment;
import app.welcome.RowLabels;
import app.ui.click.WelcomeView;
import app.order.OrderRecord;
import app.data2.ScreenId;
import app.text.TextStyle;
import app.text.PriceColorizer;
import app.text.UiUtil;
import app.res.ColorIds;
import app.res.ViewIds;
import app.res.AnimRes;
import app.quote.rows.GridCellHolder;
import app.quote.rows.GridItemAdapter;
import app.quote.TradeItem;
import app.event.Order;

import java.util.ArrayList;

public final class UiUpdateTask implements Runnable {

    /**
     * Values 0 to 17 select named branches, and any other value falls to the default order-ticket
     * branch.
     */
    public final int type;
    public final Object target;
    public final Object value;

    public UiUpdateTask(Object target, Object value, int type) {
        this.type = type;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        switch (type) {
            case 0: {
                final ListScreen listScreen = (ListScreen) target;
                final OrderRecord order = (OrderRecord) value;
                // The record is passed on unchanged, with no null check.
                listScreen.host.listener.onRecord(order);
                break;
            }
            case 1: {
                final UCLoginMiniView view = (UCLoginMiniView) target;
                final Spannable text = (Spannable) value;
                final TextView button = (Button) view.ref.c;
                if (button != null) {
                    // BufferType.SPANNABLE makes the TextView keep its text as a Spannable.
                    button.setText((CharSequence) text, TextView.BufferType.SPANNABLE);
                }
                break;
            }
            case 2: {
                final WelcomeView view = (WelcomeView) target;
                final String text = (String) value;
                final TextView botView = (TextView) view.holder.secondaryText;
                if (botView != null) {
                    // A null value is shown as an empty string.
                    botView.setText(text != null ? text : "");
                }
                break;
            }
            case 3: {
                final HeaderScreen fragment = (HeaderScreen) target;
                // Opens the equity order detail screen for the record in value.
                fragment.navigateTo(ScreenId.EquityOrderDetail, (OrderRecord) value);
                break;
            }
            case 4: {
                final QuoteFragment fragment = (QuoteFragment) target;
                final View anchor = (View) value;
                final ToolbarViews views = fragment.widgets;
                final Dialog animationSettingDialog = views.dataHolder;
                // The dialog is shown only when it exists and is not already showing, so a second
                // request does not show it again. The value view becomes its anchor, with anchor
                // position 2.
                if (animationSettingDialog != null && !animationSettingDialog.isShowing()) {
                    final AnchoredDialog dialog = views.dataHolder;
                    dialog.anchorView = anchor;
                    dialog.anchorPosition = 2;
                    dialog.show();
                }
                break;
            }
            case 5: {
                final WelcomeFragment fragment = (WelcomeFragment) target;
                final Spannable text = (Spannable) value;
                final TextView button = (Button) fragment._views.skipButton;
                if (button != null) {
                    button.setText((CharSequence) text);
                }
                break;
            }
            case 6: {
                final WatchlistEditView editView = (WatchlistEditView) target;
                final String title = (String) value;
                final TextView label = (TextView) editView.views.selectAllLabel;
                if (label != null) {
                    label.setText((CharSequence) title);
                }
                break;
            }
            case 7: {
                final MelveTecDetailFragment fragment = (MelveTecDetailFragment) target;
                final ArrayList<String> symbols = (ArrayList<String>) value;
                // The previous current page is the fallback. It is replaced by the index of the
                // symbol equal to pendingValue, and with duplicates the last match wins. For [X,
                // Y, Z] with pendingValue Y, the index is 1.
                Integer pageIndex = fragment.currentPage;
                // Old pages are cleared first, so the pages list ends up holding only the pages
                // built below.
                fragment.clearPages();
                // Holds the symbols list's lock during the loop, so other code that locks the same
                // list cannot run alongside it.
                synchronized (symbols) {
                    for (int i = 0; i < symbols.size(); i++) {
                        final String symbol = symbols.get(i);
                        if (symbol.equals(fragment.pendingValue)) {
                            pageIndex = i;
                        }
                        // Each page is marked active, given its symbol and a back-reference to the
                        // fragment before it is added.
                        final GreyMktDetailFragment page = new GreyMktDetailFragment();
                        page.active = true;
                        page.onItemChanged(symbol, false);
                        page.navigator = fragment;
                        fragment.addPage(page, Boolean.FALSE);
                    }
                }
                // Create adapter if there is at least 1 page
                ItemAdapter adapter = null;
                // The size check and the adapter creation share the pages lock. With no pages the
                // adapter stays null, and the null is still stored.
                synchronized (fragment.pages) {
                    if (fragment.pages.size() > 0) {
                        adapter = new ItemAdapter(fragment.getChildFragmentManager(),
                                fragment.pages, fragment.getLifecycle());
                    }
                    fragment.adapter2 = adapter;
                }

                final ViewPager2 viewPager = fragment.viewHolder3.pager;
                if (viewPager != null) {
                    // A null adapter here leaves the pager with no adapter at all.
                    viewPager.setAdapter(adapter);
                    final CustPageIndicator pageIndicator =
                            fragment.viewHolder3.pageIndicator;
                    if (pageIndicator != null) {
                        // The indicator is set up only when an adapter exists, which means at
                        // least one page. It is hidden for exactly one page and shown for two or
                        // more; three symbols give a count of 3 and a visible indicator.
                        if (fragment.adapter2 != null) {
                            pageIndicator
                                    .setItemCount(fragment.adapter2.getItemCount());
                            boolean showIndicator = true;
                            if (fragment.adapter2.getItemCount() <= 1) {
                                showIndicator = false;
                            }
                            fragment
                                    .viewHolder3.pageIndicator
                                    .setIndicatorVisible(showIndicator);

                            fragment.viewHolder3
                                    .pageIndicator.setItemDrawable(
                                    UiUtil.getDrawable(ColorIds
                                    .TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
                        }
                    }
                }
                // Runs even without a pager, with the index worked out above.
                fragment.selectPage(pageIndex, false);
                break;
            }
            case 8: {
                final SymbolRowView rowView = (SymbolRowView) target;
                final Spannable name = (Spannable) value;
                final TextView nameView = (TextView) rowView.holder.compositeCtrl;
                if (nameView != null) {
                    nameView.setText((CharSequence) name);
                }
                break;
            }
            case 9: {
                final CaptionValueCell cell = (CaptionValueCell) target;
                final Boolean hasContent = (Boolean) value;
                final View contentView = (TextView) cell.labels.priceView;
                if (contentView != null) {
                    // value must be a non-null Boolean, because unboxing null throws. true hides
                    // the content (GONE) and shows caption and separator; false does the
                    // opposite. GONE also removes the views from layout.
                    contentView.setVisibility(hasContent ? View.GONE : View.VISIBLE);
                }
                final View captionView = cell.labels.nameView;
                if (captionView != null) {
                    captionView.setVisibility(hasContent ? View.VISIBLE : View.GONE);
                }
                final View separatorView = cell.labels.separatorView;
                if (separatorView != null) {
                    separatorView.setVisibility(hasContent ? View.VISIBLE : View.GONE);
                }
                break;
            }
            case 10: {
                final PortfolioDerivativesFragment fragment2 = (PortfolioDerivativesFragment) target;
                // Passes the list straight on to the fragment's subscription refresh.
                fragment2.refreshSubscriptions((ArrayList) value);
                break;
            }
            case 11: {
                final OrderQueueCell cell2 = (OrderQueueCell) target;
                final String price = (String) value;
                final CellViews cellViews = cell2.cellViews;
                final TextView priceView = cellViews.priceView;
                if (priceView != null) {
                    priceView.setText((CharSequence) price);
                }
                break;
            }
            case 12: {
                final QuoteRowHolder holder2 = (QuoteRowHolder) target;
                final TradeItem trade = (TradeItem) value;
                final RowLabels labels2 = (RowLabels) holder2.labels;
                final TextView numLabel = (TextView) labels2.numLabel;
                if (numLabel != null) {
                    final String quantityText = trade.quantityText;
                    // A null quantity text is shown as an empty string.
                    numLabel.setText((CharSequence) ((quantityText != null) ? quantityText : ""));
                }
                // All four views take the same style and trade value, so price, quantity, trade
                // label and separator share one color.
                PriceColorizer.colorizeView((TextView) labels2.priceLabel,
                        TextStyle.StyleTLogBuySell, trade.tradeValue, false);
                PriceColorizer.colorizeView((TextView) labels2.numLabel,
                        TextStyle.StyleTLogBuySell, trade.tradeValue, false);
                PriceColorizer.colorizeView((TextView) labels2.tradeLabel,
                        TextStyle.StyleTLogBuySell, trade.tradeValue, false);
                PriceColorizer.colorizeView(labels2.separatorView,
                        TextStyle.StyleTLogBuySell, trade.tradeValue, false);
                break;
            }
            case 13: {
                final LoginFragment fragment3 = (LoginFragment) target;
                final Fragment screen = (Fragment) value;
                // The workspace shell (no phone host) shows it in its own overlay frame.
                final androidx.fragment.app.FragmentActivity activity = fragment3.appContext.currentHost != null ? fragment3.appContext.currentHost : fragment3.appContext.rootActivity;
                // Without an activity nothing happens and popupFragment is left unchanged.
                if (activity != null) {
                    final View errorOverlay = (FrameLayout) activity.findViewById(ViewIds.frame_Overlay);
                    if (errorOverlay != null) {
                        // The overlay frame is made visible before the fragment is placed into it.
                        errorOverlay.setVisibility(View.VISIBLE);
                    }
                    // The popup is stored on the login fragment before the transaction uses it.
                    fragment3.popupFragment = screen;
                    final FragmentManager fm = activity.getSupportFragmentManager();
                    final BackStackRecord tran = new BackStackRecord(fm);
                    tran.setCustomAnimations(AnimRes.slide_in_right, AnimRes.slide_out_left);
                    tran.replace(ViewIds.frame_Overlay,
                            fragment3.popupFragment);
                    // Adding to the back stack lets Back pop the overlay fragment. commit only
                    // schedules the transaction, it does not run it at once.
                    tran.addToBackStack(null);
                    tran.commit();
                }
                break;
            }
            case 14: {
                final GridItemAdapter gridAdapter = (GridItemAdapter) target;
                final ArrayList items = (ArrayList) value;
                final ArrayList adapterItems = gridAdapter.items;
                // Unlike the other list branches, value must be non-null here, because addAll of
                // null throws.
                adapterItems.clear();
                adapterItems.addAll(items);
                gridAdapter.notifyDataSetChanged();
                break;
            }
            case 15: {
                final GridCellHolder holder3 = (GridCellHolder) target;
                // These params must suit a list or grid child, since they are AbsListView layout
                // params.
                final AbsListView.LayoutParams params = (AbsListView.LayoutParams) value;
                final View mainLayout = holder3.views.rootLayout;
                if (mainLayout != null) {
                    mainLayout.setLayoutParams(params);
                }
                break;
            }
            case 16: {
                final NewsHeadlineHolder holder4 = (NewsHeadlineHolder) target;
                final String date = (String) value;
                final TextView dateView = holder4.views.infoText;
                if (dateView != null) {
                    dateView.setText((CharSequence) date);
                }
                break;
            }
            case 17: {
                final AmendOrderFragment fragment4 = (AmendOrderFragment) target;
                final String info = (String) value;
                final TextView infoView = fragment4.views.lblQueryTime;
                if (infoView != null) {
                    infoView.setText((CharSequence) info);
                }
                break;
            }
            default: {
                final OrderTicketFragment fragment5 = (OrderTicketFragment) target;
                final Order order2 = (Order) value;
                final TicketConfirmFragment confirmFragment = fragment5.confirmFragment;
                // The confirm screen is told only if it exists, but the submitting state is always
                // cleared afterwards.
                if (confirmFragment != null) {
                    confirmFragment.onEventDone(order2);
                }
                fragment5.setSubmitting(false);
                break;
            }
        }
    }
}
