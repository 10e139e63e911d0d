package chart.gestures;

/** A chart part that gestures (scroll, zoom) act on. */
public interface IGestureTarget {
}
