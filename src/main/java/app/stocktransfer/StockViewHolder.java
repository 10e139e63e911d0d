package app.stocktransfer;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustButton;
import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Plain holder of row views. Every field starts null and is assigned by the code that inflates the
 * row.
 */
public final class StockViewHolder {

    public ViewGroup headerLayout = null;
    public ViewGroup detailLayout = null;
    public ViewGroup rowLayout = null;
    public ViewGroup footerLayout = null;
    public CustEditText qtyInput = null;
    /** The quantity field again: the drop-downs opened beside it take its width. */
    public View editText = null;
    public View targetView = null;
    public TextView labelTitle = null;
    public TextView labelValue = null;
    public TextView labelQty = null;
    public TextView labelPrice = null;
    public TextView labelAmount = null;
    public TextView labelDate = null;
    public TextView labelStatus = null;
    public TextView labelRemark = null;
    public TextView labelFooter = null;
    public CustButton actionButton = null;
    public View divider = null;
    public View spacer = null;
    /** The tick of a chosen row and the blank that takes its place when the row is not chosen. */
    public android.widget.ImageView checkImage = null;
    public View placeholderView = null;
}
