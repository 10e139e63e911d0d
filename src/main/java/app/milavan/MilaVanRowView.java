/*
 * Holds one section-header row and keeps it current. bind registers the row as a listener on a
 * PositionData for one QuoteField, and each change notification reformats the label and the
 * amount. showLabel and showAmount never write the views themselves: they post a TaskRunnable and
 * an AmountTextUpdater through UiUtil.runOnUiThread. inflateHeader fills model with the views
 * those tasks write into, which is why getHeaderView calls it before bind.
 */
package app.milavan;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.account.PositionData;
import core.ViewOwner;
import app.data2.QuoteField;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui4.TaskRunnable;
import app.ui6.DataListener;
import app.ui6.DataSource;
import app.ui6.ViewHolder;

import java.util.Locale;

public final class MilaVanRowView implements DataListener {
	public ViewGroup parent = null;
	public Activity activity = null;
	public PositionData dataSource = null;

	/**
	 * viewA is the inflated root, viewB is the key label, and tag is the value label that
	 * AmountTextUpdater writes.
	 */
	public final ViewHolder model = new ViewHolder((ViewOwner) null);
	public String label = null;
	/**
	 * The field this row is bound to; QuoteField.None means the row is unbound.
	 */
	public QuoteField currency = null;
	/**
	 * Static, so it applies to every row at once: when it is set, showLabel leaves off the HKD
	 * suffix.
	 */
	public static boolean hkdMode = false;
	/** The row's views as list adapters read them: root is the header inflateHeader made. */
	public final app.ui.rows.RowViews views = new app.ui.rows.RowViews();
	/** Where the row's updates are posted: its activity (set by inflateHeader). */
	public Activity hostView = null;

	public final void inflateHeader() {
		Activity activity1 = this.activity;
		View rootView = null;
		ViewGroup parent1 = null;
		model.viewA = null;
		model.viewC = null;
		model.viewB = null;
		model.tag = null;

		// attachToRoot is false, so the list adds the view to its parent rather than the inflater
		// doing so.
		rootView = activity1.getLayoutInflater().inflate(LayoutIds.milavan_header_ctrl, parent, false);
		parent1 = (ViewGroup) rootView;
		model.viewA = parent1;
		model.viewC = null;
		model.viewD = null;
		model.viewB = (TextView) parent1.findViewById(ViewIds.lblCap_Key);
		model.tag = (TextView) parent1.findViewById(ViewIds.lblVal_Val);
		((ViewGroup)this.model.viewA).setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_HEADER_SUB));
		((ViewGroup)this.model.viewA).setTag(this);
		views.root = rootView;
		hostView = activity1;
	}

	@Override
	public final void finalize() throws Throwable {
		// Unbinds during finalization so the data source drops its registration of this row.
		this.bind(null, "", QuoteField.None, false);
		super.finalize();
	}

	public MilaVanRowView(Activity activity1, ViewGroup parent1) {
		this.activity = activity1;
		this.parent = parent1;
	}

	public final void bind(PositionData data, String text, QuoteField field, boolean refresh) {
		this.currency = field;
		this.label = text;
		// The previous source is always released first, so bind leaves the row registered with at
		// most one source.
		if (this.dataSource != null) {
			this.dataSource.unregister(this);
			this.dataSource = null;
		}

		// Registration needs both a source and a real field; binding with null or QuoteField.None
		// leaves the row unregistered.
		if (data != null && this.currency != QuoteField.None) {
			this.dataSource = data;
			data.register(this, field);
		}
		if (refresh == true) {
			showLabel(this.currency, this.label);
			showAmount(this.currency, this.dataSource);
		}
	}

	@Override
	public final void onSourceChanged(DataSource source, QuoteField field) {
		// Redraws using the field from the notification, not the stored currency.
		if ((source instanceof PositionData) == false) return;

		PositionData dataSource1 = (PositionData) source;
		showLabel(field, this.label);
		showAmount(field, dataSource1);
	}

	public final void showAmount(QuoteField field, PositionData data) {
		// With no field or no source, the amount is cleared with StyleDef, so it is not colored.
		if (field == QuoteField.None || data == null) { 
			setAmountText("", TextStyle.StyleDef, null);
			return;
		}

		Double cashAmount = null;
		TextStyle hkdState = TextStyle.StyleDownOnly;

		// the amount shown depends on the field's ordinal
		switch (field.ordinal()) {
			case 646:
				cashAmount = data.netValue;
				break;
			case 647:
				cashAmount = data.grossValue;
				break;
			case 653:
				cashAmount = data.settledAmount;
				break;
			case 654:
				cashAmount = data.totalAmount;
				break;
			case 667:
				cashAmount = data.availableAmount;
				break;
			case 668:
				cashAmount = data.holdingAmount;
				break;
			case 679:
				cashAmount = data.frozenAmount;
				break;
			case 700:
				cashAmount = data.dailyChange;
				break;
			case 710:
				cashAmount = data.marginAmount;
				break;
			case 729:
				cashAmount = data.pendingAmount;
				break;
			case 734:
				cashAmount = data.openAmount;
				break;
			case 686:
				cashAmount = data.unrealizedAmount;
				break;
			case 687:
				cashAmount = data.closeAmount;
				break;
			case 660:
				cashAmount = data.balanceAmount;
				break;
			case 661:
				cashAmount = data.creditAmount;
				break;
			case 662:
				cashAmount = data.debitAmount;
				break;
			default:
				// An unmapped ordinal returns without posting anything, which leaves the amount
				// text as it was.
				return;
		}

		String amountText = ValueFormatter.format(FormatType.FormatCashAmount, cashAmount);
		// Every mapped amount is colored with StyleDownOnly.
		setAmountText(amountText, hkdState, cashAmount);
	}

	public final void setAmountText(String text, TextStyle hkdState, Number cashAmount) {
		String texto1 = text;
		if (android.support.v4.media.f_2.isNullOrEmpty(text) == true) texto1 = "";
		// The cast to Double holds because showAmount passes only a Double or null.
		UiUtil.runOnUiThread(new AmountTextUpdater(this, texto1, hkdState, (Double) cashAmount), this.activity);
	}

	public final void showLabel(QuoteField field, String text) {
		String texto = text;
		if (android.support.v4.media.f_2.isNullOrEmpty(texto) == true) texto = "";

		// When f_2.isNullOrEmpty fails for the label, ordinal 719 turns "Cash" into "Cash (HKD)" unless
		// hkdMode is set, and ordinal 720 always turns it into "Cash (CNY)".
		if (android.support.v4.media.f_2.isNullOrEmpty(texto) == false) switch (field.ordinal()) {
			case 719:
				if (hkdMode == false) texto = String.format(Locale.US, "%s (HKD)", texto);
				break;
			case 720:
				texto = String.format(Locale.US, "%s (CNY)", texto);
				break;
		}

		UiUtil.runOnUiThread(new TaskRunnable(this, texto, 12), this.activity);
	}
}
