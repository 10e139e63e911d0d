/*
 * Holds public view references for several order screens: a generic list row, a cash trading
 * screen and a ticket confirm screen.
 */
package app.velnebex;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.taltelin.mobilecore.customctrl.CustImageButton;

/**
 * Fields are plain public slots filled by the code that inflates each screen. The constructors
 * never look views up, so every field starts out null.
 */
public final class OrderViews {
    public TextView titleText;
    public View rootView;
    public View dividerTop;
    public View dividerBottom;
    public RelativeLayout container;
    public Button actionButton;
    public View extraView;
    public View subtitleView;
    public TextView valueText;
    public TextView unitText;
    public View footerView;
    public TextView footerText;
    public View spacer;
    // cash trading screen
    public TextView brokerCaption;
    public View mainContainer;
    public View scrollView;
    public android.widget.FrameLayout brokerListContainer;
    public RelativeLayout webContainer;
    public View backButton;
    public View refreshButton;
    public android.view.ViewGroup bottomContainer;
    public TextView modifiedTimeCaption;
    public TextView modifiedTimeValue;
    public android.view.ViewGroup snapBottomContainer;
    public TextView snapModifiedTimeValue;
    public View snapFooter;
    // ticket confirm screen
    public TextView titleLabel;
    public android.widget.ImageView titleTopImage;
    public RelativeLayout titleBar;
    public com.taltelin.mobilecore.mxcustomctrl.UITableView tableView;
    public TextView orderNameLabel;
    public TextView nameLabel;
    public TextView symbolLabel;
    public TextView exchangeLabel;
    public TextView sideLabel;
    public Button confirmButton;
    public View separator;
    public View verticalSeparator;
    public android.widget.ImageView separatorImage;

    /**
     * The no-argument and Object constructors do nothing, and the Object argument is unused.
     */
    public OrderViews() {
    }

    public OrderViews(Object context) {
    }

    /**
     * Nulls the thirteen generic row fields explicitly. Java already defaults them to null, so the
     * object ends up identical to one from the other constructors.
     */
    public OrderViews(int i) {
        this.titleText = null;
        this.rootView = null;
        this.dividerTop = null;
        this.dividerBottom = null;
        this.container = null;
        this.actionButton = null;
        this.extraView = null;
        this.subtitleView = null;
        this.valueText = null;
        this.unitText = null;
        this.footerView = null;
        this.footerText = null;
        this.spacer = null;
    }
}
