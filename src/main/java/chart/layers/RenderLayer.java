package chart.layers;

import java.util.ArrayList;

/**
 * One layer of a chart's drawing (bands, minor lines, major lines...): the drawables that render
 * into it, drawn in the order they were added. Layers are drawn one over the other.
 */
public class RenderLayer {
    public final ArrayList<Object> drawables = new ArrayList<>();
}
