package axes;

import android.content.Context;

/** A numeric (price or volume) axis; labels default to the "0.###" number format. */
public class ValueAxis extends ChartAxis {
    public ValueAxis(Context context) {
        super(context);
        labelFormat.setValue("0.###");
    }
}
