package pad;

import app.ui6.InputListener;

/**
 * Owner of a ticket's edit fields (price, quantity and PIN): hears their editing steps (see
 * InputListener) and the PIN text as it changes.
 */
public interface EditTextListener extends InputListener {

    default void onPinChanged(String text) {
    }
}
