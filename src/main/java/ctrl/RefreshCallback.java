package ctrl;

/** Told by a pull-to-refresh list that a refresh started or ended, and which way the list scrolls. */
public interface RefreshCallback {
    void onRefreshing(Boolean refreshing);

    void onScroll(Boolean scrollUp);
}
