/*
 * Lets the user pick a PIN lock period from a fixed set of second counts and marks the one that
 * matches preferences.tradePinPeriod. onResume calls loadData, which fills periods with 0, 120,
 * 300, 600, 900 and -1. rebuildViews then removes the earlier rows from the header's period view
 * and adds a new text row, mark and separator for each period, stacked below the title view.
 * Labels come from ValueFormatter with FormatType.TimeIntervalSec, both when rows are built and in
 * updateTexts. A TradePINPeriod notification only posts a RefreshTask, and loadData posts one too
 * after rebuilding.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.NotationView;

import java.util.ArrayList;

import app.actionbar.ClickHandler;
import app.data.HeaderHolder;
import app.login.BaseFragment;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.ColorIds;
import app.res.ViewIds;
import app.settings2.TradeSessionState;
import app.data2.QuoteField;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui4.RefreshTask;
import app.ui4.StatusClickListener;
import app.ui6.NotationType;
import app.ui6.DataSource;
import app.data2.ColorTheme;
import app.lang.Language;

/**
 * 安心交易鎖定時間
 */
public class PinPeriodSettingFragment extends BaseFragment {
    public static final int DEFAULT_POSITION = 0;
    /** 主要元件 */
    public RelativeLayout container = null;
    /** Page header */
    public final HeaderHolder header = new HeaderHolder(this, 0);
    /** 實際存在畫面的控制項 */
    public final ArrayList<TextView> contentViews = new ArrayList<TextView>();
    /** 項目的選取與否通知控制項 */
    public final ArrayList<NotationView> notationViews = new ArrayList<NotationView>();
    /** 項目的跟項目之間的間隔線 */
    public final ArrayList<View> separatorViews = new ArrayList<View>();
    /** 實際要呈現的項目(完整) */
    public final ArrayList<Long> periods = new ArrayList<Long>();

    /**
     * Default constructor
     */
    public PinPeriodSettingFragment() {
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
        // The inflated root must be a RelativeLayout for the cast that follows, and it is attached
        // later by the fragment host.
        View rootView = inflater.inflate(LayoutIds.setting_pinperiod_view_ctrl, container, false);
        this.container = (RelativeLayout) rootView;

        //Top header
        View view_Title = rootView.findViewById(ViewIds.view_Title);
        this.header.titleView = view_Title; //reference saved
        this.header.backImage = (ImageView) rootView.findViewById(ViewIds.img_Back);
        this.header.backLabel = (TextView) rootView.findViewById(ViewIds.lblCap_Back);
        this.header.titleLabel = (TextView) rootView.findViewById(ViewIds.lblCap_Title);
        this.header.remarksLabel = (TextView) rootView.findViewById(ViewIds.lblCap_Remarks);
        // The rows are added to this nested RelativeLayout, not to the root, so this lookup must
        // find a RelativeLayout.
        RelativeLayout view_period = (RelativeLayout) rootView.findViewById(ViewIds.view_period);
        this.header.periodView = view_period; //reference saved

        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because the list is fixed, reloading on resume mainly rebuilds the rows so the mark
        // matches the stored period.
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
        // The listener is set only when the layout provided a back image.
        if (backImage != null) {
            (backImage).setOnClickListener(new ClickHandler(22, this));
        }

    }

    @Override
    public void subscribe() {
        // Unregistering first means that calling subscribe again does not register twice.
        this.unsubscribe();

        QuoteField[] fields = {
                QuoteField.TradePINPeriod,
        };
        for (QuoteField f: fields)
            preferences.register(this, f);
    }

    @Override
    public void unsubscribe() {
        QuoteField[] fields = {
                QuoteField.TradePINPeriod,
        };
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
                case TradePINPeriod:
                    // Only the stored period changed, so the rows are kept and a RefreshTask is
                    // posted to the UI thread.
                    UiUtil.runOnUi(new RefreshTask(19, this), this.activity);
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
        // With no activity, the method returns before touching the old rows or the lists.
        if (this.activity == null)
            return;
        // The previous rows are removed by reference before the lists are cleared, so a second
        // load replaces the six rows instead of stacking twelve.
        if (this.header.periodView != null) {
            RelativeLayout periodView = (RelativeLayout) this.header.periodView;
            for (int i = 0; i < this.contentViews.size(); i++) {
                periodView.removeView(this.contentViews.get(i));
                periodView.removeView(this.notationViews.get(i));
                periodView.removeView(this.separatorViews.get(i));
            }
        }
        this.contentViews.clear();
        this.notationViews.clear();
        this.separatorViews.clear();
        // Rows stack from the title view downward; each new row becomes the anchor for the next
        // one.
        View topView = this.header.titleView;
        synchronized (this.periods) {
            for (int i = 1; i <= this.periods.size(); i++) {
                // Converting through intValue and back to long leaves these values unchanged,
                // since all of them lie between -1 and 900.
                long k = this.periods.get(i - 1).intValue();
                TextView content = this.createContentView(i, k, topView);
                topView = content;
                // The period is read again for each row, from the shared preferences state.
                long current = preferences.tradePinPeriod;
                // A row is checked on an exact match, or when both values are negative; a stored
                // -5 checks the -1 row, and a stored 300 checks the fourth row.
                boolean checked = (k == current
                        || k < 0 && current < 0);
                NotationView notation = this.createNotationView(i, content, checked);

                View separator;
                if (this.activity == null) {
                    separator = null;
                } else {
                    RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(android.view.ViewGroup.LayoutParams.MATCH_PARENT, 1 /*separatorHeight*/);
                    if (topView != null)
                        layoutParam.addRule(RelativeLayout.BELOW, topView.getId());
                    separator = new View(this.activity);
                    // Ids come from the row number: text i*1000, mark i*1000+1, separator
                    // i*1000+2, so row 1 gets 1000, 1001 and 1002.
                    separator.setId(i * 1000 + 2);
                    separator.setLayoutParams(layoutParam);
                    separator.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SETTING_SEPERATOR));
                }

                this.contentViews.add(content);
                this.notationViews.add(notation);
                this.separatorViews.add(separator);
            }

            // The rows go into header.periodView, not directly into container, adding each row's
            // text, mark and separator in that order so the mark draws over the text.
            if (container != null) {
                for (int i = 0; i < this.periods.size(); i++) {
                    ((RelativeLayout)this.header.periodView).addView(contentViews.get(i));
                    ((RelativeLayout)this.header.periodView).addView(notationViews.get(i));
                    ((RelativeLayout)this.header.periodView).addView(separatorViews.get(i));
                }
            }
        }
    }

    /**
     * 載入可選的鎖定時間(秒)並更新畫面
     */
    public final void loadData() {
        // Values are in seconds: 0, then 2, 5, 10 and 15 minutes, then -1, which rebuildViews
        // matches against any negative stored value.
        synchronized (this.periods) {
            this.periods.clear();
            this.periods.add((long) 0);
            this.periods.add((long) (2 * 60));
            this.periods.add((long) (5 * 60));
            this.periods.add((long) (10 * 60));
            this.periods.add((long) (15 * 60));
            this.periods.add((long)-1);
        }
        // rebuildViews takes the periods lock again after this method releases it.
        this.rebuildViews();
        UiUtil.runOnUi(new RefreshTask(19, this), this.activity);
    }

    ////
    //// Components
    ////

    public final TextView createContentView(int id, final long intervalSec, final View topView) {
        // A null return leaves the next row's anchor null, so that row falls back to
        // ALIGN_PARENT_TOP.
        if (activity == null)
            return null;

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

        float textSize = getResources().getDimension(DimenIds.setting_content_list_fontsize);
        control.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        // The label is the second count formatted as a time interval; updateTexts applies the same
        // formatting.
        String value = ValueFormatter.format(FormatType.TimeIntervalSec, intervalSec);
        control.setText(value);
        control.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_SETTING_CONTENT));

        // The tag holds the boxed second count, which the click listener can read from the clicked
        // view.
        control.setTag(intervalSec);
        control.setOnClickListener(new StatusClickListener(
                22,
                this));

        return control;
    }

    public final NotationView createNotationView(int id, TextView attachView, boolean checked) {
        // A null mark is kept in notationViews, and applyTheme skips it.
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
        // INVISIBLE keeps the mark's space, so row layout does not change between checked and
        // unchecked.
        control.setVisibility(checked ? View.VISIBLE : View.INVISIBLE);

        return control;
    }

    ////
    //// Multi-language
    ////

    /** Resets the user translations. */
    @Override
    public void updateTexts(Language language) {
        synchronized (this.periods) {
            for (int i = 0; i < this.periods.size(); i++) {
                // The Long is unboxed for the formatter; the list holds no nulls because loadData
                // adds only literals.
                long time = this.periods.get(i);
                String s = ValueFormatter.format(FormatType.TimeIntervalSec, time);
                // The index guard protects against fewer views than periods, for example after an
                // early return in rebuildViews.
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
        // Each colour is read once, and each pass locks the view list it walks.
        int colorContent = UiUtil.getColor(ColorIds.FGCOLOR_SETTING_CONTENT);
        synchronized (this.contentViews) {
            for (TextView content : this.contentViews) {
                setTextColorOnAny(content, colorContent);
            }
        }

        int colorSeparator = UiUtil.getColor(ColorIds.BDCOLOR_SETTING_SEPERATOR);
        synchronized (this.separatorViews) {
            for (View separator : this.separatorViews) {
                setViewBackground(separator, colorSeparator);
            }
        }

        int colorNotation = UiUtil.getColor(ColorIds.BGCOLOR_SETTING_BTN_NOTATION);
        synchronized (this.notationViews) {
            for (NotationView notation : this.notationViews) {
                // This skips marks that came back null from createNotationView.
                if (notation != null) {
                    notation.setNotationColor(colorNotation);
                }
            }
        }
    }
}
