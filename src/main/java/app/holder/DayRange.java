package app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * View references of the text-area screen (a title bar over a block of text): a the title, b the
 * title bar's top image, c the title bar, d the back button, e the icon, f the text, g the
 * progress bar. All start null until the screen's view is made.
 */
public final class DayRange {
    public TextView a;
    public ImageView b;
    public RelativeLayout c;
    public CustImageButton d;
    public ImageView e;
    public View f;
    public View g;

    public DayRange() {
    }

    /** The argument only tells the constructors apart; every field starts null. */
    public DayRange(int kind) {
    }
}
