package observer;

/** Marks a listener of a composite control's scrolling; the control tells the listener types it knows. */
public interface ScrollObserver {
}
