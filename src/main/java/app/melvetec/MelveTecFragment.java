/*
 * Lists entries in a single-section table. On L1 the fragment subscribes to tradeData, and each
 * store change reaches refreshList, which rebuilds the items from the store's item map plus one
 * generated QuoteItem per configured IPO code, then posts a UI update. As the table's
 * RowAdapterListener, the fragment supplies counts, headers and rows, and binds each row holder to
 * the item at its position. Tapping a row opens the detail screen with that row's stock code. The
 * sUsePopup flag chooses the row and header layouts, whether the menu bar is kept, and whether the
 * code is wrapped as an OME symbol.
 */
package app.melvetec;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.IntEnums;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.tcuicomponent.UCMenuView;

import android.support.v4.media.f_2;
import android.support.v4.media.g_2;

import app.data.NetworkChecker;
import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.data2.DataSource;
import app.dispatch.DispatchRunnable;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.order.OrderRecord;
import app.push.PushMessage;
import app.quote.QuoteItem;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask2;
import app.row.RowViews;
import app.settings2.QuoteStore;
import app.text.UiUtil;
import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;
import app.ui.base.UiRunnable;
import app.ui.binding.ScreenCallbacks;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

public class MelveTecFragment extends WorkspaceFragment implements RowAdapterListener, ScreenCallbacks
{
    /**
     * background holds the menu view, nameLabel the table and ffLabel the swipe-refresh layout;
     * the casts elsewhere depend on F1 storing exactly those types.
     */
    public final RowViews viewHolder2 = new RowViews(null);
    /**
     * Rows shown by the table; rebuilt by refreshList and read under its own lock when rows are
     * clicked or bound.
     */
    public final ArrayList items = new ArrayList();

    public MelveTecFragment()
    {
        mainType = ScreenType.GreyMkt;
        subType = ViewMode.None;
    }

    /**
     * Clearing the table's listener before base teardown stops the table from calling back into
     * this fragment.
     */
    @Override
    public final void H1()
    {
        UITableView uiTableView = (UITableView) viewHolder2.nameLabel;
        if (uiTableView != null) uiTableView.tableListener = null;
        super.H1();
    }

    /**
     * Undoes the subscription made in L1.
     */
    @Override
    public final void K1()
    {
        this.tradeData.unsubscribe(this, QuoteField.GreyMarkets);
        super.K1();
    }

    /**
     * Posts the current connection state to the UI, subscribes, and then builds the list once
     * straight away instead of waiting for the first change.
     */
    @Override
    public final void L1()
    {
        super.L1();

        boolean connected = NetworkChecker.isConnected();
        UiUtil.postToUi(new UiRunnable(this, connected, 8));

        tradeData.subscribe(this, QuoteField.GreyMarkets);
        refreshList(QuoteField.GreyMarkets, tradeData);
    }

    // rebuilds the list from the store's items followed by the configured IPO codes
    public final void refreshList(QuoteField quoteField1, QuoteStore quoteStore2) {
        // Only a non-None field with ordinal 872 rebuilds the list; every other field is ignored.
        if (quoteField1 != QuoteField.None) {
            if (quoteField1.ordinal() == 872) {
                synchronized (this.items) {
                    if (this.items.size() > 0) this.items.clear();
                    // Store entries come first, in the key order of the item map, each looked up
                    // by key through tradeData.
                    Iterator it = ((AbstractMap) quoteStore2.itemMap).keySet().iterator();
                    while (it.hasNext()) {
                        Integer keyval = (Integer) it.next();
                        QuoteItem quoteItem = tradeData.getItem(keyval);
                        items.add(quoteItem);
                    }

                    // Lock order is items first and then ipoCodes.
                    synchronized (appConfig.ipoCodes) {
                        if (appConfig.ipoCodes.size() > 0) {
                            for (int i1 = 0; i1 < appConfig.ipoCodes.size(); i1++) {
                                String str = (String) appConfig.ipoCodes.get(i1);
                                // IPO entries get ids from 101 upwards by position; for example,
                                // two codes give ids 101 and 102, each with a PM symbol built from
                                // the code.
                                QuoteItem quoteItem1 = new QuoteItem(i1 + 101);
                                if (quoteItem1.stockCode != str) {
                                    quoteItem1.stockCode = str;
                                    quoteItem1.markChanged(QuoteField.StockCode);
                                }

                                String str1 = UiUtil.makeSymbol(str, DataSource.PM, 4);
                                if (quoteItem1.symbol != str1) {
                                    quoteItem1.symbol = str1;
                                    quoteItem1.markChanged(QuoteField.Symbol);
                                }

                                // Each name is the localized IPO label followed by one space and
                                // the code, with one name for English and one for Traditional
                                // Chinese.
                                String str2 = String.format(Locale.US, "%s %s", new Object[]{UiUtil.getText(StringIds.LBL_IPO_EN), str});
                                quoteItem1.setName(Language.English, str2);
                                String str3 = String.format(Locale.US, "%s %s", new Object[]{UiUtil.getText(StringIds.LBL_IPO_TC), str});
                                quoteItem1.setName(Language.TraditionalChinese, str3);
                                quoteItem1.setDate(g_2.todayInZone(0));
                                items.add(quoteItem1);
                            }
                        }
                    }

                }
                // Posted after the items lock is released, so the UI task sees the finished list.
                UiUtil.postToUi(new ViewUpdateTask2(11, this));

            }


        }

    }

    /**
     * Without popups, the menu view is removed from the root. With popups, it is set inactive,
     * renders pages through this fragment and shows appConfig.menuItems. Either way, the table
     * gets this fragment as its listener and the swipe-refresh layout.
     */
    @Override
    public final void P1(View view, Bundle bundle) {
        super.P1(view, bundle);
        UCMenuView uCMenuView = (UCMenuView) viewHolder2.background;
        if (uCMenuView != null && !WorkspaceFragment.sUsePopup) {
            viewHolder.rootView.removeView(uCMenuView);
        }
        if (WorkspaceFragment.sUsePopup) {
            UCMenuView menuView = (UCMenuView) viewHolder2.background;
            if (menuView != null) {
                menuView.isActive = false;
                menuView.pageRenderer = this;
                menuView.setMenuItems(appConfig.menuItems, ScreenId.None);
            }
        }
        UITableView uiTableView = (UITableView) viewHolder2.nameLabel;
        if (uiTableView != null) {
            uiTableView.tableListener = this;
            uiTableView.setRefreshLayout((SwipeRefreshLayout) viewHolder2.ffLabel);
        }
    }


    /**
     * i2 is the row index within the only section; an index past the end, a missing item or an
     * empty stock code makes the tap do nothing.
     */
    @Override
    public final void onRowClick(UITableView uiTableView, int i, int i2) {
        QuoteItem item;
        synchronized (items) {
            item = i2 < items.size() ? (QuoteItem)items.get(i2) : null;
        }
        if (item != null && !f_2.isNullOrEmpty(item.stockCode)) {
            String stockCode = item.stockCode;
            if (!f_2.isNullOrEmpty(stockCode)) {
                OrderRecord record = new OrderRecord();
                // The tag carries a plain String symbol, which is what the detail screen's item
                // handling accepts.
                record.tag = WorkspaceFragment.sUsePopup ? UiUtil.makeSymbol(stockCode, DataSource.OME, 4) : stockCode;
                navigateTo(ScreenId.GreyMktDetail, record);
            }
        }
    }

    /**
     * Reposts the connection state and then requests the data again.
     */
    @Override
    public final void onSubAction() {
        boolean connected = NetworkChecker.isConnected();
        UiUtil.postToUi(new UiRunnable(this, connected, 8));
        onEnabled();
    }

    @Override
    public final void onSettingsChanged(Language language) {
        updateTitle();
    }

    @Override
    public final void onReady() {
        UCMenuView uCMenuView = (UCMenuView) viewHolder2.background;
        if (uCMenuView != null) {
            uCMenuView.onLayoutChanged();
        }
    }

    @Override
    public final void onLanguageChanged(ColorTheme colorTheme) {
        super.onLanguageChanged(colorTheme);
    }

    /**
     * The root goes into the base holder, and the three child views go into viewHolder2 for P1, H1
     * and onReady to cast back.
     */
    @Override
    public final View F1(LayoutInflater layoutInflater, ViewGroup viewGroup) {
        View inflate = layoutInflater.inflate(LayoutIds.tc_greymkt_root_view_ctrl, viewGroup, false);

        this.viewHolder.rootView = (ViewGroup) inflate;
        viewHolder2.background = (UCMenuView) inflate.findViewById(ViewIds.viewMenu);
        viewHolder2.nameLabel = (UITableView) inflate.findViewById(ViewIds.viewTable);
        viewHolder2.ffLabel = (SwipeRefreshLayout) inflate.findViewById(ViewIds.viewDragRefresh);

        return inflate;
    }

    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void onListUpdate(ListCellHolder listCellHolder) {
        // nothing
    }

    @Override
    public final void I1() {
        E = true;
    }

    /**
     * Holders of any other type are skipped; a position past the end binds a null quote, which
     * blanks the holder.
     */
    @Override
    public final void onBindRow(UITableView uiTableView, ListCellHolder listCellHolder, int i, int i2) {
        SymbolHeaderHolder symbolHeaderHolder = listCellHolder instanceof SymbolHeaderHolder ? (SymbolHeaderHolder)listCellHolder : null;
        ArrayList arrayList2 = items;

        QuoteItem item = null;
        synchronized (arrayList2) {
            if (i2 < arrayList2.size()) { item = (QuoteItem) arrayList2.get(i2);}
        }
        if (symbolHeaderHolder != null) { symbolHeaderHolder.setQuote(item);}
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
     * Clears the quote so a recycled holder no longer refers to its old item.
     */
    @Override
    public final void unbindRow(ListCellHolder listCellHolder) {
        SymbolHeaderHolder symbolHeaderHolder = listCellHolder instanceof SymbolHeaderHolder ? (SymbolHeaderHolder)listCellHolder : null;
        if (symbolHeaderHolder != null) { symbolHeaderHolder.setQuote(null);}
    }

    /**
     * The layout depends on sUsePopup, but every row holder is a SymbolHeaderHolder, which
     * onBindRow relies on.
     */
    @Override
    public final ListCellHolder createRow(UITableView uiTableView, RecyclerView tableParent) {
        View inflate = LayoutInflater.from(tableParent.getContext()).inflate(WorkspaceFragment.sUsePopup ? LayoutIds.mx_greymkt_row_ctrl : LayoutIds.tc_greymkt_row_ctrl, tableParent, false);
        return new SymbolHeaderHolder(inflate);
    }

    @Override
    public final void onRetry() {
        onEnabled();
    }

    @Override
    public final void onRowDetached(UITableView uiTableView, ListCellHolder listCellHolder, int i) {
        // n/a
    }

    /**
     * The section index is not needed because getSectionCount always reports one section.
     */
    @Override
    public final int getItemCount(int i)
    {
        return this.items.size();
    }

    @Override
    public final int getSectionCount() {
        return 1;
    }

    @Override
    public final void onHeaderClicked(UITableView uiTableView, int i) {
    }

    /**
     * Uses the header layout that matches sUsePopup, mirroring the choice made in createRow.
     */
    @Override
    public final ListCellHolder createHeader(UITableView uiTableView, ViewGroup viewGroup)
    {
        LabelHeaderHolder result;
        View viewItem = LayoutInflater.from(viewGroup.getContext()).inflate(
                WorkspaceFragment.sUsePopup ? LayoutIds.mx_greymkt_header_ctrl : LayoutIds.tc_greymkt_header_ctrl, viewGroup, false);
        result = new LabelHeaderHolder(viewItem);
        return result;
    }

    /**
     * Only when logged in: shows the overlay and requests the fixed code string with the argument
     * 2; onEventReceived hides the overlay when the reply arrives.
     */
    @Override
    public final void onEnabled() {
        if (isLoggedIn()) {
            setOverlayVisible(true);
            requestItemWithType("888800.HK", 2);
        }
    }

    @Override
    public final void openScreen(ScreenId screenId) {
        navigateTo(screenId, null);
    }

    @Override
    public final void onScrolled(int i, int i2) {
        // n/a
    }

    /**
     * Acts only on status ordinal 1: it hides the overlay, posts DispatchRunnable 14 and stores
     * the server time when the reply carries one.
     */
    @Override
    public final void onEventReceived(PushMessage pushMessage) {
        if (IntEnums.ordinal(pushMessage.status) == 1) {
            setOverlayVisible(false);

            UiUtil.postToUi(new DispatchRunnable(14, this));

            if (pushMessage.serverTime != null) {
                appConfig.setServerTime(pushMessage.serverTime);
            }
        }
    }

    /**
     * After base handling, only changes from a QuoteStore trigger a rebuild, and the changed field
     * decides whether refreshList acts.
     */
    @Override
    public final void onFieldChanged(app.ui6.DataSource dataSource, QuoteField quoteField)
    {
        super.onFieldChanged(dataSource, quoteField);
        if (dataSource instanceof QuoteStore)
            refreshList(quoteField, (QuoteStore)dataSource);
    }

}
