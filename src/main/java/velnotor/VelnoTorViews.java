package velnotor;

import android.view.View;

/**
 * The index screen's views that its posted layout task sizes (the snap footer and the list
 * container); the screen's DayRange is one, with the rest of its views.
 */
public class VelnoTorViews {
    public View footer;
    public View listContainer;

    public VelnoTorViews() {
    }

    public VelnoTorViews(Object marker) {
    }
}
