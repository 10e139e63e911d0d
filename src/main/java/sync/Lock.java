package sync;

/**
 * The busy overlay's hold, for the screen of the given kind (the overlay goes in the screen's
 * root view). While held (count above 0) the overlay stays up.
 */
public final class Lock {
    public final int kind;
    /** Times the overlay was asked for and not yet released. */
    public int count;

    public Lock(int kind, int count) {
        this.kind = kind;
        this.count = count;
    }
}
