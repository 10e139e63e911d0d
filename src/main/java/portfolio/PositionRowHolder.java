package portfolio;

import android.view.View;

/** The views of a positions list the list code toggles: the "no positions" view. */
public final class PositionRowHolder {
    /** The holder's view references. */
    public static final class Views {
        public View emptyView;
    }

    public final Views views = new Views();
}
