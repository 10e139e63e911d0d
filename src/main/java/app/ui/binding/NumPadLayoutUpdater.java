/*
 * Applies one keypad layout when run as a Runnable. Four flags pick which key groups are visible;
 * key sizes are then derived from the measured middle area, and the mode button is re-anchored
 * beside the keys that remain. NumPadControls supplies the views, and BaseAdView.visibleByDefault
 * switches between two spacing and placement variants.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import app.text.UiUtil;

import com.taltelin.mobilecore.tcuicomponent.TCUCNumPadView;

/**
 * 更新 NumPad 介面按鍵的顯示狀態及配置。
 */
public final class NumPadLayoutUpdater implements Runnable {

	public final TCUCNumPadView numPad;
	/**
	 * showFirst drives keyButtonG and showSecond drives keyButtonF. showThird drives keyButtonD
	 * together with the confirm button, and showFourth drives keyButtonA, B and C.
	 */
	public final boolean showFirst, showSecond, showThird, showFourth;

	public NumPadLayoutUpdater(TCUCNumPadView inView, boolean inFirst, boolean inSecond, boolean inThird, boolean inFourth) {
		numPad = inView;
		showFirst = inFirst;
		showSecond = inSecond;
		showThird = inThird;
		showFourth = inFourth;
	}

	/**
	 * 依設定顯示或隱藏按鍵，並依中間區域尺寸調整按鍵大小與相對位置。
	 */
	@Override
	public final void run() {
		final NumPadControls controls = this.numPad.views;

		if (controls.keyButtonG != null) {
			controls.keyButtonG.setVisibility((showFirst) ? View.VISIBLE : View.GONE);
		}
		if (controls.keyButtonF != null) {
			controls.keyButtonF.setVisibility((showSecond) ? View.VISIBLE : View.GONE);
		}
		if (controls.keyButtonD != null) {
			controls.keyButtonD.setVisibility((showThird) ? View.VISIBLE : View.GONE);
		}
		if (controls.confirmButton != null) {
			controls.confirmButton.setVisibility((showThird) ? View.VISIBLE : View.GONE);
		}

		if (controls.keyButtonA != null) {
			controls.keyButtonA.setVisibility((showFourth) ? View.VISIBLE : View.GONE);
		}
		if (controls.keyButtonB != null) {
			controls.keyButtonB.setVisibility((showFourth) ? View.VISIBLE : View.GONE);
		}
		if (controls.keyButtonC != null) {
			controls.keyButtonC.setVisibility((showFourth) ? View.VISIBLE : View.GONE);
		}

		// middleLayout must be non-null and already measured, since both sizes are 0 before
		// measurement. The width splits into four key columns, so 320 px gives keyWidth 80.
		int keyWidth = controls.middleLayout.getMeasuredWidth() / 4;
		int keyHeight = controls.middleLayout.getMeasuredHeight();
		int keySpace = 4;

		keySpace = UiUtil.dpToPx((BaseAdView.visibleByDefault) ? 8 : keySpace);
		// Four rows need five gaps and three rows need four. For example, height 400 with keySpace
		// 8 gives keyHeight4 = (400 - 40) / 4 = 90 and keyHeight3 = (400 - 32) / 3 = 122 after
		// integer division.
		int keyHeight4 = (keyHeight - keySpace * 5) / 4;
		int keyHeight3 = (keyHeight - keySpace * 4) / 3;

		ImageButton imageButton = controls.modeButton;
		int[] keyButtons = TCUCNumPadView.DIGIT_BUTTON_IDS;

		if (imageButton != null) {
			RelativeLayout.LayoutParams imageParams = (RelativeLayout.LayoutParams) imageButton.getLayoutParams();

			Button button3 = (Button) this.numPad.findViewById(keyButtons[8]);
			// A missing view gives id 0, which makes the matching addRule below clear that rule
			// instead of anchoring to a view.
			int viewId1 = (controls.keyButtonE != null) ? controls.keyButtonE.getId() : 0;
			int viewId2 = (controls.keyButtonD != null) ? controls.keyButtonD.getId() : 0;
			int viewId3 = (button3 != null) ? button3.getId() : 0;
			int viewId4 = (controls.keyButtonA != null) ? controls.keyButtonA.getId() : 0;

			if (!BaseAdView.visibleByDefault) {
				imageParams.addRule(RelativeLayout.RIGHT_OF, (showFourth) ? viewId1 : 0);  // 傳入 0 時會清除原有設定
			}
			// With the fourth group shown, the mode button sits in keyButtonE's row and ends at
			// the right edge of the button at DIGIT_BUTTON_IDS[8]. Otherwise it takes that
			// button's row, stands above keyButtonD and matches D's left and right edges.
			imageParams.addRule(RelativeLayout.ALIGN_TOP, (showFourth) ? viewId1 : viewId3);
			imageParams.addRule(RelativeLayout.ALIGN_BOTTOM, (showFourth) ? viewId1 : viewId3);
			imageParams.addRule(RelativeLayout.ABOVE, (showFourth) ? 0 : viewId2);
			imageParams.addRule(RelativeLayout.ALIGN_LEFT, (showFourth) ? ((BaseAdView.visibleByDefault) ? viewId3 : 0) : viewId2);
			imageParams.addRule(RelativeLayout.ALIGN_RIGHT, (showFourth) ? viewId3 : viewId2);

			imageButton.setLayoutParams(imageParams);
		}

		if (!BaseAdView.visibleByDefault) {
			if (controls.keyButtonE != null) {
				RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) controls.keyButtonE.getLayoutParams();
				// keyButtonE spans one and a half columns, so keyWidth 80 gives 120.
				buttonParams.width = (int) (keyWidth * 1.5);

				controls.keyButtonE.setLayoutParams(buttonParams);
			}
		}

		if (controls.keyButtonB != null) {
			RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) controls.keyButtonB.getLayoutParams();
			buttonParams.height = keyHeight3;

			controls.keyButtonB.setLayoutParams(buttonParams);
		}

		// Only the buttons at DIGIT_BUTTON_IDS[1] and [5] are resized here, each to one column
		// wide and one four-row key tall.
		Button button100 = (Button) this.numPad.findViewById(keyButtons[1]);
		Button button500 = (Button) this.numPad.findViewById(keyButtons[5]);

		if (button100 != null) {
			RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) button100.getLayoutParams();
			buttonParams.width = keyWidth;
			buttonParams.height = keyHeight4;
			button100.setLayoutParams(buttonParams);
		}
		if (button500 != null) {
			RelativeLayout.LayoutParams buttonParams = (RelativeLayout.LayoutParams) button500.getLayoutParams();
			buttonParams.width = keyWidth;
			buttonParams.height = keyHeight4;
			button500.setLayoutParams(buttonParams);
		}

	}
}
