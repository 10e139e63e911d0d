package panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import app.model.OrderData;
import app.quote.Quote2;

/**
 * A collapsible order panel: a header child that always shows and content children that show
 * while expanded. Its order view shows the order (with its quote) in the panel's mode.
 */
public class Panel extends LinearLayout {
    /** Shows an order and the quote it was placed on. */
    public interface OrderView {
        void showOrder(OrderData order, Quote2 quote, int mode);
    }

    public OrderView orderView;
    public int mode;
    public boolean expanded = true;

    public Panel(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public Panel(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /** Expands or collapses the content below the header, then runs onDone if given. */
    public void setExpanded(boolean expand, Runnable onDone) {
        expanded = expand;
        for (int i = 1; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(expand ? View.VISIBLE : View.GONE);
        }
        if (onDone != null) {
            onDone.run();
        }
    }
}
