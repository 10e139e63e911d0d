package app.welcome;

import android.view.View;

/** The welcome overlay's views: the page pager, its indicator, the Skip and Next buttons, and the pager's page listener. */
public final class WelcomeViews {
    public View viewPager = null;
    public View indicator = null;
    public View skipButton = null;
    public View nextButton = null;
    /** The listener registered on the pager (a WelcomePageListener). */
    public Object pageListener = null;

    /** kind only picks this constructor; every reference starts null. */
    public WelcomeViews(int kind) {
    }
}
