/*
 * Holds the view references of an equity screen or row, so the owner looks each view up once by
 * findViewById and then reads the fields. Nothing is set here: every field stays null until the
 * owner assigns it, so a layout without a given view leaves that field null.
 */
package app.equity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;
import com.taltelin.mobilecore.tcuicomponent.UCPriceBoxView;

import app.ui6.AnchoredDialog;

/** View references of a screen or row, set by findViewById. */
public final class EquityViews {
    public com.taltelin.mobilecore.tccustomctrl.CompositeCtrl compositeView;
    public View detailView;
    public CompositeCtrl compositeCtrl;
    public CompositeCtrl compCtrl;
    public androidx.swiperefreshlayout.widget.SwipeRefreshLayout refreshLayout;
    public View sep1;
    public View sep2;
    public RelativeLayout priceRow;
    public UCPriceBoxView priceBox1;
    public UCPriceBoxView priceBox2;
    public UCPriceBoxView priceBox3;
    public UCMenuView menuView;
    public UITableView tableView;
    public RelativeLayout catTypeContainer;
    public DoubleListPicker catTypePicker;
    public AnchoredDialog popup;
    public TextView leftLabel;
    public TextView rightLabel;
    public DoubleListPicker pickerView;
    public RelativeLayout priceContainer;
    public AnchoredDialog pickerDialog;
    public View separator1;
    public View separator2;

    public EquityViews() {
    }

    /**
     * The argument is never read, and this constructor does the same as the one without arguments.
     */
    public EquityViews(Object marker) {
    }
}
