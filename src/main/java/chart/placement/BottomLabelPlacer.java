package chart.placement;

import android.graphics.Rect;
import android.view.Gravity;

import chart.axis.AxisTextController;
import chart.axis.AxisTextLayoutInfo;
import chart.axis.GridLinesBase;
import chart.axis.LabelLayoutBase;
import chart.axis.LabelLayoutStrategy;
import chart.axis.LabelPlacementStrategy;

/**
 * Placement for an axis below the chart: tick lines along the top edge, labels under them, both
 * filling the container's width.
 */
public final class BottomLabelPlacer implements LabelLayoutStrategy, LabelPlacementStrategy {
    public BottomLabelPlacer() {}

    @Override
    public void arrangeElements(LabelLayoutBase labels, GridLinesBase ticks, Rect labelRect, Rect tickRect, Rect container) {
        Gravity.apply(Gravity.FILL_HORIZONTAL | Gravity.TOP, ticks.width, ticks.height, container, tickRect);
        Gravity.apply(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, labels.width, labels.height, container, labelRect);
    }

    /** The first size goes to the bottom (labels), the second to the top (ticks). */
    @Override
    public void arrangeBounds(int labelWidth, int labelHeight, int tickWidth, int tickHeight, Rect labelRect, Rect tickRect, Rect container) {
        Gravity.apply(Gravity.FILL_HORIZONTAL | Gravity.BOTTOM, labelWidth, labelHeight, container, labelRect);
        Gravity.apply(Gravity.FILL_HORIZONTAL | Gravity.TOP, tickWidth, tickHeight, container, tickRect);
    }

    /** A horizontal axis: the title takes the text height; no offset, spacing or margin. */
    @Override
    public void fillLayoutInfo(int axisSize, AxisTextController text, AxisTextLayoutInfo info) {
        info.axisSize = axisSize;
        info.titleSize = text.textHeight;
        info.offset = 0;
        info.spacing = 0;
        info.margin = 0;
    }
}
