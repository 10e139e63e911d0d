package app.pager;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.pager.ViewPagerHolder;

/**
 * The tab pager of a portfolio screen as its click handlers see it: a ViewPagerHolder whose page
 * they switch with setCurrentItem.
 */
public class PagerView extends ViewPagerHolder {
    public PagerView(Context context) {
        super(context);
    }

    public PagerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
