/*
 * Holds the cancel-order screen's view references as public fields with no behaviour of its own.
 * Every field starts null and stays null if its view is never found, so code that reads them
 * should check for null first, as PriceRowVisibilityTask does.
 */
package app.cancelorder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/** View references of a screen or row, set by findViewById. */
public final class CancelOrderViews {
    public CustImageButton closeButton;
    public Button confirmButton;
    /**
     * The price2 and price3 caption and value pairs are shown or hidden in pairs, with each
     * caption following its value's visibility.
     */
    public TextView price2Caption;
    public TextView price2Value;
    public TextView price3Caption;
    public TextView price3Value;
    public TextView exchangeLabel;
    public TextView orderNameLabel;
    public TextView symbolLabel;
    public TextView orderTypeValue;
    public TextView price1Caption;
    public TextView price1Value;
    public TextView validityValue;
    public TextView qtyCaption;
    public TextView qtyValue;
    public TextView nameLabel;
    public TextView titleLabel;
    public TextView orderTypeCaption;
    public TextView validityCaption;
    public TextView statusCaption;
    public TextView ornCaption;
    public CustImageButton backButton;
    public RelativeLayout titleView;
    public ImageView titleTopImage;
    public TextView statusView;
    public View pinLabel;
    public CustEditText pinInput;
    public TextView ornLabel;
    public Button okButton;
    public Button cancelButton;
    public TextView ornValue;
    public View separator1;
    public View separator2;
    public ProgressBar loadingIcon;

    public CancelOrderViews() {
    }

    /**
     * The marker argument is ignored; this builds the same empty holder as the no-argument
     * constructor.
     */
    public CancelOrderViews(Object marker) {
    }
}
