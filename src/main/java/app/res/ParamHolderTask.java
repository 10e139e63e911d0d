/*
 * Stores a RootActivity and four integers given at construction; run() has an empty body, so
 * posting it changes no state.
 */
package app.res;

public final class ParamHolderTask implements Runnable {

    private final int first;
    private final int second;
    private final int third;
    private final int fourth;
    private final RootActivity owner;

    public ParamHolderTask(RootActivity owner, int first, int second, int third, int fourth) {
        this.owner = owner;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    @Override
    public final void run() {
        // Does nothing when run.
    }
}
