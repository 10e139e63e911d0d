/*
 * Configures a trade log table on TableBaseView whose columns come from one of three shared
 * ChartView layouts chosen by the market mode. The layout, the data source and the refresh timer
 * all live in a TradeLogAdapter set as the table's adapter. refreshTable and setDataContext push
 * the chosen layout to it and start its timer, while onDetachedFromWindow cancels that timer.
 * setMode and onRowSelected lead back to refreshTable, so a mode change reaches the adapter before
 * the table reloads.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;

import app.data2.QuoteField;
import app.quote.Quote2;
import app.quote.view.MarketType;
import app.quote.view.TradeLogAdapter;
import app.res.StringIds;
import app.table.BaseListAdapter;
import app.table.ChartView;
import app.text.UiUtil;
import app.ui.tasks.DispatchTask;
import app.ui4.RefreshTask;
import app.ui6.DataSource;

import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.Timer;

public class UCTLogTableView extends TableBaseView {

    /**
     * Static and shared by every instance; each constructor resets and refills all three, so every
     * table reads the same layouts.
     */
    public static final ChartView defaultParams;
    public static final ChartView priceParams;
    public static final ChartView compactParams;

    /**
     * Picks the layout in getRowParam; setMode changes it and refreshes.
     */
    public MarketType mode = MarketType.HK;
    /**
     * Copied into the adapter's highlight flag on each refreshTable.
     */
    public boolean autoScroll = false;
    /** The column titles are shown; rebuildColumns applies it. */
    public boolean showHeader = true;

    /** Lays the columns out again for the current mode (and header setting) and reloads the rows. */
    public final void rebuildColumns() {
        // Copied before buildHeader so the rebuilt header uses the current setting.
        headerVisible = showHeader;
        BaseListAdapter a = getAdapter();
        if (a instanceof TradeLogAdapter) {
            ((TradeLogAdapter) a).setRowSpec(getRowParam());
        }
        buildHeader();
        reloadTable();
    }

    /** Loads the rows again; keepPosition keeps the scroll position. */
    public final void reload(boolean keepPosition) {
        reloadData(keepPosition);
    }

    static {
        defaultParams = new ChartView();
        new ChartView();
        priceParams = new ChartView();
        compactParams = new ChartView();
    }

    public UCTLogTableView(Context context, AttributeSet attrs) {
        super(context, attrs);

        //========== default params
        ChartView row1 = defaultParams;
        // Every array in a layout has one entry per column: five here, with widths summing to 302
        // and five margin values.
        row1.reset();
        row1.rowCount = 5;
        row1.columnCount = 5;
        row1.groupCount = 5;
        row1.setWidths(new int[] { 75, 4, 30, 85, 108 });
        row1.setHidden(new boolean[] {false, false, false, false, false});
        row1.setFields(new QuoteField[] {
                QuoteField.TradeTime,
                QuoteField.None,
                QuoteField.Flag,
                QuoteField.Volume,
                QuoteField.Price,});
        row1.setAligns(new int[] { 4, 4, 4, 4, 4 });
        row1.setHeaders(new Object[] {
                StringIds.LBL_TL_TIME,
                "",
                StringIds.LBL_FLAG,
                StringIds.LBL_VOLUME_S,
                StringIds.LBL_PRICE});
        row1.setMargins(5, 17, 3, 5, 5);

        //========== price params
        ChartView row2 = priceParams;
        // Six columns: widths sum to 257, with six margin values.
        row2.reset();
        row2.rowCount = 6;
        row2.columnCount = 6;
        row2.groupCount = 6;
        row2.setWidths(new int[] { 60, 60, 60, 2, 18, 57});
        row2.setHidden(new boolean[] { false, false, false, false, false, false});
        row2.setFields(new QuoteField[] {
                QuoteField.TradeTime,
                QuoteField.Volume,
                QuoteField.Price,
                QuoteField.None,
                QuoteField.Flag,
                QuoteField.NetChg,});
        row2.setAligns(new int[] { 4, 4, 4, 4, 4, 4 });
        row2.setHeaders(new Object[] {
                StringIds.LBL_TL_TIME,
                StringIds.LBL_VOLUME,
                StringIds.LBL_PRICE,
                "",
                "",
                StringIds.LBL_NETCHG,});
        row2.setMargins(3, 5, 5, 17, 3, 5);

        //========== compact params
        ChartView row3 = compactParams;
        // Five columns: widths sum to 209, with five margin values.
        row3.reset();
        row3.rowCount = 5;
        row3.columnCount = 5;
        row3.groupCount = 5;
        row3.setWidths(new int[] {53, 70, 66, 2, 18});
        row3.setHidden(new boolean[] {false, false, false, false, false});
        row3.setFields(new QuoteField[] {
                QuoteField.TradeTime,
                QuoteField.Volume,
                QuoteField.Price,
                QuoteField.None,
                QuoteField.Flag,
        });
        row3.setAligns(new int[] { 4, 4, 4, 4, 4 });
        row3.setHeaders(new Object[] {
                StringIds.LBL_TL_TIME,
                StringIds.LBL_VOLUME,
                StringIds.LBL_PRICE,
                "",
                "",
        });
        row3.setMargins(3, 5, 5, 17, 3);
    }

    /**
     * Highlight always follows autoScroll; the layout is swapped and a dispatch task with code 2
     * run on the UI thread only when the adapter's market type differs from mode. The timer is
     * started on every call, then the table reloads.
     */
    public final void refreshTable() {
        BaseListAdapter a = getAdapter();
        if (a != null && a instanceof TradeLogAdapter) {
            TradeLogAdapter adapter = (TradeLogAdapter) a;
            adapter.highlight = autoScroll;
            if (adapter.marketType != mode) {
                adapter.marketType = mode;
                adapter.setRowSpec(getRowParam());
                if (adapter.quote == null) {
                    new Quote2("");
                }
                UiUtil.runOnUiThread(new DispatchTask(adapter, 2), adapter.context);
            }

            adapter.startTimer();
        }

        reloadTable();
    }

    /**
     * Moves the adapter's TLogs listener from the old quote to the new one; null only removes it.
     * The adapter then gets the current layout, a dispatch task, a started timer and the view's
     * measured size, which is 0 by 0 before the first measure.
     */
    public void setDataContext(Quote2 quote) {
        BaseListAdapter a = getAdapter();
        if (a != null && a instanceof TradeLogAdapter) {
            TradeLogAdapter adapter = (TradeLogAdapter) a;
            adapter.setRowSpec(getRowParam());
            DataSource oldSource = adapter.quote;
            if (oldSource != null) {
                oldSource.removeListener(adapter, QuoteField.TLogs);
                adapter.quote = null;
            }

            if (quote != null) {
                adapter.quote = quote;
                quote.addListener(adapter, QuoteField.TLogs);
            }

            if (adapter.quote == null) {
                new Quote2("");
            }
            UiUtil.runOnUiThread(new DispatchTask(adapter, 2), adapter.context);
            adapter.startTimer();

            int measuredWidth = getMeasuredWidth();
            int measuredHeight = getMeasuredHeight();
            BaseListAdapter current = (TradeLogAdapter) getAdapter();
            if (current != null) {
                current.resize(measuredWidth, measuredHeight);
            }
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels the adapter's refresh timer and drops the reference, so the timer stops firing
        // once the view leaves the window.
        TradeLogAdapter adapter = (TradeLogAdapter) getAdapter();
        if (adapter != null) {
            Timer timer = adapter.refreshTimer;
            if (timer != null) {
               timer.cancel();
               adapter.refreshTimer = null;
            }
        }
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Posting defers the refresh until after the attach pass has finished.
        this.post(new RefreshTask(12, this));
    }

    public void setMode(MarketType marketType) {
        if (this.mode != marketType) {
            this.mode = marketType;
            refreshTable();
        }
    }

    /**
     * Mode ordinal 2 selects priceParams, 3 selects compactParams, and any other ordinal selects
     * defaultParams.
     */
    private ChartView getRowParam() {
        ChartView rowParam;

        switch (mode.ordinal()) {
            case 2:
                rowParam = priceParams;
                break;
            case 3:
                rowParam = compactParams;
                break;
            default:
                rowParam = defaultParams;
                break;
        }

        return rowParam;
    }

    @Override
    public final void onRowSelected(int row, boolean show, boolean redraw) {
        // Passes show as false whatever the caller gave, then refreshes so the adapter matches the
        // current mode.
        super.onRowSelected(row, false, redraw);
        refreshTable();
    }
}
