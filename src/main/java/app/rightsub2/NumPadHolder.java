/*
 * Holds references to one number-pad page's views as public fields. Every field starts null and
 * stays null until a caller assigns it. There is no behaviour here, so code that reads the holder
 * has to null-check each field before use, as QuantityTextUpdater does for its edit box.
 */
package app.rightsub2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.uicomponent.NumPadView;

public final class NumPadHolder {
	/**
	 * The pad widget itself. The fields below are labels, containers and inputs that the page
	 * fills in separately.
	 */
	public NumPadView numPad = null;
	/** The page's root, its loading overlay, and aliases of the pad container and quantity input. */
	public View content = null;
	public View contentView = null;
	public View overlayView = null;
	public ViewGroup numPadContainer = null;
	public CustEditText quantityInput = null;
	public ViewGroup rootLayout = null;
	public ViewGroup container = null;
	public View divider = null;
	public ProgressBar progressBar = null;
	public CustEditText qtyEdit = null;
	public Button actionButton = null;
	
	public TextView lblSymbol = null;
	public TextView lblLast = null;
	public TextView lblBid = null;
	public TextView lblAsk = null;
	
	public TextView lblHigh = null;
	public TextView lblLow = null;
	public TextView lblVolume = null;
	public TextView lblChange = null;
	public TextView lblPrice = null;
	
	public TextView lblQty = null;
	public TextView lblAmount = null;
	
	public TextView lblTotal = null;
	public TextView lblFee = null;
	public TextView lblNet = null;
	public TextView lblTitle = null;
	public TextView lblNote = null;
	public View bottomDivider = null;
}
