/*
 * Shows a detail screen for one code: a header with symbol, name and exchange labels, a ViewPager2
 * of child page fragments, and a menu bar that holds a Trade entry only when trading is enabled.
 * An incoming item string is expanded by buildSymbolList into one symbol per market. That list is
 * kept in pendingItems and requested through the base class. Push replies add each found symbol to
 * the item list and, once complete, hide the overlay and repost the list. Selecting a page through
 * PageChangeListener swaps the observed Quote2, so updateFields keeps the header labels in step
 * with that page's quote. P1 and G1 work on the views that F1 stores in viewHolder3, and each
 * checks for null first.
 */
package app.melvetec;

import android.os.Bundle;
import android.support.v4.media.f_2;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.IntEnums;
import androidx.fragment.app.Fragment;
import androidx.viewpager2.widget.ViewPager2;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustPageIndicator;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import app.alert.AlertHelper;
import app.data.NetworkChecker;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.dispatch.DispatchRunnable;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;
import app.mapping.UiUpdateTask;
import app.order.OrderDraft;
import app.order.OrderRecord;
import app.order.ui2.PageSelectRunnable;
import app.push.PushMessage;
import app.quote.Quote2;
import app.res.AppContext;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.ViewIds;
import app.settings2.QuoteStore;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.ui.binding.ScreenCallbacks;
import app.ui.click.ViewClickListener;
import app.ui6.ItemAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;

public class MelveTecDetailFragment extends WorkspaceFragment implements ScreenCallbacks, ViewEventListener {
    public static final int initialPage = 0;
    /**
     * Holds the views found in F1 together with the pager's page listener, so G1 can detach both
     * when the view is torn down.
     */
    public final DetailViewHolder viewHolder3 = new DetailViewHolder();
    /**
     * Child fragments shown by the pager; addPage, clearPages and getPage all lock on this list
     * before reading or changing it.
     */
    public final ArrayList pages = new ArrayList();
    /**
     * Quote fields the header shows; selectPage passes this list to addObserver, and refreshHeader
     * repaints one label group per entry.
     */
    public final ArrayList displayFields = new ArrayList();
    /**
     * Symbols last handed to updateQuoteList; emptied when a completed push reply arrives in
     * onEventDetail.
     */
    public final ArrayList pendingItems = new ArrayList();
    /**
     * Index of the page last selected, or -1 while PageChangeListener handles a reselection of the
     * same index; openScreen also uses it as an index into the items.
     */
    public int currentPage = 0;
    /** Set once every field of the page has been filled for the first time. */
    public boolean pageInit = false;
    public ItemAdapter adapter2;
    /**
     * The one quote the fragment observes at a time; onUpdated and selectPage remove the observer
     * before replacing or dropping it.
     */
    public Quote2 currentQuote = null;
    public final AppContext config;

    /**
     * Filling displayFields here means refreshHeader already has fields to paint before any page
     * has been selected.
     */
    public MelveTecDetailFragment() {
        mainType = ScreenType.GreyMktDetail;
        config = AppContext.instance;
        isDetailScreen = true;

        initDisplayFields();
    }

    /**
     * Passes the listener that P1 registered back to the pager and clears the menu's renderer
     * reference, then nulls the holder fields so neither view is kept after teardown.
     */
    @Override
    public final void G1() {
        E = true;
        DetailViewHolder detailViewHolder = this.viewHolder3;
        ViewPager2 viewPager2 = detailViewHolder.pager;
        if (viewPager2 != null) {
            viewPager2.e(detailViewHolder.pageListener);
            detailViewHolder.pager = null;
            detailViewHolder.pageListener = null;
        }
        UCMenuView uCMenuView = detailViewHolder.menuView;
        if (uCMenuView != null) {
            uCMenuView.pageRenderer = null;
            detailViewHolder.menuView = null;
        }
    }

    @Override
    public final void I1() {
        E = true;
    }

    @Override
    public final void N1() {
        super.N1();
    }

    @Override
    public final void O1() {
        super.O1();
    }

    @Override
    public final void H1() {
        super.H1();
    }

    @Override
    public final void K1() {
        super.K1();
    }

    @Override
    public final void L1() {
        super.L1();
    }

    /**
     * Stores the inflated root in the base holder, where onLanguageChanged sets its background,
     * and collects the child views into viewHolder3; any lookup that finds nothing leaves a null
     * field, which later methods skip.
     */
    @Override
    public final View F1(LayoutInflater inflater, ViewGroup group) {
        View view = inflater.inflate(LayoutIds.tc_greymkt_view_ctrl, group, false);
        viewHolder.rootView = (ViewGroup) view;
        CustPageIndicator indicator = (CustPageIndicator) view.findViewById(ViewIds.indicator_floatPage);
        DetailViewHolder detailViewHolder = this.viewHolder3;
        detailViewHolder.pageIndicator = indicator;
        detailViewHolder.pager = (ViewPager2) view.findViewById(ViewIds.view_CompContent);
        detailViewHolder.backButton = (CustImageButton) view.findViewById(ViewIds.btn_Back);
        detailViewHolder.titleImage = (ImageView) view.findViewById(ViewIds.imgTitleTop);
        detailViewHolder.titleView = (RelativeLayout) view.findViewById(ViewIds.viewTitle);
        detailViewHolder.nameLabel = (TextView) view.findViewById(ViewIds.lbl_Name);
        detailViewHolder.symbolLabel = (TextView) view.findViewById(ViewIds.lbl_Symbol);
        detailViewHolder.exchangeLabel = (TextView) view.findViewById(ViewIds.lbl_Exchg);
        detailViewHolder.exchange2Label = (TextView) view.findViewById(ViewIds.lbl_Exchg2);
        detailViewHolder.menuView = (UCMenuView) view.findViewById(ViewIds.choiceView);
        return view;
    }

    @Override
    public final void onLanguageChanged(ColorTheme theme) {
        super.onLanguageChanged(theme);
        // The detail opens over the list it came from, so it paints the application's background.
        if (viewHolder.rootView != null) {
            viewHolder.rootView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }
    }

    /**
     * Stops observing the current quote first, so refreshHeader paints from an empty Quote2
     * instead of the old quote's values.
     */
    @Override
    public final void onUpdated() {
        Quote2 quote2 = this.currentQuote;
        if (quote2 != null) {
            quote2.removeObserver(this);
            this.currentQuote = null;
        }
        refreshHeader();
        if (hasItems()) {
            // The copy passed to requestListAlt is taken before clearItems runs, so the request
            // still carries the old items.
            requestListAlt(copyItems(), 2);
            clearItems();
        }

    }

    /**
     * Repaints the header and reposts the item list; when a pendingValue is set, it rebuilds the
     * per-market symbols for it and requests them again.
     */
    @Override
    public final void onRefreshed()
    {
        refreshHeader();
        refreshPendingList();
        if (!f_2.isNullOrEmpty(pendingValue)) {
            ArrayList symList = buildSymbolList(pendingValue);
            updateQuoteList(symList);
        }
    }


    /**
     * Passes any existing items to requestListAlt and clears them, replaces pendingItems with the
     * new list under its lock, and sends a request only when a connection exists. pendingItems is
     * updated even when offline; for example, a list of three symbols replaces an earlier list of
     * two and leaves the size at three.
     */
    public final void updateQuoteList(ArrayList quoteList9) {
        if (hasItems()) {
            requestListAlt(copyItems(), 2);
            clearItems();
        }
        synchronized (this.pendingItems) {
            if (this.pendingItems.size() > 0) {
                this.pendingItems.clear();
            }
            if (quoteList9.size() > 0) {
                this.pendingItems.addAll(quoteList9);
            }
        }
        if (hasConnection()) {
            requestList(quoteList9, 2);
        }
    }

    @Override
    public final void onDataReady() {
    }

    /**
     * Wires the back button, registers the page listener and fills the menu bar once the view
     * exists.
     */
    @Override
    public final void P1(View view, Bundle bundle) {
        super.P1(view, bundle);
        DetailViewHolder detailViewHolder = this.viewHolder3;
        View view2 = detailViewHolder.backButton;
        if (view2 != null) {
            view2.setOnClickListener(new ViewClickListener(9, this));
        }

        ViewPager2 viewPager2 = detailViewHolder.pager;
        if (viewPager2 != null) {
            // Turning off state saving stops the pager from restoring its own saved state when the
            // fragment is recreated.
            viewPager2.setSaveEnabled(false);
            PageChangeListener pageListener = new PageChangeListener(this);
            viewPager2.a(pageListener);
            // The listener is kept so G1 can hand it back to the pager.
            detailViewHolder.pageListener = pageListener;
        }
        boolean isTradeSession = NetworkChecker.isTradeEnabled();
        ArrayList itemList = new ArrayList();
        if (isTradeSession) {
            itemList.add(ScreenId.Trade);
        }

        Boolean itemListEmpty = itemList.size() == 0;
        UCMenuView uCMenuView = detailViewHolder.menuView;
        if (uCMenuView != null) {
            uCMenuView.setMenuItems(itemList, ScreenId.None);
            // Menu pages are rendered through this fragment; G1 clears the reference again.
            uCMenuView.pageRenderer = this;
            if (itemListEmpty) {
                // hide the menu bar when there is nothing to show
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) uCMenuView.getLayoutParams();
                layoutParams.height = 0;
                uCMenuView.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * Strips the code with stripSymbol and then builds one symbol for each data source. The OME
     * entry comes first, and only when the user's omeAccount is non-empty; two fixed sources
     * always follow. The result therefore has three symbols when an account is set and two when it
     * is not, always in that order.
     */
    public final ArrayList buildSymbolList(String str) {
        ArrayList arrayList = new ArrayList();
        if (!f_2.isNullOrEmpty(NetworkChecker.userInfo.omeAccount)) {
            arrayList.add(DataSource.OME);
        }
        arrayList.add(DataSource.PM);
        arrayList.add(DataSource.FUTU);

        // build one symbol per market from the plain code
        ArrayList result = new ArrayList();
        String codeStr = UiUtil.stripSymbol(str, 4);
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            result.add(UiUtil.makeSymbol(codeStr, (DataSource) it.next(), 4));
        }
        return result;
    }

    @Override
    public final void onChildAdded(WorkspaceFragment sel_quote_btnm) {

    }

    /**
     * With isFirst true, the page list is emptied before the add, so the first page of a new set
     * replaces every old page; with false, the page is appended.
     */
    public final void addPage(Fragment cachedFragment, Boolean isFirst) {
        synchronized (pages) {
            if (isFirst && pages.size() > 0) {
                pages.clear();
            }
            pages.add(cachedFragment);
        }
    }

    public final void clearPages() {
        synchronized (pages) {
            if (pages.size() > 0) pages.clear();
        }
    }

    /**
     * Tells the newly selected page to refresh. Then, for an index inside the page list and with a
     * tradeData store present, it looks up the quote for the item at that index and moves the
     * observer to it. If no quote is found, currentQuote stays null and the header repaints from
     * an empty quote. PageSelectRunnable is posted in every case, including for -1 or an
     * out-of-range index.
     */
    public final void selectPage(int i, boolean z) {
        WorkspaceFragment page = this.getPage(i);
        if (page != null) {
            page.onRefreshed();
        }
        if (i != -1 && this.pages.size() > i) {
            QuoteStore tradeDataStore;
            if ((tradeDataStore = this.tradeData) != null) {
                String selValue = this.getItemAt(i);
                Quote2 quote2 = tradeDataStore.getQuote(selValue, false);
                if (this.currentQuote != null) {
                    this.currentQuote.removeObserver(this);
                    this.currentQuote = null;
                }
                if (quote2 != null) {
                    this.currentQuote = quote2;
                    // Resets the field list before registering, so the observer watches exactly
                    // Symbol and LongName.
                    this.initDisplayFields();
                    this.currentQuote.addObserver(this, this.displayFields);
                }
                this.refreshHeader();
            }
        }
        UiUtil.postToUi(new PageSelectRunnable(this, i, false, 1));
    }

    /**
     * Clears the list before adding, so repeated calls leave exactly two fields instead of piling
     * up duplicates.
     */
    public final void initDisplayFields()
    {
        synchronized (displayFields)
        {
            if (displayFields.size() > 0) displayFields.clear();

            QuoteField[] fields = {
                    QuoteField.Symbol,
                    QuoteField.LongName,
            };

            Collections.addAll(displayFields, fields);

        }
    }

    /**
     * Clears headerReady, then runs updateFields for each display field, using an empty Quote2
     * when no quote is observed so the labels are still rewritten. The field loop holds the
     * displayFields lock, and DispatchRunnable 15 is posted afterwards.
     */
    public final void refreshHeader()
    {
        headerReady = false;
        Quote2 currentQuote = this.currentQuote;
        if (currentQuote == null) {
            currentQuote = new Quote2(null);
        }
        synchronized (displayFields) {
            for (QuoteField x : (ArrayList<QuoteField>) displayFields) {
                updateFields(x, currentQuote);
            }
        }
        UiUtil.postToUi(new DispatchRunnable(15, this));
    }

    @Override
    public final void onReady() {
        UCMenuView uCMenuView = this.viewHolder3.menuView;
        if (uCMenuView != null) {
            uCMenuView.onLayoutChanged();
        }
    }

    /**
     * Picks the labels to set from the field's ordinal; only the two cases below change anything,
     * and every other field is ignored.
     */
    public final void updateFields(QuoteField quoteField0, Quote2 quote5)
    {
        // A null quote or the None field leaves every label untouched.
        if (quote5 == null || quoteField0 == QuoteField.None) return ;
        switch (quoteField0.ordinal())
        {
            case 184:
            {
                // Symbol
                String LPcode = quote5.code;
                String formattedCode = ValueFormatter.format(FormatType.FormatSymbol, String.valueOf(LPcode));
                setTextLater(viewHolder3.symbolLabel, formattedCode);
                DataSource DS = UiUtil.getDataSource(LPcode);
                TextView utilTextView = viewHolder3.exchangeLabel;
                String text1 = ValueFormatter.dataSourceName(DS, false);
                // Both exchange labels receive the same data source name and Exchange style, taken
                // from the source that getDataSource derives from the code.
                setTextLaterStyled(utilTextView, text1, TextStyle.Exchange, DS);
                TextView utilTextView2 = viewHolder3.exchange2Label;
                String text2 = ValueFormatter.dataSourceName(DS, false);
                setTextLaterStyled(utilTextView2, text2, TextStyle.Exchange, DS);
                break;
            }

            case 188:
            {
                // Company Name
                String langName = quote5.getName(langSettings.language);
                setTextLater(viewHolder3.nameLabel, langName);
                break;
            }

            default:
                break;
        }

    }

    /**
     * Acts only on screen ordinal 33 when the record is an OrderDraft; the draft's code becomes
     * pendingValue and its openPrice is carried into the ticket.
     */
    @Override
    public final void onAction(ScreenId screenId, OrderRecord orderRecord) {
        if (screenId.ordinal() == 33 && orderRecord instanceof OrderDraft) {
            OrderDraft orderDraft = (OrderDraft) orderRecord;
            pendingValue = orderDraft.getCode();
            openTicket(pendingValue, orderDraft.openPrice);
        }
    }

    /**
     * A non-empty code is wrapped in an enabled OrderDraft placed in the record's tag; a null or
     * empty code navigates with a null record. The target is ScreenId.VelneBex in both cases.
     */
    public final void openTicket(String str, double d) {
        OrderRecord orderRecord = null;
        if (!f_2.isNullOrEmpty(str)) {
            OrderDraft draftRecord = new OrderDraft();
            draftRecord.code = str;
            draftRecord.openPrice = d;
            draftRecord.enabled = true;
            orderRecord = new OrderRecord();
            orderRecord.tag = draftRecord;
        }
        navigateTo(ScreenId.VelneBex, orderRecord);
    }

    /**
     * Does nothing without a connection; otherwise it requests the current items again and then
     * runs the same refresh as onRefreshed.
     */
    @Override
    public final void onSubAction() {
        if (!hasConnection()) return;
        if (hasItems()) {
            requestList(copyItems(), 2);
        }
        onRefreshed();
    }

    /**
     * For ordinal 45, when the item count is larger than currentPage, opens a ticket for the item
     * on the current page, with NaN as the price instead of a draft's openPrice.
     */
    @Override
    public final void openScreen(ScreenId sID) {
        if (sID.ordinal() == 45 && copyItems().size() > this.currentPage) {
            pendingValue = getItemAt(currentPage);
            double NaN = Double.NaN;
            openTicket(pendingValue, NaN);
        }
    }

    /**
     * Shows the overlay and requests the items only when connected and at least one item exists;
     * onEventDetail hides the overlay again when the reply completes.
     */
    @Override
    public final void onEnabled() {
        if (NetworkChecker.isConnected() && hasItems()) {
            setOverlayVisible(true);
            requestList(copyItems(), 2);
        }
    }

    @Override
    public final void onVisible() {
        // n/a
    }

    @Override
    public final void onHidden() {
        // n/a
    }

    /**
     * Returns null for -1 and for any index at or beyond the page count; the read is done under
     * the pages lock.
     */
    public final WorkspaceFragment getPage(int pageIdx) {
        synchronized (this.pages) {
            return pageIdx != -1 && pageIdx < this.pages.size() ? (WorkspaceFragment) this.pages.get(pageIdx) : null;
        }
    }

    @Override
    public final void onSubPressed() {
        onUpdated();
    }

    @Override
    public final void onDataChanged(Object object)
    {
        this.onItemChanged(object, false);
    }

    /**
     * Ignores anything that is not a String. The value always becomes pendingValue, but the symbol
     * list is sent only when willSendRequest is true, and onDataChanged passes false.
     */
    @Override
    public final void onItemChanged(Object object, boolean willSendRequest)
    {
        if (!(object instanceof String)) return;
        pendingValue = (String) object;

        ArrayList symbolList = new ArrayList();

        symbolList = buildSymbolList(pendingValue);
        if (willSendRequest) {
            updateQuoteList(symbolList);
        }
    }

    @Override
    public final void onEventReceived(PushMessage pushMessage) {
        onEventDetail(pushMessage, null);
    }

    /**
     * Handles only replies whose status ordinal is 1; each found symbol is added to the items
     * without a further request.
     */
    @Override
    public final void onEventDetail(PushMessage pushMessage, Quote2 quote2)
    {
        if (IntEnums.ordinal(pushMessage.status) == 1)  {

            if (pushMessage.found) {
                addItem(pushMessage.symbol, false);
            }

            // On completion, hides the overlay and shows the reply's message when no symbol was
            // added. It also empties pendingItems, reposts the list and stores the server time
            // when the reply carries one.
            if (pushMessage.completed) {
                setOverlayVisible(false);

                if (!hasItems()) AlertHelper.showMessage(pushMessage.message);
                if (this.pendingItems.size() > 0) {
                    this.pendingItems.clear();
                    refreshPendingList();
                }

                if (pushMessage.serverTime != null) {
                    appConfig.setServerTime(pushMessage.serverTime);
                }

            }
        }
    }

    /**
     * Copies the current items; when there are none, a single empty string is posted instead, so
     * UiUpdateTask 7 always receives at least one entry.
     */
    public final void refreshPendingList()
    {
        ArrayList listReplace = new ArrayList();
        synchronized (listReplace) {
            listReplace.addAll(copyItems());
            if (listReplace.size() == 0) {
                listReplace.add("");
            }
        }
        UiUtil.postToUi(new UiUpdateTask(this, listReplace, 7));
    }

    @Override
    public final void onDateChanged(Date date, boolean z) {
    }

    @Override
    public final void onEventTriggered(ScreenType screenType, ViewMode viewMode, String str) {
    }

    /**
     * The visibility flag is not read; every call re-runs onEnabled.
     */
    @Override
    public final void onVisibilityChanged2(boolean isVisible)
    {
        this.onEnabled();
    }

    /**
     * After base handling, only changes from a Quote2 source reach updateFields, so the header
     * follows the observed quote field by field.
     */
    @Override
    public final void onFieldChanged(app.ui6.DataSource dataSource, QuoteField quoteField)
    {
        super.onFieldChanged(dataSource, quoteField);
        if (dataSource instanceof Quote2) {
            updateFields(quoteField, (Quote2) dataSource);
        }
    }

}
