package toggle;

import controller.BaseToggleController;

/**
 * A batch of toggle changes: opening it holds the controller's refreshes, close() releases them
 * (use with try/finally so an exception cannot leave the controller held).
 */
public final class UpdateScope implements AutoCloseable {
    private final BaseToggleController controller;
    private boolean closed = false;

    public UpdateScope(BaseToggleController controller) {
        this.controller = controller;
        controller.suspendCount++;
    }

    @Override
    public void close() {
        if (this.closed) {
            return;
        }
        this.closed = true;
        this.controller.suspendCount--;
    }
}
