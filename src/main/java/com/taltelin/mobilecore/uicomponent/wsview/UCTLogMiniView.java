/*
 * Shows the newest entries of a Quote2's trade log as a fixed number of text rows, one entry per
 * row. rebuildRows creates each row and its four cells and stores a holder per row index in
 * rowViews, and refreshRows fills those holders from dataContext. setDataContext moves this
 * listener from the old quote to the new one and refreshes, and onDataChanged refreshes again when
 * the quote reports a change. Building and filling both lock rowViews, and each row's fill runs on
 * the main thread, either directly or by posting.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.data2.QuoteField;
import app.quote.Quote2;
import app.quote.TradeItem;
import app.quote.view.TLogMiniUpdateTask;
import app.quote.view.TLogMiniViewHolder;
import app.res.DimenIds;
import app.res.StyleableIds;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui6.DataListener;
import app.ui6.DataSource;

import java.util.Hashtable;

public class UCTLogMiniView extends LinearLayout implements DataListener {

    /**
     * Static, so these settings are shared by every instance; alignFirstColumnLeft is read only
     * when rows are rebuilt.
     */
    public static boolean showHeaders;
    public static boolean alignFirstColumnLeft;
    /**
     * Relative widths of the four cells; they add up to 16.5, so the first cell takes 5/16.5,
     * about 30 percent of a row.
     */
    public static final float[] columnWeights = { 5f, 1.5f, 5f, 5f };

    /**
     * Maps a row index to its cell holder; every access below is synchronized on this table.
     */
    public final Hashtable<Integer, TLogMiniViewHolder> rowViews = new Hashtable<Integer, TLogMiniViewHolder>();
    /**
     * rowCount rows are built, each with weight 1 against a layout weight sum of totalCount.
     */
    public int rowCount = 5;
    public int totalCount = 5;
    public int textSize = getResources().getDimensionPixelSize(DimenIds.fontsize_medium);

    public Quote2 dataContext = null;
    public Context context;

    public UCTLogMiniView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;

        // Without the attribute both counts stay 5 and the text size stays the medium font size;
        // the array is recycled after reading.
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.UCTLogMiniView);
            rowCount = a.getInt(StyleableIds.UCTLogMiniView_rowCount, 5);
            totalCount = a.getInt(StyleableIds.UCTLogMiniView_totalCount, 5);
            textSize = a.getDimensionPixelSize(StyleableIds.UCTLogMiniView_android_textSize, textSize);
            a.recycle();
        }

        rebuildRows();
    }

    public final void rebuildRows() {
        removeAllViews();

        setWeightSum(totalCount);
        setOrientation(LinearLayout.VERTICAL);

        // Before layout getHeight() is 0, so rows are 25dp high; afterwards the height is split
        // evenly, e.g. 200px over 5 rows gives 40px.
        int rowHeight = UiUtil.dp(25);
        int height = getHeight();
        if (height > 0 && rowCount > 0) {
            rowHeight = height / rowCount;
        }

        float weightSum = 0f;
        for (int i = 0; i < columnWeights.length; ++i) {
            weightSum += columnWeights[i];
        }

        synchronized (rowViews) {
            rowViews.clear();

            for (int i = 0; i < rowCount; ++i) {
                TLogMiniViewHolder holder = new TLogMiniViewHolder();

                LayoutParams rowParam = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, rowHeight, 1f);
                LinearLayout row = new LinearLayout(context);
                row.setLayoutParams(rowParam);
                row.setWeightSum(weightSum);
                row.setOrientation(LinearLayout.HORIZONTAL);
                holder.container = row;

                holder.priceText = createCell(columnWeights[0], alignFirstColumnLeft ? Gravity.LEFT : Gravity.RIGHT);
                holder.buyText = createCell(columnWeights[1], Gravity.LEFT);
                holder.sellText = createCell(columnWeights[2], Gravity.RIGHT);
                holder.extraText = createCell(columnWeights[3], Gravity.RIGHT);

                rowViews.put(i, holder);

                row.addView(holder.priceText);
                row.addView(holder.buyText);
                row.addView(holder.sellText);
                row.addView(holder.extraText);

                addView(row);
            }
        }
    }

    public final void refreshRows() {
        if (dataContext == null) {
            new Quote2(null);
        }

        synchronized (rowViews) {
            for (int row : rowViews.keySet()) {
                TradeItem item = null;
                Quote2 quote = dataContext;

                // walk back from the newest entry, skipping one entry per row above this one
                if (quote != null && quote.lastIndex > 0) {
                    int skipped = 0;
                    // Index 0 is never read, the walk stops below firstIndex and null entries are
                    // not counted. Example: lastIndex 10 with entries at 10, 9 and 8 gives row 2
                    // the entry at 8.
                    for (int j = quote.lastIndex; j > 0; --j) {
                        if (j < quote.firstIndex) {
                            break;
                        }

                        TradeItem check = (TradeItem) quote.items.get(j);
                        if (check != null) {
                            if (skipped < row) {
                                ++skipped;
                                continue;
                            }

                            item = check;
                            break;
                        }
                    }
                }

                TLogMiniViewHolder holder = rowViews.get(row);

                // A row with no entry gets a null time, empty note, volume and price, and
                // Integer.MIN_VALUE as the trend.
                String time = item != null ? ValueFormatter.formatTime(FormatType.HrMin, item.time) : null;
                String note = item != null ? item.note : "";
                int flag = item != null ? item.priceTrend : Integer.MIN_VALUE;
                String volume = item != null ? ValueFormatter.format(FormatType.FormatTLVol, item.volume) : "";
                String price = item != null ? ValueFormatter.format(FormatType.InfoPrice, item.price) : "";

                TLogMiniUpdateTask task = new TLogMiniUpdateTask(holder, time, note, volume, price, flag);
                // Without a context the row is skipped; otherwise its task runs now on the main
                // thread or is posted there.
                if (context == null) {
                    continue;
                } else if (Thread.currentThread() == context.getMainLooper().getThread()) {
                    task.run();
                } else {
                    new Handler(context.getMainLooper()).post(task);
                }
            }
        }
    }

    /**
     * Builds one cell whose width comes only from its weight (width 0), with text sized in pixels
     * from textSize and 3dp side padding.
     */
    public final TextView createCell(float weight, int gravity) {
        float fontSize = getResources().getDimension(DimenIds.fontholder_medium);
        int padding = UiUtil.dp(3);

        LinearLayout.LayoutParams params = new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, weight);
        TextView textView = new TextView(context);
        textView.setLayoutParams(params);
        textView.setGravity(gravity);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        textView.setPadding(padding, 0, padding, 0);
        textView.setText("");

        return textView;
    }


    /**
     * Non-positive or unchanged counts are ignored; rows are rebuilt and refilled when a count
     * changes or when none have been built yet.
     */
    public final void updateCounts(int newRowCount, int newTotalCount) {
        boolean rebuild = false;

        if (newRowCount > 0 && newRowCount != rowCount) {
            rowCount = newRowCount;
            rebuild = true;
        }

        if (newTotalCount > 0 && newTotalCount != totalCount) {
            totalCount = newTotalCount;
            rebuild = true;
        }

        if (rebuild || rowViews.size() == 0) {
            rebuildRows();
            refreshRows();
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public final void onDataChanged(DataSource source, QuoteField field) {
        if (source instanceof Quote2) {
            // Only one field, matched by ordinal, triggers a refresh.
            if (field.ordinal() == 126) {
                refreshRows();
            }
        }
    }

    /**
     * Detaches from the previous quote before registering for TLogs on the new one; null only
     * detaches, and refreshRows then fills every row as empty.
     */
    public void setDataContext(Quote2 quote) {
        DataSource oldSource = dataContext;
        if (oldSource != null) {
            oldSource.detach(this);
            dataContext = null;
        }

        if (quote != null) {
            dataContext = quote;
            quote.addListener(this, QuoteField.TLogs);
        }

        refreshRows();
    }
}
