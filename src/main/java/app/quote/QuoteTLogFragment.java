/*
 * Shows a quote's trade log page: an order queue, a trade log table, a trade log chart and a
 * summary row with VWAP and trade counts. setDataContext is the hub. It unregisters from the
 * previous Quote2, registers this fragment for the TLogs field on the new one, and hands the same
 * quote to the queue, the table and the chart. Data changes then arrive through onDataChanged,
 * which rebuilds the summary from the quote's trade items. onItemChanged usually only stores the
 * quote as pending, onResume applies it and onPause drops the registration, so the page receives
 * updates only while it is resumed.
 */
package app.quote;

import android.os.Bundle;
import android.support.v4.media.f_2;
import android.support.v4.media.session.h_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.VScrollView;
import com.taltelin.mobilecore.tcworkspace.info.quote.OrderQueueView;
import com.taltelin.mobilecore.uicomponent.wsview.TLogTableView.UCTLogTableView;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;

import app.data.NetworkChecker;
import app.data2.ColorTheme;
import app.data2.Market;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.model.OrderQueueEntry;
import app.model3.PriceSelection;
import app.quote.Quote2;
import app.quote.TradeItem;
import app.order.OrderDraft;
import app.push.PushMessage;
import app.quote.view.TLogChartMode;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask2;
import app.text.FormatType;
import app.text.PeriodicTask;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui4.UiUpdateTask;
import app.ui6.DataSource;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;

public class QuoteTLogFragment extends WorkspaceFragment implements IGroupAdapter, QuoteScreen {

    /**
     * Holds the views found in onCreateView. Any of them is null when the inflated layout lacks
     * that id, which is why most uses check before touching them.
     */
    public final QuoteTLogViews views = new QuoteTLogViews();
    /**
     * Fields registered on the data context. The constructor and each new context reset it to hold
     * only TLogs, and setDataContext walks it to recompute the summary.
     */
    public final ArrayList<QuoteField> tLogTypes = new ArrayList<QuoteField>();
    public static final int MODE_DEFAULT = 0;
    /** This page's index in the quote screen's pager (info 0, detail 1, trade log 2). */
    public static final int pageIndex = 2;

    /**
     * Latest quote offered through onItemChanged. It survives onPause, so onResume can register it
     * again.
     */
    public Quote2 pendingDataContext = null;
    /**
     * Quote this fragment is currently registered with; null before the first resume and after
     * every pause.
     */
    public Quote2 dataContext = null;
    /**
     * Exists only between setAutoRefresh(true) and setAutoRefresh(false), which popup layouts call
     * on resume and on pause.
     */
    public java.util.Timer refreshTimer = null;
    /**
     * Cleared when auto refresh stops and in onEventDetail when a push message of the checked type
     * arrives.
     */
    public boolean refreshing = false;

    public QuoteTLogFragment() {
        synchronized (tLogTypes) {
            if (tLogTypes.size() > 0)
                tLogTypes.clear();
            tLogTypes.add(QuoteField.TLogs);
        }
    }

    @Override
    public final void onSettingsChanged(Language lang) {
        updateTitle();

        if (views.totalCaption != null) {
            views.totalCaption.setText(UiUtil.getLabel(StringIds.LBL_TL_TOTAL));
        }
        if (views.buyCaption != null) {
            views.buyCaption.setText(UiUtil.getLabel(StringIds.LBL_TL_BUY));
        }
        if (views.sellCaption != null) {
            views.sellCaption.setText(UiUtil.getLabel(StringIds.LBL_TL_SELL));
        }
        if (views.otherCaption != null) {
            views.otherCaption.setText(UiUtil.getLabel(StringIds.LBL_TL_OTHER));
        }
        if (views.orderQueue != null) {
            views.orderQueue.applyLanguage(lang);
        }
    }

    @Override
    public final void onPriceSelected(PriceSelection selection) {
        if (selection == null)
            return;

        // Builds an order draft from the current quote's code and the selected price, then
        // navigates to ScreenId.VelneBex. For example, picking 12.5 on a quote with code X opens
        // that screen with symbol X and price 12.5. Without a context that has a code, nothing
        // happens.
        Quote2 ctx = dataContext;
        if (ctx != null && !f_2.isNullOrEmpty(ctx.code)) {
            String code = dataContext.code;
            double openPrice = selection.price;

            if (!f_2.isNullOrEmpty(code)) {
                OrderDraft draft = new OrderDraft();
                draft.setSymbol(code);
                draft.price = openPrice;
                navigateTo(ScreenId.VelneBex, draft);
            }
        }
    }

    /** A tap on the order queue picks its first entry's price, as a price picked from the log does. */
    @Override
    public final void onEntrySelected(OrderQueueEntry entry) {
        onPriceSelected(new PriceSelection(entry.price));
    }

    @Override
    public final void onLanguageChanged(ColorTheme theme) {
        super.onLanguageChanged(theme);

        // Captions share one color and values another. The bars and the chart take the same buy,
        // sell and other colors, so the two stay matched after a theme change.
        int fgColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
        if (views.vwapCaption != null)
            views.vwapCaption.setTextColor(fgColor);
        if (views.totalCaption != null)
            views.totalCaption.setTextColor(fgColor);
        if (views.buyCaption != null)
            views.buyCaption.setTextColor(fgColor);
        if (views.sellCaption != null)
            views.sellCaption.setTextColor(fgColor);
        if (views.otherCaption != null)
            views.otherCaption.setTextColor(fgColor);

        fgColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        if (views.vwapValue != null)
            views.vwapValue.setTextColor(fgColor);
        if (views.totalValue != null)
            views.totalValue.setTextColor(fgColor);

        h_2.setBackgroundColor(views.buyBar, UiUtil.getColor(ColorIds.BGCOLOR_TLOG_BUY));
        h_2.setBackgroundColor(views.sellBar, UiUtil.getColor(ColorIds.BGCOLOR_TLOG_SELL));
        h_2.setBackgroundColor(views.otherBar, UiUtil.getColor(ColorIds.BGCOLOR_TLOG_OTHER));

        int bcColor = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);
        if (views.sepH1 != null)
            views.sepH1.setBackgroundColor(bcColor);
        if (views.sepH2 != null)
            views.sepH2.setBackgroundColor(bcColor);
        if (views.sepH3 != null)
            views.sepH3.setBackgroundColor(bcColor);
        if (views.sepV1 != null)
            views.sepV1.setBackgroundColor(bcColor);

        int resId = UiUtil.getImageResource(ColorIds.IMG_BG_SEP_HEAD);
        if (views.sepImage1 != null)
            views.sepImage1.setImageResource(resId);
        if (views.sepImage2 != null)
            views.sepImage2.setImageResource(resId);

        if (views.orderQueue != null) {
            views.orderQueue.applyTheme(theme);
        }

        if (views.tLogChart != null) {
            views.tLogChart.buyColor = UiUtil.getColor(ColorIds.BGCOLOR_TLOG_BUY);
            views.tLogChart.sellColor = UiUtil.getColor(ColorIds.BGCOLOR_TLOG_SELL);
            views.tLogChart.otherColor = UiUtil.getColor(ColorIds.BGCOLOR_TLOG_OTHER);
            views.tLogChart.subTextColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB);
            views.tLogChart.textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        }
    }
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // Popup mode inflates its own layout. Both layouts need the ids looked up below, or the
        // related views stay null.
        int resId = sUsePopup ? LayoutIds.mx_quote_tlog_view_ctrl : LayoutIds.quote_tlog_view_ctrl;
        View view = inflater.inflate(resId, container, false);
        // Kept so onResume can post its update task onto the root view.
        viewHolder.rootView = (ViewGroup) view;

        views.vwapLayout = (RelativeLayout) view.findViewById(ViewIds.viewVWap);
        views.footer = (RelativeLayout) view.findViewById(ViewIds.viewFooter);

        VScrollView vChart = (VScrollView) view.findViewById(ViewIds.viewChart);
        views.orderQueue = (OrderQueueView) view.findViewById(ViewIds.orderQueueView);
        views.tLogTable = (UCTLogTableView) view.findViewById(ViewIds.tLogView);
        views.tLogChart = (UCChartTLogView) view.findViewById(ViewIds.tLogChartView);
        views.vwapCaption = (TextView) view.findViewById(ViewIds.lblCap_VWap);
        views.totalCaption = (TextView) view.findViewById(ViewIds.lblCap_Total);
        views.vwapValue = (TextView) view.findViewById(ViewIds.lblVal_VWap);
        views.totalValue = (TextView) view.findViewById(ViewIds.lblVal_Total);
        views.buyCaption = (TextView) view.findViewById(ViewIds.lblCap_Buy);
        views.sellCaption = (TextView) view.findViewById(ViewIds.lblCap_Sell);
        views.otherCaption = (TextView) view.findViewById(ViewIds.lblCap_Other);
        views.buyBar = view.findViewById(ViewIds.viewBuy);
        views.sellBar = view.findViewById(ViewIds.viewSell);
        views.otherBar = view.findViewById(ViewIds.viewOther);
        views.sepH1 = view.findViewById(ViewIds.viewSepH1);
        views.sepH2 = view.findViewById(ViewIds.viewSepH2);
        views.sepH3 = view.findViewById(ViewIds.viewSepH3);
        views.sepV1 = view.findViewById(ViewIds.viewSepV1);
        views.sepImage1 = (ImageView) view.findViewById(ViewIds.imgSep);
        views.sepImage2 = (ImageView) view.findViewById(ViewIds.imgSep2);

        return view;
    }

    @Override
    public final void onViewCreated(View view, Bundle saved) {
        super.onViewCreated(view, saved);

        if (views.orderQueue != null) {
            // The queue reports its selections back to this fragment through listener, which ends
            // in onEntrySelected.
            views.orderQueue.embedded = true;
            views.orderQueue.setMode(MODE_DEFAULT, true, false);
            views.orderQueue.setOnline(NetworkChecker.isOnline());
            views.orderQueue.listener = this;
        }

        if (views.tLogChart != null) {
            views.tLogChart.setChartMode(TLogChartMode.TLogChartModeVertical);
        }

        // Only the non-popup layout rounds its bars. The radius of 100 is converted to pixels
        // first.
        if (!sUsePopup) {
            float barSize = UiUtil.toPx(100);
            h_2.setCornerRadius(views.buyBar, barSize);
            h_2.setCornerRadius(views.sellBar, barSize);
            h_2.setCornerRadius(views.otherBar, barSize);
        }

        // Starts with no context, so nothing stays registered until onResume applies the pending
        // quote, and the child views are reset.
        setDataContext(null);
    }

    @Override
    public final void onPause() {
        super.onPause();

        // Unregistering stops data callbacks while the page is hidden. pendingDataContext is left
        // alone for the next resume.
        setDataContext(null);

        if (sUsePopup)
            setAutoRefresh(false);
    }

    @Override
    public final void onResume() {
        super.onResume();

        if (viewHolder.rootView != null) {
            // View.post runs the task later on the UI thread, after the current frame work.
            viewHolder.rootView.post(new ViewUpdateTask2(14, this));
        }

        setDataContext(pendingDataContext);

        if (sUsePopup)
            setAutoRefresh(true);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    /**
     * Turning on does nothing when a timer already exists, so repeated resumes never stack timers.
     * The task runs at once and then every 500 ms on the timer's own thread. Turning off cancels
     * the timer and clears refreshing.
     */
    public final void setAutoRefresh(boolean value) {
        if (value) {
            if (refreshTimer == null) {
                refreshTimer = new java.util.Timer("QuoteTLog_AutoRefresh");
                refreshTimer.schedule(new PeriodicTask(2, this), 0, 500);
            }
        } else {
            if (refreshTimer != null) {
                refreshTimer.cancel();
                refreshTimer = null;
            }
            refreshing = false;
        }
    }

    public final void updateSummary(QuoteField field, Quote2 snapshot) {
        // Returns early for a null snapshot, for QuoteField.None, and for any field whose ordinal
        // is not 126.
        if (snapshot == null || field.equals(QuoteField.None) || field.ordinal() != 126)
            return;

        String code = snapshot.code;
        boolean extended = UiUtil.isExtended(code);

        int last = snapshot.lastIndex;
        // Extended codes use only the latest four indices. With lastIndex 10 and firstIndex 3,
        // first becomes max(7, 3) = 7, so indices 10 to 7 are read. Other codes read 10 down to 3.
        int first = extended ? Math.max((last - 4 + 1), snapshot.firstIndex) : snapshot.firstIndex;
        long totalVolume = 0;
        long buyVolume = 0;
        long sellVolume = 0;
        double vwap = Double.NaN;
        long vwapVolume = 0;
        double vwapValue = 0;
        long vwapTVolume = 0;
        double vwapTValue = 0;
        int totalTCount = 0;

        // Walks from the newest index toward first. Indices that tradeItems does not contain are
        // skipped.
        for (int i = last; i > 0; --i) {
            if (i < first)
                break;

            TradeItem t = snapshot.tradeItems.containsKey(i) ? (TradeItem) snapshot.tradeItems.get(i) : null;
            if (null != t) {
                boolean buy;
                boolean sell;
                // Marked trades feed the count in the totals text and the block VWAP.
                boolean block = t.isMarked();

                if (block)
                    ++totalTCount;

                // Only sides "B" and "S" with positive quantity add to buy or sell volume. Any
                // other side is ignored.
                if (!f_2.isNullOrEmpty(t.side) && t.quantity > 0) {
                    buy = t.side.equals("B");
                    sell = t.side.equals("S");
                    if (buy) {
                        buyVolume += t.quantity;
                    } else if (sell) {
                        sellVolume += t.quantity;
                    }
                }

                // Trades priced 10 x 100 and 12 x 300 give a value of 1000 + 3600 = 4600 over 400
                // units, so vwap = 11.5. The NaN test reads rawPrice, but the value is computed
                // from price.
                if (!Double.isNaN(t.rawPrice) && t.quantity > 0) {
                    double value = t.price * t.quantity;

                    vwapValue += value;
                    vwapVolume += t.quantity;
                    if (block) {
                        vwapTVolume += t.quantity;
                        vwapTValue += value;
                    }
                }
            }
        }

        totalVolume = buyVolume + sellVolume;
        if (totalVolume > 0) {
            long directionVolume = buyVolume / totalVolume;
        }
        // vwap stays NaN when no priced volume was found, and ValueFormatter receives it as NaN.
        if (vwapVolume > 0 && vwapValue > 0) {
            vwap = vwapValue / vwapVolume;
        }

        double blockVwap = Double.NaN;
        if (vwapTVolume > 0 && vwapTValue > 0) {
            blockVwap = vwapTValue / vwapTVolume;
        }

        // Shown as "block VWAP / overall VWAP".
        String vwapText = String.format(
                Locale.US,
                "%s / %s",
                ValueFormatter.format(FormatType.VWap, blockVwap),
                ValueFormatter.format(FormatType.VWap, vwap)
        );

        // Extended codes show placeholders. Others show marked trade count over lastIndex, e.g. "3
        // / 10".
        String totalText = extended ? "-- / --" : String.format(
                Locale.US,
                "%d / %d",
                totalTCount,
                snapshot.lastIndex
        );

        setTextLater(views.vwapValue, vwapText);
        setTextLater(views.totalValue, totalText);
    }

    @Override
    public final void onItemChanged(Object item) {
        onItemChanged(item, false);
    }

    @Override
    public final void onItemChanged(Object item, boolean isBack) {
        // Cleared first, so an item that is not a Quote2 leaves no pending quote behind.
        pendingDataContext = null;
        if (item instanceof Quote2) {
            pendingDataContext = (Quote2) item;
        }
        // Applied at once only when isBack is set and the fragment is active. Otherwise the quote
        // waits for onResume.
        if (isBack && isActive()) {
            setDataContext(pendingDataContext);
        }
    }

    @Override
    public final void onEventDetail(PushMessage message, Quote2 quote) {
        if (IntEnums.ordinal(message.type) == 14) {
            refreshing = false;
        }
    }

    @Override
    public final void onDataChanged(DataSource sender, QuoteField field) {
        super.onDataChanged(sender, field);

        // Only a Quote2 sender has trade items to summarise.
        if (sender instanceof Quote2) {
            updateSummary(field, (Quote2) sender);
        }
    }

    public final void setDataContext(Quote2 dataContext) {
        // Registration changes only when the quote changes. A call with the same quote skips
        // unregister and register but still refreshes every child view below.
        DataSource previousContext = this.dataContext;

        // De-register fields from previous context
        if (dataContext != previousContext) {
            if (previousContext != null) {
                previousContext.unregister(this);
                this.dataContext = null;
            }

            // The field list is rebuilt under its own lock before registering, so the new quote
            // sees exactly TLogs.
            if (dataContext != null) {
                this.dataContext = dataContext;

                synchronized (tLogTypes) {
                    if (tLogTypes.size() > 0)
                        tLogTypes.clear();
                    tLogTypes.add(QuoteField.TLogs);
                }

                this.dataContext.register(this, tLogTypes);
            }
        }

        // Children get this.dataContext, which is null after a switch to null, so they clear too.
        if (views.orderQueue != null)
            views.orderQueue.setDataContext(this.dataContext);

        Quote2 current = this.dataContext;
        Market market = (current != null) ? UiUtil.getMarket(current.code) : Market.None;
        // A total row of 4 is shown when NetworkChecker reports the market as unavailable, and 0
        // otherwise. With no context the market is Market.None.
        boolean showTotals = !NetworkChecker.isAvailable(market);
        if (views.tLogTable != null) {
            views.tLogTable.setTotalRow(showTotals ? 4 : 0);
            // Marking the table dirty and bumping its revision makes it treat the new context as
            // changed data, even when the quote is the same object.
            views.tLogTable.dirty = true;
            views.tLogTable.revision++;
            views.tLogTable.setDataContext(this.dataContext);
        }

        if (views.tLogChart != null)
            views.tLogChart.setDataContext(this.dataContext);

        dataPending = false;

        // With no context, a blank Quote2 is summarised instead, so the summary labels still get
        // recomputed instead of keeping the old quote's values.
        Quote2 q = this.dataContext;
        if (q == null)
            q = new Quote2(null);

        for (QuoteField field : tLogTypes) {
            updateSummary(field, q);
        }

        // A final update task is queued on the UI thread after all children have their new
        // context.
        UiUtil.runOnUiThread(new UiUpdateTask(5, this));
    }

    @Override
    public final void onStart() {
        super.onStart();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }
}
