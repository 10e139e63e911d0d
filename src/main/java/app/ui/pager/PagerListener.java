package app.ui.pager;

/** Listener of a page picker: a page was selected, the picker was reset, or an update was posted for a page. */
public interface PagerListener {

    void onPageSelected(int position);

    void onReset();

    void postUpdate(int type, int position);
}
