package app.popup;

/** Tells a screen that the selection of a picker popup changed or was cleared: the popup and the index picked (-1 none). */
public class SelectionEvent {
    public final Object source;
    public final int index;

    public SelectionEvent(Object source, int index) {
        this.source = source;
        this.index = index;
    }
}
