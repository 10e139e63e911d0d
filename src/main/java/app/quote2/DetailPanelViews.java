/*
 * Groups a screen's or row's view references in public mutable fields with no logic of its own, so
 * each field stays null until assigned and readers must check it for null.
 */
package app.quote2;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/** View references of a screen or row, set by findViewById. */
public final class DetailPanelViews {
    public View panelView;
    public View layoutView;
    public View secondaryColumn;
    public View primaryColumn;
    public View indicator;
    public View label;
    public TextView nameText;
    public TextView symbolText;
    public View separator;
    public Button priceButton;
    public View backgroundView;
    public Button otherButton;
    public CustImageButton dragButton;
    public TextView exchangeText;
    public TextView priceText;
    public TextView otherText;
    public TextView otherSub1Text;
    public TextView otherSub2Text;
    public ImageView checkBox;
    public View colorView;
    public ImageView mtcImage;

    public DetailPanelViews() {
    }

    /**
     * The argument is ignored; like the no-argument constructor, this leaves every field null.
     */
    public DetailPanelViews(Object marker) {
    }
}
