package chart.coordinates;

/** Maps an axis's data values to pixels along the axis and back. */
public interface CoordinateTransform {
    float toPixel(double value);

    double toData(float pixel);
}
