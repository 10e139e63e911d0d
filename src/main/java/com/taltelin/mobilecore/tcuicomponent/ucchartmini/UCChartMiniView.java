/*
 * Draws a small chart for one quote on two chart surfaces: price (a tick line, or candles with SMA
 * lines) above and volume columns below, joined in one SurfaceGroup. The constructor builds the
 * axes, series, annotations and modifiers once, and clearAllSeries then puts on the price surface
 * the series the current period needs. Quote field changes reach updateItem through onDataChanged:
 * they count pending ticks for loadTicks or rebuild the running day bar, and the view work is
 * posted to the UI thread. Bars come through loadBars, which posts them a second later, and
 * applyBars feeds them to addBar or updateLastBar. setSelected changes the period, registers the
 * listener again for that period's fields and clears every series, so data loaded before a period
 * change is dropped.
 */
package com.taltelin.mobilecore.tcuicomponent.ucchartmini;

import app.data2.Period;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import com.scichart.charting.visuals.SciChartSurface;

import chartseries.CandleSeries;
import chartseries.LineSeries;

import callbacks.AxisResizeHandler;
import callbacks.SurfaceLayoutHandler;

import app.login.WorkspaceFragment;

import app.ui.click.ClickHandler;

import chartdata.FieldSeries;
import chartdata.OhlcSeries;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;

import app.ui4.RefreshTask;
import app.ui4.ViewActionRunnable;

import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.UiUpdateRunnable;
import app.res.ViewRefreshTask;
import app.res.ViewIds;
import app.res.ViewUpdateTask;

import modifiers.ChartMode;
import modifiers.InteractionModifier;
import modifiers.PanModifier;

import app.ui6.DataListener;
import app.ui6.DataSource;

import chartstyle.ChartStyle;
import chartstyle.DefaultLabelProvider;

import quote.OhlcBar;
import app.quote.Quote2;
import app.quote.TradeItem;

import app.ui.binding.BaseAdView;
import app.ui.binding.ViewListener;

import chartmini.BarsRunnable;
import chartmini.ChartDataHolder;
import chartmini.ChartViewListener;
import chartmini.ChartViews;
import chartmini.LoadingRunnable;
import chartmini.SeriesInfoProvider;
import chartmini.SmaIndicators;
import chartmini.TickLabelProvider;
import chartmini.TickPaletteProvider;
import chartmini.VolumeLabelProvider;

import quotedata.FormatKind;
import app.data2.QuoteField;
import app.data2.ColorTheme;

import annotations.AnnotationSurface;
import annotations.AxisLabelAnnotation;
import annotations.CrosshairAnnotation;

import axes.AxisAutoRange;
import axes.ChartAxis;
import axes.ValueAxis;

import chartsync.SurfaceGroup;

import ranges.ValueRange;

import builders.ChartAxisBuilder;
import builders.StrokeStyleBuilder;

import app.drawing.shape.SolidFill;
import drawing.TextFont;

import clipping.ClipMode;

import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;

import gestures.SurfaceTouchHandler;

import app.dispatch.DispatchRunnable;

import selection.PeriodListUpdater;

import app.quote3.ViewUpdateRunnable;

import metadata.ItemRef;

import seriesref.ChartRef;

import viewutil.ViewCompatUtil;

/**
 * Registered as a DataListener on the quote in dataContext so that field changes arrive in
 * onDataChanged. The period selector reports choices to onItemSelected.
 */
public class UCChartMiniView extends BaseAdView implements DataListener, ViewListener
{
    /**
     * Static, so every instance shares it: true while the latest event seen by any instance's
     * onInterceptTouchEvent was a down or move, false after any other action.
     */
    public static boolean isTouching;

    /**
     * onItemSelected casts this to ChartViewListener, so any object stored here must implement
     * that interface as well.
     */
    public WorkspaceFragment listener;
    public final ChartViews views = new ChartViews(0);
    public final ChartStyle styleContext = ChartStyle.shared;

    /**
     * The quote fields the listener is registered for. updateOfInterestQuoteColumns rebuilds the
     * list from the period, and refresh replays each entry. Both hold this list's lock.
     */
    public final ArrayList<QuoteField> requiredColumns = new ArrayList<>();
    /**
     * Selectable periods in selector order. onItemSelected maps a selector index to an entry and
     * setSelected maps back with indexOf, so the list and the selector labels from
     * updatePeriodList must keep the same order.
     */
    public final ArrayList<FormatKind> periods = new ArrayList<>();
    /**
     * With ordinal 0, clearAllSeries stops after the reset and leaves the price surface empty.
     * With ordinal 1, clearAllSeries and loadTicks take the tick path, and any other ordinal draws
     * candles.
     */
    public FormatKind period = FormatKind.None;
    public Quote2 dataContext = null;
    public Timer timer = null;
    /**
     * Kept in step with tickDataSeries and the tick points of volumeDataSeries: addTick appends to
     * all three or puts the tick at the front of all three.
     */
    public final ArrayList<TradeItem> tickItems = new ArrayList<>();
    /**
     * Oldest first, as addBar keeps it, and in step with ohlcDataSeries. updateLastBar takes a
     * bar's position in this list as its series index.
     */
    public final ArrayList<OhlcBar> bars = new ArrayList<>();
    /**
     * The day bar that updateItem builds from live quote fields. applyBars uses its date to decide
     * whether a loaded bar is skipped, updated or added. clearAllSeries sets it back to null.
     */
    public OhlcBar currentBar = null;
    /**
     * Lowest trade-log index already loaded. Integer.MIN_VALUE means nothing is loaded yet, and
     * clearAllSeries restores that value.
     */
    public int loadedStart = Integer.MIN_VALUE;
    /**
     * Highest trade-log index already loaded. When it is Integer.MIN_VALUE, loadTicks empties
     * tickItems and starts below its first index.
     */
    public int loadedEnd = Integer.MIN_VALUE;
    /**
     * Incremented by updateItem for each tick-log change in Tick mode. loadTicks does nothing
     * while it is zero or below, and sets it back to zero when it starts a pass.
     */
    public int pendingTicks = 0;
    /**
     * Set only through setLoading, which also posts the overlay change. loadTicks does not start
     * while it is true.
     */
    public boolean loading = false;
    /** Whether the expand button shows (ViewUpdateTask 11 applies it). */
    public boolean showToggleButton = true;
    public boolean dirty = false;
    /**
     * Set at the start of a loadTicks pass so that passes do not overlap. setSelected and
     * onDetachedFromWindow also clear it.
     */
    public boolean processing = false;
    /**
     * Created together with candleSeries and serves as its palette provider. clearAllSeries gives
     * it a SeriesInfoProvider the first time candles are shown.
     */
    public ChartDataHolder dataHolder = null;
    /**
     * Up to five SMA lines, each of which may be null. The constructor colours them, setSmaPeriods
     * sets their periods, and addBar and updateLastBar pass every bar change to them.
     */
    public SmaIndicators smaIndicators = null;

    /**
     * Price surface. clearAllSeries empties it and adds either the tick line or the candles with
     * the SMA lines.
     */
    public SciChartSurface tickSurface;
    /**
     * Volume surface. Its column series is added once in the constructor and clearAllSeries does
     * not remove it, so it holds volume for every period.
     */
    public SciChartSurface volumeSurface;
    public InteractionModifier interactionModifier;
    public PanModifier panModifier;
    /**
     * clearAllSeries switches its label provider and format by period. Its auto range is Never
     * after a clear and Always once data arrives.
     */
    public ChartAxis mainXAxis;
    public ChartAxis tickYAxis;
    /**
     * Built like mainXAxis and hidden, and its auto range follows mainXAxis at each step.
     */
    public ChartAxis volumeXAxis;
    public ChartAxis volumeYAxis;
    /**
     * Price points keyed by Date. addTick converts a tick's seconds to milliseconds for the key.
     */
    public FieldSeries tickDataSeries;
    public LineSeries tickLineSeries;
    /**
     * Candle data, filled by addBar and changed in place by updateLastBar.
     */
    public OhlcSeries ohlcDataSeries;
    public CandleSeries candleSeries;
    /**
     * Volume points for ticks and bars alike, keyed by Date.
     */
    public FieldSeries volumeDataSeries;
    public com.scichart.charting.visuals.renderableSeries.FastColumnRenderableSeries volumeColumnSeries;
    public AxisLabelAnnotation yAxisLabel;
    public CrosshairAnnotation crosshairLine;

    // Members the merged UI tasks use (SwitchRunnable 3, UiUpdateTask 6, DispatchRunnable 10,
    // ui.click.ClickHandler 7).
    /** A surface and the axes, annotations and series the tasks attach to it. */
    public SciChartSurface chartSurface;
    public SciChartSurface surface;
    public chart.axis.IAxis xAxis;
    public chart.axis.IAxis yAxis;
    /** The cursor and drag modifiers that the chart page's cursor button (RoutedClickListener 7) puts on tickSurface. */
    public com.scichart.charting.modifiers.IChartModifier rolloverModifier = new com.scichart.charting.modifiers.RolloverModifier();
    public com.scichart.charting.modifiers.IChartModifier zoomModifier = new com.scichart.charting.modifiers.ZoomPanModifier();
    public Object referenceAnnotation;
    public Object labelAnnotation;
    public Object series;
    /** A tap opens the full chart only when true. */
    public boolean interactive = false;
    /** The chart loads its ticks when attached; a host that loads them itself turns this off. */
    public boolean autoLoad = true;

    /** Shows item: it becomes the data context and the chart is drawn again. */
    public final void bindItem(Quote2 item) {
        this.dataContext = item;
        refresh();
    }

    /**
     * The order of the work matters: every series, axis and indicator must exist before
     * clearAllSeries at the end, because it clears them without null checks.
     */
    public UCChartMiniView(Context context, AttributeSet attrs)
    {
        super(context, attrs);

        // Local only: the group holds both surfaces once they are added below, and the view keeps
        // no reference to it.
        SurfaceGroup surfaceGroup = new SurfaceGroup();
        Double zero = Double.valueOf(0.0);
        // Starting visible range of 0 to 1 for both X axes. The zero here is also the lower bound
        // of the volume Y axis.
        ValueRange scrollRange = new ValueRange(zero, Double.valueOf(1.0));

        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE. visibleByDefault
        // decides which of the two layouts is inflated, and both must supply the ids read below.
        View view = ((LayoutInflater)context.getSystemService("layout_inflater"))
            .inflate(visibleByDefault ? LayoutIds.uc_mx_chart_mini_view : LayoutIds.uc_chart_mini_view, this, true);

        // clearAllSeries and setupModifiers use both surfaces without null checks, so the inflated
        // layout must contain them.
        tickSurface = (SciChartSurface)view.findViewById(ViewIds.surfaceTick);
        volumeSurface = (SciChartSurface)view.findViewById(ViewIds.surfaceVolume);

        views.lblDetail = (TextView)view.findViewById(ViewIds.lbl_Detail);
        views.viewSelect = (UCTextSelectView)view.findViewById(ViewIds.viewSelect);
        views.btnExpand = (CustImageButton)view.findViewById(ViewIds.btn_Expand);
        views.viewSepH1 = view.findViewById(ViewIds.viewSepH1);
        views.viewLoading = (RelativeLayout)view.findViewById(ViewIds.viewLoading);
        views.imgSurfaceTick = (ImageView)view.findViewById(ViewIds.imgSurfaceTick);
        views.imgSurfaceVolume = (ImageView)view.findViewById(ViewIds.imgSurfaceVolume);

        // The expand button is optional. When it is present, a tap goes to ClickHandler with code
        // 7 and this view.
        if (views.btnExpand != null)
            views.btnExpand.setOnClickListener(new ClickHandler(7, this));

        // Starts inactive. setupModifiers makes it the only modifier on the price surface.
        InteractionModifier interaction = new InteractionModifier();
        interaction.active = false;
        interactionModifier = interaction;

        PanModifier pan = new PanModifier();
        ChartMode panMode = ChartMode.Pan;
        // The mode is written only when it differs, so a modifier that already pans is left
        // untouched.
        if (!Objects.equals(pan.mode, panMode))
            pan.mode = panMode;
        pan.clipMode = ClipMode.ClipAtExtents;
        pan.setReceiveHandledEvents(true);
        panModifier = pan;

        // Makes this view the selector's listener, so that a choice arrives in onItemSelected.
        UCTextSelectView selectView = (UCTextSelectView)views.viewSelect;
        if (selectView != null)
            selectView.listener = this;

        // Set up X Axis
        if (mainXAxis == null)
        {
            // The builder gives the axis the 0 to 1 range, and styleAxis gives it vertical grid
            // lines only.
            styleAxis(mainXAxis = new ChartAxisBuilder((Context)styleContext.context).visibleRange(scrollRange).axis, true);

            mainXAxis.majorTickCount.set(8);
            mainXAxis.minorTickCount.set(2);
            mainXAxis.itemSpacing(5.0);
            // AxisResizeHandler with code 11 receives this axis's label resize events.
            mainXAxis.labelResizeHandler = new AxisResizeHandler(11, this);
        }

        AxisAutoRange alwaysRange = AxisAutoRange.Always;
        if (tickYAxis == null)
        {
            Context axisContext = (Context)styleContext.context;
            ValueAxis axis = new ValueAxis(axisContext);
            axisContext.getResources().getDisplayMetrics();
            // Small spacing for the price axis. The X axes use 5.0 instead.
            axis.itemSpacing(0.01);
            tickYAxis = axis;
            styleAxis(axis, false);

            // Auto range Always is set below as well. The "0.###" pattern shows at most three
            // decimals.
            tickYAxis.setVisibleRange(new ValueRange(Double.valueOf(0.05), Double.valueOf(0.1)));
            tickYAxis.majorTickCount.set(6);
            tickYAxis.minorTickCount.set(2);
            tickYAxis.setAutoRange(alwaysRange);
            tickYAxis.labelFormat.setValue("0.###");
        }

        // The volume X axis is built and styled like mainXAxis and then hidden, so that only the
        // price surface shows time labels.
        if (volumeXAxis == null)
        {
            styleAxis(volumeXAxis = new ChartAxisBuilder((Context)styleContext.context).visibleRange(scrollRange).axis, true);

            volumeXAxis.majorTickCount.set(8);
            volumeXAxis.minorTickCount.set(2);
            volumeXAxis.itemSpacing(5.0);

            // Hide the X axis of the volume surface
            ChartAxis axis = volumeXAxis;
            // The check skips writing the visibility when the axis is already gone.
            if (axis.axisVisibility != View.GONE)
            {
                axis.axisVisibility = View.GONE;
                axis.axisView.setVisibility(View.GONE);
            }
        }

        if (volumeYAxis == null)
        {
            Context axisContext = (Context)styleContext.context;
            ValueAxis axis = new ValueAxis(axisContext);
            axisContext.getResources().getDisplayMetrics();
            axis.itemSpacing(0.01);
            volumeYAxis = axis;
            styleAxis(axis, false);

            // The volume axis starts from 0 and uses three major ticks. VolumeLabelProvider, given
            // this view, formats its labels.
            volumeYAxis.setVisibleRange(new ValueRange(zero, Double.valueOf(0.1)));
            volumeYAxis.majorTickCount.set(3);
            volumeYAxis.minorTickCount.set(2);
            volumeYAxis.setAutoRange(alwaysRange);
            volumeYAxis.setLabelProvider(new VolumeLabelProvider(this));
        }

        // Tick price line
        if (tickDataSeries == null)
            tickDataSeries = new FieldSeries(Date.class);

        // The tick line is drawn from tickDataSeries, with a one-pixel stroke and
        // TickPaletteProvider for per-point colours.
        if (tickLineSeries == null)
        {
            Object defaults = styleContext.defaults;
            LineSeries line = new LineSeries();
            line.setDataSeries(tickDataSeries);
            tickLineSeries = line;

            StrokeStyleBuilder stroke = styleContext.createStrokeBuilder();
            stroke.color = 0xFFFFA500;
            line.stroke.setValue(stroke.thickness(1.0F).build());
            tickLineSeries.setPaletteProvider(new TickPaletteProvider());
        }

        // Candles
        if (ohlcDataSeries == null)
            ohlcDataSeries = new OhlcSeries();

        // Creating the candles also creates dataHolder. dataHolder colours the candles, and
        // clearAllSeries later gives it an info provider.
        if (candleSeries == null)
        {
            Object defaults = styleContext.defaults;
            CandleSeries candles = new CandleSeries();
            candles.setDataSeries(ohlcDataSeries);
            candleSeries = candles;
            dataHolder = new ChartDataHolder(null);

            // These colours ignore settings.risePositive. applyTheme recolours the candles and
            // swaps up and down when that setting is false.
            final int colorUp = UiUtil.getColor(ColorIds.BGCOLOR_POSITIVE);
            final int colorDown = UiUtil.getColor(ColorIds.BGCOLOR_NEGATIVE);

            StrokeStyleBuilder upStroke = styleContext.createStrokeBuilder();
            upStroke.color = colorUp;
            candleSeries.C.setValue(upStroke.thickness(0.7F).build());
            candleSeries.upFill.setValue(new SolidFill(colorUp));

            StrokeStyleBuilder downStroke = styleContext.createStrokeBuilder();
            downStroke.color = colorDown;
            candleSeries.D.setValue(downStroke.thickness(0.7F).build());
            candleSeries.downFill.setValue(new SolidFill(colorDown));

            candleSeries.setPaletteProvider(dataHolder);
        }

        // Volume columns
        if (volumeDataSeries == null)
            volumeDataSeries = new FieldSeries(Date.class);

        // Grey fill and stroke. The series is added to the volume surface here, once for the life
        // of the view.
        if (volumeColumnSeries == null)
        {
            Object defaults = styleContext.defaults;
            com.scichart.charting.visuals.renderableSeries.FastColumnRenderableSeries columns = new com.scichart.charting.visuals.renderableSeries.FastColumnRenderableSeries();
            columns.setDataSeries(volumeDataSeries);
            volumeColumnSeries = columns;
            columns.fillBrushStyle.setValue(new SolidFill(0xFF808080));

            StrokeStyleBuilder stroke = styleContext.createStrokeBuilder();
            stroke.color = 0xFF808080;
            volumeColumnSeries.strokeStyle.setValue(stroke.thickness(0.5F).build());
            volumeSurface.getRenderableSeries().add(volumeColumnSeries);
        }

        // Each of the five lines is coloured only when SmaIndicators created it.
        if (smaIndicators == null)
        {
            SmaIndicators indicators = new SmaIndicators();
            smaIndicators = indicators;

            final int color1 = UiUtil.getColor(ColorIds.BDCOLOR_CHART_SMA1);
            final int color2 = UiUtil.getColor(ColorIds.BDCOLOR_CHART_SMA2);
            final int color3 = UiUtil.getColor(ColorIds.BDCOLOR_CHART_SMA3);
            final int color4 = UiUtil.getColor(ColorIds.BDCOLOR_CHART_SMA4);
            final int color5 = UiUtil.getColor(ColorIds.BDCOLOR_CHART_SMA5);

            if (indicators.sma1 != null)
                indicators.sma1.setColor(color1);

            if (indicators.sma2 != null)
                indicators.sma2.setColor(color2);

            if (indicators.sma3 != null)
                indicators.sma3.setColor(color3);

            if (indicators.sma4 != null)
                indicators.sma4.setColor(color4);

            if (indicators.sma5 != null)
                indicators.sma5.setColor(color5);
        }

        // Both surfaces take the application background with a one-pixel border in the separator
        // colour.
        styleSurface(tickSurface);
        styleSurface(volumeSurface);

        // Put both surfaces in one group
        surfaceGroup.addSurface(tickSurface);
        surfaceGroup.addSurface(volumeSurface);

        // A non-editable Y-axis label with a black background and empty text, placed at x 0 and y
        // -1.
        if (yAxisLabel == null)
        {
            AxisLabelAnnotation label = new AxisLabelAnnotation((Context)styleContext.context);
            label.setAnnotationSurface(AnnotationSurface.YAxis);
            label.setX1(0);
            label.setY1(-1);
            label.setIsEditable(false);
            label.setBackgroundColor(0xFF000000);
            label.setFormattedValue("");
            label.setIsEditable(false);
            yAxisLabel = label;

            yAxisLabel.setFontStyle(new TextFont(-1, UiUtil.getFontSize(15)));
        }

        // A red crosshair line half a pixel wide, drawn above the chart. It is not editable and
        // uses horizontal gravity 5.
        if (crosshairLine == null)
        {
            CrosshairAnnotation line = new CrosshairAnnotation((Context)styleContext.context);
            line.setX1(0);
            line.setY1(-1);
            line.setIsEditable(false);
            StrokeStyleBuilder stroke = new StrokeStyleBuilder(line.getContext()).thickness(0.5F);
            stroke.color = 0xFFFF0000;
            line.setStroke(stroke.build());
            line.setHorizontalGravity(5);
            line.setAnnotationSurface(AnnotationSurface.AboveChart);
            crosshairLine = line;
        }

        // Layout events of the price surface go to SurfaceLayoutHandler, and touch events of the
        // volume surface go to SurfaceTouchHandler. Both are given this view.
        ViewCompatUtil.addSurfaceListener(tickSurface, new SurfaceLayoutHandler(3, this));
        ViewCompatUtil.addSurfaceListener(volumeSurface, new SurfaceTouchHandler(6, this));

        // The period is still the starting value at this point. clearAllSeries resets the state,
        // setupModifiers attaches the interaction modifier, and the required-column list is
        // rebuilt for that period.
        clearAllSeries();
        setupModifiers();
        updateOfInterestQuoteColumns();
    }

    /**
     * Switches to period without forcing a reload. If the period changes, every series is cleared
     * first. The bars are then walked from last to first and each valid one is fed to addBar, so
     * that the series stay oldest first.
     */
    public static void applyBars(UCChartMiniView view, FormatKind period, ArrayList<OhlcBar> bars)
    {
        view.setSelected(period, false);

        int count = bars != null ? bars.size() : 0;
        if (count > 0)
        {
            for (int i = count - 1; i >= 0; --i)
            {
                OhlcBar bar = bars.get(i);
                // A bar is used only when it has a date and open, high, low and close all above
                // zero. Any other bar is skipped.
                boolean valid = !android.support.v4.media.g_2.isNullOrEmpty(bar.date) && bar.open > 0.0 && bar.high > 0.0
                    && bar.low > 0.0 && bar.close > 0.0;
                if (!valid)
                    continue;

                OhlcBar current = view.currentBar;
                if (current != null)
                {
                    Date date = bar.date;
                    // A bar dated at or after the running currentBar is not added. A bar dated
                    // exactly at it is passed to updateLastBar instead, and a later one is
                    // dropped.
                    if (date.compareTo(current.date) != -1)
                    {
                        if (date.compareTo(view.currentBar.date) == 0)
                            view.updateLastBar(bar);

                        continue;
                    }
                }

                // Trace for bars [d1, d2] on an empty chart with no currentBar: d2 is added first
                // and appended, then d1 is older than d2, so addBar puts it at the front.
                view.addBar(bar);
            }
        }

        // Ends the loading overlay that loadBars turned on.
        view.setLoading(false);
    }

    /**
     * Loads trade-log entries from the data context into the tick series in windows of up to
     * 500000 indexes. Newer entries are appended and older ones are prepended across passes.
     */
    public static void loadTicks(UCChartMiniView view)
    {
        // A pass is skipped while a load or pass is running, or when updateItem has counted no new
        // tick changes.
        if (view.loading || view.pendingTicks <= 0 || view.processing)
            return;

        view.pendingTicks = 0;
        view.processing = true;

        // For a period other than ordinal 1, it returns here with pendingTicks already zero and
        // processing left true. Only setSelected or detaching clears it in that case.
        if (view.period.ordinal() != 1)
            return;

        Quote2 quote = view.dataContext;
        if (quote != null)
        {
            int lastLog = quote.lastLogIndex;
            if (lastLog > 0)
            {
                int start = view.loadedStart;
                // Example: lastLog 600000, firstLogIndex 1, nothing loaded: firstToLoad is
                // max(100000, 1) = 100000 and loadedEnd becomes 99999. The next pass uses start
                // 100000, so firstToLoad is max(-400000, 1) = 1 and indexes 99999 down to 1 are
                // prepended.
                int firstToLoad = Math.max((start <= 0 ? lastLog : start) - 500000, quote.firstLogIndex);
                if (view.loadedEnd == Integer.MIN_VALUE)
                {
                    view.tickItems.clear();
                    view.loadedEnd = firstToLoad - 1;
                }

                if (view.loadedStart == Integer.MIN_VALUE)
                    view.loadedStart = firstToLoad;

                // The overlay shows only when more than 10 new entries are waiting. Smaller
                // updates are drawn without it.
                view.setLoading(lastLog - view.loadedEnd > 10);

                // Older entries go to the front, newer ones to the end
                for (int t = view.loadedStart - 1; t > 0 && t >= firstToLoad; --t)
                {
                    // An index missing from tradeLogs is skipped, as is any tick that
                    // shouldShowTick rejects.
                    TradeItem item = quote.tradeLogs.containsKey(t) ? (TradeItem)quote.tradeLogs.get(t) : null;
                    if (item != null && view.shouldShowTick(item))
                        view.addTick(0, item);
                }

                for (int t = view.loadedEnd + 1; t <= lastLog; ++t)
                {
                    TradeItem item = quote.tradeLogs.containsKey(t) ? (TradeItem)quote.tradeLogs.get(t) : null;
                    if (item != null && view.shouldShowTick(item))
                        view.addTick(Integer.MAX_VALUE, item);
                }

                // The bounds move only after both loops, so the next pass extends the range from
                // where this one stopped.
                view.loadedEnd = lastLog;
                view.loadedStart = firstToLoad;
                view.setLoading(false);
            }
        }

        // The end of the pass is posted to the UI thread: it clears processing, so the next
        // pending change is read.
        UiUtil.runOnUiThread(new ViewRefreshTask(8, view));
    }

    /**
     * A null surface is ignored. The plot area is filled with the background colour and framed by
     * a one-pixel line in the separator colour.
     */
    public final void styleSurface(SciChartSurface surface)
    {
        if (surface == null)
            return;

        final int colorBd = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);
        final int colorBackground = UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION);

        surface.setBackgroundColor(colorBackground);
        StrokeStyleBuilder border = styleContext.createStrokeBuilder();
        border.color = colorBd;
        surface.setRenderableSeriesAreaBorderStyle(border.thickness(1.0F).build());
        surface.setRenderableSeriesAreaFillStyle(new SolidFill(colorBackground));
    }

    /**
     * An X axis gets vertical grid lines, and a Y axis gets horizontal grid lines and bands. Minor
     * ticks and minor grid lines are turned off for both, and the border pen is drawn in the
     * background colour.
     */
    public final void styleAxis(ChartAxis axis, boolean isXAxis)
    {
        if (axis == null)
            return;

        axis.disableMinorTicks();
        axis.disableMinorGridLines();
        boolean isYAxis = !isXAxis;
        axis.setShowHorizontalGrid(isYAxis);
        axis.setShowVerticalGrid(isXAxis);
        axis.setShowHorizontalBands(isYAxis);

        float fontSize = UiUtil.getFontSize(15);
        int colorText = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        TextFont font = new TextFont(colorText, fontSize);
        int colorBd = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);
        int colorBackground = UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION);

        axis.setBackgroundFill(new SolidFill(colorBackground));

        ChartStyle style = styleContext;
        StrokeStyleBuilder gridStroke = style.createStrokeBuilder();
        gridStroke.color = colorBd;
        axis.setMajorGridPen(gridStroke.thickness(0.5F).build());

        StrokeStyleBuilder borderStroke = style.createStrokeBuilder();
        borderStroke.color = colorBackground;
        axis.setBorderPen(borderStroke.thickness(1.0F).build());

        StrokeStyleBuilder majorTickStroke = style.createStrokeBuilder();
        majorTickStroke.color = colorBd;
        axis.setMajorTickPen(majorTickStroke.thickness(0.5F).build());

        StrokeStyleBuilder minorTickStroke = style.createStrokeBuilder();
        minorTickStroke.color = colorBd;
        axis.setMinorTickPen(minorTickStroke.thickness(0.5F).build());

        axis.setLabelFont(font);
    }

    /** A field of the quote changed: updateItem under the name the posted updates use. */
    public final void applyDataChange(QuoteField column, Quote2 item)
    {
        // Same as updateItem, with the same rules for null and None.
        updateItem(column, item);
    }

    /**
     * Handles one changed field of item and posts the matching view update to the UI thread. A
     * None field or a null item is ignored, and so is any field ordinal not listed below.
     */
    public final void updateItem(QuoteField column, Quote2 item)
    {
        if (column.equals(QuoteField.None) || item == null)
            return;

        Runnable runnable;
        switch (column.ordinal())
        {
            // Tick-log changes are only counted here, and only in Tick mode. loadTicks reads the
            // entries later.
            case 126:
                if (period == FormatKind.Tick)
                    ++pendingTicks;
                return;

            // Only in Day mode. Example: the last loaded bar is dated D, tradeDate is D+1 and
            // currentBar is null, so a new bar for D+1 is started and UiUpdateRunnable is posted.
            // The same tradeDate again changes nothing.
            case 195:
            {
                boolean handled = true;
                if (period.equals(FormatKind.Day))
                {
                    OhlcBar lastBar = bars.size() > 0 ? (OhlcBar)android.support.v4.media.h_2.last(bars) : null;

                    if (!android.support.v4.media.g_2.isNullOrEmpty(item.tradeDate)
                        && (lastBar == null || item.tradeDate.compareTo(lastBar.date) == 1))
                    {
                        if (currentBar == null || item.tradeDate.compareTo(currentBar.date) != 0)
                            currentBar = new OhlcBar(item.tradeDate);
                        else
                            handled = false;
                    }
                    else
                    {
                        // A trade date that is empty or not after the last loaded bar drops the
                        // running bar, so later price fields are ignored until a newer date
                        // arrives.
                        currentBar = null;
                        handled = false;
                    }
                }
                else
                    handled = false;

                if (!handled)
                    return;

                runnable = new UiUpdateRunnable(this, item, 2);
                break;
            }

            case 223:
            case 236:
            case 237:
            case 241:
            case 245:
            case 251:
            {
                // Price and volume fields change the running bar only. With no currentBar they are
                // ignored.
                if (currentBar == null)
                    return;

                // Each field is written and notified only when it differs, so unchanged values
                // raise no change events. The quote's nominal price becomes the bar's close.
                if (currentBar.close != item.nominal)
                {
                    currentBar.close = item.nominal;
                    currentBar.notifyChanged(QuoteField.Close);
                }

                if (currentBar.open != item.open)
                {
                    currentBar.open = item.open;
                    currentBar.notifyChanged(QuoteField.Open);
                }

                if (currentBar.high != item.high)
                {
                    currentBar.high = item.high;
                    currentBar.notifyChanged(QuoteField.High);
                }

                if (currentBar.low != item.low)
                {
                    currentBar.low = item.low;
                    currentBar.notifyChanged(QuoteField.Low);
                }

                // NaN is stored as 0. Because NaN never equals itself, a NaN would otherwise count
                // as a change on every update.
                final double turnover = Double.isNaN(item.turnover) ? 0.0 : item.turnover;
                if (currentBar.turnover != turnover)
                {
                    currentBar.turnover = turnover;
                    currentBar.notifyChanged(QuoteField.Value);
                }

                final double volume = Double.isNaN(item.volume) ? 0.0 : item.volume;
                if (currentBar.volume != volume)
                {
                    currentBar.volume = volume;
                    currentBar.notifyChanged(QuoteField.Volume);
                }

                // After the bar fields are copied, ViewActionRunnable with code 7 is posted.
                runnable = new ViewActionRunnable(7, this);
                break;
            }

            default:
                return;
        }

        UiUtil.runOnUiThread(runnable);
    }

    public final void applyTheme(app.data2.ColorTheme theme)
    {
        // The expand button gets its normal and highlighted images from the current theme.
        android.support.v4.media.session.h_2.setImageStatesOrScroll(views.btnExpand, UiUtil.getDrawable(ColorIds.IMG_BTN_EXPAND_N),
            UiUtil.getDrawable(ColorIds.IMG_BTN_EXPAND_H), 0);

        final int colorPositive = UiUtil.getColor(ColorIds.BGCOLOR_POSITIVE);
        final int colorNegative = UiUtil.getColor(ColorIds.BGCOLOR_NEGATIVE);
        // When risePositive is false, a rising candle takes the negative colour and a falling one
        // the positive colour. Only the candle series is recoloured.
        final boolean risePositive = settings.risePositive;

        if (candleSeries != null)
        {
            final int colorUp = risePositive ? colorPositive : colorNegative;
            final int colorDown = risePositive ? colorNegative : colorPositive;

            ChartStyle style = styleContext;
            StrokeStyleBuilder upStroke = style.createStrokeBuilder();
            upStroke.color = colorUp;
            candleSeries.C.setValue(upStroke.thickness(0.7F).build());
            candleSeries.upFill.setValue(new SolidFill(colorUp));

            StrokeStyleBuilder downStroke = style.createStrokeBuilder();
            downStroke.color = colorDown;
            candleSeries.D.setValue(downStroke.thickness(0.7F).build());
            candleSeries.downFill.setValue(new SolidFill(colorDown));
        }
    }

    /**
     * DispatchRunnable with code 10 is posted to this view's own queue on every attach.
     * ViewUpdateTask with code 11 goes to the UI thread only when autoLoad is true.
     */
    @Override
    public final void onAttachedToWindow()
    {
        super.onAttachedToWindow();

        post(new DispatchRunnable(10, this));
        if (autoLoad)
            UiUtil.runOnUiThread(new ViewUpdateTask(11, this));
    }

    /**
     * Hides the view, stops and releases the timer, and clears processing so that a later
     * loadTicks pass is not blocked after the view is attached again.
     */
    @Override
    public final void onDetachedFromWindow()
    {
        super.onDetachedFromWindow();

        setVisibility(View.INVISIBLE);

        if (timer != null)
        {
            timer.cancel();
            timer.purge();
            timer = null;
        }

        processing = false;
    }

    /**
     * With show false, every SMA period becomes 0 and the indicators reload with no bars. With
     * show true, they reload from the current bars with the given periods.
     */
    public final void setSmaPeriods(int period1, int period2, int period3, int period4, int period5, boolean show)
    {
        if (!show)
        {
            period1 = 0;
            period2 = 0;
            period3 = 0;
            period4 = 0;
            period5 = 0;
        }

        SmaIndicators indicators = smaIndicators;
        if (indicators != null)
        {
            if (indicators.sma1 != null)
                indicators.sma1.period = period1;

            if (indicators.sma2 != null)
                indicators.sma2.period = period2;

            if (indicators.sma3 != null)
                indicators.sma3.period = period3;

            if (indicators.sma4 != null)
                indicators.sma4.period = period4;

            if (indicators.sma5 != null)
                indicators.sma5.period = period5;

            indicators.reload(show ? bars : null);
        }
    }

    /**
     * Adds one tick to the tick list and to the price and volume series. Integer.MAX_VALUE as
     * index appends, and any other value puts the tick at the front.
     */
    public final void addTick(int index, TradeItem tick)
    {
        int seconds = tick.seconds;
        // A tick with no time (seconds below 1) is ignored.
        if (seconds < 1)
            return;

        TradeItem lastTick = (tickItems.size() > 0) ? (TradeItem)android.support.v4.media.h_2.last(tickItems) : null;
        try
        {
            long volume = 0L;
            Date xValue = new Date(seconds > 0 ? seconds * 1000 : 0L);
            // Long.MIN_VALUE marks a missing volume, which is drawn as 0.
            if (tick.volume != Long.MIN_VALUE)
                volume = tick.volume;

            // The first tick after a clear turns both X axes to auto range Always, since
            // clearAllSeries set them to Never.
            if (lastTick == null)
            {
                mainXAxis.setAutoRange(AxisAutoRange.Always);
                volumeXAxis.setAutoRange(AxisAutoRange.Always);
            }

            // The three stores are written in the same order on both paths, so index i of
            // tickItems and point i of the series belong to the same tick.
            if (index == Integer.MAX_VALUE)
            {
                tickItems.add(tick);
                volumeDataSeries.append(xValue, (double)volume, new ItemRef(tick));
                tickDataSeries.append(xValue, tick.price, new ItemRef(tick));
            }
            else
            {
                volumeDataSeries.insert(0, xValue, (double)volume, new ItemRef(tick));
                tickDataSeries.insert(0, xValue, tick.price, new ItemRef(tick));
                tickItems.add(0, tick);
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Drops all loaded data and resets the load bounds. It then puts back on the price surface the
     * series for the current period and asks updateItem to start from the data context.
     */
    public final void clearAllSeries()
    {
        loadedStart = Integer.MIN_VALUE;
        loadedEnd = Integer.MIN_VALUE;

        tickItems.clear();
        bars.clear();
        currentBar = null;
        tickSurface.getRenderableSeries().clear();

        tickDataSeries.clear();
        ohlcDataSeries.clear();
        volumeDataSeries.clear();

        // The indicator list of the info provider is emptied here, so the add further down never
        // leaves the same entry twice.
        smaIndicators.reload(null);

        if (dataHolder != null && dataHolder.infoProvider != null && dataHolder.infoProvider.indicators != null)
            dataHolder.infoProvider.indicators.clear();

        // Auto range stays off until addTick, addBar or setupModifiers see data.
        volumeXAxis.setAutoRange(AxisAutoRange.Never);
        mainXAxis.setAutoRange(AxisAutoRange.Never);

        int ordinal = period.ordinal();
        if (ordinal == 0)
            return;

        QuoteField column;
        if (ordinal == 1)
        {
            // Tick mode: time labels "HH:mm", the tick line only, and a detail line built from a
            // blank tick.
            mainXAxis.setLabelProvider(new TickLabelProvider(this));
            mainXAxis.labelFormat.setValue("HH:mm");

            tickSurface.getRenderableSeries().add(tickLineSeries);
            updateTickDataSource(null);

            column = QuoteField.TLogs;
        }
        else
        {
            mainXAxis.setLabelProvider(new DefaultLabelProvider());
            // Candle mode: "M/yyyy" labels for Month and "dd/MM" for every other candle period.
            final String labelFormat = (period == FormatKind.Month) ? "M/yyyy" : "dd/MM";
            mainXAxis.labelFormat.setValue(labelFormat);

            tickSurface.getRenderableSeries().add(candleSeries);

            SmaIndicators indicators = smaIndicators;
            if (indicators != null)
            {
                // Only the SMA lines that exist are added, each kept out of the legend.
                ArrayList smas = new ArrayList<>();

                if (indicators.sma1 != null)
                    smas.add(indicators.sma1.series);

                if (indicators.sma2 != null)
                    smas.add(indicators.sma2.series);

                if (indicators.sma3 != null)
                    smas.add(indicators.sma3.series);

                if (indicators.sma4 != null)
                    smas.add(indicators.sma4.series);

                if (indicators.sma5 != null)
                    smas.add(indicators.sma5.series);

                for (int i = 0; i < smas.size(); i++)
                {
                    if (smas.get(i) != null)
                    {
                        LineSeries line = (LineSeries)smas.get(i);
                        line.showInLegend.setValue(false);
                        tickSurface.getRenderableSeries().add(line);
                    }
                }
            }

            // The info provider is created once, on the first clear in candle mode, and kept after
            // that.
            if (dataHolder.infoProvider == null)
                dataHolder.infoProvider = new SeriesInfoProvider(candleSeries.getContext(), new ChartRef(candleSeries));

            if (dataHolder != null && dataHolder.infoProvider != null && smaIndicators != null)
                dataHolder.infoProvider.indicators.add(smaIndicators);

            updatePriceDataSource(null);

            column = QuoteField.TradeDate;
        }

        // The tick log field starts tick loading and the trade date starts the day bar. A null
        // dataContext makes updateItem return at once.
        updateItem(column, dataContext);
    }

    /**
     * The field is written on the calling thread at once, while the overlay change is posted to
     * the UI thread.
     */
    private void setLoading(boolean value)
    {
        loading = value;
        UiUtil.runOnUiThread(new LoadingRunnable(this, value, 0));
    }

    /**
     * Removes every modifier from the price surface except interactionModifier. The X axes are
     * turned to auto range only when ticks or bars are already loaded.
     */
    public final void setupModifiers()
    {
        tickSurface.getChartModifiers().clear();
        tickSurface.getChartModifiers().add(interactionModifier);

        if (tickItems.size() > 0 || bars.size() > 0)
        {
            mainXAxis.setAutoRange(AxisAutoRange.Always);
            volumeXAxis.setAutoRange(AxisAutoRange.Always);
        }

        tickSurface.g();
    }

    /**
     * The loading overlay shows at once. BarsRunnable with code 0 is posted to the main looper
     * with the period and bars 1000 ms later.
     */
    public final void loadBars(FormatKind period, ArrayList<OhlcBar> bars)
    {
        setLoading(true);
        new Handler(Looper.getMainLooper()).postDelayed(new BarsRunnable(this, period, bars, 0), 1000L);
    }

    /**
     * The list is replaced under its lock and the labels are rebuilt. setSelected is then called
     * with reload true, so the series are cleared even when the period is unchanged.
     */
    public final void updatePeriods(FormatKind period, ArrayList<FormatKind> periods)
    {
        synchronized (this.periods)
        {
            if (this.periods.size() > 0)
                this.periods.clear();

            if (periods.size() > 0)
                this.periods.addAll(periods);
        }

        updatePeriodList();
        setSelected(period, true);
    }

    /**
     * An index past the end of the list selects None, which setSelected turns into the first
     * listed period unless None itself is listed. The listener is told the resulting period, not
     * the tapped one.
     */
    @Override
    public final void onItemSelected(UCTextSelectView sender, int index)
    {
        setSelected(index < periods.size() ? periods.get(index) : FormatKind.None, false);

        WorkspaceFragment uiListener = listener;
        if (uiListener != null)
            ((ChartViewListener)uiListener).onPeriodChanged(period);
    }

    /**
     * A null bar is replaced by a blank OhlcBar, so the detail line still shows all six labels.
     * Locale.US fixes only the joining format; each value is formatted by ValueFormatter first.
     */
    public final void updatePriceDataSource(OhlcBar dataPoint)
    {
        if (dataPoint == null)
            dataPoint = new OhlcBar(0);

        final String dateText = ValueFormatter.formatDate(FormatType.Date, dataPoint.date);
        final Locale locale = Locale.US;
        final String openText = String.format(locale, "%s: %s", UiUtil.getString(StringIds.LBL_OPEN_S), ValueFormatter.formatValue(FormatType.Open, Double.valueOf(dataPoint.open)));
        final String highText = String.format(locale, "%s: %s", UiUtil.getString(StringIds.LBL_HIGH_S), ValueFormatter.formatValue(FormatType.High, Double.valueOf(dataPoint.high)));
        final String lowText = String.format(locale, "%s: %s", UiUtil.getString(StringIds.LBL_LOW_S), ValueFormatter.formatValue(FormatType.Low, Double.valueOf(dataPoint.low)));
        final String closeText = String.format(locale, "%s: %s", UiUtil.getString(StringIds.LBL_CLOSE), ValueFormatter.formatValue(FormatType.Nominal, Double.valueOf(dataPoint.close)));
        final String volumeText = String.format(locale, "%s: %s", UiUtil.getString(StringIds.LBL_VOLUME), ValueFormatter.formatValue(FormatType.Volume, Double.valueOf(dataPoint.volume)));
        // Result: the date in brackets, then open, high, low, close and volume, each as "label:
        // value", separated by two spaces.
        final String text = String.format(locale, "[%s]  %s  %s  %s  %s  %s", dateText, openText, highText, lowText, closeText, volumeText);

        setLabelText(views.lblDetail, text);
    }

    /**
     * A null tick is replaced by a blank TradeItem. Long.MIN_VALUE volume is passed as NaN, so the
     * formatter sees a missing value rather than a number.
     */
    public final void updateTickDataSource(TradeItem item)
    {
        if (item == null)
            item = new TradeItem(0);

        final double volume = (item.volume == Long.MIN_VALUE) ? Double.NaN : (double)item.volume;
        final String timeText = ValueFormatter.formatDate(FormatType.Time, item.time);
        final Locale locale = Locale.US;
        final String priceText = String.format(locale, "%s: %s", UiUtil.getString(StringIds.LBL_PRICE), ValueFormatter.formatValue(FormatType.Nominal, Double.valueOf(item.price)));
        final String volumeText = String.format(locale, "%s: %s", UiUtil.getString(StringIds.LBL_VOLUME), ValueFormatter.formatValue(FormatType.Volume, Double.valueOf(volume)));
        final String text = String.format(locale, "[%s]  %s  %s", timeText, priceText, volumeText);

        setLabelText(views.lblDetail, text);
    }

    /**
     * Builds one label per period in list order, so selector positions match indexes in periods.
     * Any ordinal outside the five handled cases shows "--". The list is posted with
     * PeriodListUpdater code 6.
     */
    public final void updatePeriodList()
    {
        ArrayList<String> values = new ArrayList<>();
        for (FormatKind kind : periods)
        {
            int id;
            switch (kind.ordinal())
            {
                case 1:
                    id = StringIds.LBL_CHART_TICK;
                    break;
                case 11:
                    id = StringIds.LBL_CHART_FF;
                    break;
                case 4:
                    id = StringIds.LBL_CHART_DAILY;
                    break;
                case 5:
                    id = StringIds.LBL_CHART_WEEKLY;
                    break;
                case 6:
                    id = StringIds.LBL_CHART_MONTHLY;
                    break;
                default:
                    id = 0;
                    break;
            }

            values.add(id != 0 ? UiUtil.getString(id) : "--");
        }

        UiUtil.runOnUiThread(new PeriodListUpdater(this, values, 6));
    }

    /**
     * Finds bar in bars by indexOf and rewrites the candle and volume points at that index. It
     * returns when bar is not in the list.
     */
    public final void updateLastBar(OhlcBar bar)
    {
        if (bar == null)
            return;

        final int index = bars.indexOf(bar);
        if (index == -1)
            return;

        try
        {
            OhlcSeries ohlc = ohlcDataSeries;
            if (ohlc != null && volumeDataSeries != null)
            {
                // Open, high or low at zero or below is drawn as the close. Example: open 0 and
                // close 10.5 gives an open of 10.5, so the candle does not reach down to zero.
                final Double open = (bar.open > 0.0) ? bar.open : bar.close;
                final Double high = (bar.high > 0.0) ? bar.high : bar.close;

                ohlc.update(index, open, high, (bar.low > 0.0) ? bar.low : bar.close, bar.close, new ItemRef(bar));
                volumeDataSeries.update(index, bar.volume);
                smaIndicators.updateBar(bar, bars);
                updatePriceDataSource(bar);
            }
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Replays every required field through updateItem and then posts RefreshTask with code 7. With
     * no data context a blank Quote2 stands in, so updateItem's null check does not stop the
     * replay.
     */
    @Override
    public final void refresh()
    {
        enabled = false;

        Quote2 refQuote = dataContext;
        if (refQuote == null)
            refQuote = new Quote2(null);

        // The lock keeps updateOfInterestQuoteColumns from rebuilding the list during the loop.
        synchronized (requiredColumns)
        {
            for (QuoteField column : requiredColumns)
                updateItem(column, refQuote);
        }

        UiUtil.runOnUiThread(new RefreshTask(7, this));
    }

    /**
     * Only records the touch state in isTouching. Whether the event is intercepted is left to the
     * parent class.
     */
    @Override
    public final boolean onInterceptTouchEvent(MotionEvent ev)
    {
        isTouching = (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_DOWN);
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Changes from other sources, or from a quote that is no longer the data context, are ignored.
     */
    @Override
    public final void onDataChanged(DataSource dataSource, QuoteField column)
    {
        if (dataSource instanceof Quote2)
        {
            Quote2 item = (Quote2)dataSource;
            if (item == dataContext)
                updateItem(column, item);
        }
    }

    /**
     * Places bar by its date against the loaded bars. A date from the first to the last bar
     * updates in place, an older one goes to the front, and a newer one, or any bar on an empty
     * chart, is appended.
     */
    public final void addBar(OhlcBar bar)
    {
        if (bar == null)
            return;

        try
        {
            Date barDate = bar.date;
            OhlcBar firstBar = bars.size() > 0 ? (OhlcBar)android.support.v4.media.h_2.first(bars) : null;
            OhlcBar lastBar = bars.size() > 0 ? (OhlcBar)android.support.v4.media.h_2.last(bars) : null;

            // The series key is the bar's date moved into the time zone from settings, while
            // comparisons with loaded bars use the raw date.
            Date date = android.support.v4.media.g_2.toZoneWallClock(settings.getTimeZone(), barDate);

            if (lastBar != null && barDate.compareTo(lastBar.date) != 1)
            {
                // Example: loaded bars dated D1 to D5. A bar dated D3 goes to updateLastBar, and a
                // bar dated D0 is older than D1, so it is inserted at the front.
                if (firstBar != null && barDate.compareTo(firstBar.date) != -1)
                {
                    updateLastBar(bar);
                    return;
                }

                // Older than every loaded bar: put it in front
                volumeDataSeries.insert(0, date, bar.volume, new ItemRef(bar));
                ohlcDataSeries.insert(date, bar.open, bar.high, bar.low, bar.close, new ItemRef(bar));
                bars.add(0, bar);
                smaIndicators.addBar(bar, bars);
                return;
            }

            // The first bar after a clear turns both X axes to auto range Always.
            if (lastBar == null)
            {
                volumeXAxis.setAutoRange(AxisAutoRange.Always);
                mainXAxis.setAutoRange(AxisAutoRange.Always);
            }

            volumeDataSeries.append(date, bar.volume, new ItemRef(bar));
            ohlcDataSeries.append(date, bar.open, bar.high, bar.low, bar.close, new ItemRef(bar));
            bars.add(bar);
            smaIndicators.addBar(bar, bars);
            // Only an appended bar updates the detail line. A bar put at the front does not.
            updatePriceDataSource(bar);
        }
        catch (Exception ex)
        {
        }
    }

    /**
     * Moves the listener from the old quote to item, with the fields of the current period.
     * setSelected with reload true then forces Month, or the first listed period, registers again
     * and clears everything before the refresh.
     */
    public void setDataContext(Quote2 item)
    {
        if (dataContext != null)
        {
            dataContext.removeListener(this);
            dataContext = null;
        }

        if (item != null)
        {
            dataContext = item;
            updateOfInterestQuoteColumns();
            dataContext.addListener(this, requiredColumns);
        }

        setSelected(FormatKind.Month, true);
        refresh();
    }

    public void setSelected(FormatKind value)
    {
        setSelected(value, false);
    }

    /**
     * Changes the period and rebuilds everything for it. It does nothing when reloadData is false
     * and the period is unchanged.
     */
    public final void setSelected(FormatKind value, boolean reloadData)
    {
        if (!reloadData && period == value)
            return;

        // Cleared so that a loadTicks pass left unfinished under the old period does not block the
        // new one.
        processing = false;

        period = value;
        // A period not in the list becomes the first entry, or None when the list is empty. The
        // selector then receives position -1 from indexOf.
        if (!periods.contains(value))
            period = periods.size() > 0 ? (FormatKind)android.support.v4.media.h_2.first(periods) : FormatKind.None;

        int position = periods.indexOf(period);
        UiUtil.runOnUiThread(new ViewUpdateRunnable(this, position, 1));

        if (dataContext != null)
        {
            dataContext.removeListener(this);
            // The columns depend on the period, so they are rebuilt only after the period is set,
            // before the listener is registered again.
            updateOfInterestQuoteColumns();
            dataContext.addListener(this, requiredColumns);
        }

        clearAllSeries();
    }

    /**
     * Copies both surfaces into the image views. The images show only when show is true and both
     * copies succeeded. If either copy throws, both images stay invisible.
     */
    public final void updateSnapshot(boolean show)
    {
        ChartViews views = this.views;
        boolean success = false;

        try
        {
            views.imgSurfaceTick.setImageBitmap(tickSurface.a());
            views.imgSurfaceVolume.setImageBitmap(volumeSurface.a());
            success = true;
        }
        catch (Exception e) { }

        final int value = (show && success) ? VISIBLE : INVISIBLE;
        views.imgSurfaceTick.setVisibility(value);
        views.imgSurfaceVolume.setVisibility(value);
    }

    /**
     * Rejects every tick when there is no data context, and any tick without a time. The quote's
     * source ordinal decides which trade types are kept.
     */
    public final boolean shouldShowTick(TradeItem tick)
    {
        if (dataContext == null || tick.seconds < 1)
            return false;

        switch (dataContext.dataSource.ordinal())
        {
            case 0:
            case 2:
            case 3:
            case 9:
                return true;

            // For these source ordinals, only trade types "@" and "0" are drawn. For every ordinal
            // not listed, only "B" and "A" are drawn.
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return tick.tradeType.equals("@") || tick.tradeType.equals("0");

            default:
                return tick.tradeType.equals("B") || tick.tradeType.equals("A");
        }
    }

    /**
     * Tick mode needs only the tick log, and Day mode needs the trade date and the five price and
     * volume fields. Any other period leaves the list empty.
     */
    public final void updateOfInterestQuoteColumns()
    {
        synchronized (requiredColumns)
        {
            if (requiredColumns.size() > 0)
                requiredColumns.clear();

            if (period == FormatKind.Tick)
                requiredColumns.add(QuoteField.TLogs);

            if (period == FormatKind.Day)
            {
                requiredColumns.add(QuoteField.TradeDate);
                requiredColumns.add(QuoteField.Open);
                requiredColumns.add(QuoteField.High);
                requiredColumns.add(QuoteField.Low);
                requiredColumns.add(QuoteField.Nominal);
                requiredColumns.add(QuoteField.Volume);
            }
        }
    }

    // ---- the same operations under the names the chart screen (app.chart.ChartFragment) uses ----
    /** The chart period of a screen's period (same name); None when the chart has no such period. */
    public static FormatKind kindOf(app.data2.Period period)
    {
        // Matches by enum name with a linear scan. A null period or a name with no matching kind
        // gives None.
        if (period == null)
            return FormatKind.None;
        for (FormatKind kind : FormatKind.values())
        {
            if (kind.name().equals(period.name()))
                return kind;
        }
        return FormatKind.None;
    }

    /** setSmaPeriods under the chart screen's name. */
    public final void setIndicatorEnabled(int period1, int period2, int period3, int period4, int period5, boolean show)
    {
        setSmaPeriods(period1, period2, period3, period4, period5, show);
    }

    /** The period labels follow the language: the list is drawn again. */
    public final void updatePeriodLabels()
    {
        updatePeriodList();
    }

    /** Empties every series. */
    public final void resetChart()
    {
        clearAllSeries();
    }

    /** loadBars for a screen period: the bars are shown a moment later. */
    public final void loadWithDelay(app.data2.Period period, ArrayList<OhlcBar> bars)
    {
        // A null list becomes an empty one, so applyBars still runs and ends the overlay.
        loadBars(kindOf(period), bars != null ? bars : new ArrayList<OhlcBar>());
    }

    /** updatePeriods for screen periods; periods the chart has no kind for are left out. */
    /** setPeriodList for chart styles, each taken as the period of the same name. */
    public final void setPeriodList(app.data2.ChartStyle style, ArrayList styles)
    {
        // Elements that are not chart styles are skipped. Period.valueOf throws
        // IllegalArgumentException for a style name that no Period has, and a null style becomes
        // Period.None.
        ArrayList<app.data2.Period> periods = new ArrayList<>();
        if (styles != null)
            for (Object o : styles)
                if (o instanceof app.data2.ChartStyle)
                    periods.add(app.data2.Period.valueOf(((app.data2.ChartStyle) o).name()));
        setPeriodList(style == null ? app.data2.Period.None : app.data2.Period.valueOf(style.name()), periods);
    }

    public final void setPeriodList(app.data2.Period period, ArrayList periods)
    {
        // Elements that are not Period, or that have no kind of the same name, are dropped, so the
        // selector lists only periods the chart can draw.
        ArrayList<FormatKind> kinds = new ArrayList<>();
        if (periods != null)
        {
            for (Object p : periods)
            {
                FormatKind kind = p instanceof app.data2.Period ? kindOf((app.data2.Period) p) : FormatKind.None;
                if (kind != FormatKind.None)
                    kinds.add(kind);
            }
        }
        updatePeriods(kindOf(period), kinds);
    }

    /** Loads the bars of the given period (a period the chart has no tab for loads as None). */
    public final void setData(ArrayList<OhlcBar> bars, Period range)
    {
        // Matches the period by name, as kindOf does. A null range or an unmatched name loads the
        // bars as None, and applyBars then selects that period without reloading.
        FormatKind kind = FormatKind.None;
        if (range != null) {
            for (FormatKind k : FormatKind.values()) {
                if (k.name().equals(range.name())) {
                    kind = k;
                    break;
                }
            }
        }
        loadBars(kind, bars);
    }
}
