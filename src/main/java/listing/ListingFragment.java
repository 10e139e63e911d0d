package listing;

import android.view.View;

import app.actionbar.DeferredRunnable;
import app.text.UiUtil;
import app.ui6.DialogListener;

/**
 * A list screen with a header and a footer that show while either of its two sections is shown
 * (DeferredRunnable case 18 applies it).
 */
public class ListingFragment extends DialogListener {

    /** The screen's views: the list header and footer. */
    public static final class Views {
        public View headerView;
        public View footerView;
    }

    public final Views views = new Views();
    public boolean showPrimary = false;
    public boolean showSecondary = false;

    /** Chooses the sections shown; header and footer follow on the UI thread. */
    public void setSections(boolean primary, boolean secondary) {
        showPrimary = primary;
        showSecondary = secondary;
        UiUtil.post(new DeferredRunnable(18, this));
    }
}
