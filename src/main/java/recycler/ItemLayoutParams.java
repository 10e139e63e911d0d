package recycler;

import android.graphics.Rect;
import android.view.ViewGroup;

/** Layout params of an item view in a TableParent: the holder it belongs to and its insets. */
public class ItemLayoutParams extends ViewGroup.MarginLayoutParams {

    public ItemHolder holder = null;
    public final Rect decorInsets = new Rect();
    /** The insets must be worked out again before the next layout. */
    public boolean insetsDirty = true;

    public ItemLayoutParams(int width, int height) {
        super(width, height);
    }

    public ItemLayoutParams(ViewGroup.LayoutParams source) {
        super(source);
    }
}
