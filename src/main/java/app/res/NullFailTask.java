package app.res;

public final class NullFailTask implements Runnable {

    private final int mode;
    private final RootActivity owner;

    public NullFailTask(RootActivity owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                // Mode 0 refreshes the screens; any other mode resets the session's screens.
                owner.refreshScreen();
                return;
            default:
                owner.resetSession();
                return;
        }
    }
}
