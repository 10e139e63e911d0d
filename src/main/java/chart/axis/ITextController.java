package chart.axis;

import app.drawing.shape.CacheManager;
import app.drawing.shape.DrawTarget;

/** Draws an axis title onto a draw target and frees its text resources. */
public interface ITextController {

    void draw(DrawTarget target, CacheManager cacheManager);

    void release();
}
