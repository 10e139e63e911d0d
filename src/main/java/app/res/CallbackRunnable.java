/*
 * Keeps a root activity reference together with two flags, an index and a count in final fields,
 * all set once by the constructor.
 */
package app.res;

public final class CallbackRunnable implements Runnable {
    public final RootActivity parent;
    public final boolean flag1;
    public final int index;
    public final int count;
    public final boolean flag2;

    public CallbackRunnable(RootActivity parent, boolean flag1, int index, int count, boolean flag2) {
        this.parent = parent;
        this.flag1 = flag1;
        this.index = index;
        this.count = count;
        this.flag2 = flag2;
    }

    @Override
    public final void run() {
    }
}
