package axes;

import android.content.Context;
import android.view.View;

import app.drawing.shape.SolidFill;
import app.drawing.shape.StrokeStyle;
import drawing.TextFont;
import ranges.ValueRange;

/**
 * An axis of a chart surface: its visible range and auto-ranging, tick counts and spacing, label
 * format and provider, grid, band and tick pens, label font and visibility. The axis view stands
 * for the axis on screen (shown or gone).
 */
public class ChartAxis {
    /** A settable count (major or minor ticks). */
    public static final class Count {
        public int value;

        Count(int value) {
            this.value = value;
        }

        public void set(int newValue) {
            value = Math.max(0, newValue);
        }
    }

    /** The label format pattern (date or number pattern). */
    public static final class Format {
        public String value;

        public void setValue(String newValue) {
            value = newValue;
        }
    }

    public final Context context;
    public final View axisView;
    public int axisVisibility = View.VISIBLE;
    public final Count majorTickCount = new Count(10);
    public final Count minorTickCount = new Count(5);
    public final Format labelFormat = new Format();
    public double spacing;
    public ValueRange visibleRange;
    public AxisAutoRange autoRange = AxisAutoRange.Once;
    public LabelProvider labelProvider;
    /** Run when the axis labels change size. */
    public Runnable labelResizeHandler;
    public boolean minorTicks = true;
    public boolean minorGridLines = true;
    public boolean showHorizontalGrid;
    public boolean showVerticalGrid;
    public boolean showHorizontalBands;
    public SolidFill backgroundFill;
    public StrokeStyle majorGridPen;
    public StrokeStyle borderPen;
    public StrokeStyle majorTickPen;
    public StrokeStyle minorTickPen;
    public TextFont labelFont;

    public ChartAxis(Context context) {
        this.context = context;
        this.axisView = new View(context);
    }

    /** Sets the minimum spacing between items along the axis. */
    public void itemSpacing(double value) {
        this.spacing = value;
    }

    public void setVisibleRange(ValueRange range) {
        this.visibleRange = range;
    }

    public void setAutoRange(AxisAutoRange value) {
        this.autoRange = value;
    }

    /** setAutoRange under its shrinker name, with the shrinker's AutoRange enum (same constants). */
    public void y0(com.scichart.charting.visuals.axes.AutoRange mode) {
        setAutoRange(AxisAutoRange.valueOf(mode.name()));
    }

    public void setLabelProvider(LabelProvider provider) {
        if (labelProvider != null && labelProvider.axis == this) {
            labelProvider.axis = null;
        }
        labelProvider = provider;
        if (provider != null) {
            provider.axis = this;
        }
        if (labelResizeHandler != null) {
            labelResizeHandler.run();
        }
    }

    /** The label text of a value: from the label provider, else the value's own text. */
    public CharSequence formatLabel(Comparable value) {
        if (labelProvider != null) {
            return labelProvider.formatLabel(value);
        }
        return value == null ? "" : value.toString();
    }

    public void disableMinorTicks() {
        minorTicks = false;
    }

    public void disableMinorGridLines() {
        minorGridLines = false;
    }

    public void setShowHorizontalGrid(boolean show) {
        showHorizontalGrid = show;
    }

    public void setShowVerticalGrid(boolean show) {
        showVerticalGrid = show;
    }

    public void setShowHorizontalBands(boolean show) {
        showHorizontalBands = show;
    }

    public void setBackgroundFill(SolidFill fill) {
        backgroundFill = fill;
        if (fill != null) {
            axisView.setBackgroundColor(fill.color);
        }
    }

    public void setMajorGridPen(StrokeStyle pen) {
        majorGridPen = pen;
    }

    public void setBorderPen(StrokeStyle pen) {
        borderPen = pen;
    }

    public void setMajorTickPen(StrokeStyle pen) {
        majorTickPen = pen;
    }

    public void setMinorTickPen(StrokeStyle pen) {
        minorTickPen = pen;
    }

    public void setLabelFont(TextFont font) {
        labelFont = font;
    }
}
