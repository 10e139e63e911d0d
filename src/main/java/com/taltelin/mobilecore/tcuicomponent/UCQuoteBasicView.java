/*
 * Stacks two children in a FrameLayout, a visible stock data view and a trade log mini view, and
 * records both in the QuoteViews holder. A tap flips showTradeLog and hands the change to a
 * ViewUpdateTask with code 10, whose run is called directly on the calling thread. A new quote
 * goes only to the data view, which keeps its current data type. Theme and language changes also
 * reach only the data view.
 */
package com.taltelin.mobilecore.tcuicomponent;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.taltelin.mobilecore.uicomponent.wsview.UCTLogMiniView;
import com.taltelin.mobilecore.workspace.info.dralatra.DralaTraStockDataView;

import app.data2.ColorTheme;
import app.lang.Language;
import app.quote.Quote2;
import binding.QuoteViews;

/**
 * Basic quote panel of a ticket: the quote's day figures, or (showTradeLog) its latest trades
 * in their place. Tapping the panel switches between the two.
 */
public class UCQuoteBasicView extends FrameLayout {

    public final QuoteViews views = new QuoteViews();
    public final DralaTraStockDataView dataView;
    public final UCTLogMiniView logView;
    public Quote2 dataContext = null;
    public boolean showTradeLog = false;
    public boolean embedded = false;

    public UCQuoteBasicView(Context context) {
        this(context, null);
    }

    public UCQuoteBasicView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dataView = new DralaTraStockDataView(context);
        addView(dataView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        logView = new UCTLogMiniView(context, null);
        // Hidden at first, to match showTradeLog starting false, so the day figures show first.
        logView.setVisibility(View.GONE);
        addView(logView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        views.quoteView = dataView;
        views.tradeLogView = logView;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                setShowTradeLog(!showTradeLog);
            }
        });
    }

    public void setShowTradeLog(boolean show) {
        showTradeLog = show;
        new app.res.ViewUpdateTask(10, this).run();
    }

    public void setDataContext(Quote2 quote) {
        dataContext = quote;
        // Passes the view's own dataType back in, so changing the quote does not change which
        // figures are shown.
        dataView.setData(quote, dataView.dataType, null);
    }

    public void applyTheme(ColorTheme theme) {
        dataView.applyTheme(theme);
    }

    public void applyLanguage(Language language) {
        dataView.setLanguage(language);
    }
}
