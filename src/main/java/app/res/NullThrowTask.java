package app.res;

/**
 * For ids other than 0 the owner call runs first, so a null owner throws from that call instead.
 */
final public class NullThrowTask implements Runnable {

    public final int taskId;
    public final RootActivity owner;

    public NullThrowTask(RootActivity activity, int id){
        taskId  = id;
        owner   = activity;
    }

    @Override
    public final void run() {

        // Every branch ends in a NullPointerException
        switch ( taskId ){
            case 0: {

                throw null;
            }
            case 1: {

                owner.hideOverlays(true, false);

                throw null;
            }
            default: {

                owner.getResources().getDisplayMetrics();

                throw null;
            }
        }
    }
}
