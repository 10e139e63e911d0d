package input;

import com.taltelin.mobilecore.customctrl.CustEditText;

/** Hears the steps of typing into an edit field: begin, done and end. */
public interface TextInputListener {

    default void onInputBegin(CustEditText text) {
    }

    default void onInputDone(CustEditText text) {
    }

    default void onInputEnd(CustEditText text) {
    }
}
