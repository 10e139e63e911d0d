package app.ui6;

import android.widget.BaseAdapter;

/**
 * A list adapter whose data-set change is announced from a posted task (UiUpdateTask kind 3), so
 * that the list redraws on the UI thread.
 */
public abstract class DataSetAdapter extends BaseAdapter {
}
