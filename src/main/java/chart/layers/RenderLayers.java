package chart.layers;

import android.util.SparseArray;

import app.drawing.shape.CacheManager;
import app.drawing.shape.DrawTarget;
import chart.drawing.IDrawableElement;

/**
 * A chart's render layers by key, drawn in key order, each over the ones before: grid bands (0),
 * minor grid lines (1), major grid lines (2), series (3), axes (4), annotations (5). Parts add
 * their drawables each frame; clear() empties the layers for the next one.
 */
public class RenderLayers {
    public static final int BANDS = 0;
    public static final int MINOR_GRID_LINES = 1;
    public static final int MAJOR_GRID_LINES = 2;
    public static final int SERIES = 3;
    public static final int AXES = 4;
    public static final int ANNOTATIONS = 5;

    public final SparseArray<RenderLayer> layers = new SparseArray<>();

    public RenderLayers() {
        for (int key = BANDS; key <= ANNOTATIONS; key++) {
            layers.put(key, new RenderLayer());
        }
    }

    /** The layer for key, made when there is none. */
    public RenderLayer getLayer(int key) {
        RenderLayer layer = layers.get(key);
        if (layer == null) {
            layer = new RenderLayer();
            layers.put(key, layer);
        }
        return layer;
    }

    /** Draws every layer's drawables, layer by layer in key order. */
    public void draw(DrawTarget target, CacheManager cacheManager) {
        for (int i = 0; i < layers.size(); i++) {
            for (Object drawable : layers.valueAt(i).drawables) {
                if (drawable instanceof IDrawableElement) {
                    ((IDrawableElement) drawable).draw(target, cacheManager);
                }
            }
        }
    }

    /** Empties every layer. */
    public void clear() {
        for (int i = 0; i < layers.size(); i++) {
            layers.valueAt(i).drawables.clear();
        }
    }
}
