package chart.lifecycle;

/** A chart part that takes part in the chart's measure pass (axes measure their labels and title). */
public interface IMeasurable {
}
