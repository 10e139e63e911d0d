/*
 * Shows one index on a workspace page: a header with the picked category and instrument, a
 * price-change strip, the index's pair fields with counts of rising, falling and unchanged
 * constituents, a paged panel, and a sortable table of constituents. onActivate resolves a code
 * into currentInstrument, and requestRic sends a request whose reply, in onResponse, installs the
 * main quote; its RicList field drives updateField to diff, subscribe and cache constituent
 * quotes, and a later reply installs indexQuote, whose fields fill the pair views. Constituent
 * NetChg updates come back through onFieldUpdate and trigger a recount. refreshTable sorts the
 * quotes and rebuilds ricCodes, which row and cell clicks index into. Most methods read the views
 * that F1 binds into views.
 */
package app.velnotor;
import app.order.QuoteDraft;
import app.order.OrderRecord;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.NotationView;
import com.taltelin.mobilecore.uicomponent.wsview.UCBGColorAlter;
import com.taltelin.mobilecore.uicomponent.wsview.UCIndexPriceChgView;
import com.taltelin.mobilecore.uicomponent.wsview.UCWntLinkView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.actionbar.ClickHandler;
import app.actionbar.SwitchRunnable;

import adapter.ItemAdapter;

import app.ui6.AnchoredDialog;
import app.ui6.DataSource;

import app.lang.Language;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import app.callbacks.RoutedClickListener;

import app.model2.ItemState;

import numeric.ValueCheck;

import app.push.PushMessage;

import app.quote.Quote2;

import app.res.ClickActionListener;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.MultiUpdateRunnable;
import app.res.StringIds;
import app.res.ViewIds;

import app.settings2.TradeSessionState;

import app.table.ChartView;
import app.table.ColorAware;

import tasks.UiClearTask;

import ticket.TicketUpdateTask;

import app.data2.ColorTheme;
import app.data2.DeviceType;
import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.data2.ScreenType;

import app.ui.UiUpdateTask;

import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;

import widgets.PriceChangeUpdate;
import app.quote.view.TextCallback;

import app.login.WorkspaceFragment;

public class VelnoTorFragment extends WorkspaceFragment implements TextCallback, ColorAware {
    /**
     * Column setup for the snap page sizes; the three ChartView objects are static, so every
     * construction of this fragment resets and rewrites the column setup for all instances.
     */
    public static final ChartView snapColumns = new ChartView();
    /**
     * Column setup for the default full layout: the same eight columns as the snap setup, with
     * five of them visible.
     */
    public static final ChartView fullColumns = new ChartView();
    /**
     * Column setup chosen when the page type ordinal is 8: seven columns, with the name carried in
     * the multiline first column instead of a separate LongName column.
     */
    public static final ChartView compactColumns = new ChartView();
    /**
     * Holds every view that F1 binds. toggleExpand, applyTheme and the update methods all read
     * from this one instance.
     */
    public final DayRange views = new DayRange();
    /** The views a posted task reaches directly: the loading overlay (the table's). */
    public static final class Binding {
        public android.view.View loadingView;
    }

    public final Binding binding = new Binding();
    /**
     * The constituent table. It is null when the inflated layout has no view_TableContent, which
     * is why each use checks it first.
     */
    public TableBaseView tableView;
    public ItemAdapter tableAdapter;
    /**
     * Fields of the index quote that setQuote subscribes to and redraws. The list also holds the
     * three count fields, so that updateField clears them when there is no index quote.
     */
    public final ArrayList<QuoteField> fieldList = new ArrayList<>();
    /**
     * Views that applyTheme gives the caption colour. The three date value views are included, so
     * dates are drawn in the caption colour rather than the value colour.
     */
    public final ArrayList<TextView> captionViews = new ArrayList<>();
    /**
     * Views that applyTheme gives the value colour, including the up, down and unchanged counts.
     */
    public final ArrayList<TextView> valueViews = new ArrayList<>();
    public final ArrayList<View> separatorViews = new ArrayList<>();
    /**
     * Constituent codes in the table's current sorted order. onRowClick and onCellClick turn a row
     * position into a code through this list, so it must be rebuilt whenever the adapter's rows
     * change order.
     */
    public final ArrayList<String> ricCodes = new ArrayList<>();
    /**
     * Constituent quotes keyed by the code given to subscribeRics. Readers search it by sameCode
     * on each value's code rather than by key lookup, and they lock on the map itself.
     */
    public final HashMap<String, Quote2> quoteCache = new HashMap<>();
    /**
     * Main quote, whose RicList field lists the constituents. It is distinct from indexQuote,
     * which carries the price fields shown in the pair views.
     */
    public Quote2 quote = null;
    public Quote2 indexQuote = null;
    public ItemState currentInstrument = null;
    /**
     * Last published counts; updateIndexCounts redraws a count view only when its new value
     * differs from these.
     */
    public int upCount = 0;
    public int downCount = 0;
    public int unchangedCount = 0;

    /**
     * Fixes the screen type, lists the index fields to follow, and writes the three static column
     * setups. The price column's alignment depends on langSettings.priceAlignMode, so the setup
     * reflects the settings at construction time.
     */
    public VelnoTorFragment() {
        super();
        this.mainType = ScreenType.VelnoTor;
        this.fieldList.clear();
        this.fieldList.add(QuoteField.Open);
        this.fieldList.add(QuoteField.High);
        this.fieldList.add(QuoteField.Low);
        this.fieldList.add(QuoteField.PrevClose);
        this.fieldList.add(QuoteField.PrevCloseDate);
        this.fieldList.add(QuoteField.YearHigh);
        this.fieldList.add(QuoteField.YearLow);
        this.fieldList.add(QuoteField.LifeHigh);
        this.fieldList.add(QuoteField.LifeHighDate);
        this.fieldList.add(QuoteField.LifeLow);
        this.fieldList.add(QuoteField.LifeLowDate);
        this.fieldList.add(QuoteField.IndexNumUp);
        this.fieldList.add(QuoteField.IndexNumDn);
        this.fieldList.add(QuoteField.IndexNumNC);
        this.fieldList.add(QuoteField.Nominal);
        this.fieldList.add(QuoteField.NetChg);
        this.fieldList.add(QuoteField.PctChg);

        ChartView cv = snapColumns;
        cv.reset();
        cv.columnCount = 8;
        cv.fixedColumns = 2;
        cv.visibleColumns = 8;
        cv.setWidths(60, 150, 120, 100, 100, 100, 100, 100);
        cv.setMultiline(false, true, false, false, false, false, false, false);
        cv.setFields(QuoteField.Symbol, QuoteField.LongName, QuoteField.AFEFundFlow, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.Volume, QuoteField.Value);
        // The price column takes alignment 7 when priceAlignMode is 3; otherwise it takes 3 here,
        // while the full and compact setups use 4.
        cv.setAlignments(2, 3, 4, (this.langSettings.priceAlignMode == 3) ? 7 : 3, 4, 4, 4, 4);
        cv.setHeaders("", StringIds.LBL_NAME, StringIds.LBL_AFE_FF, StringIds.LBL_LAST, StringIds.LBL_NETCHG, StringIds.LBL_PCTCHG, StringIds.LBL_VOLUME, StringIds.LBL_TOVER);
        cv.setStyles(3, 3, 5, 5, 5, 5, 5, 5);

        cv = fullColumns;
        cv.reset();
        cv.columnCount = 8;
        cv.fixedColumns = 2;
        cv.visibleColumns = 5;
        cv.setWidths(60, 150, 120, 100, 100, 100, 100, 100);
        cv.setMultiline(false, true, false, false, false, false, false, false);
        cv.setFields(QuoteField.Symbol, QuoteField.LongName, QuoteField.AFEFundFlow, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.Volume, QuoteField.Value);
        cv.setAlignments(2, 3, 4, (this.langSettings.priceAlignMode == 3) ? 7 : 4, 4, 4, 4, 4);
        cv.setHeaders("", StringIds.LBL_NAME, StringIds.LBL_AFE_FF, StringIds.LBL_LAST, StringIds.LBL_NETCHG, StringIds.LBL_PCTCHG, StringIds.LBL_VOLUME, StringIds.LBL_TOVER);
        cv.setStyles(3, 3, 5, 5, 5, 5, 5, 5);

        cv = compactColumns;
        cv.reset();
        cv.columnCount = 7;
        cv.fixedColumns = 2;
        cv.visibleColumns = 4;
        cv.setWidths(145, 80, 80, 80, 85, 80, 80);
        cv.setMultiline(true, false, false, false, false, false, false);
        cv.setFields(QuoteField.Symbol, QuoteField.AFEFundFlow, QuoteField.Nominal, QuoteField.NetChg, QuoteField.PctChg, QuoteField.Volume, QuoteField.Value);
        cv.setAlignments(8, 4, (this.langSettings.priceAlignMode == 3) ? 7 : 4, 4, 4, 4, 4);
        cv.setStyles(3, 5, 5, 5, 5, 5, 5);
        cv.setHeaders(StringIds.LBL_NAME, StringIds.LBL_FF, StringIds.LBL_LAST, StringIds.LBL_NETCHG, StringIds.LBL_PCTCHG, StringIds.LBL_VOLUME, StringIds.LBL_TOVER);

    }

    /**
     * Switches the compact panel between its two sizes. The button's Boolean tag holds the current
     * state: F1 sets it to TRUE, and this method negates it. Starting from TRUE, the first call
     * gives expand = false, so the height animates from dp(235) to dp(60) and the panel and button
     * slide down by dp(175). The next call animates from 60 back to 235 with a translation of 0.
     * Without a Boolean tag the unboxing cast fails.
     */
    public static void toggleExpand(VelnoTorFragment frag, View button) {
        // Only the compact layout (screenMode 3 or a Half page) has this drawer; every other
        // layout returns without changing anything.
        if (frag.langSettings.screenMode != 3
                && frag.pageType != DeviceType.Half) {
            return;
        }
        DayRange v = frag.views;

        boolean expand = !(boolean)button.getTag();
        int bg;
        int row1;
        int row2;
        int panel = UiUtil.dp(175);
        if (expand) {
            bg = ColorIds.DRAW_BTN_EXPAND_DOWN;
            row1 = UiUtil.dp(60);
            row2 = UiUtil.dp(235);
            panel = 0;
        } else {
            bg = ColorIds.DRAW_BTN_EXPAND_UP;
            row1 = UiUtil.dp(235);
            row2 = UiUtil.dp(60);
        }

        // The panel and the drawer button move by the same offset and over the same 100 ms as the
        // height animation, so they stay aligned.
        v.panel.animate().setDuration(100).translationY(panel);
        v.drawerButton.animate().setDuration(100).translationY(panel);

        // Animates the panel height between the collapsed and expanded sizes
        ValueAnimator va = ValueAnimator.ofInt(row1, row2);
        // The updater receives each animated height between row1 and row2, and the listener is
        // given the drawable chosen for the button's final state.
        va.addUpdateListener(new SizeAnimatorUpdater(frag, 0));
        va.addListener(new AnimationCallback(frag, bg, 0));
        va.setDuration(100);
        va.start();

        // Both tags are updated so that the next toggle and applyTheme read the new state.
        v.priceChgContainer.setTag(Boolean.valueOf(expand));
        v.drawerButton.setTag(Boolean.valueOf(expand));
    }

    @Override
    public final void onSettingsChanged(Language languageCode) {
        this.refreshTitleBar();
        DayRange v = this.views;
        this.setTextFromResource(v.wntLinkTitle, StringIds.LBL_TITLE_WNTLINK);
        this.setTextFromResource(v.openCaption, StringIds.LBL_OPEN);
        this.setTextFromResource(v.highCaption, StringIds.LBL_HIGH);
        this.setTextFromResource(v.lowCaption, StringIds.LBL_LOW);
        this.setTextFromResource(v.prevCloseCaption, StringIds.LBL_PREV_CLOSE);
        this.setTextFromResource(v.yearHighCaption, StringIds.LBL_YEAR_HIGH);
        this.setTextFromResource(v.yearLowCaption, StringIds.LBL_YEAR_LOW);
        this.setTextFromResource(v.lifeHighCaption, StringIds.LBL_LIFE_HIGH);
        this.setTextFromResource(v.lifeLowCaption, StringIds.LBL_LIFE_LOW);

        if (v.pickerView != null) {
            v.pickerView.refresh();
        }
        if (this.tableView != null) {
            this.tableView.applyLanguage(languageCode);
        }

        this.updatePairHeader();
    }

    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container) {

        View view;
        int def_width;
        DayRange v = this.views;
        if (this.langSettings.screenMode == 3
                || this.pageType == DeviceType.Half) {
            view = inflater.inflate(LayoutIds.index_constituent_compact_view_ctrl, container, false);
        } else {
            view = inflater.inflate(LayoutIds.index_constituent_view_ctrl, container, false);
        }

        v.catTypeBox = (RelativeLayout) view.findViewById(ViewIds.comboBox_CatTypeBoxContainer);
        v.rankCatText = (TextView) view.findViewById(ViewIds.textView_RankCat);
        v.rankTypeText = (TextView) view.findViewById(ViewIds.textView_RankType);
        v.containerSep = view.findViewById(ViewIds.view_Container_sep);

        if (this.langSettings.screenMode == 3 || this.pageType == DeviceType.Half) {
            def_width = 500;
        } else {
            def_width = 545;
        }

        // The picker grid is rebuilt on every call, but the dialog is created once and then
        // reused, taking the new grid as its content.
        v.pickerView = new PortfolioGridAdapter(this.activity);
        v.pickerView.setPreferredSize(def_width, 300);
        v.pickerView.portfolioController = this;
        if (v.pickerDialog == null) {
            v.pickerDialog = new AnchoredDialog(this.activity);
            v.pickerDialog.setSize(def_width, 300);
        }
        v.pickerDialog.anchor = v.catTypeBox;
        v.pickerDialog.position = 2;
        v.pickerDialog.setContentView(v.pickerView);
        // A tap on the category box is routed back to this fragment with action id 15.
        v.catTypeBox.setOnClickListener(new ClickActionListener(15, this));

        this.tableView = (TableBaseView) view.findViewById(ViewIds.view_TableContent);
        if (this.tableView != null) {
            // The table's overlay becomes the loading view that posted tasks reach through
            // binding.
            this.binding.loadingView = this.tableView.binding.overlay;
            this.tableView.listener = this;
            this.tableAdapter = new ItemAdapter(this.activity, (CustListView) this.tableView.content.listView, 1);
            ChartView mainColumns;
            int ordinal = this.pageType.ordinal();
            // Page type ordinals 1, 2, 3, 4 and 7 use the snap columns, ordinal 8 uses the compact
            // columns, and all others use the full columns. isFooterShown tests the same ordinals,
            // so the two places must change together.
            if (ordinal == 1 || ordinal == 2 || ordinal == 3 || ordinal == 4 || ordinal == 7) {
                mainColumns = snapColumns;
            } else if (ordinal == 8) {
                mainColumns = compactColumns;
            } else {
                mainColumns = fullColumns;
            }
            this.tableAdapter.setColumns(mainColumns);
            this.tableView.setAdapter(this.tableAdapter);
            // The table is also set to compact when priceAlignMode is 3, even in a full layout.
            this.tableView.setCompact(this.langSettings.screenMode == 3
                                || (this.langSettings.priceAlignMode == 3));

            v.footerView = inflater.inflate(LayoutIds.ws_snap_footer, (CustListView) this.tableView.content.listView, false);
            if (v.footerView != null) {
                CustListView lv = (CustListView) this.tableView.content.listView;
                // The footer count check means no second snap footer is added to a list that
                // already has one.
                if (lv.getFooterViewsCount() == 0) {
                    this.tableView.addFooter(v.footerView);
                }
            }

            if (this.langSettings.screenMode == 3 || this.pageType == DeviceType.Half) {
                v.tableSpacer = new RelativeLayout(this.activity);
                // The spacer has the same dp(235) height as the expanded panel in toggleExpand.
                v.tableSpacer.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtil.dp(235)));
                this.tableView.addFooter(v.tableSpacer);
            }
        }

        v.panel = view.findViewById(ViewIds.view_Panel);
        v.panelSep = view.findViewById(ViewIds.view_Panel_sep);

        // Pairs
        RelativeLayout pair;
        // In the compact layout the pair views are inflated detached, to become a pager page. In
        // the full layout they stay in the layout tree.
        if (this.langSettings.screenMode == 3 || this.pageType == DeviceType.Half) {
            pair = (RelativeLayout)this.activity.getLayoutInflater().inflate(LayoutIds.index_constituent_pairs_view, v.pager, false);
            // The pairs show in a page of the pager instead.
            view.findViewById(ViewIds.view_PairsContainer).setVisibility(View.GONE);
        } else {
            pair = (RelativeLayout)view.findViewById(ViewIds.view_PairsContainer);
        }

        v.pairsContainer = pair;
        v.pairsBg = (UCBGColorAlter) pair.findViewById(ViewIds.view_Pairs_bg);
        v.pairsSep = pair.findViewById(ViewIds.view_sep);
        v.openCaption = (TextView) pair.findViewById(ViewIds.lblCap_Open);
        v.openValue = (TextView) pair.findViewById(ViewIds.lblVal_Open);
        v.highCaption = (TextView) pair.findViewById(ViewIds.lblCap_High);
        v.highValue = (TextView) pair.findViewById(ViewIds.lblVal_High);
        v.lowCaption = (TextView) pair.findViewById(ViewIds.lblCap_Low);
        v.lowValue = (TextView) pair.findViewById(ViewIds.lblVal_Low);
        v.prevCloseCaption = (TextView) pair.findViewById(ViewIds.lblCap_PrvClose);
        v.prevCloseValue = (TextView) pair.findViewById(ViewIds.lblVal_PrvClose);
        v.prevCloseDateValue = (TextView) pair.findViewById(ViewIds.lblVal_PrvCloseDate);
        v.yearHighCaption = (TextView) pair.findViewById(ViewIds.lblCap_52High);
        v.yearHighValue = (TextView) pair.findViewById(ViewIds.lblVal_52High);
        v.yearLowCaption = (TextView) pair.findViewById(ViewIds.lblCap_52Low);
        v.yearLowValue = (TextView) pair.findViewById(ViewIds.lblVal_52Low);
        v.lifeHighCaption = (TextView) pair.findViewById(ViewIds.lblCap_LifeHigh);
        v.lifeHighValue = (TextView) pair.findViewById(ViewIds.lblVal_LifeHigh);
        v.lifeHighDateValue = (TextView) pair.findViewById(ViewIds.lblVal_LifeHighDate);
        v.lifeLowCaption = (TextView) pair.findViewById(ViewIds.lblCap_LifeLow);
        v.lifeLowValue = (TextView) pair.findViewById(ViewIds.lblVal_LifeLow);
        v.lifeLowDateValue = (TextView) pair.findViewById(ViewIds.lblVal_LifeLowDate);

        v.priceChgContainer = view.findViewById(ViewIds.view_UCPriceChgContainer);
        v.priceChgContainer.setOnClickListener(new RoutedClickListener(17, this));
        // A TRUE tag marks the panel as expanded at start, matching the drawer button's tag.
        v.priceChgContainer.setTag(Boolean.TRUE);
        v.priceChgView = view.findViewById(ViewIds.view_UCPriceChg);
        v.priceChgSep = view.findViewById(ViewIds.view_UCPriceChg_sep);

        v.countContainer = view.findViewById(ViewIds.view_CountContainer);
        v.countSep = view.findViewById(ViewIds.view_Count_sep);
        v.notationUp = view.findViewById(ViewIds.notation_Up);
        v.notationDown = view.findViewById(ViewIds.notation_Down);
        v.notationLeft = view.findViewById(ViewIds.notation_Left);
        v.notationRight = view.findViewById(ViewIds.notation_Right);
        v.upValue = view.findViewById(ViewIds.lblVal_Up);
        v.downValue = view.findViewById(ViewIds.lblVal_Down);
        v.noChgValue = view.findViewById(ViewIds.lblVal_NoChg);

        int size_bar;
        int size_text;
        // The compact layout uses a 30 dp title bar with 16 dp text; the full layout uses 38 dp
        // with 17 dp text.
        if (this.langSettings.screenMode == 3 || this.pageType == DeviceType.Half) {
            size_bar = 30;
            size_text = 16;
        } else {
            size_bar = 38;
            size_text = 17;
        }
        TextView tv = new TextView(this.activity);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dp(size_bar));
        tv.setLayoutParams(params);
        tv.setBackgroundColor(UiUtil.color(ColorIds.BGCOLOR_QUOTE_STATUS));
        tv.setGravity(Gravity.CENTER);
        tv.setText(StringIds.LBL_TITLE_WNTLINK);
        tv.setTextColor(UiUtil.color(ColorIds.FGCOLOR_TEXT_DEF_WHITE));
        tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, size_text);
        v.wntLinkTitle = tv;

        View sep = new View(this.activity);
        params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, UiUtil.dp(1));
        sep.setLayoutParams(params);
        sep.setBackgroundColor(UiUtil.color(ColorIds.BDCOLOR_SEP_DEF));
        v.wntLinkSep = sep;

        // The link grid is 5 columns by 4 rows in the full layout and 4 by 5 in the compact one.
        int col_num = 5; int r_num = 4;
        if (this.langSettings.screenMode == 3 || this.pageType == DeviceType.Half) {
            col_num = 4; r_num = 5;
        }
        UCWntLinkView uc = new UCWntLinkView(this.activity);
        uc.listener = this;
        boolean is_comp = this.langSettings.screenMode == 3;
        // Each setting is compared first, so the grid is rebuilt or re-laid out only when
        // something actually changed.
        if (is_comp != uc.compact) {
            uc.compact = is_comp;
            uc.refreshLayout();
        }
        boolean do_update = false;
        if (col_num != uc.columnCount) {
            uc.columnCount = col_num;
            do_update = true;
        }
        if (r_num != uc.rowCount) {
            uc.rowCount = r_num;
            do_update = true;
        }
        if (do_update) {
            uc.rebuild();
            uc.refreshLayout();
        }

        uc.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        v.wntLinkView = uc;

        LinearLayout ll = new LinearLayout(this.activity);
        ll.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.addView(v.wntLinkTitle);
        ll.addView(v.wntLinkSep);
        ll.addView(v.wntLinkView);
        v.wntLinkPage = ll;

        v.floatView = view.findViewById(ViewIds.view_Float);
        v.floatSep = view.findViewById(ViewIds.view_Float_sep);
        ViewPagerAdapter pa = new ViewPagerAdapter(this);
        // Only views without a parent become pages. In the compact layout both the pairs and the
        // link page have no parent, giving 2 pages. In the full layout the pairs are already in
        // the tree, so only the link page is added, giving 1 page.
        View pv = v.pairsContainer;
        if (pv.getParent() == null) {
            pa.pages.add(pv);
        }
        pv = v.wntLinkPage;
        if (pv.getParent() == null) {
            pa.pages.add(pv);
        }
        v.pager = view.findViewById(ViewIds.pager);
        if (v.pager != null) {
            v.pager.setAdapter(pa);
            // The limit is one less than the page count, so every page stays alive: 2 pages give a
            // limit of 1.
            v.pager.setOffscreenPageLimit(pa.getCount() - 1);
            v.pager.b(new PortfolioPickerListener(this));
            v.pager.setOnTouchListener(new TouchHandler(0, this));
        }
        v.pageIndicator = view.findViewById(ViewIds.indicator_floatPage);
        if (v.pageIndicator!=null) {
            v.pageIndicator.setItemCount(pa.getCount());
            v.pageIndicator.setAutoHide(false);
            v.pageIndicator.setItemDrawable(UiUtil.drawable(ColorIds.DRAW_INDICATOR_LAYOUT_OVERLAY));
        }

        v.drawerButton = view.findViewById(ViewIds.btn_IC_Drawer);
        if (v.drawerButton !=null) {
            v.drawerButton.setOnClickListener(new ClickHandler(11, this));
            // The drawer starts with the same TRUE state as the price-change container.
            v.drawerButton.setTag(Boolean.TRUE);
        }

        ArrayList<TextView> cals = this.captionViews;
        cals.clear();
        cals.add(v.openCaption);
        cals.add(v.highCaption);
        cals.add(v.lowCaption);
        cals.add(v.prevCloseCaption);
        cals.add(v.yearHighCaption);
        cals.add(v.yearLowCaption);
        cals.add(v.lifeHighCaption);
        cals.add(v.lifeLowCaption);
        cals.add(v.prevCloseDateValue);
        cals.add(v.lifeHighDateValue);
        cals.add(v.lifeLowDateValue);

        ArrayList<TextView> vals = this.valueViews;
        vals.clear();
        vals.add(v.openValue);
        vals.add(v.highValue);
        vals.add(v.lowValue);
        vals.add(v.prevCloseValue);
        vals.add(v.yearHighValue);
        vals.add(v.yearLowValue);
        vals.add(v.lifeHighValue);
        vals.add(v.lifeLowValue);
        vals.add(v.upValue);
        vals.add(v.downValue);
        vals.add(v.noChgValue);

        ArrayList<View> seps = this.separatorViews;
        seps.clear();
        seps.add(v.containerSep);
        seps.add(v.priceChgSep);
        seps.add(v.floatSep);
        seps.add(v.panelSep);
        seps.add(v.countSep);
        seps.add(v.pairsSep);

        return view;

    }

    @Override
    public final void I1() {
        if (this.tableView != null) {
            this.tableView.setAdapter(null);
        }
        this.E = true;
    }

    @Override
    public final void onViewSizeChanged() {
        if (this.tableView != null
                && this.tableAdapter != null) {
            int w = this.tableView.getMeasuredWidth();
            int h = this.tableView.getMeasuredHeight();
            this.tableAdapter.setViewSize(w, h);
            this.tableView.relayout();
        }
    }

    @Override
    public final void O1() {
        super.O1();
    }

    @Override
    public final void N1() {
        super.N1();
        // The pair header is redrawn after the superclass step.
        this.updatePairHeader();
    }

    @Override
    public final void K1() {
        super.K1();
    }

    /**
     * Finds the category whose groupId matches the current instrument and shows its title for the
     * current language. The instrument's display name also depends on whether the user is logged
     * in. If no category matches, the category text is set to an empty string.
     */
    public final void updatePairHeader() {
        DayRange v = this.views;
        if (v != null && this.currentInstrument != null) {
            TradeSessionState session = this.connectionState;
            ArrayList<ItemState> categories = session.categories;

            ItemState state = null;
            // The categories list is locked while it is scanned, and the lookup keeps the first
            // match.
            synchronized (categories) {
                for (ItemState ins : categories) {
                    if (ins.groupId == this.currentInstrument.groupId) {
                        state = ins;
                        break;
                    }
                }
            }

            String text = "";
            if (state != null) {
                text = state.title.forLanguage(this.langSettings.language);
            }
            this.setTextAsyncSimple(v.rankCatText, text);
            text = this.currentInstrument.displayName(this.langSettings.language, this.isLoggedIn());
            this.setTextAsyncSimple(v.rankTypeText, text);
        }
    }

    /**
     * Recounts the constituents from the cached quotes. As an example, cached netChange values of
     * 1.5, -0.2 and 0 give up 1, down 1 and unchanged 1, but only if the zero quote has a
     * non-empty nominal and prevClose. A zero quote missing either value is not counted at all,
     * and codes without a cached quote are skipped.
     */
    public final void updateIndexCounts() {
        int upC = 0, downC = 0, unchanC = 0;
        double r = 0.0;
        Quote2 q;
        // Works on a copy of the item list, so the loop does not iterate the shared list directly.
        ArrayList<String> items = new ArrayList<>(this.copyItems());
        for (String str : items) {
            q = this.quoteCache.get(str);
            if (q != null) {
                r = q.netChange;
                if (r > 0.0) {
                    upC++;
                } else if (r < 0.0) {
                    downC++;
                } else if (!ValueCheck.isEmpty(q.nominal)
                            && !ValueCheck.isEmpty(q.prevClose)) {
                    unchanC++;
                }
            }
        }

        q = this.quote;
        if (q == null) {
            // updateField returns early on a null quote, so a blank quote stands in here. The
            // count fields read this object's counters, not the quote.
            q = new Quote2("");
        }

        if (upC != this.upCount) {
            this.upCount = upC;
            this.updateField(QuoteField.IndexNumUp, q, false);
        }
        if (downC != this.downCount) {
            this.downCount = downC;
            this.updateField(QuoteField.IndexNumDn, q, false);
        }
        if (unchanC != this.unchangedCount) {
            this.unchangedCount = unchanC;
            this.updateField(QuoteField.IndexNumNC, q, false);
        }
    }

    /**
     * Maps each code to a quote and keeps the input's order and size. A null input gives an empty
     * list. A code that is not in the cache gets a new Quote2 when the user is logged in, or the
     * quote from tradeData otherwise.
     */
    public final ArrayList<Quote2> resolveQuotes(ArrayList<String> ricList) {
        ArrayList<Quote2> list = new ArrayList<>();
        if (ricList == null) {
            return list;
        }
        synchronized (ricList) {
            if (ricList.size() > 0) {
                Quote2 q = null;
                for (String ric : ricList) {
                    q = null;
                    // The cache is searched linearly by sameCode for each code, so the cost grows
                    // with the number of codes times the cache size.
                    synchronized (this.quoteCache) {
                        for (Quote2 qq : this.quoteCache.values()) {
                            if (UiUtil.sameCode(qq.code, ric)) {
                                q = qq;
                                break;
                            }
                        }
                    }
                    if (q == null) {
                        if (this.isLoggedIn()) {
                            q = new Quote2(ric);
                        } else {
                            q = this.tradeData.getQuote(ric, true);
                        }
                    }
                    list.add(q);
                }
            }
        }

        return list;
    }

    /**
     * Rebuilds the table rows. The quotes are resolved and sorted with the table's current sort
     * field and order, ricCodes is rewritten in that order, and the adapter is handed the quotes
     * resolved again from ricCodes. This keeps the positions used by clicks in line with the
     * displayed rows. ricCodes is updated even when there is no adapter.
     */
    public final void refreshTable() {
        QuoteField sortField = (this.tableView != null) ? this.tableView.sortField : QuoteField.None;
        FieldUpdate sortOrder = (this.tableView != null) ? this.tableView.sortOrder : FieldUpdate.None;
        ItemAdapter ra = this.tableAdapter;
        ArrayList<String> items = this.copyItems();
        ArrayList<Quote2> quoteList = new ArrayList<>(this.resolveQuotes(items));

        // Sorting happens only when the order is not None; onSortChanged also clears the field in
        // that case.
        if (sortOrder != FieldUpdate.None) {
            Collections.sort(quoteList, new RowComparator(this, sortField, sortOrder, 0));
        }

        this.ricCodes.clear();
        for (Quote2 qq : quoteList) {
            this.ricCodes.add(qq.code);
        }

        if (ra != null) {
            ra.sortOrder = sortOrder;
            ra.sortField = sortField;
            ra.setItems(this.resolveQuotes(this.ricCodes));
        }
    }

    /**
     * Redraws the price-change strip from the given quote. Numbers are formatted on the calling
     * thread, and the view update is posted to the view's main thread together with the animation
     * setting. When there is no main quote, the strip is cleared instead, through a posted task.
     */
    public final void updatePriceChange(Quote2 q) {
        DayRange v = this.views;
        if (v == null || v.priceChgView == null) {
            return;
        }

        if (this.quote != null) {
            this.activity.runOnUiThread(new UiUpdateTask(11, this));
            UCIndexPriceChgView view = (UCIndexPriceChgView)v.priceChgView;
            double netChange = q.netChange;
            String nominalText = ValueFormatter.format(FormatType.FormatIndexNominal, q.nominal);
            String changeText = ValueFormatter.format(FormatType.IndexNChg, netChange);
            String pctText = ValueFormatter.format(FormatType.PctChg, q.pctChange);
            view.runOnMainThread(new PriceChangeUpdate(view, nominalText, changeText, pctText, netChange, q.refPrice, this.animationsEnabled));
        } else {
            this.activity.runOnUiThread(new UiClearTask(12, this));
        }
    }

    /**
     * Redraws one field from the quote. Plain fields format a value into their own view and set it
     * asynchronously. RicList diffs the constituent list, and Nominal, NetChg and PctChg redraw
     * the price-change strip. A null view holder, a null quote or the None field does nothing. The
     * update flag affects only RicList, where it decides whether server list requests are sent.
     */
    public final void updateField(QuoteField field, Quote2 q, boolean update) {
        DayRange v = this.views;
        if (v == null || q == null || field == QuoteField.None) {
            return;
        }

        String text;
        TextView tv;
        switch (field) {
            case Open:
                tv = v.openValue;
                text = ValueFormatter.format(FormatType.FormatIndexOpen, q.open);
                break;
            case High:
                tv = v.highValue;
                text = ValueFormatter.format(FormatType.FormatIndexHigh, q.high);
                break;
            case Low:
                tv = v.lowValue;
                text = ValueFormatter.format(FormatType.FormatIndexLow, q.low);
                break;
            case PrevClose:
                tv = v.prevCloseValue;
                text = ValueFormatter.format(FormatType.FormatIndexPrvClose, q.prevClose);
                break;
            case PrevCloseDate:
                tv = v.prevCloseDateValue;
                text = ValueFormatter.formatDate(FormatType.IndexPrvCloseDate, q.prevCloseDate);
                break;
            case YearHigh:
                tv = v.yearHighValue;
                text = ValueFormatter.format(FormatType.FormatIndexYearHigh, q.yearHigh);
                break;
            case YearLow:
                tv = v.yearLowValue;
                text = ValueFormatter.format(FormatType.FormatIndexYearLow, q.yearLow);
                break;
            case LifeHigh:
                tv = v.lifeHighValue;
                text = ValueFormatter.format(FormatType.FormatIndexLifeHigh, q.lifeHigh);
                break;
            case LifeHighDate:
                tv = v.lifeHighDateValue;
                text = ValueFormatter.formatDate(FormatType.IndexLifeHighDate, q.lifeHighDate);
                break;
            case LifeLow:
                tv = v.lifeLowValue;
                text = ValueFormatter.format(FormatType.FormatIndexLifeLow, q.lifeLow);
                break;
            case LifeLowDate:
                tv = v.lifeLowDateValue;
                text = ValueFormatter.formatDate(FormatType.IndexLifeLowDate, q.lifeLowDate);
                break;

            case IndexNumUp:
                tv = v.upValue;
                text = ValueFormatter.format(FormatType.NumUp, this.upCount);
                break;
            case IndexNumDn:
                tv = v.downValue;
                text = ValueFormatter.format(FormatType.NumDown, this.downCount);
                break;
            case IndexNumNC:
                tv = v.noChgValue;
                text = ValueFormatter.format(FormatType.NumNoChg, this.unchangedCount);
                break;

            case RicList:
                // The list is copied first, so that both filters see the same snapshot.
                ArrayList<String> list = new ArrayList<>(q.ricList);
                ArrayList<String> added = this.filterNewItems(list);
                ArrayList<String> removed = this.filterItems(list);
                // Each removed code is dropped from the items, its cached quote stops following
                // NetChg, and the quote leaves the cache, all while the cache is locked.
                if (removed.size() != 0) {
                    this.removeItems(removed);
                    synchronized (this.quoteCache) {
                        for (String str : removed) {
                            Quote2 matched = null;
                            for (Quote2 qq : this.quoteCache.values()) {
                                if (UiUtil.sameCode(qq.code, str)) {
                                    matched = qq;
                                    break;
                                }
                            }
                            if (matched != null) {
                                matched.unsubscribe(this, QuoteField.NetChg);
                                this.quoteCache.remove(matched.code);
                            }
                        }
                    }
                }
                this.subscribeRics(added);
                // setQuote passes false here, so switching the quote sends no list requests. Live
                // RicList updates from onFieldUpdate pass true, which releases the removed codes
                // and requests the added ones.
                if (update) {
                    this.requestListAlt(removed, 5);
                    this.requestList(added, 5);
                }
                // The table and the counts are refreshed after every list change, including one
                // where nothing was added or removed.
                this.refreshTable();
                this.updateIndexCounts();
                return;

            case Nominal:
            case NetChg:
            case PctChg:
                this.updatePriceChange(q);
                return;

            default: return;
        }

        this.setTextAsyncSimple(tv, text);
    }

    /**
     * Adds the codes to the items and caches a subscribed quote for each one. When the user is
     * logged in, the cache keeps a clone of the tradeData quote rather than the shared one. The
     * NetChg subscription is what makes constituent updates reach onFieldUpdate and the counts.
     */
    public final void subscribeRics(ArrayList<String> ricCodes) {
        if (ricCodes.size() == 0) {
            return;
        }

        // An empty list returns before this call, so no empty add is made.
        this.addItems(ricCodes, false);
        synchronized (this.quoteCache) {
            Quote2 q = null;
            for (String ric : ricCodes) {
                q = this.tradeData.getQuote(ric, true);
                if (this.isLoggedIn()) {
                    q = q.clone();
                }
                q.subscribe(this, QuoteField.NetChg);
                this.quoteCache.put(ric, q);
            }
        }
    }

    /**
     * Converts the code with form 5 when logged in and form 2 otherwise. If the conversion gives
     * nothing, no request is made. Otherwise it schedules a refresh that waits for a reply,
     * records the converted code in pendingText, and requests it with type 2; onResponse case 1
     * matches the reply against pendingText.
     */
    public final void requestRic(String ric) {
        if (f_2.isNullOrEmpty(ric)) {
            return;
        }
        String out = UiUtil.convertCode(ric, app.data2.DataSource.None, (this.isLoggedIn())
                ? 5
                : 2);
        if (!f_2.isNullOrEmpty(out)) {
            this.scheduleRefresh(true);
            this.pendingText = out;
            this.requestItemWithType(out, 2);
        }
    }

    /** True while the list is narrowed to a typed symbol (pendingText). */
    public final boolean hasFilter() {
        return !f_2.isNullOrEmpty(this.pendingText);
    }

    /**
     * The posted update is told to wait for a reply only when the user is logged in and the caller
     * asked for it. Nothing is posted without views, a table and an activity.
     */
    public final void scheduleRefresh(boolean awaitReply) {
        boolean flag = (this.isLoggedIn() && awaitReply);

        DayRange v = this.views;
        if (v==null) {
            return;
        }
        if (this.tableView!=null && this.activity != null) {
            this.activity.runOnUiThread(new MultiUpdateRunnable(this, flag, 4));
        }
    }

    @Override
    public final void X0() {}

    /**
     * Opens the quote screen for the given text, but only in screenMode 3.
     */
    @Override
    public final void onText(String text) {
        if (this.langSettings.screenMode == 3) {
            this.sendToNavigator(new OrderRecord(ScreenType.Quote, text));
        }
    }

    @Override
    public final void onCellClick(View view, int columnIdx, QuoteField field) {
        switch (field) {
            case Nominal:
                ArrayList<String> ricArray = this.ricCodes;
                // The index is taken as a position in the sorted rows. An index out of range gives a
                // null code.
                String ric = (columnIdx > -1
                        && columnIdx < ricArray.size())
                    ? ricArray.get(columnIdx)
                    : null;
                if (!UiUtil.isTradable(ric)) {
                    return;
                }
                Quote2 q = null;
                QuoteDraft draft = new QuoteDraft(this.connectionState.tradingAccount);
                draft.code = UiUtil.extractCode(ric, 2);
                draft.market = UiUtil.extractMarket(ric);
                draft.autoFill = true;
                if (!f_2.isNullOrEmpty(ric)) {
                    synchronized (this.quoteCache) {
                        for (Quote2 qq : this.quoteCache.values()) {
                            if (UiUtil.sameCode(ric, qq.code)) {
                                q = qq;
                                break;
                            }
                        }
                    }
                }
                if (q != null) {
                    draft.price = q.nominal;
                }
                this.reportEvent(view, ScreenType.Ticket, ric, this.connectionState.tradingAccount, draft);
                break;
            default:
                break;
        }
    }

    @Override
    public final void onSortChanged(QuoteField sortField, FieldUpdate sortOrder) {
        if (this.tableView == null) {
            return;
        }
        this.tableView.sortField = (sortOrder == FieldUpdate.None)
                ? QuoteField.None
                : sortField;
        this.tableView.sortOrder = sortOrder;
        this.refreshTable();
    }

    @Override
    public final void onRowClick(View btn, int columnIdx, int itemsIdx) {
        String ric = null;
        ArrayList<String> ricArray = this.ricCodes;
        ric = (itemsIdx > -1 && itemsIdx < ricArray.size())
                ? ricArray.get(itemsIdx)
                : null;

        if (!f_2.isNullOrEmpty(ric)) {
            boolean isIndex = UiUtil.isIndex(ric);

            if (this.langSettings.screenMode == 3) {
                ScreenType newType = (isIndex)
                        ? ScreenType.QuoteIndex
                        : ScreenType.Quote;
                this.sendToNavigator(new OrderRecord(newType, ric));
            } else {
                if (UiUtil.isTradable(ric)) {
                    TradeSessionState session = this.connectionState;
                    QuoteDraft draft = new QuoteDraft(session.tradingAccount);
                    draft.code = UiUtil.extractCode(ric, 2);
                    draft.market = UiUtil.extractMarket(ric);
                    draft.autoFill = true;
                    this.reportEvent(btn, ScreenType.Ticket, ric, session.tradingAccount, draft);
                }
            }
        }
    }

    @Override
    public final void onDeactivate(boolean isTransient) {
        super.onDeactivate(isTransient);
        this.dismissDialog();
        if (!this.isLoggedIn() || isTransient) {
            this.setQuote(null, false);
            if (isTransient) {
                this.pendingValue = null;
                g_2.makeEmpty(this.lastUpdate);
            }
        }
        if (this.tableView != null) {
            this.tableView.clear();
        }
    }

    public final void dismissDialog() {
        DayRange v = this.views;
        // Assumes views is set; only the dialog is checked for null.
        if (v.pickerDialog != null && v.pickerDialog.isShowing()) {
            v.pickerDialog.dismiss();
        }
    }

    /**
     * The snap footer shows only while the page has a snap size (the same DeviceType ordinals that
     * pick the snap columns in F1).
     */
    public final boolean isFooterShown() {
        int ordinal = this.pageType.ordinal();
        return ordinal == 1 || ordinal == 2 || ordinal == 3 || ordinal == 4 || ordinal == 7;
    }

    @Override
    public final void L1() {
        super.L1();
        this.refreshSnapItems();

        if (this.activity != null) {
            this.activity.runOnUiThread(new SwitchRunnable(16, this));
        }
    }

    @Override
    public final void onActivate() {
        this.disabled = true;
        if (this.activity != null) {
            this.activity.runOnUiThread(new SwitchRunnable(16, this));
        }
        if (this.tableView != null) {
            this.tableView.setActive(true);
        }
        String ric = this.pendingText;
        if (f_2.isNullOrEmpty(this.pendingValue)) {
            this.pendingValue = ric;
        } else if (f_2.isNullOrEmpty(ric)) {
            ric = this.pendingValue;
        }

        ric = (f_2.isNullOrEmpty(ric)) ? this.connectionState.defaultIndex :
                ric;
        this.currentInstrument = this.findQuote(ric, true);
        this.refreshSnapItems();
        this.updatePairHeader();

        // The code requested is the found instrument's own code, not the one typed, and an empty
        // string when no instrument was found.
        ric = (this.currentInstrument != null)
                ? this.currentInstrument.ric
                : "";

        if (this.isLoggedIn()) {
            this.setNavigationEnabled(false);
        }
        this.requestRic(ric);
    }

    /**
     * Fills the picker with the session's categories and the instruments of the current group, or
     * of group 1 when there is no current instrument. A null list becomes empty, so the picker is
     * cleared rather than left showing old entries.
     */
    public final void refreshSnapItems() {
        TradeSessionState session;
        DayRange v = this.views;
        if (v == null) {
            return;
        }
        PortfolioGridAdapter ga = v.pickerView;
        if (ga==null) {
            return;
        }
        session = this.connectionState;
        if (session==null) { return; }

        ArrayList<ItemState> idxList = session.categories;
        ArrayList<ItemState> insList = session.instrumentsOf((this.currentInstrument != null)
                ? this.currentInstrument.groupId
                : (short) 1);
        ga.categoryItems.clear();
        ga.instrumentItems.clear();

        idxList = (idxList != null)
                ? idxList : new ArrayList<>();
        insList = (insList != null)
                ? insList : new ArrayList<>();

        ga.categoryItems.addAll(idxList);
        ga.instrumentItems.addAll(insList);

        ga.refresh();
    }

    @Override
    public final void G1() {
        this.E = true;
    }

    @Override
    public final void enableNavigation() {
        this.setNavigationEnabled(true);
    }

    @Override
    public final void onRefresh() {
        this.requestRic(this.pendingValue);
    }

    @Override
    public final void setLastUpdate(Date lastUpdate) {
        super.setLastUpdate(null);
        if (g_2.isNullOrEmpty((Date) null)) {
            this.lastUpdate.setTime(this.connectionState.serverTime().getTime());
        }

        // The data refresh uses pendingValue after stripCode.
        String code = UiUtil.stripCode(this.pendingValue);
        this.refreshData(code);
    }

    @Override
    public final void onResponse(PushMessage message, Quote2 data) {
        int req =  IntEnums.ordinal(message.type);
        switch (req) {
            case 1:
                if (UiUtil.sameCode(this.pendingText, message.code)) {
                    if (!UiUtil.sameCode(this.pendingValue, this.pendingText)
                            || message.forced) {
                        this.setQuote(data, false);
                        this.setLastUpdate(null);
                    }
                    // pendingValue follows the installed quote even when the reply was not
                    // applied. When there is no quote, a refresh is scheduled that does not wait
                    // for a reply.
                    this.pendingValue = (this.quote != null)
                            ? this.quote.code
                            : null;
                    if (!f_2.isNullOrEmpty(this.pendingValue)) {
                        this.requestItemWithType(this.pendingValue, 6);
                    } else {
                        this.scheduleRefresh(false);
                    }
                    // Clearing pendingText means a later reply for the same code is ignored, and
                    // hasFilter becomes false.
                    this.pendingText = null;
                }
                break;
            case 5:
                String pendingDb = this.pendingValue;
                if (UiUtil.sameCode(pendingDb, message.code)) {
                    this.setQuote(data, true);
                    this.scheduleRefresh(false);
                }
                break;
        }
    }

    /**
     * Replaces the index quote or the main quote. The index branch releases the old quote's field
     * subscriptions and its type-6 request, then subscribes the new quote, or a clone when logged
     * in, to fieldList. Every field is redrawn, blank when there is no quote. The main branch
     * releases everything tied to the old quote and always clears the index quote, so a new main
     * quote starts with no index quote until onResponse case 5 installs one.
     */
    public final void setQuote(Quote2 q, boolean isIndex) {
        if (isIndex) {
            if (this.indexQuote != null) {
                this.indexQuote.unsubscribeAll(this, this.fieldList);
                this.requestItemAlt(this.indexQuote.code, 6);
                this.indexQuote = null;
            }

            if (q != null) {
                if (this.isLoggedIn()) {
                    q = q.clone();
                }
                this.indexQuote = q;
                q.subscribeAll(this, this.fieldList);
            }

            Quote2 eq = (this.indexQuote != null)
                    ? this.indexQuote
                    : new Quote2("");

            for (QuoteField field : this.fieldList) {
                this.updateField(field, eq, false);
            }
            this.updateTicketButton();
        } else {
            if (this.quote != null) {
                this.quote.unsubscribe(this, QuoteField.RicList);
                // The items are released before clearItems runs, because clearing first would
                // leave no codes to release.
                this.requestListAlt(this.copyItems(), 5);
                this.requestItemAlt(this.quote.code, 2);
                this.quote = null;
                this.clearItems();
                synchronized (this.quoteCache) {
                    this.quoteCache.clear();
                }
            }

            this.setQuote(null, true);
            if (q != null) {
                if (this.isLoggedIn()) {
                    q = q.clone();
                }
                this.quote = q;
                q.subscribe(this, QuoteField.RicList);
            }
            Quote2 tempQuote = (this.quote == null) ? new Quote2("") : this.quote;

            // Redraws through the RicList path, which subscribes the new constituents and rebuilds
            // the table and counts without sending list requests.
            this.updateField(QuoteField.RicList, tempQuote, false);
        }
    }

    /**
     * Converts the code with form 2 and searches each instrument group with indexOf on a key built
     * from that code, so a match depends on ItemState's equals. The map is locked first and then
     * each list. The first group containing the key wins. When checkLocal is set and nothing
     * matched, the first instrument of group 1 is returned; otherwise the result may be null.
     */
    public final ItemState findQuote(String pendingText, boolean checkLocal) {
        String ric = UiUtil.convertCode(pendingText, app.data2.DataSource.None, 2);
        TradeSessionState session = this.connectionState;
        ItemState item = null;
        if (!f_2.isNullOrEmpty(ric)) {
            ItemState key = new ItemState(ric);
            synchronized (session.instrumentGroups) {
                for (Object group : session.instrumentGroups.values()) {
                    ArrayList list = (ArrayList) group;
                    synchronized (list) {
                        int index = list.indexOf(key);
                        if (index <= -1 || index >= list.size()) {
                            continue;
                        }
                        item = (ItemState) list.get(index);
                    }
                    break;
                }
            }
        }
        // Falls back to the first instrument of the default group
        Short firstGroup = (short) 1;
        // The boxed Short key lets containsKey and get match a map keyed by Short values.
        if (item == null && checkLocal) {
            synchronized (session.instrumentGroups) {
                if (session.instrumentGroups.containsKey(firstGroup)) {
                    ArrayList list = (ArrayList) session.instrumentGroups.get(firstGroup);
                    synchronized (list) {
                        if (list.size() > 0) {
                            item = (ItemState) list.get(0);
                        }
                    }
                }
            }
        }

        return item;
    }


    /**
     * The link view gets the index quote only when the instrument for pendingValue has
     * linkEnabled; otherwise it gets null. The ticket task receives 2 in the enabled case and 1
     * otherwise.
     */
    public final void updateTicketButton() {
        Quote2 q = null;
        ItemState item = this.findQuote(this.pendingValue, false);
        if (item != null && item.linkEnabled) {
            q = this.indexQuote;
        }
        UCWntLinkView linkView = this.views.wntLinkView;
        if (linkView != null) {
            linkView.setDataContext(q);
        }

        int fullChg = (item != null && item.linkEnabled) ? 2 : 1;
        UiUtil.runOnUi(new TicketUpdateTask(fullChg, 3, this), this.activity);
    }

    @Override
    public final void onFieldUpdate(DataSource subscribeId, QuoteField field) {
        super.onFieldUpdate(subscribeId, field);
        if (subscribeId instanceof Quote2) {
            Quote2 q = (Quote2)subscribeId;
            if (q.equals(this.quote)) {
                this.updateField(field, q, true);
            } else {
                if (this.containsItem(q.code, false)) {
                    this.updateIndexCounts();
                }
            }
        }
    }

    @Override
    public final void E1(Bundle bundle) {
        super.E1(bundle);
    }

    @Override
    public final void D1(Context context) {
        super.D1(context);
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void applyTheme(ColorTheme theme) {
        super.applyTheme(theme);

        DayRange v = this.views;
        this.setViewBackgroundRes(v.catTypeBox, ColorIds.DRAW_BTN_DEFAULT_BG);
        this.setViewTextColorRes(v.rankCatText, ColorIds.FGCOLOR_TEXT_WS_TITLE);
        this.setViewTextColorRes(v.rankTypeText, ColorIds.FGCOLOR_TEXT_WS_TITLE);
        this.setViewBackgroundColorRes(v.priceChgContainer, ColorIds.BGCOLOR_VIEW_WS_SOLID);
        this.setViewBackgroundColorRes(v.floatView, ColorIds.BGCOLOR_PANEL_SOLID);
        this.setViewBackgroundColorRes(v.wntLinkTitle, ColorIds.BGCOLOR_QUOTE_STATUS);
        if (v.drawerButton!=null) {
            boolean expand = (boolean)v.drawerButton.getTag();
            int drawable = (expand) ? ColorIds.DRAW_BTN_EXPAND_DOWN
                    : ColorIds.DRAW_BTN_EXPAND_UP;
            this.setViewBackgroundRes(v.drawerButton, drawable);
        }

        int color = UiUtil.color(ColorIds.BDCOLOR_SEP_DEF);
        // The separator, caption and value lists come from F1, so views bound after F1 are
        // recoloured only if they are added to those lists.
        for (View separator : this.separatorViews) {
            this.setViewBackgroundColor(separator, color);
        }

        color = UiUtil.color(ColorIds.FGCOLOR_TEXT_CAP);
        for (TextView cal : this.captionViews) {
            this.setViewTextColor(cal, color);
        }

        color = UiUtil.color(ColorIds.FGCOLOR_TEXT_VAL);
        for (TextView val : this.valueViews) {
            this.setViewTextColor(val, color);
        }

        NotationView notationView = v.notationUp;
        if (notationView != null) {
            notationView.setNotationColor(UiUtil.color(ColorIds.BGCOLOR_TRIANGLE_UP));
        }
        NotationView notationView2 = v.notationDown;
        if (notationView2 != null) {
            notationView2.setNotationColor(UiUtil.color(ColorIds.BGCOLOR_TRIANGLE_DOWN));
        }
        NotationView notationView3 = v.notationLeft;
        if (notationView3 != null) {
            notationView3.setNotationColor(UiUtil.color(ColorIds.BGCOLOR_TRIANGLE_LEFT_RIGHT));
        }
        NotationView notationView4 = v.notationRight;
        if (notationView4 != null) {
            notationView4.setNotationColor(UiUtil.color(ColorIds.BGCOLOR_TRIANGLE_LEFT_RIGHT));
        }

        UCBGColorAlter alter = v.pairsBg;
        if (alter!=null) {
            alter.applyColors();
        }

        if (v.pickerView != null) {
            v.pickerView.applyTheme(theme);
        }

        if (this.tableView != null) {
            this.tableView.applyTheme(theme);
        }

        Quote2 q = (this.indexQuote != null) ? this.indexQuote : new Quote2(null);
        this.updatePriceChange(q);
        this.updateTicketButton();

    }
}
