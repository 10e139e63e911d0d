/*
 * Holds the quote meter screen's view references as public fields, all null until the screen
 * assigns them. They are grouped by row layout: title, accumulated usage, free quotes, charged
 * quotes, a dialog area and a remark. Each count row pairs a caption TextView with a value
 * TextView, left and max, and separators divide the rows.
 */
package ui.quotemeter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/** View references of the quote meter screen (usage, free and charged quotes, remark). */
public final class QuoteMeterViews {
    public RelativeLayout titleLayout;
    public RelativeLayout accumLayout;
    public RelativeLayout freeLayout;
    public RelativeLayout chargeLayout;
    public RelativeLayout dialogLayout;
    public RelativeLayout remarkLayout;
    public CustImageButton backButton;
    public Button confirmButton;
    public View separator1;
    public View separator2;
    public View separator3;
    public View separator4;
    public View separator5;
    public TextView titleLabel;
    public ImageView titleTopImage;
    public TextView accumCaption;
    public TextView accumValue;
    public TextView freeLeftCaption;
    public TextView freeLeftValue;
    public TextView freeMaxCaption;
    public TextView freeMaxValue;
    public TextView chargeLeftCaption;
    public TextView chargeLeftValue;
    public TextView chargeMaxCaption;
    public TextView chargeMaxValue;
    public TextView questionLabel;
    public TextView calcLabel;
    public TextView remarkText;

    public QuoteMeterViews() {
    }
}
