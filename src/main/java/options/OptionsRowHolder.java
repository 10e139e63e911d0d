package options;

import android.view.View;

import app.ui.base.ListCellHolder;

/**
 * A row of the options table; a posted task marks it as waiting for its next update
 * (pendingUpdate) after its series changed.
 */
public final class OptionsRowHolder extends ListCellHolder {
    public OptionsRowHolder(View itemView) {
        super(itemView);
    }
}
