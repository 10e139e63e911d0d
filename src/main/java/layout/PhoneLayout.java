package layout;

import app.data2.DeviceType;

/** The workspace on a phone: one page in the phone layout. */
public final class PhoneLayout extends CellGridLayout {
    @Override
    public int[] rows() {
        return new int[] {1};
    }

    @Override
    public DeviceType cellType(int pos) {
        return DeviceType.Phone;
    }
}
