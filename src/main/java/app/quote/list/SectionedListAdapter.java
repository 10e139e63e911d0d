package app.quote.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Locale;

import app.quote.QuoteItem;

/**
 * A list of quote items in sections: items holds a null marker where each section starts,
 * followed by the section's items; sections holds (marker index, item count) per section. Markers
 * show as thin dividers, items as "symbol  price" rows.
 */
public final class SectionedListAdapter extends BaseAdapter {
    public final ArrayList<Object> items = new ArrayList<>();
    public final ArrayList<AbstractMap.SimpleEntry<Integer, Integer>> sections = new ArrayList<>();

    public SectionedListAdapter() {}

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

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    /** 0 for a section marker, 1 for an item. */
    @Override
    public int getItemViewType(int position) {
        return items.get(position) == null ? 0 : 1;
    }

    @Override
    public boolean isEnabled(int position) {
        return items.get(position) != null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Object item = items.get(position);
        if (item == null) {
            View divider = convertView != null && !(convertView instanceof TextView) ? convertView : new View(parent.getContext());
            divider.setMinimumHeight((int) parent.getResources().getDisplayMetrics().density);
            return divider;
        }
        TextView row = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        QuoteItem quote = (QuoteItem) item;
        String price = Double.isNaN(quote.price) ? "--" : String.format(Locale.US, "%.3f", quote.price);
        row.setText(quote.symbol + "  " + price);
        return row;
    }
}
