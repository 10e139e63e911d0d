package queue;

import android.view.View;

/** The two sides of a broker queue panel: first the bid queue, second the ask queue. */
public final class QueueHolder {
    public View first;
    public View second;
}
