package panel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/** A panel that shows one of its children at a time: the one at index current. */
public class TogglePanel extends FrameLayout {
    public int current = 0;

    public TogglePanel(Context context) {
        super(context);
    }

    public TogglePanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Makes child index the shown one and hides the others. */
    public static void apply(TogglePanel panel, int index) {
        panel.current = index;
        for (int i = 0; i < panel.getChildCount(); i++) {
            panel.getChildAt(i).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
    }
}
