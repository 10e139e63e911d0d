package app.ui4;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.DrawableContainer;
import android.graphics.drawable.InsetDrawable;
import android.graphics.drawable.LayerDrawable;

/**
 * Whether tinting may mutate a drawable: mutating gives it its own state, so that a shared
 * drawable is not tinted everywhere. Containers are safe when every child is.
 */
public final class TintModeParser {
    private TintModeParser() {
    }

    public static boolean canSafelyMutate(Drawable drawable) {
        if (drawable == null)
            return false;
        if (drawable instanceof DrawableContainer) {
            Drawable.ConstantState state = drawable.getConstantState();
            if (state instanceof DrawableContainer.DrawableContainerState) {
                for (Drawable child : ((DrawableContainer.DrawableContainerState) state).getChildren()) {
                    if (child != null && !canSafelyMutate(child))
                        return false;
                }
            }
            return true;
        }
        if (drawable instanceof InsetDrawable)
            return canSafelyMutate(((InsetDrawable) drawable).getDrawable());
        if (drawable instanceof LayerDrawable) {
            LayerDrawable layers = (LayerDrawable) drawable;
            for (int i = 0; i < layers.getNumberOfLayers(); i++) {
                if (!canSafelyMutate(layers.getDrawable(i)))
                    return false;
            }
        }
        return true;
    }
}
