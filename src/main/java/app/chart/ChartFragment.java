/*
 * Shows a chart screen for one quote. It inflates one of two layouts depending on sUsePopup,
 * collects the views into a ChartViewHolder, and keeps them in step with a Quote2 data source. A
 * quote given through setQuote or onItemChanged waits in pendingData until onResume passes it to
 * setDataSource. setDataSource registers for quoteFields, rebuilds the period list and fills the
 * labels through updateField. onPause takes the mini chart out of the container and drops the
 * source, and onResume puts both back. In popup mode setPeriod reuses or requests chart bars, and
 * onData stores pushed bars for the same symbol; otherwise period changes go to the host.
 */
package app.chart;

import app.chartdata.ChartSnapshot;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxuicomponent.UCQuoteTopMiniView;
import com.taltelin.mobilecore.mxworkspace.chart.MxChartSettingView;
import com.taltelin.mobilecore.tcuicomponent.ucchartmini.UCChartMiniView;

import app.account.AccountKey;
import app.actionbar.DeferredRunnable;
import app.chart.settings.ChartSettings;
import app.data.NetworkChecker;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.IndicatorType;
import app.data2.Period;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.field.FieldStyle;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.order.ui2.ClickDispatcher;
import app.push.ChartData;
import app.push.PushMessage;
import app.query.ChartQuery;
import app.quote.QuoteFragment;
import app.quote.Quote2;
import app.request.RequestKeys;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask;
import app.settings2.AppConfig;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.binding.BaseAdView;
import app.ui.click.ClickHandler;
import app.ui.click.RoutedClickListener;
import app.ui.click.ViewClickListener;
import app.ui.click.VisibilityUpdater;
import app.ui5.ChartTitleViews;
import app.ui5.ViewClickHandler;
import app.values.ValueMap;

import java.util.ArrayList;

public class ChartFragment extends WorkspaceFragment implements FieldStyle {

    public static final int INITIAL_STATE = 0;

    public QuoteFragment host;

    public final ChartViewHolder views = new ChartViewHolder();

    /**
     * Shares pictures of views: each view is drawn into a bitmap, stored as an image, and the set
     * is offered to the apps that take images.
     */
    public static final class ShareController {
        /** Shares pictures of views (detectOrders under the name the news screen uses). */
        public void share(java.util.ArrayList views) {
            detectOrders(views);
        }

        /**
         * Each item that is a View with a size is drawn into an ARGB_8888 bitmap and stored in
         * MediaStore under the title "chart". A store that returns null is skipped. The context
         * used to start the share comes from the last view drawn.
         */
        public void detectOrders(java.util.ArrayList views) {
            java.util.ArrayList<android.net.Uri> images = new java.util.ArrayList<>();
            android.content.Context context = null;
            for (Object item : views) {
                if (!(item instanceof View)) continue;
                View v = (View) item;
                // A view that has not been laid out has zero width or height, and
                // Bitmap.createBitmap rejects a size of zero, so such a view is skipped rather
                // than drawn.
                if (v.getWidth() <= 0 || v.getHeight() <= 0) continue;
                context = v.getContext();
                android.graphics.Bitmap bitmap = android.graphics.Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                        android.graphics.Bitmap.Config.ARGB_8888);
                v.draw(new android.graphics.Canvas(bitmap));
                String url = android.provider.MediaStore.Images.Media.insertImage(context.getContentResolver(),
                        bitmap, "chart", null);
                if (url != null) images.add(android.net.Uri.parse(url));
            }
            // The context stays null when no item was a drawable view, and the list is empty when
            // every insert failed; in either case no share sheet is shown.
            if (context == null || images.isEmpty()) return;
            android.content.Intent send = new android.content.Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
            send.setType("image/png");
            send.putParcelableArrayListExtra(android.content.Intent.EXTRA_STREAM, images);
            android.content.Intent chooser = android.content.Intent.createChooser(send, null);
            // The context comes from a view and need not be an activity, and starting an activity
            // from a non-activity context requires the new-task flag.
            chooser.addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        }
    }

    public final ShareController appController = new ShareController();
    public final ArrayList quoteFields = new ArrayList();

    /**
     * setPeriod resets this to INITIAL_STATE and posts a DeferredRunnable only when it held
     * another value, so repeated period changes do not post again.
     */
    public int refreshState = INITIAL_STATE;

    /**
     * The quote this fragment is registered on. Pushed ChartData is accepted only when its symbol
     * matches this quote's symbol, and onFieldChanged ignores any other quote.
     */
    public Quote2 dataSource = null;

    /**
     * A quote waiting to be shown. onResume compares it with dataSource by reference and calls
     * setDataSource when they differ. onPause clears dataSource but not this field, so the same
     * quote comes back on the next resume.
     */
    public Quote2 pendingData = null;
    /**
     * Bars waiting to be loaded into the mini chart on resume. A new Quote2 in onItemChanged or a
     * pause clears them, so bars for another symbol are not replayed.
     */
    public ChartData pendingChartData = null;
    /**
     * The last bars accepted for the current symbol. In popup mode setPeriod keeps them only while
     * the period and the symbol stay the same, and otherwise clears them and requests new bars.
     */
    public ChartData currentChartData = null;
    /**
     * The period last passed to setPeriod in popup mode. setPeriod compares the new period with it
     * to decide whether currentChartData is still valid.
     */
    public Period periodType = Period.None;

    public final ChartSettings chartSettings = ChartSettings.create();
    public final ArrayList mainIndicators = new ArrayList();
    public final ArrayList subIndicators = new ArrayList();

    /**
     * Seeds the quote field list, puts SMA in the main indicator list and Volume in the sub
     * indicator list, so each indicator list starts with exactly one entry.
     */
    public ChartFragment() {
        mainType = ScreenType.Chart;

        resetQuoteFields();

        synchronized (mainIndicators) {
            if (mainIndicators.size() > 0) {
                mainIndicators.clear();
            }
            mainIndicators.add(IndicatorType.SMA);
        }

        synchronized (subIndicators) {
            if (subIndicators.size() > 0) {
                subIndicators.clear();
            }
            subIndicators.add(IndicatorType.Volume);
        }
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // sUsePopup picks between the two chart layouts. The view is not attached to the container
        // here because the fragment returns it.
        View retVal = inflater.inflate(sUsePopup ? LayoutIds.mx_chart_view_ctrl : LayoutIds.tc_chart_view_ctrl,
                container, false);

        // The root is kept so that onResume and onPause can add and remove the mini chart and
        // onThemeChanged can paint the background.
        viewHolder.container = (ViewGroup) retVal;

        ImageView titleTop = (ImageView) retVal.findViewById(ViewIds.imgTitleTop);

        views.titleView = (RelativeLayout) retVal.findViewById(ViewIds.viewTitle);
        views.nameLabel = (TextView) retVal.findViewById(ViewIds.lbl_Name);
        views.symbolLabel = (TextView) retVal.findViewById(ViewIds.lbl_Symbol);
        views.exchangeLabel = (TextView) retVal.findViewById(ViewIds.lbl_Exchg);
        views.backButton = (CustImageButton) retVal.findViewById(ViewIds.btn_Back);
        views.zoomButton = (CustImageButton) retVal.findViewById(ViewIds.btn_ChartZoom);
        views.shareButton = (CustImageButton) retVal.findViewById(ViewIds.btn_Share);
        views.cursorButton = (Button) retVal.findViewById(ViewIds.btn_Cursor);
        views.autoButton = (Button) retVal.findViewById(ViewIds.btn_Auto);
        views.settingButton = (CustImageButton) retVal.findViewById(ViewIds.btn_ChartSetting);
        views.chartMiniView = (UCChartMiniView) retVal.findViewById(ViewIds.viewChart);
        views.quoteMiniView = (UCQuoteTopMiniView) retVal.findViewById(ViewIds.viewQuoteMini);
        views.chartSettingView = (MxChartSettingView) retVal.findViewById(ViewIds.viewChartSetting);
        // miniChart and settingView point to the same objects as chartMiniView and
        // chartSettingView, so either pair of names reaches the same views.
        views.miniChart = views.chartMiniView; views.settingView = views.chartSettingView;

        return retVal;
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Each listener is attached only when the inflated layout contains that button, because
        // the two layouts need not hold the same views.
        if (views.backButton != null) {
            views.backButton.setOnClickListener(new ViewClickListener(8, this));
        }

        if (views.autoButton != null) {
            views.autoButton.setOnClickListener(new ViewClickHandler(10, this));
        }

        if (views.cursorButton != null) {
            views.cursorButton.setOnClickListener(new RoutedClickListener(7, this));
        }

        if (views.zoomButton != null) {
            views.zoomButton.setOnClickListener(new app.ui5.ViewClickListener(6, this));
        }

        if (views.shareButton != null) {
            views.shareButton.setOnClickListener(new ClickDispatcher(8, this));
        }

        if (views.settingButton != null) {
            views.settingButton.setOnClickListener(new ClickHandler(11, this));
        }

        // The mini chart starts with the SMA lines for the five configured periods, gets its
        // period list from refreshPeriods, and then receives a posted update task before this
        // fragment becomes its listener.
        if (views.chartMiniView != null) {
            final ChartSettings settings = this.chartSettings;
            views.chartMiniView.setIndicatorEnabled(
                    settings.smaPeriod1, settings.smaPeriod2, settings.smaPeriod3,
                    settings.smaPeriod4, settings.smaPeriod5, true);
            this.refreshPeriods();

            views.chartMiniView.dirty = false;
            UiUtil.post(new ViewUpdateTask(11, views.chartMiniView));
            views.chartMiniView.listener = this;
        }

        if (views.chartSettingView != null) {
            views.chartSettingView.listener = this;
        }

        if (views.quoteMiniView != null) {
            views.quoteMiniView.layoutMode = 1;

            UiUtil.post(new ViewUpdateTask(5, views.quoteMiniView));
        }

        float radius = UiUtil.dpToPx(100);
        android.support.v4.media.session.h_2.setCornerRadius(views.autoButton, radius);
        android.support.v4.media.session.h_2.setCornerRadius(views.zoomButton, radius);
        android.support.v4.media.session.h_2.setCornerRadius(views.cursorButton, radius);
    }

    @Override
    public final void onThemeChanged(ColorTheme theme) {
        super.onThemeChanged(theme);

        // Only the popup layout paints the title bar and root background here; the other layout
        // keeps its own backgrounds.
        if (sUsePopup) {
            if (views.titleView != null) {
                views.titleView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
            }
            // The page, pushed over the quote, hides it (the chart's surfaces draw no ground).
            if (viewHolder.container != null) {
                viewHolder.container.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
            }
        }

        // The text and state colours are read once and shared by the auto and cursor buttons, so
        // both buttons always match.
        int textTopColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_TOP);
        // A selected button's word: white in Black, dark on the White look's light grey.
        int textDown = UiUtil.getColor(ColorIds.FGCOLOR_MENU_TOP);
        int highColor = UiUtil.getColor(ColorIds.BGCOLOR_MENU_H);
        int downColor = UiUtil.getColor(ColorIds.BGCOLOR_MENU_D);

        android.support.v4.media.session.h_2.setTextColors(views.autoButton, textTopColor, textTopColor, textDown);
        android.support.v4.media.session.h_2.setStateBackgroundColor(views.autoButton, highColor, 2);
        android.support.v4.media.session.h_2.setStateBackgroundColor(views.autoButton, downColor, 3);

        android.support.v4.media.session.h_2.setTextColors(views.cursorButton, textTopColor, textTopColor, textDown);
        android.support.v4.media.session.h_2.setStateBackgroundColor(views.cursorButton, highColor, 2);
        android.support.v4.media.session.h_2.setStateBackgroundColor(views.cursorButton, downColor, 3);

        android.support.v4.media.session.h_2.setImageStatesOrScroll(views.zoomButton, UiUtil.getDrawableRes(ColorIds.IMG_BTN_CHART_ZOOM_N),
                UiUtil.getDrawableRes(ColorIds.IMG_BTN_CHART_ZOOM_N),
                UiUtil.getDrawableRes(ColorIds.IMG_BTN_CHART_ZOOM_D));
        android.support.v4.media.session.h_2.setStateBackgroundColor(views.zoomButton, highColor, 2);
        android.support.v4.media.session.h_2.setStateBackgroundColor(views.zoomButton, downColor, 3);

        android.support.v4.media.session.h_2.setImageStatesOrScroll(views.shareButton, UiUtil.getDrawableRes(ColorIds.IMG_BTN_SHARE_N),
                UiUtil.getDrawableRes(ColorIds.IMG_BTN_SHARE_H),
                UiUtil.getDrawableRes(ColorIds.IMG_BTN_SHARE_D));

        android.support.v4.media.session.h_2.setImageStatesOrScroll(views.backButton, UiUtil.getDrawableRes(ColorIds.IMG_BTN_BACK_N),
                UiUtil.getDrawableRes(ColorIds.IMG_BTN_BACK_H),
                UiUtil.getDrawableRes(ColorIds.IMG_BTN_BACK_D));

        android.support.v4.media.session.h_2.setImageStatesOrScroll(views.settingButton, UiUtil.getDrawableRes(ColorIds.IMG_BTN_SETTING_N),
                UiUtil.getDrawableRes(ColorIds.IMG_BTN_SETTING_H), 0);

        if (views.chartMiniView != null) {
            views.chartMiniView.applyTheme(theme);
        }

        if (views.chartSettingView != null) {
            views.chartSettingView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));

            ChartTitleViews titles = views.chartSettingView.titleViews;

            android.support.v4.media.session.h_2.setStateBackgroundColor(titles.panel, UiUtil.getColor(ColorIds.BGCOLOR_PANEL_H), 2);

            // BaseAdView.visibleByDefault chooses between a flat title colour and the title
            // background image for the settings panel's title bar.
            if (BaseAdView.visibleByDefault) {
                titles.titleBar.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
            } else {
                titles.titleBar.setBackgroundResource(UiUtil.getDrawableRes(ColorIds.IMG_BG_TITLE));
            }

            if (titles.titleTopImage != null) {
                titles.titleTopImage.setImageResource(UiUtil.getDrawableRes(ColorIds.IMG_BG_TITLE_TOP));
            }
            if (titles.headSeparator != null) {
                titles.headSeparator.setImageResource(UiUtil.getDrawableRes(ColorIds.IMG_BG_SEP_HEAD));
            }
            if (titles.titleText != null) {
                titles.titleText.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_TOP));
            }

            android.support.v4.media.session.h_2.setImageStatesOrScroll(titles.backButton, UiUtil.getDrawableRes(ColorIds.IMG_BTN_BACK_N),
                    UiUtil.getDrawableRes(ColorIds.IMG_BTN_BACK_H),
                    UiUtil.getDrawableRes(ColorIds.IMG_BTN_BACK_D));

            int gapColor = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);
            if (titles.separator1 != null) {
                titles.separator1.setBackgroundColor(gapColor);
            }
            if (titles.separator2 != null) {
                titles.separator2.setBackgroundColor(gapColor);
            }
            if (titles.separator3 != null) {
                titles.separator3.setBackgroundColor(gapColor);
            }
            if (titles.separator4 != null) {
                titles.separator4.setBackgroundColor(gapColor);
            }

            // After the colours change, the settings panel's labels and selection are refreshed
            // and its indicator picker is restyled with the same theme.
            views.chartSettingView.updateLabels();
            views.chartSettingView.updateSelection();

            if (views.chartSettingView.indicatorPicker != null) {
                views.chartSettingView.indicatorPicker.applyStyle(theme);
            }
        }

        if (views.quoteMiniView != null) {
            views.quoteMiniView.applyTheme(theme);
        }
    }

    /**
     * Runs when the language changes. It renews every piece of text this screen owns: the title,
     * the period labels, the settings panel's title and labels, the indicator picker's layout and
     * the mini quote's language.
     */
    @Override
    public final void onSettingsChanged(Language settings) {
        updateTitle();

        if (views.chartMiniView != null) {
            views.chartMiniView.updatePeriodLabels();
        }

        if (views.chartSettingView != null) {
            TextView titleText = views.chartSettingView.titleViews.titleText;
            if (titleText != null) {
                titleText.setText(UiUtil.getString(StringIds.LBL_CHART_SETTING));
            }

            views.chartSettingView.updateLabels();
            views.chartSettingView.updateSelection();

            if (views.chartSettingView.indicatorPicker != null) {
                views.chartSettingView.indicatorPicker.resetLayout();
            }
        }

        if (views.quoteMiniView != null) {
            views.quoteMiniView.applyLanguage(settings);
        }
    }

    @Override
    public final void onData(PushMessage data) {
        // Only the message type whose ordinal is 16 is handled here; any other push message is
        // ignored.
        switch (IntEnums.ordinal(data.type)) {
            case 16:
                ChartData chartData = (ChartData) data;

                // Bars arrive with their own symbol. They are dropped when no source is set or the
                // symbol differs, so that a late reply for an earlier quote cannot replace the
                // bars of the current one.
                if (dataSource == null || !UiUtil.equalsText(chartData.symbol, dataSource.symbol)) {
                    return;
                }

                currentChartData = chartData;
                Period period = chartData.period;

                if (views.chartMiniView != null) {
                    views.chartMiniView.loadWithDelay(period, chartData.data);
                }
                break;
        }
    }

    @Override
    public final void onItemChanged(final Object data, boolean forUserClick) {
        // A new Quote2 clears the pending bars because they belonged to the previous quote.
        // ChartData only replaces the pending bars. A UCChartMiniView argument leaves both fields
        // as they are. Null or any other object clears both. The visibility update is posted in
        // every case.
        if (data instanceof Quote2) {
            pendingData = (Quote2) data;
            pendingChartData = null;
        } else if (data instanceof ChartData) {
            pendingChartData = (ChartData) data;
        } else if (!(data instanceof UCChartMiniView)) {
            pendingData = null;
            pendingChartData = null;
        }

        UiUtil.post(new VisibilityUpdater(this, forUserClick, 1));
    }

    /**
     * Forwards to onItemChanged as a change that the user did not click, so pending state is set
     * the same way.
     */
    @Override
    public final void onDataChanged(Object data) {
        this.onItemChanged(data, false);
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onStart() {
        super.onStart();

        // Sets the shared state to 0, and onPause sets it back to 1.
        globals.setState(0);
    }

    @Override
    public final void onDestroy() {
        called = true;
    }

    @Override
    public final void onDetach() {
        called = true;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // The chart is added again only when it has no parent, which is the case after onPause
        // removed it. On the first resume it is still inside the inflated layout and is left
        // alone. The new layout params fill the container below the title bar.
        if (views.chartMiniView != null && views.chartMiniView.getParent() == null && views.titleView != null) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            params.addRule(RelativeLayout.BELOW, views.titleView.getId());

            views.chartMiniView.setLayoutParams(params);
            views.chartMiniView.listener = this;

            final ViewGroup parent = viewHolder.container;
            if (parent != null) {
                parent.addView(views.chartMiniView);

                final ChartSettings settings = this.chartSettings;
                // The main indicator is applied first and the sub indicator second. A sub
                // indicator of Volume leaves applyIndicator's chart state unchanged, so the SMA
                // lines enabled for the main indicator stay visible.
                this.applyIndicator(settings.mainIndicator);
                this.applyIndicator(settings.subIndicator);
            }
        }

        this.refreshAllFields();

        // For example, with pendingData set to a quote q and dataSource null after a pause, q
        // differs from null, so setDataSource(q) registers q again. If they are the same object,
        // nothing is registered twice.
        if (pendingData != dataSource) {
            setDataSource(pendingData);
        }
        if (pendingChartData != null) {
            if (views.chartMiniView != null) {
                views.chartMiniView.loadWithDelay(pendingChartData.period, pendingChartData.data);
            }
        }

        UiUtil.post(new DeferredRunnable(8, this));
    }

    @Override
    public final void onPause() {
        super.onPause();

        // The chart is removed so that the getParent() check in onResume sees it as detached and
        // re-adds it.
        if (views.chartMiniView != null) {
            View parent = viewHolder.container;
            if (parent != null) {
                ((ViewGroup) parent).removeView(views.chartMiniView);
            }
        }

        // Unregisters from the quote while the screen is hidden. pendingData is kept so the quote
        // can be restored on resume, and the pending bars are dropped.
        this.setDataSource(null);
        pendingChartData = null;

        globals.setState(1);
    }

    @Override
    public final void onDestroyView() {
        // Clears the settings panel's listener before the view is torn down, so the panel can no
        // longer call back into this fragment.
        if (views.chartSettingView != null) {
            views.chartSettingView.listener = null;
        }

        super.onDestroyView();
    }

    /**
     * Builds the period list for the mini chart. Tick is offered only outside popup mode, and only
     * when a source exists whose exchange supports tick data and the exchange is not SSE or SZSE
     * while mainland restriction is on. Day, Week and Month are always appended, so the list is
     * never empty here.
     */
    public final void refreshPeriods() {
        ArrayList periods = new ArrayList();

        if (!sUsePopup) {
            if (this.dataSource != null) {
                DataSource dataSrc = UiUtil.getDataSource(this.dataSource.symbol);
                boolean tickRestricted = NetworkChecker.isMainlandRestricted()
                        && (dataSrc == DataSource.SSE || dataSrc == DataSource.SZSE);
                // For example, for an SSE symbol under mainland restriction the list is [Day,
                // Week, Month]. For an exchange that supports tick data and is not restricted it
                // is [Tick, Day, Week, Month].
                if (NetworkChecker.supportsTick(dataSrc) && !tickRestricted) {
                    periods.add(Period.Tick);
                }
            }
        }

        periods.add(Period.Day);
        periods.add(Period.Week);
        periods.add(Period.Month);

        Period defaultPeriod;
        if (periods.size() > 0) {
            defaultPeriod = (Period) android.support.v4.media.h_2.last(periods);
        } else {
            defaultPeriod = Period.None;
        }

        if (views.chartMiniView != null) {
            views.chartMiniView.setPeriodList(defaultPeriod, periods);
        }
        // setPeriod is called only when a source exists, because in popup mode it requests bars
        // for the source's symbol.
        if (this.dataSource != null) {
            setPeriod(defaultPeriod);
        }
    }

    /**
     * Holds the lock of quoteFields while clearing and refilling the list, because
     * refreshAllFields iterates it under the same lock. The list is both the set of fields
     * registered with the quote and the set of fields that refreshAllFields redraws.
     */
    public final void resetQuoteFields() {
        synchronized (quoteFields) {
            if (quoteFields.size() > 0) {
                quoteFields.clear();
            }
            quoteFields.add(QuoteField.Symbol);
            quoteFields.add(QuoteField.LongName);
            quoteFields.add(QuoteField.Open);
            quoteFields.add(QuoteField.High);
            quoteFields.add(QuoteField.Low);
            quoteFields.add(QuoteField.Nominal);
        }
    }

    /** Shows the quote on the chart: with refresh it becomes the data source at once, else it waits (parked) for the resume. */
    public final void setQuote(Quote2 quote, boolean refresh) {
        if (refresh) {
            setDataSource(quote);
        }
        onItemChanged(quote, false);
    }

    /**
     * The old quote is unregistered before the new one is registered, so at most one quote reports
     * field changes to this fragment. A null quote leaves no source and passes null as the data
     * context to both mini views.
     */
    public final void setDataSource(Quote2 quote) {
        if (this.dataSource != null) {
            this.dataSource.unregister(this);
            this.dataSource = null;
        }

        if (quote != null) {
            this.dataSource = quote;
            this.resetQuoteFields();
            this.dataSource.register(this, this.quoteFields);
        }

        // The period list is rebuilt after the source changes, because it depends on the new
        // symbol's exchange and may call setPeriod for that symbol.
        this.refreshPeriods();

        if (views.chartMiniView != null) {
            views.chartMiniView.setDataContext(this.dataSource);
        }
        if (views.quoteMiniView != null) {
            views.quoteMiniView.setDataContext(this.dataSource);
        }

        this.refreshAllFields();
    }

    @Override
    public final void setPeriod(Period period) {
        // Period.None is ignored, so the chart is neither reset nor reloaded for it.
        if (period.equals(Period.None)) {
            return;
        }

        if (views.chartMiniView != null) {
            views.chartMiniView.resetChart();
        }

        if (refreshState != INITIAL_STATE) {
            refreshState = INITIAL_STATE;
            UiUtil.post(new DeferredRunnable(8, this));
        }

        // In popup mode this fragment loads bars itself: cached bars are shown at once, and new
        // bars are requested when none are cached.
        if (sUsePopup) {
            // keep the loaded chart data only while the period and the symbol stay the same
            if (period == periodType) {
                if (dataSource != null) {
                    if (currentChartData != null && !UiUtil.equalsText(currentChartData.symbol, dataSource.symbol)) {
                        currentChartData = null;
                    }
                } else {
                    currentChartData = null;
                }
            } else {
                currentChartData = null;
            }

            periodType = period;

            // For example, with periodType Day and cached Day bars for the same symbol,
            // setPeriod(Day) loads those bars under their own period and sends no request.
            // setPeriod(Week) clears the cache, loads the chart with null data and sends a chart
            // query for Week.
            ChartData chartData = currentChartData;
            Period shownPeriod = period;
            if (chartData != null) {
                shownPeriod = chartData.period;
            }

            if (views.chartMiniView != null) {
                views.chartMiniView.loadWithDelay(shownPeriod, chartData != null ? chartData.data : null);
            }

            if (periodType.ordinal() != 1 && currentChartData == null) {
                Period requestPeriod = periodType;
                if (dataSource != null && !android.support.v4.media.f_2.isNullOrEmpty(dataSource.symbol) && currentChartData == null) {
                    // The request is sent under a key made from the symbol and the period, and
                    // only when that key is not empty.
                    String key = RequestKeys.chartKey(dataSource.symbol, requestPeriod);
                    if (!android.support.v4.media.f_2.isNullOrEmpty(key)) {
                        ChartQuery query = new ChartQuery();
                        query.key = key;
                        query.type = 17;
                        query.addSymbol(dataSource.symbol);
                        query.period = requestPeriod;
                        sendRequest(key, query);
                    }
                }
            }
        } else {
            // Outside popup mode the chart has only been reset here; the host handles the new
            // period.
            if (host != null) {
                host.setChartPeriod(period);
            }
        }
    }

    @Override
    public final void onFieldChanged(app.ui6.DataSource source, QuoteField field) {
        super.onFieldChanged(source, field);

        // Changes from any quote other than the current source are ignored, so a quote that has
        // been replaced cannot overwrite the labels.
        if (source instanceof Quote2) {
            final Quote2 quote = (Quote2) source;
            if (quote == dataSource) {
                updateField(field, quote);
            }
        } else if (source instanceof AppConfig) {
            if (field.ordinal() == 14) {
                if (langSettings.flag) {
                    navigateBack();
                }
            }
        }
    }

    /**
     * Fills the title labels for one field. Field None and a null quote are ignored, and any
     * ordinal other than 184 or 188 changes nothing.
     */
    public final void updateField(final QuoteField quoteField, final Quote2 quote) {
        if (quoteField.equals(QuoteField.None) || quote == null) {
            return;
        }

        String symbol = quote.symbol;

        // ordinal 184 fills the symbol and exchange labels, 188 the name label
        switch (quoteField.ordinal()) {
            case 184:
                String formattedSymbol = ValueFormatter.format(FormatType.FormatSymbol, symbol);
                setLabelText(views.symbolLabel, formattedSymbol);

                DataSource exchange = UiUtil.getDataSource(symbol);
                setStyledLabelText(views.exchangeLabel, ValueFormatter.formatName(exchange, false),
                        TextStyle.Exchange, exchange);
                break;
            case 188:
                // The name is read in the current language. When it is empty, the value map of the
                // account found for the symbol is used instead. When no account matches, the empty
                // value from the quote is shown.
                String value = quote.getValue(langSettings.language);
                if (android.support.v4.media.f_2.isNullOrEmpty(value)) {
                    AccountKey accountKey = accountStore.findAccount(symbol);
                    if (accountKey != null) {
                        ValueMap valueMap = accountKey.valueMap;
                        value = valueMap != null ? valueMap.get(langSettings.language) : "";
                    }
                }

                setLabelText(views.nameLabel, value);
                break;
        }
    }

    /**
     * Clears needsRefresh and redraws every registered field. With no source a fresh Quote2 is
     * passed, because updateField returns early on null and would otherwise skip every field.
     */
    public final void refreshAllFields() {
        needsRefresh = false;

        Quote2 quote = dataSource != null ? dataSource : new Quote2(null);

        synchronized (quoteFields) {
            for (QuoteField field : (ArrayList<QuoteField>) this.quoteFields) {
                updateField(field, quote);
            }
        }

        UiUtil.post(new androidx.emoji2.text.w_2(11, this));
    }

    /**
     * Ordinal 1, which indicatorName labels SMA, enables the SMA lines with the five configured
     * periods. Ordinal 3, labelled Volume, leaves the chart unchanged. Any other ordinal turns the
     * lines off.
     */
    public final void applyIndicator(IndicatorType newIndicator) {
        if (views.chartMiniView != null) {
            int ordinal = newIndicator.ordinal();
            if (ordinal == 1) {
                final ChartSettings settings = this.chartSettings;
                views.chartMiniView.setIndicatorEnabled(settings.smaPeriod1, settings.smaPeriod2,
                        settings.smaPeriod3, settings.smaPeriod4, settings.smaPeriod5, true);
            } else if (ordinal != 3) {
                views.chartMiniView.setIndicatorEnabled(0, 0, 0, 0, 0, false);
            }
        }
    }

    /**
     * Taps on the chart are accepted and have no effect on this screen.
     */
    @Override
    public final void onChartClicked() {
    }

    /** The indicators offered in the settings panel: the main chart's list. */
    public final ArrayList indicators = mainIndicators;
    /** Mode the settings panel opens in: 0 main chart, 1 sub chart. */
    public int chartMode = 0;

    /** Bars and period last shown in the mini chart, applied again when the screen shows. */
    public ChartSnapshot chartData = null;
}
