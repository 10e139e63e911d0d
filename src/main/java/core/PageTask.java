package core;

import android.widget.FrameLayout;

import androidx.fragment.app.BackStackRecord;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.d0_2;
import androidx.viewpager2.widget.ViewPager2;

/**
 * UI-thread page change. Kind 1: the welcome pages turn to a page (index), smoothly or not.
 * Kind 3: the MX quote screen shows another child page (or none) in its page frame and hands it
 * the current quote.
 */
public final class PageTask implements Runnable {
    public final Object target;
    public final Object page;
    public final int index;
    public final boolean smooth;
    public final int kind;

    public PageTask(Object target, Object page, int kind) {
        this.target = target;
        this.page = page;
        this.index = -1;
        this.smooth = false;
        this.kind = kind;
    }

    public PageTask(Object target, int index, boolean smooth, int kind) {
        this.target = target;
        this.page = null;
        this.index = index;
        this.smooth = smooth;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                app.welcome.WelcomeFragment f = (app.welcome.WelcomeFragment) this.target;
                f.currentPage = this.index;
                if (f._views.viewPager instanceof ViewPager2) {
                    ((ViewPager2) f._views.viewPager).setCurrentItem(this.index, this.smooth);
                }
                return;
            }
            case 3: {
                app.quote3.QuoteFragment q = (app.quote3.QuoteFragment) this.target;
                d0_2 next = (d0_2) this.page;
                d0_2 old = q.currentPage;
                if (next == old) {
                    return;
                }
                q.currentPage = next;
                FrameLayout frame = q.widgets.frameContainer;
                FragmentManager fm = q.p1();
                if (fm != null && frame != null) {
                    BackStackRecord tx = new BackStackRecord(fm);
                    if (next != null) {
                        tx.k(frame.getId(), next);
                    } else if (old != null) {
                        tx.j(old);
                    }
                    tx.e(true);
                }
                if (next != null) {
                    // The shown page gets the current quote at once.
                    q.setQuote(q.currentQuote);
                }
                return;
            }
            default:
                return;
        }
    }
}
