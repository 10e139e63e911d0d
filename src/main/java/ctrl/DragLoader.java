package ctrl;

/** Made once when the first draggable list class loads; records that row dragging is available. */
public final class DragLoader {
    /** True once a draggable list class has loaded. */
    public static volatile boolean loaded = false;

    public DragLoader() {
        loaded = true;
    }
}
