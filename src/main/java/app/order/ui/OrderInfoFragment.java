package app.order.ui;

import android.widget.TextView;

import app.login.WorkspaceFragment;

/** Order information screen with a status message line under the order details. */
public class OrderInfoFragment extends WorkspaceFragment {

    /** The screen's views. */
    public static final class Views {
        public TextView messageText = null;
    }

    public final Views views = new Views();
}
