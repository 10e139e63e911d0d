package chartmini;

import quotedata.FormatKind;

/** Owner of a mini chart that hears the period the user picked in the chart's period selector. */
public interface ChartViewListener {

    void onPeriodChanged(FormatKind period);
}
