package chart.lifecycle;

/** A chart part that can be marked as needing to be drawn again. */
public interface IInvalidatable {

    void invalidate();
}
