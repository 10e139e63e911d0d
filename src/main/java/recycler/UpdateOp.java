package recycler;

/**
 * One queued change of a list's items: cmd is 1 added, 2 removed, 4 updated, 8 moved; for a move
 * positionStart is the old and itemCount the new position.
 */
public class UpdateOp {
    public int cmd;
    public int positionStart;
    public int itemCount;
    public Object payload;

    public UpdateOp(int cmd, int positionStart, int itemCount, Object payload) {
        this.cmd = cmd;
        this.positionStart = positionStart;
        this.itemCount = itemCount;
        this.payload = payload;
    }
}
