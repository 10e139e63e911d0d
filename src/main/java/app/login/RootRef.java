package app.login;

import android.view.View;

/** A reference to a screen's root view, set when the screen makes its view. */
public final class RootRef {
    public View root;
}
