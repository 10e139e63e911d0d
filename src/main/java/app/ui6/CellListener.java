package app.ui6;

/** Hears a cell pager move from one cell page to another. */
public interface CellListener {

    void onPageChanged(int oldPos, int newPos);
}
