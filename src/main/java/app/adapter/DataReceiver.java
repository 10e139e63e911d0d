package app.adapter;

/**
 * A screen that is handed the data it shows by its host: a record to display or a changed item,
 * whether a result is pending, whether it is the active screen, and that items were selected.
 */
public interface DataReceiver {
    void onDataChanged(Object data);

    void onItemChanged(Object data, boolean force);

    void onShowPending(Boolean show);

    void onActiveChanged(Boolean active);

    void onItemsSelected();
}
