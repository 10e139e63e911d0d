package app.field;

import app.data2.Period;

import chartmini.ChartViewListener;
import quotedata.FormatKind;

/**
 * A screen that owns a mini chart: it hears the period picked in the chart's selector (as the
 * screen's own Period) and taps on the chart.
 */
public interface FieldStyle extends ChartViewListener {

    /** The chart's period selector picked a period: the screen gets it as its Period (same name). */
    @Override
    default void onPeriodChanged(FormatKind period) {
        Period picked = Period.None;
        if (period != null) {
            for (Period p : Period.values()) {
                if (p.name().equals(period.name())) {
                    picked = p;
                    break;
                }
            }
        }
        setPeriod(picked);
    }

    /** Shows the chart for a period. */
    void setPeriod(Period period);

    /** The chart was tapped. */
    default void onChartClicked() {
    }
}
