package app.equity;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** View references of a screen or row, set by findViewById. */
public final class EquityViews {
    public View compositeView;
    public View detailView;
    public View compositeCtrl;
    public View compCtrl;
    public View refreshLayout;
    public View sep1;
    public View sep2;
    public View priceRow;
    public View priceBox1;
    public View priceBox2;
    public View priceBox3;
    public View menuView;
    public UITableView tableView;
    public RelativeLayout catTypeContainer;
    public View rankCatText;
    public View rankTypeText;
    public View catTypePicker;
    public View popup;
    public TextView leftLabel;
    public TextView rightLabel;
    public View pickerView;
    public RelativeLayout priceContainer;
    public View pickerDialog;
    public View separator1;
    public View separator2;
    public TextView rankCatView;
    public TextView rankTypeView;

    public EquityViews() {
    }

    public EquityViews(Object marker) {
    }
}
