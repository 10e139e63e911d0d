package app.quote;

import android.view.View;
import android.widget.TextView;

/** View references of a screen or row (search bar, web page, order queue buttons), set by findViewById. */
public final class TradeViews {
    public View rootView;
    public View titleBar;
    public TextView titleLabel;
    public View titleTopImage;
    public View logoImage;
    public View backButton;
    public View closeButton;
    public View inputView;
    public TextView mainLabel;
    public TextView subLabel;
    public TextView serviceLabel;
    public View actionView;
    public View extraView;
    public View dividerView;
    public View bodyView;
    public View webView;
    public View progressBar;
    public View leftButton;
    public View rightButton;
    public View firstButton;
    public View secondButton;

    public TradeViews(Object marker) {
    }
}
