/*
 * Runs a futures screen with four parts: a three-column grid of up to 12 quote boxes, a symbol
 * panel shown in an anchored dialog, a menu and a panel. The menu, panel and grid are stacked in a
 * CompositeCtrl, and a login mini view sits on the root. onResume rebuilds the market's derivative
 * codes with reloadMarketList, subscribes to two session fields and fills the grid with
 * refreshSymbols, which ends by sending quote requests through requestQuotes. Matching session
 * updates rerun that path, and onStop unsubscribes and calls requestQuotes(null). The grid
 * callbacks read boxItems by position and bind DerivativesBoxCell instances to the matching Quote.
 */
package app.options;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxuicomponent.UCLoginMiniView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.panel.PanelListener;
import app.panel.SymbolPanel;
import app.symbol.SymbolListener;

import app.login.WorkspaceFragment;

import app.ui.base.CellHolder;
import app.ui.base.CellListener;
import app.ui.base.UiRunnable;

import app.ui.click.ActionListener;
import app.ui.binding.BindingListener;
import app.quote3.ActionClickListener;
import app.dispatch.DispatchRunnable;
import app.ui6.AnchoredDialog;
import app.ui6.DataSource;
import app.settings2.TradeSessionState;
import app.text.UiUtil;
import app.res.ColorIds;
import app.res.LabelKey;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.model2.DerivativeCode;
import app.model2.Holding;
import app.model2.OptionBucket;
import app.model2.QuoteRow;
import app.order.OrderBase;
import app.order.OrderDraft;
import app.order.OrderRecord;
import app.data2.ColorTheme;
import app.data2.ConnectionState;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.request.QuoteBatch;
import app.quote.Quote;
import app.table.TableParent;
import app.lang.Language;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class FuturesInfoFragment extends WorkspaceFragment implements PanelListener, SymbolListener, CellListener, ActionListener, BindingListener
{
    /**
     * Created in onViewCreated when absent and placed in the dialog; onDestroyView releases it
     * along with its listener link back to this fragment.
     */
    public SymbolPanel contentView;
    public AnchoredDialog dialog;
    public final PanelViews views;

    /**
     * Rows backing the grid, one per box; rebuilt by refreshSymbols and read by position in the
     * grid callbacks.
     */
    public final ArrayList<QuoteRow> boxItems;
    /**
     * Codes of the current market's buckets, sorted by bucket name; rebuilt by reloadMarketList
     * and read in order by refreshSymbols.
     */
    public final ArrayList<DerivativeCode> symbolList;
    /**
     * marketCode and productType start at 1 and 12, and they keep their previous values whenever
     * the session finds no market info.
     */
    public short marketCode;
    public short productType;
    public static final int DEFAULT_LEVEL = 0x0;

    public FuturesInfoFragment() {
        this.views = new PanelViews();
        this.boxItems = new ArrayList<QuoteRow>();
        this.symbolList = new ArrayList<DerivativeCode>();
        this.dialog = null;
        this.contentView = null;
        this.marketCode = 1;
        this.productType = 12;
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onFlagChanged(final Boolean flag) {
    }

    @Override
    public final void onEnabledChanged(final Boolean flag) {
        flag.booleanValue();
    }

    /**
     * Re-applies colours and images for the theme: the root background, the select label's arrow
     * image, colour and text, the symbol panel, the menu and login views, and then reloads the
     * grid.
     */
    @Override
    public final void onLanguageChanged(final ColorTheme theme) {
        super.onLanguageChanged(theme);
        final ViewGroup layout = (ViewGroup)this.viewHolder.priceView;
        if (layout != null) {
            layout.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }
        // Width and height of 35dp, converted by UiUtil.dp, for the image set on selectMenuLabel.
        final int maxWidth = UiUtil.dp(35);
        final int maxHeight = UiUtil.dp(35);
        final int rsId = UiUtil.getDrawableId(ColorIds.IMG_ARROW_DOWN_N);
        if (this.views.selectMenuLabel != null) {
            android.support.v4.media.session.h_2.setCompoundImages(this.views.selectMenuLabel, maxWidth, maxHeight, 0, rsId);
        }
        if (this.views.selectMenuLabel != null) {
            this.views.selectMenuLabel.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_SECTION));
            this.views.selectMenuLabel.setText(UiUtil.getString(LabelKey.LBL_FUTURES_ALL));
        }
        if (this.contentView != null) {
            this.contentView.applyTheme(theme);
        }
        final UCMenuView menuView = (UCMenuView)this.views.menuView;
        if (menuView != null) {
            menuView.applyTheme(theme);
        }
        final UCLoginMiniView loginView = (UCLoginMiniView)this.views.loginView;
        if (loginView != null) {
            loginView.applyTheme(theme);
        }
        final UICollectionView boxView = (UICollectionView)this.views.boxView;
        if (boxView != null) {
            boxView.reloadData();
        }
    }

    /**
     * Refreshes texts for the new language: the title, select label, symbol panel, menu titles and
     * login labels, then reloads the grid. Unlike the theme handler, it re-applies only the select
     * label's colour.
     */
    @Override
    public final void onSettingsChanged(final Language lang) {
        this.updateTitle();
        if (this.views.selectMenuLabel != null) {
            this.views.selectMenuLabel.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_SECTION));
            this.views.selectMenuLabel.setText(UiUtil.getString(LabelKey.LBL_FUTURES_ALL));
        }
        if (this.contentView != null) {
            this.contentView.refresh();
        }
        final UCMenuView menuView = (UCMenuView)this.views.menuView;
        if (menuView != null) {
            menuView.updateTitles(lang);
        }
        final UCLoginMiniView loginView = (UCLoginMiniView)this.views.loginView;
        if (loginView != null) {
            loginView.updateLabels();
        }
        final UICollectionView boxView = (UICollectionView)this.views.boxView;
        if (boxView != null) {
            boxView.reloadData();
        }
    }

    @Override
    public final void onFieldUpdated(final DataSource src, final QuoteField field) {
        super.onFieldUpdated(src, field);
        // Only TradeSessionState updates are handled, and the branch is chosen by field ordinal.
        // Ordinals 27 and 153 rerun the market reload and grid refresh and post a UiRunnable whose
        // flag is true when g2ffConnStatus is not Connected. Ordinal 877 reloads the menu items
        // from pendingOrderTypes.
        if (src instanceof TradeSessionState) {
            switch (field.ordinal()) {
                case 27:
                case 153: {
                    // reloadMarketList runs first because refreshSymbols reads the symbolList it
                    // rebuilds.
                    this.reloadMarketList();
                    this.refreshSymbols();
                    UiUtil.runOnUi(new UiRunnable(this, this.session.g2ffConnStatus != ConnectionState.Connected, 3));
                    break;
                }
                case 877: {
                    if (this.views.menuView != null) {
                        ((UCMenuView)this.views.menuView).setMenuItems(this.session.pendingOrderTypes, ScreenId.None);
                        break;
                    }
                    break;
                }
            }
        }
    }

    /**
     * Inflates the layout and caches each child found by id; a child is null if the layout lacks
     * it, which is why later code checks most of them.
     */
    @Override
    public final View createView(final LayoutInflater inflater, final ViewGroup layoutGroup) {
        final View view = inflater.inflate(LayoutIds.mx_futures_info_view_ctrl, layoutGroup, false);
        this.viewHolder.priceView = (ViewGroup)view;
        this.views.compositeCtrl = (CompositeCtrl)view.findViewById(ViewIds.compCtrl);
        this.views.menuView = (UCMenuView)view.findViewById(ViewIds.viewMenu);
        this.views.loginView = (UCLoginMiniView)view.findViewById(ViewIds.viewLoginMini);
        this.views.boxView = (UICollectionView)view.findViewById(ViewIds.viewBox);
        this.views.panelView = (RelativeLayout)view.findViewById(ViewIds.viewPanel);
        this.views.selectMenuLabel = (TextView)view.findViewById(ViewIds.lblSelectMenu);
        return view;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The menu, panel, grid and login views are removed from the inflated root so they can be
        // re-added below: the menu, panel and grid go into compositeCtrl and the login view back
        // into the root. Android refuses to add a view that still has a parent.
        if (this.views.menuView != null) {
            ((ViewGroup)this.viewHolder.priceView).removeView(this.views.menuView);
        }
        // Clicks on the panel go to an ActionClickListener built with mode 2 and this fragment.
        if (this.views.panelView != null) {
            ((RelativeLayout)this.views.panelView).setOnClickListener(new ActionClickListener(2, this));
            ((ViewGroup)this.viewHolder.priceView).removeView(this.views.panelView);
        }
        if (this.views.boxView != null) {
            ((ViewGroup)this.viewHolder.priceView).removeView(this.views.boxView);
        }
        if (this.views.loginView != null) {
            ((ViewGroup)this.viewHolder.priceView).removeView(this.views.loginView);
        }
        // Configured before addView2 adds any view to it further down.
        if (this.views.compositeCtrl != null) {
            ((CompositeCtrl)this.views.compositeCtrl).setFragmentManager(this.getChildFragmentManager());
            ((CompositeCtrl)this.views.compositeCtrl).fixedCount = 0;
            ((CompositeCtrl)this.views.compositeCtrl).fillRemaining = true;
            ((CompositeCtrl)this.views.compositeCtrl).scrollListener = this;
        }
        // The menu is set inactive, given this fragment as pageRenderer, filled from
        // pendingOrderTypes and added to compositeCtrl before the panel and grid.
        if (this.views.menuView != null) {
            ((UCMenuView)this.views.menuView).isActive = false;
            ((UCMenuView)this.views.menuView).pageRenderer = this;
            if (this.views.menuView != null) {
                ((UCMenuView)this.views.menuView).setMenuItems(this.session.pendingOrderTypes, ScreenId.None);
            }
            if (this.views.compositeCtrl != null) {
                ((CompositeCtrl)this.views.compositeCtrl).addView2(this.views.menuView);
            }
        }
        // The panel and dialog are built only when absent. onDestroyView nulls both, so a new view
        // gets fresh ones, while setContentView and setAnchor run on every view creation.
        if (this.contentView == null) {
            (this.contentView = new SymbolPanel(this.activity)).hideOnSelect = false;
            this.contentView.listener = this;
        }
        if (this.dialog == null) {
            (this.dialog = new AnchoredDialog(this.activity)).setSize(0, 310);
        }
        this.dialog.setContentView(this.contentView);
        this.dialog.setAnchor(this.views.panelView, UiUtil.anchorOffset(Boolean.FALSE));
        if (this.views.loginView != null) {
            ((ViewGroup)this.viewHolder.priceView).addView(this.views.loginView);
            ((UCLoginMiniView)this.views.loginView).listener = this;
        }
        if (this.views.panelView != null) {
            ((CompositeCtrl)this.views.compositeCtrl).addView2(this.views.panelView);
        }
        // Three columns, so the 12 boxes that refreshSymbols allows at most fill four rows.
        if (this.views.boxView != null) {
            ((UICollectionView)this.views.boxView).setColumnCount(3);
            ((UICollectionView)this.views.boxView).dataSource = this;
            ((CompositeCtrl)this.views.compositeCtrl).addView2(this.views.boxView);
        }
        // refreshViews runs once, after the views have been added.
        if (this.views.compositeCtrl != null) {
            ((CompositeCtrl)this.views.compositeCtrl).refreshViews();
        }
    }

    @Override
    public final void onResume() {
        // The market list is rebuilt before subscribing and before refreshSymbols, which reads it.
        // The UiRunnable flag is true while g2ffConnStatus is not Connected.
        super.onResume();
        this.reloadMarketList();
        UiUtil.runOnUi(new UiRunnable(this, this.session.g2ffConnStatus != ConnectionState.Connected, 3));
        // onStop removes both of these subscriptions again.
        this.session.addListener(this, QuoteField.G2FFConnStatus);
        this.session.addListener(this, QuoteField.FuturesCfgs);
        this.refreshSymbols();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Dismisses the dialog and drops the two session subscriptions added in onResume. It then
        // runs requestQuotes with an empty list, which still calls clearItems.
        if (this.dialog != null) {
            this.dialog.dismiss();
        }
        this.session.removeListener(this, QuoteField.G2FFConnStatus);
        this.session.removeListener(this, QuoteField.FuturesCfgs);
        this.requestQuotes(null);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clears the panel's listener and the grid's data source, and drops the panel and dialog
        // so onViewCreated builds new ones.
        if (this.contentView != null) {
            this.contentView.listener = null;
            this.contentView = null;
        }
        if (this.dialog != null) {
            this.dialog = null;
        }
        if (this.views.boxView != null) {
            ((UICollectionView)this.views.boxView).dataSource = null;
        }
        if (this.views.compositeCtrl != null) {
            ((CompositeCtrl)this.views.compositeCtrl).attachFragments();
            ((CompositeCtrl)this.views.compositeCtrl).scrollListener = null;
        }
    }

    // Requests quotes in batches of at most 30 symbols.
    public final void requestQuotes(final ArrayList symbolList) {
        // A null argument becomes an empty list, so requestQuotes(null) still runs both filters
        // and clearItems.
        ArrayList list = symbolList;
        if (list == null) {
            list = new ArrayList();
        }
        // Both filters run on the incoming list before clearItems. filterItems feeds the first
        // loop through g_2.F, and filterNewItems feeds the second through g_2.E.
        final ArrayList subList = this.filterNewItems(list);
        final ArrayList quoteList = this.filterItems(list);
        this.clearItems();
        // When not connected, the method stops after clearItems, so addItems is skipped and
        // nothing is sent.
        if (!this.isConnected()) {
            return;
        }
        if (quoteList.size() != 0) {
            int n = 0;
            while (n < quoteList.size()) {
                final ArrayList pendingList = new ArrayList();
                int n2 = n;
                // Collects up to 30 symbols starting at n. For 65 symbols the batches are 0-29,
                // 30-59 and 60-64, with n going 0, 30, 60, 65.
                while (n2 < quoteList.size() && pendingList.size() < 30) {
                    pendingList.add((String)quoteList.get(n2));
                    ++n2;
                }
                // Each pass adds at least one symbol because n is below the size, so n always
                // grows and the loop ends.
                n += pendingList.size();
                if (pendingList.size() > 0) {
                    final QuoteBatch batch = android.support.v4.media.g_2.F(pendingList);
                    // A null batch is skipped and its symbols are not sent, though n has already
                    // moved past them.
                    if (batch != null) {
                        final OrderBase quoteRequest = new OrderBase(this.pendingKey);
                        quoteRequest.setSymbols(quoteList);
                        this.dispatchRequest(batch, quoteRequest);
                    }
                }
            }
        }
        // The full incoming list is handed to addItems between the two loops.
        this.addItems(list, true);
        if (subList.size() != 0) {
            int n = 0;
            while (n < subList.size()) {
                final ArrayList pendingList2 = new ArrayList();
                int n2 = n;
                while (n2 < subList.size() && pendingList2.size() < 30) {
                    pendingList2.add((String)subList.get(n2));
                    ++n2;
                }
                n += pendingList2.size();
                if (pendingList2.size() > 0) {
                    final QuoteBatch batch = android.support.v4.media.g_2.E(pendingList2);
                    if (batch != null) {
                        final OrderBase quoteRequest = new OrderBase(this.pendingKey);
                        quoteRequest.setSymbols(subList);
                        this.dispatchRequest(batch, quoteRequest);
                    }
                }
            }
        }
    }

    @Override
    public final void onBindCell(final UICollectionView collectionView, final CellHolder holder, final int position) {
        // A holder of another type is ignored. A position beyond boxItems yields a null entry and
        // a null quote, so the cell only unregisters from its old quote.
        final DerivativesBoxCell cell = (holder instanceof DerivativesBoxCell) ? ((DerivativesBoxCell)holder) : null;
        final QuoteRow entry = (position < this.boxItems.size()) ? this.boxItems.get(position) : null;
        Quote quote = null;
        if (entry != null) {
            quote = this.tradeData.getQuote(entry.symbol, true);
        }
        if (cell != null) {
            cell.bind(quote, entry);
        }
    }

    @Override
    public final void onCellRecycled(final CellHolder holder) {
        final DerivativesBoxCell cell = (holder instanceof DerivativesBoxCell) ? ((DerivativesBoxCell)holder) : null;
        if (cell != null) {
            // Binding to nulls unregisters the recycled cell from its Quote.
            cell.bind(null, null);
        }
    }

    @Override
    public final int getItemCount(final UICollectionView collectionView) {
        return this.boxItems.size();
    }

    @Override
    public final CellHolder onCreateCell(final TableParent parent) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View itemView = inflater.inflate(LayoutIds.mx_derivatives_box_cell, parent, false);
        return new DerivativesBoxCell(itemView);
    }

    @Override
    public final void onItemSelected(final int position) {
        // An out-of-range position gives a null symbol, which openTicket passes to its
        // isNullOrEmpty check.
        final QuoteRow entry = (position < this.boxItems.size()) ? this.boxItems.get(position) : null;
        this.openTicket((entry != null) ? entry.symbol : null, Double.NaN);
    }

    @Override
    public final void onNavigate(final ScreenId screenId) {
        this.navigateTo(screenId, null);
    }

    public final void reloadMarketList() {
        // A subType ordinal of 24 looks the market up with the keys "HK" and "HKEX"; any other
        // subType passes null for both.
        final String srKey = (this.subType.ordinal() == 24) ? "HK" : null;
        final String srCode = (this.subType.ordinal() == 24) ? "HKEX" : null;
        final Holding market = this.session.findMarketInfo(srKey, srCode, false);
        // When no market is found, the previous productType and marketCode are kept and used for
        // the filter below.
        this.productType = ((market != null) ? market.productType : this.productType);
        this.marketCode = ((market != null) ? market.marketCode : this.marketCode);
        synchronized (this.symbolList) {
            if (this.symbolList.size() > 0) {
                this.symbolList.clear();
            }
            final ArrayList group = new ArrayList();
            final ArrayList<OptionBucket> list = this.session.stockOptions;
            for (int index = 0; index < list.size(); ++index) {
                final OptionBucket source = list.get(index);
                // Buckets are kept only when f_2.isNullOrEmpty does not hold for their name, they have rows,
                // and both codes match the current market.
                if (!android.support.v4.media.f_2.isNullOrEmpty(source.name) && source.rows.size() > 0) {
                    if (source.marketCode == this.marketCode && source.productType == this.productType) {
                        group.add(source);
                    }
                }
            }
            // Buckets are ordered by name with SortComparator mode 0 before their codes are
            // copied, so symbolList, the panel and the grid follow name order.
            Collections.sort(group, new SortComparator(0));
            final ArrayList group2 = new ArrayList();
            group2.addAll(group);
            final ArrayList<OptionBucket> list2 = group2;
            for (int index2 = 0; index2 < list2.size(); ++index2) {
                final OptionBucket source2 = list2.get(index2);
                this.symbolList.add(source2.code);
            }
            // The panel receives the rebuilt list while the symbolList lock is still held.
            if (this.contentView != null) {
                this.contentView.setSymbols(this.symbolList);
            }
        }
    }

    @Override
    public final void onBucketSelected(final OptionBucket bucket) {
        // Buckets that are null or have no rows are ignored. Otherwise the first row whose symbol
        // passes the non-empty check and that is not delayed opens the ticket. With no such row
        // the symbol stays null and openTicket returns, yet a showing dialog is still dismissed.
        if (bucket != null && bucket.rows.size() != 0) {
            String symbol = null;
            final Iterator<QuoteRow> iterator = bucket.rows.iterator();
            while (iterator.hasNext()) {
                final QuoteRow entry = iterator.next();
                if (!android.support.v4.media.f_2.isNullOrEmpty(entry.symbol) && !entry.delayed) {
                    symbol = entry.symbol;
                    break;
                }
            }
            this.openTicket(symbol, Double.NaN);
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        }
    }

    @Override
    public final void onReady() {
        if (this.views.menuView != null) {
            ((UCMenuView)this.views.menuView).onLayoutChanged();
        }
        if (this.views.compositeCtrl != null) {
            ((CompositeCtrl)this.views.compositeCtrl).layoutViews();
        }
    }

    @Override
    public final void onLogin() {
        this.navigateTo(ScreenId.LoginDerivatives, null);
    }

    /**
     * Returns without navigating when the symbol fails the isNullOrEmpty check. The symbol goes
     * into the draft's remarks, and the price goes into openPrice only when it is not NaN. Both
     * callers here pass NaN, so openPrice keeps its default. The draft travels to the ticket
     * screen as the OrderRecord's tag.
     */
    public final void openTicket(final String symbol, final double price) {
        if (android.support.v4.media.f_2.isNullOrEmpty(symbol)) {
            return;
        }
        final OrderDraft pendingTicket = new OrderDraft();
        pendingTicket.remarks = symbol;
        pendingTicket.enabled = true;
        if (!Double.isNaN(price)) {
            pendingTicket.openPrice = price;
        }
        final OrderRecord orderRecord = new OrderRecord();
        orderRecord.tag = pendingTicket;
        this.navigateTo(ScreenId.DerivativesTicket, orderRecord);
    }

    /**
     * Takes codes from symbolList in order. For each bucket found, it sorts a copy of its rows
     * with RowComparator, so the bucket keeps its own order, and keeps the first row with a
     * non-empty symbol that is not delayed. The loop stops at 12 boxes: with 20 codes that each
     * yield a row, only the first 12 are used. Codes without a bucket or a usable row add nothing.
     */
    public final void refreshSymbols() {
        final ArrayList<QuoteRow> boxItems = new ArrayList<QuoteRow>();
        final ArrayList<String> quoteList = new ArrayList<String>();
        final ArrayList<DerivativeCode> list = this.symbolList;
        for (int index = 0; index < list.size() && boxItems.size() < 12; ++index) {
            final DerivativeCode optionCode = list.get(index);
            final OptionBucket options = this.session.findStockOptionBucket(optionCode, false);
            if (options != null) {
                final ArrayList<QuoteRow> entries = new ArrayList<QuoteRow>(options.rows);
                Collections.sort(entries, new RowComparator());
                for (final QuoteRow entry : entries) {
                    if (!android.support.v4.media.f_2.isNullOrEmpty(entry.symbol) && !entry.delayed) {
                        boxItems.add(entry);
                        break;
                    }
                }
            }
        }
        // The new rows replace boxItems under its lock, and their symbols are collected in the
        // same order for requestQuotes.
        synchronized (this.boxItems) {
            if (this.boxItems.size() > 0) {
                this.boxItems.clear();
            }
            if (boxItems.size() > 0) {
                final Iterator<QuoteRow> iterator2 = boxItems.iterator();
                while (iterator2.hasNext()) {
                    final QuoteRow entry2 = iterator2.next();
                    this.boxItems.add(entry2);
                    quoteList.add(entry2.symbol);
                }
            }
        }
        this.requestQuotes(quoteList);
        UiUtil.runOnUi(new DispatchRunnable(6, this));
    }
}
