/*
 * Shows a price chart for one symbol, either as a web page in a web view or as an image built from
 * server data, with a one-line volume and OHLC summary and controls for time range and chart type.
 * A symbol from the edit field, stock pad or search popup goes through setSymbol, which stores it
 * in pendingText and sends an item request. The reply reaches onEventDetail, which installs the
 * stock with setCurrentStock and calls reloadChart. reloadChart is guarded by chartLoading and
 * shows the overlay; the paths that send no request clear both again. Listeners on the current
 * stock and the watchlist feed onDataChanged, and most view work is posted through UiUtil.runOnUi
 * or runOnMain.
 */
package app.ui3;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.emoji2.text.x_2;
import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustWebView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import app.actionbar.SwitchRunnable;
import app.cancelorder.ViewStateUpdater;
import app.callbacks.ButtonStateUpdater;
import app.callbacks.MultiClickListener;
import app.callbacks.RoutedClickListener;
import app.core.ui.Align;
import app.pad.PadHiddenEvent;
import app.data.NetworkChecker;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.DeviceType;
import app.data2.ScreenType;
import app.data2.QuoteField;
import app.lang.Language;
import app.layout.LabelRefreshRunnable;
import app.login.WorkspaceFragment;
import app.mapping.SelectAllLabelUpdate;
import app.options.UiRunnable;
import app.order.ChartDataRequest;
import app.order.ChartRequest;
import app.push.PushMessage;
import app.push.QuoteEvent;
import app.quote.view.ChartSettingView;
import app.quote.view.ChartType;
import app.quote3.UiUpdateTask;
import app.quote.view.Period;
import app.quote.Quote;
import app.quote.Quote2;
import app.model.SymbolList;
import app.res.ColorIds;
import app.res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask;
import app.settings2.AppConfig;
import app.stocksearch.StockSearchFragment;
import app.stocksearch.SymbolPicker;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.util.ByteUtils;
import app.ui.main.GroupAdapter;
import app.ui6.AnchoredDialog;
import app.ui6.BackgroundTask;
import app.ui6.ClickDispatcher;
import app.ui6.InputListener;
import app.alert.AlertHelper;
import app.config.ServerConfig;
import app.widgets.NumPadView2;
import app.widgets.PadCallback;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Acts as the chart page and as listener for the stock pad, the search popup and the symbol edit
 * field. Its state lives in public fields that its helper runnables and listeners share. The
 * fields are currentStock, chartQuote, chartType, timeRange, the four period values and the view
 * holder.
 */
public class ChartFragment extends WorkspaceFragment implements PadCallback, SymbolPicker, InputListener, app.stocksearch.IStockSearchHost
{
    /**
     * Set back to null each time updateQuoteSummary replaces or clears chartQuote, so it never
     * outlives the quote it was shown with.
     */
    public Bitmap chartBitmap = null;
    /**
     * Latest bar quote whose volume, close, low, high, open and date make up the summary line;
     * null makes the line show "[-]".
     */
    public Quote chartQuote = null;
    public final ViewHolder views = new ViewHolder(0);
    public AnchoredDialog chartSettings;
    public ChartSettingView keyPad;
    /**
     * Fields whose listeners setCurrentStock attaches to the current stock and removes when the
     * stock changes. refreshFields redraws each of them, so updateField only needs to handle these
     * entries.
     */
    public final ArrayList<QuoteField> fields = new ArrayList<>();
    public Quote2 currentStock;
    /**
     * The default Stick type and OneYear range are restored by onBack when the user navigates
     * back.
     */
    public ChartType chartType = ChartType.Stick;
    public Period timeRange = Period.OneYear;
    public SymbolList favoritesList = null;
    public StockPadView stockPad;
    public NumPadView2 keypadPanel;
    /**
     * The four period values go to buildChartUrl unless the size class is 3, where
     * Integer.MIN_VALUE is passed instead. onBack resets them to 14, 10, 20 and 50.
     */
    public int period1 = 14;
    public int period2 = 10;
    public int period3 = 20;
    public int period4 = 50;
    public StockSearchFragment listPanel;
    /**
     * Used only as the starting width and height in onCancel3 before the real sizes are computed.
     */
    public static final int NO_FLAGS = 0;

    /**
     * Fixes the screen type and the three listened fields before any stock is set, since
     * setCurrentStock reads this list.
     */
    public ChartFragment()
    {
        this.mainType = ScreenType.Chart;

        fields.clear();
        fields.add(QuoteField.Symbol);
        fields.add(QuoteField.UdrlySymbolRaw);
        fields.add(QuoteField.LongName);
    }

    /**
     * Re-entry guard for reloadChart. It is set at the start of a load and stays set while a
     * request is under way. It is cleared where a load ends without a request, in onBack, and in
     * the quote-event path when no image is fetched.
     */
    public boolean chartLoading = false;

    /**
     * Static handler that click listeners call with the tapped view. The view's tag must be the
     * Period that bindViews set, so a null view or any other tag does nothing. Tapping the current
     * range does not reload. Example: tapping "3M" while timeRange is OneYear sets ThreeMonth,
     * reloads the chart and recolors the five range labels.
     */
    public static void selectRange(ChartFragment chartFragment, View clickedView)
    {
        if (clickedView == null)
            return;

        Object tag = clickedView.getTag();
        if (!(tag instanceof Period))
            return;

        final Period selected = (Period) tag;
        if (!chartFragment.timeRange.equals(selected))
        {
            chartFragment.timeRange = selected;
            chartFragment.reloadChart();
            chartFragment.updateRangeButtons();
        }

    }

    /**
     * Picks the type by view identity against the three type views. Any other view leaves
     * selectedType equal to the current type, so nothing reloads.
     */
    public static void selectChartType(ChartFragment chartFragment, View clickedView)
    {
        if (clickedView == null)
            return;

        final ChartType currentType = chartFragment.chartType;
        ChartType selectedType = currentType;

        final ViewHolder views = chartFragment.views;

        if (clickedView == views.rowD)
        {
            selectedType = ChartType.Bar;
        }
        else if (clickedView == views.rowE)
        {
            selectedType = ChartType.Line;
        }
        else if (clickedView == views.rowF)
        {
            selectedType = ChartType.Stick;
        }

        // chartType is assigned before reloadChart because reloadChart reads it when it builds the
        // request.
        if (!currentType.equals(selectedType))
        {
            chartFragment.chartType = selectedType;
            chartFragment.reloadChart();
            chartFragment.updateTypeButtons();
        }

    }

    // ============================
    // UI Updates
    // ============================
    public final void reloadChart()
    {
        if (chartLoading)
            return;

        chartLoading = true;
        setOverlayVisible(true);

        // Without a current stock isLocal stays false. With one, it is true when the device has no
        // network or the symbol's data source is Local.
        boolean isLocal = false;
        if (this.currentStock != null)
        {
            isLocal = (!NetworkChecker.isConnected()
                    || (UiUtil.getDataSource(this.currentStock.code) == DataSource.Local));
        }

        String chartUrl = null;
        String stockCode = ((this.currentStock != null) ? this.currentStock.code : null);
        final ServerConfig srvConfig = this.themeSettings;

        if (connectionState.hasPin)
        {
            if (isLocal)
            {
                // An empty string for chartUrl is not loadable, so the check at the end of this
                // branch treats it like no URL and clears the overlay.
                if (f_2.isNullOrEmpty(stockCode))
                {
                    chartUrl = "";
                }
                else
                {
                    String friendlyCode = null;
                    if (!f_2.isNullOrEmpty(stockCode))
                    {
                        // The normalized code loses one leading slash before it goes into the Sym
                        // parameter; for example "/ABC" becomes "ABC".
                        friendlyCode = UiUtil.normalizeSymbol(stockCode, DataSource.None, 2);
                        if (!f_2.isNullOrEmpty(friendlyCode))
                        {
                            if (friendlyCode.startsWith("/"))
                                friendlyCode = friendlyCode.substring(1);
                        }

                    }

                    // The mobile host plus "/mobile" is URL-encoded because it is sent as the
                    // value of the DSrc query parameter.
                    final String address = ByteUtils.urlEncode(String.format(Locale.US, "%s/mobile",
                            srvConfig.mobileHost));

                    final int p = ServerConfig.appConfig.displayMode;
                    // A chart host, when configured, takes the place of the general server in the
                    // web chart URL.
                    final String server = f_2.isNullOrEmpty(srvConfig.chartHost) ? srvConfig.server : srvConfig.chartHost;

                    final String langCode;
                    // Maps the language setting's ordinal to the Lang tag. Every ordinal not
                    // listed, including 0, 3 and 5, falls back to "en".
                    switch (ServerConfig.appConfig.language.ordinal())
                    {
                    case 1:
                        langCode = "zh-Hant";
                        break;
                    case 2:
                        langCode = "zh-Hans";
                        break;
                    case 4:
                        langCode = "vi";
                        break;
                    case 6:
                        langCode = "ja";
                        break;
                    case 7:
                        langCode = "ko";
                        break;
                    case 8:
                        langCode = "fr";
                        break;
                    case 9:
                        langCode = "es";
                        break;
                    default:
                        langCode = "en";
                        break;
                    }

                    // The theme parameter is "dark" only when the theme ordinal is 1, and Mode is
                    // always 0. Sym carries the normalized code and DSrc the encoded mobile
                    // address.
                    final String s = String.format(Locale.US, "%s%s%s?Seckey=%s&theme=%s&Lang=%s&Mode=%d&Sym=%s&DSrc=%s",
                            "https://",
                            server,
                            "WebChart/Chart.aspx",
                            ServerConfig.session.getSecKey(),
                            (ServerConfig.appConfig.theme.ordinal() != 1) ? "light" : "dark",
                            langCode,
                            0,
                            friendlyCode,
                            address
                    );
                    chartUrl = s;

                }

            }

            // A URL counts as loadable only when it is non-empty and URLUtil accepts it. When no
            // local URL was built, chartUrl stays null and this is false.
            boolean loading = (!f_2.isNullOrEmpty(chartUrl) && URLUtil.isValidUrl(chartUrl));

            if (loading)
            {
                // The URL is handed to a runnable on the UI thread. The overlay and chartLoading
                // stay set here, unlike the else branch.
                UiUtil.runOnUi(new SelectAllLabelUpdate(this, chartUrl, 8), this.activity);
            }
            else
            {
                this.setOverlayVisible(false);
                chartLoading = false;
            }

            // Posted in both cases with the loadable flag, so the view state follows whether a
            // page is loading.
            UiUtil.runOnUi(new UiUpdateTask(this, loading, 7), this.activity);
        }
        else
        {
            // Width and height stay 0 when the chart image view is missing.
            int w = 0;
            int h = 0;
            double ratio = 0.8D;

            // Scale the chart image down on wide screens
            if ((this.views.rowB != null))
            {
                // The ratio depends on the view width divided by 1280. A 1600 px view gives 1.25,
                // so the ratio is 0.4 and w is 640. A 1080 px view gives about 0.84, so the ratio
                // stays 0.8 and w is 864.
                double w2 = this.views.rowB.getWidth();
                double baseW = 1280.0D;
                w2 /= baseW;
                if (w2 > 1.0D)
                    ratio = 0.4D;
            }

            boolean showServerTime = (langSettings.sizeClass == 3);
            if ((this.views.rowB != null))
                w = (int) (ratio * this.views.rowB.getWidth());
            if ((this.views.rowB != null))
                h = (int) (ratio * this.views.rowB.getHeight());

            // The fill value stays 0 except in the Black theme, where it also depends on whether
            // the size class is 3.
            int fillColor = 0;
            if (langSettings.theme == ColorTheme.Black)
            {
                if (langSettings.sizeClass == 3)
                {
                    fillColor = 3;
                }
                else
                {
                    fillColor = 10;
                }

            }

            // When showServerTime is true, all four periods are replaced by Integer.MIN_VALUE
            // instead of the user's values.
            int p1 = showServerTime ? Integer.MIN_VALUE : this.period1;
            int p2 = showServerTime ? Integer.MIN_VALUE : this.period2;
            int p3 = showServerTime ? Integer.MIN_VALUE : this.period3;
            int p4 = showServerTime ? Integer.MIN_VALUE : this.period4;
            this.themeSettings.buildChartUrl(stockCode, w, h, fillColor, chartType.code, timeRange.days, p1, p2, p3, p4);

            // Only local data, or a device without network, for an existing stock requests chart
            // data from the server.
            if (isLocal && this.currentStock != null)
            {
                final int dayrange = timeRange.days;
                String code = this.currentStock.code;

                if (f_2.isNullOrEmpty(code))
                {
                    chartUrl = null;
                }
                else
                {
                    final StringBuilder sb = new StringBuilder();
                    final String host = srvConfig.serverHost;
                    final String token = ServerConfig.session.getSecKey();
                    // Host, session key, code and a real day range are all required. If any is
                    // missing the builder stays empty and chartUrl becomes "", which skips the
                    // request below.
                    if (!f_2.isNullOrEmpty(host) && !f_2.isNullOrEmpty(token) && !f_2.isNullOrEmpty(code) && dayrange != Integer.MIN_VALUE)
                    {
                        sb.append(String.format(Locale.US, "%s://%s/%s?", "https", host, "mobile/chart.aspx"));
                        sb.append(String.format(Locale.US, "seckey=%s", token));

                        sb.append(String.format(Locale.US, "&chartid=%s", "hchart"));
                        sb.append(String.format(Locale.US, "&format=%s", "0"));

                        sb.append(String.format(Locale.US, "&dayrange=%d", dayrange));
                        // The code is URL-encoded because it is sent as the item query value.
                        sb.append(String.format(Locale.US, "&item=%s", ByteUtils.urlEncode(code)));
                    }
                    chartUrl = sb.toString();

                }

                if (!f_2.isNullOrEmpty(chartUrl))
                {
                    // The request carries type 11, the URL and the current symbol. The return
                    // skips the reset below, so chartLoading and the overlay stay set for the
                    // reply.
                    final ChartDataRequest request = new ChartDataRequest();
                    request.url = chartUrl;
                    request.requestType = 11;
                    request.addSymbol(this.currentStock.code);
                    this.requestNamed(chartUrl, request);
                    return;
                }

            }

            // No request was sent: the summary falls to "[-]" and the load state is released so
            // the next reloadChart can run.
            this.updateQuoteSummary(null);
            this.setOverlayVisible(false);
            chartLoading = false;
        }

    }

    /**
     * Ignores a null stock and the Nominal field; fields without a case do nothing. One case shows
     * the notice URL only during pre-open or post-close with non-blank text, otherwise it posts
     * INVISIBLE with "". Another posts the data-source label, enabled only outside those sessions,
     * then writes the formatted symbol and refreshes the watch button. The third writes the name
     * in the current language.
     */
    public final void updateField(QuoteField field, Quote2 stock)
    {
        if (stock == null || field == QuoteField.Nominal)
            return;

        switch (field.ordinal())
        {
        case 337:
            boolean extendedActive = (stock.isPreOpen() || stock.isPostClose());
            boolean hasUrl = UiUtil.hasText(stock.noticeUrl);
            int flag = (extendedActive && hasUrl) ? View.VISIBLE : View.INVISIBLE;
            String url = (extendedActive && hasUrl) ? stock.noticeUrl : "";
            UiUtil.runOnUi(new UiRunnable(this, url, flag, 1), this.activity);
            break;

        case 184:
            String quoteTime = ValueFormatter.sourceLabel(UiUtil.getDataSource(stock.code), false);
            boolean enable = !f_2.isNullOrEmpty(quoteTime) && !stock.isPreOpen() && !stock.isPostClose();
            UiUtil.runOnUi(new TextUpdater(this, quoteTime, enable), this.activity);

            String id = ValueFormatter.formatText(FormatType.FormatSymbol, stock.code);
            this.setTextAsyncWithStyle(this.views.pinInput, id, TextStyle.StyleDefWhite);
            this.updateWatchButton();
            break;

        case 188:
            this.setTextAsyncWithStyle(this.views.label, stock.getName(this.langSettings.language), TextStyle.StyleDefWhite);
            break;

        }
    }

    /**
     * Any stored quote is dropped first, so null clears the line. refreshFields passes chartQuote
     * itself, and the parameter still holds that object after the field is cleared, so it is
     * stored again.
     */
    public final void updateQuoteSummary(Quote quote2)
    {
        String summary = null;

        if (this.chartQuote != null)
        {
            this.chartBitmap = null;
            this.chartQuote = null;
        }

        if (quote2 != null)
            this.chartQuote = quote2;

        if (this.chartQuote != null)
        {
            // Builds "vol close low high open [date]". Each part is a localized label followed
            // directly by its formatted value, with no space between.
            summary = String.format(Locale.US, "%s %s %s %s %s [%s]", String.format(Locale
                            .US, "%s%s", UiUtil.getString(StringIds.LBL_CHART_VOL),
                    ValueFormatter.formatValue(FormatType.Volume, Double.valueOf(this.chartQuote.volume))), String.format(Locale.US, "%s%s", UiUtil.getString(StringIds.LBL_CHART_CLOSE), ValueFormatter.formatValue(FormatType.PrevClose, Double.valueOf(this.chartQuote.close))), String.format(Locale.US, "%s%s", UiUtil
                    .getString(StringIds.LBL_CHART_LOW), ValueFormatter.formatValue(FormatType.Low, Double.valueOf(this.chartQuote.low))), String.format(Locale
                    .US, "%s%s", UiUtil.getString(StringIds.LBL_CHART_HIGH), ValueFormatter.formatValue(FormatType.High,
                    Double.valueOf(this.chartQuote.high))), String.format(Locale.US, "%s%s", UiUtil.getString(StringIds.LBL_CHART_OPEN),
                    ValueFormatter.formatValue(FormatType.Open, Double.valueOf(this.chartQuote.open))), ValueFormatter.formatDate(FormatType.ChartDate
                    , this.chartQuote.date));

        }

        // "[-]" is the text shown whenever no quote is stored.
        if (summary == null)
            summary = "[-]";

        setTextAsyncSimple(this.views.valueView, summary);
    }

    /**
     * Turns notifyEnabled off during the swap. It removes the old stock's listeners and sends an
     * item request for its code before dropping it. With a page type, the clone is stored and
     * listened to instead of the passed object. A null stock leaves no current stock.
     */
    public final void setCurrentStock(Quote2 stock)
    {
        this.notifyEnabled = false;
        if (this.currentStock != null)
        {
            this.currentStock.removeFieldListeners(this, this.fields);

            this.requestItemAlt(this.currentStock.code, 2);

            this.currentStock = null;
        }

        if (stock != null)
        {
            Quote2 stockLocal = stock;
            if (hasPageType())
                stockLocal = stock.clone();

            this.currentStock = stockLocal;
            this.currentStock.addFieldListeners(this, this.fields);
        }

        // With no stock, refreshFields redraws from a blank Quote2 so the symbol, name and related
        // texts clear.
        this.refreshFields();

        // Passing null lets this fragment's override fill in the time and reset the title.
        this.setLastUpdate((Date) null);
        this.notifyEnabled = true;
    }

    /**
     * Only changes from the current stock or the current watchlist reach this fragment's views,
     * after the base class has seen them.
     */
    @Override
    public final void onDataChanged(app.ui6.DataSource dataSource, QuoteField field)
    {
        super.onDataChanged(dataSource, field);

        if (dataSource instanceof Quote2)
        {
            Quote2 stock = (Quote2) dataSource;
            if (stock.equals(this.currentStock))
                this.updateField(field, stock);

        }
        else if (dataSource instanceof SymbolList)
        {
            SymbolList wl = (SymbolList) dataSource;
            if (wl.equals(this.favoritesList))
                this.updateWatchButton();
        }

    }

    /**
     * Redraws every listened field and then the summary. A blank Quote2 stands in when no stock is
     * set, so updateField never receives null from here.
     */
    public final void refreshFields()
    {
        Quote2 stock = this.currentStock;
        if (stock == null)
            stock = new Quote2("");

        for (QuoteField field : fields)
            this.updateField(field, stock);

        this.updateQuoteSummary(this.chartQuote);
    }

    /**
     * Passes five flags, in the order of the 1M, 2M, 3M, 6M and 1Y labels, with the active and
     * normal colors. The runnable colors the one matching label as active.
     */
    public final void updateRangeButtons()
    {
        @ColorInt
        int activeColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF_WHITE);
        @ColorInt
        int normalColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);

        final boolean tag1w = this.timeRange.equals(Period.OneMonth);
        final boolean tag1m = this.timeRange.equals(Period.TwoMonth);
        final boolean tag6m = this.timeRange.equals(Period.ThreeMonth);
        final boolean tag5m = this.timeRange.equals(Period.SixMonth);
        final boolean tag1y = this.timeRange.equals(Period.OneYear);

        UiUtil.runOnUi(new ColorStateUpdater(this, tag1w, activeColor, normalColor,
                tag1m, tag6m, tag5m, tag1y), this.activity);
    }

    /**
     * Unlike most updates here, this one posts through runOnMain without the activity.
     */
    public final void updateTypeButtons()
    {
        final boolean isBar = this.chartType.equals(ChartType.Bar);
        final boolean isLine = this.chartType.equals(ChartType.Line);
        final boolean isStick = this.chartType.equals(ChartType.Stick);

        UiUtil.runOnMain(new ViewStateUpdater(this, isBar, isLine, isStick, 2));
    }

    /**
     * Inflates the layout and stores each view in the holder; bindViews later relies on these
     * references. It also builds the settings view and a 350 by 450 dialog anchored to the
     * settings button. Without a pin, the summary and settings button are visible and the web view
     * is hidden; with a pin, it is the other way round.
     */
    @Override
    public final View createView(LayoutInflater inflater, ViewGroup container)
    {
        final View view = inflater.inflate(LayoutIds.chart_view_ctrl, container, false);
        this.views.separatorA = view.findViewById(ViewIds.view_bgImageTop);
        this.views.separatorB = view.findViewById(ViewIds.view_Container_Sep);

        this.views.pinInput = view.findViewById(ViewIds.txt_Symbol);
        this.views.label = view.findViewById(ViewIds.lblVal_SymbolName);
        this.views.valueView = view.findViewById(ViewIds.lblVal_OHLCV);
        this.views.titleView = view.findViewById(ViewIds.lblVal_Market);
        this.views.iconButton = view.findViewById(ViewIds.btn_StockSearch);
        this.views.rowA = view.findViewById(ViewIds.btn_AddToMyQuote);

        this.views.rowB = view.findViewById(ViewIds.imgView_Chart);
        this.views.rowC = view.findViewById(ViewIds.img_myquote);

        this.views.okButton = view.findViewById(ViewIds.btn_UdrlyStock);
        this.views.leftContainer = view.findViewById(ViewIds.webView_Chart);
        // leftContainer and webView hold the same web view object.
        this.views.webView = this.views.leftContainer;

        this.views.pinButton = view.findViewById(ViewIds.btn_Setting);

        this.views.subtitleView = view.findViewById(ViewIds.lbl_Unavailable);

        this.views.statusView = view.findViewById(ViewIds.textView_DayRangeOneMonth);
        this.views.detailView = view.findViewById(ViewIds.textView_DayRangeTwoMonth);
        this.views.priceView = view.findViewById(ViewIds.textView_DayRangeThreeMonth);
        this.views.quantityView = view.findViewById(ViewIds.textView_DayRangeSixMonth);
        this.views.headerView = view.findViewById(ViewIds.textView_DayRangeOneYear);

        this.views.rowD = view.findViewById(ViewIds.imageView_TypeBar);
        this.views.rowE = view.findViewById(ViewIds.imageView_TypeLine);
        this.views.rowF = view.findViewById(ViewIds.imageView_TypeStick);

        this.views.rightContainer = view.findViewById(ViewIds.view_Panel);
        this.views.separatorC = view.findViewById(ViewIds.view_Panel_sep);

        this.views.chartButton = view.findViewById(ViewIds.btn_ChartSetting_Drawer);

        this.keyPad = new ChartSettingView(this.activity);
        // Gives the settings view a reference back to this fragment.
        this.keyPad.chartSettings = this;

        this.chartSettings = new AnchoredDialog(this.activity);
        this.chartSettings.setSize(350, 450);
        this.chartSettings.anchorView = this.views.pinButton;
        this.chartSettings.anchorPosition = 2;
        this.chartSettings.setContentView(this.keyPad);

        final int keypadVis = (!connectionState.hasPin) ? View.VISIBLE : View.INVISIBLE;
        this.views.valueView.setVisibility(keypadVis);
        this.views.pinButton.setVisibility(keypadVis);
        this.views.leftContainer.setVisibility((!connectionState.hasPin) ? View.INVISIBLE : View.VISIBLE);
        return view;
    }

    @Override
    public final void onPause()
    {
        super.onPause();
    }

    @Override
    public final void onResume()
    {
        super.onResume();
        // The overlay is shown as the page shows; button states are redrawn first.
        this.setOverlayVisible(true);

        if (this.views != null)
        {
            this.updateTypeButtons();
            this.updateRangeButtons();
        }

        // Runs a follow-up task 100 ms later on the main looper, after the page has been shown.
        new Handler(Looper.getMainLooper()).postDelayed((new x_2(25, this)), 100L);
    }

    @Override
    public final void onStart()
    {
        super.onStart();
    }

    /**
     * Wires the listeners after the base class binds the view. Each range label gets its text and
     * the Period tag that selectRange reads, and each type view gets its own click listener. Every
     * view is checked for null first, so a layout without a view just skips it.
     */
    @Override
    public final void bindViews(View view, Bundle savedInstanceState)
    {
        super.bindViews(view, savedInstanceState);

        if (this.views.pinInput != null)
            this.views.pinInput.listener = this;

        ImageButton rowA = this.views.rowA;
        if ((rowA != null))
            rowA.setOnClickListener(new ActionClickListener(this, 1));

        View okButton = this.views.okButton;
        if (okButton != null)
            okButton.setOnClickListener(new ButtonClickListener(this, 1));

        View pinButton = this.views.pinButton;
        if (pinButton != null)
            pinButton.setOnClickListener(new DialogClickListener(this, 1));
        TextView statusView = this.views.statusView;
        if (statusView != null)
        {
            statusView.setText("1M");
            this.views.statusView.setTag(Period.OneMonth);
            this.views.statusView.setOnClickListener(new RoutedClickListener(15, this));
        }

        TextView detailView = this.views.detailView;
        if (detailView != null)
        {
            detailView.setText("2M");
            this.views.detailView.setTag(Period.TwoMonth);
            this.views.detailView.setOnClickListener(new MultiClickListener(15, this));
        }

        TextView priceView = this.views.priceView;
        if (priceView != null)
        {
            priceView.setText("3M");
            this.views.priceView.setTag(Period.ThreeMonth);
            this.views.priceView.setOnClickListener(new ClickDispatcher(17, this));
        }

        TextView quantityView = this.views.quantityView;
        if (quantityView != null)
        {
            quantityView.setText("6M");
            this.views.quantityView.setTag(Period.SixMonth);
            this.views.quantityView.setOnClickListener(new AppCoreBase(this, 1));
        }

        TextView headerView = this.views.headerView;
        if (headerView != null)
        {
            headerView.setText("1Y");
            this.views.headerView.setTag(Period.OneYear);
            this.views.headerView.setOnClickListener(new ActionClickListener(this, 2));
        }

        ImageView rowD = this.views.rowD;
        if (rowD != null)
            rowD.setOnClickListener(new ButtonClickListener(this, 2));

        ImageView rowE = this.views.rowE;
        if (rowE != null)
            rowE.setOnClickListener(new AppCoreBase(this, 0));

        ImageView rowF = this.views.rowF;
        if (rowF != null)
            rowF.setOnClickListener(new ActionClickListener(this, 0));

        ImageView rowB = this.views.rowB;
        if (rowB != null)
        {
            // The image view and drawer button start tagged TRUE (expanded). toggleDrawer flips
            // the tag, and onThemeChanged unboxes the drawer button's tag, so it must be set
            // before a theme change reaches that code.
            rowB.setTag(Boolean.TRUE);
            this.views.rowB.setOnClickListener(new ButtonClickListener(this, 0));
        }

        View chartButton = this.views.chartButton;
        if (chartButton != null)
        {
            chartButton.setTag(Boolean.TRUE);
            this.views.chartButton.setOnClickListener(new DialogClickListener(this, 0));
        }

        // In size class 3 the drawer button and right panel show and the settings button hides.
        // The symbol field is also disabled there and loses its input background.
        final boolean isExtLarge = (langSettings.sizeClass == 3);
        if (this.views.chartButton != null)
            this.views.chartButton.setVisibility(isExtLarge ? View.VISIBLE : View.GONE);
        if (this.views.rightContainer != null)
            this.views.rightContainer.setVisibility(isExtLarge ? View.VISIBLE : View.GONE);

        if ((this.views.pinButton != null))
            this.views.pinButton.setVisibility(isExtLarge ? View.GONE : View.VISIBLE);

        if (this.views.pinInput != null)
        {
            this.views.pinInput.setEnabled(!isExtLarge);
            this.views.pinInput.setBackgroundResource(isExtLarge ? 0 : DrawableIds.ic_stockinput);
        }

        CustWebView leftContainer = this.views.leftContainer;
        if ((leftContainer != null))
        {
            // JavaScript is turned on for the web chart, and a client tied to this fragment
            // handles the page loads.
            leftContainer.getSettings().setJavaScriptEnabled(true);
            ChartWebViewClient client = new ChartWebViewClient(this);
            (this.views.leftContainer).setWebViewClient(client);
        }

    }

    @Override
    public final void onAttach2(Context context)
    {
        super.onAttach2(context);
    }

    @Override
    public final void onCreate2(Bundle savedInstanceState)
    {
        super.onCreate2(savedInstanceState);
    }

    /**
     * Closes the settings dialog and detaches from the watchlist, which onDisabled attaches again.
     * The chart state is reset when there is no page type or the user navigated back.
     */
    @Override
    public final void onBack(boolean userBackNavigation)
    {
        super.onBack(userBackNavigation);

        Dialog chartDialog = this.chartSettings;
        if ((chartDialog != null) && chartDialog.isShowing())
            this.chartSettings.dismiss();

        final Object favSymbolList = this.favoritesList;
        if ((favSymbolList != null))
        {
            ((app.ui6.DataSource) favSymbolList).removeListener(this);
            this.favoritesList = null;
        }

        if (!this.hasPageType() || userBackNavigation)
        {
            this.chartQuote = null;
            this.setCurrentStock((Quote2) null);
            UiUtil.runOnUi(new ViewUpdateTask(29, this), this.activity);

            if (userBackNavigation)
            {
                // setCurrentStock(null) has just run, so currentStock is null here and
                // pendingValue always becomes null.
                final Quote2 stockLocal = this.currentStock;
                this.pendingValue = (stockLocal != null) ? stockLocal.code : null;

                g_2.makeEmpty(this.lastUpdate);
                this.chartType = ChartType.Stick;
                this.timeRange = Period.OneYear;

                this.period1 = 14;
                this.period2 = 10;
                this.period3 = 20;
                this.period4 = 50;
            }

        }

        // Every back navigation releases the overlay and the loading guard, even when the chart
        // state is kept.
        this.setOverlayVisible(false);
        this.chartLoading = false;
    }

    @Override
    public final void onStop()
    {
        super.onStop();
    }

    @Override
    public final void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public final void markStarted()
    {
        this.E = true;
    }

    @Override
    public final void markStopped()
    {
        this.E = true;
    }

    /**
     * The base class sets its own overlay state first, and then a runnable posts the matching view
     * change on the UI thread.
     */
    @Override
    public final void setOverlayVisible(boolean visible)
    {
        super.setOverlayVisible(visible);

        UiUtil.runOnUi(new GroupAdapter(this, visible, 4), this.activity);

    }

    /** The stock search asks for a page of matches (request type 12, answered into the QuoteStore). */
    @Override
    public final void search(String keyword, int pageNo)
    {
        // The keyword is stored as the request's single item, and the URL carries the keyword and
        // page number.
        app.order.OrderRecord req = new app.order.OrderRecord();
        req.quantity = 12;
        req.setSingleItem(keyword);
        requestNamed(ServerConfig.getInstance().stockSearchUrl(keyword, pageNo), req);
    }

    /** A symbol picked in the stock search is shown here, as one typed. */
    @Override
    public final void selectSymbol(String symbol)
    {
        onSubmit(symbol, DataSource.None);
    }

    /**
     * Empty text is ignored. The text is normalized here only when the stock pad is in use, though
     * setSymbol normalizes it again anyway. Popups close after the request is sent.
     */
    @Override
    public final void onSubmit(String text, DataSource source)
    {
        if (f_2.isNullOrEmpty(text))
            return;

        String symbol;

        if (langSettings.useStockPad)
        {
            symbol = UiUtil.normalizeSymbol(text, source, 2);
        }
        else
        {
            symbol = text;
        }

        this.setSymbol(symbol, false);
        this.dismissPopups();
    }

    @Override
    public final void onClear()
    {
    }

    /**
     * Dispatches on the message kind. Kind 1 answers a symbol lookup and only acts when its symbol
     * equals pendingText. On success the stock is installed, pendingValue takes its code and the
     * chart reloads. On failure with no earlier symbol or with a page type, an alert is shown
     * unless the message is silent.
     */
    @Override
    public final void onEventDetail(PushMessage msg, Quote2 fallbackSource)
    {
        boolean isUpdated = false;

        switch (IntEnums.ordinal(msg.kind))
        {
        case 1:
            if (UiUtil.textEquals(msg.symbol, this.pendingText))
            {
                isUpdated = true;

                if (msg.success)
                {
                    this.setCurrentStock(fallbackSource);

                    this.pendingValue = (this.currentStock != null) ? this.currentStock.code :
                            null;
                    this.reloadChart();
                }
                else if (f_2.isNullOrEmpty(this.pendingValue) || this.hasPageType())
                {
                    if (!msg.silent)
                    {
                        AlertHelper.alertInvalidSymbol(this.pendingText);
                    }

                }
                else
                {
                    // A failed symbol other than the previous one is retried or alerted; the
                    // previous one itself is the code a cell handed over (below).
                    if (!UiUtil.textEquals(this.pendingValue, this.pendingText))
                    {
                        if (this.currentStock == null)
                        {
                            this.pendingText = this.pendingValue;
                            this.requestItemWithType(this.pendingText, 2);
                            isUpdated = false;
                        }
                        else
                        {
                            AlertHelper.alertInvalidSymbol(this.pendingText);
                        }

                    }
                    else
                    {
                        // The code a cell hands over is pendingValue itself: it is refused as
                        // Quote refuses it, and the chart keeps the code the cell showed: its
                        // stock's, or the one the cell set on the change of page (symbolCode).
                        AlertHelper.showSymbolNotFound(this.pendingText);
                        this.pendingValue = (this.currentStock != null) ? this.currentStock.code : null;
                        if (!f_2.isNullOrEmpty(this.symbolCode) && !UiUtil.textEquals(this.symbolCode, this.pendingText))
                        {
                            this.pendingText = this.pendingValue = this.symbolCode;
                            this.requestItemWithType(this.pendingText, 2);
                            isUpdated = false;
                        }
                    }

                }

                // Only a settled lookup clears pendingText and symbolCode and redraws. A retry
                // keeps them, so the retry's reply still matches pendingText. Example:
                // pendingValue "AAA", "BBB" fails with no stock, so pendingText becomes "AAA" and
                // is requested again.
                if (isUpdated)
                {
                    this.symbolCode = null;
                    this.pendingText = null;
                    this.refreshSymbolFields();
                }

            }

            break;

        // A quote event for the current code updates the summary and rebuilds the image URL with
        // the same sizing, fill and period rules as reloadChart.
        case 10:
            if (!(msg instanceof QuoteEvent))
                break;

            final QuoteEvent quoteEvent = (QuoteEvent) msg;
            if ((this.currentStock != null) && (UiUtil.textEquals(quoteEvent.symbol, this.currentStock.code)))
            {
                this.updateQuoteSummary(quoteEvent.quote);

                if (this.currentStock != null)
                {
                    int rw = 0;
                    int rh = 0;
                    double rratio = 0.8D;
                    if ((this.views.rowB != null))
                    {
                        double rw2 = this.views.rowB.getWidth();
                        double rbase = 1280.0D;
                        rw2 /= rbase;
                        if (rw2 > 1.0D)
                        {
                            rratio = 0.4D;
                        }

                    }

                    boolean rhq = (langSettings.sizeClass == 3);

                    if ((this.views.rowB != null))
                        rw = (int) (rratio * this.views.rowB.getWidth());
                    if ((this.views.rowB != null))
                        rh = (int) (rratio * this.views.rowB.getHeight());

                    int rfillColor = 0;
                    if (langSettings.theme == ColorTheme.Black)
                    {
                        if (langSettings.sizeClass == 3)
                        {
                            rfillColor = 3;
                        }
                        else
                        {
                            rfillColor = 10;
                        }

                    }

                    final int rp1 = (rhq) ? Integer.MIN_VALUE : this.period1;
                    final int rp2 = (rhq) ? Integer.MIN_VALUE : this.period2;
                    final int rp3 = (rhq) ? Integer.MIN_VALUE : this.period3;
                    final int rp4 = (rhq) ? Integer.MIN_VALUE : this.period4;
                    final String realTimeChartUrl = this.themeSettings.buildChartUrl(this.currentStock.code, rw, rh, rfillColor, this.chartType.code, this.timeRange.days, rp1, rp2, rp3, rp4);

                    // Only a non-empty, valid URL is fetched, on a new thread so the UI thread is
                    // not held.
                    if ((!f_2.isNullOrEmpty(realTimeChartUrl)) && (URLUtil.isValidUrl(realTimeChartUrl)))
                    {
                        new Thread(new BackgroundTask(this, realTimeChartUrl, 5)).start();
                        isUpdated = true;
                    }

                }

            }

            // Without a fetch, an event for another symbol or a non-QuoteEvent message clears the
            // summary and releases the overlay and loading guard.
            if (!isUpdated)
            {
                this.updateQuoteSummary(null);
                this.setOverlayVisible(false);
                this.chartLoading = false;
            }

            break;

        case 11:
            // Kind 11 goes to the search popup when one has been created, and is dropped
            // otherwise.
            if ((this.listPanel != null))
                this.listPanel.onErrorResponse(msg);
            break;

        }
    }

    @Override
    public final void onInputCleared(CustEditText sender)
    {
    }

    /**
     * The symbol fields are restored on focus loss only when no lookup is pending, so a symbol
     * still being checked is not overwritten.
     */
    @Override
    public final void onInputFocusLost(CustEditText sender)
    {
        hideKeyboardFor(sender, false);

        if ((sender == this.views.pinInput) && f_2.isNullOrEmpty(this.pendingText))
            this.refreshSymbolFields();
    }

    @Override
    public final void onInputChanged(CustEditText past, String input)
    {
    }

    @Override
    public final void onSearchAction(CustEditText sender)
    {
        if (sender == null)
            return;

        // The typed text is upper-cased with Locale.US and has its spaces removed before it is
        // submitted; for example " ab c" becomes "ABC".
        String cleaned = ByteUtils.stripChars(sender.getText().toString().toUpperCase(Locale.US), " ");
        this.onSubmit(cleaned, DataSource.None);
        this.hideKeyboardFor(sender, false);
    }

    /**
     * With the stock pad, it is created once, cleared on every click and shown in a 320 by 300
     * popover above the symbol field. Otherwise the field takes focus, enters editing mode and is
     * emptied only when the sender is that field.
     */
    @Override
    public final void onSymbolFieldClicked(CustEditText sender)
    {
        if (langSettings.useStockPad)
        {
            if (this.stockPad == null)
            {
                this.stockPad = new StockPadView(this.activity, null);
                this.stockPad.listener = this;
            }

            this.stockPad.setStockCode("");
            this.showGroupPopover(320, 300, this.stockPad, this.views.pinInput, Align.Up);
        }
        else
        {
            WorkspaceFragment.setFocusedEditText(sender);
            CustEditText nameEdit = this.views.pinInput;
            if (nameEdit != null)
            {
                nameEdit.editing = true;
                if (sender == nameEdit)
                    nameEdit.setText("");
            }

        }

    }

    @Override
    public final void onLanguageChanged(Language language)
    {
        this.refreshLocalizedText();
        this.refreshFields();

        if (this.stockPad != null)
            this.stockPad.refreshLanguage();

        if (this.keypadPanel != null)
        {
            // The cap text is set again only when the pad has a positive cap length.
            int capLength = this.keypadPanel.capLength;
            if (capLength > 0)
                ((CustEditText) this.keypadPanel.views.tag).setCapText(capLength);
        }

        if (this.keyPad != null && this.keyPad.updateDayRangeViews != null)
            this.keyPad.runOnMainThread(new LabelRefreshRunnable(11, this.keyPad));

        this.setTextRes(this.views.okButton, StringIds.BTN_UNDRLY_STOCK);
        this.setTextRes(this.views.subtitleView, StringIds.LBL_SERVICE_UNAVAILABLE);

        Quote2 stock = this.currentStock;
        if (stock == null)
            stock = new Quote2((String) null);

        // The chart reloads last because the web chart URL carries the Lang parameter.
        this.updateField(QuoteField.Symbol, stock);
        this.updateField(QuoteField.LongName, stock);
        this.reloadChart();
    }

    /**
     * Recolors every held view and the optional pad and settings view for the new theme. It ends
     * with reloadChart, since the theme parameter and fill value go into the chart request.
     */
    @Override
    public final void onThemeChanged(ColorTheme t)
    {
        super.onThemeChanged(t);

        if (this.views == null)
            return;

        if (this.views.separatorA != null)
        {
            this.views.separatorA.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_CHART_TOP));
        }

        if (this.views.separatorB != null)
        {
            this.views.separatorB.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));
        }

        if (this.views.valueView != null)
            this.views.valueView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL));

        if ((this.views.rowC != null))
            this.views.rowC.setImageResource(UiUtil.getDrawableId(ColorIds.DRAW_STAR));

        if (this.views.pinButton != null)
            this.views.pinButton.setImageResource(UiUtil.getDrawableId(ColorIds.DRAW_CHART_SETTING));

        if (this.views.label != null)
            this.views.label.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_STOCK_INPUT));
        if (this.views.pinInput != null)
        {
            this.views.pinInput.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_STOCK_INPUT));

        }

        if (this.views.subtitleView != null)
            this.views.subtitleView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP));

        if ((this.views.rowE != null))
        {
            this.views.rowE.setBackgroundResource(UiUtil.getDrawableId(ColorIds.DRAW_ROUNDED_GROUP_BTN_LEFT));
            this.views.rowE.setImageResource(UiUtil.getDrawableId(ColorIds.DRAW_BTN_CHART_LINE));
            this.views.rowE.setScaleType((ImageView.ScaleType.FIT_CENTER));
            this.views.rowE.setPadding(0, 3, 0, 3);
        }

        if ((this.views.rowD != null))
        {
            this.views.rowD.setBackgroundResource(UiUtil.getDrawableId(ColorIds.DRAW_ROUNDED_GROUP_BTN_CENTER));
            this.views.rowD.setImageResource(UiUtil.getDrawableId(ColorIds.DRAW_BTN_CHART_BAR));
            this.views.rowD.setScaleType((ImageView.ScaleType.FIT_CENTER));
            this.views.rowD.setPadding(0, 3, 0, 3);
        }

        if ((this.views.rowF != null))
        {
            this.views.rowF.setBackgroundResource(UiUtil.getDrawableId(ColorIds.DRAW_ROUNDED_GROUP_BTN_RIGHT));
            this.views.rowF.setImageResource(UiUtil.getDrawableId(ColorIds.DRAW_BTN_CHART_STICK));
            this.views.rowF.setScaleType((ImageView.ScaleType.FIT_CENTER));
            this.views.rowF.setPadding(0, 3, 0, 3);
        }

        if (this.views.statusView != null)
        {
            this.views.statusView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP));
            this.views.statusView.setBackgroundResource(UiUtil.getDrawableId(ColorIds.DRAW_ROUNDED_GROUP_BTN_LEFT));
        }

        if (this.views.detailView != null)
        {
            this.views.detailView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP));
            this.views.detailView.setBackgroundResource(UiUtil.getDrawableId(ColorIds.DRAW_ROUNDED_GROUP_BTN_CENTER));
        }

        if (this.views.priceView != null)
        {
            this.views.priceView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP));
            this.views.priceView.setBackgroundResource(UiUtil.getDrawableId(ColorIds.DRAW_ROUNDED_GROUP_BTN_CENTER));
        }

        if (this.views.quantityView != null)
        {
            this.views.quantityView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP));
            this.views.quantityView.setBackgroundResource(UiUtil.getDrawableId(ColorIds.DRAW_ROUNDED_GROUP_BTN_CENTER));
        }

        if (this.views.headerView != null)
        {
            this.views.headerView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP));
            this.views.headerView.setBackgroundResource(UiUtil.getDrawableId(ColorIds.DRAW_ROUNDED_GROUP_BTN_RIGHT));
        }

        this.setViewBackgroundColorRes(this.views.rightContainer, ColorIds.BGCOLOR_PANEL_SOLID);
        this.setViewBackgroundColorRes(this.views.separatorC, ColorIds.BDCOLOR_SEP_DEF);

        if (this.views.chartButton != null)
        {
            // Unboxes the expanded flag that bindViews and toggleDrawer keep in the tag, and picks
            // the down or up arrow from it.
            final boolean isExpanded = (Boolean) this.views.chartButton.getTag();
            this.setViewBackgroundRes(this.views.chartButton, isExpanded ? ColorIds.DRAW_BTN_EXPAND_DOWN : ColorIds.DRAW_BTN_EXPAND_UP);
        }

        if (this.keypadPanel != null)
        {
            final app.ui6.ViewHolder h = this.keypadPanel.views;
            ((RelativeLayout)
                    h.viewA).setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_UC_NUMPAD));

            // The pad's buttons are cast to an ArrayList of Button.
            for (Button key : (ArrayList<Button>) this.keypadPanel.numButtons)
            {
                key.setBackgroundResource(UiUtil.getDrawableId(ColorIds.DRAW_BTN_PADKEY));
                // The pad lies in a popup, which the look's repaint of the window's texts never reaches.
                key.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF));
            }
            ((CustEditText) h.tag).setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF));

            ((ImageButton)
                    h.viewB).setBackgroundResource(UiUtil.getDrawableId(ColorIds.DRAW_BTN_PADKEY));
            // The pictures and the theme's own grounds were taken when the pad was built: a look picked since gives them its own.
            ((ImageButton) h.viewB).setImageResource(DrawableIds.keypad_key_back);
            UiUtil.restyleKey(h.viewC, android.R.attr.imageButtonStyle, DrawableIds.keypad_key_cancel);
            UiUtil.restyleKey(h.viewD, android.R.attr.imageButtonStyle, DrawableIds.keypad_key_confirm);
        }

        if (this.keyPad != null && this.keyPad.updateDayRangeViews != null)
            this.keyPad.runOnMainThread(new SwitchRunnable(10, this.keyPad));

        if ((this.views.okButton != null))
            (this.views.okButton).setBackgroundResource(UiUtil.getDrawableId(ColorIds.DRAW_BTN_UDRLY));

        TextView updateView = this.views.titleView;
        if (updateView != null)
        {
            updateView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF_WHITE));
            updateView.setBackgroundResource(DrawableIds.border_val_b);
        }

        this.reloadChart();
    }

    /**
     * Redraws just the three symbol-related fields, without touching the summary. A blank Quote2
     * stands in when no stock is set.
     */
    public final void refreshSymbolFields()
    {
        Quote2 stock = this.currentStock;
        if (stock == null)
            stock = new Quote2((String) null);

        this.updateField(QuoteField.Symbol, stock);
        this.updateField(QuoteField.LongName, stock);
        this.updateField(QuoteField.UdrlySymbolRaw, stock);

    }

    /**
     * Redraws the buttons and restores the last update when it is set and a stock is present. It
     * then picks the symbol: the normalized pendingText, which also becomes pendingValue when that
     * is empty. With no pending text and no page type, pendingValue is used instead. A forced
     * setSymbol follows, then the current watchlist is attached.
     */
    @Override
    public final void onDisabled()
    {
        this.pageStarted = true;
        this.updateRangeButtons();
        this.updateTypeButtons();

        Date now = this.lastUpdate;
        if ((!g_2.isNullOrEmpty(now))
                && (this.currentStock != null))
            this.setLastUpdate(now);

        String symbol = UiUtil.normalizeSymbol(this.pendingText, DataSource.None, 2);
        if (f_2.isNullOrEmpty(this.pendingValue))
            this.pendingValue = symbol;
        else if ((f_2.isNullOrEmpty(symbol))
                && !this.hasPageType())
            symbol = this.pendingValue;

        boolean forceSelf = true;
        // Forcing resends the request even when the symbol equals pendingValue. An empty symbol
        // still makes setSymbol return at once.
        this.setSymbol(symbol, forceSelf);

        this.favoritesList = app.manager.WatchlistManager.getInstance().getCurrent();
        this.favoritesList.addFieldListener(this, QuoteField.SymbolList);

        this.updateWatchButton();
    }

    @Override
    public final void onReactivated()
    {
        // Coming back runs the same steps as onDisabled.
        this.onDisabled();
    }

    /**
     * Empty text is ignored. The text is normalized, and an invalid result raises an alert and
     * redraws the symbol fields without sending a request.
     */
    public final void setSymbol(String text, boolean force)
    {
        if (f_2.isNullOrEmpty(text))
            return;

        text = UiUtil.normalizeSymbol(text, DataSource.None, 2);
        if (!UiUtil.isValidSymbol(text))
        {
            AlertHelper.alertInvalidSymbol(text);
            this.refreshSymbolFields();
            return;

        }

        // A request is sent only when forced, with a page type, or when the symbol differs from the
        // previous one. Repeating the same symbol while logged out is a no-op.
        if (force || this.hasPageType() || !UiUtil.textEquals(text, this.pendingValue))
        {
            this.pendingText = text;

            // With a page type, navigation stays off while the lookup is pending.
            if ((this.hasPageType()))
                this.setNavigationEnabled(false);

            this.requestItemWithType(this.pendingText, 2);
        }

    }

    /**
     * Opens the symbol search popup, creating it on first use. In size class 3 it takes width -1
     * and the screen height minus 95 with Align.Any. Otherwise it is centered at 40 percent width
     * and 70 percent height; a 1000 by 800 screen gives 400 by 560.
     */
    @Override
    public final void onCancel3()
    {
        AppConfig settings = langSettings;

        final boolean rhq = (settings.sizeClass == 3);
        if (this.listPanel == null)
        {
            // Create the symbol picker on first use.
            this.listPanel = new StockSearchFragment();
            this.listPanel.listener = this;
        }

        // Width, height and position for the popup panel
        int w = NO_FLAGS;
        int h = NO_FLAGS;

        int availableH = settings.screenHeight;
        if (rhq)
        {
            w = -1;
            availableH = availableH - 95;
        }
        else
        {
            w = (int) ((settings.screenWidth * 0.4));
            availableH = (int) (availableH * 0.7);
        }

        h = availableH;

        final Align position = (rhq) ? Align.Any : Align.Center;
        this.showPopoverAt(w, h, null, this.listPanel, position);
    }

    /**
     * Works only for Popover and Overlay page types. Collapsing moves the right panel and drawer
     * button down 51 dp over 100 ms, and expanding moves them back to 0. The end listener sets the
     * arrow drawable, and both tags change together so onThemeChanged reads the same state.
     */
    public final void toggleDrawer(View togglable)
    {
        DeviceType dt = this.pageType;
        if (dt != DeviceType.Popover && dt != DeviceType.Overlay)
            return;

        boolean newState = !((Boolean) togglable.getTag());
        int toValue = (!newState) ? UiUtil.dpToPx(51) : 0;

        int drawResource = (newState) ? ColorIds.DRAW_BTN_EXPAND_DOWN : ColorIds.DRAW_BTN_EXPAND_UP;

        this.views.rightContainer.animate().setDuration(100).translationY(toValue);
        this.views.chartButton.animate().setDuration(100).translationY(toValue).setListener(new AnimationEndListener(this, drawResource, 0));

        this.views.rowB.setTag(newState);
        views.chartButton.setTag(newState);
    }

    /**
     * The symbol is null when no stock is set. The button is tagged as watched only when a
     * watchlist exists and its contains check accepts that symbol.
     */
    public final void updateWatchButton()
    {
        String symbol = null;

        if ((this.currentStock != null))
            symbol = UiUtil.normalizeSymbol(this.currentStock.code, DataSource.None, 4);

        boolean watchTag = (this.favoritesList != null) && this.favoritesList.contains(symbol);

        UiUtil.runOnUi(new ButtonStateUpdater(this, watchTag, 3), this.activity);
    }

    @Override
    public final void onSymbolSelected(String symbol)
    {
        // Empty selections are ignored; otherwise the symbol goes through setSymbol unforced and
        // the popups close.
        if (f_2.isNullOrEmpty(symbol))
            return;

        this.setSymbol(symbol, false);
        this.dismissPopups();
    }

    @Override
    public final void onCancel2()
    {
        this.dismissPopups();
    }

    @Override
    public final void onStockPadHidden(PadHiddenEvent field)
    {
        // Closing the pad ends editing in the symbol field.
        if ((this.views.pinInput != null))
            (this.views.pinInput).finishInput();
    }

    /**
     * Returns without a request when flags is empty or scale is below 1, which also covers
     * Integer.MIN_VALUE. Otherwise it builds the URL and sends a type 12 request carrying the
     * flags and scale.
     */
    public final void openIndicatorUrl(String flags, int scale)
    {
        String url = null;

        if ((f_2.isNullOrEmpty(flags)) || (scale == Integer.MIN_VALUE)
                || (scale < 1))
            return;

        url = this.themeSettings.buildIndicatorUrl(flags, scale);

        if (!f_2.isNullOrEmpty(url))
        {
            final ChartRequest chartReq = new ChartRequest();
            chartReq.requestType = 12;
            chartReq.flags = flags;
            chartReq.scale = scale;

            final Language language = langSettings.language;
            this.requestNamed(url, chartReq);
        }

    }

    @Override
    public final void onEventReceived(PushMessage msg)
    {
        // Push events go through onEventDetail with no fallback stock.
        this.onEventDetail(msg, null);
    }

    @Override
    public final void setLastUpdate(Date date)
    {
        // When the given date is empty, lastUpdate is set to the connection's server time. The
        // title then shows pendingValue's symbol title.
        super.setLastUpdate(date);

        if (g_2.isNullOrEmpty(date))
            this.lastUpdate.setTime(this.connectionState.getServerTime().getTime());

        this.setTextLater(this.viewHolder.titleView, UiUtil.getSymbolTitle(this.pendingValue));
    }
}
