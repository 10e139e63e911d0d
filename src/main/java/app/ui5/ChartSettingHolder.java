package app.ui5;

import android.view.View;

/** View references of a screen or row, set by findViewById. */
public final class ChartSettingHolder {
    public View holder;
    public View primaryList;
    public View secondaryList;

    public ChartSettingHolder() {
    }

    public ChartSettingHolder(Object marker) {
    }
}
