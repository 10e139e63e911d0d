package cash;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * A slide-in panel with the details of the selected row (order or transfer). futuresMode says it
 * shows the futures layout; hide() takes it off screen.
 */
public class DetailPanel extends RelativeLayout {

    public boolean futuresMode = false;

    public DetailPanel(Context context) {
        super(context);
    }

    public DetailPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the panel. */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    /** Hides the panel; it keeps no space in its parent. */
    public void hide() {
        setVisibility(View.GONE);
    }
}
