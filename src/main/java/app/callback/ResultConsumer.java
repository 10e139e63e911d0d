package app.callback;

/** Takes the result of background work, on the thread it was posted to. */
public interface ResultConsumer {
    void accept(Object result);
}
