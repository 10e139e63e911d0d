package app.adapter;

/** A screen that is handed the data it shows (a record to display, or a changed item). */
public interface DataReceiver {
    void onDataChanged(Object data);

    void onItemChanged(Object data, boolean force);
}
