package app.dialog;

/** Tells screens that a dialog was dismissed, and which screen owned it. */
public class DismissEvent {
    public final Object owner;

    public DismissEvent(Object owner) {
        this.owner = owner;
    }
}
