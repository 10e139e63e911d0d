package app.ui6;

/** An item of a news table to show again: its data and list position. */
public final class TableViewItem {
    public Object data;
    public int position;

    public TableViewItem(Object data, int position) {
        this.data = data;
        this.position = position;
    }
}
