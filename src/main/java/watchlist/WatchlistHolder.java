package watchlist;

import android.widget.TextView;

/** View references of a watchlist page: the status line shown over the list (e.g. loading). */
public final class WatchlistHolder {
    public TextView statusText;
}
