/*
 * Lays out one row of two equal-width cells, each holding a Half page.
 */
package layout;

import app.data2.DeviceType;

/** Two cells side by side. */
public final class LeftRightLayout extends CellGridLayout {
    @Override
    public int[] rows() {
        return new int[] {2};
    }

    @Override
    public DeviceType cellType(int pos) {
        // Both positions, 0 and 1, get the same device type.
        return DeviceType.Half;
    }
}
