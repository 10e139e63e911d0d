package layout;

import app.data2.DeviceType;

/** Four cells in two rows of two. */
public final class FourLayout extends CellGridLayout {
    @Override
    public int[] rows() {
        return new int[] {2, 2};
    }

    @Override
    public DeviceType cellType(int pos) {
        return DeviceType.Quarter;
    }
}
