/*
 * Adapts a quote's trade log to a table, newest entry first. The view listens to one Quote2 for
 * the TLogs field. Row count comes from the quote's firstLogIndex and lastLogIndex, capped by
 * totalRows when that is positive. Each row reads tradeLogs backwards from lastLogIndex. Data
 * changes, context changes and setTotalRow only raise updateCount. A Timer started on attach and
 * cancelled on detach runs a LogScreen task every 100 ms, and row 0 gets a highlight background
 * while needsRefresh is set.
 */
package com.taltelin.mobilecore.uicomponent.wsview.TLogTableView;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.media.session.a_2;
import android.support.v4.media.session.h_2;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.biometric.TableViewsCallback;

import app.callbacks.LogScreen;
import app.data2.QuoteField;
import app.quote.Quote2;
import app.quote.TradeItem;
import quote.view.QuoteRowHolder;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;
import app.ui.binding.BaseAdView;
import app.ui6.DataListener;
import app.ui6.DataSource;
import app.table.TableParent;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import java.util.Timer;

public class UCTLogTableView extends BaseAdView implements DataListener, RowAdapterListener {

    // instance flags
    final public TableViewsCallback tableHolder = new TableViewsCallback((a_2) null);
    public Timer fpsTimer = null;

    // update flags

    public int totalRows = 0;

    // data context
    public Quote2 dataContext = null;


    @Override
    public final void onDataChanged(DataSource source, QuoteField field) {
        // Only changes whose field ordinal is 126 count, and they only raise updateCount; no row
        // is bound here.
        if (source instanceof Quote2) {
            Quote2 quote = (Quote2) source;
            if (field != QuoteField.None && quote != null && field.ordinal() == 126) {
                updateCount++;
            }
        }
    }

    public void setDataContext(Quote2 dc) {
        // The old quote is detached before the new one is attached, so at most one quote is ever
        // listened to; updateCount is raised even when the same quote is passed again.
        if (dc != dataContext) {
            if (dataContext != null) {
                dataContext.removeListener(this);
                dataContext = null;
            }

            if (dc != null) {
                dataContext = dc;
                dataContext.addListener(this, QuoteField.TLogs);
            }
        }

        updateCount++;
    }

    public void setTotalRow(int total) {
        // Zero or negative totals become 0, which getRowCount reads as no cap.
        totalRows = total <= 0 ? 0 : total;
        updateCount++;
    }


    @Override
    public final int getHeaderCount() {
        return 0;
    }

    @Override
    public final int getRowCount(int section) {
        // With firstLogIndex 10 and lastLogIndex 14 this gives 5 rows, and with totalRows 3 the
        // result is 3; if last is below first, or there is no quote, the count is 0.
        int total = 0;
        if (dataContext != null) {
            if (dataContext.lastLogIndex >= dataContext.firstLogIndex) {
                total = dataContext.lastLogIndex - dataContext.firstLogIndex + 1;
            }
        }

        if (totalRows > 0) {
            return Math.min(totalRows, total);
        } else {
            return total;
        }
    }

    @Override
    public final void onRowHolderAttached(ListCellHolder cell)
    {

    }

    @Override
    public final void onSectionChanged(UITableView table, int section) {

    }

    @Override
    public final ListCellHolder createRowHolder(UITableView table, TableParent parent) {
        //ViewHolder!
        View v = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.uc_tlog_table_cell2, parent, false);
        ListCellHolder holder = new QuoteRowHolder(v);
        holder.showBackground = false;
        return holder;
    }

    // row holder based functions
    @Override
    public final ListCellHolder createHeaderHolder(UITableView table, ViewGroup parent) {
        return null;
    }

    @Override
    public final void onSelectionChanged(int oldRow, int newRow) {
    }

    @Override
    public final void bindRow(UITableView table, ListCellHolder rh, int section, int row)
    {
        // Rows run newest first: with lastLogIndex 14, row 0 reads log 14 and row 2 reads log 12;
        // logIndex stays -1 when lastLogIndex is not above 0.
        int logIndex=-1;
        if (dataContext != null && dataContext.lastLogIndex > 0) {
            //reverse
            logIndex=dataContext.lastLogIndex - row;
        }
        // A key missing from tradeLogs gives a null item, which is bound as is, the same way
        // recycleRow clears a holder.
        final TradeItem item =  dataContext != null && dataContext.tradeLogs.containsKey(logIndex) ? (TradeItem) dataContext.tradeLogs.get(logIndex) : null;

        if (rh instanceof QuoteRowHolder) {
            QuoteRowHolder rowHolder = (QuoteRowHolder) rh;
            rowHolder.bindQuote(item);
            // Only the top row can be highlighted, and only while needsRefresh is set; every other
            // row gets a transparent state background.
            int highLightColor = row == 0 && needsRefresh ? UiUtil.getColor(ColorIds.BGCOLOR_TLOG_HIGHLIGHT) : Color.TRANSPARENT;
            h_2.setStateBackgroundColor(rowHolder.cellView, highLightColor, 1);
        }

    }

    @Override
    public final void recycleRow(ListCellHolder rh) {
        if (rh instanceof QuoteRowHolder) {
            QuoteRowHolder rowHolder = (QuoteRowHolder) rh;
            // Binding null drops the trade from a holder that is about to be reused.
            rowHolder.bindQuote(null);
        }
    }

    @Override
    public final void onTableReloaded()
    {
    }

    @Override
    public final void onRowHolderUpdated(UITableView table, ListCellHolder rh, int row) {

    }

    @Override
    public final void onRowSelected(UITableView table, int section, int row) {

    }

    // internal refresh mechanism
    public final void setFpsTimerRunning(boolean value) {
        // The timer is made only once; true while it already runs does nothing, and false cancels,
        // purges and drops it so the next true makes a fresh one.
        if (value) {
            if (fpsTimer == null) {
                fpsTimer = new Timer("UCTlogTable_FPS");
                // First run comes at once, then every 100 ms, on the Timer's own thread rather
                // than the UI thread.
                fpsTimer.schedule(new LogScreen(this, 2), 0/* delay */, 100/* period */);
            }
        } else {
            if (fpsTimer != null) {
                fpsTimer.cancel();
                fpsTimer.purge();
                fpsTimer = null;
            }
        }
    }


    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The timer runs only while the view is attached to a window.
        setFpsTimerRunning(true);
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        setFpsTimerRunning(false);
    }

    /**
     * Raised by onDataChanged, setDataContext and setTotalRow.
     */
    public int updateCount = 0;
    public boolean paused = false;
    public boolean needsRefresh = false;
    /** The table's content is to be drawn again on the next refresh tick. */
    public boolean dirty = false;
    /** Counts the times the table's content was replaced. */
    public int revision = 0;

    public UCTLogTableView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // inflate layout
        final View container = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(LayoutIds.uc_tlog_table_view, this, true);

        // If the layout has no table with this id, tableHolder gets null and no adapter listener
        // is set.
        UITableView tl = (UITableView) container.findViewById(ViewIds.viewTable);

        tableHolder.c = tl;

        if (tl != null) {
            tl.adapterListener = this;
        }

    }
}
