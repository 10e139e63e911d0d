package app.order.ui;

import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import app.login.WorkspaceFragment;
import app.quote.detail.ViewUpdateTask;
import app.text.UiUtil;

/**
 * An order screen with one input field (views.inputEdit) that takes a quantity (MODE_QUANTITY,
 * whole numbers) or a price (MODE_PRICE, decimals). The field is shown or hidden with the
 * screen's enabled state, on the UI thread (ViewUpdateTask kind 3), and keeps its mode.
 */
public class OrderInputFragment extends WorkspaceFragment {
    public static final int MODE_QUANTITY = 0;
    public static final int MODE_PRICE = 1;

    /** The screen's input views. */
    public static final class Views {
        public View inputEdit;
    }

    public final Views views = new Views();
    public int currentMode = MODE_QUANTITY;

    /** Sets what the input field takes, and its keyboard. */
    public final void applyMode(int mode) {
        this.currentMode = mode;
        if (views.inputEdit instanceof EditText) {
            ((EditText) views.inputEdit).setInputType(mode == MODE_PRICE
                    ? InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    : InputType.TYPE_CLASS_NUMBER);
        }
    }

    /** Shows the input field when enabled (hides it, keeping its room, otherwise). */
    public final void setInputEnabled(boolean enabled) {
        UiUtil.runOnUi(new ViewUpdateTask(this, enabled, 3));
    }
}
