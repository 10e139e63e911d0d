package app.news2;

import android.os.Bundle;
import android.support.v4.media.TableScreenViews;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import app.data2.ColorTheme;
import app.data2.ScreenId;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.news.NewsHeadlineFragment;
import app.order.OrderRecord;
import app.push.PushMessage;
import app.res.ColorIds;
import app.text.UiUtil;
import ric.RicMapping;

/**
 * The workspace news list: a bar of news source tabs (one per RIC mapping of the config), the
 * symbol filter, and the headline table. Headlines come from the named news request (state 9)
 * "NEWS" (or "NEWS:code" for one symbol), whose news reply (eventType 9) holds one per line as id
 * TAB time TAB source TAB headline; pulling past the end asks again. Tapping a headline opens the
 * story.
 */
public class NewsListFragment extends WorkspaceFragment {
    /** Which style of the tab labels is current (0 normal); TextStyleTask reads it. */
    public static int styleIndex = 0;

    /** b: the tab bar, f: the symbol filter field, g: the filter's label. */
    public final TableScreenViews views = new TableScreenViews();
    public CustTableBaseView tableView = null;
    public NewsAdapter adapter = null;
    /** Tab labels, each tagged with its RicMapping. */
    public final ArrayList textViews = new ArrayList();
    public final ArrayList tabLabels = new ArrayList();
    public final ArrayList tabDividers = new ArrayList();
    /** The RicMapping type of the selected tab (Integer.MIN_VALUE: all news). */
    public int ricType = Integer.MIN_VALUE;
    public String requestKey = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        android.content.Context c = inflater.getContext();
        RelativeLayout root = new RelativeLayout(c);
        // The tab strip scrolls sideways over the top; SwitchRunnable 18 lays it out.
        HorizontalScrollView strip = new HorizontalScrollView(c);
        strip.setId(View.generateViewId());
        RelativeLayout.LayoutParams stripParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        stripParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        root.addView(strip, stripParams);
        LinearLayout tabs = new LinearLayout(c);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        strip.addView(tabs, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LinearLayout body = new LinearLayout(c);
        body.setOrientation(LinearLayout.VERTICAL);
        RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        bodyParams.addRule(RelativeLayout.BELOW, strip.getId());
        root.addView(body, bodyParams);
        CustEditText filter = new CustEditText(c);
        body.addView(filter, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView filterLabel = new TextView(c);
        filterLabel.setVisibility(View.GONE);
        body.addView(filterLabel, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        CustTableBaseView table = new CustTableBaseView(c);
        body.addView(table, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        this.views.a = strip;
        this.views.b = tabs;
        this.views.f = filter;
        this.views.g = filterLabel;
        this.tableView = table;
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        if (this.adapter == null && this.activity != null) {
            this.adapter = new NewsAdapter(this.activity);
        }
        if (this.tableView != null) {
            this.tableView.listFragment = this;
            this.tableView.listView.setAdapter(this.adapter);
            this.tableView.listView.setOnItemClickListener((parent, v, position, id) -> openStory(position));
        }
        buildTabs();
        requestMoreRecords(true);
    }

    @Override
    public void onDestroyView() {
        if (this.tableView != null) {
            this.tableView.listFragment = null;
        }
        this.textViews.clear();
        this.tabLabels.clear();
        this.tabDividers.clear();
        super.onDestroyView();
    }

    /** One tab per news source of the config; "all" first. */
    public final void buildTabs() {
        this.textViews.clear();
        this.tabLabels.clear();
        this.tabDividers.clear();
        if (this.activity == null) {
            return;
        }
        ArrayList<RicMapping> sources = new ArrayList<>();
        sources.add(new RicMapping(Integer.MIN_VALUE, "ALL"));
        synchronized (this.connectionState.ricMappings) {
            for (Object o : this.connectionState.ricMappings) {
                if (o instanceof RicMapping) {
                    sources.add((RicMapping) o);
                }
            }
        }
        for (RicMapping m : sources) {
            TextView label = new TextView(this.activity);
            label.setText(m.code);
            label.setTag(m);
            label.setPadding(UiUtil.dpToPx(8), UiUtil.dpToPx(6), UiUtil.dpToPx(8), UiUtil.dpToPx(6));
            label.setOnClickListener(v -> selectTab((RicMapping) v.getTag()));
            View divider = new View(this.activity);
            divider.setLayoutParams(new ViewGroup.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            this.textViews.add(label);
            this.tabLabels.add(label);
            this.tabDividers.add(divider);
        }
        // Labels and dividers go into the emptied tab bar on the UI thread.
        UiUtil.post(() -> {
            if (this.views.b != null) {
                ((ViewGroup) this.views.b).removeAllViews();
            }
        });
        UiUtil.post(new app.actionbar.SwitchRunnable(18, this));
        UiUtil.post(new RefreshTask(this, 0));
    }

    /** The tapped source becomes the list's filter; the list is asked for again. */
    public final void selectTab(RicMapping m) {
        this.ricType = m == null ? Integer.MIN_VALUE : m.type;
        UiUtil.post(new RefreshTask(this, 0));
        requestMoreRecords(true);
    }

    /** The request name for the current symbol filter (or all news). */
    public final String buildRequestKey() {
        String code = this.pendingValue;
        return android.support.v4.media.f_2.isNullOrEmpty(code) ? "NEWS" : "NEWS:" + code;
    }

    /**
     * Asks for the headlines; reset starts the list over (the table shows its loading state),
     * otherwise the list is asked for again when scrolled past its end.
     */
    public final void requestMoreRecords(boolean reset) {
        this.requestKey = buildRequestKey();
        if (reset && this.tableView != null) {
            UiUtil.post(() -> {
                if (this.tableView != null) {
                    this.tableView.setRefreshing(true);
                }
            });
        }
        OrderRecord request = new OrderRecord();
        request.tag = this.requestKey;
        request.state = 9;
        requestNamed(this.requestKey, request);
    }

    @Override
    public void onEventReceived(PushMessage e) {
        if (e == null || e.eventType != 9 || this.requestKey == null
                || !(this.requestKey.equals(e.requestKey) || this.requestKey.equals(e.itemKey))) {
            return;
        }
        ArrayList<NewsHeadline> rows = new ArrayList<>();
        for (NewsHeadlineFragment.Headline h : NewsHeadlineFragment.parse(e.message)) {
            RicMapping source = null;
            synchronized (this.connectionState.ricMappings) {
                for (Object o : this.connectionState.ricMappings) {
                    if (o instanceof RicMapping && ((RicMapping) o).code.equals(h.source)) {
                        source = (RicMapping) o;
                    }
                }
            }
            if (this.ricType != Integer.MIN_VALUE && (source == null || source.type != this.ricType)) {
                continue;
            }
            NewsHeadline item = new NewsHeadline(h.id);
            item.title = h.text;
            item.dateTime = parseTime(h.time);
            item.symbol = this.pendingValue == null ? "" : this.pendingValue;
            rows.add(item);
        }
        NewsAdapter a = this.adapter;
        if (a != null && a.hostActivity != null) {
            a.hostActivity.runOnUiThread(() -> {
                a.items.clear();
                a.items.addAll(rows);
                a.notifyDataSetChanged();
                if (this.tableView != null) {
                    this.tableView.setRefreshing(false);
                    this.tableView.loadingMore = false;
                    this.tableView.onMoreLoaded(false);
                }
            });
        }
    }

    private static Date parseTime(String text) {
        if (text == null) {
            return null;
        }
        for (String pattern : new String[] {"yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm", "yyyyMMdd HH:mm:ss", "HH:mm:ss", "HH:mm"}) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(text.trim());
            } catch (ParseException ignored) {
                // next pattern
            }
        }
        return null;
    }

    /** Opens the story of the headline at position. */
    public final void openStory(int position) {
        NewsAdapter a = this.adapter;
        if (a == null || position < 0 || position >= a.items.size()) {
            return;
        }
        OrderRecord record = new OrderRecord();
        record.tag = a.items.get(position).id;
        navigateTo(ScreenId.NewsStory, record);
    }

    /** A symbol picked elsewhere (a String code) filters the list to that symbol. */
    @Override
    public void onDataChanged(Object tag) {
        if (tag instanceof String) {
            this.pendingValue = (String) tag;
            requestMoreRecords(true);
        }
    }

    @Override
    public void onLanguageChanged(ColorTheme theme) {
        super.onLanguageChanged(theme);
        int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        for (Object o : this.textViews) {
            ((TextView) o).setTextColor(color);
        }
    }

    @Override
    public void onSettingsChanged(Language language) {
        super.onSettingsChanged(language);
        UiUtil.post(new RefreshTask(this, 1));
    }
}
