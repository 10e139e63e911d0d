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
                // Every mode throws a NullPointerException when run.
                throw null;
            default:
                throw null;
        }
    }
}
