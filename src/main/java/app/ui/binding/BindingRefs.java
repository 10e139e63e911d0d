package app.ui.binding;

import android.widget.TextView;

/** Views of a ticket input bound to live data: the last-price text that follows the holding. */
public final class BindingRefs {
    public TextView priceText = null;
}
