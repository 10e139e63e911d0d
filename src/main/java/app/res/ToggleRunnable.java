/*
 * Runnable that calls HostActivity.setActive with false when action is 0 and with true for any
 * other value, so posting it turns the host's active state off or on.
 */
package app.res;

public final class ToggleRunnable implements Runnable {
    public final int action;
    public final HostActivity parent;

    public ToggleRunnable(HostActivity parent, int action) {
        this.action = action;
        this.parent = parent;
    }

    @Override
    public final void run() {
        switch (action) {
            case 0: {
                HostActivity.setActive(this.parent, false);
                break;
            }
            default: {
                HostActivity.setActive(this.parent, true);
                break;
            }
        }
    }
}
