/*
 * Builds a horizontal line of four children, the large price label, an arrow image and two smaller
 * labels, and records them in views for other code to fill. The price takes twice the flexible
 * width of either small label, and the layout itself is recorded as the heat view, so a background
 * set on it colours the whole line.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Last price line of a quote: the price, an up/down arrow, the change and the percentage change,
 * over a heat-map coloured background. PriceChgUpdate fills it on the UI thread.
 */
public class UCPriceChgView extends LinearLayout {

    /** The line's views. */
    public static final class Views {
        public TextView priceLabel;
        public View sideLabel;
        public View amountLabel;
        public View arrowImage;
        public View heatView;
    }

    /**
     * The same Views object for the whole life of the view.
     */
    public final Views views = new Views();
    /**
     * The context given to the constructor, kept as it was passed.
     */
    public final Context context;

    public UCPriceChgView(Context context) {
        this(context, null);
    }

    public UCPriceChgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView price = label(context, 24);
        ImageView arrow = new ImageView(context);
        TextView side = label(context, 14);
        TextView amount = label(context, 14);
        // Width 0 with weights 2, 1, 1 splits what the arrow leaves: of 400 pixels the price gets
        // 200 and each small label 100.
        addView(price, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f));
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(side, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(amount, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        views.priceLabel = price;
        views.arrowImage = arrow;
        views.sideLabel = side;
        views.amountLabel = amount;
        // The heat view is this layout itself, so its background spans the whole line.
        views.heatView = this;
    }

    /**
     * A single-line label of the given sp size, aligned to the end and centred vertically, so
     * numbers in it line up on the right.
     */
    public static TextView label(Context c, int sp) {
        TextView tv = new TextView(c);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setSingleLine(true);
        tv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        return tv;
    }
}
