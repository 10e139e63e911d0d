package annotations;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import drawing.TextFont;

/**
 * A value label drawn on a chart axis (the mini chart's price cursor label): a text view showing
 * the formatted value at (x1, y1) on its surface, in the given font; editing can be switched off.
 */
public class AxisLabelAnnotation extends TextView {
    public Object x1;
    public Object y1;
    public boolean editable = true;
    public AnnotationSurface annotationSurface = AnnotationSurface.YAxis;

    public AxisLabelAnnotation(Context context) {
        this(context, null);
    }

    public AxisLabelAnnotation(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    public final void setAnnotationSurface(AnnotationSurface surface) {
        this.annotationSurface = surface;
    }

    public final void setX1(Object value) {
        this.x1 = value;
        requestLayout();
    }

    public final void setY1(Object value) {
        this.y1 = value;
        requestLayout();
    }

    public final void setIsEditable(boolean value) {
        this.editable = value;
    }

    public final void setFormattedValue(String text) {
        setText(text == null ? "" : text);
    }

    public final void setFontStyle(TextFont font) {
        if (font == null) {
            return;
        }
        setTextColor(font.color);
        setTextSize(TypedValue.COMPLEX_UNIT_PX, font.size);
    }
}
