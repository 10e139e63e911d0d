/*
 * Shows the items from preferences.clientExtras as a vertical stack of tappable text rows, each
 * followed by a 1 px separator, inside the RelativeLayout returned by onCreateView. reloadItems
 * copies the list under the items lock, then rebuildRows creates one label and one separator per
 * item and, once the container exists, replaces its children. Items are reloaded in onStart and
 * whenever a TradeSessionState change with ordinal 167 arrives, which depends on the observer
 * added in onRegisterSettings. onSettingsBound and onSettingLoaded re-text and recolor the built
 * rows in place without rebuilding them.
 */
package app.settings3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Iterator;

import app.login.BaseFragment;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.lang.Language;
import app.model.ListItem;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.text.UiUtil;
import app.ui4.StatusClickListener;
import app.settings2.TradeSessionState;
import app.ui6.DataSource;

public class GenericListFragment extends BaseFragment {

    public static final int DEFAULT_INDEX = 0;
    /**
     * Labels built by rebuildRows, in item order; position k holds the row for items.get(k), which
     * onSettingsBound relies on.
     */
    public final ArrayList labelViews = new ArrayList();
    public final ArrayList separatorViews = new ArrayList();
    /**
     * Working copy of preferences.clientExtras, guarded by synchronizing on the list itself during
     * reload, rebuild and re-labelling.
     */
    public final ArrayList items = new ArrayList();
    /**
     * Set by onCreateView; while it is null, rebuildRows still builds the views but attaches none
     * of them.
     */
    public RelativeLayout listContainer = null;

    @Override
    public final void onStart() {
        this.E = true;
        // Rebuilds the rows on each start, so changes to clientExtras made while the fragment was
        // stopped are picked up.
        reloadItems();
    }

    public final void rebuildRows() {
        // With no activity no views can be created, so the call returns and labelViews and
        // separatorViews keep their previous contents.
        if (this.activity != null) {
            this.labelViews.clear();
            this.separatorViews.clear();
            synchronized (this.items) {
                // The row index is 1-based so it can feed the view ids, and the item is
                // items.get(i - 1); for three items the labels get ids 1000, 2000 and 3000.
                int i = 1;
                TextView previous = null;
                while (true) {
                    if (i > this.items.size()) {
                        break;
                    }
                    // Each label is anchored below the previous label, not below that label's
                    // separator; the first one, with previous null, goes to the parent top.
                    TextView createItemView = createItemView(i, (ListItem) this.items.get(i - 1), previous);
                    // Width is MATCH_PARENT and height is 1 px. BELOW anchors the
                    // separator to its own label.
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
                    layoutParams.addRule(RelativeLayout.BELOW, createItemView.getId());
                    View view = new View(this.activity);
                    // Labels get ids of i*1000 and separators i*1000+2, so row 2 gets 2000 and 2002.
                    view.setId(i * 1000 + 2);
                    view.setLayoutParams(layoutParams);
                    view.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SETTING_SEPERATOR));
                    this.labelViews.add(createItemView);
                    this.separatorViews.add(view);
                    i++;
                    previous = createItemView;
                }
                if (this.listContainer != null) {
                    // Clearing first keeps repeated rebuilds from stacking duplicate rows; with an
                    // empty items list the container ends up empty.
                    this.listContainer.removeAllViews();
                    for (int i2 = 0; i2 < this.items.size(); i2++) {
                        // Indexes labelViews and separatorViews by item position; all three lists
                        // have the same size here because the loop above filled them under the
                        // same lock.
                        this.listContainer.addView((View) this.labelViews.get(i2));
                        this.listContainer.addView((View) this.separatorViews.get(i2));
                    }
                    return;
                }
                return;
            }
        }
    }

    public final void reloadItems() {
        synchronized (this.items) {
            // Because the list is cleared before the copy, a null or empty clientExtras leaves no
            // items, and the rebuild then removes every row.
            this.items.clear();
            if (this.preferences.clientExtras != null && this.preferences.clientExtras.size() > 0) {
                this.items.addAll(this.preferences.clientExtras);
            }
        }
        rebuildRows();
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        boolean z = context instanceof Activity;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(LayoutIds.setting_generic_view_ctrl, viewGroup, false);
        this.listContainer = (RelativeLayout) inflate;
        return inflate;
    }

    @Override
    public final void onActivityCreated() {
        this.E = true;
    }

    @Override
    public final void onDestroyView() {
        this.E = true;
    }

    @Override
    public final void onDetach() {
        this.E = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onStop() {
        this.E = true;
    }

    @Override
    public final void onRegisterSettings() {
        // Paired with onPreferencesApplied, which removes the same observer.
        this.preferences.addObserver(this, QuoteField.TradeFuncExs);
    }

    @Override
    public final void onSettingsBound(Language language) {
        synchronized (this.items) {
            int i = 0;
            while (i < this.items.size()) {
                // Uses the language held in settings, not the language argument.
                String f = ((ListItem) this.items.get(i)).label.getText(this.settings.language);
                // Skips items that have no label yet, as when rows were not built because the
                // activity was null.
                if (i < this.labelViews.size()) {
                    setTextOnAny((View) this.labelViews.get(i), f);
                }
                i++;
            }
        }
    }

    @Override
    public final void onSettingLoaded(ColorTheme colorTheme) {
        // Recolors existing rows only; rows built later take their colors in createItemView and
        // rebuildRows.
        synchronized (this.labelViews) {
            int g = UiUtil.getColor(ColorIds.FGCOLOR_SETTING_CONTENT);
            Iterator it = this.labelViews.iterator();
            while (it.hasNext()) {
                setTextColorOnAny((TextView) it.next(), g);
            }
        }
        synchronized (this.separatorViews) {
            int g2 = UiUtil.getColor(ColorIds.BDCOLOR_SETTING_SEPERATOR);
            Iterator it2 = this.separatorViews.iterator();
            while (it2.hasNext()) {
                setViewBackground((View) it2.next(), g2);
            }
        }
    }

    @Override
    public final void onPreferencesApplied() {
        this.preferences.removeObserver(this, QuoteField.TradeFuncExs);
    }

    @Override
    public final void onSettingChanged(DataSource dataSource, QuoteField quoteField) {
        // The base class handles the change first; the reload below applies only to
        // TradeSessionState sources.
        super.onSettingChanged(dataSource, quoteField);
        if (dataSource instanceof TradeSessionState) {
            TradeSessionState tradeSessionState = (TradeSessionState) dataSource;
            // the trade function list field, matched by ordinal
            if (quoteField.ordinal() == 167) {
                reloadItems();
            }
        }
    }

    /**
     * index is 1-based and sets the view id. view is the previous label, or null for the first
     * row, which is pinned to the parent top by ALIGN_PARENT_TOP.
     */
    public final TextView createItemView(int index, ListItem item, TextView view) {
        // Rows are 45 dp tall with 3 dp padding on every side, converted to pixels through
        // settings.
        int m = this.settings.dpToPx(45);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, m);
        if (view != null) {
            layoutParams.addRule(RelativeLayout.BELOW, view.getId());
        } else {
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        }
        int m2 = this.settings.dpToPx(3);
        TextView textView = new TextView(this.activity);
        textView.setId(index * 1000);
        textView.setLayoutParams(layoutParams);
        textView.setPadding(m2, m2, m2, m2);
        textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
        // COMPLEX_UNIT_PX matches getDimension because it already
        // returns pixels.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(DimenIds.setting_content_list_fontsize));
        textView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_SETTING_CONTENT));
        // A null item gives an empty row with no listener; otherwise the ListItem is kept as the
        // view tag and the click listener is built with code 23 and this fragment.
        if (item != null) {
            textView.setText(item.label.getText(this.settings.language));
            textView.setTag(item);
            textView.setOnClickListener(new StatusClickListener(23, this));
        }
        return textView;
    }
}
