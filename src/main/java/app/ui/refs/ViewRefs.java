package app.ui.refs;

import android.view.View;

/** Title and text views of a welcome page. */
public final class ViewRefs {
    public View titleView;
    public View contentView;
}
