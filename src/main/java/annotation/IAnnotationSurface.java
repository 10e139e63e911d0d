package annotation;

import android.graphics.Rect;

import core.RenderSurface;

/**
 * A surface annotations are laid out on: its layout rectangle and size in pixels, which relative
 * coordinates are fractions of.
 */
public interface IAnnotationSurface extends RenderSurface {
    Rect getLayoutRect();

    int getLayoutWidth();

    int getLayoutHeight();
}
