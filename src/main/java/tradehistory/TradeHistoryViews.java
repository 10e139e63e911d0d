package tradehistory;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/** View references of a screen or row, set by findViewById. */
public final class TradeHistoryViews {
    public View selectMenuDialog;
    public TextView lblValFrom;
    public TextView lblValTo;
    public TextView lblName;
    public TextView lblSymbol;
    public TextView lblExchg;
    public RelativeLayout viewPanel;
    public RelativeLayout btnSelectMenu;
    public RelativeLayout btnSelectDate;
    public Button btnReset;
    public Button btnConfirm;
    public CustImageButton btnBack;
    public CustImageButton btnSearch;
    public UITableView viewTable;
    public View viewDragRefresh;
    public View viewStatusSelect;
    public View viewBuySellSelect;
    public TextView lblValLastQueryTime;
    public TextView lblCapBuySell;
    public TextView lblCapStatus;
    public TextView lblSelectMenu;
    public TextView lblSelectDate;
    public View filterSelector;
    public View overlay;
    public View filterMenu;
    public View tableView;
    public View selectView;

    public TradeHistoryViews() {
    }

    public TradeHistoryViews(Object marker) {
    }
}
