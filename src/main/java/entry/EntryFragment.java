package entry;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import app.actionbar.DeferredRunnable;
import app.text.UiUtil;
import app.ui6.DialogListener;

/** A data-entry screen with one input field that takes the focus when shown (DeferredRunnable case 16). */
public class EntryFragment extends DialogListener {

    /** The screen's views: its input field. */
    public static final class Views {
        public View inputField;
    }

    public final Views views = new Views();

    /** Puts the focus in the field and opens the keyboard for it. */
    public static void focusField(EntryFragment fragment, View field) {
        if (field == null) return;
        field.requestFocus();
        InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.showSoftInput(field, 0);
    }

    /** Focuses the input field once the view is up. */
    public void focusInput() {
        UiUtil.post(new DeferredRunnable(16, this));
    }
}
