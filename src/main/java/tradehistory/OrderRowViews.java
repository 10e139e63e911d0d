package tradehistory;

import android.view.View;
import android.widget.TextView;

/** Views of a trade history order row, set by findViewById; any may be null. */
public final class OrderRowViews {
    public TextView exchangeLabel;
    public TextView symbolLabel;
    public TextView nameLabel;
    public TextView priceLabel;
    public TextView statusLabel;
    public TextView qtyLabel;
    public TextView bsLabel;
    public TextView dateLabel;
    public TextView timeLabel;
    public View separatorView;
    public View backgroundView;
    public View statusLayout;

    public OrderRowViews() {
    }

    public OrderRowViews(Object marker) {
    }
}
