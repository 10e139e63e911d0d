package app.ui4;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

/**
 * The styled attribute values of a view (a TypedArray) with the reads the tint helpers use.
 * Call recycle() when done.
 */
public final class StyledAttributes {
    public final Context context;
    public final TypedArray typedArray;

    private StyledAttributes(Context context, TypedArray typedArray) {
        this.context = context;
        this.typedArray = typedArray;
    }

    public static StyledAttributes obtain(Context context, AttributeSet set, int[] attrs, int defStyleAttr) {
        return new StyledAttributes(context, context.obtainStyledAttributes(set, attrs, defStyleAttr, 0));
    }

    public boolean hasValue(int index) {
        return this.typedArray.hasValue(index);
    }

    public int getInt(int index, int defValue) {
        return this.typedArray.getInt(index, defValue);
    }

    public Drawable getDrawable(int index) {
        return this.typedArray.hasValue(index) ? this.typedArray.getDrawable(index) : null;
    }

    /** The drawable when the attribute names a resource; null for a plain value or none. */
    public Drawable getDrawableIfKnown(int index) {
        if (!this.typedArray.hasValue(index)) {
            return null;
        }
        int id = this.typedArray.getResourceId(index, 0);
        return id != 0 ? this.context.getDrawable(id) : null;
    }

    public ColorStateList getColorStateList(int index) {
        return this.typedArray.hasValue(index) ? this.typedArray.getColorStateList(index) : null;
    }

    public void recycle() {
        this.typedArray.recycle();
    }
}
