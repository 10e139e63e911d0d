package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.biometric.HolderMarker;
import androidx.biometric.TableViewsCallback;

import app.text.FormatType;
import app.text.ValueFormatter;

import com.taltelin.mobilecore.customctrl.VScrollView;

import app.quote.view.LayoutHeightUpdate;
import app.quote.view.DisplayMode;
import app.quote.view.BrokerCellUpdate;
import app.quote.view.VisibilityUpdate;

import app.actionbar.SwitchRunnable;

import app.ui.UiUpdateTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;

import app.ui4.RefreshTask;

import app.res.DimenIds;
import app.res.ColorRes;
import res.StyleableIds;

import app.settings2.AppConfig;
import app.settings2.TradeSessionState;

import app.ui6.DataListener;
import app.ui6.DataSource;

import app.quote.Quote2;

import app.broker.BrokerInfo;

import app.data2.QuoteField;

/**
 * UCBrokerQueueView is a broker queue view w/ 2 modes:<br/>
 * id-only view and id-name view.<br/>
 * Touch events are handled only in id-name mode.
 */
public class UCBrokerQueueView extends VScrollView implements DataListener {

	/**
	 * holder.c holds the RelativeLayout that contains all broker labels. It is created in the
	 * constructor if absent.
	 */
	public final TableViewsCallback holder = new TableViewsCallback((HolderMarker) null);

    /**
     *  True for the bid queue, false for the ask queue
     */
    public boolean isBid = true;

    /**
     * primaryCells and secondaryCells are keyed by the same Integer queue index. That key pairs a
     * cell's id label with its name label.
     */
    public final Hashtable primaryCells;
    public final Hashtable secondaryCells;
    /** The id and name cells under the names the layout task uses (the same tables). */
    public final Hashtable idViews;
    public final Hashtable nameViews;
    /** The container holder under the layout task's name (the same holder). */
    public final TableViewsCallback binding = holder;
    /** Columns of the grid (colCount as read from the attributes). */
    public int columnCount = 5;
    /** Size of the area the cells are laid out in, kept by onSizeChanged. */
    public int areaWidth = 0;
    public int areaHeight = 0;

    /**
     * Number of rows in this view
     */
    public int rowCount = 8;

    /**
     * Number of columns in this view
     */
    public int colCount = 5;

    public int startIndex = 0;

    public int pageOffset = 0;

    /**
     * Font size of the broker labels, in pixels
     */
    public float fontSize = 20.0f;

    public final AppConfig formatter;
    /**
     * Used to look up BrokerInfo by broker id; formatter supplies the language for the name.
     */
    public final TradeSessionState brokerRepository;

    /**
     * Data context associates w/ this view
     */
    public Quote2 dataContext;

    /**
     * Mode of this view
     */
    public DisplayMode mode;

    public Context context;

    public UCBrokerQueueView(Context contextCur, AttributeSet set) {
        super(contextCur, set);
        
        primaryCells = new Hashtable();
        secondaryCells = new Hashtable();
        idViews = primaryCells;
        nameViews = secondaryCells;

        mode = DisplayMode.IDOnly;
        formatter = AppConfig.getInstance();
        brokerRepository = TradeSessionState.getInstance();

        dataContext = null;
        context = contextCur;

        // A pixel dimension that replaces the 20px default before the attributes are read.
        fontSize = getResources().getDimension(DimenIds.fontsize_medium);

        if (set != null) {
            TypedArray a = context.obtainStyledAttributes(set,
                    StyleableIds.UCBrokerQueueView);

            // broker view setup
            rowCount = a.getInt(StyleableIds.UCBrokerQueueView_rowCount, 8);
            colCount = a.getInt(StyleableIds.UCBrokerQueueView_colCount, 5);
            columnCount = colCount;
            // boType 1 selects the ask queue. Any other value, including the default 0, selects
            // bid.
            isBid = a.getInt(StyleableIds.UCBrokerQueueView_boType, 0) != 1;
            a.recycle();
        }

        // keep the scrollbar visible
        setScrollbarFadingEnabled(false);

        // The container starts with height 0. LayoutHeightUpdate in refreshRows resizes it.
        if ((RelativeLayout)holder.c == null) {
            RelativeLayout.LayoutParams pLayout = new RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    0);

            holder.c = new RelativeLayout(context);
            ((RelativeLayout)holder.c).setLayoutParams(pLayout);
        }

        // Detaches the container from any previous parent first, because adding a view that
        // already has a parent throws IllegalStateException.
        ViewGroup containerParent = (ViewGroup)((RelativeLayout)holder.c).getParent();

        if (containerParent != null) {
            containerParent.removeView((RelativeLayout)holder.c);
        }

        addView((RelativeLayout)holder.c);
    }

    /**
     * May run on the thread that delivers data changes, so every view change goes through
     * runOnMainThread.
     */
    public final void refreshRows(Quote2 dataSource) {
        // get broker queue
        ArrayList brokers = (dataSource != null) ?
                (isBid ? dataSource.bidBrokers : dataSource.askBrokers) :
                new ArrayList();

        // In id-name mode the height follows the queue length; in id-only mode it is fixed at
        // rowCount.
        int itemCount = (mode == DisplayMode.IDAndName) ?
                brokers.size() : rowCount;

        // Integer division: a row is areaHeight / rowCount high (160 px with 8 rows gives 20), so
        // the content is itemCount rows of that height.
        int numPage = (areaHeight / rowCount);
        itemCount = itemCount * numPage;
        runOnMainThread(new LayoutHeightUpdate(this, itemCount,
                0));// resize content

        ArrayList primaryCellIds = new ArrayList(
                primaryCells.keySet());
        // Hashtable key order is unspecified, so keys are sorted to update cells in index order.
        // Only primaryCells keys are walked.
        Collections.sort(primaryCellIds);
        final Iterator iterator = primaryCellIds.iterator();

        // update the label values
        while (iterator.hasNext()) {
            Integer pindex = (Integer)iterator.next();
            final TextView p = (TextView)primaryCells.get(pindex);
            final TextView s = (TextView)secondaryCells.get(pindex);
            // Slots past the end of the queue get id 0, which means an empty slot.
            int id = (brokers != null) &&
                    (pindex.intValue() < brokers.size()) ?
                    ((Integer)brokers.get(pindex))
                            .intValue() :
                    0;

            boolean hasId = (id != 0);
            // Id-name mode hides empty slots, while id-only mode keeps them visible to hold the
            // grid shape.
            final int visibility =
                    (mode == DisplayMode.IDAndName) && (!hasId) ?
                            View.GONE :
                            View.VISIBLE;

            int index = pindex.intValue();
            if ((index != Integer.MIN_VALUE) &&
                    (index >= 0)) {
                // negative IDs are queue spreads
                boolean isSpread = id < 0;
                String brokerIdStr = "";
                String brokerNameStr = "";

                // A spread is shown by its absolute value in the side's spread format, e.g. -3 is
                // formatted as 3. Id 0 leaves both strings empty.
                if (isSpread) {
                    FormatType spreadFormat = isBid ?
                            FormatType.FormatBidQSpread : FormatType.FormatAskQSpread;
                    brokerIdStr = ValueFormatter.format(spreadFormat,
                            Integer.valueOf(Math.abs(id)));
                } else if (id > 0) {
                    brokerIdStr = ValueFormatter.format(FormatType.FormatBrokerID,
                            Integer.valueOf(id));
                }

                // The lookup runs for every id, including 0 and spreads. The name stays empty when
                // no broker is found.
                BrokerInfo broker = brokerRepository.getBroker(id);
                if (broker != null)
                    brokerNameStr = broker.getName(formatter.language);

                final int idx = areaWidth / colCount;
                // cellIndex and reserve are the id and name cells' widths. In id-name mode a spread
                // row gets -1 (the whole row) and 0. Every other row gets areaWidth / colCount and -1.
                final int cellIndex = (mode == DisplayMode.IDAndName) && isSpread ?
                        -1 :
                        idx;
                final int reserve = (mode == DisplayMode.IDAndName) && isSpread ?
                        0 :
                        -1;

                float overallFontSize = fontSize;
                if (isSpread) {
                    // Spreads use 80% of the font size, e.g. 20px becomes 16px.
                    overallFontSize *= 0.8f;
                }

                final double ratio = isBid ? 1.0 : -1.0;

                Quote2 quote = dataContext;
                boolean highlight;
                if ((quote != null) && (id != Integer.MIN_VALUE) && (id > 0)) {
                    // Reads the set under its own monitor, so a writer that locks the same set is
                    // never seen mid-update. Only positive ids can be highlighted.
                    synchronized (quote.highlightBrokers) {
                        highlight = quote.highlightBrokers.contains(Integer.valueOf(id));
                    }
                } else {
                    highlight = false;
                }

                runOnMainThread(new BrokerCellUpdate(p, cellIndex, overallFontSize,
                        brokerIdStr, highlight, isSpread, ratio, s, reserve,
                        brokerNameStr));
            } // set visibility of broker view
            // The visibility update is queued for every key, even when the label update above was
            // skipped.
            runOnMainThread(new VisibilityUpdate(p, visibility,
                    s));
        }// end while
    }

    /**
     * Creates a single-line label for a broker cell
     */
    public final TextView createCell(int id) {
        TextView brokerView = new TextView(context);
        brokerView.setId(id);
        brokerView.setGravity(Gravity.CENTER);
        brokerView.setBackgroundResource(ColorRes.transparent);
        brokerView.setIncludeFontPadding(false);
        brokerView.setMaxLines(1);
        brokerView.setEllipsize(TextUtils.TruncateAt.END);
        brokerView.setSingleLine(true);
        // Pixel units, because fontSize already comes from getDimension in pixels.
        brokerView.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
        brokerView.setText("");
        return brokerView;
    }

    /**
     * Runs the action on the main thread, posting it when called from
     * another thread
     */
    public final void runOnMainThread(final Runnable runnable) {
        // With no context the action is dropped. On the main thread it runs at once instead of
        // waiting for a post.
        if (context != null) {
            if (Thread.currentThread() == context.getMainLooper().getThread()) {
                runnable.run();
            } else {
                post(runnable);
            }
        }
    }

    public final void setData(Quote2 dataSource, boolean isBid1) {
        // isBid is set before registering, so the listener is added for the matching queue side.
        isBid = isBid1;

        DataSource parent = dataContext;

        if (parent != null) {
            parent.removeListener(this);
            dataContext = null;
        }

        if (dataSource != null) {
            dataContext = dataSource;
            dataContext.addListener(this, QuoteField.HLBrokers);
            dataContext.addListener(this, isBid ?
                    QuoteField.BidBrokers :
                    QuoteField.AskBrokers);
        }

        postRefresh();
        runOnMainThread(new SwitchRunnable(8,
                this));
    }

    public void setMode(DisplayMode dispMode) {
        // No refresh when the mode is unchanged.
        if (mode == dispMode) {
            return;
        }

        mode = dispMode;
        postRefresh();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The cells are laid out again for the new area.
        areaWidth = w;
        areaHeight = h;
        if (w != oldw || h != oldh) {
            postRefresh();
        }
    }

    public final void postRefresh() {
        runOnMainThread(new UiUpdateTask(7, this));
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();

        post(new RefreshTask(10, this));
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }
    
    @Override
    public final boolean onTouchEvent(MotionEvent ev) {
    	// Id-only mode does not consume touches, so the view does not scroll and the event goes to
    	// the parent.
    	if (mode != DisplayMode.IDAndName) {
    		return false;
    	}
    	else {
    		return super.onTouchEvent(ev);
    	}
    }

    @Override
    public final void onDataChanged(DataSource sender, QuoteField field) {
        if (sender instanceof Quote2) {
            Quote2 quote = (Quote2)sender;

            // Same ordinals 123 to 125 as UCBrokerCodeView. refreshRows runs on the notifying
            // thread.
            switch (field.ordinal()) {
                case 123:
                case 124:
                case 125:
                    refreshRows(quote);
                    break;

                default:
                    break;
            }

        }
    }
}
