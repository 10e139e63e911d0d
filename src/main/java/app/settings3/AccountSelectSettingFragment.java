/*
 * Shows a selectable list of client account ids and marks the one equal to the current client id.
 * onResume and changes to either group list call loadData. It copies preferences.clientGroups and
 * then preferences.clientFuturesGroups into groups, and rebuildViews then creates one text row,
 * one round mark and one separator per entry, stacked below the header title, before posting a
 * UiUpdateTask. The groups list is also the lock that guards the three parallel view lists, which
 * updateTexts and applyTheme walk by index. subscribe and unsubscribe use the same three fields,
 * and subscribe drops earlier registrations before adding new ones.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

import java.util.ArrayList;

import app.actionbar.ClickHandler;
import app.actionbar.DeferredTask;
import app.login.BaseFragment;
import app.res.ColorIds;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.settings2.TradeSessionState;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.text.UiUtil;
import app.ui4.UiUpdateTask;
import app.ui6.DataSource;
import app.ui6.NotationType;
import app.ui6.ViewHolder;
import app.lang.Language;

/**
 * 帳號選擇設定
 */
public class AccountSelectSettingFragment extends BaseFragment {
    public static final int DEFAULT_POSITION = 0;
    /** 主要元件 */
    public RelativeLayout container = null;
    /** Page header */
    public final ViewHolder header = new ViewHolder(this);
    /** 實際存在畫面的控制項 */
    public final ArrayList<TextView> contentViews = new ArrayList<TextView>();
    /** 項目的選取與否通知控制項 */
    public final ArrayList<NotationView> notationViews = new ArrayList<NotationView>();
    /** 項目的跟項目之間的間隔線 */
    public final ArrayList<View> separatorViews = new ArrayList<View>();
    /** 實際要呈現的項目(完整) */
    public final ArrayList<String> groups = new ArrayList<String>();

    /**
     * Default constructor
     */
    public AccountSelectSettingFragment() {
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The view is inflated without attaching it to container, because the fragment host
        // attaches the returned root; the layout's root must be a RelativeLayout or the cast that
        // follows throws ClassCastException.
        View rootView = inflater.inflate(LayoutIds.setting_selectacc_view_ctrl, container, false);
        this.container = (RelativeLayout) rootView;

        //Top header
        View view_Title = rootView.findViewById(ViewIds.view_Title);
        // rebuildViews uses this title view as the anchor for the first row, so the list starts
        // directly below the header.
        this.header.titleView = view_Title; //reference saved
        this.header.backImage = (ImageView) rootView.findViewById(ViewIds.img_Back);
        this.header.backLabel = (TextView) rootView.findViewById(ViewIds.lblCap_Back);
        this.header.titleLabel = (TextView) rootView.findViewById(ViewIds.lblCap_Title);

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloading on each resume picks up group lists that changed while the fragment was not in
        // the foreground.
        this.loadData();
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
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        //Top header: back button
        ImageView backImage = this.header.backImage;
        // findViewById returns null when the layout lacks the id, so the listener is attached only
        // when the back image exists.
        if (backImage != null) {
            (backImage).setOnClickListener(new ClickDispatcher(this, 1));
        }

    }

    @Override
    public void subscribe() {
        // Unregistering first means that calling subscribe twice does not leave this fragment
        // registered under the same field a second time.
        this.unsubscribe();
        TradeSessionState data = preferences;
        QuoteField[] fields = {
                QuoteField.ClientGroups,
                QuoteField.ClientFuturesGroups,
                QuoteField.CurrClientID,
        };
        // After registration, onDataChanged receives notifications for these fields.
        for (QuoteField f: fields)
            data.register(this, f);
    }

    @Override
    public void unsubscribe() {
        TradeSessionState data = preferences;
        QuoteField[] fields = {
                QuoteField.ClientGroups,
                QuoteField.ClientFuturesGroups,
                QuoteField.CurrClientID,
        };
        // The field list must match the one in subscribe, or some registrations would outlive
        // unsubscribe.
        for (QuoteField f: fields)
            data.unregister(this, f);
    }

    /**
     * Responses to data change notification.
     */
    @Override
    public void onDataChanged(DataSource source, QuoteField field) {
        super.onDataChanged(source, field);

        // Only TradeSessionState notifications are handled; any other source goes no further than
        // the base class.
        if (source instanceof TradeSessionState) {
            switch (field) {
                case ClientGroups:
                case ClientFuturesGroups:
                    // The rows come from both group lists, so a change in either one reloads both.
                    loadData();
                    break;
                case CurrClientID:
                    // A new current id leaves the list unchanged, so the rows are not rebuilt
                    // here; only a DeferredTask is posted to the UI thread.
                    UiUtil.runOnUi(new DeferredTask(15, this), this.activity);
                    break;
                default:
                    break;
            }
        }
    }

    ////
    //// Components
    ////

    /** 填資料到畫面上 */
    public final void rebuildViews() {
        // Without an activity there is no Context for new views, so the previous view lists are
        // left as they are.
        if (this.activity == null)
            return;
        // Each new row is anchored below topView, and topView then moves to that row. If titleView
        // is null, the first row aligns to the parent top instead.
        View topView = this.header.titleView;
        synchronized (this.groups) {
            this.contentViews.clear();
            this.notationViews.clear();
            this.separatorViews.clear();
            // Counting from 1 keeps every generated id above zero; three entries give text ids
            // 1000, 2000 and 3000.
            for (int i = 1; i <= this.groups.size(); i++) {
                String ao = this.groups.get(i - 1);
                TextView content = this.createContentView(i, topView, ao);
                topView = content;
                // Checked only when f_2.isNullOrEmpty is false for both values and they are equal; an id found
                // in both group lists is checked in both rows.
                boolean checked = !f_2.isNullOrEmpty(ao) && !f_2.isNullOrEmpty(preferences.currentClientId)
                        && ao.equals(preferences.currentClientId);
                NotationView notation = this.createNotationView(i, content, checked);

                View separator;
                if (this.activity == null) {
                    separator = null;
                } else {
                    // The separator height is 1 raw pixel, not dp, so it stays one pixel thick at
                    // every screen density.
                    RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1 /*separatorHeight*/);
                    if (topView != null)
                        layoutParam.addRule(RelativeLayout.BELOW, topView.getId());
                    separator = new View(this.activity);
                    // Separator ids follow the row scheme i*1000+2, so row 2 gets 2002 after its
                    // text (2000) and mark (2001).
                    separator.setId(i * 1000 + 2);
                    separator.setLayoutParams(layoutParam);
                    separator.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SETTING_SEPERATOR));
                }

                // The three lists stay parallel: index i-1 in each one holds the parts of row i,
                // and updateTexts and applyTheme rely on this.
                this.contentViews.add(content);
                this.notationViews.add(notation);
                this.separatorViews.add(separator);
            }
            // rebuildViews only creates the views; this task is posted from inside the lock but
            // runs later on the UI thread.
            UiUtil.runOnUi(new UiUpdateTask(15, this), this.activity);
        }
    }

    /**
     * 載入帳號群組並更新畫面
     */
    public final void loadData() {
        // Clearing and refilling under the lock means readers such as updateTexts never see a
        // half-built list. Duplicates are kept: ["A","B"] plus ["B"] yields three rows A, B, B.
        synchronized (this.groups) {
            this.groups.clear();
            this.groups.addAll(preferences.clientGroups);
            this.groups.addAll(preferences.clientFuturesGroups);
        }
        // rebuildViews takes the groups lock again, after this method has released it.
        this.rebuildViews();
        // Two tasks reach the UI thread per load: the UiUpdateTask posted by rebuildViews, and
        // then this DeferredTask.
        UiUtil.runOnUi(new DeferredTask(15, this), this.activity);
    }

    ////
    //// Components
    ////

    public final TextView createContentView(int id, final View topView, String ao) {
        // A null return makes the caller's topView null, so the next row falls back to
        // ALIGN_PARENT_TOP.
        if (activity == null)
            return null;

        // The padding is 3dp and the row height is 45dp, both converted to pixels through
        // settings.dp.
        int marginPx = this.settings.dp(3);
        int sizePx = this.settings.dp(45);
        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                sizePx);
        if (topView != null)
            layoutParam.addRule(RelativeLayout.BELOW, topView.getId());
        else
            layoutParam.addRule(RelativeLayout.ALIGN_PARENT_TOP);

        TextView control = new TextView(this.activity);
        control.setId(id * 1000);
        control.setLayoutParams(layoutParam);
        control.setPadding(marginPx, marginPx, marginPx, marginPx);
        control.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);

        // getDimension already returns pixels, so the size is applied with COMPLEX_UNIT_PX to
        // avoid a second scaling.
        float textSize = getResources().getDimension(DimenIds.setting_content_list_fontsize);
        control.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The raw account id is the label; updateTexts writes the same string back, so a language
        // change leaves these rows unchanged.
        control.setText(ao);
        control.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_SETTING_CONTENT));

        // A click listener receives the clicked view, so the tag is how the row's id string
        // travels with the click.
        control.setTag(ao);
        control.setOnClickListener(new ClickHandler(23, this));

        return control;
    }

    /**
     * The mark is a 45dp by 45dp square pinned to the right edge and top-aligned with its row.
     */
    public final NotationView createNotationView(int id, TextView attachView, boolean checked) {
        if (activity == null)
            return null;

        int notationWidth = this.settings.dp(45);
        int notationHeight = this.settings.dp(45);

        RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(notationWidth, notationHeight);
        layoutParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (attachView != null)
            layoutParam.addRule(RelativeLayout.ALIGN_TOP, attachView.getId());

        NotationView control = new NotationView(this.activity);
        control.setId(id * 1000 + 1);
        control.setLayoutParams(layoutParam);
        control.setNotationType(NotationType.FILLED_CIRCLE);

        control.setNotationColor(UiUtil.getColor(ColorIds.BGCOLOR_SETTING_BTN_NOTATION));

        control.setNotationSize(10);
        // INVISIBLE rather than GONE keeps the mark's space in the layout whether or not it is
        // checked.
        control.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);

        return control;
    }

    ////
    //// Multi-language
    ////

    /** Resets the user translations. */
    @Override
    public void updateTexts(Language language) {
        synchronized (this.groups) {
            for (int i = 0; i < this.groups.size(); i++) {
                String s = this.groups.get(i);
                // The guard covers the case where fewer views than groups exist, for example when
                // rebuildViews returned early without an activity.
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
        // Each colour is read once before its loop, and every pass holds the groups lock, the same
        // lock rebuildViews uses to refill the view lists.
        int colorContent = UiUtil.getColor(ColorIds.FGCOLOR_SETTING_CONTENT);
        synchronized (this.groups) {
            for (TextView content : this.contentViews) {
                setTextColorOnAny(content, colorContent);
            }
        }

        int colorSeparator = UiUtil.getColor(ColorIds.BDCOLOR_SETTING_SEPERATOR);
        synchronized (this.groups) {
            for (View separator : this.separatorViews) {
                setViewBackground(separator, colorSeparator);
            }
        }

        int colorNotation = UiUtil.getColor(ColorIds.BGCOLOR_SETTING_BTN_NOTATION);
        synchronized (this.groups) {
            for (NotationView notation : this.notationViews) {
                // Entries are null when createNotationView ran without an activity.
                if (notation != null) {
                    notation.setNotationColor(colorNotation);
                }
            }
        }
    }
}
