package velnotor;

import android.view.View;

/** View references of a screen or row, set by findViewById. */
public final class VelnoTorViews {
    public View footer;
    public View listContainer;

    public VelnoTorViews() {
    }

    public VelnoTorViews(Object marker) {
    }
}
