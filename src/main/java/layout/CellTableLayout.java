package layout;

import app.data2.DeviceType;

/** A cell over a table: two cells stacked, the lower one laid out as a drawer (table). */
public final class CellTableLayout extends CellGridLayout {
    @Override
    public int[] rows() {
        return new int[] {1, 1};
    }

    @Override
    public DeviceType cellType(int pos) {
        return pos == 0 ? DeviceType.Half : DeviceType.Drawer;
    }
}
