package app.tlog;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.uicomponent.wsview.UCChartTLogView;

/**
 * View references of the trade log screen (TLogFragment): the symbol bar, the bid/ask boxes, the
 * buy/sell/other totals, the two chart orientations, the table and the message line. All start
 * null until the screen's view is made.
 */
public final class TicketInputFields {
    public CustEditText symbolInput;
    public TextView symbolName;
    public TextView symbolLabel;
    public View addToQuoteButton;
    public ImageView indexIcon;
    public ImageView myQuoteIcon;
    public TextView udrlyButton;
    public View bidAskView;
    public TextView bidCap;
    public TextView askCap;
    public TextView bidValue;
    public TextView askValue;
    public CustLinearLayout bidBg;
    public CustLinearLayout askBg;
    public UCChartTLogView chartView;
    public UCChartTLogView chartViewH;
    public UCChartTLogView chartViewV;
    public FrameLayout chartContainer;
    public FrameLayout chartH;
    public FrameLayout chartV;
    public TextView vwapCap;
    public TextView totalCap;
    public TextView vwapValue;
    public TextView totalValue;
    public TextView buyCap;
    public TextView sellCap;
    public TextView otherCap;
    public View vwapRow;
    public View footer;
    public View ratioBar;
    public ViewGroup tableContainer;
    public View containerSep;
    public View containerSep2;
    public View sep;
    public View sep1;
    public View sepH;
    public View sepH1;
    public View sepH2;
    public View sepV;
    public View sepV1;
    public View colorBuy;
    public View colorSell;
    public View colorOther;
    public TextView marketLabel;
    public ProgressBar progressBar;
    public ViewGroup selectDayContainer;
    public TextView selectDayLabel;
    /** The line that shows a ticket message under the panel. */
    public TextView messageView;
    /** The quantity editor of the ticket panel: step buttons, value edit, confirm, and its parts. */
    public View minusButton;
    public View plusButton;
    public CustEditText valueEdit;
    public View confirmButton;
    public View displayView;
    public View editHeader;
    public View editBody;
    public View editOptions;
    public View editFooter;

    public TicketInputFields() {
    }
}
