package chart.layers;

/** A chart part that puts drawables into the chart's render layers (axes and their grids). */
public interface ILayerProvider {
}
