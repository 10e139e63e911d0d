/*
 * Builds a horizontal line of six children: caption, price, arrow, change, spread and a menu
 * button. Each child is stored in the shared PanelViews under the field name that other code
 * reads, and the price also in priceHolder, so updaters reach the same views through several
 * names. setMenuVisible keeps menuVisible in step with the button's visibility.
 */
package com.taltelin.mobilecore.uicomponent.wsview;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.options.PanelViews;

/**
 * Price line of the quote screen (second form): the price with its caption, an up/down arrow,
 * the change and the spread, and a menu button. PriceChgV2Update, PriceChgV2SpreadUpdate and
 * CeFlagUpdate fill it on the UI thread.
 */
public class UCPriceChgViewV2 extends LinearLayout {

    /** The panel views (one object under both names). */
    public final PanelViews panelViews = new PanelViews();
    /**
     * The same object as panelViews; a view stored under one name is seen under all three.
     */
    public final PanelViews panels = panelViews;
    public final PanelViews views = panelViews;
    /**
     * Posts to the main looper whatever thread creates the view.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public boolean isIndex = false;
    public boolean keepPriceStyle = false;
    public boolean menuVisible = true;
    public short ceFlag = Short.MIN_VALUE;
    /** The big price label, as the quote screens size it. */
    public static final class PriceHolder {
        public TextView valueLabel;
    }
    public final PriceHolder priceHolder = new PriceHolder();

    public UCPriceChgViewV2(Context context) {
        this(context, null);
    }

    public UCPriceChgViewV2(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        TextView caption = label(context, 12);
        TextView price = label(context, 24);
        ImageView arrow = new ImageView(context);
        TextView change = label(context, 14);
        TextView spread = label(context, 14);
        ImageButton menu = new ImageButton(context);
        // The platform overflow icon; with the background removed only the icon shows.
        menu.setImageResource(android.R.drawable.ic_menu_more);
        menu.setBackground(null);
        addView(caption, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        // Price, change and spread share the width left by caption, arrow and menu in the ratio
        // 2:1:1.
        addView(price, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f));
        addView(arrow, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(change, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(spread, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(menu, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        panelViews.panelView = caption;
        // The price label is stored twice, as selectMenuLabel and as priceHolder.valueLabel; both
        // refer to the same TextView.
        panelViews.selectMenuLabel = price;
        priceHolder.valueLabel = price;
        panelViews.loginView = arrow;
        panelViews.compositeCtrl = change;
        // The change label serves as both compositeCtrl and heatView, so a heat colour here tints
        // that label only.
        panelViews.heatView = change;
        panelViews.boxView = spread;
        panelViews.menuView = menu;
    }

    public static TextView label(Context c, int sp) {
        TextView tv = new TextView(c);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setSingleLine(true);
        tv.setGravity(Gravity.END | Gravity.CENTER_VERTICAL);
        return tv;
    }

    /** Shows or hides the menu button. */
    public void setMenuVisible(boolean visible) {
        menuVisible = visible;
        // INVISIBLE keeps the button's space, so the labels do not shift when the menu is hidden.
        panelViews.menuView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }
}
