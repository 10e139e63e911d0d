/*
 * Lists the order types in preferences.supportOrderTypes and marks the one equal to
 * preferences.currOrderType. onResume and SupportOrderTypes notifications copy that list into
 * items under its lock. rebuildViews then creates a row, a mark and a separator per item and puts
 * them straight into container, and a UiUpdateTask is posted to the UI thread. Each row shows the
 * item translated through preferences.getStringValue, while the raw item stays as the tag. A
 * CurrOrderType change only posts the task and does not rebuild.
 */
package app.settings3;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

import java.util.ArrayList;

import app.login.BaseFragment;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.settings2.TradeSessionState;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.ui4.UiUpdateTask;
import app.ui6.DataSource;
import app.ui6.NotationType;
import app.text.UiUtil;
import app.lang.Language;

/**
 * 選用下單方式
 */
public class OrderTypeSettingFragment extends BaseFragment {
    public static final int DEFAULT_POSITION = 0;
    /** 主要元件 */
    public RelativeLayout container = null;
    /** 實際存在畫面的控制項 */
    public final ArrayList<TextView> contentViews = new ArrayList<TextView>();
    /** 項目的選取與否通知控制項 */
    public final ArrayList<NotationView> notationViews = new ArrayList<NotationView>();
    /** 項目的跟項目之間的間隔線 */
    public final ArrayList<View> separatorViews = new ArrayList<View>();
    /** 實際要呈現的項目 */
    public final ArrayList<String> items = new ArrayList<String>();

    /**
     * Default constructor
     */
    public OrderTypeSettingFragment() {
    }

    @Override
    public void onAttach(Context act) {
        super.onAttach(act);
        boolean isActivity = act instanceof Activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container){
        // This page has no header lookups; the layout's root must be a RelativeLayout for the cast
        // that follows.
        View rootView = inflater.inflate(LayoutIds.setting_ordertype_view_ctrl, container, false);
        this.container = (RelativeLayout) rootView;

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is refilled under its own lock, so rebuildViews, updateTexts and onDataChanged
        // all see a complete list.
        synchronized (items) {
            items.clear();
            items.addAll(preferences.supportOrderTypes);
        }
        this.rebuildViews();
        // runOnUiThread needs the activity; with none attached, nothing is posted.
        if (activity != null) {
            activity.runOnUiThread(new UiUpdateTask(14, this));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void subscribe() {
        // Unregistering first means that repeated subscribe calls do not register twice for the
        // same field.
        this.unsubscribe();

        QuoteField[] fields = {
                QuoteField.CurrOrderType,
                QuoteField.SupportOrderTypes,
        };
        for (QuoteField f: fields)
            preferences.register(this, f);
    }

    @Override
    public void unsubscribe() {
        QuoteField[] fields = {
                QuoteField.CurrOrderType,
                QuoteField.SupportOrderTypes,
        };
        // The same two fields as in subscribe, so unsubscribe removes everything that subscribe
        // added.
        for (QuoteField f: fields)
            preferences.unregister(this, f);
    }

    /**
     * Responses to data change notification.
     */
    @Override
    public void onDataChanged(DataSource source, QuoteField field) {
        super.onDataChanged(source, field);

        if (source instanceof TradeSessionState) {
            switch (field) {
                // The current type affects only the marks, so the row set is not rebuilt and only
                // the update task is posted.
                case CurrOrderType:
                    if (this.activity != null) {
                        this.activity.runOnUiThread(new UiUpdateTask(14, this));
                    }
                    break;
                // A new supported list changes the set of rows, so items is refilled and every
                // view is recreated before posting.
                case SupportOrderTypes:
                    synchronized (items) {
                        items.clear();
                        items.addAll(preferences.supportOrderTypes);
                    }
                    this.rebuildViews();
                    if (this.activity != null) {
                        this.activity.runOnUiThread(new UiUpdateTask(14, this));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    public final void rebuildViews() {
        // With no activity, the method returns before clearing, so the old views stay in the
        // lists.
        if (this.activity == null)
            return;
        // The lists are cleared before the loop, so afterwards they hold only the rows for the
        // current items.
        this.contentViews.clear();
        this.notationViews.clear();
        this.separatorViews.clear();
        synchronized (items) {
            // content carries the previous row between iterations; it starts at null, so the first
            // row gets ALIGN_PARENT_TOP.
            TextView content = null;
            for (int i = 1; i <= items.size(); i++) {
                String s = items.get(i-1);
                content = this.createContentView(i, content, s);
                // The row is checked only when f_2.isNullOrEmpty is false for both values and they are equal;
                // every entry equal to the current type is checked.
                boolean checked = ((!f_2.isNullOrEmpty(s))
                        && (!f_2.isNullOrEmpty(preferences.currOrderType))
                        && (s.equals(preferences.currOrderType)));
                NotationView notation = this.createNotationView(i, content, checked);
                // A full-width separator 1 raw pixel tall, placed directly below its row.
                RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1 /*separatorHeight*/);
                layoutParam.addRule(RelativeLayout.BELOW, content.getId());
                View separator = new View(this.activity);
                // generateViewId returns an id not in use in the view hierarchy, so rebuilt rows
                // never collide with earlier ones.
                separator.setId(View.generateViewId());
                separator.setLayoutParams(layoutParam);
                separator.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SETTING_SEPERATOR));

                this.contentViews.add(content);
                this.notationViews.add(notation);
                this.separatorViews.add(separator);
            }

            // removeAllViews drops every child of container, including anything inflated from the
            // layout, before the new rows go in.
            if (container != null) {
                container.removeAllViews();
                // Each mark is added after its full-width text row, so the RelativeLayout draws it
                // on top of that row.
                for (int i = 0; i < items.size(); i++) {
                    container.addView(contentViews.get(i));
                    container.addView(notationViews.get(i));
                    container.addView(separatorViews.get(i));
                }
            }
        }
    }

    ////
    //// Components
    ////

    public final TextView createContentView(int id, final View topView, String value) {
        // There is no activity check here; this relies on rebuildViews having already returned
        // when activity is null.
        int marginPx = this.settings.dp(3);
        int sizePx = this.settings.dp(45);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, sizePx);
        if (topView != null)
            layoutParam.addRule(RelativeLayout.BELOW, topView.getId());
        else
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        TextView control = new TextView(this.activity);
        control.setId(View.generateViewId());
        control.setLayoutParams(layoutParam);
        control.setPadding(marginPx, marginPx, marginPx, marginPx);
        control.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        float textSize = getResources().getDimension(DimenIds.setting_content_list_fontsize);
        control.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The label is the translated text for settings.language, and the raw value is kept
        // separately as the tag.
        control.setText(preferences.getStringValue(settings.language, value));
        control.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_SETTING_CONTENT));

        control.setTag(value);
        // A click listener receives the clicked view, so the tag carries the untranslated order
        // type with the click.
        control.setOnClickListener(new ClickDispatcher(this, 0));

        return control;
    }

    public final NotationView createNotationView(int id, TextView attachView, boolean checked) {
        int notationWidth = this.settings.dp(45);
        int notationHeight = this.settings.dp(45);

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(notationWidth, notationHeight);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // attachView is used without a null check, so the caller must pass a row that was actually
        // created.
        layoutParam.addRule(RelativeLayout.ALIGN_TOP, attachView.getId());

        NotationView control = new NotationView(this.activity);
        control.setId(View.generateViewId());
        control.setLayoutParams(layoutParam);
        control.setNotationType(NotationType.FILLED_CIRCLE);

        control.setNotationColor(UiUtil.getColor(ColorIds.BGCOLOR_SETTING_BTN_NOTATION));

        control.setNotationSize(10);
        // INVISIBLE keeps the mark's layout space, so checking or unchecking does not shift
        // anything.
        control.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);

        return control;
    }

    ////
    //// Multi-language
    ////

    /**
     * Resets the user translations.
     */
    @Override
    public void updateTexts(Language language) {
        synchronized (items) {
            for (int i = 0; i < items.size(); i++) {
                String s = items.get(i);
                // Translation uses the language argument rather than settings.language, so the new
                // language applies without rebuilding the rows.
                s = preferences.getStringValue(language, s);
                // The index guard covers items that have no view yet, such as when rebuildViews
                // returned early.
                if (i < this.contentViews.size()) {
                    Object view = this.contentViews.get(i);
                    setTextOnAny((View)view, s);
                }
            }
        }
    }

    ////
    //// Theme Support
    ////

    @Override
    public void applyTheme(ColorTheme newTheme) {
        int colorContent = UiUtil.getColor(ColorIds.FGCOLOR_SETTING_CONTENT);
        // Each pass locks the view list it walks, and each colour is read once before its loop.
        synchronized (this.contentViews) {
            for (TextView content : this.contentViews) {
                setTextColorOnAny(content, colorContent);
            }
        }

        int colorNotation = UiUtil.getColor(ColorIds.BGCOLOR_SETTING_BTN_NOTATION);
        synchronized (this.notationViews) {
            for (NotationView notation : this.notationViews) {
                // The null check covers missing mark entries.
                if (notation != null) {
                    notation.setNotationColor(colorNotation);
                }
            }
        }

        int colorSeparator = UiUtil.getColor(ColorIds.BDCOLOR_SETTING_SEPERATOR);
        synchronized (this.separatorViews) {
            for (View separator : this.separatorViews) {
                setViewBackground(separator, colorSeparator);
            }
        }
    }
}
