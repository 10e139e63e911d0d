/*
 * Hands the grid one GridCellHolder cell per entry of items, reusing a recycled cell whenever it
 * still carries its holder and then rebinding it to the position's item.
 */
package app.quote.rows;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/** Adapter of a quote grid: one GridCellHolder cell per item, showing the item's text. */
public final class GridItemAdapter extends BaseAdapter {
    public final ArrayList<Object> items = new ArrayList<>();

    public GridItemAdapter() {}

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
        // Ids are just positions, so they are not stable once items changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only if its tag is a GridCellHolder, which that holder's
        // constructor sets on its root; any other view is dropped and a new cell is built from the
        // parent's context.
        GridCellHolder holder = convertView != null && convertView.getTag() instanceof GridCellHolder
                ? (GridCellHolder) convertView.getTag() : new GridCellHolder(parent.getContext());
        holder.bind(items.get(position));
        // Returns the holder's root rather than convertView, so the grid always gets the view
        // whose tag leads back to this holder.
        return holder.views.rootLayout;
    }
}
