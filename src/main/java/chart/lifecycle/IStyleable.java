package chart.lifecycle;

/** A chart part whose look comes from styles (pens, fills, text formats). */
public interface IStyleable {
}
