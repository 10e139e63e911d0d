package app.ui3;

import android.view.View;

/**
 * Click on a chart screen's picker button: mode 0 picks the chart type of the tapped button, any
 * other mode picks the range in the tapped button's Period tag.
 */
public final class AppCoreBase implements View.OnClickListener {

    public final ChartFragment owner;
    public final int mode;

    public AppCoreBase(final ChartFragment owner, final int mode) {
        this.owner = owner;
        this.mode = mode;
    }

    @Override
    public void onClick(final View v) {
        if (mode == 0) {
            ChartFragment.selectChartType(owner, v);
        } else {
            ChartFragment.selectRange(owner, v);
        }
    }
}
