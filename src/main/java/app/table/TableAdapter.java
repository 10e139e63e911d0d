package app.table;

import android.widget.BaseAdapter;

/** List adapter of a table view that lays its rows out for the table's size. */
public abstract class TableAdapter extends BaseAdapter {

    /** The table's size changed. */
    public abstract void setViewSize(int width, int height);
}
