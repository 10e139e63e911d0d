package annotation;

import chart.axis.AxisInfo;

/** Makes the text of an annotation's label from the axis value it shows. */
public interface ResIds {

    CharSequence format(AxisInfo value);
}
