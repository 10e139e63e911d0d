package sync;

/**
 * Holds the view a screen shows its busy overlay in (container), for the screen of the given
 * kind. While held (count above 0) the overlay stays up.
 */
public final class Lock {
    public final int kind;
    /** Times the overlay was asked for and not yet released. */
    public int count;
    /** The view group the overlay is put in (null until the screen's views exist). */
    public Object root = null;

    public Lock(int kind, int count) {
        this.kind = kind;
        this.count = count;
    }
}
