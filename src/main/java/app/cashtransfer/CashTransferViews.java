/*
 * Holds the cash transfer screens' view references as public fields that start null.
 * CashTransferTask reads the three input fields through CashTransferFragment.views, and FlagTask
 * toggles the loading bar and the loading panel while a query runs.
 */
package app.cashtransfer;

import android.view.View;
import com.taltelin.mobilecore.customctrl.CustEditText;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.VScrollView;

/** View references of a screen or row, set by findViewById. */
public class CashTransferViews {
    /**
     * CashTransferTask kind 0 empties amountEdit, accountEdit and remarkEdit with setText(""), but
     * only those that hold a CustEditText.
     */
    public CustEditText amountEdit;
    public CustEditText accountEdit;
    public CustEditText remarkEdit;
    public View submitButton;
    public View emptyView;
    public View listContainer;
    public View expandButton;
    public View container;
    public VScrollView scrollView;
    public View titleView;
    public ImageView backImage;
    public TextView backLabel;
    public TextView titleLabel;
    public TextView remarksLabel;
    public View periodView;
    public View backgroundView;
    public View panel;
    public Button queryButton;
    public Button backButton;
    public TextView noteLabel;
    public ImageView refreshButton;
    public ImageButton queryIconButton;
    /**
     * FlagTask shows this panel only while loading and otherwise sets it GONE, so the table
     * beneath takes touches again.
     */
    public RelativeLayout loadingPanel;
    public CustImageButton drawerButton;
    public FrameLayout frameContainer;
    public View rootView;
    public RelativeLayout floatView;
    public View floatSeparator;
    /**
     * FlagTask sets the bar to INVISIBLE, not GONE, when idle, so the bar keeps its space in the
     * layout.
     */
    public ProgressBar loadingBar;
    public View footerView;

    public CashTransferViews() {
    }

    /**
     * The marker argument is ignored; this builds the same empty holder as the no-argument
     * constructor.
     */
    public CashTransferViews(Object marker) {
    }
}
