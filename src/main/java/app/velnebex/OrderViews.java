package app.velnebex;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Holder of order row view references, filled in by whoever inflates the row.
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

    public OrderViews() {
    }

    public OrderViews(Object context) {
    }

    /**
     * Java already defaults these fields to null, so all three constructors yield the same empty
     * holder.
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
