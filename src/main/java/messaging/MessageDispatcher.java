package messaging;

import java.util.ArrayList;
import java.util.concurrent.LinkedBlockingQueue;

import app.actionbar.DeferredRunnable;
import app.text.UiUtil;

/**
 * Queues text messages and hands them, in order and on the UI thread, to its listeners
 * (DeferredRunnable case 20 drains the queue).
 */
public final class MessageDispatcher {

    /** Takes one message. */
    public interface Listener {
        void onMessage(String message);
    }

    public static final DispatcherDefaults DEFAULT = new DispatcherDefaults(256);

    public final LinkedBlockingQueue<String> queue = new LinkedBlockingQueue<>(DEFAULT.capacity);
    public final ArrayList<Listener> listeners = new ArrayList<>();

    /** Queues a message and schedules the drain; a full queue drops the message. */
    public void post(String message) {
        if (message != null && queue.offer(message)) {
            UiUtil.post(new DeferredRunnable(20, this));
        }
    }

    /** Gives one message to every listener. */
    public void dispatch(String message) {
        ArrayList<Listener> copy;
        synchronized (listeners) {
            copy = new ArrayList<>(listeners);
        }
        for (Listener l : copy) {
            l.onMessage(message);
        }
    }
}
