/*
 * Builds and fills one label/value row of a ticket confirmation list. The constructor inflates the
 * row layout, keeps its title and value labels in viewHolder and tags the row view with this
 * object, so adapters can recover it from convertView. bind stores the label and field type, picks
 * the value text from the OtpRequest by the field's ordinal, formats numbers through
 * ValueFormatter and posts UI tasks only while the row is enabled. It ends by calling applyStyle,
 * which posts a TextStyleUpdater with header or body sizes and colors.
 */
package app.rightsub2;

import android.app.Activity;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.UiUpdateRunnable;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.settings2.TradeSessionState;
import app.text.FormatKind;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.message.OtpRequest;

import java.util.Locale;

public final class TicketConfirmRow {
	/**
	 * The constructor sets c to the inflated container, b to the lbl_Title label and d to the
	 * lbl_Value label.
	 */
	public final androidx.fragment.app.PositionRowViews viewHolder = new androidx.fragment.app.PositionRowViews(this);

	public final AppConfig model = AppConfig.getInstance();
	public final TradeSessionState settings = TradeSessionState.getInstance();

	public Activity activity = null;
	public ViewGroup container = null;
	/**
	 * True for group rows from TicketListAdapter.getGroupView; applyStyle then uses the larger
	 * font, StyleVal and the header background.
	 */
	public boolean header = false;

	public OtpRequest item = null;
	public String label = "";
	public QuoteField priceType = QuoteField.None;
	/**
	 * When false, bind posts no task and applyStyle returns at once; TicketListAdapter.recycleView
	 * binds with false.
	 */
	public boolean enabled = true;

	public Language currency = null;
	public ColorTheme formatter = null;

	public TicketConfirmRow(Activity anActivity, ViewGroup parent, boolean h) {
		activity = anActivity;
		header = h;
		container = parent;
		// Inflated without attaching to the parent, so the adapter can return it as the list row.
		final Object obj = activity.getLayoutInflater().inflate(LayoutIds.ticket_confirm_row_ctrl, container, false);
		viewHolder.c = (ViewGroup) obj;
		viewHolder.b = (TextView) ((ViewGroup) viewHolder.c).findViewById(ViewIds.lbl_Title);
		viewHolder.d = (TextView) ((ViewGroup) viewHolder.c).findViewById(ViewIds.lbl_Value);
		((ViewGroup) viewHolder.c).setTag(this);
		currency = model.language;
		formatter = model.colorTheme;
	}

	public final void bind(OtpRequest item, String text, QuoteField fieldType, boolean isVisible) {
		label = text;
		priceType = fieldType;
		enabled = isVisible;
		// enabled is stored before anything is posted, so a disabling bind posts no task at all.
		if (enabled) {
			UiUtil.runOnUi(new androidx.activity.b_2(17, this), activity);
		}

		// A null item fails this check, so binding null posts no value and keeps the item stored
		// earlier.
		if (item instanceof OtpRequest) {
			if (this.item != null) {
				this.item = null;
			}
			if (item != null) {
				this.item = item;
			}
			String value = "";
			// QuoteField.None, or no stored item, leaves the value as "".
			if (priceType != QuoteField.None && this.item != null) {
				// cases are ordinals of QuoteField
				switch (priceType.ordinal()) {
					case 488: {
						value = this.item.key;
						break;
					}
					case 520: {
						value = this.item.priceText;
						break;
					}
					case 757: {
						value = this.item.entitlementId;
						break;
					}
					case 186: {
						value = ValueFormatter.format(FormatKind.Nominal, Double.valueOf(this.item.subPrice));
						break;
					}
					case 766: {
						value = ValueFormatter.format(FormatKind.FormatExerciseQty, Long.valueOf(this.item.quantity));
						break;
					}
					case 862: {
						value = ValueFormatter.format(FormatKind.FormatExercisableQty, Long.valueOf(this.item.exercisableQty));
						break;
					}
					// The two ratio sides are joined with " : " under Locale.US; for example,
					// sides formatted as 1 and 2 give "1 : 2".
					case 860: {
						final String a = ValueFormatter.format(FormatKind.FormatSubRatio, this.item.ratioFrom);
						final String b = ValueFormatter.format(FormatKind.FormatSubRatio, this.item.ratioTo);
						final Locale us = Locale.US;
						value = String.format(us, "%s : %s", a, b);
						break;
					}
					case 863: {
						value = ValueFormatter.format(FormatKind.FormatExerciseAmount, Double.valueOf(this.item.amount));
						break;
					}
					default: {
						value = "";
						break;
					}
				}
			}
			// A null field on the item, such as a null key, skips the value update.
			if (enabled && value != null) {
				UiUtil.runOnUi(new UiUpdateRunnable(this, value, 9), activity);
			}
		}
		applyStyle(formatter);
	}

	public final void applyStyle(ColorTheme theme) {
		if (!enabled) {
			return;
		}
		// A null formatter stays null; the theme argument only replaces a formatter that is
		// already set.
		if (formatter != null) {
			formatter = theme;
		}
		final TextStyle style = header ? TextStyle.StyleVal : TextStyle.StyleDefCap;
		// Body rows pass 0 as the background color.
		final int backgroundColor = header ? UiUtil.getColor(ColorIds.BGCOLOR_HEADER_TOP) : 0;
		float textSize = 0.0f;
		final Resources resources = activity.getResources();
		// getDimension returns pixels, which matches the COMPLEX_UNIT_PX unit used by
		// TextStyleUpdater.
		if (header) {
			textSize = resources.getDimension(DimenIds.fontsize_x_large);
		} else {
			textSize = resources.getDimension(DimenIds.fontsize_medium);
		}
		// Kind 0 makes TextStyleUpdater cast this object back to app.rightsub2.TicketConfirmRow.
		UiUtil.runOnUi(
				new TextStyleUpdater(this, textSize, style, backgroundColor, 0),
				activity);
	}
}
