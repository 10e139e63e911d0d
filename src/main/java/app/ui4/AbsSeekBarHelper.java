package app.ui4;

import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Reads a progress bar's own drawables (indeterminate and progress) from its layout attributes and
 * sets them; seek bar helpers add their extras on top.
 */
public abstract class AbsSeekBarHelper {
    private static final int[] ATTRS = {android.R.attr.indeterminateDrawable, android.R.attr.progressDrawable};

    private final ProgressBar view;

    protected AbsSeekBarHelper(ProgressBar view) {
        this.view = view;
    }

    public void loadFromAttributes(AttributeSet attributeSet, int defStyleAttr) {
        TypedArray a = view.getContext().obtainStyledAttributes(attributeSet, ATTRS, defStyleAttr, 0);
        try {
            Drawable indeterminate = a.getDrawable(0);
            if (indeterminate != null) {
                view.setIndeterminateDrawable(indeterminate);
            }
            Drawable progress = a.getDrawable(1);
            if (progress != null) {
                view.setProgressDrawable(progress);
            }
        } finally {
            a.recycle();
        }
    }
}
