package widget;

import java.util.ArrayList;
import subscription.RemovalResult;

/**
 * Keeper of per-key counts of the names a widget has subscribed: adds, removes and collects them.
 */
public interface WidgetListener {

    void addCounts(String key, ArrayList keys);

    RemovalResult removeAndCollect(String key, ArrayList keys);

    void removeCounts(String key);
}
