package chart.axis;

import android.graphics.Canvas;

import app.drawing.shape.Brush;
import app.drawing.shape.CacheManager;
import app.drawing.shape.DrawTarget;
import chart.cache.CacheKey;
import chart.drawing.QuoteFormat;
import chart.util.Caches;

/**
 * Base of the axis title renderers: measures the title text (width, height) and paints it into a
 * cached brush the size of the draw target, which is then drawn at the target's origin.
 */
public abstract class TextRendererBase extends SeriesRendererBase implements ITextController {
    /** The title text last measured; painted by the drawer. */
    public CharSequence text = "";
    public final CacheKey cacheKey = new CacheKey(0);
    /** Kind 1 makes the drawer paint this renderer's text. */
    public final CanvasDrawer drawer = new CanvasDrawer(this, 1);

    public TextRendererBase() {}

    /** Sets width and height to the size the text takes with the format. */
    public abstract void measureText(CharSequence text, QuoteFormat format);

    public abstract void drawText(Canvas canvas, CharSequence text);

    /** Keeps the text and measures it. */
    public final void setText(CharSequence text, QuoteFormat format) {
        this.text = text == null ? "" : text;
        measureText(this.text, format);
    }

    @Override
    public final void draw(DrawTarget target, CacheManager cacheManager) {
        if (text == null || text.length() == 0) {
            return;
        }
        int w = target.getWidth();
        int h = target.getHeight();
        Brush brush = (Brush) Caches.lookup(cacheManager, cacheKey, w, h, Brush.class);
        if (brush == null) {
            brush = cacheManager.createBrush(w, h);
            cacheManager.put(cacheKey, brush);
        }
        target.drawOnBrush(brush, drawer);
        target.drawBrush(brush, 0.0F, 0.0F, w, h);
    }

    @Override
    public void release() {
        text = "";
        width = 0;
        height = 0;
    }
}
