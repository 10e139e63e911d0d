package app.recycler;

import android.view.View;

import java.util.ArrayList;

import app.ui4.TaskRunnable;
import recycler.ItemHolder;

/**
 * Animates list rows that moved: a moved row is first put back where it was (by translation) and
 * then, when the pending moves run, slides to its new place. Each batch of pending moves is handed
 * to a TaskRunnable (kind 3), which starts the slides and records the rows as running.
 */
public class ListItemAnimator {
    public long moveDuration = 250L;
    public final ArrayList<ItemHolder> runningMoves = new ArrayList<>();
    public final ArrayList<ArrayList<PendingMove>> pendingMoveLists = new ArrayList<>();
    private final ArrayList<PendingMove> pendingMoves = new ArrayList<>();

    public ListItemAnimator() {}

    /**
     * Records a row that moved from (fromX, fromY) to (toX, toY); returns false when it did not
     * move at all.
     */
    public boolean animateMove(ItemHolder holder, int fromX, int fromY, int toX, int toY) {
        View view = holder.itemView;
        fromX += (int) view.getTranslationX();
        fromY += (int) view.getTranslationY();
        int deltaX = toX - fromX;
        int deltaY = toY - fromY;
        if (deltaX == 0 && deltaY == 0) {
            return false;
        }
        if (deltaX != 0) {
            view.setTranslationX(-deltaX);
        }
        if (deltaY != 0) {
            view.setTranslationY(-deltaY);
        }
        pendingMoves.add(new PendingMove(holder, fromX, fromY, toX, toY));
        return true;
    }

    /** Starts the recorded moves on the next frame of the first moved row. */
    public void runPendingAnimations() {
        if (pendingMoves.isEmpty()) {
            return;
        }
        ArrayList<PendingMove> moves = new ArrayList<>(pendingMoves);
        pendingMoves.clear();
        pendingMoveLists.add(moves);
        View first = moves.get(0).holder.itemView;
        first.postOnAnimation(new TaskRunnable(this, moves, 3));
    }

    /** Whether moves are waiting or running. */
    public boolean isRunning() {
        return !pendingMoves.isEmpty() || !pendingMoveLists.isEmpty() || !runningMoves.isEmpty();
    }
}
