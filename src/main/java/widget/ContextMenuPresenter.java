package widget;

/**
 * Lays an action mode's menu items out on the context bar. refresh runs the given update (set by
 * the bar that shows the items) after the menu changed.
 */
public class ContextMenuPresenter {

    /** Rebuilds the item views on the bar; null while no bar shows this menu. */
    public Runnable updater;

    public ContextMenuPresenter() {
    }

    public ContextMenuPresenter(Runnable updater) {
        this.updater = updater;
    }

    public void refresh() {
        if (updater != null) {
            updater.run();
        }
    }
}
