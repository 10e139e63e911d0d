package annotation;

import chart.axis.AxisInfo;
import chart.axis.IAxis;

/**
 * The default label text of an annotation: the value as its axis formats a cursor value, or the
 * value's own text on an axis that can't.
 */
public final class TicketPanelFragment implements ResIds {

    @Override
    public CharSequence format(AxisInfo value) {
        if (value == null || value.dataValue == null) {
            return "";
        }
        if (value.axis instanceof IAxis) {
            CharSequence text = ((IAxis) value.axis).formatCursorLabel(value.dataValue);
            if (text != null) {
                return text;
            }
        }
        return value.dataValue.toString();
    }
}
