/*
 * Holds view references for a transfer form: a root layout, then a label, a value and a divider
 * each for the from, to, amount, fee, date and note rows, plus save and cancel buttons, a name
 * field with its label, an amount input and three area views. It has no logic, and every field is
 * null until assigned.
 */
package app.cashtransfer;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

public final class AccountViews {
    public RelativeLayout root=null;

    public TextView fromLabel=null;
    public TextView fromValue=null;
    public View fromDivider=null;

    public TextView toLabel=null;
    public TextView toValue=null;
    public View toDivider=null;

    //Amount.
    public TextView amountLabel=null;
    public TextView amountValue=null;
    public View amountDivider=null;

    //Fee.
    public TextView feeLabel=null;
    public TextView feeValue=null;
    public View feeDivider=null;

    //Date.
    public TextView dateLabel=null;
    public TextView dateValue=null;
    public View dateDivider=null;

    //Note.
    public TextView noteLabel=null;
    public TextView noteValue=null;
    public View noteDivider=null;

    public CustButton saveButton=null;
    public CustEditText nameEdit=null;
    public TextView nameLabel=null;

    public CustButton cancelButton=null;
    /**
     * This is the editable amount field, apart from the display-only amountValue.
     */
    public CustEditText amountInput=null;
    public View upperView=null;
    public View middleView=null;
    public View lowerView=null;
}
