package core;

import android.view.View;

/** Something that owns a view (a chart surface, a layer): hit tests map points through it. */
public interface ViewOwner {
    View getView();
}
