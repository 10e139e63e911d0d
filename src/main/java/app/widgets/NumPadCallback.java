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
        onAmountTextChanged(value);
    }

    /** The typed amount changed (the pad's live input, for an amount field). */
    default void onAmountTextChanged(String value) {
    }

    /** A quantity typed into a quantity field was taken. */
    default void onQtyTextChanged(String value) {
    }

    default void onValueEntered(String value) {
        onNumPadValue(null, value);
        onNumPadSubmit(null, value);
        onNumPadEnter(value);
        onNumPadConfirmed(value);
        onNumPadNext(value);
        onNumPadConfirm(null, value);
    }

    /** The pad's enter key, with the pad. */
    default void onNumPadConfirm(NumPadView pad, String value) {
    }

    /** The pad's enter key as the next key: the value is taken and the next input is typed into. */
    default void onNumPadNext(String value) {
    }

    default void onTextChanged(String value) {
    }

    default void onNumPadConfirmed(String value) {
    }

    default void setQuantityFromText(String value) {
    }

    default void onNumPadCancelled(NumPadView pad, String original) {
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
        onNumPadCancelled(pad, original);
    }
}
