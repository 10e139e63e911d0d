package pad;

import com.taltelin.mobilecore.customctrl.CustEditText;

import app.ui6.InputListener;

/**
 * Owner of a ticket's edit fields (price, quantity and PIN): hears their editing steps (see
 * InputListener), the keyboard's action key and the PIN text as it changes.
 */
public interface EditTextListener extends InputListener {

    /** The keyboard's action key (done or next) was pressed in a field. */
    default void onEditTextAction(CustEditText edit) {
    }

    default void onPinChanged(String text) {
    }
}
