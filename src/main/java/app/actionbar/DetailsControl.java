package app.actionbar;

import android.view.View;

/** Holds the details view a screen shows its current item in (null until the layout exists). */
public final class DetailsControl {
    public View view;

    public DetailsControl(View view) {
        this.view = view;
    }
}
