/*
 * One class serves several roles, chosen by the kind each constructor sets. Kind 0 relays font
 * load results to a Handler, kind 1 merges window insets for a ViewPagerHolder, and kind 3 formats
 * chart time values. Other kinds format numbers through two DecimalFormats, which only the kind 6
 * constructor creates. formatter and context hold different objects per kind, and each method
 * casts them assuming it runs on the matching kind.
 */
package app.ui.util;

import android.graphics.Rect;
import android.os.Handler;
import android.view.View;

import app.actionbar.ViewUpdater;

import app.text.FormatType;
import app.text.ValueFormatter;

import app.quote.TradeItem;

import app.ui.pager.ViewPagerHolder;

import app.view.QuoteField;
import app.view.StyleLoader;
import app.view.WindowInsetsData;

import chart.axis.Axis;
import chart.axis.IAxis;
import chart.axis.NumericAxis;

import chart.format.AxisFormatter;

import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import java.text.DecimalFormat;
import java.util.Date;

public class FormatterAdapter implements QuoteField, AxisFormatter {

    /**
     * Holds a ViewUpdater for kind 0, a Rect for kind 1, a FormatType for kind 3, or the value
     * DecimalFormat for kind 6.
     */
    public Object formatter;

    /**
     * Holds a Handler for kind 0, a ViewPagerHolder for kind 1, the chart view for kind 3, or the
     * label DecimalFormat for kind 6.
     */
    public Object context;

    public int kind;

    /**
     * Only kind 6 gets its formats here; any other value, including the 2 passed by the
     * no-argument constructor, leaves formatter and context null.
     */
    public FormatterAdapter(int errorCode) {
        this.kind = errorCode;
        switch (kind) {
            case 6:
                formatter = new DecimalFormat();
                context = new DecimalFormat();
                break;
        }
    }

    public FormatterAdapter() {
        this(2);
    }

    public FormatterAdapter(UCChartMiniView context1) {
        kind = 3;
        context = context1;
        formatter = FormatType.Time;
    }

    public FormatterAdapter(ViewUpdater viewUpdater, Handler progressHandler) {
        kind = 0;
        formatter = viewUpdater;
        context = progressHandler;
    }

    public FormatterAdapter(ViewPagerHolder viewPagerHolder) {
        kind = 1;
        context = viewPagerHolder;
        formatter = new Rect();
    }

    /**
     * Result code 0 posts a DispatchTask that applies message.typeface to the updater's view. Any
     * other code posts a failure task carrying that code. Either way the work runs on the
     * Handler's thread, not the caller's.
     */
    public final void deliverResult(DayRange message) {
        int resultCode = message.resultCode;
        if (resultCode == 0) {
            ViewUpdater viewUpdater = (ViewUpdater) formatter;
            ((Handler) context).post(new DispatchTask(this, viewUpdater, message.typeface, 0));
        } else {
            ViewUpdater viewUpdater = (ViewUpdater) formatter;
            ((Handler) context).post(new androidx.activity.FontRequestFailedTask(this, viewUpdater, resultCode));
        }
    }

    @Override
    public CharSequence formatLabel(Comparable v) {
        switch (kind) {
            case 3:
                return "";
            default:
                return ((DecimalFormat)context).format(android.support.v4.media.session.h_2.toDouble(v));
        }
    }

    @Override
    public CharSequence formatValue(Comparable v, Object state) {
        switch (kind) {
            case 3:
                TradeItem tradeState = state instanceof TradeItem ? (TradeItem) state : new TradeItem(0);
                Date date = tradeState.date;
                FormatType fmt = (FormatType) formatter;
                // Time is replaced by HrMin; any other FormatType is used as it is.
                fmt = fmt == FormatType.Time ? FormatType.HrMin : fmt;
                return android.support.v4.media.g_2.isNullOrEmpty(date) ? "" : ValueFormatter.format(fmt, date);
            default:
                return ((DecimalFormat)formatter).format(android.support.v4.media.session.h_2.toDouble(v));
        }
    }

    @Override
    public final void applyPattern2(IAxis axis) {
        switch (kind) {
            case 3:
                break;
            default:
                Axis numericAxis = (NumericAxis) axis;
                String mainPattern = (String) numericAxis.mainPattern.value;
                String altPattern = (String) numericAxis.altPattern.value;
                // Blank patterns fall back: main to "0.###", then alt to main. For example, both
                // blank gives "0.###" for values and labels, so 1.23456 prints as 1.235.
                if (android.support.v4.media.g_2.isNullOrBlank(mainPattern)) mainPattern = "0.###";
                if (android.support.v4.media.g_2.isNullOrBlank(altPattern)) altPattern = mainPattern;
                ((DecimalFormat) formatter).applyPattern(mainPattern);
                ((DecimalFormat) context).applyPattern(altPattern);
                break;
        }
    }

    @Override
    public final WindowInsetsData onApplyWindowInsets(View v, WindowInsetsData insets) {
        WindowInsetsData defaultInsets = StyleLoader.applyInsets(v, insets);
        if (defaultInsets.impl.isConsumed()) {
            return defaultInsets;
        }
        // The Rect from the kind 1 constructor is reused as the running minimum, seeded with the
        // default insets.
        Rect bottomPadding = (Rect) this.formatter;
        bottomPadding.left = defaultInsets.left();
        bottomPadding.top = defaultInsets.top();
        bottomPadding.right = defaultInsets.right();
        bottomPadding.bottom = defaultInsets.bottom();
        // With no children, the returned sides equal the default insets.
        int childCount = ((ViewPagerHolder)this.context).getChildCount();
        for (int i = 0; i < childCount; i++) {
            WindowInsetsData childInsets = StyleLoader.dispatchInsets(((ViewPagerHolder)this.context).getChildAt(i), defaultInsets);
            bottomPadding.left = Math.min(childInsets.left(), bottomPadding.left);
            bottomPadding.top = Math.min(childInsets.top(), bottomPadding.top);
            bottomPadding.right = Math.min(childInsets.right(), bottomPadding.right);
            bottomPadding.bottom = Math.min(childInsets.bottom(), bottomPadding.bottom);
        }
        return defaultInsets.withInsets(bottomPadding.left, bottomPadding.top, bottomPadding.right, bottomPadding.bottom);
    }
}
