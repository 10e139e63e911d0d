/*
 * The list draws ColumnType values through its own BaseAdapter: getView labels each type with
 * labelOf and colors the selected one, and a tap runs select. select moves the highlight first.
 * With a host it then closes the quick dialog. Only when the type differs from
 * host.currentColumnType does it store the type, set the column-type label, lay the columns out
 * again and request a refresh. Changes to items and colors call notifyDataSetChanged so the rows
 * repaint.
 */
package app.watchlist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.data2.ColorTheme;
import app.res.ColorIds;
import app.res.StringIds;
import app.text.UiUtil;
import app.types.ColumnType;

/**
 * Column-type picker of the watchlist screen (Price or Analytic columns), shown in the screen's
 * quick dialog under the column-type button: picking a type makes it the screen's column type,
 * closes the dialog and lays the table out again.
 */
public final class GroupAdapter extends ListView {

    public WatchlistFragment host = null;
    public final ArrayList<ColumnType> items = new ArrayList<>();
    /**
     * This starts as None, and setSelectedItem maps null to None, so getView never compares
     * against null.
     */
    public ColumnType selectedItem = ColumnType.None;
    public int textColor = 0;
    public int selectedColor = 0;

    private final BaseAdapter adapter = new BaseAdapter() {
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
            // A recycled view is reused only when it is a TextView, and its padding, size, text
            // and color are all set again.
            TextView t = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            int pad = UiUtil.toPx(10);
            t.setPadding(pad, pad, pad, pad);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            ColumnType type = items.get(position);
            t.setText(labelOf(type));
            // The comparison uses ==, so the highlight follows the exact value held in
            // selectedItem.
            t.setTextColor(type == selectedItem ? selectedColor : textColor);
            return t;
        }
    };

    public GroupAdapter(Context context) {
        // This passes null attrs, so both constructors install the same adapter, tap listener and
        // colors.
        this(context, null);
    }

    public GroupAdapter(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        // The theme argument is not read; the colors come from the app's current color ids.
        applyStyle(null);
    }

    /** The label of a column type ("" for types without one). */
    public static String labelOf(ColumnType type) {
        // Only Price and Analytic have labels. None and any other type give an empty string, which
        // leaves both the row text and the header label blank.
        if (type == ColumnType.Price) return UiUtil.getString(StringIds.LBL_COLTYPE_PRICE);
        if (type == ColumnType.Analytic) return UiUtil.getString(StringIds.LBL_COLTYPE_ANALYTIC);
        return "";
    }

    /** Sizes the picker in dp. */
    public final void setContentSize(int widthDp, int heightDp) {
        // Any earlier layout params are replaced with plain ViewGroup ones, and the minimum sizes
        // use the same converted pixel values.
        setLayoutParams(new ViewGroup.LayoutParams(UiUtil.toPx(widthDp), UiUtil.toPx(heightDp)));
        setMinimumWidth(UiUtil.toPx(widthDp));
        setMinimumHeight(UiUtil.toPx(heightDp));
    }

    public final void setItems(List<ColumnType> types) {
        items.clear();
        // A null list just empties the picker.
        if (types != null) items.addAll(types);
        adapter.notifyDataSetChanged();
    }

    public final void setSelectedItem(ColumnType type) {
        selectedItem = type != null ? type : ColumnType.None;
        adapter.notifyDataSetChanged();
    }

    public final void applyStyle(ColorTheme theme) {
        setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_WS));
        textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF);
        selectedColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        adapter.notifyDataSetChanged();
    }

    /** Makes the type at position the screen's column type. */
    public final void select(int position) {
        // An out-of-range position is ignored, for example position 2 when there are two types.
        if (position < 0 || position >= items.size()) {
            return;
        }
        ColumnType type = items.get(position);
        setSelectedItem(type);
        if (host == null) {
            return;
        }
        // The dialog closes even when the picked type is already current.
        if (host.quickAddDialog != null && host.quickAddDialog.isShowing()) {
            host.quickAddDialog.dismiss();
        }
        // Picking the current type stops here, with no relayout and no refresh.
        if (host.currentColumnType == type) {
            return;
        }
        host.currentColumnType = type;
        // The label is set before updateColumnLayout and requestRefresh run, so the header already
        // names the new type when the table is rebuilt.
        host.setTextAsyncSimple(host.viewHolder13.colTypeLabel, labelOf(type));
        host.updateColumnLayout();
        host.requestRefresh(false);
    }
}
