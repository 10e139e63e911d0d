package chart.axis;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.View;

import annotation.IAnnotationSurface;
import app.drawing.shape.CacheManager;
import app.drawing.shape.DrawTarget;
import app.drawing.shape.ProxyDrawable;
import calculators.CoordinateCalculator;
import chart.anchors.AnchorPoint;
import chart.coordinates.CoordinateTransform;
import chart.cursor.CursorStyle;
import chart.drawing.QuoteFormat;
import chart.drawing.QuoteInfo;
import chart.drawing.RenderingOptions;
import chart.format.AxisFormatter;
import chart.labels.LabelFormatter;
import chart.layers.RenderLayers;
import chart.range.Range;
import chart.services.IServiceContainer;
import chart.services.ServiceContainer;
import chart.style.AxisStyles;
import chart.style.GridStyle;
import chart.ticks.SeriesInfo;
import chart.title.AxisTitle;

import core.ObjectProperty;
import core.PropertyListener;

import com.scichart.charting.visuals.axes.AutoRange;
import com.scichart.core.model.FloatValues;
import com.scichart.core.model.IntegerValues;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Base of the chart's axes. It holds the visible range (which it can animate, zoom and scroll),
 * the data range, the tick deltas and the styles, and owns the three renderers of an axis: the
 * grid (bands and grid lines in the chart area), the tick lines and labels (in the axis area) and
 * the title. layout() works out ticks, labels and grid for the axis area and the chart size;
 * draw() paints ticks, labels and title. Subclasses turn values into numbers and text.
 */
public abstract class Axis implements IAxis, Formatter {
    /**
     * getAxisLayout values (IntEnums.ordinal gives 0..4), the side of the chart the axis sits on when the
     * chart is not turned (AxisLabelController picks the layout; on a turned chart each value
     * names the side the chart's quarter turn takes it to). Auto is the right, or the bottom for
     * a flipped axis.
     */
    public static final int ALIGN_RIGHT = 1;
    public static final int ALIGN_LEFT = 2;
    public static final int ALIGN_TOP = 3;
    public static final int ALIGN_BOTTOM = 4;
    public static final int ALIGN_AUTO = 5;

    public String name = "DefaultAxisId";
    public final boolean xAxis;
    public int alignment;
    public boolean flipped;
    /** 0: the chart's usual orientation (X across, Y up); 1: turned (X up, Y across). */
    public int orientation;
    public int visibility = View.VISIBLE;
    public boolean enabled = true;
    public boolean hovered;

    public final Range visibleRange = new Range(0.0, 10.0);
    public final Range dataRange = new Range();
    public final Range targetRange = new Range(0.0, 10.0);
    public boolean autoRange = true;
    public boolean visibleRangeLocked;
    /** Fractions of the data range added below and above it by computeRange. */
    public double growMin;
    public double growMax;
    private long animationStart;
    private long animationDuration;
    private final Range animationFrom = new Range();

    public int maxTicks = 8;
    public boolean autoTicks = true;
    public float majorDelta = 1.0F;
    public float minorDelta = 0.2F;
    public int minorsPerMajor = 5;
    public final TickProvider tickProvider = new TickProvider();
    public final SeriesInfo seriesInfo = new SeriesInfo();

    public final AxisStyles styles = new AxisStyles();
    public QuoteInfo axisLineStyle = new QuoteInfo(0xFF808080, 1.0F);
    public QuoteInfo majorTickLineStyle = new QuoteInfo(0xFF808080, 1.0F);
    public QuoteInfo minorTickLineStyle = new QuoteInfo(0x40808080, 1.0F);
    /** The lines at the ends of the visible range; hidden by default. */
    public QuoteInfo limitLineStyle = new QuoteInfo(0xFF808080, 1.0F, false);
    public QuoteFormat labelFormat = new QuoteFormat(null, 0xFF000000, 24.0F);
    /** The title's text style. */
    public QuoteFormat titleFormat = new QuoteFormat(null, 0xFF000000, 26.0F);
    public CursorStyle cursorStyle = new CursorStyle();
    public boolean showCursor;
    public final RenderingOptions renderingOptions = new RenderingOptions();
    public float majorTickLength = 6.0F;
    public float minorTickLength = 3.0F;
    public boolean drawBands;
    public boolean drawMajorGridLines = true;
    public boolean drawMinorGridLines;
    public boolean drawLabels = true;
    public boolean labelClamping = true;
    public int padding;
    public int cursorOffset;

    public LabelFormatter labelFormatter;
    private final PropertyListener patternListener = new PropertyListener() {
        @Override
        public void onPropertyChanged(Object oldValue, Object newValue) {
            onPatternsChanged();
        }
    };
    /** The format pattern of values (number or date pattern; empty: the axis's default). */
    public final ObjectProperty mainPattern = new ObjectProperty(patternListener, "");
    /** The format pattern of tick labels (empty: the main pattern). */
    public final ObjectProperty altPattern = new ObjectProperty(patternListener, "");
    public final BrokerListFetcher labelParams = new BrokerListFetcher();
    public final LabelLayer labelLayer = new LabelLayer();
    public final AxisTitle title = new AxisTitle();
    public TitleOrientation titleOrientation = TitleOrientation.Auto;
    public final AxisTextLayoutInfo layoutInfo = new AxisTextLayoutInfo();
    public IAnnotationSurface axisSurface;

    public final AxisBinding binding = new AxisBinding();
    public final AxisGridRenderer grid = new AxisGridRenderer();
    public final AxisLabelController labels = new AxisLabelController();
    public final AxisTextController titleController = new AxisTextController();
    private final ServiceContainer ownServices = new ServiceContainer();
    private IServiceContainer services;
    private final ProxyDrawable titleProxy = new ProxyDrawable();

    /** The axis area on the chart view (chart coordinates), and the title's part of it. */
    public final Rect axisRect = new Rect();
    public final Rect titleRect = new Rect();
    private final Rect labelArea = new Rect();
    /** Set by invalidate; cleared by layout. */
    public boolean dirty = true;
    public boolean labelsValid;
    /** Run when the axis wants to be drawn again (the chart's invalidate), may be null. */
    public Runnable invalidateCallback;
    private CharSequence preparedTitle = "";
    private QuoteFormat preparedTitleFormat;

    protected Axis(boolean xAxis) {
        this.xAxis = xAxis;
        this.alignment = xAxis ? ALIGN_BOTTOM : ALIGN_RIGHT;
        this.styles.gridStyle = new GridStyle();
        this.ownServices.registerService(IAxis.class, this);
    }

    /** The number of value v (NaN when it is none). */
    public abstract double toDouble(Comparable value);

    /** The value of number d in the axis's own type. */
    public abstract Comparable fromDouble(double d);

    /** Tick label text when no label formatter is set. */
    public abstract CharSequence defaultLabel(Comparable value);

    // ---------------------------------------------------------------- identity and orientation

    @Override
    public String getName() {
        return name;
    }

    @Override
    public boolean isXAxis() {
        return xAxis;
    }

    @Override
    public boolean isHorizontalAxis() {
        return xAxis == (orientation == 0);
    }

    /** The chart is turned a quarter (X runs up, Y across). */
    @Override
    public boolean isVertical() {
        return isRotated();
    }

    /** The axis runs up the chart. */
    public boolean runsVertically() {
        return !isHorizontalAxis();
    }

    @Override
    public boolean isRotated() {
        return orientation != 0;
    }

    @Override
    public void setOrientation(int orientation) {
        this.orientation = orientation;
        invalidateLayout();
    }

    @Override
    public boolean isFlipped() {
        return flipped;
    }

    @Override
    public int getAxisLayout() {
        return alignment;
    }

    @Override
    public int getVisibility() {
        return visibility;
    }

    @Override
    public boolean isVisible() {
        return visibility == View.VISIBLE;
    }

    @Override
    public boolean isCollapsed() {
        return visibility == View.GONE;
    }

    @Override
    public boolean isEnabled() {
        return enabled;
    }

    @Override
    public boolean isHovered() {
        return hovered;
    }

    @Override
    public int getPadding() {
        return padding;
    }

    @Override
    public int getCursorOffset() {
        return cursorOffset;
    }

    @Override
    public AxisBinding getAxisBinding() {
        return binding;
    }

    @Override
    public IAnnotationSurface getAxisSurface() {
        return axisSurface;
    }

    // ---------------------------------------------------------------- ranges

    @Override
    public Range getDataRange() {
        return dataRange;
    }

    /** The visible range; while an animation runs it moves towards the target. */
    @Override
    public Range getCurrentRange() {
        if (animationDuration > 0) {
            long t = SystemClock.uptimeMillis() - animationStart;
            if (t >= animationDuration) {
                animationDuration = 0;
                visibleRange.set(targetRange);
            } else {
                double f = t / (double) animationDuration;
                visibleRange.set(animationFrom.min + (targetRange.min - animationFrom.min) * f,
                        animationFrom.max + (targetRange.max - animationFrom.max) * f);
            }
        }
        return visibleRange;
    }

    @Override
    public Range getCurrentRangeValue() {
        return getCurrentRange().copy();
    }

    @Override
    public Range getTargetRange() {
        return animationDuration > 0 ? targetRange : getCurrentRange();
    }

    @Override
    public Range getTargetValue() {
        return getTargetRange().copy();
    }

    /** The widest range the axis shows: the data range grown by growMin and growMax. */
    @Override
    public Range getEndRange() {
        return dataRange.copy().grow(growMin, growMax);
    }

    /** The visible range, narrowed to the data range when clip is true. */
    @Override
    public Range getRangeWithin(boolean clip) {
        Range r = getCurrentRange().copy();
        return clip && dataRange.isDefined() ? r.clip(dataRange) : r;
    }

    @Override
    public void animateTo(Range range, long durationMs) {
        if (visibleRangeLocked) {
            return;
        }
        if (durationMs <= 0) {
            animationDuration = 0;
            targetRange.set(range);
            visibleRange.set(range);
        } else {
            animationFrom.set(getCurrentRange());
            targetRange.set(range);
            animationStart = SystemClock.uptimeMillis();
            animationDuration = durationMs;
        }
        invalidateLabels(false);
    }

    @Override
    public boolean isAnimated() {
        getCurrentRange();
        return animationDuration > 0;
    }

    @Override
    public void setRange(double min, double max) {
        if (visibleRangeLocked) {
            return;
        }
        animationDuration = 0;
        visibleRange.set(min, max);
        targetRange.set(min, max);
        invalidateLabels(false);
    }

    @Override
    public void setVisibleRangeLocked(boolean locked) {
        visibleRangeLocked = locked;
    }

    @Override
    public boolean isAutoRange() {
        return autoRange;
    }

    /** Auto-ranging stays on unless mode is Never. */
    @Override
    public void y0(AutoRange mode) {
        autoRange = mode != AutoRange.Never;
    }

    /**
     * The range that takes in every series range in ranges (its values are Ranges), grown by
     * growMin and growMax; a zero-width result is widened so it can be shown. It is also kept as
     * the data range.
     */
    @Override
    public Range computeRange(HashMap ranges) {
        Range r = new Range();
        if (ranges != null) {
            for (Object o : ((Map<?, ?>) ranges).values()) {
                if (o instanceof Range) {
                    r.union((Range) o);
                }
            }
        }
        dataRange.set(r);
        if (!r.isDefined()) {
            return getCurrentRange().copy();
        }
        return r.ensureWidth(0.1).grow(growMin, growMax);
    }

    @Override
    public Comparable getMinimum() {
        return fromDouble(getCurrentRange().min);
    }

    @Override
    public Comparable getMaximum() {
        return fromDouble(getCurrentRange().max);
    }

    /** Zooms the visible range by factor (above 1 shows less) around the anchor. */
    @Override
    public void zoomBy(float factor, AnchorPoint anchor) {
        if (visibleRangeLocked || !(factor > 0.0F)) {
            return;
        }
        Range r = getCurrentRange();
        double width = r.getDiff() / factor;
        double min;
        if (anchor == AnchorPoint.Start) {
            min = r.min;
        } else if (anchor == AnchorPoint.End) {
            min = r.max - width;
        } else {
            min = r.getCenter() - width / 2.0;
        }
        setRange(min, min + width);
    }

    /** Moves the visible range by a distance in pixels (positive: towards higher values). */
    @Override
    public void scrollBy(float pixels, AnchorPoint anchor) {
        if (visibleRangeLocked) {
            return;
        }
        Range r = getCurrentRange();
        float length = getLength();
        if (length <= 0.0F) {
            return;
        }
        double delta = r.getDiff() * pixels / length;
        setRange(r.min + delta, r.max + delta);
    }

    // ---------------------------------------------------------------- coordinates

    /** The length of the axis in pixels (along it). */
    public float getLength() {
        return isHorizontalAxis() ? axisRect.width() : axisRect.height();
    }

    @Override
    public CoordinateCalculator getCurrentCoordinateCalculator() {
        return new CoordinateCalculator(getCurrentRange(), getLength(), isHorizontalAxis(), flipped,
                isHorizontalAxis() ? axisRect.left : axisRect.top);
    }

    @Override
    public CoordinateTransform getTransform(Range range) {
        return new CoordinateCalculator(range, getLength(), isHorizontalAxis(), flipped,
                isHorizontalAxis() ? axisRect.left : axisRect.top);
    }

    @Override
    public CoordinateTransform getMapping() {
        return getCurrentCoordinateCalculator();
    }

    @Override
    public Double valueAt(float pixel) {
        return getCurrentCoordinateCalculator().getDataValue(pixel);
    }

    @Override
    public Comparable getDataValue(float pixel) {
        return fromDouble(getCurrentCoordinateCalculator().getDataValue(pixel));
    }

    // ---------------------------------------------------------------- ticks and labels

    @Override
    public int getMaxTicks() {
        return maxTicks;
    }

    @Override
    public float getMajorDelta() {
        return majorDelta;
    }

    @Override
    public float getMinorDelta() {
        return minorDelta;
    }

    @Override
    public TickProvider getTickProvider() {
        return tickProvider;
    }

    @Override
    public SeriesInfo getSeriesInfo() {
        return seriesInfo;
    }

    @Override
    public int getTickCount() {
        return tickProvider.getMajorTicks().length;
    }

    @Override
    public LabelFormatter getLabelFormatter() {
        return labelFormatter;
    }

    public void setMainPattern(String pattern) {
        mainPattern.setValue(pattern);
    }

    public void setAltPattern(String pattern) {
        altPattern.setValue(pattern);
    }

    /** The patterns changed: an AxisFormatter takes them again, and the labels are made again. */
    protected void onPatternsChanged() {
        if (labelFormatter instanceof AxisFormatter) {
            ((AxisFormatter) labelFormatter).applyPattern2(this);
        }
        invalidateLabels(false);
    }

    /** Sets the label formatter; an AxisFormatter takes the axis's patterns at once. */
    public void setLabelFormatter(LabelFormatter formatter) {
        labelFormatter = formatter;
        if (formatter instanceof AxisFormatter) {
            ((AxisFormatter) formatter).applyPattern2(this);
        }
        invalidateLabels(false);
    }

    @Override
    public CharSequence formatLabel(Comparable value) {
        LabelFormatter f = labelFormatter;
        CharSequence text = f != null ? f.formatLabel(value) : defaultLabel(value);
        return text == null ? "" : text;
    }

    @Override
    public CharSequence formatCursorLabel(Comparable value) {
        LabelFormatter f = labelFormatter;
        CharSequence text = f instanceof AxisFormatter ? ((AxisFormatter) f).formatValue(value, null) : formatLabel(value);
        return text == null ? "" : text;
    }

    @Override
    public LabelInfo getLabelInfo(Comparable value) {
        return new LabelInfo(value, formatLabel(value));
    }

    @Override
    public AxisInfo getAxisInfo(Comparable value) {
        return new AxisInfo(this, value);
    }

    @Override
    public BrokerListFetcher getLabelLayoutParams() {
        return labelParams;
    }

    @Override
    public LabelLayer getLabelLayer() {
        return labelLayer;
    }

    @Override
    public boolean isLabelClampingEnabled() {
        return labelClamping;
    }

    @Override
    public void setDrawLabels(boolean draw) {
        drawLabels = draw;
        invalidateLabels(false);
    }

    @Override
    public AxisTextLayoutInfo getAxisLabelProvider() {
        return layoutInfo;
    }

    /** Drops the labels; they are made again at the next layout (layoutOnly: only placed again). */
    @Override
    public void invalidateLabels(boolean layoutOnly) {
        if (!layoutOnly) {
            labelsValid = false;
        }
        invalidateLayout();
    }

    // ---------------------------------------------------------------- styles

    @Override
    public AxisStyles getStyles() {
        return styles;
    }

    @Override
    public QuoteInfo getAxisLineStyle() {
        return axisLineStyle;
    }

    @Override
    public QuoteInfo getMajorTickLineStyle() {
        return majorTickLineStyle;
    }

    @Override
    public QuoteInfo getMinorTickLineStyle() {
        return minorTickLineStyle;
    }

    @Override
    public QuoteInfo getLimits() {
        return limitLineStyle;
    }

    @Override
    public QuoteFormat getLabelFormat() {
        return labelFormat;
    }

    /** The title's text style. */
    @Override
    public QuoteFormat getGridStyle() {
        return titleFormat;
    }

    @Override
    public CursorStyle getCursorStyle() {
        return cursorStyle;
    }

    @Override
    public boolean hasCursor() {
        return showCursor && cursorStyle != null;
    }

    @Override
    public RenderingOptions getRenderingOptions() {
        return renderingOptions;
    }

    @Override
    public boolean isGridVisible() {
        return drawMajorGridLines || drawMinorGridLines || drawBands;
    }

    /** Major grid lines are drawn. */
    @Override
    public boolean isDrawable() {
        return drawMajorGridLines;
    }

    /** Minor grid lines are drawn. */
    @Override
    public boolean isTickLabelsEnabled() {
        return drawMinorGridLines;
    }

    /** Grid bands are drawn. */
    @Override
    public boolean isSeriesVisible() {
        return drawBands;
    }

    // ---------------------------------------------------------------- title

    @Override
    public AxisTitle getTitle() {
        return title;
    }

    @Override
    public CharSequence getTitleText() {
        return title.text;
    }

    @Override
    public boolean hasTitle() {
        return title.text != null && title.text.length() > 0;
    }

    @Override
    public TitleOrientation getTitleOrientation() {
        return titleOrientation;
    }

    @Override
    public void prepareTitle() {
        preparedTitle = hasTitle() ? title.text : "";
    }

    @Override
    public void prepareTitleStyle() {
        preparedTitleFormat = titleFormat != null ? titleFormat : labelFormat;
    }

    /** Measures the title with the renderer the text controller chose. */
    @Override
    public void prepareTitleMeasure() {
        ITextController c = titleController.textController;
        if (c instanceof TextRendererBase && preparedTitleFormat != null) {
            TextRendererBase r = (TextRendererBase) c;
            r.setText(preparedTitle, preparedTitleFormat);
            titleController.textWidth = preparedTitle.length() == 0 ? 0 : r.width;
            titleController.textHeight = preparedTitle.length() == 0 ? 0 : r.height;
        } else {
            titleController.textWidth = 0;
            titleController.textHeight = 0;
        }
    }

    @Override
    public void prepareTitleLayout() {
        invalidateLayout();
    }

    // ---------------------------------------------------------------- attachment

    /** Binds the axis and its renderers; they find this axis under IAxis in its own services. */
    @Override
    public void bind(IServiceContainer container) {
        services = container;
        binding.bind(ownServices);
        grid.bind(ownServices);
        labels.bind(ownServices);
        titleController.bind(ownServices);
        if (labelFormatter instanceof AxisFormatter) {
            ((AxisFormatter) labelFormatter).applyPattern2(this);
        }
        invalidateLabels(false);
    }

    @Override
    public void unbind() {
        grid.unbind();
        labels.unbind();
        titleController.unbind();
        binding.unbind();
        services = null;
    }

    @Override
    public boolean isAttached() {
        return services != null;
    }

    @Override
    public void onDetach() {
        if (labels.labelLayout != null) {
            labels.onDetach();
        }
        if (titleController.textController != null) {
            titleController.onDetach();
        }
        grid.onDetach();
    }

    // ---------------------------------------------------------------- invalidation

    @Override
    public void invalidate() {
        dirty = true;
        Runnable r = invalidateCallback;
        if (r != null) {
            r.run();
        }
    }

    @Override
    public void invalidateLayout() {
        invalidate();
    }

    @Override
    public void invalidateAll() {
        invalidateLabels(false);
    }

    // ---------------------------------------------------------------- layout

    /** The thickness the axis needs across it: labels, ticks and title. */
    public int measureThickness() {
        if (isCollapsed()) {
            return 0;
        }
        updateTicks();
        int labelsSize = 0;
        LabelLayoutBase ll = labels.labelLayout;
        if (ll != null && drawLabels) {
            measureLabels(ll);
            labelsSize = runsVertically() ? ll.width : ll.height;
        }
        int titleSize = runsVertically() ? titleController.textWidth : titleController.textHeight;
        return labelsSize + (int) Math.ceil(majorTickLength) + titleSize + padding;
    }

    /**
     * Lays the axis out in axisArea (chart view coordinates) for a chart area of chartWidth by
     * chartHeight: ticks, their pixel positions, the labels that fit, the tick lines, the title's
     * place and the grid.
     */
    public void layout(Rect axisArea, int chartWidth, int chartHeight) {
        axisRect.set(axisArea);
        updateTicks();
        CoordinateCalculator calc = getCurrentCoordinateCalculator();
        FloatValues major = seriesInfo.tickCoordinates.majorTicks;
        FloatValues minor = seriesInfo.tickCoordinates.minorTicks;
        major.clear();
        minor.clear();
        for (double v : tickProvider.getMajorTicks()) {
            major.add(calc.getCoordinate(v));
        }
        for (double v : tickProvider.getMinorTicks()) {
            minor.add(calc.getCoordinate(v));
        }

        // The title takes the outer strip of the axis area; ticks and labels the rest.
        int titleSize = hasTitle() ? (runsVertically() ? titleController.textWidth : titleController.textHeight) : 0;
        labelArea.set(axisRect);
        int side = placementSide();
        if (titleSize > 0) {
            switch (side) {
                case Gravity.LEFT:
                    titleRect.set(axisRect.left, axisRect.top, axisRect.left + titleSize, axisRect.bottom);
                    labelArea.left += titleSize;
                    break;
                case Gravity.RIGHT:
                    titleRect.set(axisRect.right - titleSize, axisRect.top, axisRect.right, axisRect.bottom);
                    labelArea.right -= titleSize;
                    break;
                case Gravity.TOP:
                    titleRect.set(axisRect.left, axisRect.top, axisRect.right, axisRect.top + titleSize);
                    labelArea.top += titleSize;
                    break;
                default:
                    titleRect.set(axisRect.left, axisRect.bottom - titleSize, axisRect.right, axisRect.bottom);
                    labelArea.bottom -= titleSize;
                    break;
            }
        } else {
            titleRect.setEmpty();
        }

        LabelLayoutBase ll = labels.labelLayout;
        GridLinesBase tl = labels.tickLines;
        if (ll != null && tl != null) {
            if (drawLabels) {
                measureLabels(ll);
            } else {
                ll.release();
                ll.width = 0;
                ll.height = 0;
            }
            int length = (int) getLength();
            int tickSize = (int) Math.ceil(majorTickLength);
            tl.majorTickLength = majorTickLength;
            tl.minorTickLength = minorTickLength;
            tl.majorTickStyle = majorTickLineStyle;
            tl.minorTickStyle = minorTickLineStyle;
            tl.setStrokeWidth(majorTickLineStyle != null ? majorTickLineStyle.thickness : 1.0F);
            tl.width = runsVertically() ? tickSize : length;
            tl.height = runsVertically() ? length : tickSize;
            labels.placementStrategy.arrangeElements(ll, tl, labels.labelBounds, labels.tickBounds, labelArea);
            tl.buildLines(major, minor, cursorOffset, labels.tickBounds.width(), labels.tickBounds.height(), 1.0F);
            if (drawLabels) {
                ll.layoutLabels(labels.labelBounds.width(), labels.labelBounds.height(), this);
                chooseVisibleLabels(ll, runsVertically() ? labels.labelBounds.height() : labels.labelBounds.width());
            }
        }
        if (grid.isAttached()) {
            grid.updateGridLines(chartWidth, chartHeight);
        }
        labelsValid = true;
        dirty = false;
    }

    /** The Gravity side (LEFT, RIGHT, TOP, BOTTOM) of the chart the label controller placed the axis on. */
    private int placementSide() {
        LabelPlacementStrategy p = labels.placementStrategy;
        if (p == AxisLabelController.LEFT_PLACEMENT) {
            return Gravity.LEFT;
        }
        if (p == AxisLabelController.TOP_PLACEMENT) {
            return Gravity.TOP;
        }
        if (p == AxisLabelController.BOTTOM_PLACEMENT) {
            return Gravity.BOTTOM;
        }
        if (p == AxisLabelController.RIGHT_PLACEMENT) {
            return Gravity.RIGHT;
        }
        return runsVertically() ? Gravity.RIGHT : Gravity.BOTTOM;
    }

    /** Works out the deltas (when automatic) and the tick values of the visible range. */
    public void updateTicks() {
        Range r = getCurrentRange();
        if (autoTicks) {
            double d = TickProvider.niceDelta(r.getDiff(), Math.max(1, maxTicks));
            majorDelta = (float) d;
            minorDelta = (float) (d / Math.max(1, minorsPerMajor));
        }
        tickProvider.update(r, majorDelta, drawMinorGridLines || minorTickLength > 0.0F ? minorDelta : 0.0);
    }

    /** Measures the label of each major tick with the label format. */
    private void measureLabels(LabelLayoutBase ll) {
        ll.release();
        QuoteFormat f = labelFormat;
        ll.textPaint.setAntiAlias(true);
        ll.textPaint.setTypeface(f.typeface);
        ll.textPaint.setColor(f.textColor);
        ll.textPaint.setTextSize(f.textSize);
        ll.textPaint.getFontMetricsInt(ll.fontMetrics);
        ArrayList<CharSequence> texts = new ArrayList<>();
        for (double v : tickProvider.getMajorTicks()) {
            texts.add(formatLabel(fromDouble(v)));
        }
        ll.measureLabels(texts, ll.textPaint, ll.fontMetrics, labelParams);
    }

    /** Keeps the labels inside the axis that don't overlap the one kept before them. */
    private void chooseVisibleLabels(LabelLayoutBase ll, int length) {
        IntegerValues visible = ll.visibleIndices;
        visible.clear();
        float[] b = ll.bounds.getItemsArray();
        int n = ll.items.size();
        boolean vertical = runsVertically();
        float lastEnd = Float.NEGATIVE_INFINITY;
        for (int i = 0; i < n; i++) {
            float start = vertical ? Math.min(b[i * 4 + 1], b[i * 4 + 3]) : Math.min(b[i * 4], b[i * 4 + 2]);
            float end = vertical ? Math.max(b[i * 4 + 1], b[i * 4 + 3]) : Math.max(b[i * 4], b[i * 4 + 2]);
            if (end < 0.0F || start > length || start < lastEnd) {
                continue;
            }
            visible.add(i);
            lastEnd = end;
        }
    }

    // ---------------------------------------------------------------- drawing

    /**
     * Draws tick lines, labels and title onto the chart's target (its origin at the chart view's
     * top left), each in its own part of the axis area.
     */
    @Override
    public void draw(DrawTarget target, CacheManager cacheManager) {
        if (!isVisible()) {
            return;
        }
        if (labels.labelLayout != null && labels.tickLines != null) {
            labels.draw(target, cacheManager);
            // The label controller leaves the two states it saved (tick area, label area).
            target.finish();
            target.finish();
        }
        if (titleController.textController != null && !titleRect.isEmpty()) {
            titleProxy.attachTo(target, titleRect, true);
            titleController.draw(titleProxy, cacheManager);
            titleProxy.detach();
        }
    }

    /** The grid goes to the grid layers, the axis itself to the axes layer. */
    @Override
    public void appendDrawables(ProxyDrawable proxy, CacheManager cacheManager, RenderLayers layers) {
        grid.appendDrawables(proxy, cacheManager, layers);
        layers.getLayer(RenderLayers.AXES).drawables.add(this);
    }
}
