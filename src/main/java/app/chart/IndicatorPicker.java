/*
 * Provides a two-column indicator chooser in SelectMode.Double. The left column lists
 * leftIndicators and the right column lists rightIndicators, and the chosen entry of each column
 * is kept in selectedLeft and selectedRight. The overridden size, text and selection methods
 * supply the columns, and any index outside a list falls back to NONE on the left and Volume on
 * the right. Selecting a view calls refresh, which closes the settings panel's dialog.
 */
package app.chart;

import android.content.Context;
import android.view.View;

import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;

import app.data2.ColorTheme;
import app.data2.IndicatorType;
import app.ui2.SelectLayout;
import app.ui2.SelectMode;

import java.util.ArrayList;

public final class IndicatorPicker extends SelectLayout {
    public MxChartSettingView chartSettingView = null;

    public final ArrayList leftIndicators = new ArrayList();
    public final ArrayList rightIndicators = new ArrayList();

    public IndicatorType selectedLeft = null;
    public IndicatorType selectedRight = null;

    public IndicatorPicker(Context context) {
        super(context);
        this.setMode(SelectMode.Double);

        selectedLeft = IndicatorType.NONE;
        selectedRight = IndicatorType.Volume;
    }

    /**
     * Copies the list with duplicates removed and selects type when the copy contains it,
     * otherwise the copy's first entry. For example, [Volume, RSI, Volume] with type MACD gives
     * [Volume, RSI] with Volume selected. An empty or null list leaves selectedRight unchanged.
     */
    public final void setRightIndicators(ArrayList list, IndicatorType type) {
        synchronized (this.rightIndicators) {
            this.rightIndicators.clear();

            if (list != null && list.size() > 0) {
                for (final IndicatorType indicator : (ArrayList<IndicatorType>) list) {
                    if (!this.rightIndicators.contains(indicator)) {
                        this.rightIndicators.add(indicator);
                    }
                }
            }
        }

        if (!this.rightIndicators.contains(type)) {
            if (this.rightIndicators.size() <= 0) {
                return;
            }

            type = (IndicatorType) this.rightIndicators.get(0);
        }

        this.selectedRight = type;
    }

    public final void resetLayout() {
        super.reload();
    }

    /**
     * Closes the settings panel's dialog when one is open; it does nothing without a panel or
     * dialog.
     */
    @Override
    public final void refresh() {
        if (chartSettingView != null && chartSettingView.dialog != null) {
            chartSettingView.dialog.dismiss();
        }
    }

    @Override
    public final void onSelectedView(View selectedView) {
        this.refresh();
    }

    /**
     * Maps ordinals 0 to 5 to short labels, and any other ordinal to "--".
     */
    public static String indicatorName(final IndicatorType indicator) {
        String retVal = "--";
        switch (indicator.ordinal()) {
            case 0:
                retVal = "None";
                break;
            case 1:
                retVal = "SMA";
                break;
            case 2:
                retVal = "BB";
                break;
            case 3:
                retVal = "Volume";
                break;
            case 4:
                retVal = "RSI";
                break;
            case 5:
                retVal = "MACD";
                break;
        }
        return retVal;
    }

    @Override
    public int getLeftSize() {
        return this.leftIndicators.size();
    }

    @Override
    public int getRightSize() {
        return this.rightIndicators.size();
    }

    @Override
    public float getLeftWidthRatio() {
        return 0.5f;
    }

    @Override
    public final String getLeftText(int index) {
        // An index past the end of the list falls back to NONE, so it is shown as "None".
        IndicatorType indicator = null;
        if (index < this.leftIndicators.size()) {
            indicator = (IndicatorType) this.leftIndicators.get(index);
        }

        if (indicator == null) {
            indicator = IndicatorType.NONE;
        }

        return indicatorName(indicator);
    }

    @Override
    public final String getRightText(int index) {
        // An index past the end of the list falls back to Volume, so it is shown as "Volume".
        IndicatorType indicator = null;
        if (index < this.rightIndicators.size()) {
            indicator = (IndicatorType) this.rightIndicators.get(index);
        }

        if (indicator == null) {
            indicator = IndicatorType.Volume;
        }

        return indicatorName(indicator);
    }

    @Override
    public final boolean isLeftSelected(int index) {
        // Both bounds are checked, so any index outside the list reports that it is not selected.
        if (index >= 0 && index < this.leftIndicators.size()) {
            IndicatorType indicator = (IndicatorType) this.leftIndicators.get(index);

            if (indicator.equals(this.selectedLeft)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final boolean isRightSelected(int index) {
        if (index >= 0 && index < this.rightIndicators.size()) {
            IndicatorType indicator = (IndicatorType) this.rightIndicators.get(index);

            if (indicator.equals(this.selectedRight)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public final void selectLeft(int index) {
        // An index past the end of the list selects NONE.
        IndicatorType indicator = IndicatorType.NONE;
        if (index < this.leftIndicators.size()) {
            indicator = (IndicatorType) this.leftIndicators.get(index);
        }

        this.selectedLeft = indicator;
    }

    @Override
    public final void selectRight(int index) {
        // An index past the end of the list selects Volume, which is also the default of the right
        // column.
        IndicatorType indicator = IndicatorType.Volume;
        if (index < this.rightIndicators.size()) {
            indicator = (IndicatorType) this.rightIndicators.get(index);
        }

        this.selectedRight = indicator;
    }

    @Override
    public final void applyStyle(final ColorTheme theme) {
        super.applyStyle(theme);
    }

    @Override
    public final void reload() {
        super.reload();
    }

}
