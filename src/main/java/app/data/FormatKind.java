package app.data;

/**
 * The worker thread of a G2FF/G2SOF reply handler: applies the handler's queued replies and
 * pushes in order (BaseMessageHandler.runQueue) until interrupted.
 */
public final class FormatKind extends Thread {
    private final BaseMessageHandler handler;

    public FormatKind(BaseMessageHandler handler, String name) {
        super(name);
        this.handler = handler;
        setDaemon(true);
    }

    @Override
    public void run() {
        handler.runQueue();
    }
}
