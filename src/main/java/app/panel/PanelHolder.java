package app.panel;

import app.ui3.RowViews;

/** View references of a screen (the RowViews views). */
public class PanelHolder extends RowViews {
    public PanelHolder() {
    }

    public PanelHolder(Object marker) {
    }
}
