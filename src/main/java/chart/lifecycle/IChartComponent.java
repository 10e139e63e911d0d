package chart.lifecycle;

/** A component that belongs to a chart (axes' cursor labels, text layers). */
public interface IChartComponent {
}
