/*
 * Shows the details of one trading order and the long name of its stock, and keeps those labels
 * current by observing the bound OrderData and Quote2 for fixed lists of fields. An order
 * reference arrives through onItemChanged and is looked up in L1 or on a forced change; bindOrder
 * then binds the order, syncs the cancel selection, finds the stock quote and passes the order to
 * the execution-table controller. F1 inflates one of two layouts and fills the views holder, P1
 * places the detail view (plus, for plain stock orders, the selection view and pager) into a
 * CompositeCtrl, and H1 takes that structure apart again. Field updates come back through
 * onFieldChanged and are routed by source type to bindOrderField or bindStockField, which write
 * text with setTextLater or posted tasks.
 */
package app.orderdetail;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import android.support.v4.media.f_2;
import android.support.v4.media.g_2;
import android.support.v4.media.session.h_2;

import app.adapter.DataReceiver;
import app.adapter.DetailPagerAdapter;
import app.data2.BSType;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.OrderStatus;
import app.data2.QuoteField;
import app.data2.ViewMode;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.model.OrderData;
import app.order.ui2.ClickDispatcher;
import app.pager.ChartPager;
import app.orderdetail.PageChangeCallback;
import app.quote.Quote2;
import app.quote2.ViewStateTask;
import app.quote3.ActionClickListener;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask2;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.click.ClickHandler;
import app.ui.click.RoutedClickListener;
import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tccustomctrl.CompositeCtrl;

import java.util.ArrayList;
import java.util.Date;

/**
 * Receives order and quote field updates as a DataReceiver; all of its state is in public fields,
 * so other classes in the package can read or set it directly.
 */
public class OrderDetailFragment extends WorkspaceFragment implements DataReceiver {
    public static final int DEFAULT_PAGE = 0;

    /**
     * Filled by F1 with every view the inflated layout holds; all other methods read views from
     * here and check each one for null, because findViewById returns null for an id the layout
     * lacks.
     */
    public final OrderDetailViews views = new OrderDetailViews();
    /**
     * Current pager page; selectPage only accepts 0 or 1, and P1 puts both the pager and the page
     * indicator on this index.
     */
    public int pageIndex = 0;
    /**
     * Quote currently observed with stockFields; bindStock detaches it before taking a new one, so
     * at most one quote calls back into this fragment.
     */
    public Quote2 stockData = null;
    /**
     * Order currently observed with orderFields; onFieldChanged only applies order updates whose
     * source equals this object.
     */
    public OrderData orderData = null;
    /**
     * Lookup key for the order, stored from String data in onItemChanged; L1 and forced changes
     * pass it to orderParser.getOrder.
     */
    public String orderRef = null;
    /**
     * Set in P1 from subType; together with isStockOpts it picks the order lookup, the long-name
     * source and the Market label, and hides the selection view and pager.
     */
    public boolean isDerivatives = false;
    public boolean isStockOpts = false;
    /**
     * Fields to observe on the quote; every read or rebuild synchronizes on the list itself so a
     * bind loop never sees it half rebuilt.
     */
    public final ArrayList stockFields = new ArrayList<>();
    /**
     * Fields to observe on the order, guarded in the same way; bindOrder also walks it to fill
     * every order label.
     */
    public final ArrayList orderFields = new ArrayList<>();
    /** The orders a cancel from this screen covers: the one order it shows (see bindOrder). */
    public final ArrayList orderList = new ArrayList();
    /** Order numbers selected for a cancel: the shown order's number. */
    public final ArrayList selectedKeys = new ArrayList();
    /**
     * Created once in P1 with detailCtrl as its controller and cleared in H1, so the next P1
     * builds a new one.
     */
    public DetailPagerAdapter pagerAdapter = null;
    /**
     * Created in P1 and registered as a scroll listener of the composite control; bindOrder gives
     * it the current order and selectPage refreshes it.
     */
    public ExecTableController detailCtrl = null;

    /**
     * Both field lists are filled here, so they are non-empty before any bind call reaches them.
     */
    public OrderDetailFragment() {
        initStockFields();
        initOrderFields();
    }

    /**
     * Tears down what P1 built: the composite control loses its fragments and its listener and is
     * released, the pager loses its callback, views and adapter, and the adapter and controller
     * references are dropped so P1 creates fresh ones. The superclass runs only after this local
     * teardown.
     */
    @Override
    public final void H1() {
        final CompositeCtrl compBasic = views.ctrl;
        if (compBasic != null) {
            compBasic.detachFragments();
            compBasic.listener = null;
            compBasic.release();
        }
        if (pagerAdapter != null) {
            pagerAdapter = null;
        }
        final ViewPager2 viewPager = views.pager;
        if (viewPager != null) {
            final ChartPager pageCb = views.pageCallback;
            if (pageCb != null) {
                viewPager.e(pageCb);
                // Cleared so that the next P1 builds a new PageChangeCallback rather than reusing
                // this one.
                views.pageCallback = null;
            }
            viewPager.removeAllViews();
            // With a null adapter, ViewPager2 no longer holds the adapter that is being dropped
            // below.
            viewPager.setAdapter(null);
        }
        if (detailCtrl != null) {
            detailCtrl = null;
        }

        super.H1();
    }

    @Override
    public final void P1(View view, Bundle bundle) {
        // The superclass runs first; everything below uses views that F1 stored in the holder.
        super.P1(view, bundle);

        final OrderDetailViews v = views;

        final RelativeLayout detailView = v.detailView;
        // The detail view, selection view and pager are taken out of the inflated root before they
        // are handed to the composite control's addView2 below, because an Android view can have
        // only one parent at a time.
        if (detailView != null) {
            ((ViewGroup) viewHolder.priceView).removeView(detailView);
        }
        final RelativeLayout selectView = v.selectView;
        if (selectView != null) {
            ((ViewGroup) viewHolder.priceView).removeView(selectView);
        }
        final ViewPager2 viewPager = v.pager;
        if (viewPager != null) {
            ((ViewGroup) viewHolder.priceView).removeView(viewPager);
        }

        // The popup layout uses RelativeLayout areas for the execution and instruction actions,
        // the other layout uses Buttons; the exec area in the popup layout is the only one given
        // RoutedClickListener with code 17, the others use code 23.
        if (sUsePopup) {
            final View execLayout = v.execLayout;
            if (execLayout != null) {
                execLayout.setOnClickListener(new RoutedClickListener(17, this));
            }
            final View instrLayout = v.instrLayout;
            if (instrLayout != null) {
                instrLayout.setOnClickListener(new ClickHandler(23, this));
            }
        } else {
            final View execButton = v.execButton;
            if (execButton != null) {
                execButton.setOnClickListener(new ClickDispatcher(23, this));
            }
            final View instrButton = v.instrButton;
            if (instrButton != null) {
                instrButton.setOnClickListener(new ClickHandler(23, this));
            }
        }
        final View backButton = v.backButton;
        if (backButton != null) {
            backButton.setOnClickListener(new ActionClickListener(23, this));
        }
        // Both flags are recomputed on each P1 from subType, so a mode change takes effect here
        // and then in the following lookups and binds.
        isDerivatives = (subType == ViewMode.Derivatives);
        isStockOpts = (subType == ViewMode.StockOpts);
        // the selection part and the pager only belong to plain stock orders
        boolean showTab = (!isDerivatives && !isStockOpts);

        final CompositeCtrl compBasic = views.ctrl;
        if (compBasic != null) {
            compBasic.setFragmentManager(getChildFragmentManager());
            compBasic.fixedCount = 1;
            compBasic.fillRemaining = true;
            // The composite control calls back into this fragment (onReady among them) until H1
            // sets the listener to null.
            compBasic.listener = this;

            final RelativeLayout detail = views.detailView;
            if (detail != null) {
                // The detail view is always added; the selection view and the pager are added only
                // when showTab is true, so derivatives and stock options show the detail alone.
                compBasic.addView2(detail);
            }
            final RelativeLayout select = views.selectView;
            if (select != null && showTab) {
                views.ctrl.addView2(select);
            }
        }
        // Created before the adapter because the adapter is given this controller on the next
        // step; both survive later P1 calls until H1 clears them.
        if (detailCtrl == null) {
            detailCtrl = new ExecTableController(activity);
            final CompositeCtrl comp = views.ctrl;
            if (comp != null) {
                comp.addScrollListener(detailCtrl);
            }
        }
        if (pagerAdapter == null) {
            pagerAdapter = new DetailPagerAdapter();
            pagerAdapter.setController(detailCtrl);
        }
        if (views.pager != null) {
            if (views.pageCallback == null) {
                views.pageCallback = new PageChangeCallback(3, this);
            }
            views.pager.setAdapter(pagerAdapter);
            // ViewPager2 keeps one page on each side of the current one built, so switching
            // between neighbouring pages does not rebuild them.
            views.pager.setOffscreenPageLimit(1);
            // Restores the page last chosen through selectPage, for example page 1 after the user
            // moved there before the view was rebuilt.
            views.pager.setCurrentItem(pageIndex);
            views.pager.a(views.pageCallback);

            if (showTab) {
                views.ctrl.addView2(views.pager);
            }
        }

        final CustPageIndicator pageInd = views.pageIndicator;
        if (pageInd != null) {
            // pagerAdapter is never null here because the block above creates it, so the indicator
            // always gets the adapter's page count and the same selected index as the pager.
            pageInd.setItemCount(pagerAdapter.getItemCount());
            pageInd.setIndicatorEnabled(true);

            pageInd.setItemDrawable(UiUtil.getResId(ColorIds.TC_DRAW_INDICATOR_LAYOUT_OVERLAY));
            pageInd.setItemSelected(pageIndex);
        }
        if (sUsePopup) {
            // In the popup layout both action areas get rounded corners of 10dp, converted to
            // pixels for the current screen.
            final int _gap = UiUtil.dpToPx(10);
            final RelativeLayout execLayout = v.execLayout;
            if (execLayout != null) {
                h_2.setCornerRadius(execLayout, _gap);
            }
            final RelativeLayout instrLayout = v.instrLayout;
            if (instrLayout != null) {
                h_2.setCornerRadius(instrLayout, _gap);
            }
        }
        final CompositeCtrl ctrl = views.ctrl;
        if (ctrl != null) {
            // Runs last so the composite control sees every view added above.
            ctrl.refreshViews();
        }
    }

    @Override
    public final void onLanguageChanged(Language lang) {
        // Besides the title, all captions are reset through setTextLater, and then every order
        // field whose text depends on the language is rebound.
        updateTitle();

        OrderDetailViews v = views;
        final TextView titleLabel = v.titleLabel;
        if (titleLabel != null) {
            setTextLater(titleLabel, UiUtil.getString(StringIds.TT_ORDER_DETAILS));
        }
        final TextView ornCap = v.ornCaption;
        if (ornCap != null) {
            setTextLater(ornCap, UiUtil.getString(StringIds.LBL_ORN));
        }
        final TextView statusCap = v.statusCaption;
        if (statusCap != null) {
            setTextLater(statusCap, UiUtil.getString(StringIds.LBL_STATUS));
        }
        final TextView priceCap = v.priceCaption;
        if (priceCap != null) {
            setTextLater(priceCap, UiUtil.getString(StringIds.LBL_PRICE));
        }
        final TextView bsCap = v.bsTypeCaption;
        if (bsCap != null) {
            setTextLater(bsCap, UiUtil.getString(StringIds.LBL_BUY_SELL));
        }
        final TextView qtyCap = v.qtyCaption;
        if (qtyCap != null) {
            setTextLater(qtyCap, UiUtil.getString(StringIds.LBL_QTY));
        }
        final TextView execCap = v.execQtyCaption;
        if (execCap != null) {
            setTextLater(execCap, UiUtil.getString(StringIds.LBL_EXEC_QTY));
        }
        final TextView orderTypeCap = v.orderTypeCaption;
        if (orderTypeCap != null) {
            setTextLater(orderTypeCap, UiUtil.getString(StringIds.LBL_ORDER_TYPE));
        }
        final TextView dateCap = v.validityCaption;
        if (dateCap != null) {
            setTextLater(dateCap, UiUtil.getString(StringIds.LBL_VALIDITY));
        }
        OrderData data = orderData;
        // With no bound order an empty OrderData(null) is bound instead, so the labels take that
        // object's values rather than keeping text in the old language.
        if (data == null) {
            data = new OrderData(null);
        }
        bindOrderField(QuoteField.BSType, data);
        bindOrderField(QuoteField.Price, data);
        bindOrderField(QuoteField.Status, data);
        bindOrderField(QuoteField.OrderType, data);
        bindOrderField(QuoteField.Validity, data);

        // Both the Button pair and the label pair receive text; which of them exist depends on the
        // layout F1 inflated.
        setTextFromResource(v.execButton, StringIds.LBL_ORDER_EXEC);
        setTextFromResource(v.instrButton, StringIds.LBL_ORDER_INSTR);
        setTextFromResource((TextView) v.execLabel, StringIds.LBL_ORDER_EXEC);
        setTextFromResource((TextView) v.instrLabel, StringIds.LBL_ORDER_INSTR);

        final int _gap = UiUtil.dpToPx(30);
        // 30dp is converted to pixels and passed twice to ViewStateTask with 1; onThemeChanged
        // posts the same task at its end.
        UiUtil.post(new ViewStateTask(this, _gap, _gap, 1));
    }

    @Override
    public final void onThemeChanged(ColorTheme theme) {
        super.onThemeChanged(theme);

        // The inflated root stored by F1 gets the application background colour.
        final ViewGroup main = (ViewGroup) viewHolder.priceView;
        if (main != null) {
            main.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }
        final OrderDetailViews v = views;

        final View titleView = v.titleView;
        if (titleView != null) {
            // The popup layout colours the title bar flat, the other layout uses a drawable for
            // it.
            if (sUsePopup) {
                titleView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
            } else {
                titleView.setBackgroundResource(UiUtil.getResId(ColorIds.IMG_BG_TITLE));
            }
        }
        final ImageView topImage = v.titleTopImage;
        if (topImage != null) {
            topImage.setImageResource(UiUtil.getResId(ColorIds.IMG_BG_TITLE_TOP));
        }
        final ImageView sepTopImage = v.separatorImage;
        if (sepTopImage != null) {
            sepTopImage.setImageResource(UiUtil.getResId(ColorIds.IMG_BG_SEP_HEAD));
        }
        final TextView titleLabel = v.titleLabel;
        if (titleLabel != null) {
            titleLabel.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_TOP));
        }
        final ImageView backButton = v.backButton;
        if (backButton != null) {
            backButton.setImageResource(UiUtil.getResId(ColorIds.IMG_BTN_BACK));
        }
        // All six separators share one colour, value labels share another, the symbol has a sub
        // colour and captions a caption colour, so each group changes together.
        final int sepColor = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);

        final View sep1 = v.sepH1;
        if (sep1 != null) {
            sep1.setBackgroundColor(sepColor);
        }
        final View sep2 = v.sepH2;
        if (sep2 != null) {
            sep2.setBackgroundColor(sepColor);
        }
        final View sep3 = v.sepH3;
        if (sep3 != null) {
            sep3.setBackgroundColor(sepColor);
        }
        final View sep4 = v.sepH4;
        if (sep4 != null) {
            sep4.setBackgroundColor(sepColor);
        }
        final View sep5 = v.sepV1;
        if (sep5 != null) {
            sep5.setBackgroundColor(sepColor);
        }
        final View sep6 = v.sepV3;
        if (sep6 != null) {
            sep6.setBackgroundColor(sepColor);
        }
        final int labelColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);

        final TextView ornValue = v.ornValue;
        if (ornValue != null) {
            ornValue.setTextColor(labelColor);
        }
        final TextView nameLabel = v.nameLabel;
        if (nameLabel != null) {
            nameLabel.setTextColor(labelColor);
        }
        final TextView priceValue = v.priceValue;
        if (priceValue != null) {
            priceValue.setTextColor(labelColor);
        }
        final TextView execValue = v.execQtyValue;
        if (execValue != null) {
            execValue.setTextColor(labelColor);
        }
        final TextView qtyValue = v.qtyValue;
        if (qtyValue != null) {
            qtyValue.setTextColor(labelColor);
        }
        final TextView orderTypeValue = v.orderTypeValue;
        if (orderTypeValue != null) {
            orderTypeValue.setTextColor(labelColor);
        }
        final TextView dateValue = v.validityValue;
        if (dateValue != null) {
            dateValue.setTextColor(labelColor);
        }
        final int subColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB);

        final TextView symbolLabel = v.symbolLabel;
        if (symbolLabel != null) {
            symbolLabel.setTextColor(subColor);
        }
        final int capColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);

        final TextView ornCap = v.ornCaption;
        if (ornCap != null) {
            ornCap.setTextColor(capColor);
        }
        final TextView statusCap = v.statusCaption;
        if (statusCap != null) {
            statusCap.setTextColor(capColor);
        }
        final TextView priceCap = v.priceCaption;
        if (priceCap != null) {
            priceCap.setTextColor(capColor);
        }
        final TextView bsCap = v.bsTypeCaption;
        if (bsCap != null) {
            bsCap.setTextColor(capColor);
        }
        final TextView qtyCap = v.qtyCaption;
        if (qtyCap != null) {
            qtyCap.setTextColor(capColor);
        }
        final TextView execCap = v.execQtyCaption;
        if (execCap != null) {
            execCap.setTextColor(capColor);
        }
        final TextView orderTypeCap = v.orderTypeCaption;
        if (orderTypeCap != null) {
            orderTypeCap.setTextColor(capColor);
        }
        final TextView dateCap = v.validityCaption;
        if (dateCap != null) {
            dateCap.setTextColor(capColor);
        }
        if (sUsePopup) {
            // In the popup layout each action area gets two colours through
            // h_2.setStateBackgroundColor, one with 3 and one with 2; the Button layout instead
            // gives both buttons the selected background and the value text colour.
            final int btnColor1 = UiUtil.getColor(ColorIds.BGCOLOR_BTN_DEF_H);
            final RelativeLayout execLayout = v.execLayout;
            if (execLayout != null) {
                h_2.setStateBackgroundColor(execLayout, UiUtil.getColor(ColorIds.BGCOLOR_BTN_TRADEBOOK_D), 3);
                h_2.setStateBackgroundColor(execLayout, btnColor1, 2);
            }
            final RelativeLayout instrLayout = v.instrLayout;
            if (instrLayout != null) {
                h_2.setStateBackgroundColor(instrLayout, UiUtil.getColor(ColorIds.BGCOLOR_BTN_TRADEBOOK_D), 3);
                h_2.setStateBackgroundColor(instrLayout, btnColor1, 2);
            }
        } else {
            final int btnSelected = UiUtil.getResId(ColorIds.IMG_BG_BTN_SELECTED);

            final Button execButton = v.execButton;
            if (execButton != null) {
                execButton.setBackgroundResource(btnSelected);
                execButton.setTextColor(labelColor);
            }
            final Button instrButton = v.instrButton;
            if (instrButton != null) {
                instrButton.setBackgroundResource(btnSelected);
                instrButton.setTextColor(labelColor);
            }
        }
        OrderData data = orderData;
        if (data == null) {
            data = new OrderData(null);
        }
        // BSType is the only field rebound after a theme change; its ShowPriceTask is posted
        // again, with an empty OrderData when no order is bound.
        bindOrderField(QuoteField.BSType, data);

        final CompositeCtrl compBasic = views.ctrl;
        if (compBasic != null) {
            compBasic.applyBackground();
        }
        final int _gap = UiUtil.dpToPx(30);
        // The same 30dp ViewStateTask as in onLanguageChanged is posted after the new colours are
        // set.
        UiUtil.post(new ViewStateTask(this, _gap, _gap, 1));
    }

    /**
     * Any number other than 0 or 1 is ignored and leaves pageIndex unchanged; selectPage(2), for
     * example, posts nothing. A valid page posts a StaticReadTask and a ViewUpdateTask2, then
     * disables the execution-table controller and refreshes its content.
     */
    public final void selectPage(int pageNo) {
        if (pageNo == 0 || pageNo == 1) {
            pageIndex = pageNo;

            UiUtil.post(new StaticReadTask());
            UiUtil.post(new ViewUpdateTask2(21, this));
            final ExecTableController detailCtrl = this.detailCtrl;
            if (detailCtrl != null) {
                detailCtrl.setEnabledState(false);
                detailCtrl.refreshContent();
            }
        }
    }

    /** Keeps the cancel selection on the bound order (empty when no order is bound). */
    private void syncSelection() {
        // Locking orderList covers both lists, so a reader holding the same lock never sees the
        // order without its key. An order whose orderNo is null still fills orderList but leaves
        // selectedKeys empty.
        synchronized (orderList) {
            orderList.clear();
            selectedKeys.clear();
            if (orderData != null) {
                orderList.add(orderData);
                if (orderData.orderNo != null) selectedKeys.add(orderData.orderNo);
            }
        }
    }

    /**
     * The old order stops notifying this fragment before the new one is stored; null leaves no
     * order bound. The field list is rebuilt before addObserver so the observer always gets the
     * full ten fields, then the selection, all order labels, the stock quote and the
     * execution-table controller follow the new order in that sequence.
     */
    public final void bindOrder(OrderData data) {
        if (orderData != null) {
            orderData.removeObserver(this);
            orderData = null;
        }
        if (data != null) {
            orderData = data;
            initOrderFields();
            orderData.addObserver(this, orderFields);
        }
        syncSelection();
        OrderData o = orderData;
        if (o == null) {
            o = new OrderData(null);
        }

        // Every label is rewritten, from the empty OrderData when no order is bound, so no value
        // from the previous order stays on screen.
        synchronized (orderFields) {
            if (orderFields.size() > 0) {
                for (QuoteField tag2 : (ArrayList<QuoteField>) orderFields) {
                    bindOrderField(tag2, o);
                }
            }
        }
        // The stock key is built from the order's stockCode and market with 2; with no order the
        // key stays null and getQuote is asked with null.
        String value2 = null;
        OrderData o1 = orderData;
        if (o1 != null) {
            value2 = UiUtil.buildStockKey(o1.stockCode, o1.market, 2);
        }
        bindStock(quoteParser.getQuote(value2, true));

        final ExecTableController ctrl = detailCtrl;
        if (ctrl != null) {
            // The controller gets the order itself, null included, so its table follows the order
            // bound here.
            ctrl.setDataContext(orderData);
        }
    }

    /**
     * Same pattern as bindOrder: the old quote stops notifying first, the new one is observed with
     * the rebuilt stockFields, and every stock field is bound from the quote or from an empty
     * Quote2(null).
     */
    public final void bindStock(Quote2 data) {
        if (stockData != null) {
            stockData.removeObserver(this);
            stockData = null;
        }
        if (data != null) {
            stockData = data;
            initStockFields();
            stockData.addObserver(this, stockFields);
        }
        Quote2 s = stockData;
        if (s == null) {
            s = new Quote2(null);
        }

        synchronized (stockFields) {
            // Of these fields bindStockField writes only LongName; the other three are observed,
            // and their updates still reach super.onFieldChanged.
            for (QuoteField tag : (ArrayList<QuoteField>) stockFields) {
                bindStockField(tag, s);
            }
        }
    }

    /**
     * Fields outside the switch, QuoteField.None and a null order all leave the labels untouched.
     * Most cases write through setTextLater; BSType and the status cases post tasks instead.
     */
    public final void bindOrderField(QuoteField tag, OrderData data) {
        if (tag != QuoteField.None && data != null) {
            switch (tag) {
                case BSType:
                    // sell orders are passed on with a negative sign
                    final double factor = (data.bsType == BSType.Sell) ? -1.0d : 1.0d;
                    UiUtil.post(new ShowPriceTask(this, data, factor));
                    break;
                case Validity:
                    Date validity = data.validDate;
                    // When g_2.isNullOrEmpty holds for the date, the localized "today" string is
                    // shown; otherwise the date is formatted with FormatType.Date.
                    String value4 = g_2.isNullOrEmpty(validity) ? UiUtil.getString(StringIds.LBL_TODAY)
                            : ValueFormatter.formatDate(FormatType.Date, validity);
                    setTextLater(views.validityValue, value4);
                    break;
                case OrderType:
                    final String text = data.orderType;
                    // A null order type shows an empty label; a non-null one is looked up by
                    // language, and when that lookup gives nothing the LBL_OT_LO string is shown
                    // instead.
                    String value3 = "";
                    if (text != null) {
                        value3 = connectionState.getOrderTypeName(langSettings.language, text);
                        if (f_2.isNullOrEmpty(value3)) {
                            value3 = UiUtil.getString(StringIds.LBL_OT_LO);
                        }
                    }
                    setTextLater(views.orderTypeValue, value3);
                    break;
                case ORN:
                    // A null orn is shown as an empty string.
                    setTextLater(views.ornValue, String.format("%s", data.orn != null ? data.orn : ""));
                    break;
                case Price:
                    String value;
                    // NaN shows an empty label, exactly 0.0 shows the market-price string, and any
                    // other value is formatted, for example 12.5 through FormatType.Price.
                    if (!Double.isNaN(data.price)) {
                        if (data.price == 0.0d) {
                            value = UiUtil.getString(StringIds.LBL_MARKET_PRICE);
                        } else {
                            value = ValueFormatter.format(FormatType.Price, Double.valueOf(data.price));
                        }
                    } else {
                        value = "";
                    }
                    setTextLater(views.priceValue, value);
                    break;
                case Status:
                case StatusDetail:
                    // Status and StatusDetail share this code but read different fields of the
                    // order; the formatted status, the status itself and the order go to
                    // SetTextTask.
                    final OrderStatus status = (tag == QuoteField.StatusDetail) ? data.statusDetail : data.status;

                    final String stOrnColor = ValueFormatter.formatStatus(status, false);

                    UiUtil.post(new SetTextTask(this, stOrnColor, status, data));
                    break;
                case Qty:
                    // Quantity and executed quantity are both formatted with FormatType.ExecQty.
                    setTextLater(views.qtyValue, ValueFormatter.format(FormatType.ExecQty, data.qty));
                    break;
                case StockCode:
                    setTextLater(views.symbolLabel, ValueFormatter.formatText(FormatType.FormatSymbol, data.stockCode));
                    break;
                case ExecQty:
                    setTextLater(views.execQtyValue, ValueFormatter.format(FormatType.ExecQty, data.execQty));
                    break;
                case Market:
                    DataSource source = data.market;
                    // Only in the popup layout, and only for derivatives or stock options, is the
                    // market shown as DataSource.Local; in every other case the order's own market
                    // is shown.
                    if (sUsePopup) {
                        if ((isDerivatives || isStockOpts)) {
                            source = DataSource.Local;
                        }
                    }
                    setTextLaterStyled(views.exchangeLabel, ValueFormatter.formatMarket(source, true), TextStyle.Exchange, source);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Only LongName produces text. The name for the current language is taken from the quote
     * first; when it is missing, derivatives use getValueByKey, stock options getRegionalValue,
     * and plain stocks getFormattedValue, each keyed by the quote's code. The result is written
     * even if it is still empty.
     */
    public final void bindStockField(QuoteField tag, Quote2 data) {
        if (tag != QuoteField.None && data != null) {
            if (tag == QuoteField.LongName) {
                String value2 = data.longNames.get(langSettings.language);
                if (f_2.isNullOrEmpty(value2)) {
                    if (isDerivatives) {
                        value2 = connectionState.getValueByKey(langSettings.language, data.code);
                    } else if (isStockOpts) {
                        value2 = connectionState.getRegionalValue(langSettings.language, data.code);
                    } else {
                        value2 = connectionState.getFormattedValue(data.code, langSettings.language, false);
                    }
                }
                setTextLater(views.nameLabel, value2);
            }
        }
    }

    @Override
    public final void onReady() {
        // Called back through the listener that P1 set on the composite control; it lays out the
        // views added there.
        final CompositeCtrl ctrl = views.ctrl;
        if (ctrl != null) {
            ctrl.layoutViews();
        }
    }

    @Override
    public final View F1(LayoutInflater inflater, ViewGroup container) {
        // The popup setting picks one of two layouts, and the root view id is the same for both.
        final int layoutId = (sUsePopup) ? LayoutIds.mx_order_detail_view_ctrl : LayoutIds.tc_order_detail_view_ctrl;
        final int rootId = ViewIds.compCtrl;

        // attachToRoot is false, so the view is not yet added to container; the root is kept in
        // viewHolder.priceView for P1 and onThemeChanged.
        final View mainView = inflater.inflate(layoutId, container, false);
        viewHolder.priceView = (ViewGroup) mainView;
        OrderDetailViews v = views;

        // Each lookup may give null when the chosen layout lacks that id, which is why every later
        // use is guarded.
        v.ctrl = (CompositeCtrl) mainView.findViewById(rootId);
        v.titleLabel = mainView.findViewById(ViewIds.lbl_Title);
        v.titleView = mainView.findViewById(ViewIds.viewTitle);
        v.titleTopImage = mainView.findViewById(ViewIds.imgTitleTop);
        v.separatorImage = mainView.findViewById(ViewIds.imgView_imgSep);

        v.basicView = mainView.findViewById(ViewIds.viewBasic);
        v.detailView = mainView.findViewById(ViewIds.viewDetail);
        v.selectView = mainView.findViewById(ViewIds.viewSelect);

        v.nameLabel = mainView.findViewById(ViewIds.lbl_Name);
        v.symbolLabel = mainView.findViewById(ViewIds.lbl_Symbol);

        v.exchangeLabel = mainView.findViewById(ViewIds.lbl_Exchg);

        v.ornCaption = mainView.findViewById(ViewIds.lblCap_Orn);
        v.ornValue = mainView.findViewById(ViewIds.lblVal_Orn);

        v.statusCaption = mainView.findViewById(ViewIds.lblCap_Status);
        v.statusValue = mainView.findViewById(ViewIds.lblVal_Status);

        v.priceCaption = mainView.findViewById(ViewIds.lblCap_Price);
        v.priceValue = mainView.findViewById(ViewIds.lblVal_Price);

        v.bsTypeCaption = mainView.findViewById(ViewIds.lblCap_BSType);
        v.bsTypeValue = mainView.findViewById(ViewIds.lblVal_BSType);

        v.qtyCaption = mainView.findViewById(ViewIds.lblCap_Qty);
        v.qtyValue = mainView.findViewById(ViewIds.lblVal_Qty);

        v.execQtyCaption = mainView.findViewById(ViewIds.lblCap_ExecQty);
        v.execQtyValue = mainView.findViewById(ViewIds.lblVal_ExecQty);

        v.orderTypeCaption = mainView.findViewById(ViewIds.lblCap_OrderType);
        v.orderTypeValue = mainView.findViewById(ViewIds.lblVal_OrderType);

        v.validityCaption = mainView.findViewById(ViewIds.lblCap_Validity);
        v.validityValue = mainView.findViewById(ViewIds.lblVal_Validity);

        v.backButton = (CustImageButton) mainView.findViewById(ViewIds.btn_Back);

        v.execButton = (Button) mainView.findViewById(ViewIds.btn_Exec);
        v.instrButton = (Button) mainView.findViewById(ViewIds.btn_Instr);

        v.sepH1 = mainView.findViewById(ViewIds.viewSepH1);
        v.sepH2 = mainView.findViewById(ViewIds.viewSepH2);
        v.sepH3 = mainView.findViewById(ViewIds.viewSepH3);
        v.sepH4 = mainView.findViewById(ViewIds.viewSepH4);
        v.sepV1 = mainView.findViewById(ViewIds.viewSepV1);
        v.sepV3 = mainView.findViewById(ViewIds.viewSepV3);

        v.execLayout = (RelativeLayout) mainView.findViewById(ViewIds.btnExec);
        v.instrLayout = (RelativeLayout) mainView.findViewById(ViewIds.btnInstr);

        v.execLabel = mainView.findViewById(ViewIds.lblExec);
        v.instrLabel = mainView.findViewById(ViewIds.lblInstr);

        v.pager = (ViewPager2) mainView.findViewById(ViewIds.viewPager);
        v.pageIndicator = (CustPageIndicator) mainView.findViewById(ViewIds.pageCtrl);

        return mainView;
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void onShowPending(Boolean show) {
    }

    @Override
    public final void I1() {
        E = true;
    }

    @Override
    public final void K1() {
        super.K1();
    }

    @Override
    public final void L1() {
        // Each time this runs, the order is looked up again from orderRef, so the detail follows
        // the current data rather than a held object. When orderRef fails the f_2.isNullOrEmpty check no
        // lookup happens and no order is bound.
        super.L1();
        // With no reference, data stays null and bindOrder clears the screen.
        OrderData data = null;
        if (!f_2.isNullOrEmpty(orderRef)) {
            data = orderParser.getOrder(orderRef, false, isDerivatives, isStockOpts);
        }
        bindOrder(data);
        // Reposts the page tasks and refreshes the execution table for the page already chosen.
        selectPage(pageIndex);

        final CompositeCtrl ctrl = views.ctrl;
        if (ctrl != null) {
            // Each pass returns the composite control to its top, with false passed as the only
            // argument.
            ctrl.scrollToTop(false);
        }
    }

    @Override
    public final void onItemsSelected() {
    }

    /**
     * Drops the order, its observer, the cancel selection and the quote, and resets the labels;
     * orderRef is kept, so the next L1 looks the order up again.
     */
    @Override
    public final void onUpdated() {
        bindOrder(null);
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void O1() {
        super.O1();
    }

    /**
     * Ten fields in a fixed sequence; bindOrder fills the labels in this sequence. StatusDetail is
     * not in the list even though bindOrderField handles it.
     */
    public final void initOrderFields() {
        synchronized (orderFields) {
            orderFields.clear();
            orderFields.add(QuoteField.StockCode);
            orderFields.add(QuoteField.Market);
            orderFields.add(QuoteField.ORN);
            orderFields.add(QuoteField.BSType);
            orderFields.add(QuoteField.Price);
            orderFields.add(QuoteField.Qty);
            orderFields.add(QuoteField.ExecQty);
            orderFields.add(QuoteField.OrderType);
            orderFields.add(QuoteField.Validity);
            orderFields.add(QuoteField.Status);
        }
    }

    /**
     * Cleared first, so repeated calls from bindStock and the constructor never add a field twice.
     */
    public final void initStockFields() {
        synchronized (stockFields) {
            stockFields.clear();
            stockFields.add(QuoteField.LongName);
            stockFields.add(QuoteField.SpreadCode);
            stockFields.add(QuoteField.TradeLotSize);
            stockFields.add(QuoteField.TradeSpreadCode);
        }
    }

    @Override
    public final void onActiveChanged(Boolean active) {
        active.booleanValue();
    }

    @Override
    public final void onDataChanged(Object data) {
        // Passes false as force, so the reference is only stored; binding waits for L1 or a forced
        // change.
        onItemChanged(data, false);
    }

    /**
     * Only String data is used: it becomes orderRef, and with force true the order is looked up at
     * once with the current mode flags. onItemChanged("ref", false) stores the reference and binds
     * nothing.
     */
    @Override
    public final void onItemChanged(Object data, boolean force) {
        if (data != null) {
            if (data instanceof String) {
                orderRef = (String) data;
                if (force) {
                    bindOrder(orderParser.getOrder(orderRef, false, isDerivatives, isStockOpts));
                }
            }
        }
    }

    @Override
    public final void onFieldChanged(app.ui6.DataSource src, QuoteField tag) {
        // The superclass sees every update first; then quote updates go to bindStockField and
        // order updates to bindOrderField.
        super.onFieldChanged(src, tag);

        if (src instanceof Quote2) {
            bindStockField(tag, (Quote2) src);
        } else if (src instanceof OrderData) {
            // An update is applied only when its source equals the bound order, so notices from an
            // order that is no longer shown do not overwrite the labels.
            boolean valid = ((OrderData) src).equals(orderData);
            if (valid) {
                bindOrderField(tag, (OrderData) src);
            }
        }
    }

}
