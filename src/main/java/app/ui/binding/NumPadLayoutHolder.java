package app.ui.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * 內嵌的 UI 控制項集合。
 */
public final class NumPadLayoutHolder {

	public View keypadView = null;

	public View headerView = null;

	public TextView priceText = null;

	public TextView qtyText = null;

	public RelativeLayout buttonLayout = null;

	public View leftView = null;

	public View rightView = null;

	public View bottomView = null;

	public TextView titleText = null;

	public View closeView = null;

	/** The close (image) button of a status bar, and the label box placed beside it. */
	public View imageView = null;

	public View labelView = null;

	/**
	 * 僅在 type 為 1 時清除所有控制項參考。
	 */
	public NumPadLayoutHolder(int type) {
		// Fields already start null, so every type leaves all references null; type 1 only repeats
		// the assignments.
		if (type != 1) {
			return;
		}
		keypadView = null;
		headerView = null;
		priceText = null;
		qtyText = null;
		buttonLayout = null;
		leftView = null;
		rightView = null;
		bottomView = null;
		titleText = null;
		closeView = null;
	}

}
