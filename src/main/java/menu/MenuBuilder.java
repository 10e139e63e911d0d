package menu;

import android.content.Context;

/**
 * The menu of an action mode: the show-as-action default of its items, and the callback told of
 * item selections and of changes. Change dispatch can be paused while a screen rebuilds the menu;
 * changes made meanwhile are reported once when it resumes.
 */
public class MenuBuilder {

    public final Context context;
    /** Show-as-action flag given to new items (1: if room). */
    public int defaultShowAsAction = 0;
    public MenuCallback callback;

    private boolean dispatchPaused = false;
    private boolean changedWhilePaused = false;

    public MenuBuilder(Context context) {
        this.context = context;
    }

    /** Reports a change of the items to the callback, or keeps it until dispatch resumes. */
    public void onItemsChanged() {
        if (dispatchPaused) {
            changedWhilePaused = true;
            return;
        }
        if (callback != null) {
            callback.onMenuChanged(this);
        }
    }

    public void stopDispatchingItemsChanged() {
        if (!dispatchPaused) {
            dispatchPaused = true;
            changedWhilePaused = false;
        }
    }

    public void startDispatchingItemsChanged() {
        dispatchPaused = false;
        if (changedWhilePaused) {
            changedWhilePaused = false;
            onItemsChanged();
        }
    }
}
