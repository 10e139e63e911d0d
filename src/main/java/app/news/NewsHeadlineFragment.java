package app.news;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import app.callbacks.MultiClickListener;
import app.data2.DeviceType;
import app.data2.ScreenId;
import app.data2.ViewMode;
import app.items.FieldStyle;
import app.items.NewsItems;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.order.OrderRecord;
import app.push.PushMessage;
import app.res.ColorIds;
import app.res.ViewIds;
import app.table.TableParent;
import app.text.UiUtil;
import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;
import app.values.ValueMap;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;

/**
 * The news headline list (all news, or the news of one symbol when pendingValue holds a code).
 * It asks for the headlines with a named news request (state 9) "NEWS" or "NEWS:code"; the news
 * reply (eventType 9, in onEventReceived) holds one headline per line as id TAB time TAB source TAB
 * headline TAB the source's name; each is kept as its story's item, the source's name by its key
 * (NewsItems). Tapping a headline opens the story
 * (ScreenId.NewsStory with the story id as the record's tag).
 */
public class NewsHeadlineFragment extends WorkspaceFragment implements RowAdapterListener {

    /** The screen's views; the table has two names. */
    public static final class Views {
        public View root;
        public UITableView headlineTable;
        public UITableView tableView;
    }

    /** One headline row. */
    public static final class Headline {
        public final String id;
        public final String time;
        public final String source;
        public final String text;

        public Headline(String id, String time, String source, String text) {
            this.id = id;
            this.time = time;
            this.source = source;
            this.text = text;
        }
    }

    public final Views views = new Views();
    /** Headlines in the order received; locked on itself. */
    public final ArrayList<Headline> headlines = new ArrayList<>();
    public String requestKey = null;

    public NewsHeadlineFragment() {
        super();
    }

    /** The request name for the current symbol (or all news). */
    public final String buildRequestKey() {
        String code = this.pendingValue;
        return android.support.v4.media.f_2.isNullOrEmpty(code) ? "NEWS" : "NEWS:" + code;
    }

    @Override
    public View F1(LayoutInflater inflater, ViewGroup container) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        UITableView table = new UITableView(inflater.getContext());
        table.listener = this;
        FrameLayout.LayoutParams tableParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        // The news page (not the home's compact list) has a back button above the list.
        if (this.subType != ViewMode.Compact) {
            ImageButton back = new ImageButton(inflater.getContext());
            back.setId(ViewIds.btn_Back);
            android.support.v4.media.session.h_2.setImageStatesOrScroll(back, UiUtil.getResId(ColorIds.IMG_BTN_BACK_N),
                    UiUtil.getResId(ColorIds.IMG_BTN_BACK_H), 0);
            back.setOnClickListener(new MultiClickListener(2, this));
            root.addView(back, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, UiUtil.dp(44)));
            tableParams.topMargin = UiUtil.dp(44);
            // A workspace cell's menu button, at the bar's other end.
            if (this.pageType != DeviceType.None) {
                ImageButton menu = new ImageButton(inflater.getContext());
                menu.setId(ViewIds.btn_WSMenu);
                root.addView(menu, new FrameLayout.LayoutParams(UiUtil.dp(44), UiUtil.dp(44), Gravity.END));
            }
        }
        root.addView(table, tableParams);
        this.views.root = root;
        this.views.headlineTable = table;
        this.views.tableView = table;
        return root;
    }

    @Override
    public void P1(View view, Bundle savedInState) {
        super.P1(view, savedInState);
        requestHeadlines();
    }

    @Override
    public void onUpdated() {
        requestHeadlines();
    }

    /** Sends the headline request; the reply arrives in onEventReceived. */
    public final void requestHeadlines() {
        this.requestKey = buildRequestKey();
        OrderRecord request = new OrderRecord();
        request.tag = this.requestKey;
        request.state = 9;
        if (this.views.tableView != null) {
            this.views.tableView.setLoading(true);
        }
        requestNamed(this.requestKey, request);
    }

    @Override
    public void onEventReceived(PushMessage e) {
        if (e == null || e.eventType != 9 || this.requestKey == null
                || !(this.requestKey.equals(e.requestKey) || this.requestKey.equals(e.itemKey))) {
            return;
        }
        ArrayList<Headline> rows = parse(e.message);
        for (Headline h : rows) {
            fill(NewsItems.styleRegistry.find(h.id, true), h);
        }
        synchronized (this.headlines) {
            this.headlines.clear();
            this.headlines.addAll(rows);
        }
        android.app.Activity a = this.activity;
        if (a != null) {
            a.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    UITableView table = views.headlineTable;
                    if (table != null) {
                        table.setLoading(false);
                        table.reloadData();
                    }
                }
            });
        }
    }

    /** Reads the headline lines of a reply; malformed lines are skipped. */
    public static ArrayList<Headline> parse(String message) {
        ArrayList<Headline> rows = new ArrayList<>();
        if (message == null) {
            return rows;
        }
        for (String line : message.split("\n")) {
            String[] p = line.split("\t", -1);
            if (p.length >= 4 && p[0].length() > 0) {
                rows.add(new Headline(p[0], p[1], p[2], p[3]));
            }
            // A fifth column names the source: kept by its key for the story's title.
            if (p.length >= 5 && p[2].length() > 0 && p[4].length() > 0) {
                ValueMap name = new ValueMap();
                name.put(Language.English, p[4]);
                NewsItems.storyMaps.put(p[2], name);
            }
        }
        return rows;
    }

    /** Copies a headline into its story item, which the story screen finds by the story id. */
    public static void fill(FieldStyle item, Headline h) {
        item.newsCode = h.id;
        try {
            item.setDate(new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).parse(h.time));
        } catch (ParseException ignored) {
            // the item keeps its date
        }
        item.storyKey = h.source;
        item.headline = h.text;
    }

    /** A story reply (its headline line, then the text) into its item. */
    public static void fillStory(FieldStyle item, String reply) {
        int nl = reply == null ? -1 : reply.indexOf('\n');
        ArrayList<Headline> head = parse(nl < 0 ? null : reply.substring(0, nl));
        if (!head.isEmpty()) {
            fill(item, head.get(0));
            item.message = reply.substring(nl + 1);
        }
    }

    /** Opens another screen with a parameter object (the stock search for picking a symbol). */
    public final void showScreen(ScreenId id, Object params) {
        OrderRecord record = new OrderRecord();
        record.tag = params;
        navigateTo(id, record);
    }

    /** A symbol picked elsewhere (a String code) filters the list to that symbol. */
    @Override
    public void onDataChanged(Object tag) {
        if (tag instanceof String) {
            this.pendingValue = (String) tag;
            requestHeadlines();
        }
    }

    /** The quote page's symbol (its code) filters the list to that symbol. */
    @Override
    public void onItemChanged(Object item, boolean changed) {
        onDataChanged(item);
    }

    // ---- the table -----------------------------------------------------------------------
    @Override
    public int getSectionCount() {
        return 1;
    }

    @Override
    public int getRowCount(int section) {
        synchronized (this.headlines) {
            return this.headlines.size();
        }
    }

    @Override
    public ListCellHolder createRow(UITableView table, TableParent parent) {
        TextView text = new TextView(table.getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                table.getContext().getResources().getDisplayMetrics());
        text.setPadding(pad, pad, pad, pad);
        text.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        ListCellHolder holder = new ListCellHolder(text);
        holder.listener = this;
        return holder;
    }

    @Override
    public void bindRow(UITableView table, ListCellHolder holder, int section, int row) {
        Headline h;
        synchronized (this.headlines) {
            h = row < this.headlines.size() ? this.headlines.get(row) : null;
        }
        if (h != null && holder.itemView instanceof TextView) {
            ((TextView) holder.itemView).setText(h.time + "  " + h.source + "\n" + h.text);
        }
    }

    @Override
    public void onRowSelected(UITableView table, int section, int row) {
        Headline h;
        synchronized (this.headlines) {
            h = row < this.headlines.size() ? this.headlines.get(row) : null;
        }
        if (h != null) {
            OrderRecord record = new OrderRecord();
            record.tag = h.id;
            navigateTo(ScreenId.NewsStory, record);
        }
    }
}
