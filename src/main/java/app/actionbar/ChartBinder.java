package app.actionbar;

import android.widget.FrameLayout;

/** Ties a trade-log chart to the container it is shown in for the current chart mode. */
public final class ChartBinder {
    public FrameLayout container;
}
