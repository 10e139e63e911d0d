/*
 * Shows the account holdings kept in the AlertStore as a one-section table, with each row bound to
 * its holding and its quote. setDataContext subscribes the view for StockHoldings, and
 * updatePositions compares the store's keys for the current account with positions, subscribing
 * each new holding for IsValid. refreshContent picks the holdings that belong to dataContext into
 * a fresh list, sorts it with a PositionComparator whose field depends on the market, and posts a
 * task that swaps the list into visiblePositions. The swap happens inside the posted task, so the
 * table only sees a list that has been fully built. setMode has to run before rows are created,
 * because the flags pick both the row layout and which holdings are shown.
 */
package com.taltelin.mobilecore.tcworkspace.trade.equityportfolio;

import app.fragment.FragmentTransactions;

import android.app.Activity;
import android.content.Context;
import android.support.v4.media.f_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.emoji2.text.w_2;

import actionbar.TableHolder2;
import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;
import app.ui.binding.BaseAdView;
import app.cachekey.OptionalTripleKeyAlt;
import app.data2.FieldUpdate;
import app.data2.Market;
import app.data2.QuoteField;
import app.login.WorkspaceFragment;
import app.ui6.DataListener;
import app.ui6.DataSource;
import app.portfolio3.PositionComparator;
import portfolio.PositionListener;
import app.portfolio3.PositionRowHolder;
import app.portfolio3.PositionRowHolder2;
import app.quote.Quote2;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.settings2.AlertStore;
import app.settings2.QuoteStore;
import app.settings2.TradeSessionState;
import app.table.TableParent;
import app.text.UiUtil;
import app.account.Holding;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.ArrayList;
import java.util.Collections;

public class PositionView extends BaseAdView implements DataListener, RowAdapterListener
{
    /**
     * onRowClick casts this to PositionListener, so anything assigned here must implement that
     * interface.
     */
    public WorkspaceFragment listener = null;

    public final TableHolder2 tableHolder = new TableHolder2((FragmentTransactions) null);

    public final QuoteStore stockCache = QuoteStore.getInstance();
    public final AlertStore dataManager = AlertStore.getInstance();
    public final AppConfig accountCache = AppConfig.getInstance();
    public final TradeSessionState positionCache = TradeSessionState.getInstance();

    /**
     * Every holding key the store reported for the current account; updatePositions replaces it
     * while holding its lock.
     */
    public final ArrayList positions = new ArrayList();
    /**
     * The rows the table reads by index; only the task posted from refreshContent clears and
     * refills it.
     */
    public final ArrayList visiblePositions = new ArrayList();

    public static final int defaultMode = 0;
    public boolean futures = false;
    public boolean stockOptions = false;
    /**
     * The default sort is StockCode ascending; refreshContent may swap in another field depending
     * on the market.
     */
    public final QuoteField sortField = QuoteField.StockCode;
    public final FieldUpdate sortOrder = FieldUpdate.Ascending;

    public String dataContext = null;

    public PositionView(Activity context)
    {
        super(context);
        initView(context);
    }

    public PositionView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        initView(context);
    }

    public PositionView(Activity context, boolean futures, boolean stockOptions)
    {
        super(context);
        this.futures = futures;
        this.stockOptions = stockOptions;
        initView(context);
    }

    @Override
    public final void onActiveChanged(boolean active)
    {
        UITableView table = (UITableView) tableHolder.content;
        if (table != null)
            table.isActive = active;
    }

    public final void initView(Context context)
    {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(LayoutIds.position_view, this, true);

        final UITableView tableView = (UITableView) view.findViewById(ViewIds.viewTable);
        tableHolder.content = tableView;
        if (tableView != null)
            tableView.listener = this;
    }

    @Override
    public final void onTableIdle()
    {
    }

    @Override
    public final void setEnabledState(boolean active)
    {
        UITableView view = (UITableView) tableHolder.content;
        if (view != null)
        {
            view.setInteractive(active);
        }
    }

    @Override
    public final int getSectionCount()
    {
        return 1;
    }

    @Override
    public final int getRowCount(int section)
    {
        return visiblePositions.size();
    }

    @Override
    public final ListCellHolder createHeader(UITableView tableView, ViewGroup parent)
    {
        int layoutId = (BaseAdView.visibleByDefault) ? LayoutIds.mx_position_header : LayoutIds.position_header;
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(layoutId, parent, false);
        return new PositionRowHolder(view);
    }

    @Override
    public final ListCellHolder createRow(UITableView tableView, TableParent parent)
    {
        // BaseAdView.visibleByDefault takes priority; otherwise plain equities use position_row
        // and futures or options use the derivatives row layout.
        final int layoutId = (BaseAdView.visibleByDefault) ? LayoutIds.mx_position_row : ((!futures && !stockOptions) ? LayoutIds.position_row : LayoutIds.position_derivatives_row);
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        final View view = inflater.inflate(layoutId, parent, false);
        return new PositionRowHolder2(view);
    }

    @Override
    public final void bindHeader(UITableView tableView, ListCellHolder holder, int section)
    {
        PositionRowHolder view = (holder instanceof PositionRowHolder) ? (PositionRowHolder) holder : null;
        if (view != null)
        {
            // The header's isPosition takes the futures flag and isPositionCqty takes the
            // stockOptions flag, before the labels are refreshed.
            view.isPosition = this.futures;
            view.isPositionCqty = this.stockOptions;
            view.refreshLabels();
        }
    }

    @Override
    public final void bindRow(UITableView tableView, ListCellHolder holder, int section, int row)
    {
        PositionRowHolder2 view = (holder instanceof PositionRowHolder2) ? (PositionRowHolder2) holder : null;
        if (view != null)
        {
            // A row index past the end of the list gives a null key.
            final OptionalTripleKeyAlt key = (row < visiblePositions.size()) ? (OptionalTripleKeyAlt) visiblePositions.get(row) : null;

            final Holding value = dataManager.findHolding(key, true);
            String itemCode = null;
            Quote2 stock = null;
            if (value != null)
            {
                // Plain equity symbols pass through UiUtil.format with the holding's precision and
                // 2 before the quote lookup, while derivative symbols are used as stored.
                itemCode = (!futures && !stockOptions) ? UiUtil.format(value.symbol, value.precision, 2) : value.symbol;
                stock = stockCache.getQuote(itemCode, true);
            }

            // The flags are copied on every bind because setMode can change them after this holder
            // was created.
            view.futuresMode = this.futures;
            view.coverMode = this.stockOptions;
            view.bindPosition(value);
            view.bindAccount(stock);
        }
    }

    @Override
    public final void unbindRow(ListCellHolder holder)
    {
        // A recycled holder gets both bindings cleared so that it keeps no data from its previous
        // row.
        PositionRowHolder2 view = (holder instanceof PositionRowHolder2) ? (PositionRowHolder2) holder : null;
        if (view != null)
        {
            view.bindPosition(null);
            view.bindAccount(null);
        }
    }

    @Override
    public final void onRowUnbound(ListCellHolder view)
    {
    }

    @Override
    public final void onHeaderClicked(UITableView tableView, int section)
    {
    }

    @Override
    public final void onRowClick(UITableView tableView, int section, int row)
    {
        final OptionalTripleKeyAlt columnId = (row < visiblePositions.size()) ? (OptionalTripleKeyAlt) visiblePositions.get(row) : null;
        // The listener is told only when the row still maps to a holding the store finds.
        Holding position = dataManager.findHolding(columnId, true);
        if (position != null)
        {
            final QuoteField field = QuoteField.None;
            if (listener != null)
                ((PositionListener) listener).onDataUpdated(position);
        }
    }

    @Override
    public final void onScrolled(int scrollY, int scrollHeight)
    {
    }

    /**
     * The method is synchronized, so two refreshes never build and sort their lists at the same
     * time; each one still posts its own swap.
     */
    @Override
    public final synchronized void refreshContent()
    {
        // The rows are built here (often on the network thread) and handed to the table on the UI
        // thread, where it reads them.
        final ArrayList rows = new ArrayList();

        // Holding the lock on positions keeps updatePositions from replacing the keys in the
        // middle of this loop.
        synchronized (positions)
        {
            if (positions.size() > 0)
            {
                for (int n=0; n < positions.size(); n++)
                {
                    final OptionalTripleKeyAlt key = (OptionalTripleKeyAlt) positions.get(n);
                    final Holding holding = dataManager.findHolding(key, false);
                    // A holding is kept if it exists, is a real position (futures and options skip
                    // that check), has an account code that passes the f_2 check, and that code
                    // equals dataContext. With dataContext null the equals test fails, so no rows
                    // appear.
                    if (holding != null &&
                            (this.futures || this.stockOptions || holding.hasPosition) &&
                            !f_2.isNullOrEmpty(holding.accountCode) &&
                            holding.accountCode.equals(dataContext)
                    )
                    {
                        rows.add(key);
                    }
                }
            }
        }

        QuoteField initField = sortField;
        FieldUpdate initOrder = sortOrder;

        if (dataManager != null)
        {
            // The sort column depends on the market the account trades in
            QuoteField curField;
            // Example: in the HK market, StockCode or LongName sorts by SymbolCode; in other
            // markets LongName sorts by Symbol and StockCode stays as it is.
            if (accountCache.market == Market.HK)
            {
                if (initField == QuoteField.StockCode || initField == QuoteField.LongName)
                    curField = QuoteField.SymbolCode;
                else
                    curField = initField;
            }
            else if (initField == QuoteField.LongName)
                curField = QuoteField.Symbol;
            else
                curField = initField;

            // The test is on the configured field, so a None sortField leaves the rows in the
            // store's order.
            if (initField != QuoteField.None)
            {
                Collections.sort(rows, new PositionComparator(this, curField, initOrder));
            }
        }

        UiUtil.post(new Runnable()
        {
            @Override
            public void run()
            {
                // The list is swapped here on the posted task rather than on the calling thread,
                // so the table never reads a list that is half filled.
                visiblePositions.clear();
                visiblePositions.addAll(rows);
                new w_2(25, PositionView.this).run();
            }
        });
    }

    /** Whether the list shows its rows expanded (with their detail lines). */
    public boolean expanded = false;

    /** Expands or collapses the list; the rows are drawn again when the state changes. */
    public final void setExpanded(boolean expand)
    {
        if (this.expanded == expand)
            return;
        this.expanded = expand;
        refreshContent();
    }

    public final void setMode(int mode)
    {
        // Mode 3 sets futures and mode 4 sets stockOptions; any other value clears both.
        this.futures = (mode == 3);
        this.stockOptions = (mode == 4);
    }

    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        // Refreshing on attach shows holdings that arrived while the view was off screen.
        refreshContent();
    }

    @Override
    public final void onDataUpdated(DataSource source, QuoteField field)
    {
        // A store notification repeats the key comparison, a holding's IsValid change redraws the
        // list, and anything else is ignored.
        if (source instanceof AlertStore)
            updatePositions(field, (AlertStore) source);
        else if (source instanceof Holding && field == QuoteField.IsValid)
            refreshContent();
    }

    public final void updatePositions(QuoteField field, AlertStore store)
    {
        // Only StockHoldings goes on to the key comparison; every other field falls to the default
        // branch and does nothing.
        if (field == QuoteField.None || store == null)
            return;

        switch (field)
        {
            case StockHoldings:
            {
                ArrayList newKeys = store.getPositions(this.dataContext);
                ArrayList itemsRemoved = new ArrayList();
                ArrayList itemsAdded = new ArrayList();

                // A null key list counts as empty, which unsubscribes and removes every current
                // holding.
                if (newKeys == null)
                {
                    newKeys = new ArrayList();
                }

                synchronized(positions)
                {
                    // Example: with positions [K1, K2] and store keys [K2, K3], K3 is added and K1
                    // removed, leaving K2 and K3.
                    for (int n=0; n < newKeys.size(); n++)
                    {
                        OptionalTripleKeyAlt id0 = (OptionalTripleKeyAlt) newKeys.get(n);

                        int pos = positions.indexOf(id0);
                        if (pos == -1)
                        {
                            itemsAdded.add(id0);
                        }
                    }

                    for (int n=0; n < positions.size(); n++)
                    {
                        OptionalTripleKeyAlt id0 = (OptionalTripleKeyAlt) positions.get(n);

                        int pos = newKeys.indexOf(id0);
                        if (pos == -1)
                        {
                            itemsRemoved.add(id0);
                        }
                    }

                    for (int n=0; n < itemsRemoved.size(); n++)
                    {
                        OptionalTripleKeyAlt id = (OptionalTripleKeyAlt) itemsRemoved.get(n);
                        // The holding is unsubscribed before its key is dropped, so the view stops
                        // receiving its IsValid notifications.
                        Holding value = dataManager.findHolding(id, false);
                        if (value != null)
                            value.unsubscribe(this);
                        positions.remove(id);
                    }

                    for (int n=0; n < itemsAdded.size(); n++)
                    {
                        OptionalTripleKeyAlt id = (OptionalTripleKeyAlt) itemsAdded.get(n);
                        positions.add(id);
                        Holding value = dataManager.findHolding(id, false);
                        // Each new holding is subscribed for IsValid, the field onDataUpdated
                        // answers with a redraw.
                        if (value != null)
                            value.subscribe(this, QuoteField.IsValid);
                    }

                    // After the subscription changes, positions is replaced outright with newKeys,
                    // so it ends in the store's order, not the order keys were added.
                    positions.clear();
                    if (newKeys.size()>0)
                        positions.addAll(newKeys);
                }

                // The refresh runs after the lock on positions has been released.
                refreshContent();
            }
            break;
            default:
                break;
        }
    }

    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();
    }


    public void setDataContext(String context)
    {
        if (dataContext != null)
        {
            // The earlier store subscription is dropped first, so the view holds at most one at a
            // time.
            dataManager.unsubscribe(this);
            dataContext = null;
        }

        // A store subscription is made only when f_2.isNullOrEmpty(context) is false.
        if (!f_2.isNullOrEmpty(context))
        {
            dataContext = context;


            final QuoteField tickField = QuoteField.StockHoldings;
            dataManager.subscribe(this, tickField);
        }

        // The comparison runs even when no account was set; dataContext is then null when it goes
        // to getPositions.
        updatePositions(QuoteField.StockHoldings, dataManager);
    }
}
