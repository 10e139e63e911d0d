package androidx.fragment.app;

import android.view.View;
import android.widget.TextView;

/**
 * Posted UI step on one view, chosen by kind: 2 sets a label's text, 3 puts a screen's bar
 * drawable (its view action: ratio and colour bars) on a view as its background.
 */
public final class ViewValueStep implements Runnable {

    public final Object owner;
    public final View view;
    public final Object value;
    public final int kind;

    public ViewValueStep(Object owner, View view, Object value, int kind) {
        this.owner = owner;
        this.view = view;
        this.value = value;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 2:
                if (view != null) {
                    ((TextView) view).setText((String) value);
                }
                return;
            case 3:
                if (view != null && value != null) {
                    view.setBackground((android.graphics.drawable.Drawable) value);
                }
                return;
            default:
                return;
        }
    }
}
