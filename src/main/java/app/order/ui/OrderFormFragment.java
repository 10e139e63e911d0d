package app.order.ui;

import android.widget.TextView;

import app.login.WorkspaceFragment;
import app.quote.view.LayoutHeightUpdate;
import app.text.UiUtil;

/**
 * An order form screen with a caption on each side of its header (labels.left, labels.right);
 * both captions take one text colour, applied on the UI thread.
 */
public class OrderFormFragment extends WorkspaceFragment {

    /** The form's two header captions. */
    public static final class Labels {
        public TextView left;
        public TextView right;
    }

    public final Labels labels = new Labels();

    /** Colours both captions (kind 4 of LayoutHeightUpdate carries the colour). */
    public final void setLabelColor(int color) {
        UiUtil.runOnUi(new LayoutHeightUpdate(this, color, 4));
    }
}
