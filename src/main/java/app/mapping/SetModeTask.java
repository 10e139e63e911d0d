package app.mapping;

import app.ui2.SelectLayout;
import app.ui2.SelectMode;

/**
 * Runnable that finishes a select panel's mode switch on the UI thread (kind 5): both lists take
 * the new adapters made for the mode, and the panel is marked for an update.
 */
public final class SetModeTask implements Runnable {
    public final SelectLayout layout;
    public final SelectMode mode;
    public final int kind;

    public SetModeTask(SelectLayout layout, SelectMode mode, int kind) {
        this.layout = layout;
        this.mode = mode;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (layout.mode != mode) {
            return;
        }
        if (layout.views.leftList != null) {
            layout.views.leftList.setAdapter(layout.leftAdapter);
        }
        if (layout.views.rightList != null) {
            layout.views.rightList.setAdapter(layout.rightAdapter);
        }
        layout.dirty = true;
        layout.reload();
    }
}
