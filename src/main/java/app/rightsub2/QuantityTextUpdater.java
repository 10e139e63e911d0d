/*
 * Runnable that writes the owner fragment's quantity into its quantity edit box using the quantity
 * format. It reads the quantity when it runs, not when it is built.
 */
package app.rightsub2;

import app.text.FormatType;
import app.text.ValueFormatter;

import com.taltelin.mobilecore.customctrl.CustEditText;

public final class QuantityTextUpdater implements Runnable {

	public final RightSubFragment owner;

	public QuantityTextUpdater(RightSubFragment owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		RightSubFragment fragment = owner;
		long quantity = fragment.quantity;
		String numberText;

		// A zero or negative quantity leaves the box empty instead of showing a number.
		if (quantity > 0) {
			numberText = ValueFormatter.format(FormatType.FormatQty, Long.valueOf(quantity));
		} else {
			numberText = "";
		}

		CustEditText editText = fragment.views.qtyEdit;

		if (editText != null) {
			editText.setText(numberText);
		}
	}

}
