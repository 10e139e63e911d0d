/*
 * Public, mutable view fields for the trade history screen, all null until assigned. Select views
 * such as viewStatusSelect and viewBuySellSelect are read with an instanceof check before
 * setSelected is called, so one left null just skips the update.
 */
package tradehistory;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import android.app.Dialog;
import com.taltelin.mobilecore.tcuicomponent.UCTextSelectView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/** View references of a screen or row, set by findViewById. */
public final class TradeHistoryViews {
    public app.ui6.AnchoredDialog selectMenuDialog;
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
    public SwipeRefreshLayout viewDragRefresh;
    public UCTextSelectView viewStatusSelect;
    public UCTextSelectView viewBuySellSelect;
    public TextView lblValLastQueryTime;
    public TextView lblCapBuySell;
    public TextView lblCapStatus;
    public TextView lblSelectMenu;
    public TextView lblSelectDate;
    public UCTextSelectView filterSelector;
    public UITableView tableView;

    public TradeHistoryViews() {
    }

    /**
     * Takes and ignores its argument, leaving the same all-null state as the no-argument
     * constructor.
     */
    public TradeHistoryViews(Object marker) {
    }
}
