package events;

/** Tells a screen that its host finished an update (a refresh or a reload) of kind kind. */
public class UpdateEvent {
    public final int kind;

    public UpdateEvent(int kind) {
        this.kind = kind;
    }
}
