package app.cancelorder;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/** View references of a screen or row, set by findViewById. */
public final class AmendOrderViews {
    public TextView lblTitle;
    public ImageView imgTitleTop;
    public RelativeLayout viewTitle;
    public CustImageButton btnBack;
    public TextView lblOrderName;
    public TextView lblName;
    public TextView lblSymbol;
    public TextView lblExchg;
    public Button btnConfirm;
    public TextView lblCapStatus;
    public TextView lblValStatus;
    public TextView lblCapOrderType;
    public TextView lblValOrderType;
    public TextView lblCapValidity;
    public TextView lblValValidity;
    public RelativeLayout containerPriceInput1;
    public RelativeLayout containerPriceInput2;
    public RelativeLayout containerPriceInput3;
    public RelativeLayout containerQty;
    public Button btnPriceUp1;
    public Button btnPriceDw1;
    public Button btnPrice1;
    public TextView lblCapPrice1;
    public TextView lblValPrice1;
    public TextView lblValSpecialPrice1;
    public Button btnPriceUp2;
    public Button btnPriceDw2;
    public Button btnPrice2;
    public TextView lblCapPrice2;
    public TextView lblValPrice2;
    public Button btnPriceUp3;
    public Button btnPriceDw3;
    public Button btnPrice3;
    public TextView lblCapPrice3;
    public TextView lblValPrice3;
    public Button btnQtyUp;
    public Button btnQtyDw;
    public Button btnQty;
    public TextView lblCapQty;
    public TextView lblValQty;
    public TextView lblCapORN;
    public View anchorView;
    public View firstRow;
    public View secondRow;
    public View belowView;
    public View statusView;
    public View price1Input;
    public View price1Button;
    public View price2Input;
    public View price2Button;
    public View price3Input;
    public View price3Button;
    public View firstInputView;
    public View secondInputView;
    public View thirdInputView;
    public View fourthInputView;
    public TextView confirmButton;
    public View cancelButton;

    public AmendOrderViews() {
    }

    public AmendOrderViews(Object marker) {
    }
}
