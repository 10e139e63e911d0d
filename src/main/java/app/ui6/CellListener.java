package app.ui6;

/** Hears a cell pager move from one cell page to another, and the cell's data refresh. */
public interface CellListener {

    void onPageChanged(int oldPos, int newPos);

    /** The trade session ended (logout or lost): close what belongs to the cell. */
    default void onSessionEnd() {
    }

    /** The cell's data was refreshed. */
    default void onDataRefresh() {
    }
}
