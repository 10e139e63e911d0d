package app.quote.rows;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * One box of a quote grid: the grid item (root, sized with AbsListView params), the content laid
 * inside it (sized with RelativeLayout params as the column width changes) and the item's text.
 */
public class GridCellHolder {

    /** The box's views. */
    public static final class Views {
        /** The grid item itself. */
        public View rootLayout;
        /** The box content inside the item. */
        public View contentLayout;
        /** The item's text. */
        public TextView textView;
    }

    public final Views views = new Views();

    public GridCellHolder(Context context) {
        RelativeLayout root = new RelativeLayout(context);
        root.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout content = new RelativeLayout(context);
        TextView text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        RelativeLayout.LayoutParams tp = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tp.addRule(RelativeLayout.CENTER_IN_PARENT);
        content.addView(text, tp);
        root.addView(content, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        views.rootLayout = root;
        views.contentLayout = content;
        views.textView = text;
        root.setTag(this);
    }

    /** Shows the item's text (empty for null). */
    public void bind(Object item) {
        views.textView.setText(item != null ? item.toString() : "");
    }
}
