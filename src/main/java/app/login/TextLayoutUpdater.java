/*
 * Applies a prepared title layout to a TextView when run. It sets the view's width from the
 * owner's titleBarHeight, then its horizontal padding, a 14 dp or reduced text size, and the text.
 * If either the view or its layout params are null, run does nothing.
 */
package app.login;

import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import app.text.UiUtil;

public final class TextLayoutUpdater implements Runnable {
	public final WorkspaceFragment owner;
	public final TextView textView;
	public final ViewGroup.LayoutParams layoutParams;
	public final int paddingStart, paddingEnd;
	public final boolean smallText;
	public final String text;

	public TextLayoutUpdater(WorkspaceFragment owner, TextView textView, ViewGroup.LayoutParams layoutParams, int paddingStart, int paddingEnd, boolean smallText, String text) {
		this.owner = owner;
		this.textView = textView;
		this.layoutParams = layoutParams;
		this.paddingStart = paddingStart;
		this.paddingEnd = paddingEnd;
		this.smallText = smallText;
		this.text = text;
	}

	@Override
	public final void run() {
		TextView titleView = this.textView;
		ViewGroup.LayoutParams titleLp = this.layoutParams;
		if (titleView != null && titleLp != null) {
			titleLp.width = this.owner.titleBarHeight;
			titleView.setLayoutParams(titleLp);

			titleView.setPadding(this.paddingStart, 0, this.paddingEnd, 0);
			// Small text is 0.8 × 14 = 11.2, truncated to 11 dp before dpToPx. The result is
			// already in pixels, so it is set with COMPLEX_UNIT_PX to avoid scaling it a second
			// time.
			titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, UiUtil.dpToPx((int) (this.smallText ? 0.8 * intTextSize : intTextSize)));
			titleView.setText(this.text);
		}
	}

	private final static double intTextSize = 14.0;
}
