/*
 * Binds one news headline row: each field change from a NewsHeadline data source becomes a
 * Runnable that carries the formatted value, and that Runnable is posted through UiUtil.runOnUi
 * with the held activity. onDataChanged is the entry point; it filters for NewsHeadline sources
 * and hands them to applyField. applyField reads the language from the AppConfig, and symbol and
 * RIC lookups from the shared TradeSessionState. applyTheme separately recolors the row's views
 * from theme attributes.
 */
package app.news2;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import app.mapping.SelectAllLabelUpdate;
import mapping.TextUpdateTask;
import app.mapping.UiUpdateTask;
import app.mapping.ViewUpdateTask;

import res.AttrIds;

import app.ui.binding.ViewHolder;

import app.ui6.DataListener;
import app.ui6.DataSource;

import app.settings2.AppConfig;
import app.settings2.TradeSessionState;

import app.lang.Language;

import app.values.ValueMap;

import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;

import app.data2.QuoteField;

import app.news2.NewsHeadline;
import ric.RicMapping;

import app.util.ByteUtils;

import java.util.ArrayList;

public final class NewsHeadlineHolder implements DataListener {
    public Activity activity;
    public final ViewHolder views = new ViewHolder();
    public final ArrayList items = new ArrayList<>();
    /**
     * The constructor loads the config again, so the language in use comes from the constructor's
     * call.
     */
    public AppConfig language = AppConfig.load();
    public final TradeSessionState store = TradeSessionState.getInstance();
    public NewsHeadline headline = null;

    public NewsHeadlineHolder() {
        language = AppConfig.load();
    }

    /**
     * Nothing is posted for a null headline, the None field, or an ordinal with no case; each
     * handled case builds exactly one task.
     */
    public final void applyField(QuoteField f, NewsHeadline h) {
        if (h == null || f == QuoteField.None) return;

        Runnable task;

        // Fields are told apart by their enum ordinal
        switch (f.ordinal()) {
        case 432:
            task = new UiUpdateTask(this, ValueFormatter.format(FormatType.NewsHeadlineDateTime, h.dateTime), 16);
            break;
        case 430:
            // Under Simplified Chinese the title passes through ByteUtils.convert; other languages
            // post the raw title.
            String title = language.lang == Language.SimplifiedChinese ? ByteUtils.convert(h.title) : h.title;
            task = new TextUpdateTask(this, title, 7);
            break;
        case 866:
            // The symbol text is the store's value map entry for the current language; a symbol
            // with no map posts null.
            ValueMap values = store.getSymbolValues(h.symbol);
            String symbol = values != null ? values.get(language.lang) : null;
            task = new SelectAllLabelUpdate(this, symbol, 10);
            break;
        case 437:
            RicMapping mapping = store.findRicMapping(h.ric);
            // A RIC with no mapping falls back to the fixed color string.
            String color = mapping != null ? mapping.color : "#FFA0A0A0";
            task = new ViewUpdateTask(this, color, 13);
            break;
        default:
            return;
        }

        // The task is handed to UiUtil.runOnUi with the held activity rather than run on the
        // calling thread.
        UiUtil.runOnUi(task, activity);
    }

    public final void applyTheme() {
        final ViewHolder views = this.views;
        ((ViewGroup) views.itemView).setBackgroundResource(UiUtil.getDrawableRes(AttrIds.DRAW_NEWS_HEADLINE_LIST_ITEM));
        views.titleText.setTextColor(UiUtil.getColor(AttrIds.FGCOLOR_TEXT_NEWS_CONTENT));

        // The info and source lines use the same attribute id, so they always get the same color.
        int resId = AttrIds.FGCOLOR_TEXT_NEWS_SUBINFO;
        views.infoText.setTextColor(UiUtil.getColor(resId));
        views.sourceText.setTextColor(UiUtil.getColor(resId));
    }

    @Override
    public final void onDataChanged(DataSource source, QuoteField f) {
        // Sources of any other type are ignored.
        if (source instanceof NewsHeadline) applyField(f, (NewsHeadline) source);
    }

}
