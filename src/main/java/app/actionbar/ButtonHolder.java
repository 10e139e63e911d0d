package app.actionbar;

import android.view.View;

import app.callback.HolderCallback;
import android.widget.ImageButton;

/** Keeps a screen's button (found in its layout) and the callback told about it, if any. */
public final class ButtonHolder {
    public final HolderCallback callback;
    public ImageButton button;

    public ButtonHolder(HolderCallback callback) {
        this.callback = callback;
    }
}
