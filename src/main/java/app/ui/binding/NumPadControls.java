/*
 * Plain holder of the keypad's views; every field starts null and is read by the keypad click
 * listeners and NumPadLayoutUpdater.
 */
package app.ui.binding;

import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * NumPad 介面控制項目集合。
 */
public final class NumPadControls {

	public RelativeLayout topLayout = null;

	/**
	 * middleLayout's measured size sets every key size in NumPadLayoutUpdater, which reads it
	 * without a null check, so it must be set before that runs.
	 */
	public RelativeLayout middleLayout = null;

	public RelativeLayout bottomLayout = null;

	/**
	 * NumPad 輸入欄位。
	 */
	public EditText inputField = null;

	public CustImageButton clearButton = null;

	public CustImageButton backButton = null;

	public CustImageButton submitButton = null;

	public CustImageButton closeButton = null;

	public Button confirmButton = null;

	public ImageButton modeButton = null;

	/** The bar of panel buttons (shown in every panel but Default) and its three panel buttons. */
	public android.view.View modeBar = null;

	public CustImageButton numPadButton = null;

	public CustImageButton defaultModeButton = null;

	public CustImageButton stockButton = null;

	/**
	 * NumPadLayoutUpdater shows or hides keyButtonA, B and C as one group and sets B's height to
	 * one three-row key. When BaseAdView.visibleByDefault is false, it also sets E's width to one
	 * and a half columns.
	 */
	public Button keyButtonA = null;

	public Button keyButtonB = null;

	public Button keyButtonC = null;

	public Button keyButtonD = null;

	public Button keyButtonE = null;

	public Button keyButtonF = null;

	public Button keyButtonG = null;

}
