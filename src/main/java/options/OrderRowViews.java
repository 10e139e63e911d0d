/*
 * Holds public view references for one list row: eleven cells named by letter, the content and
 * edge column containers, an image view, and text views for an order's price, code, quantity,
 * side, number, client, outstanding amount, validity and status.
 */
package options;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/** View references of a screen or row, set by findViewById. */
public final class OrderRowViews {
    public TextView a;
    public TextView b;
    public TextView c;
    public TextView d;
    public TextView e;
    public TextView f;
    public TextView g;
    public TextView h;
    public TextView i;
    public View j;
    public View k;
    public View content;
    public View firstColumn;
    public View lastColumn;
    public View stockNameView;
    public ImageView indexTypeImage;
    public TextView priceText;
    public TextView stockCodeText;
    public TextView qtyText;
    public TextView buySellText;
    public TextView orderNoText;
    public TextView clientIdText;
    public TextView outstandingText;
    public TextView validityText;
    public TextView statusText;
    public View statusView;

    /**
     * Neither constructor assigns a field, so every reference starts null until the owner sets it.
     */
    public OrderRowViews() {
    }

    public OrderRowViews(Object marker) {
    }
}
