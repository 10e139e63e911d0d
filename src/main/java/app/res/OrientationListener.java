/*
 * Turns raw sensor angles into a coarse orientation code on the root activity: 2 near 90 or 270
 * degrees, and 1 near 0. Only a change of code is stored on the activity, pushed to AppConfig, and
 * followed by a layout refresh.
 */
package app.res;

import android.content.Context;
import android.hardware.SensorManager;
import android.view.OrientationEventListener;

public final class OrientationListener extends OrientationEventListener {
    public final RootActivity parent;

    public OrientationListener(RootActivity parent, Context context) {
        super(context, SensorManager.SENSOR_DELAY_NORMAL);
        this.parent = parent;
    }

    @Override
    public final void onOrientationChanged(int rotation) {
        RootActivity parent = this.parent;
        // pendingCount holds the last code and is the starting value, so angles outside both bands
        // keep it.
        int currentOrientation = parent.pendingCount;
        // For example, 95 gives 2, 355 gives 1, and 45 keeps the last code. The -1 that
        // OrientationEventListener reports when the device lies flat fails both tests as well.
        if ((rotation > 80 && rotation < 100) || (rotation > 260 && rotation < 280)) {
            currentOrientation = 2;
        } else if (rotation >= 0 && (rotation < 10 || rotation > 350)) {
            currentOrientation = 1;
        }

        if (currentOrientation != parent.pendingCount) {
            parent.pendingCount = currentOrientation;
            // The screens hear the new orientation through the settings, then the cells relayout.
            app.settings2.AppConfig.getInstance().setOrientation(currentOrientation);
            parent.refreshLayouts(false);
        }
    }
}
