package holders;

import android.widget.ImageButton;

/** View references of a screen or row, set by findViewById. */
public final class ControlButtons {
    public ImageButton backButton;
    public ImageButton confirmButton;
    public ImageButton cancelButton;

    public ControlButtons() {
    }

    public ControlButtons(Object marker) {
    }
}
