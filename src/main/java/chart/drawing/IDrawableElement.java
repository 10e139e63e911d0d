package chart.drawing;

import app.drawing.shape.CacheManager;
import app.drawing.shape.DrawTarget;

/** A chart part that draws itself onto a draw target, using the cache manager's pens and brushes. */
public interface IDrawableElement {
    void draw(DrawTarget target, CacheManager cacheManager);
}
