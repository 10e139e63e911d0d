/*
 * Plain holder for one row's views: a custom header text, eight text views, two image buttons and
 * an icon. It has no behaviour, and every field stays null until a caller assigns it.
 */
package app.trade.order;

import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustTextView;

public final class ItemViewHolder {
    public CustTextView headerText = null;
    public TextView titleText = null;
    public TextView valueText = null;
    public TextView captionText = null;
    public TextView captionValueText = null;
    public TextView extraText = null;
    public TextView extraCaptionText = null;
    public TextView timeText = null;
    public TextView timeValueText = null;
    public ImageButton firstButton = null;
    public ImageButton secondButton = null;
    public ImageView iconView = null;

    public ItemViewHolder() {
    }
}
