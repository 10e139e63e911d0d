/*
 * Routes the five events of a CustEditText (text changed, focus gained, focus lost, action key,
 * cleared) to handlers under many names. Each entry method calls every other default of its group
 * one after another in a fixed order, and each of those defaults is empty. An implementer
 * therefore overrides just the names it uses, and each overridden one still runs. Overriding an
 * entry method itself without calling InputListener.super replaces the whole chain for that event.
 * No state is kept here.
 */
package app.ui6;

import com.taltelin.mobilecore.customctrl.CustEditText;

/**
 * Told what happens in a CustEditText: text changed, focus gained or lost, action key, cleared.
 * The field calls the first name of each group; the screens name their handlers in many ways, so
 * that call is handed on to every other name of the group and an implementer overrides the one it
 * uses.
 */
public interface InputListener {
    /** The text changed (each key stroke). */
    default void onInputChanged(CustEditText edit, String text) {
        // The two-argument onTextChanged runs first and the one-argument overload runs near the
        // end, so a screen overriding both hears each key stroke twice, in that order.
        onTextChanged(edit, text);
        onEditTextChanged(edit, text);
        onTextUpdated(edit, text);
        onTextEdited(edit, text);
        onSymbolChanged(edit, text);
        onKeyInput(edit, text);
        onEditTextInput(edit, text);
        // From here some handlers get only the field and others only the text, so a handler must
        // not expect both.
        onSearchChanged(edit);
        onSymbolTextChanged(edit);
        onTextSet(edit, text);
        onTextChanged(edit);
        // onQueryChanged gets the text just as the field passed it, with no check, so it may be
        // null or empty.
        onQueryChanged(text);
    }
    /** onInputChanged under the names some screens give it. */
    default void onTextChanged(CustEditText edit) {
    }
    default void onQueryChanged(String text) {
    }

    default void onTextSet(CustEditText edit, String text) {
    }

    default void onTextChanged(CustEditText edit, String text) {
    }

    default void onEditTextChanged(CustEditText edit, String text) {
    }

    default void onTextUpdated(CustEditText edit, String text) {
    }

    default void onTextEdited(CustEditText edit, String text) {
    }

    default void onSymbolChanged(CustEditText edit, String text) {
    }

    default void onKeyInput(CustEditText edit, String text) {
    }

    default void onEditTextInput(CustEditText edit, String text) {
    }

    default void onSearchChanged(CustEditText edit) {
    }

    default void onSymbolTextChanged(CustEditText edit) {
    }

    /** The field got the focus (editing starts). */
    default void onInputFocused(CustEditText edit) {
        // The focus chain runs in the order listed, so a screen overriding two of these names sees
        // the earlier one before the later one.
        onEditTextFocus(edit);
        onEditStarted(edit);
        onEditFocused(edit);
        onEditFocus(edit);
        onFocusGained(edit);
        onInputStarted(edit);
        onBeginEdit(edit);
        onEditTextBeginEdit(edit);
        // The field-marking hooks sit in the focus chain too, so a screen that highlights the
        // current field does it on each focus gain, before the field-click names.
        setHighlightedField(edit);
        setFocusedField(edit);
        onEditTextTouched(edit);
        onEditTextClicked(edit);
        onSymbolFieldClicked(edit);
        onTextClick(edit);
        onSymbolClick(edit);
        // onSearchOpened takes no field and runs last, after every per-field handler has seen the
        // focus.
        onSearchOpened();
    }
    /** The search field started / ended editing. */
    default void onSearchOpened() {
    }
    default void onSearchClosed() {
    }

    default void onSymbolClick(CustEditText edit) {
    }

    default void onEditTextFocus(CustEditText edit) {
    }

    default void onEditStarted(CustEditText edit) {
    }

    default void onEditFocused(CustEditText edit) {
    }

    default void onEditFocus(CustEditText edit) {
    }

    default void onFocusGained(CustEditText edit) {
    }

    default void onInputStarted(CustEditText edit) {
    }

    default void onBeginEdit(CustEditText edit) {
    }

    default void onEditTextBeginEdit(CustEditText edit) {
    }

    default void setHighlightedField(CustEditText edit) {
    }

    default void setFocusedField(CustEditText edit) {
    }

    default void onEditTextTouched(CustEditText edit) {
    }

    default void onEditTextClicked(CustEditText edit) {
    }

    default void onSymbolFieldClicked(CustEditText edit) {
    }

    default void onTextClick(CustEditText edit) {
    }

    /** The field lost the focus (editing ends). */
    default void onInputFocusLost(CustEditText edit) {
        // The lost-focus names run in this order before the search-level hook.
        onFocusCleared(edit);
        onTextFocusLost(edit);
        onEditUnfocused(edit);
        onEditTextBlur(edit);
        onFocusLost(edit);
        onEditTextFocusLost(edit);
        onEndEdit(edit);
        onEditEnded(edit);
        onSymbolFocusLost(edit);
        onInputBlurred(edit);
        // onSearchClosed pairs with onSearchOpened: it also runs last and takes no field.
        onSearchClosed();
    }

    default void onInputBlurred(CustEditText edit) {
    }
    default void onSymbolFocusLost(CustEditText edit) {
    }

    default void onEditEnded(CustEditText edit) {
    }

    default void onFocusCleared(CustEditText edit) {
    }

    default void onTextFocusLost(CustEditText edit) {
    }

    default void onEditUnfocused(CustEditText edit) {
    }

    default void onEditTextBlur(CustEditText edit) {
    }

    default void onFocusLost(CustEditText edit) {
    }

    default void onEditTextFocusLost(CustEditText edit) {
    }

    default void onEndEdit(CustEditText edit) {
    }

    /** The keyboard action key (done, search, next) was pressed. */
    default void onEditorAction(CustEditText edit) {
        // Whichever key was pressed (done, search or next), every name in this chain is called.
        onSearchSubmit(edit);
        onEditDone(edit);
        onTextSubmit(edit);
        onSymbolEntered(edit);
        onSearchAction(edit);
        onEditTextDone(edit);
        onDone(edit);
        onEditTextSubmit(edit);
        // focusNextField is called for every action key, so a screen that moves the focus must
        // check for itself whether to.
        focusNextField(edit);
        onSymbolSubmit(edit);
        onInputDone(edit);
        // The event carries the field's current text, or an empty string when getText returns
        // null. Because getText is called on edit, edit must not be null here, while the other
        // chains only pass the field along.
        onKeyboardDone(new app.popup.KeyboardEvent(edit, edit.getText() == null ? "" : edit.getText().toString()));
    }
    /** The keyboard's action key ended the input. */
    default void onKeyboardDone(app.popup.KeyboardEvent event) {
    }

    default void onSymbolSubmit(CustEditText edit) {
    }

    default void onInputDone(CustEditText edit) {
    }

    default void onSearchSubmit(CustEditText edit) {
    }

    default void onEditDone(CustEditText edit) {
    }

    default void onTextSubmit(CustEditText edit) {
    }

    default void onSymbolEntered(CustEditText edit) {
    }

    default void onSearchAction(CustEditText edit) {
    }

    default void onEditTextDone(CustEditText edit) {
    }

    default void onDone(CustEditText edit) {
    }

    default void onEditTextSubmit(CustEditText edit) {
    }

    default void focusNextField(CustEditText edit) {
    }

    /** The clear button emptied the field. */
    default void onInputCleared(CustEditText edit) {
        // The clear chain runs the per-field names first and the fieldless onSearchReset last.
        onSymbolCleared(edit);
        onEditTextCleared(edit);
        onEditTextClear(edit);
        onEditCleared(edit);
        onClearText(edit);
        onSearchClear(edit);
        onClearSearch(edit);
        onInputCancelled(edit);
        onClear(edit);
        clearSymbol(edit);
        // onSearchReset is the only name in the clear chain without the field.
        onSearchReset();
    }
    default void clearSymbol(CustEditText edit) {
    }
    default void onSearchReset() {
    }

    default void onClear(CustEditText edit) {
    }

    default void onSymbolCleared(CustEditText edit) {
    }

    default void onEditTextCleared(CustEditText edit) {
    }

    default void onEditTextClear(CustEditText edit) {
    }

    default void onEditCleared(CustEditText edit) {
    }

    default void onClearText(CustEditText edit) {
    }

    default void onSearchClear(CustEditText edit) {
    }

    default void onClearSearch(CustEditText edit) {
    }

    default void onInputCancelled(CustEditText edit) {
    }

    /** The clear button emptied the field with this identifier (CustEditText.identifier). */
    default void onTextCleared(int identifier) {
    }

    /** Empties every input of the screen. */
    default void clearFields() {
    }
}
