package chart.lifecycle;

/** A chart part that touches can land on (axes, annotations). */
public interface IHitTestable {
}
