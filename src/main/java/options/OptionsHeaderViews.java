/*
 * Holds public, mutable view references for one screen: header and caption labels, best bid and
 * ask price and quantity texts, three UITableView tables, separator views, two UCTextSelectView
 * pickers, a drawer with its menu button, and the underlying's value texts. Owning code assigns
 * and reads the fields directly; nothing here creates, checks or updates them.
 */
package options;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** View references of a screen or row, set by findViewById. */
public class OptionsHeaderViews {
    public TextView headerLabel;
    public TextView subHeaderLabel;
    public TextView titleView;
    public TextView openLabel;
    /**
     * Caption labels; the matching figures sit in openValue, highValue, lowValue and closeValue
     * further down.
     */
    public TextView highLabel;
    public TextView lowLabel;
    public TextView prevCloseLabel;
    public TextView buyLabel;
    public TextView sellLabel;
    public RelativeLayout titleBar;
    public ImageButton btnBack;
    public TextView bidPrice;
    public TextView bidQty;
    public TextView askPrice;
    public TextView askQty;
    public RelativeLayout dropDown;
    public UITableView udrlyTable;
    public UITableView bidTable;
    public UITableView askTable;
    /**
     * Four vertical and four horizontal separator views, set and read like the rest.
     */
    public View vSep1;
    public View vSep2;
    public View vSep3;
    public View vSep4;
    public View hSep1;
    public View hSep2;
    public View hSep3;
    public View hSep4;
    public com.taltelin.mobilecore.tcuicomponent.UCTextSelectView viewSelect;
    public com.taltelin.mobilecore.tcuicomponent.UCTextSelectView drawerSelect;
    public RelativeLayout drawer;
    public CustImageButton btnMenu;
    public Button udrlyBtn;
    public RelativeLayout panel;
    public TextView openValue;
    public TextView highValue;
    public TextView lowValue;
    public TextView closeValue;
    public TextView udrlyLast;
    public TextView udrlyLastQty;
    public TextView udrlyPctChg;
    public TextView udrlyNetChg;
    public View udrlyView;
    public View changeView;
    public View table;
    public View tableView;

    /**
     * Neither constructor assigns a field, so every reference is null until the owner sets it, and
     * use before then throws NullPointerException.
     */
    public OptionsHeaderViews() {
    }

    public OptionsHeaderViews(Object marker) {
    }
}
