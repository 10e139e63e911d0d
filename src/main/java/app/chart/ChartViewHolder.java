/*
 * Holds the views that ChartFragment.onCreateView finds in the inflated layout, so its lifecycle
 * and theme code can reach them without searching the view tree again. A field stays null when the
 * chosen layout lacks that view, which is why every use of a field is checked for null.
 */
package app.chart;

import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

public final class ChartViewHolder {
    public RelativeLayout titleView;
    public TextView nameLabel, symbolLabel, exchangeLabel;
    public CustImageButton backButton, zoomButton, shareButton, settingButton;
    public Button cursorButton, autoButton;
    public UCChartMiniView chartMiniView;
    public UCQuoteTopMiniView quoteMiniView;
    public MxChartSettingView chartSettingView;
    /** The chart and its settings panel under the names the click and visibility code reads. */
    public UCChartMiniView miniChart;
    public MxChartSettingView settingView;
}
