package widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The list of a drop-down popup. A state refresh of its selector can be queued (pendingRunnable)
 * and is run by a posted task that clears it and refreshes the drawable state.
 */
public class PopupListView extends ListView {
    /** The queued state refresh, null when none is waiting. */
    public Runnable pendingRunnable;

    public PopupListView(Context context) {
        super(context);
    }

    public PopupListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void drawableStateChanged() {
        if (pendingRunnable != null) {
            return;
        }
        super.drawableStateChanged();
    }
}
