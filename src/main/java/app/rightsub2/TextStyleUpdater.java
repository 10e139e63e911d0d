/*
 * Restyles one confirmation row when run, setting text size and color on its title and value and
 * the background of its container. TicketConfirmRow.applyStyle builds it with the size, style and
 * color it has chosen and hands it to UiUtil.runOnUi. A styleKind of 0 treats the target as
 * app.rightsub2.TicketConfirmRow, and any other value as app.quote.list.TicketConfirmRow. The
 * title follows textStyle and the value uses StyleVal, except that a BuyingPower value with
 * account data is colored from the balance.
 */
package app.rightsub2;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import app.data2.QuoteField;
import app.text.PriceColorizer;
import app.text.TextStyle;

public final class TextStyleUpdater implements Runnable {
	/**
	 * The target must be of the row class this value selects, or the cast throws
	 * ClassCastException.
	 */
	public final int styleKind;
	public final Object target;

	/**
	 * Applied in pixels (COMPLEX_UNIT_PX), so callers pass an already converted size, such as the
	 * result of Resources.getDimension.
	 */
	public final float textSize;
	public final TextStyle textStyle;
	public final int backgroundColor;

	public TextStyleUpdater(Object target, float textSize, TextStyle textStyle, int backgroundColor, int style) {
		this.styleKind = style;
		this.target = target;
		this.textSize = textSize;
		this.textStyle = textStyle;
		this.backgroundColor = backgroundColor;
	}

	@Override
	public final void run() {
		// The value label uses StyleVal in both branches unless the BuyingPower case applies.
		final TextStyle valStyle = TextStyle.StyleVal;
		final int styleKind = this.styleKind;
		final int backgroundColor = this.backgroundColor;
		final TextStyle textStyle = this.textStyle;
		final float textSize = this.textSize;
		switch (styleKind) {
			case 0: {
				final TicketConfirmRow obj = (TicketConfirmRow) this.target;
				if (obj.viewHolder.b != null) {
					((TextView) obj.viewHolder.b).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				}
				PriceColorizer.colorizeText((TextView) obj.viewHolder.b, textStyle);
				if (obj.viewHolder.d != null) {
					((TextView) obj.viewHolder.d).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				}
				PriceColorizer.colorizeText((TextView) obj.viewHolder.d, valStyle);
				// The background goes on the row container; a null container leaves the background
				// unchanged.
				if (obj.viewHolder.c != null) {
					((ViewGroup) obj.viewHolder.c).setBackgroundColor(backgroundColor);
					return;
				}
				break;
			}
			default: {
				final app.quote.list.TicketConfirmRow obj = (app.quote.list.TicketConfirmRow) this.target;
				if (obj.rowHolder.b != null) {
					((TextView) obj.rowHolder.b).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				}
				PriceColorizer.colorizeText((TextView) obj.rowHolder.b, textStyle);
				if (obj.rowHolder.c != null) {
					((TextView) obj.rowHolder.c).setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
				}
				// StyleDownOnly with the account balance is used only when both conditions hold; a
				// BuyingPower row with no account data falls back to StyleVal.
				if (obj.valueType == QuoteField.BuyingPower && obj.accountData != null) {
					PriceColorizer.colorizeView((TextView) obj.rowHolder.c, TextStyle.StyleDownOnly, obj.accountData.balance, false);
				} else {
					PriceColorizer.colorizeText((TextView) obj.rowHolder.c, valStyle);
				}
				if (obj.rowHolder.a != null) {
					((ViewGroup) obj.rowHolder.a).setBackgroundColor(backgroundColor);
					return;
				}
				break;
			}
		}
	}
}
