/*
 * Keeps public references to the views of a screen or row, so callers look each view up once and
 * reuse it. Unlike the final holder of the same name, this class can be subclassed and adds a
 * container group. Both constructors leave every field null.
 */
package app.ui3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustButton;

/** View references of a screen or row, set by findViewById. */
public class RowViews {
    public View imageView;
    public TextView symbolLabel;
    public View titleView;
    public View tableView;
    public View clearHistoryLabel;
    public View row;
    public View bottomBar;
    public View topBar;
    public ViewGroup leftColumns;
    public ViewGroup rightColumns;
    public Button priceButton;
    public CustButton otherButton;
    public TextView exchgView;
    public TextView nameView;
    public TextView symbolView;
    public TextView otherView;
    public TextView priceView;
    public View separatorView;
    public View backgroundView;
    public TextView exchangeText;
    public TextView nameText;
    public TextView symbolText;
    public TextView otherText;
    public TextView priceText;
    public View separator;
    public View background;
    public View divider;
    public View root;
    public View rootView;
    /**
     * An extra parent group, null until a caller assigns it.
     */
    public ViewGroup container;

    public RowViews() {
    }

    /**
     * Gives the same result as the no-argument constructor and keeps its argument nowhere.
     */
    public RowViews(Object marker) {
    }
}
