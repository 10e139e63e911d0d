/*
 * Calls SessionHost.requestReconnect with true for its owner; mode 0 and every other mode make the
 * same call.
 */
package app.res;

public final class ReconnectTask implements Runnable {

    private final int mode;
    private final SessionHost owner;

    public ReconnectTask(SessionHost owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SessionHost.requestReconnect(owner, true);
                return;
            default:
                SessionHost.requestReconnect(owner, true);
        }
    }
}
