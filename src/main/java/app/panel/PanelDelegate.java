package app.panel;

import android.widget.RelativeLayout;

/** Shows a screen's slide-in panel inside the given root layout. */
public interface PanelDelegate {
    void showPanel(RelativeLayout root, boolean animated);
}
