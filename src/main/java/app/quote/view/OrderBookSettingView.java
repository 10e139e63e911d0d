/*
 * Builds the order-history filter panel. The constructor inflates its layout, fills a
 * SettingViewHolder and attaches a click listener to each option container the layout provides.
 * The setters for side, status and the two dates keep the current filter in public fields. Only
 * when a value actually changes do they format it with ValueFormatter and pass the text to
 * setTextAsync, which schedules the label update through UiUtil.runOnUiThread with the held
 * Activity.
 */
package app.quote.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import android.support.v4.media.g_2;

import androidx.fragment.app.ViewValueStep;

import app.data2.BSType;
import app.data2.OrderStatus;
import app.ui6.ClickRouter;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.trade.order.DialogScreen;
import app.ui6.ClickDispatcher;

import java.util.Date;

public final class OrderBookSettingView extends RelativeLayout
{
	public DialogScreen bookData = null;
	// UI 布局绑定
	public final SettingViewHolder views = new SettingViewHolder(0);
	public Activity activity = null;

	// 公开属性
	public BSType bsType = BSType.None;
	public OrderStatus status = OrderStatus.Unknown;
	/**
	 * Final, so setDateFrom and setDateTo can never replace these objects; they pass them to
	 * g_2.copyInto instead.
	 */
	public final Date dateFrom = g_2.newEmptyDate();
	public final Date dateTo = g_2.newEmptyDate();

	public OrderBookSettingView(Activity aContext)
	{
		super(aContext);
		if (aContext instanceof Activity)
		{
			activity = aContext;
		}
		((LayoutInflater) activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE)).inflate(LayoutIds.uc_historderbook_setting_select_view, this,
			true);
		views.shadow = findViewById(ViewIds.view_SelectViewShadow);
		views.background = findViewById(ViewIds.view_SelectViewBackground);
		views.bsTypeOptions = findViewById(ViewIds.view_BSTypeOptionsContainer);
		views.bsTypeCaption = findViewById(ViewIds.lblCap_BSType);
		views.bsTypeNotation = findViewById(ViewIds.notation_BSType);
		views.bsTypeValue = findViewById(ViewIds.lblVal_BSType);
		views.statusOptions = findViewById(ViewIds.view_StatusOptionsContainer);
		views.statusCaption = findViewById(ViewIds.lblCap_Status);
		views.statusNotation = findViewById(ViewIds.notation_Status);
		views.statusValue = findViewById(ViewIds.lblVal_Status);
		views.dateFromOptions = findViewById(ViewIds.view_DateFromOptionsContainer);
		views.dateFromCaption = findViewById(ViewIds.lblCap_DateFrom);
		views.dateFromValue = findViewById(ViewIds.lblVal_DateFrom);
		views.dateToOptions = findViewById(ViewIds.view_DateToOptionsContainer);
		views.dateToCaption = findViewById(ViewIds.lblCap_DateTo);
		views.dateToValue = findViewById(ViewIds.lblVal_DateTo);
		// 历史交易单查询条件委托选项
		if ((RelativeLayout) views.bsTypeOptions != null)
		{
			((RelativeLayout) views.bsTypeOptions).setOnClickListener(new ClickDispatcher(14, this));
		}
		// Each option container is optional: a layout without it simply gets no listener. Each
		// container gets its own listener class and number.
		if (views.statusOptions != null)
		{
			views.statusOptions.setOnClickListener(new ClickRouter(9, this));
		}
		if ((RelativeLayout) views.dateFromOptions != null)
		{
			((RelativeLayout) views.dateFromOptions).setOnClickListener(new app.ui4.ClickHandler(13, this));
		}
		if ((RelativeLayout) views.dateToOptions != null)
		{
			((RelativeLayout) views.dateToOptions).setOnClickListener(new app.ui4.ClickDispatcher(15, this));
		}
	}

	/** 设置买卖方向 */
	public void setBSType(BSType mode)
	{

		// BSType.None is never stored, and an unchanged value skips the label update; a null mode
		// throws at equals.
		if (!mode.equals(BSType.None))
		{
			if (bsType != mode)
			{
				bsType = mode;
				setTextAsync(views.bsTypeValue, ValueFormatter.formatBSType(bsType, false));
			}
		}
	}

	/** 设置开始日期 */
	public void setDateFrom(Date date)
	{
		// Date.compareTo throws on a null date; an equal date skips both the copy and the label
		// refresh.
		if (dateFrom.compareTo(date) != 0)
		{
			g_2.copyInto(dateFrom, date, false);
			setTextAsync(views.dateFromValue, ValueFormatter.formatDate(FormatType.Date, dateFrom));
		}
	}

	/** 设置结束日期 */
	public void setDateTo(Date date)
	{
		if (dateTo.compareTo(date) != 0)
		{
			g_2.copyInto(dateTo, date, false);
			setTextAsync((TextView) views.dateToValue, ValueFormatter.formatDate(FormatType.Date, dateTo));
		}
	}

	/** 设置委托状态 (OrderStatus) */
	public void setStatus(OrderStatus mode)
	{
		// Same guard as setBSType, with OrderStatus.Unknown as the ignored value.
		if (!mode.equals(OrderStatus.Unknown))
		{
			if (status != mode)
			{
				status = mode;
				setTextAsync(views.statusValue, ValueFormatter.formatStatus(status, true));
			}
		}
	}

	// -------- 内部核心实现 --------

	public final void setTextAsync(TextView view, String text)
	{
		// Null text is replaced by an empty string before the step is built, so the scheduled
		// update never receives null.
		if (text == null)
		{
			text = "";
		}
		UiUtil.runOnUiThread((new ViewValueStep(this, view, text, 2)), activity);
	}
}
