package app.news2;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import app.text.FormatType;
import app.text.ValueFormatter;

/**
 * Adapter of the news headline list: one row per headline with its title and, under it, its date
 * and time. The list is refilled in place and redrawn on the activity's UI thread.
 */
public final class NewsAdapter extends BaseAdapter {
    public final Activity activity;
    /** The same activity, as the list's host. */
    public final Activity hostActivity;
    public final ArrayList<NewsHeadline> items = new ArrayList<>();

    public NewsAdapter(Activity activity) {
        this.activity = activity;
        this.hostActivity = activity;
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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        if (convertView instanceof LinearLayout && convertView.getTag() == NewsAdapter.class) {
            row = (LinearLayout) convertView;
        } else {
            row = new LinearLayout(parent.getContext());
            row.setOrientation(LinearLayout.VERTICAL);
            int pad = (int) (8 * parent.getResources().getDisplayMetrics().density);
            row.setPadding(pad, pad, pad, pad);
            row.addView(new TextView(parent.getContext()));
            row.addView(new TextView(parent.getContext()));
            row.setTag(NewsAdapter.class);
        }
        NewsHeadline item = items.get(position);
        ((TextView) row.getChildAt(0)).setText(item.title == null ? "" : item.title);
        ((TextView) row.getChildAt(1)).setText(item.dateTime == null ? ""
                : ValueFormatter.format(FormatType.NewsHeadlineDateTime, item.dateTime));
        return row;
    }
}
