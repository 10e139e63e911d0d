package collections;

import java.util.ArrayList;

import chart.axis.IAxis;

/** The X or the Y axes of a chart surface, found by their axis id. */
public class AxisCollection extends ArrayList<IAxis> {
    private static final long serialVersionUID = 1L;

    /** The first axis whose name is this id, or null. */
    public IAxis getAxisById(String id) {
        for (IAxis axis : this) {
            if (axis != null && id != null && id.equals(axis.getName())) {
                return axis;
            }
        }
        return null;
    }
}
