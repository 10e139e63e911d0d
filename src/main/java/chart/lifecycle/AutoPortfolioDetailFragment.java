package chart.lifecycle;

import chart.axis.ITextController;

/**
 * Base of the chart's renderers: an object that holds drawing resources (text layouts, vertex
 * buffers, cached brushes) and frees them in release.
 */
public abstract class AutoPortfolioDetailFragment {

    /** Frees the resources held; the object can be laid out and drawn again afterwards. */
    public abstract void release();

    /** Releases a renderer that may be absent. */
    public static void releaseSafely(AutoPortfolioDetailFragment renderer) {
        if (renderer != null) {
            renderer.release();
        }
    }

    /** Releases a text controller that may be absent. */
    public static void releaseSafely(ITextController controller) {
        if (controller != null) {
            controller.release();
        }
    }
}
