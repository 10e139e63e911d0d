/*
 * Plain holder for the meter view and three labels. The fields stay null until a layout fills
 * them.
 */
package app.settings3;

import android.widget.TextView;

import com.taltelin.mobilecore.uicomponent.wsview.UCQuoteMeterView;

public final class QuoteMeterViews {
    public UCQuoteMeterView quoteMeterView;
    public TextView remarkTitleView;
    public TextView remarkView;
    public TextView exceedLimitView;
}
