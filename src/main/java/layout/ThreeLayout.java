package layout;

import app.data2.DeviceType;

/** Three cells: a large one on top, two small ones below. */
public final class ThreeLayout extends CellGridLayout {
    @Override
    public int[] rows() {
        return new int[] {1, 2};
    }

    @Override
    public DeviceType cellType(int pos) {
        return pos == 0 ? DeviceType.Half : DeviceType.Quarter;
    }
}
