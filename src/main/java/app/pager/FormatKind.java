package app.pager;

import android.view.View;

/**
 * The pager parts of a paged mini view: the pager, its page indicator and the page callback the
 * pager reports page changes to. All start null until the view is inflated.
 */
public final class FormatKind {
    public View viewPager = null;
    public View indicator = null;
    public Object pageCallback = null;

    public FormatKind() {
    }
}
