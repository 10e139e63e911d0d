package subscription;

import java.util.ArrayList;

/**
 * What dropping subscriptions left behind: the keys whose last subscriber went (to be
 * unsubscribed one by one), or allRemoved when the whole name went.
 */
public class RemovalResult {
    public final ArrayList<Integer> removedKeys = new ArrayList<>();
    public boolean allRemoved = false;
}
