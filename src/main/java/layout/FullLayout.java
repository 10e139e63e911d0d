package layout;

import app.data2.DeviceType;
import app.data2.DisplayMode;

/** The workspace's one-cell layout: one page filling the workspace. */
public final class FullLayout extends CellGridLayout {
    @Override
    public int[] rows() {
        return new int[] {1};
    }

    @Override
    public DeviceType cellType(int pos) {
        return DeviceType.Full;
    }

    @Override
    public DisplayMode getDisplayMode() {
        return DisplayMode.Full;
    }
}
