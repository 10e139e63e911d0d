package chart.drawing;

/**
 * How a chart part is drawn: with anti-aliased lines or not, and clipped to its own bounds or
 * not.
 */
public final class RenderingOptions {
    public boolean antiAliasing;
    public boolean clipToBounds = true;

    public RenderingOptions() {}

    public RenderingOptions(boolean antiAliasing, boolean clipToBounds) {
        this.antiAliasing = antiAliasing;
        this.clipToBounds = clipToBounds;
    }
}
