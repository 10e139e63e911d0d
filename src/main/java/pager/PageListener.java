package pager;

/** Hears a pager's page moves: the end of a settle, the drag offset, and the selected page. */
public interface PageListener {

    void onComplete();

    void onOffsetChanged(int offsetPx, int direction);

    void onPageSelected(int position);
}
