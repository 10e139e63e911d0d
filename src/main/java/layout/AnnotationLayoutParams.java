package layout;

import android.widget.FrameLayout;

/**
 * Layout parameters of an annotation view inside its surface: the annotation's behaviour writes the
 * computed size and left/top margins (the position) into them.
 */
public class AnnotationLayoutParams extends FrameLayout.LayoutParams {
    public AnnotationLayoutParams(int width, int height) {
        super(width, height);
    }
}
