package messaging;

/** Settings shared by every MessageDispatcher: how many messages one queue may hold. */
public final class DispatcherDefaults {
    public final int capacity;

    public DispatcherDefaults(int capacity) {
        this.capacity = capacity;
    }
}
