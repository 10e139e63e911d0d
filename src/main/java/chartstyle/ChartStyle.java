package chartstyle;

import android.content.Context;

import java.util.HashMap;

import app.text.UiUtil;
import builders.StrokeStyleBuilder;

/**
 * The shared style context of the app's charts: the app context the chart parts are made with, the
 * default style values, and builders of pens in dp of that context.
 */
public final class ChartStyle {
    public static final ChartStyle shared = new ChartStyle(UiUtil.context());

    public final Object context;
    public final HashMap<String, Object> defaults = new HashMap<>();

    public ChartStyle(Context context) {
        this.context = context;
    }

    public StrokeStyleBuilder createStrokeBuilder() {
        return new StrokeStyleBuilder((Context) context);
    }
}
