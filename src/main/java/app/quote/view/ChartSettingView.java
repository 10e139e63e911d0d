/*
 * Builds the chart settings panel. The constructor inflates the layout into this view and collects
 * the chart-type images, five period labels and four indicator value labels into the shared
 * ChartControls holder. It then attaches one listener instance per group and draws the defaults.
 * State lives in the public fields chartType, dayRange, ma1Period, ma2Period, ma3Period and rsi,
 * and updateViews copies all of them onto the controls. Each setter stores its value and calls
 * updateViews, so any change redraws every group; refresh and applySettings send the same redraw
 * through runOnMainThread.
 */
package app.quote.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import app.callbacks.MultiClickListener;
import app.callbacks.RoutedClickListener;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.UiUtil;
import app.ui3.ChartFragment;
import app.ui6.ClickDispatcher;

public final class ChartSettingView extends RelativeLayout
{
	// -------- 默认属性 --------

	public static final int DEFAULT_VALUE = 0;

	public ChartFragment chartSettings = null;
	/**
	 * Set from the constructor's Activity; runOnMainThread needs it to find the main looper and
	 * silently drops the task while it is null.
	 */
	public Context context = null;
	// 视图组件对象
	public final ChartControls viewHolder = new ChartControls();
	/** The same holder as viewHolder. */
	public final ChartControls controls = viewHolder;
	/** The controls again, under the name the click and update code reads. */
	public final ChartControls updateDayRangeViews = viewHolder;

	// 公开属性
	public ChartType chartType = ChartType.Line;
	/**
	 * Default period: with OneYear, the 1Y label starts activated and white.
	 */
	public Period dayRange = Period.OneYear;
	/**
	 * Shown as plain integer text by updateViews; none of these four may be null, because
	 * updateViews calls toString on each.
	 */
	public Integer ma1Period = 9;
	public Integer ma2Period = 8;
	public Integer ma3Period = 50;
	public Integer rsi = 9;

	public ChartSettingView(final Activity aContext)
	{
		super(aContext);
		context = aContext;
		((LayoutInflater) context.getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
			.inflate(LayoutIds.uc_chart_setting_select_view, this, true);
		// 图型选项组件
		viewHolder.container = findViewById(ViewIds.view_SelectViewContainer);
		viewHolder.shadow = findViewById(ViewIds.view_SelectViewShadow);
		viewHolder.background = findViewById(ViewIds.view_SelectViewBackground);
		viewHolder.title = findViewById(ViewIds.textView_SelectViewTitle);
		viewHolder.typeTitle = findViewById(ViewIds.textView_TypeTitle);
		viewHolder.typeBar = findViewById(ViewIds.imageView_TypeBar);
		viewHolder.typeLine = findViewById(ViewIds.imageView_TypeLine);
		viewHolder.typeStick = findViewById(ViewIds.imageView_TypeStick);
		// 时间范围选项组件
		viewHolder.dayRangeTitle = findViewById(ViewIds.textView_DayRangeTitle);
		// The period captions are set in code, so these strings replace whatever text the layout
		// gives the labels.
		viewHolder.dayRangeOneMonth = findViewById(ViewIds.textView_DayRangeOneMonth);
		viewHolder.dayRangeTwoMonth = findViewById(ViewIds.textView_DayRangeTwoMonth);
		viewHolder.dayRangeThreeMonth = findViewById(ViewIds.textView_DayRangeThreeMonth);
		viewHolder.dayRangeSixMonth = findViewById(ViewIds.textView_DayRangeSixMonth);
		viewHolder.dayRangeOneYear = findViewById(ViewIds.textView_DayRangeOneYear);
		viewHolder.dayRangeOneMonth.setText("1M");
		viewHolder.dayRangeTwoMonth.setText("2M");
		viewHolder.dayRangeThreeMonth.setText("3M");
		viewHolder.dayRangeSixMonth.setText("6M");
		viewHolder.dayRangeOneYear.setText("1Y");
		// 图型指标选项组件
		viewHolder.maTitle = findViewById(ViewIds.textView_MaTitle);
		viewHolder.ma1View = findViewById(ViewIds.view_Ma1);
		viewHolder.ma1Text = findViewById(ViewIds.textView_Ma1);
		viewHolder.ma2View = findViewById(ViewIds.view_Ma2);
		viewHolder.ma2Text = findViewById(ViewIds.textView_Ma2);
		viewHolder.ma3View = findViewById(ViewIds.view_Ma3);
		viewHolder.ma3Text = findViewById(ViewIds.textView_Ma3);
		viewHolder.rsiTitle = findViewById(ViewIds.textView_RsiTitle);
		viewHolder.rsiView = findViewById(ViewIds.view_Rsi);
		viewHolder.rsiText = findViewById(ViewIds.textView_Rsi);
		viewHolder.linkNames();
		// 注册事件
		// 图型类型事件注册
		final var chartTypeListener = (new RoutedClickListener(12, this));
		// One listener instance, built with this view and the number 12, is shared by all three
		// chart-type images.
		viewHolder.typeBar.setOnClickListener(chartTypeListener);
		viewHolder.typeLine.setOnClickListener(chartTypeListener);
		viewHolder.typeStick.setOnClickListener(chartTypeListener);
		// 时间范围选项事件注册
		final var dayRangeListener = (new MultiClickListener(11, this));
		// One listener instance, built with this view and the number 11, is shared by all five
		// period labels.
		viewHolder.dayRangeOneMonth.setOnClickListener(dayRangeListener);
		viewHolder.dayRangeTwoMonth.setOnClickListener(dayRangeListener);
		viewHolder.dayRangeThreeMonth.setOnClickListener(dayRangeListener);
		viewHolder.dayRangeSixMonth.setOnClickListener(dayRangeListener);
		viewHolder.dayRangeOneYear.setOnClickListener(dayRangeListener);
		// 均线/RSI指标选项目值修改事件注册
		final var modifyValueListener = (new ClickDispatcher(13, this));
		// The four value labels share one listener instance (number 13); their tags ma1, ma2, ma3
		// and rsi are the only thing that differs between them.
		viewHolder.ma1Text.setOnClickListener(modifyValueListener);
		viewHolder.ma1Text.setTag("ma1");
		viewHolder.ma2Text.setOnClickListener(modifyValueListener);
		viewHolder.ma2Text.setTag("ma2");
		viewHolder.ma3Text.setOnClickListener(modifyValueListener);
		viewHolder.ma3Text.setTag("ma3");
		viewHolder.rsiText.setOnClickListener(modifyValueListener);
		viewHolder.rsiText.setTag("rsi");
		// Runs last, after every holder field is assigned, because updateViews dereferences the
		// controls without null checks.
		updateViews();
	}

	// -------- 核心功能实现 --------

	public final void updateViews()
	{
		// Redraws every group from the current fields: first the type images, then the period
		// labels, then the four indicator numbers. It touches views directly, so it belongs on the
		// UI thread; refresh is the entry point for any thread.
		final var viewHolder = this.viewHolder;
		if (viewHolder == null)
		{
			return;
		}
		updateTypeViews();
		updateDayRangeViews();
		viewHolder.ma1Text.setText(ma1Period.toString());
		viewHolder.ma2Text.setText(ma2Period.toString());
		viewHolder.ma3Text.setText(ma3Period.toString());
		viewHolder.rsiText.setText(rsi.toString());
	}

	/** Shows the current settings again (on the UI thread). */
	public final void refresh()
	{
		// Wraps updateViews in a Runnable, so a call from a worker thread is posted to the main
		// looper instead of touching views directly.
		runOnMainThread(new Runnable() {
			@Override
			public void run() {
				updateViews();
			}
		});
	}

	/** Applies a change made in the panel: the controls show the current settings again. */
	public final void applySettings()
	{
		// The settings already live in the public fields, so applying them is only a redraw
		// through refresh.
		refresh();
	}

	/** 安全地访问 UI */
	public final void runOnMainThread(final Runnable runnable)
	{
		if (context == null)
		{
			return;
		}
		// On the main thread the task runs at once, before this method returns; from any other
		// thread a new Handler posts it, and it runs later.
		if (Thread.currentThread() == context.getMainLooper().getThread())
		{
			runnable.run();
		}
		else
		{
			(new Handler(context.getMainLooper())).post(runnable);
		}
	}

	/** 更新时间范围选择状态 */
	public final void updateDayRangeViews()
	{
		// At most one flag is true. A dayRange that matches none of the five leaves every label
		// inactive, and a null dayRange throws here. Example: with ThreeMonth, only 3M is
		// activated and white, and the other four use the caption colour.
		final var isOneMonth = dayRange.equals(Period.OneMonth);
		final var isTwoMonth = dayRange.equals(Period.TwoMonth);
		final var isThreeMonth = dayRange.equals(Period.ThreeMonth);
		final var isSixMonth = dayRange.equals(Period.SixMonth);
		final var isOneYear = dayRange.equals(Period.OneYear);
		final var viewHolder = this.viewHolder;
		viewHolder.dayRangeOneMonth.setActivated(isOneMonth);
		viewHolder.dayRangeTwoMonth.setActivated(isTwoMonth);
		viewHolder.dayRangeThreeMonth.setActivated(isThreeMonth);
		viewHolder.dayRangeSixMonth.setActivated(isSixMonth);
		viewHolder.dayRangeOneYear.setActivated(isOneYear);
		// 选中时使用白色，否则使用 FGCOLOR_TEXT_CAP
		viewHolder.dayRangeOneMonth.setTextColor(UiUtil.getColor(isOneMonth
			? ColorIds.FGCOLOR_TEXT_DEF_WHITE
			: ColorIds.FGCOLOR_TEXT_CAP));
		viewHolder.dayRangeTwoMonth.setTextColor(UiUtil.getColor(isTwoMonth
			? ColorIds.FGCOLOR_TEXT_DEF_WHITE
			: ColorIds.FGCOLOR_TEXT_CAP));
		viewHolder.dayRangeThreeMonth.setTextColor(UiUtil.getColor(isThreeMonth
			? ColorIds.FGCOLOR_TEXT_DEF_WHITE
			: ColorIds.FGCOLOR_TEXT_CAP));
		viewHolder.dayRangeSixMonth.setTextColor(UiUtil.getColor(isSixMonth
			? ColorIds.FGCOLOR_TEXT_DEF_WHITE
			: ColorIds.FGCOLOR_TEXT_CAP));
		viewHolder.dayRangeOneYear.setTextColor(UiUtil.getColor(isOneYear
			? ColorIds.FGCOLOR_TEXT_DEF_WHITE
			: ColorIds.FGCOLOR_TEXT_CAP));
	}

	/** 更新图型选择状态 */
	public final void updateTypeViews()
	{
		// Activates the image that matches chartType and clears the other two; with the default
		// Line, only typeLine starts activated. A null chartType throws at equals.
		final var viewHolder = this.viewHolder;
		if (viewHolder != null)
		{
			viewHolder.typeBar.setActivated(chartType.equals(ChartType.Bar));
			viewHolder.typeLine.setActivated(chartType.equals(ChartType.Line));
			viewHolder.typeStick.setActivated(chartType.equals(ChartType.Stick));
		}
	}

	// -------- 选项状态更改事件处理 --------

	/**
	 * 设置时间范围选项选中状态
	 * 
	 * @param dayRange 点击的选项 (Period.*)
	 */
	public void setDayRange(final Period dayRange)
	{
		// Stores the period and redraws all groups, not just the period labels; nothing here
		// rejects null, which then fails inside updateDayRangeViews.
		this.dayRange = dayRange;
		updateViews();
	}

	/** 设置 RSI 指标值 */
	public void setRSI(final int rsi)
	{
		// The int is boxed into the Integer field, so this path can never leave rsi null for
		// updateViews.
		this.rsi = rsi;
		updateViews();
	}

	/**
	 * 设置图型选项选中状态
	 * 
	 * @param mode 点击的选项 (ChartType.*)
	 */
	public void setType(final ChartType mode)
	{
		// Same pattern as setDayRange: store the value, then redraw everything from the fields.
		this.chartType = mode;
		updateViews();
	}
}
