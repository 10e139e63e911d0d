package app.quote.panel;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Adapter of a two-part quote panel: the rows shown (items) and the second list that goes with
 * them (extra); both are replaced together and the panel then refreshed.
 */
public final class QuotePanelAdapter extends BaseAdapter {
    public final ArrayList<Object> items = new ArrayList<>();
    public final ArrayList<Object> extra = new ArrayList<>();

    public QuotePanelAdapter() {}

    /** Redraws the panel with the current lists. */
    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** Each row shows its item and, when the second list has one at the same place, that too. */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        Object first = items.get(position);
        Object second = position < extra.size() ? extra.get(position) : null;
        String text = first == null ? "" : String.valueOf(first);
        if (second != null) {
            text = text + "  " + second;
        }
        row.setText(text);
        return row;
    }
}
