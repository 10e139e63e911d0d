package app.ui4;

import android.view.View;

/** Wraps the view an animation step listener shows and hides. */
public final class ViewWrapper {
    public final View view;

    public ViewWrapper(View view) {
        this.view = view;
    }
}
