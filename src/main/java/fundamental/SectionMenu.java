/*
 * Lists the fundamental screen's sections, one text row each, named in the configured language and
 * taken from its FundamentalFragment listener. The highlighted row is whichever item the listener
 * holds as currentItem. A pick sets currentItem, redraws, closes the section dialog and asks the
 * listener to load the page. Without a listener the menu stays empty and ignores picks.
 */
package fundamental;

import android.app.Dialog;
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

import app.data2.ColorTheme;
import app.model2.ConfigItem;
import app.res.ColorIds;
import app.settings2.AppConfig;
import app.text.UiUtil;

/**
 * The section picker of the fundamental screen: lists the screen's sections by name in the
 * current language; picking one makes it the screen's section, closes the picker's dialog and
 * loads that section's page.
 */
public class SectionMenu extends ListView {

    public FundamentalFragment listener = null;
    public final ArrayList<ConfigItem> items = new ArrayList<>();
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
            // Reuses a recycled TextView when given one; padding and size are set again each time,
            // so both new and reused views get the same style.
            TextView t = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            int pad = UiUtil.toPx(10);
            t.setPadding(pad, pad, pad, pad);
            t.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            ConfigItem item = items.get(position);
            // An item with no name for the current language shows as an empty row rather than the
            // text "null".
            String name = item.names.get(AppConfig.getInstance().language);
            t.setText(name != null ? name : "");
            // Compares by identity, so only the very object held in currentItem is drawn in
            // selectedColor.
            boolean selected = listener != null && listener.currentItem == item;
            t.setTextColor(selected ? selectedColor : textColor);
            return t;
        }
    };

    public SectionMenu(Context context) {
        this(context, null);
    }

    public SectionMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setAdapter(adapter);
        setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                select(position);
            }
        });
        // The theme argument is not read; colours come from UiUtil for the current theme, so
        // passing null is enough.
        applyTheme(null);
    }

    /** Takes the screen's sections again and redraws. */
    public final void reload() {
        items.clear();
        if (listener != null) {
            // A snapshot: later changes to pagedItems show only after another reload.
            items.addAll(listener.pagedItems);
        }
        adapter.notifyDataSetChanged();
    }

    /** Makes the section at position the screen's section and loads its page. */
    public final void select(int position) {
        // A missing listener or an index outside 0..size-1 makes the pick a no-op.
        if (listener == null || position < 0 || position >= items.size()) {
            return;
        }
        listener.currentItem = items.get(position);
        // Redraws first so the new currentItem is highlighted, then closes the dialog, then loads
        // the page.
        adapter.notifyDataSetChanged();
        Object dialog = listener.views.sectionDialog;
        if (dialog instanceof Dialog) {
            ((Dialog) dialog).dismiss();
        }
        listener.loadFundamentalPage();
    }

    public final void applyTheme(ColorTheme theme) {
        setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_WS));
        textColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF);
        selectedColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        adapter.notifyDataSetChanged();
    }

    /** Lists the given sections. */
    public final void setItems(ArrayList list) {
        items.clear();
        if (list != null) {
            items.addAll((ArrayList<ConfigItem>) list);
        }
        adapter.notifyDataSetChanged();
    }

    /** Marks the given section (the screen's current one) and scrolls it into view. */
    public final void setSelectedItem(ConfigItem item) {
        adapter.notifyDataSetChanged();
        // indexOf matches with equals; an item not in the list gives -1, and the list then does
        // not scroll. The highlight still follows listener.currentItem, not this argument.
        int position = items.indexOf(item);
        if (position >= 0) {
            setSelection(position);
        }
    }
}
