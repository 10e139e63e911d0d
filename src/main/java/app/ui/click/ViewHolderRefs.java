/*
 * Holds plain public references to twenty-seven views of a screen or row: three button areas with
 * their labels and two separators, three layouts, exchange, symbol and name text views, five
 * further views, a Button and a CustButton, five more labels and a separator. Every field starts
 * null until a caller assigns it.
 */
package app.ui.click;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustButton;

/** View references of a screen or row, set by findViewById. */
public final class ViewHolderRefs {
    public RelativeLayout buttonA;
    public RelativeLayout buttonB;
    public RelativeLayout buttonC;
    public TextView labelA;
    public TextView labelB;
    public TextView labelC;
    public View separator1;
    public View separator2;
    public View firstLayout;
    public View secondLayout;
    public View thirdLayout;
    public TextView exchangeView;
    public TextView symbolView;
    public TextView nameView;
    public View nominalView;
    public View netChgView;
    public View pctChgView;
    public View upperView;
    public View lowerView;
    public Button priceButton;
    public CustButton otherButton;
    public TextView exchgLabel;
    public TextView nameLabel;
    public TextView symbolLabel;
    public TextView otherLabel;
    public TextView priceLabel;
    public View separatorView;

    public ViewHolderRefs() {
    }

    /**
     * marker is never read; the holder is the same as the one from the no-argument constructor.
     */
    public ViewHolderRefs(Object marker) {
    }
}
