/*
 * Shows one news story in a workspace panel. F1 inflates the layout and captures its labels, and
 * refreshAll binds each field in fieldOrder from the current headline through bindField. The story
 * is the headline item found by pendingValue. onEnabled sends a named request keyed by the item's
 * code and date. onEventReceived matches the reply by that key, fills the item and calls
 * showStory, which wraps the item in a NewsHeadline and rebinds. Theme and settings changes
 * restyle the labels and rebind, while onDataChanged rebinds single fields.
 */
package app.news2;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.i_2;

import com.taltelin.mobilecore.customctrl.VScrollView;

import app.actionbar.SwitchRunnable;

import app.login.WorkspaceFragment;

import app.options.PanelViews;

import res.AttrIds;
import app.res.DimenIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;

import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;

import app.news2.NewsHeadline;
import ric.RicMapping;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ScreenType;

import app.ui6.DataSource;

import app.lang.Language;

import app.util.ByteUtils;

import app.values.ValueMap;

import java.util.ArrayList;

import app.items.FieldStyle;
import app.items.NewsItems;
import app.news.NewsHeadlineFragment;
import app.order.OrderRecord;
import app.push.PushMessage;

public class NewsStoryFragment extends WorkspaceFragment {
    /**
     * Label references are filled by F1 after inflation; refreshAll and onThemeChanged write
     * through them.
     */
    public final PanelViews views = new PanelViews(null);
    /**
     * Order in which refreshAll binds fields; initColumnsIfNeeded fills it with five fields.
     */
    public final ArrayList fieldOrder = new ArrayList<>();
    /**
     * Null until showStory runs; refreshAll then binds from a NewsHeadline built with an empty
     * code.
     */
    public NewsHeadline headline = null;

    @Override
    public final void onSettingsChanged(Language language) {
        refreshTitle();

        // In layout mode 3 the workspace background is left as it is.
        if (appConfig.layoutMode != 3) {
            setViewBackgroundColorRes(views.workspaceView, AttrIds.BGCOLOR_VIEW_WS_SOLID);
        }

        // Rebinding last lets the title and content pick up the Simplified Chinese conversion when
        // the language changes.
        refreshAll();
    }

    public final void initColumnsIfNeeded() {
        mainType = ScreenType.NewsStory;

        ArrayList list = fieldOrder;
        // The list is filled only when empty, so the calls from the constructor and from D1 never
        // add duplicates.
        if (list.size() <= 0) {
            list.clear();
            list.add(QuoteField.Headline);
            list.add(QuoteField.NewsDate);
            list.add(QuoteField.Category);
            list.add(QuoteField.SourceCode);
            list.add(QuoteField.StoryContent);
        }
    }

    public NewsStoryFragment() {
        initColumnsIfNeeded();
    }

    @Override
    public final void D1(Context context) {
        super.D1(context);
        // Safe to repeat after the base attach, because the setup only fills an empty list.
        initColumnsIfNeeded();
    }

    @Override
    public final void E1(Bundle savedInstanceState) {
        super.E1(savedInstanceState);
    }

    @Override
    public final void onThemeChanged(ColorTheme theme) {
        super.onThemeChanged(theme);

        PanelViews data = this.views;

        setViewBackgroundRes(data.titleLabel, AttrIds.DRAW_NEWS_HEADLINE_HEADER);
        int resId = AttrIds.FGCOLOR_TEXT_TITLE;
        setViewTextColorRes(data.titleLabel, resId);
        setViewTextColorRes(data.categoryLabel, resId);
        setViewTextColorRes(data.contentLabel, AttrIds.FGCOLOR_TEXT_NEWS_CONTENT);
        setViewTextColorRes(data.dateLabel, AttrIds.FGCOLOR_TEXT_NEWS_SUBINFO);

        int fontSize;
        // Layout mode 3 gets the small content font, and every other mode the extra-large one.
        if (appConfig.layoutMode == 3) {
            fontSize = DimenIds.fontsize_small;
        } else {
            fontSize = DimenIds.fontsize_x_large;
        }

        TextView contentView = data.contentLabel;
        // Skipped while contentLabel is null, as it is before F1 has set it.
        if (contentView != null) {
            // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being
            // scaled a second time.
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_PX, activity.getResources().getDimension(fontSize));
        }
    }

    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container) {
        // Inflated with attachToRoot false, so the returned view is not yet added to container.
        View view = inflater.inflate(LayoutIds.newsstory_view_ctrl, container, false);
        View workspaceView = view.findViewById(ViewIds.view_Workspace);

        PanelViews panel = this.views;
        panel.workspaceView = workspaceView;
        panel.scrollView = (VScrollView) view.findViewById(ViewIds.content_scrollview);
        panel.titleLabel = (TextView) view.findViewById(ViewIds.lblVal_Title);
        panel.dateLabel = (TextView) view.findViewById(ViewIds.lblVal_DateTime);
        panel.categoryLabel = (TextView) view.findViewById(ViewIds.lblVal_Category);
        panel.contentLabel = (TextView) view.findViewById(ViewIds.lblVal_Content);
        return view;
    }

    @Override
    public final void G1() {
        // Sets mCalled directly without running the base method's body; I1 does the same.
        mCalled = true;
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void I1() {
        mCalled = true;
    }

    @Override
    public final void K1() {
        super.K1();
    }

    @Override
    public final void L1() {
        super.L1();
    }

    @Override
    public final void N1() {
        super.N1();
        // Each call rebinds every field after the base call, so the labels show the current
        // headline.
        refreshAll();
    }

    @Override
    public final void O1() {
        super.O1();
    }

    public final void refreshAll() {
        NewsHeadline h = this.headline;
        if (h == null)
            h = new NewsHeadline("");

        for (Object obj : fieldOrder) {
            // Each entry is cast to QuoteField, which is all that initColumnsIfNeeded adds.
            bindField((QuoteField) obj, h);
        }

    }

    public final void bindField(QuoteField f, NewsHeadline h) {
        // Unlisted ordinals fall to the default branch and bind nothing.
        if (h == null || f == QuoteField.None) return;

        PanelViews data = this.views;
        if (data == null) return;

        String s = null;
        TextView textView = null;

        // Fields are told apart by their enum ordinal
        switch (f.ordinal()) {
        case 430:
            s = appConfig.lang == Language.SimplifiedChinese ? ByteUtils.convert(h.title) : h.title;
            textView = data.titleLabel;
            setTextAsyncSimple(textView, s);
            break;
        case 432:
            s = ValueFormatter.format(FormatType.NewsHeadlineDateTime, h.dateTime);
            textView = data.dateLabel;
            setTextAsyncSimple(textView, s);
            break;
        case 437:
            // The RIC case fills no label; it posts an i_2 task with the mapped color, or with the
            // fallback string when no mapping exists.
            RicMapping m = connectionState.findRicMapping(h.ric);
            s = m != null ? m.color : "#FFA0A0A0";
            UiUtil.runOnUi(new i_2(this, s, 5), activity);
            break;
        case 441:
            s = appConfig.lang == Language.SimplifiedChinese ? ByteUtils.convert(h.content) : h.content;
            // Content that fails the f_2.isNullOrEmpty check is replaced by the story error message before
            // display.
            if (f_2.isNullOrEmpty(s))
                s = UiUtil.getString(StringIds.MSG_NEWS_STORY_ERROR);

            // A SwitchRunnable built with 17 is posted on the UI before the content text is set.
            UiUtil.runOnUi(new SwitchRunnable(17, this), activity);
            textView = data.contentLabel;
            setTextAsyncSimple(textView, s);
            break;
        case 866:
            // The category label gets the symbol's entry for the current language, or null when
            // the symbol has no value map.
            ValueMap values = connectionState.getSymbolValues(h.symbol);
            s = values != null ? values.get(appConfig.lang) : null;
            textView = data.categoryLabel;
            setTextAsyncSimple(textView, s);
            break;
        default:
            break;
        }

    }

    /** The cell's symbol is the tapped story's id: its headline item (null: none). */
    private FieldStyle story() {
        return NewsItems.styleRegistry.find(this.pendingValue, false);
    }

    /** The key of the named request for the item's text (null without the item or its date). */
    private String storyKey(FieldStyle item) {
        return item != null && item.date != null ? this.appContext.newsRequests.buildKey(item.newsCode, item.date) : null;
    }

    /** The story shown is the cell's headline item. */
    @Override
    public final void onDisabled() {
        super.onDisabled();
        FieldStyle item = story();
        // When no item matches pendingValue, the shown headline stays unchanged.
        if (item != null) {
            showStory(item);
        }
    }

    /** Asks for the story's text (a named news request, as the phones' story does). */
    @Override
    public final void onEnabled() {
        super.onEnabled();
        String key = storyKey(story());
        if (key != null) {
            // The record carries the key as externalId with state 9; onEventReceived matches
            // replies against that same key.
            OrderRecord request = new OrderRecord();
            request.externalId = key;
            request.state = 9;
            requestNamed(key, request);
        }
    }

    /** The story's reply (its headline line, then the text) fills its item, which is shown. */
    @Override
    public final void onEventReceived(PushMessage e) {
        super.onEventReceived(e);
        FieldStyle item = story();
        // The key is rebuilt from story() when the event arrives, so a missing item yields null,
        // equals fails, and fillStory is never given null.
        if (e.eventType == 9 && e.requestKey != null && e.requestKey.equals(storyKey(item))) {
            NewsHeadlineFragment.fillStory(item, e.message);
            showStory(item);
        }
    }

    /** A headline item becomes the headline the fields are bound from. */
    public final void showStory(FieldStyle item) {
        // Copies code, title, date and message into a new NewsHeadline, then refreshAll rebinds
        // every field from it.
        NewsHeadline h = new NewsHeadline(item.newsCode);
        h.title = item.headline;
        h.dateTime = item.date;
        h.content = item.message;
        this.headline = h;
        refreshAll();
    }

    @Override
    public final void onDataChanged(DataSource source, QuoteField f) {
        // The base handling runs first, and then only a NewsHeadline source rebinds the changed
        // field.
        super.onDataChanged(source, f);
        if (source instanceof NewsHeadline) bindField(f, (NewsHeadline) source);
    }

}
