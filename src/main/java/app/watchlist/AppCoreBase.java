/*
 * The list draws its own rows through a private BaseAdapter over items: getView turns each entry
 * into a padded TextView, and a tap goes through select to the host WatchlistFragment. The
 * constructor calls applyStyle once for the colors. Any change to the items, the selection or the
 * colors calls notifyDataSetChanged so the visible rows repaint. Until host is set, a tap only
 * moves the highlight.
 */
package app.watchlist;

import android.content.Context;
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
import app.model.SymbolList;
import app.profile.ProfileItem;
import app.res.ColorIds;
import app.text.UiUtil;

/**
 * Watchlist chooser of the watchlist screen, shown in its dialog under the profile box: one row
 * per watchlist profile; picking one makes it the screen's active list and closes the dialog.
 */
public final class AppCoreBase extends ListView {

    /**
     * While this is null, labelOf falls back to profile codes and select stops after repainting.
     */
    public WatchlistFragment host = null;
    public final ArrayList<Object> items = new ArrayList<>();
    public Object selectedItem = null;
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
            // A recycled view is reused only when it is a TextView, and every attribute is set
            // again below.
            TextView t = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            int pad = UiUtil.toPx(8);
            t.setPadding(pad, pad, pad, pad);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            Object item = items.get(position);
            t.setText(labelOf(item));
            // Items are compared with equals, so a null item is never highlighted.
            t.setTextColor(item != null && item.equals(selectedItem) ? selectedColor : textColor);
            return t;
        }
    };

    public AppCoreBase(Context context) {
        super(context);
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

    /** The name of a profile's watchlist, or its code when the list is unknown. */
    public final String labelOf(Object item) {
        // A non-profile item shows its toString, and a null item shows an empty string.
        if (!(item instanceof ProfileItem)) {
            return item == null ? "" : item.toString();
        }
        ProfileItem p = (ProfileItem) item;
        // The list is looked up by the profile's code and type. Its name is formatted in the
        // host's language, and the code is the fallback when the host, the manager or the list is
        // missing.
        if (host != null && host.watchlistManager != null) {
            SymbolList list = host.watchlistManager.getByKey(p.code, p.type, false);
            if (list != null) {
                return list.nameInfo.format(host.langSettings.language);
            }
        }
        return p.code;
    }

    public final void setItems(List<?> profiles) {
        items.clear();
        // A null list just empties the picker.
        if (profiles != null) items.addAll(profiles);
        adapter.notifyDataSetChanged();
    }

    public final void setSelectedItem(Object item) {
        selectedItem = item;
        adapter.notifyDataSetChanged();
    }

    public final void applyStyle(ColorTheme theme) {
        setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_WS));
        textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF);
        selectedColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        adapter.notifyDataSetChanged();
    }

    /** Makes the profile at position the screen's active watchlist. */
    public final void select(int position) {
        // An out-of-range position is ignored, for example position 3 when there are three items.
        if (position < 0 || position >= items.size()) {
            return;
        }
        Object item = items.get(position);
        // The highlight moves before the host check, so the row repaints even without a host.
        setSelectedItem(item);
        if (host == null) {
            return;
        }
        if (host.addDialog != null && host.addDialog.isShowing()) {
            host.addDialog.dismiss();
        }
        // Only ProfileItem entries switch the watchlist; any other item just moves the highlight.
        if (item instanceof ProfileItem) {
            host.selectProfile((ProfileItem) item);
        }
    }
}
