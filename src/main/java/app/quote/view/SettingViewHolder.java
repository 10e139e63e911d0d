/*
 * Plain holder of view references in two groups: the filter-panel fields, which
 * OrderBookSettingView fills from its layout, and the OTP screen fields below the marker comment.
 * It has no methods; owners assign and read the fields directly.
 */
package app.quote.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class SettingViewHolder
{
	public RelativeLayout background;
	public TextView bsTypeCaption;
	public View bsTypeOptions;
	public ImageView bsTypeNotation;
	public TextView bsTypeValue;
	public TextView dateFromCaption;
	public View dateFromOptions;
	public TextView dateFromValue;
	public TextView dateToCaption;
	public View dateToOptions;
	public View dateToValue;
	public View shadow;
	public TextView statusCaption;
	public View statusNotation;
	public RelativeLayout statusOptions;
	public TextView statusValue;

	// OTP screen (OtpFragment)
	public View separator1;
	public View separator2;
	public TextView titleLabel;
	public TextView requestTimeCaption;
	public TextView requestTimeValue;
	public TextView remarkLabel;
	public com.taltelin.mobilecore.customctrl.CustEditText passwordInput;
	public com.taltelin.mobilecore.customctrl.CustButton loginButton;
	public com.taltelin.mobilecore.customctrl.CustButton cancelButton;
	public com.taltelin.mobilecore.customctrl.CustButton refreshButton;
	public com.taltelin.mobilecore.customctrl.CustButton openButton;
	public android.widget.ProgressBar loadingIcon;
	public RelativeLayout skipAuthPanel;
	public ImageView skipAuthImage;
	public TextView skipAuthCaption;
	public com.taltelin.mobilecore.customctrl.CustButton termsButton;

	public SettingViewHolder(int mode)
	{
		// mode 1 clears every view reference except bsTypeNotation
		if (mode != 1)
		{
			return;
		}
		// Java already starts every field at null, so a fresh holder ends in the same state in
		// mode 1 and in any other mode; the OTP group is assigned in neither case.
		shadow = null;
		bsTypeOptions = null;
		bsTypeCaption = null;
		bsTypeValue = null;
		statusCaption = null;
		statusValue = null;
		statusOptions = null;
		dateFromOptions = null;
		dateToOptions = null;
		dateFromValue = null;
		dateToCaption = null;
		dateToValue = null;
		background = null;
		dateFromCaption = null;
		statusNotation = null;
	}
}
