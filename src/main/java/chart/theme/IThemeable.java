package chart.theme;

/** A chart part that follows the chart's colour theme. */
public interface IThemeable {
}
