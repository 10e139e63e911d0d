package app.widgets;

import app.login.WorkspaceFragment;

/**
 * Screen that asks for one number on a flexible pad: the picked value is kept in pickedValue
 * and the screen closes.
 */
public class ValuePickerFragment extends WorkspaceFragment {
    /** The last value picked, -1 before any. */
    public int pickedValue = -1;

    public final void onValueSelected(int value) {
        pickedValue = value;
        closeScreen();
    }
}
