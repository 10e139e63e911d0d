package app.widgets;

import com.taltelin.mobilecore.uicomponent.NumPadView;

/**
 * A screen that takes input from the number pad. The pad reports each change (onNumberChanged)
 * and the entered value (onValueEntered); they reach the screen's own handler, whichever of the
 * names below it implements.
 */
public interface NumPadCallback {

    default void onNumberChanged(String value) {
        onNumPadInput(value);
        onNumPadChanged(value);
    }

    default void onValueEntered(String value) {
        onNumPadValue(null, value);
        onNumPadSubmit(null, value);
        onNumPadEnter(value);
    }

    default void onNumPadInput(String value) {
    }

    default void onNumPadValue(NumPadView pad, String value) {
    }

    default void onNumPadSubmit(NumPadView pad, String value) {
    }

    default void onNumPadChanged(String value) {
    }

    default void onNumPadEnter(String value) {
    }

    /** The pad was closed without entering; original is the value the edit started from. */
    default void onNumPadClosed(NumPadView pad, String original) {
    }
}
