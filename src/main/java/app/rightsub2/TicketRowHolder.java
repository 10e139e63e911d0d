package app.rightsub2;

import android.view.View;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

public final class TicketRowHolder {
    public View container = null;
    public CustButton ok = null;
    public CustButton cancel = null;
    public CustEditText input = null;
    public TextView label = null;

    public TicketRowHolder() {
    }

    /**
     * variant is ignored. All fields start null, as with the no-argument constructor.
     */
    public TicketRowHolder(int variant) {
        container = null;
    }

    // views that RightSubTicketFragment binds by id
    public CustButton okButton;
    public CustButton cancelButton;

    // the four controls of a transfer row, shown only while the screen has a ticket
    public View firstView;
    public View secondView;
    public View thirdView;
    public View fourthView;
}
