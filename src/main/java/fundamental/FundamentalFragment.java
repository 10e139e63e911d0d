/*
 * Shows fundamental company data for one stock symbol, split into sections (a company summary plus
 * five statement tables) that the user picks from a popup menu. A symbol typed in, entered on the
 * stock pad or picked in the search popup goes through setSymbol. setSymbol checks it, stores it
 * in pendingText and asks for the quote. onEvent accepts a type 1 reply only when its symbol
 * matches pendingText; setStock then observes the quote, pendingValue takes its symbol and
 * loadFundamentalPage requests the section data. A later type 20 reply for pendingValue fills the
 * selected section through loadSection. F1 must run before P1, because P1 attaches listeners,
 * adapters and the section dialog to the views that F1 binds.
 */
package fundamental;

import android.content.Context;
import android.graphics.Paint;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import android.support.v4.media.TableScreenViews;
import android.support.v4.media.f_2;
import android.support.v4.media.g_2;

import com.taltelin.mobilecore.customctrl.CustEditText;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTableBaseView;
import com.taltelin.mobilecore.uicomponent.StockPadView;

import actions.FragmentAction;
import compat.HtmlApi24;
import app.model2.ConfigItem;
import app.alert.AlertHelper;
import app.config.ServerConfig;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ScreenType;
import data.SectionType;
import data.SymbolOrigin;
import app.lang.Language;
import listeners.ClickHandler;
import app.callbacks.MultiClickListener;
import app.push.PushMessage;
import app.popover.PopoverAlign;
import popup.UiEvent;
import app.quote.Quote2;
import app.model.SymbolList;
import app.order.ChartRequest;
import app.order.OrderRecord;
import app.res.ClickActionListener;
import app.res.ColorIds;
import res.DrawableIds;
import app.res.LayoutIds;
import app.res.StringIds;
import res.StyleIds;
import app.res.ViewIds;
import runnables.UiTask;
import runnables.ViewTask;
import section.SectionData;
import app.stocksearch.StockSearchFragment;
import app.stocksearch.SymbolPicker;
import app.util.ByteUtils;
import app.ui6.AnchoredDialog;
import app.ui6.ClickDispatcher;
import app.ui6.DataSource;
import app.ui6.InputListener;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.widgets.PadCallback;
import app.widgets.WebPageView;
import app.login.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * All three interfaces route symbol input into this one fragment: the symbol field calls
 * onSymbolSubmit and onSymbolTextChanged, and the search popup and stock pad end up in
 * searchSymbol or onSymbolSelected.
 */
public class FundamentalFragment extends WorkspaceFragment implements PadCallback,
        SymbolPicker, InputListener {
    public static final int NO_FLAGS = 0;

    /**
     * Holds every bound view. F1 fills its list fields in a fixed order, and both fillTextViews in
     * loadSection and styleCaptionRow in applyTheme match views to values by position in those
     * lists.
     */
    public final FundamentalViews views = new FundamentalViews();
    /**
     * The quote fields this screen shows. setStock registers for them on the current stock, and
     * refreshAllFields pushes each one through updateField in list order.
     */
    public final ArrayList<QuoteField> requiredFields = new ArrayList<>();

    /**
     * Created on the first showSearchPopup and reused after that; onEvent hands type 11 messages
     * to it.
     */
    public StockSearchFragment popupPanel;
    /**
     * Created on the first onSymbolClick while the stock pad setting is on, then reused with its
     * code cleared on each open.
     */
    public StockPadView stockPad;
    /**
     * Created in D1 only while it is still null, so one instance serves the fragment's lifetime.
     */
    public WebPageView progressDialog = null;
    /** The addresses of the fundamental data pages (the disclaimer page per language). */
    public final FundamentalLinks fundamentalData = new FundamentalLinks();
    /** The page shown in the disclaimer popup (a new one each time it opens). */
    public WebPageView webPage = null;

    /** The disclaimer page of the fundamental data, one address per language, on the fundamental host. */
    public static final class FundamentalLinks {
        public final app.values.ValueMap urls = new app.values.ValueMap();

        /**
         * With no fundamental host configured, the constructor returns before adding anything, and
         * the map has no address for any language.
         */
        public FundamentalLinks() {
            String host = ServerConfig.getInstance().fundamentalHost;
            if (host == null || host.length() == 0) {
                return;
            }
            // Each address is the host plus a disclaimer path with a lang query. Only these four
            // languages get an entry.
            urls.put(Language.English, "http://" + host + "/disclaimer?lang=en");
            urls.put(Language.TraditionalChinese, "http://" + host + "/disclaimer?lang=zh_TW");
            urls.put(Language.SimplifiedChinese, "http://" + host + "/disclaimer?lang=zh_CN");
            urls.put(Language.Vietnam, "http://" + host + "/disclaimer?lang=vi");
        }
    }

    /**
     * The quote being shown. Only setStock replaces it, so observer registration always follows
     * this reference; onEvent also ignores type 20 replies while it is null.
     */
    public Quote2 stock;
    /**
     * One adapter per section table, created in P1 by createTableAdapter. Each is null when its
     * table view or list holder is missing.
     */
    public GroupAdapter profitLossAdapter;
    public GroupAdapter balanceSheetAdapter;
    public GroupAdapter financialRatioAdapter;
    public GroupAdapter cashFlowAdapter;
    public GroupAdapter entitlementAdapter;
    public GroupAdapter yearEndAdapter;
    /**
     * The config items whose section ordinal is 1 to 6, rebuilt by filterPagedItems in config
     * order. The first one becomes currentItem when nothing is selected.
     */
    public final ArrayList<ConfigItem> pagedItems =
            new ArrayList<>();
    /**
     * While this is null, loadFundamentalPage returns false and updatePriceLabel does nothing.
     * onPageHidden clears it when the page is hidden.
     */
    public ConfigItem currentItem = null; // item of the selected section
    /**
     * The watchlist being observed for membership changes. onPageResumed rebinds it and
     * onPageHidden releases it; onDataUpdated reacts only to this instance.
     */
    public SymbolList symbolList = null;
    /** The user's watchlist, for the add-to-watchlist button; the same list as symbolList. */
    public SymbolList watchlist = null;

    /**
     * Sets the screen type and fixes requiredFields to exactly three entries: symbol, long name
     * and raw underlying symbol. The clear() makes sure the list holds nothing else.
     */
    public FundamentalFragment() {
        this.mainType = ScreenType.Fundamental;
        requiredFields.clear();
        requiredFields.add(QuoteField.Symbol);
        requiredFields.add(QuoteField.LongName);
        requiredFields.add(QuoteField.UdrlySymbolRaw);
    }

    @Override
    public final void applyTheme(ColorTheme theme) {
        // The base theme is applied first so the section-specific colours set below take
        // precedence.
        super.applyTheme(theme);
        FundamentalViews fdViews = views;

        setViewBackgroundColorRes(fdViews.containerSeparator, ColorIds.BDCOLOR_SEP_DEF);
        setViewBackgroundRes(fdViews.underlyingButton, ColorIds.DRAW_BTN_UDRLY);// UDRL btn
        setViewTextColorRes(fdViews.marketLabel, ColorIds.FGCOLOR_TEXT_DEF_WHITE);// mkt
        // The border drawable is set directly, so the market label needs its own null check; the
        // set-colour helpers are passed the views as they are.
        if (fdViews.marketLabel != null) {
            fdViews.marketLabel.setBackgroundResource(DrawableIds.border_val_b);
        }
        setViewTextColorRes(fdViews.symbolInput, ColorIds.FGCOLOR_TEXT_DEF_WHITE);// symbol

        setViewBackgroundRes(fdViews.selectOptionContainer, ColorIds.DRAW_BTN_DEFAULT_BG);
        fdViews.sectionMenu.applyTheme(theme);

        int bgRmkCol = UiUtil.getColor(ColorIds.BGCOLOR_TABLE_REMARK);
        int fgRmkCol = UiUtil.getColor(ColorIds.FGCOLOR_TABLE_REMARK);
        int fgCapCol = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
        int fgValCol = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);

        // Only remark views already built by loadSection are in remarkLabels. Remarks built later
        // get their colours when loadSection creates them.
        for (TextView tv : fdViews.remarkLabels) {
            setViewTextColor(tv, fgRmkCol);
        }
        setViewBackgroundColor(fdViews.pageRemarkView, bgRmkCol);


        setViewTextColor(fdViews.disclaimerLabel, fgRmkCol); // disclaimer
        setViewTextColor(fdViews.copyrightLabel, fgRmkCol); // copyright
        setViewTextColor(fdViews.lastUpdateLabel, fgRmkCol); // update date

        setViewTextColor(fdViews.unavailableLabel, fgCapCol);

        // Texts only
        setViewTextColor(fdViews.velnoTorLabel, fgValCol); // IDX Constit
        setViewTextColor(fdViews.finRatioTitleLabel, fgValCol); // finRatioTit
        setViewBackgroundColorRes(fdViews.velnoTorLabel, ColorIds.BGCOLOR_FUNDAT_TITLE);

        // Caption columns take the caption colour pair and value columns the value pair; see
        // styleColumn.
        styleColumn(fdViews.basicCaptions, true); // price
        styleColumn(fdViews.basicValues, false); //lblVal_Price

        // Each index list names the positions in that column that take caption colours; the other
        // positions get value colours.
        styleCaptionRow(fdViews.changeCaptions, new ChangeCaptionIndexes()); //lblCap_Change
        styleCaptionRow(fdViews.change1MCaptions, new Change1MCaptionIndexes()); //lblCap_Change1M
        styleCaptionRow(fdViews.change3MCaptions, new Change3MCaptionIndexes()); //lblCap_Change3M
        styleCaptionRow(fdViews.change1YCaptions, new Change1YCaptionIndexes()); //lblCap_Change1Y
        setViewBackgroundColorRes(fdViews.finRatioTitleLabel, ColorIds.BGCOLOR_FUNDAT_TITLE);

        styleColumn(fdViews.finRatioCaptions, true); // lblCap_CapitalAdeq
        styleColumn(fdViews.finRatioValues, false); // lblVal_CapitalAdeq

        setViewBackgroundColorRes(fdViews.corpInfoCaptionBackground, ColorIds.BGCOLOR_FUNDAT_CAP);

        for (TextView tv : fdViews.corpInfoCaptions) {
            tv.setTextColor(fgCapCol); // lblCap_Sector
        }

        styleColumn(fdViews.corpInfoValues, false); // lblVal_Sector
        for (TextView tv : fdViews.annualisedLabels) {
            tv.setTextColor(fgValCol); // lblVal_Annualised
        }

        int fgColor = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);

        for (View v : fdViews.separators) {
            setViewBackgroundColor(v, fgColor);
        }

        setViewBackgroundColorRes(fdViews.yearEndTableContainer, ColorIds.BGCOLOR_VIEW_WS);

        // createTableAdapter can return null and findViewById can miss a view, so each adapter and
        // table is checked before it is restyled.
        if (yearEndAdapter != null) {
            yearEndAdapter.applyStyle();
        }
        if (fdViews.profitLossTable != null) {
            fdViews.profitLossTable.refreshStyle();
        }
        if (fdViews.balanceSheetTable != null) {
            fdViews.balanceSheetTable.refreshStyle();
        }
        if (fdViews.financialRatiosTable != null) {
            fdViews.financialRatiosTable.refreshStyle();
        }
        if (fdViews.cashFlowTable != null) {
            fdViews.cashFlowTable.refreshStyle();
        }
        if (fdViews.entitlementHistoryTable != null) {
            fdViews.entitlementHistoryTable.refreshStyle();
        }
    }

    @Override
    public final void refreshTables(Language language) {
        // Rewrites every language-dependent text: title, fixed labels, the stock pad, table
        // headers and the section menu.
        updateTitle();

        setTextFromResource(views.underlyingButton, StringIds.BTN_UNDRLY_STOCK);/* button */
        setTextFromResource(views.disclaimerLabel, StringIds.LBL_DISCLAIMER);/* disclaimer */
        setTextFromResource(views.unavailableLabel, StringIds.LBL_SERVICE_UNAVAILABLE);/* not support */
        if (stockPad != null) {
            stockPad.refreshLanguage();
        }
        if (views.profitLossTable != null) {
            views.profitLossTable.setLanguage(language);
        }
        if (views.balanceSheetTable != null) {
            views.balanceSheetTable.setLanguage(language);
        }
        if (views.financialRatiosTable != null) {
            views.financialRatiosTable.setLanguage(language);
        }
        if (views.cashFlowTable != null) {
            views.cashFlowTable.setLanguage(language);
        }
        if (views.entitlementHistoryTable != null) {
            views.entitlementHistoryTable.setLanguage(language);
        }
        if (views.sectionMenu != null) {
            views.sectionMenu.reload();
        }

        // The section label and the stock's long name both depend on the language, so they are
        // rebuilt here.
        updatePriceLabel();
        refreshAllFields();

        /* cpy_right */
        setTextAsyncSimple(views.copyrightLabel, appConfig.copyrightText.getText(langSettings.language));
        // Rebuilds the last-update label from its localized prefix.
        updateLastUpdated();

        // Progress stays visible only when a page request was actually sent. If
        // loadFundamentalPage returns false, it is switched off at once; otherwise the reply path
        // in onEvent switches it off.
        showProgress(true);
        if (!loadFundamentalPage()) {
            showProgress(false);
        }
    }

    @Override
    public final void showProgress(boolean wait) {
        // After the base handling, posts a StateUpdater carrying the wait flag through
        // UiUtil.runOnUi, so this fragment's own views follow the same state.
        super.showProgress(wait);
        UiUtil.runOnUi(new StateUpdater(this, wait, 1), activity);
    }

    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container) {
        // Inflates without attaching to the container (attachToRoot false); the caller attaches
        // the returned root.
        View rootView = inflater.inflate(LayoutIds.fundamental_v2_view_ctrl, container, false);

        ImageButton btnSearch = (ImageButton) rootView.findViewById(ViewIds.btn_StockSearch);
        CustEditText symbolInput = (CustEditText) rootView.findViewById(ViewIds.lbl_Symbol);
        views.symbolInput = symbolInput;
        // The fragment becomes the input's listener, so submit, text-change and click events on
        // the symbol field reach the onSymbol methods below.
        if (symbolInput != null) {
            symbolInput.listener = this;
        }
        views.symbolNameLabel = (TextView) rootView.findViewById(ViewIds.lblVal_SymbolName);
        ImageButton addButton = (ImageButton) rootView.findViewById(ViewIds.btn_AddToMyQuote);
        views.addToMyQuoteButton = addButton;
        if (addButton != null) {
            addButton.setOnClickListener(new ClickActionListener(13, this));
        }
        views.myQuoteImage = (ImageView) rootView.findViewById(ViewIds.img_myquote);
        views.underlyingButton = (Button) rootView.findViewById(ViewIds.btn_UdrlyStock);
        views.marketLabel = (TextView) rootView.findViewById(ViewIds.lblVal_Market);
        views.containerSeparator = rootView.findViewById(ViewIds.view_Container_Sep);
        views.selectOptionContainer = (RelativeLayout) rootView.findViewById(ViewIds.view_selectOptionContainer);
        views.selectOptionLabel = (TextView) rootView.findViewById(ViewIds.lbl_selectOption);
        views.companySummaryView = rootView.findViewById(ViewIds.view_Company_Summary);
        views.profitLossView = rootView.findViewById(ViewIds.view_Profit_Loss_Acc);
        views.balanceSheetView = rootView.findViewById(ViewIds.view_Balance_Sheet);
        views.financialRatiosView = rootView.findViewById(ViewIds.view_Financial_Ratios);
        views.cashFlowView = rootView.findViewById(ViewIds.view_Cash_Flow_Statement);
        views.entitlementsView = rootView.findViewById(ViewIds.view_Entitlements_History);
        views.listingStatView = rootView.findViewById(ViewIds.view_Listing_Stat);
        views.pageRemarkView = (RelativeLayout) rootView.findViewById(ViewIds.view_PageRemark);
        // The footer is inflated with no parent, and this one instance is added as the footer of
        // all five statement tables further down.
        views.listFooterView = (LinearLayout) inflater.inflate(LayoutIds.fundamental_list_footer_view, null, false);
        views.disclaimerLabel = (TextView) rootView.findViewById(ViewIds.lbl_Disclaimer);
        views.lastUpdateLabel = (TextView) rootView.findViewById(ViewIds.lbl_LastUpdateDate);
        views.copyrightLabel = (TextView) rootView.findViewById(ViewIds.lbl_CopyRight);
        views.velnoTorLabel = (TextView) rootView.findViewById(ViewIds.lblVal_IdxConstit);

        // Order matters in every list below. fillTextViews puts the nth value of a column into the
        // nth view, so these nine captions must follow the row order of the GrpBasic data.
        views.basicCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_Price));
        views.basicCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_52HighLow));
        views.basicCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_IssuedCap));
        views.basicCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_AuthCap));
        views.basicCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_MarketCap));
        views.basicCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ParValue));
        views.basicCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_LastDividend));
        views.basicCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ExDividend));
        views.basicCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_DividendPayable));

        views.basicValues.add((TextView) rootView.findViewById(ViewIds.lblVal_Price));
        views.basicValues.add((TextView) rootView.findViewById(ViewIds.lblVal_52HighLow));
        views.basicValues.add((TextView) rootView.findViewById(ViewIds.lblVal_IssuedCap));
        views.basicValues.add((TextView) rootView.findViewById(ViewIds.lblVal_AuthCap));
        views.basicValues.add((TextView) rootView.findViewById(ViewIds.lblVal_MarketCap));
        views.basicValues.add((TextView) rootView.findViewById(ViewIds.lblVal_ParValue));
        views.basicValues.add((TextView) rootView.findViewById(ViewIds.lblVal_LastDividend));
        views.basicValues.add((TextView) rootView.findViewById(ViewIds.lblVal_ExDividend));
        views.basicValues.add((TextView) rootView.findViewById(ViewIds.lblVal_DividendPayable));

        // These four lists are the columns of the change table. loadSection fills them from
        // GrpChanges columns 0 to 3 in this order, five rows each.
        views.changeCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_Change));
        views.changeCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangePrice));
        views.changeCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeSector));
        views.changeCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeMarket));
        views.changeCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeAvgDlyVol));

        views.change1MCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_Change1M));
        views.change1MCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangePrice1M));
        views.change1MCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeSector1M));
        views.change1MCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeMarket1M));
        views.change1MCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeAvgDlyVol1M));

        views.change3MCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_Change3M));
        views.change3MCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangePrice3M));
        views.change3MCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeSector3M));
        views.change3MCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeMarket3M));
        views.change3MCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeAvgDlyVol3M));

        views.change1YCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_Change1Y));
        views.change1YCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangePrice1Y));
        views.change1YCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeSector1Y));
        views.change1YCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeMarket1Y));
        views.change1YCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ChangeAvgDlyVol1Y));

        views.finRatioTitleLabel = (TextView) rootView.findViewById(ViewIds.lblVal_FinRatioTitle);

        // Eight financial ratio rows. loadSection fills captions from GrpFinRatio column 0 and
        // values from column 1.
        views.finRatioCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_CapitalAdeq));
        views.finRatioCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_CostPerIncome));
        views.finRatioCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ReturnEquity));
        views.finRatioCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_PricePerBook));
        views.finRatioCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_LiqRatio));
        views.finRatioCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_LoanPerDeposit));
        views.finRatioCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ReturnAssets));
        views.finRatioCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_LoansPerTotalAssets));

        views.finRatioValues.add((TextView) rootView.findViewById(ViewIds.lblVal_CapitalAdeq));
        views.finRatioValues.add((TextView) rootView.findViewById(ViewIds.lblVal_CostPerIncome));
        views.finRatioValues.add((TextView) rootView.findViewById(ViewIds.lblVal_ReturnEquity));
        views.finRatioValues.add((TextView) rootView.findViewById(ViewIds.lblVal_PricePerBook));
        views.finRatioValues.add((TextView) rootView.findViewById(ViewIds.lblVal_LiqRatio));
        views.finRatioValues.add((TextView) rootView.findViewById(ViewIds.lblVal_LoanPerDeposit));
        views.finRatioValues.add((TextView) rootView.findViewById(ViewIds.lblVal_ReturnAssets));
        views.finRatioValues.add((TextView) rootView.findViewById(ViewIds.lblVal_LoansPerTotalAssets));

        views.yearEndTableContainer = (RelativeLayout) rootView.findViewById(ViewIds.view_YearEndTableContainer);
        views.yearEndTable = (CustTableBaseView) rootView.findViewById(ViewIds.view_YearEnd_Table);
        views.corpInfoCaptionBackground = rootView.findViewById(ViewIds.view_CorpInfo_CapBG);

        views.corpInfoContainers.add((RelativeLayout) rootView.findViewById(ViewIds.view_SectorContainer));
        views.corpInfoContainers.add((RelativeLayout) rootView.findViewById(ViewIds.view_ActivitiesContainer));
        views.corpInfoContainers.add((RelativeLayout) rootView.findViewById(ViewIds.view_ShareHolderContainer));
        views.corpInfoContainers.add((RelativeLayout) rootView.findViewById(ViewIds.view_LinkWarrantContainer));
        views.corpInfoContainers.add((RelativeLayout) rootView.findViewById(ViewIds.view_RelatedCodeContainer));
        views.corpInfoContainers.add((RelativeLayout) rootView.findViewById(ViewIds.view_WebSiteContainer));
        views.corpInfoContainers.add((RelativeLayout) rootView.findViewById(ViewIds.view_EmailContainer));
        views.corpInfoContainers.add((RelativeLayout) rootView.findViewById(ViewIds.view_TelContainer));
        views.corpInfoContainers.add((RelativeLayout) rootView.findViewById(ViewIds.view_FaxContainer));

        // Nine corporate info rows, filled from GrpCorpInfo columns 0 and 1.
        views.corpInfoCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_Sector));
        views.corpInfoCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_Activities));
        views.corpInfoCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_ShareHolders));
        views.corpInfoCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_LinkWarrant));
        views.corpInfoCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_RelatedCode));
        views.corpInfoCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_WebSite));
        views.corpInfoCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_Email));
        views.corpInfoCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_Tel));
        views.corpInfoCaptions.add((TextView) rootView.findViewById(ViewIds.lblCap_Fax));

        views.corpInfoValues.add((TextView) rootView.findViewById(ViewIds.lblVal_Sector));
        views.corpInfoValues.add((TextView) rootView.findViewById(ViewIds.lblVal_Activities));
        views.corpInfoValues.add((TextView) rootView.findViewById(ViewIds.lblVal_ShareHolders));
        views.corpInfoValues.add((TextView) rootView.findViewById(ViewIds.lblVal_LinkWarrant));
        views.corpInfoValues.add((TextView) rootView.findViewById(ViewIds.lblVal_RelatedCode));
        views.corpInfoValues.add((TextView) rootView.findViewById(ViewIds.lblVal_WebSite));
        views.corpInfoValues.add((TextView) rootView.findViewById(ViewIds.lblVal_Email));
        views.corpInfoValues.add((TextView) rootView.findViewById(ViewIds.lblVal_Tel));
        views.corpInfoValues.add((TextView) rootView.findViewById(ViewIds.lblVal_Fax));

        views.annualisedLabels.add((TextView) rootView.findViewById(ViewIds.lblVal_Annualised));

        // Every separator listed here is recoloured by applyTheme with the separator colour.
        views.separators.add(rootView.findViewById(ViewIds.view_IdxConstit_sep));
        views.separators.add(rootView.findViewById(ViewIds.view_Change_sep));
        views.separators.add(rootView.findViewById(ViewIds.view_Chg1Y_sep));
        views.separators.add(rootView.findViewById(ViewIds.view_FinRatioTitle_sep));
        views.separators.add(rootView.findViewById(ViewIds.view_Basic_sep));
        views.separators.add(rootView.findViewById(ViewIds.view_FinRatio_sep));
        views.separators.add(rootView.findViewById(ViewIds.view_YearEndTable_sep));
        views.separators.add(rootView.findViewById(ViewIds.view_CorpInfo_sep));

        // Each statement table gets the shared footer, and P1 then pairs it with its adapter.
        views.profitLossTable = (CustTableBaseView) rootView.findViewById(ViewIds.view_ProfitLossAcc_Table);
        views.profitLossTable.addFooterView(views.listFooterView);
        views.balanceSheetTable = (CustTableBaseView) rootView.findViewById(ViewIds.view_BalanceSheet_Table);
        views.balanceSheetTable.addFooterView(views.listFooterView);
        views.financialRatiosTable = (CustTableBaseView) rootView.findViewById(ViewIds.view_FinancialRatios_Table);
        views.financialRatiosTable.addFooterView(views.listFooterView);
        views.cashFlowTable = (CustTableBaseView) rootView.findViewById(ViewIds.view_CashFlowStatement_Table);
        views.cashFlowTable.addFooterView(views.listFooterView);
        views.entitlementHistoryTable = (CustTableBaseView) rootView.findViewById(ViewIds.view_EntitleHistory_Table);
        views.entitlementHistoryTable.addFooterView(views.listFooterView);
        views.unavailableLabel = (TextView) rootView.findViewById(ViewIds.lbl_Unavailable);

        // return the view to be displayed
        return rootView;
    }

    @Override
    public final void P1(View view, Bundle savedInstanceState) {
        // Runs after F1, so every view used below has already been looked up.
        super.P1(view, savedInstanceState);

        if (views.underlyingButton != null) {
            views.underlyingButton.setOnClickListener(new ClickHandler(16, this));
        }

        if (views.selectOptionContainer != null) {
            views.selectOptionContainer.setOnClickListener(
                    new MultiClickListener(16, this));
        }

        if (views.disclaimerLabel != null) {
            views.disclaimerLabel.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
            views.disclaimerLabel.setOnClickListener(new ClickDispatcher(18, this));
        }

        // The same SectionMenu object is the dialog content, views.selector and the item
        // views.sectionMenu that applyTheme and refreshTables touch; this fragment listens to it.
        SectionMenu sectionMenu = new SectionMenu(activity);
        views.sectionMenu = sectionMenu;
        sectionMenu.listener = this;
        // The section type passed here is stored on the adapter. Each table maps to one section
        // type, and loadSection feeds it the matching row group.
        yearEndAdapter = createTableAdapter(SectionType.CompanySummary, views.yearEndTable);
        profitLossAdapter = createTableAdapter(SectionType.ProfitLossAccount, views.profitLossTable);
        balanceSheetAdapter = createTableAdapter(SectionType.BalanceSheet, views.balanceSheetTable);
        financialRatioAdapter = createTableAdapter(SectionType.FinancialRatio, views.financialRatiosTable);
        cashFlowAdapter = createTableAdapter(SectionType.CashFlowStatement, views.cashFlowTable);
        entitlementAdapter = createTableAdapter(SectionType.EntilementHistory, views.entitlementHistoryTable);

        // The section menu pops up anchored to the section selector container; views.popup refers
        // to this same dialog.
        AnchoredDialog dialog = new AnchoredDialog(activity);
        views.sectionDialog = dialog;
        dialog.anchorView = views.selectOptionContainer;
        dialog.anchorPosition = 2;
        dialog.setSize(350, 270);
        views.sectionDialog.setContentView(views.sectionMenu);
        views.selector = sectionMenu;
        views.popup = dialog;
    }

    @Override
    public final void onPageResumed() {
        // On resume: restamp the date, restore the section choice, decide which symbol to load,
        // and rebind the watchlist observer.
        isResumed = true;

        Date date = lastUpdate;
        // The update time is restamped only when both a date and a stock are present.
        if (!g_2.isNullOrEmpty(date) && stock != null) {
            onDateChanged(date);
        }

        //cpy_right
        setTextAsyncSimple(views.copyrightLabel, appConfig.copyrightText.getText(langSettings.language));

        // The paged items are rebuilt before picking a default, so a first resume selects the
        // first configured section and a later resume keeps the current one.
        filterPagedItems();
        if (currentItem == null && pagedItems.size() > 0) {
            currentItem = pagedItems.get(0);
        }
        updatePriceLabel();

        // Example: pendingText is empty and pendingValue holds a symbol while logged out, so
        // symbol falls back to that symbol and is requested again. When logged in, symbol stays
        // empty and setSymbol returns without a request.
        String symbol = UiUtil.normalizeSymbol(pendingText, SymbolOrigin.None, 1);

        if (f_2.isNullOrEmpty(pendingValue)) {
            pendingValue = symbol;
        } else if (f_2.isNullOrEmpty(symbol) && !isLoggedIn()) {
            symbol = pendingValue;
        }
        setSymbol(symbol, true);
        // The old list's observer is removed first, so the fragment is never registered twice or
        // left observing a stale list.
        if (symbolList != null) {
            symbolList.removeObserver(this);
            symbolList = null;
        }
        symbolList = watchlist = watchlists.getSymbolList();
        symbolList.observe(this, QuoteField.SymbolList);

        updateWatchlistState();
    }

    // ///////////////////[ Symbol ]////////////////////////////////////

    public final void setSymbol(String rawValue, boolean force) {
        // An empty input leaves everything unchanged.
        if (f_2.isNullOrEmpty(rawValue)) {
            return;
        }

        // Normalise symbol
        String symbol = UiUtil.normalizeSymbol(rawValue, SymbolOrigin.None, 1);

        // Check symbol format
        if (!UiUtil.isValidSymbol(symbol)) {
            // An invalid symbol raises an alert, then rewrites the three header fields from the
            // current stock, or from a blank quote when there is none, so the field goes back to
            // what is loaded.
            AlertHelper.showSymbolNotFound(symbol);
            {
                Quote2 data = (stock != null) ? (stock) : (new Quote2(null));
                updateField(QuoteField.Symbol, data);
                updateField(QuoteField.LongName, data);
                updateField(QuoteField.UdrlySymbolRaw, data);
            }
        } else if (force || isLoggedIn() || !UiUtil.isSame(pendingValue, symbol)) {
            showProgress(true);
            // onEvent accepts a quote reply only when its symbol matches pendingText.
            pendingText = symbol;
            if (isLoggedIn()) {
                setNavigationEnabled(false);
            }
            requestItemWithType(pendingText, 2);
        }
    }

    public final void updateField(QuoteField field, Quote2 data) {
        // Data is null or the field is None: nothing happens, and the switch below handles only
        // three field ordinals.
        if (data == null || field == QuoteField.None) {
            return;
        }

        TextStyle defStyle = TextStyle.StyleDefWhite;

        // The switch works on ordinal positions: the branches read the symbol, the long name and
        // the underlying symbol. Reordering QuoteField would send fields to the wrong branch.
        switch (field.ordinal()) {// handle field data
            case 184: {// symbol name
                final String symbol = data.symbol;
                final String formattedValue =
                        ValueFormatter.formatMarketName(UiUtil.getMarketCode(symbol), false);
                // The market label is shown only when a market name could be formatted and the
                // quote is neither a warrant nor a CBBC.
                boolean visible = !f_2.isNullOrEmpty(formattedValue) && !data.isWarrant() && !data.isCbbc();
                UiUtil.runOnUi(new SymbolUpdater(this, formattedValue, visible, 0), activity);

                // Use standard function
                setTextAsyncWithStyle(views.symbolInput,
                        ValueFormatter.format(FormatType.FormatSymbol, symbol), defStyle);

                // Update add/remove buttons
                updateWatchlistState();
                break;
            }
            case 188: {// stock name
                setTextAsyncWithStyle(views.symbolNameLabel, data.getLongName(langSettings.language), defStyle);
                break;
            }
            case 337: {// udrl symbol
                // The underlying button shows only for a warrant or CBBC that has underlying text;
                // otherwise it becomes INVISIBLE with an empty value, which keeps its layout
                // space.
                boolean available = (data.isWarrant() || data.isCbbc());
                boolean hasUnderlying = UiUtil.hasText(data.underlyingSymbol);
                final int vi = (available && hasUnderlying) ? View.VISIBLE : View.INVISIBLE;
                final String value = (available && hasUnderlying) ? data.underlyingSymbol : "";
                UiUtil.runOnUi(new androidx.emoji2.text.UnderlyingButtonUpdater(this, value, vi), activity);

                break;
            }
            default: {
                break;
            }
        }
    }

    // ///////////////////[ Menu results ]//////////////////////////////////

    @Override
    public final void searchSymbol(final String rawValue, final SymbolOrigin org) {
        // With the stock pad on, the raw text is normalised using the given origin; without it the
        // text passes through unchanged. setSymbol is not forced, so a repeat of pendingValue
        // while logged out sends no request.
        String symbol = (langSettings.useStockPad) ?
                UiUtil.normalizeSymbol(rawValue, org, 2) : rawValue;
        this.setSymbol(symbol, false);
        dismissPopups();
    }

    // ////////////////////////[ Switch section ]//////////////////////////////

    public final GroupAdapter createTableAdapter(SectionType secType, CustTableBaseView tableView) {
        // Returns null for the None section, a missing table, or a table whose holder has no list
        // view. Callers must allow for a null adapter.
        if (secType == SectionType.None || tableView == null) {
            return null;
        }

        TableScreenViews holder = tableView.tableHolder;
        if (holder == null || (CustListView) holder.a == null) {
            return null;
        }

        // The adapter wraps the holder's list view and is installed on the table, so later
        // setItems calls show up there.
        GroupAdapter adapter =
                new GroupAdapter(activity, (CustListView) holder.a);
        adapter.sectionType = secType;
        tableView.setAdapter(adapter);

        return adapter;
    }

    public final boolean loadFundamentalPage() {
        // The page needs both a loaded symbol (pendingValue) and a selected section; without them
        // no request is built.
        String ric = pendingValue;
        if (f_2.isNullOrEmpty(ric) || currentItem == null) {
            return false;
        }

        StringBuilder builder = new StringBuilder();
        String urlPath = "fundamental/fundamentalhandler";
        String domain = serviceUrls.fundamentalHost;
        String secKey = ServerConfig.session.getSecurityKey();
        SectionType secType = currentItem.sectionType;
        String stmtType = "";

        // Statement sections, by position in SectionType
        switch (secType.ordinal()) {
            case 2:
            case 3:
            case 4:
            case 5:
            case 7:
                stmtType = "F";
                break;
            default:
                break;
        }

        // If the host or security key is empty, or the section is None, the builder stays empty,
        // and the empty-URL check below returns false.
        if (!f_2.isNullOrEmpty(ric) && !f_2.isNullOrEmpty(domain) &&
                !f_2.isNullOrEmpty(secKey) && secType != SectionType.None) {
            // The query is built in this order: seckey, the URL-encoded ric, the section's
            // typeCode, lang, then an optional statementType. Locale.US keeps %d free of locale
            // digits.
            builder.append(String.format(Locale.US, "%s://%s/%s?", "http", domain, urlPath));
            builder.append(String.format(Locale.US, "seckey=%s", secKey));

            // URL-encode the ric
            builder.append(String.format(Locale.US, "&ric=%s", ByteUtils.urlEncode(ric)));

            builder.append(String.format(Locale.US, "&type=%d", secType.typeCode));

            String langCode;
            // Language ordinal 1 maps to zh-HK and ordinal 2 to zh-CN. Every other language sends
            // en.
            switch (ServerConfig.clientSettings.language.ordinal()) {
                case 1:
                    langCode = "zh-HK";
                    break;
                case 2:
                    langCode = "zh-CN";
                    break;
                default:
                    langCode = null;
                    break;
            }
            builder.append(String.format(Locale.US, "&lang=%s",
                    langCode == null ? "en" : langCode));

            if (!f_2.isNullOrEmpty(stmtType)) {
                builder.append(String.format(Locale.US, "&statementType=%s", stmtType));
            }
        }

        String url = builder.toString();
        if (f_2.isNullOrEmpty(url)) {
            return false;
        }


        // The request records the URL as its code and pendingValue as its single item, and is sent
        // through requestNamed.
        OrderRecord order = new OrderRecord();
        order.quantity = 21;
        order.code = url;
        order.setSingleItem(pendingValue);
        requestNamed(url, order);

        return true;
    }

    public final void fillTextViews(ArrayList<TextView> list, ArrayList<String> rawValues) {
        // A null or empty view list is skipped. A null value list instead blanks every view.
        if (list == null || list.size() == 0) {
            return;
        }

        for (int i = 0; i < list.size(); ++i) {
            String txt = "";

            // Views beyond the end of rawValues get an empty string, so stale text is cleared.
            // Example: nine views and seven values leave the last two blank.
            if (rawValues != null && i < rawValues.size()) {
                txt = rawValues.get(i);
                // Each value is parsed as HTML and reduced to plain text, using HtmlApi24 on
                // Android N and later.
                txt = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) ?
                        HtmlApi24.fromHtml(txt).toString() :
                        Html.fromHtml(txt).toString();
            }
            setTextAsyncSimple(list.get(i), txt);
        }
    }

    /**
     * Fills the views of one section from tradeData's groups for pendingValue, records the
     * section's update time, and for the statement tables also rebuilds the remark lines.
     */
    public final void loadSection(SectionType secType) {
        Date secDate = null;
        CustTableBaseView table = null;
        View refreshView = null;

        //Switch section according to its position in SectionType
        switch (secType.ordinal()) {
            case 1: {// company summary
                // The company summary reads seven groups, GrpIC through GrpRemarks, each into its
                // own views. Its update time comes from the GrpIC group only.
                SectionData sData =
                        tradeData.getSection(pendingValue, secType, "GrpIC");
                setTextAsyncSimple(views.velnoTorLabel, sData.title); //IDX
                secDate = sData.updateTime;
                //SummaryColumnView
                refreshView = views.companySummaryView;
                sData = tradeData.getSection(pendingValue, secType, "GrpBasic");
                fillTextViews(views.basicCaptions, sData.getColumn(0)); //bcap
                fillTextViews(views.basicValues, sData.getColumn(1)); //bval

                sData = tradeData.getSection(pendingValue, secType, "GrpChanges");
                fillTextViews(views.changeCaptions, sData.getColumn(0)); //chgCap
                fillTextViews(views.change1MCaptions, sData.getColumn(1)); //chg1mCap
                fillTextViews(views.change3MCaptions, sData.getColumn(2)); //chg3mCap
                fillTextViews(views.change1YCaptions, sData.getColumn(3)); //chg1ycap

                // FinRatio
                sData = tradeData.getSection(pendingValue, secType, "GrpFinRatio");
                setTextAsyncSimple(views.finRatioTitleLabel, sData.title);
                fillTextViews(views.finRatioCaptions, sData.getColumn(0)); //finRatCap
                fillTextViews(views.finRatioValues, sData.getColumn(1)); //finRatVal

                // Year end table
                sData = tradeData.getSection(pendingValue, secType, "GrpYearEnd");
                // The year-end rows go to the table adapter instead of text views.
                yearEndAdapter.setItems(sData.rows);

                //Corp Info
                sData = tradeData.getSection(pendingValue, secType, "GrpCorpInfo");
                fillTextViews(views.corpInfoCaptions, sData.getColumn(0)); //fill data capCorpInfo;
                fillTextViews(views.corpInfoValues, sData.getColumn(1)); //fill data valCorpInfo;

                // Remarks
                sData = tradeData.getSection(pendingValue, secType, "GrpRemarks");
                fillTextViews(views.annualisedLabels, sData.getColumn(0)); //fill data remarks;
                break;
            }
            case 2: {// Profit and Loss Account
                // Each statement case puts its group's rows into the matching adapter and records
                // that table both for the refresh and for the remark step.
                SectionData sData = tradeData
                        .getSection(pendingValue, secType, "GrpProfitAndLoss");
                profitLossAdapter.setItems(sData.rows);
                secDate = sData.updateTime;
                table = views.profitLossTable;
                refreshView = table;
                break;
            }
            case 3: {// Balance Sheet
                SectionData sData = tradeData
                        .getSection(pendingValue, secType, "GrpBalanceSheet");
                balanceSheetAdapter.setItems(sData.rows);
                secDate = sData.updateTime;
                table = views.balanceSheetTable;
                refreshView = table;
                break;
            }
            case 4: {// Financial Ratio - Percentage Ratios
                SectionData sData = tradeData
                        .getSection(pendingValue, secType, "GrpFinancialRatio");
                financialRatioAdapter.setItems(sData.rows);
                secDate = sData.updateTime;
                table = views.financialRatiosTable;
                refreshView = table;
                break;
            }
            case 5: {// Cashflow Statement
                SectionData sData = tradeData
                        .getSection(pendingValue, secType, "GrpCashFlow");
                cashFlowAdapter.setItems(sData.rows);
                secDate = sData.updateTime;
                table = views.cashFlowTable;
                refreshView = table;
                break;
            }
            case 6: {// Entitlement History
                SectionData sData = tradeData
                        .getSection(pendingValue, secType, "GrpEntilementHistory");
                entitlementAdapter.setItems(sData.rows);
                secDate = sData.updateTime;
                table = views.entitlementHistoryTable;
                refreshView = table;
                break;
            }
            // None and every ordinal outside 1 to 6 fill nothing, which leaves secDate, table and
            // refreshView null.
            default: {
                break;
            }
        }// switch secType

        if (lastUpdate != null) {
            // A null secDate sets lastUpdate to epoch 0. Example: setStock calls loadSection with
            // None, so the time is reset before the next section loads.
            lastUpdate.setTime((secDate != null) ? secDate.getTime() : 0L);
            updateLastUpdated();
        }

        // Refresh the shown section view on the UI thread
        if (refreshView != null && activity != null) {
            // Only the section view that was filled is posted for a refresh on the UI thread.
            activity.runOnUiThread(new androidx.biometric.k_2(this, refreshView, 8));
        }

        // Remark load ////////////////////////////////
        ArrayList<String> remarks;

        // Remarks are rebuilt only for statement tables. The company summary shows its remarks
        // through annualisedLabels instead.
        if (table != null) {
            SectionData sData = tradeData
                    .getSection(pendingValue, secType, "GrpRemarks");
            remarks = sData.getColumn(0);

            // The UiTask is posted before remarkLabels is cleared and refilled, so the old remark
            // views are handled on the UI thread while the list starts over.
            activity.runOnUiThread(new UiTask(11, this));
            views.remarkLabels.clear();

            if (remarks != null) {
                final int maxLines = 2;// fixed lines
                RelativeLayout.LayoutParams params;

                for (String remark : remarks) {
                    // Null or empty remarks produce no view.
                    if (remark == null || remark.length() <= 0) {
                        continue;
                    }

                    TextView textView = new TextView(activity);
                    textView.setTextAppearance(StyleIds.FundatRemarkVal);

                    params = (RelativeLayout.LayoutParams) textView
                            .getLayoutParams();
                    if (params == null) {
                        // When no layout params are set, full-width, wrap-height params are used.
                        params = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);
                    } else {
                        params.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
                    }
                    textView.setLayoutParams(params);
                    // Each remark is limited to two lines, with an ellipsis at the end.
                    textView.setMaxLines(maxLines);
                    textView.setEllipsize(TextUtils.TruncateAt.END);
                    textView.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP));

                    // Unlike fillTextViews, the remark keeps its HTML formatting as styled text.
                    textView.setText(Html.fromHtml(remark));
                    views.remarkLabels.add(textView);

                    // add to main thread
                    activity.runOnUiThread(new ViewTask(this, textView, 10));
                }
            }// if remarks

        }// remark load ////////////////////////////////
    }

    /**
     * Despite the name, this sets the section selector's label to the localized title of the
     * selected section.
     */
    public final void updatePriceLabel() {
        if (currentItem == null) {
            return;
        }

        ConfigItem item = currentItem;

        // Items with a pageId of Integer.MIN_VALUE or a None section leave the label as it was.
        boolean updateLabel = item.pageId != Integer.MIN_VALUE &&
                item.sectionType != SectionType.None;

        if (updateLabel) {
            setTextAsyncSimple(views.selectOptionLabel, item.title.getText(
                    langSettings.language));
        }
    }

    /**
     * Colours one column. Positions listed in caption get the caption colours and the rest the
     * value colours.
     */
    public final void styleCaptionRow(ArrayList<TextView> views, ArrayList<Integer> caption) {
        if (views == null || views.size() <= 0) {
            return;
        }

        int index = 0;
        for (final TextView tv : views) {
            if (tv != null) {
                // The index counts only non-null views, so a missing view shifts the positions of
                // the views after it. Example: with 0 in the list, the first non-null view gets
                // caption colours.
                boolean showBg = caption.contains(index++);
                int fgColor = UiUtil
                        .getColor(showBg ? ColorIds.FGCOLOR_TEXT_CAP : ColorIds.FGCOLOR_TEXT_VAL);
                int bgColor = UiUtil
                        .getColor(showBg ? ColorIds.BGCOLOR_FUNDAT_CAP : ColorIds.BGCOLOR_FUNDAT_VAL);

                tv.setTextColor(fgColor);
                setViewBackgroundColor(tv, bgColor);
            }
        }
    }

    /**
     * One colour pair for the whole column: caption colours when caption is true, value colours
     * when it is false.
     */
    public final void styleColumn(ArrayList<TextView> views, boolean caption) {
        if (views == null || views.size() <= 0) {
            return;
        }

        int bgColorId = ColorIds.BGCOLOR_FUNDAT_CAP;
        int fgColorId = ColorIds.FGCOLOR_TEXT_CAP;

        if (!caption) {
            bgColorId = ColorIds.BGCOLOR_FUNDAT_VAL;
            fgColorId = ColorIds.FGCOLOR_TEXT_VAL;
        }
        int color = UiUtil.getColor(fgColorId);
        int bgColor = UiUtil.getColor(bgColorId);

        for (final TextView tv : views) {
            if (tv != null) {
                tv.setTextColor(color);
                setViewBackgroundColor(tv, bgColor);
            }
        }
    }

    /**
     * Keeps the items with section ordinals 1 to 6, the same range loadSection handles, in config
     * order. Rebuilt from scratch on each call.
     */
    public final void filterPagedItems() {
        pagedItems.clear();
        for (ConfigItem item : (ArrayList<ConfigItem>) appConfig.configItems) {
            switch (item.sectionType.ordinal()) {// filter section
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6: {
                    pagedItems.add(item);
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    @Override
    public final void onDateChanged(Date date) {
        super.onDateChanged(date);
        if (g_2.isNullOrEmpty(date)) {
            lastUpdate.setTime(
                    appConfig.getServerTime().getTime());
        }
        markUpdated(UiUtil.toSymbolKey(pendingValue));
    }

    public final void updateLastUpdated() {
        if (views == null) {
            return;
        }

        String strDate = UiUtil.getString(StringIds.LBL_LAST_UPDATE_DATE);
        // Example: with no update time the label is the localized prefix followed by "-";
        // otherwise the prefix is followed by the formatted date.
        strDate += g_2.isNullOrEmpty(lastUpdate) ? "-" :
                ValueFormatter.formatDate(FormatType.Date, lastUpdate);

        strDate = String.format(Locale.US, "%s", strDate);
        setTextAsyncSimple(views.lastUpdateLabel, strDate);
    }

    public final void refreshAllFields() {
        // With no stock, a blank quote is pushed through every required field, so the header is
        // cleared instead of left stale.
        Quote2 data = (stock != null) ? stock : (new Quote2(""));
        // Refresh everything : including empty/null info
        for (QuoteField field : requiredFields) {
            updateField(field, data);
        }
    }

    public final void setStock(Quote2 quote2) {
        // The observer is removed while the reference is still held. requestItemAlt is called with
        // the old symbol, and the section is reset through loadSection(None).
        if (stock != null) {
            stock.removeObserver(this);// unregister
            requestItemAlt(stock.symbol, 2);
            stock = null;

            loadSection(SectionType.None);
        }

        if (quote2 != null) {
            stock = quote2;

            // Only the fields in requiredFields are observed. onDataUpdated then routes their
            // changes to updateField.
            quote2.observeFields(this, requiredFields);
        }

        // Runs on both paths, so the header always reflects the new stock or its absence.
        refreshAllFields();
    }

    // ////////////////////////////////////////////////////////////////

    @Override
    public final void onClear(CustEditText textView) {
    }

    @Override
    public final void onTextSet(CustEditText textView, String value) {
        // do nothing
    }

    @Override
    public final void onUiEvent(UiEvent event) {
        // Any UI event ends editing of the symbol field.
        CustEditText input = views.symbolInput;
        if (input != null) {
            input.endEdit();
        }
    }

    @Override
    public final void onPadDismissed() {
    }

    public final void updateWatchlistState() {
        // The stock symbol is normalised before the lookup, and with no stock the lookup uses
        // null. The result is posted to the UI as a StateUpdater.
        String symbol = (stock != null) ? (
                UiUtil.normalizeSymbol(stock.symbol, SymbolOrigin.None, 4)) : null;
        boolean exists = symbolList != null && symbolList.contains(symbol);
        UiUtil.runOnUi(new StateUpdater(this, exists, 0), activity);
    }

    @Override
    public final void onSymbolSubmit(CustEditText textView) {
        if (textView == null) {
            return;
        }

        // The text is upper-cased with Locale.US (for example "abc" becomes "ABC") and passed
        // through ByteUtils.removeAll with a space before it reaches searchSymbol.
        final String value = textView.getText().toString().toUpperCase(Locale.US);
        // Go to normaliser
        searchSymbol(ByteUtils.removeAll(value, " "), SymbolOrigin.None);

        hideKeyboardFor(textView, false);
    }

    @Override
    public final void onSymbolTextChanged(CustEditText customEditTextView) {
        // If the symbol field is changed while no request is pending (pendingText empty), the
        // header is rewritten from the loaded stock.
        hideKeyboardFor(customEditTextView, false);

        //when text changed back to empty
        if (customEditTextView == views.symbolInput &&
                f_2.isNullOrEmpty(pendingText)) {// when empty
            Quote2 data = (stock != null) ? (stock) : (new Quote2(null));
            updateField(QuoteField.Symbol, data);
            updateField(QuoteField.LongName, data);
            updateField(QuoteField.UdrlySymbolRaw, data);
        }
    }

    @Override
    public final void onSymbolSelected(String symbol) {
        // Empty picks are ignored. Otherwise this follows the same unforced path as searchSymbol.
        if (f_2.isNullOrEmpty(symbol)) {
            return;
        }
        this.setSymbol(symbol, false);
        dismissPopups();
    }

    // ////////////////[ Selection Popup ]///////////////////////

    @Override
    public final void showSearchPopup() {
        final app.settings2.AppConfig config =
                langSettings;
        // Example: a 1000 by 1600 screen gives a 400 by 1120 centred popover. A small screen (type
        // 3) gives width -1 and a height of 1600 - 95 = 1505, with any alignment.
        final boolean isSmallScreen = (config.screenType == 3);

        if (popupPanel == null) {
            // The panel is created once, and this fragment receives its picks.
            popupPanel = new StockSearchFragment();
            popupPanel.listener = this;
        }

        int nWidth = isSmallScreen ? -1 : (int) (config.screenWidth * 0.4);// width

        int nHeight = isSmallScreen ?
                (config.screenHeight - 95) : (int) (config.screenHeight * 0.7);
        PopoverAlign align = isSmallScreen ? PopoverAlign.Any : PopoverAlign.Center;

        showPopoverAt(nWidth, nHeight, null, popupPanel, align);
    }

    @Override
    public final void onPageHidden(boolean hidden) {
        // On hide the watchlist observer is always released. The stock is dropped when hidden or
        // logged out.
        super.onPageHidden(hidden);

        UiUtil.runOnUi(new FragmentAction(12, this), activity);

        if (symbolList != null) {
            symbolList.removeObserver(this);
            symbolList = null;
        }

        if (!isLoggedIn() || hidden) {// common handling
            UiUtil.runOnUi(new androidx.fragment.app.j_2(this, SectionType.None, 4), activity);

            // The stock's symbol is read before setStock(null) clears it.
            String lastSymbol = (stock != null) ? stock.symbol : null;
            setStock(null);
            if (hidden) {
                // When hidden, the section choice and update time are dropped, but the last symbol
                // stays in pendingValue so the next resume can request it again.
                currentItem = null;
                pendingValue = lastSymbol;
                g_2.makeEmpty(lastUpdate);
            }

        }

        // Progress is always switched off, whichever path ran.
        showProgress(false);
    }

    @Override
    public final void onEvent(PushMessage message, Quote2 quote2) {
        // The message type ordinal selects the branch: 1 is a quote reply, 11 goes to the search
        // panel, 20 is a page reply. Every other type is ignored.
        int type = IntEnums.ordinal(message.type);
        boolean refresh = true;

        if (type == 1) {
            // Replies for a symbol other than the one last requested are dropped without touching
            // progress.
            if (!UiUtil.isSame(message.symbol, pendingText)) { // symbol name check unmatched
                return;
            }

            if (message.success && quote2 != null) {// successful
                // Change selected Quote2
                setStock(quote2);
                // pendingValue becomes the accepted stock's symbol, which type 20 replies and
                // loadFundamentalPage depend on.
                pendingValue = (stock != null) ? stock.symbol : null;
                onDateChanged(null);
                updateLastUpdated();

                UiUtil.runOnUi(new androidx.fragment.app.j_2(this, SectionType.None, 4),
                        activity);

                loadSection(currentItem.sectionType);

                // If the page request went out, pendingText is reset and progress stays on until
                // the type 20 reply arrives.
                if (loadFundamentalPage()) {// still request page properly
                    pendingText = "";// reset
                    refresh = false;
                }
            } else { // error message
                // On failure with a previous symbol that differs from the requested one, a screen
                // with no stock falls back to the previous symbol, while a screen that has a stock
                // shows the alert.
                if (!f_2.isNullOrEmpty(pendingValue)) {

                    if (!UiUtil.isSame(pendingValue, pendingText)) {
                        if (stock == null) {
                            // Back to last valid symbol
                            requestItemWithType(pendingText =
                                    pendingValue, 2);
                            refresh = false;
                        } else {
                            AlertHelper.showSymbolNotFound(pendingText);
                        }
                    }
                } else {// no historical symbol
                    AlertHelper.showSymbolNotFound(pendingText);
                }
            }

            if (!refresh) {
                return;
            }
            // The request is finished, so pendingText is cleared and the progress indicator is
            // hidden below.
            pendingText = null;
        } else {
            if (type == 11) {
                if (popupPanel != null) {
                    // Handled by the search panel only; progress is left as it is.
                    popupPanel.onErrorResponse(message);
                }
                return;
            }

            // A page reply counts only while a stock is loaded and its symbol matches
            // pendingValue.
            if (type != 20 || stock == null || !UiUtil.isSame(message.symbol, pendingValue)) {
                return;
            }

            if (message.success) {// successful
                SectionType secType = currentItem.sectionType;
                // On success the selected section is posted to the UI and then filled from the new
                // data.
                UiUtil.runOnUi(new androidx.fragment.app.j_2(this, secType, 4), activity);
                loadSection(currentItem.sectionType);
            } else { // error message
                // On failure the update time is emptied, so the label shows "-".
                g_2.makeEmpty(lastUpdate);
                updateLastUpdated();
            }
        }

        showProgress(false);
    }

    @Override
    public final void onDataUpdated(DataSource src, QuoteField field) {
        super.onDataUpdated(src, field);

        // Quote updates reach updateField only for the stock shown. Watchlist updates refresh the
        // button only for the observed list.
        if (src instanceof Quote2) {
            Quote2 target = (Quote2) src;
            if (target.equals(stock)) {
                updateField(field, target);
            }
        } else if (src instanceof SymbolList && ((SymbolList) src).equals(symbolList)) {
            updateWatchlistState();
        }
    }

    @Override
    public final void refreshIfReady() {
        showProgress(true);
        // The current symbol is re-requested only when both a symbol and a stock are present.
        // pendingText is set to it so the type 1 reply will match.
        if (!f_2.isNullOrEmpty(pendingValue) && stock != null) {
            pendingText =
                    UiUtil.normalizeSymbol(pendingValue, SymbolOrigin.None, 1);
            requestItemWithType(pendingText, 2);
        } else {
            showProgress(false);
        }
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void I1() {
        E = true;
    }

    @Override
    public final void onSearchDone() {
        dismissPopups();
    }

    @Override
    public final void requestItemOfType(String symbol, int quoteType) {

        // Empty symbols and quote types below 1 are rejected, and so is an empty search URL.
        if (f_2.isNullOrEmpty(symbol)) {
            return;
        }

        if (quoteType == Integer.MIN_VALUE || quoteType < 1) {
            return;
        }

        String url = serviceUrls.searchUrl(symbol, quoteType);
        if (f_2.isNullOrEmpty(url)) {
            return;
        }

        // The request carries the symbol and quote type alongside the URL and is sent through
        // requestNamed.
        ChartRequest order = new ChartRequest();
        order.quantity = 12;
        order.symbol = symbol;
        order.quoteType = quoteType;

        requestNamed(url, order);
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void O1() {
        super.O1();
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void detachListeners() {
        // Passes the current title width and height to every adapter that exists.
        if (yearEndAdapter != null) {
            yearEndAdapter.setTitleSize(titleWidth, titleHeight);
        }
        if (entitlementAdapter != null) {
            entitlementAdapter.setTitleSize(titleWidth, titleHeight);
        }
        if (profitLossAdapter != null) {
            profitLossAdapter.setTitleSize(titleWidth, titleHeight);
        }
        if (balanceSheetAdapter != null) {
            balanceSheetAdapter.setTitleSize(titleWidth, titleHeight);
        }
        if (financialRatioAdapter != null) {
            financialRatioAdapter.setTitleSize(titleWidth, titleHeight);
        }
        if (cashFlowAdapter != null) {
            cashFlowAdapter.setTitleSize(titleWidth, titleHeight);
        }
    }

    @Override
    public final void K1() {
        super.K1();
    }

    @Override
    public final void E1(Bundle savedInstanceState) {
        super.E1(savedInstanceState);
    }

    @Override
    public final void L1() {
        // Rebuilds the section list and refreshes the selector label after the base handling.
        super.L1();

        filterPagedItems();
        updatePriceLabel();
    }

    @Override
    public final void D1(Context context) {
        super.D1(context);

        // The web page view is created only on the first call, using the activity.
        if (progressDialog == null) {
            progressDialog = new WebPageView(activity);
        }
    }

    @Override
    public final void onSymbolClick(CustEditText textView) {
        // Focuses the field, then either opens the stock pad or clears the field for typing.
        WorkspaceFragment.focusInput(textView);

        if (langSettings.useStockPad) {
            if (stockPad == null) {
                stockPad = new StockPadView(activity, null);
                stockPad.listener = this;
            }
            // The stock pad starts empty each time and opens above the symbol field.
            stockPad.setStockCode("");
            showGroupPopover(320, 300, stockPad, views.symbolInput, PopoverAlign.Up);
        } else {
            CustEditText symbolInput = views.symbolInput;
            // The field is marked as editing; its text is cleared only when the clicked view is
            // the symbol field itself.
            symbolInput.isEditing = true;
            if (textView == symbolInput) {// if selected
                symbolInput.setText("");
            }
        }
    }
}
