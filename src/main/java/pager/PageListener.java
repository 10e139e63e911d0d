package pager;

/** Hears a pager's page moves: the end of a settle, the first page in view while it moves, and the selected page. */
public interface PageListener {

    void onComplete();

    void onOffsetChanged(int position, int direction);

    void onPageSelected(int position);
}
