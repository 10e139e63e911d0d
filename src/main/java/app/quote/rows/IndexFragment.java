/*
 * Drives the index list screen: three tab buttons choose an index type, the type maps to a list
 * code, and requestData asks for that list while an overlay is shown. onEventReceived accepts only
 * the reply whose code matches pendingText, then applyList attaches to that list and loadItems
 * copies its item names into worldIndexNames. The table (rows and a header) and the compact box
 * grid both read those names through the binding callbacks. The view tree is rebuilt in
 * onViewCreated to pick either the compact header and box grid or the select bar and
 * pull-to-refresh table. Theme and language callbacks restyle and relabel the same views.
 */
package app.quote.rows;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.IntEnums;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.taltelin.mobilecore.mxcustomctrl.UICollectionView;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.data2.ColorTheme;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.quote.Quote2;
import app.order.OrderRecord;
import app.push.PushMessage;
import app.quote3.ActionClickListener;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewUpdateTask2;
import app.row.CellRowHolder;
import app.session.TerminalSettings;
import app.table.TableParent;
import app.text.UiUtil;
import app.ui.base.CellHolder;
import app.ui.base.ListCallbacks;
import app.ui.base.ListCellHolder;
import app.ui.base.ListEventListener;
import app.ui.base.RowAdapterListener;
import app.ui.click.ClickHandler;
import app.ui.click.RoutedClickListener;
import app.ui.click.ViewClickListener;
import app.ui.click.VisibilityUpdater;
import app.ui4.RunnableDispatcher;
import app.ui5.ViewClickHandler;
import app.ui6.AnchoredDialog;
import app.ui6.DataSource;

import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 指数
 */
public class IndexFragment extends WorkspaceFragment implements ListCallbacks, ListEventListener, RowAdapterListener {

    public static final int DEFAULT_CODE = 0;

    /**
     * Holds every view looked up in onCreateView; fields stay null when the inflated layout lacks
     * that id, which is why each use checks for null.
     */
    public final IndexViews views = new IndexViews();

    /**
     * Item names of the current list, read by onBindCell and getCellCount. It is replaced under
     * its own lock in loadItems and read under the same lock in onBindCell.
     */
    public final ArrayList worldIndexNames = new ArrayList();
    /**
     * Fields passed to addListener when a list is attached in applyList; initTabs resets it to the
     * single RicList entry.
     */
    public final ArrayList tabs = new ArrayList();

    /**
     * The list this fragment is subscribed to; applyList swaps it and always detaches the previous
     * one first.
     */
    public Quote2 currentList = null;

    public IndexType indexType = IndexType.None;

    /**
     * Column the user sorted by; None means onBindHeader picks a default for the current index
     * type, and every type change resets it.
     */
    public QuoteField sortField = QuoteField.None;

    public IndexSelector selector = null;

    /**
     * Fills tabs before any list can be attached, so applyList always has fields to subscribe
     * with.
     */
    public IndexFragment() {
        super();

        mainType = ScreenType.IndexList;
        subType = ViewMode.HK;

        initTabs();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container) {
        // The popup flag picks one of two layouts; both must contain the ids looked up below, or
        // the matching holder field stays null.
        View rootView = inflater.inflate(
                sUsePopup ? LayoutIds.mx_index_list_view_ctrl : LayoutIds.tc_index_view_ctrl,
                container, false);
        viewHolder.priceView = (ViewGroup)rootView;
        IndexViews holder = views;
        holder.worldIndexButton = rootView.findViewById(ViewIds.btn_WorldIndex);
        holder.localIndexButton = rootView.findViewById(ViewIds.btn_LocalIndex);
        holder.hsiIndustryButton = rootView.findViewById(ViewIds.btn_HSIIndustry);
        holder.worldIndexTypeLabel = rootView.findViewById(ViewIds.lbl_WorldIndexType);
        holder.separatorView1 = rootView.findViewById(ViewIds.viewSepV1);
        holder.separatorView2 = rootView.findViewById(ViewIds.viewSepV2);
        holder.tableView = (UITableView) rootView.findViewById(ViewIds.viewTable);
        holder.refreshLayout = (SwipeRefreshLayout) rootView.findViewById(ViewIds.viewDragRefresh);
        holder.selectLayout = rootView.findViewById(ViewIds.viewSelect);
        holder.topCompactLayout = rootView.findViewById(ViewIds.viewTopCompact);
        holder.titleLabel = rootView.findViewById(ViewIds.lblTitle);
        holder.titleCompactLabel = rootView.findViewById(ViewIds.lblTitleCompact);
        holder.backButton = rootView.findViewById(ViewIds.btnBack);
        holder.expandButton = rootView.findViewById(ViewIds.btnExpand);
        holder.boxView = rootView.findViewById(ViewIds.viewBox);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        IndexViews holder = views;
        if (holder.localIndexButton != null) {
            holder.localIndexButton.setOnClickListener(new ClickHandler(12 , this));
        }
        if (holder.worldIndexButton != null) {
            holder.worldIndexButton.setOnClickListener(new ActionClickListener(11 , this));
        }
        if (holder.hsiIndustryButton != null) {
            holder.hsiIndustryButton.setOnClickListener(new ViewClickListener(10 , this));
        }
        if (holder.backButton != null) {
            holder.backButton.setOnClickListener(new ViewClickHandler(15 , this));
        }
        if (holder.topCompactLayout != null) {
            holder.topCompactLayout.setOnClickListener(new RoutedClickListener(9 , this));
        }
        if (holder.expandButton != null) {
            holder.expandButton.setOnClickListener(new app.ui5.ViewClickListener(9 , this));
        }

        // Detaching the optional header bars and content views first lets the code below re-add
        // only the ones the current mode needs; Android refuses to add a child that still has a
        // parent.
        if (holder.selectLayout != null) {
            ((ViewGroup) viewHolder.priceView).removeView(holder.selectLayout);
        }
        if (holder.topCompactLayout != null) {
            ((ViewGroup) viewHolder.priceView).removeView(holder.topCompactLayout);
        }
        if (holder.refreshLayout != null) {
            ((ViewGroup) viewHolder.priceView).removeView(holder.refreshLayout);
        }
        if (holder.boxView != null) {
            ((ViewGroup) viewHolder.priceView).removeView(holder.boxView);
        }

        boolean useCompact = subType == ViewMode.Compact;

        // The selector survives view recreation only until onDestroyView clears it, so a new one
        // is built and given this fragment as owner.
        if (selector == null) {
            selector = new IndexSelector(activity);
            selector.setSizes(280, 75);
            selector.owner = this;
        }

        if (holder.tableView != null) {
            // The refresh layout is removed from the tree above, but the table keeps a reference
            // to it for pull-to-refresh.
            holder.tableView.listener = this;
            holder.tableView.setRefreshLayout(holder.refreshLayout);
        }

        // The popup is anchored to the world index button, since that button opens the choice
        // between delayed and live world lists.
        if (holder.dialog == null) {
            holder.dialog = new AnchoredDialog(activity);
            holder.dialog.setAnchor(holder.worldIndexButton, UiUtil.alignmentFor(Boolean.FALSE));
            holder.dialog.setSize(280, 70);
        }

        if (holder.boxView != null) {
            holder.boxView.setColumnCount(3);
            holder.boxView.listener = this;
        }

        // 紧凑模式下没有顶部栏时，改用选择栏
        if (useCompact && holder.topCompactLayout != null) {
            ((ViewGroup) viewHolder.priceView).addView(holder.topCompactLayout);
        } else if (holder.selectLayout != null) {
            ((ViewGroup) viewHolder.priceView).addView(holder.selectLayout);
        }
        // Compact mode shows the box grid and otherwise the refresh layout that wraps the table,
        // so only one content view is attached at a time.
        ViewGroup contentView = useCompact ? holder.boxView : holder.refreshLayout;
        if (contentView != null) {
            ((ViewGroup) viewHolder.priceView).addView(contentView);
        }
    }

    @Override
    public void onSubAction() {

        // With no type chosen yet the local index list is shown; force true makes it request again
        // even when the type has not changed.
        IndexType type = this.indexType;
        if (type == IndexType.None) {
            type = IndexType.LOCAL_INDEX;
        }

        boolean connected = TerminalSettings.isConnected();
        UiUtil.runOnUi(new VisibilityUpdater(this , connected , 2));

        setIndexType(type, true);
    }

    @Override
    public void onDestroy() {
        E = true;
    }

    @Override
    public void onDetach() {
        E = true;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroyView() {

        // Dropping the selector lets onViewCreated build a fresh one bound to the new activity
        // views.
        if (selector != null) {
            selector = null;
        }

        IndexViews holder = views;
        // Listeners are cleared so recycled or late table and grid callbacks do not reach this
        // fragment after its views are gone.
        if (holder.tableView != null) {
            holder.tableView.listener = null;
        }
        if (holder.dialog != null) {
            // The dialog is dismissed before its reference is dropped, since after that it could
            // no longer be closed.
            dismissDialog();
            holder.dialog = null;
        }
        if (holder.boxView != null) {
            holder.boxView.listener = null;
        }

        dismissDialog();

        super.onDestroyView();
    }

    @Override
    public void onUpdated() {
        // Detaching with null also feeds an empty list through loadItems.
        applyList(null);

        dismissDialog();
    }

    @Override
    public void onReady() {
    }

    @Override
    public void onReset() {
        clearItems();

        // Forgetting the last answered code makes a later onEnabled fall back to the default list
        // code in requestData.
        pendingValue = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onRefreshed() {
        boolean connected = TerminalSettings.isConnected();
        UiUtil.runOnUi(new VisibilityUpdater(this , connected , 2));

        IndexType type = this.indexType;
        if (type == IndexType.None) {
            type = IndexType.LOCAL_INDEX;
        }

        // In popup mode a refresh always shows the industry list; otherwise it re-requests the
        // current type, defaulting None to local.
        setIndexType(sUsePopup ? IndexType.HSI_Industry : type, true);
    }

    @Override
    public void onEnabled() {
        boolean connected = TerminalSettings.isConnected();
        if (connected) {
            // Re-requests the last answered list with force, so even an unchanged code is fetched
            // again; a null pendingValue falls back to the default list code in requestData.
            requestData(pendingValue, true);
        }
    }

    @Override
    public void onPullRefresh() {
        onEnabled();
    }

    @Override
    public void onQuoteChanged(DataSource source, QuoteField field) {
        super.onQuoteChanged(source, field);

        // Only list sources rebuild the rows; other sources are handled by the superclass alone.
        if (source instanceof Quote2) {
            loadItems(field, (Quote2) source);
        }
    }

    @Override
    public void onLocaleChanged(Language language) {
        updateTitleTexts();

        IndexViews holder = views;
        setTextLater(holder.localIndexButton, UiUtil.getString(StringIds.LBL_IDX_LOCAL_S));
        setTextLater(holder.worldIndexButton, UiUtil.getString(StringIds.LBL_IDX_WORLD_S));
        setTextLater(holder.hsiIndustryButton, UiUtil.getString(StringIds.LBL_IDX_HSI_INDUSTRY_S));

        int text;
        // Only the two world types get a suffix; any other type writes an empty label, e.g.
        // WORLD_INDEX_LTD gives "(" + its label + ")".
        switch (indexType) {
            case WORLD_INDEX_DELAY: // 世界指数（延迟）
                text = StringIds.LBL_IDX_WORLD_DELAY;
                break;
            case WORLD_INDEX_LTD: // 世界指数（实时）
                text = StringIds.LBL_IDX_WORLD_LTD;
                break;
            default:
                text = Integer.MIN_VALUE;
        }
        // Locale.US keeps the parentheses format the same whatever the current app language is.
        String textValue = (text == Integer.MIN_VALUE) ?
                "" : String.format(Locale.US, "(%s)", UiUtil.getString(text));
        setTextLater(holder.worldIndexTypeLabel, textValue);

        int titleText = StringIds.TT_INDUSTRY;
        setTextLater(holder.titleLabel, UiUtil.getString(titleText));
        setTextLater(holder.titleCompactLabel, UiUtil.getString(titleText));

        updateButtons();

        IndexSelector indexSelector = selector;
        if (indexSelector != null) {
            indexSelector.refreshSelection();
        }

        UICollectionView boxView = holder.boxView;
        if (boxView != null) {
            boxView.reloadData();
        }
    }

    @Override
    public void onLanguageChanged(ColorTheme langSettings) {
        super.onLanguageChanged(langSettings);

        IndexViews holder = views;
        ViewGroup priceView = (ViewGroup) viewHolder.priceView;
        if (priceView != null) {
            priceView.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }

        int lblColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        setViewTextColor(holder.localIndexButton, lblColor);
        setViewTextColor(holder.worldIndexButton, lblColor);
        setViewTextColor(holder.hsiIndustryButton, lblColor);
        // Gives the expand arrow normal and highlighted images for the current theme.
        android.support.v4.media.session.h_2.setImageStatesOrScroll(holder.expandButton,
                UiUtil.getImageRes(ColorIds.IMG_ARROW_RIGHT_N),
                UiUtil.getImageRes(ColorIds.IMG_ARROW_RIGHT_H),
                0);

        int txtColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_GRAY);
        setViewTextColor(holder.worldIndexTypeLabel, txtColor);

        // Both separators share one color so the tab row reads as one bar.
        int sepColor = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);
        View sepView;
        sepView = holder.separatorView1;
        if (sepView != null) {
            sepView.setBackgroundColor(sepColor);
        }
        sepView = holder.separatorView2;
        if (sepView != null) {
            sepView.setBackgroundColor(sepColor);
        }

        android.support.v4.media.session.h_2.setImageStatesOrScroll(holder.backButton,
                UiUtil.getImageRes(ColorIds.IMG_BTN_BACK_N),
                UiUtil.getImageRes(ColorIds.IMG_BTN_BACK_H),
                0);

        txtColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_TOP);
        setViewTextColor(holder.titleLabel, txtColor);

        txtColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_SECTION);
        setViewTextColor(holder.titleCompactLabel, txtColor);

        updateButtons();

        IndexSelector indexSelector;
        indexSelector = selector;
        if (indexSelector != null) {
            indexSelector.applyStyle(langSettings);
        }

        UICollectionView boxView = holder.boxView;
        if (boxView != null) {
            boxView.reloadData();
        }
    }

    /**
     * Sends a list request unless it is a repeat; listCode may be null or empty.
     */
    public void requestData(String listCode , boolean force) {

        // Without a connection nothing is requested and the overlay is never shown, so no reply is
        // left pending.
        if (!hasConnection()) {
            return;
        }

        // When f_2.isNullOrEmpty accepts listCode, the code falls back to the one LOCAL_INDEX uses outside
        // EOD.
        if (android.support.v4.media.f_2.isNullOrEmpty(listCode)) {
            listCode = "M#/LIDX.HK";
        } else if (!force && currentList != null) {
            // A non-forced request for the list already shown is dropped: with currentList code
            // "M#/WRLD" and listCode "M#/WRLD" the code becomes "" and the check below skips the
            // request.
            if (listCode.equals(currentList.code)) {
                listCode = "";
            }
        }

        if (!android.support.v4.media.f_2.isNullOrEmpty(listCode)) {
            // pendingText is set before the request so onEventReceived can match the reply by
            // code.
            pendingText = listCode;

            setOverlayVisible(true);

            requestItem(pendingText);
        }
    }

    /**
     * Rebuilds the shown names from a list; a null entity yields an empty list, so the table
     * empties.
     */
    public final void loadItems(QuoteField field , Quote2 entity) {
        if (field == QuoteField.None) {
            return;
        }

        // Only the field whose ordinal is 122 rebuilds the rows; other field changes are ignored
        // here.
        if (field.ordinal() == 122) {

            ArrayList items = entity != null ? entity.items : new ArrayList();

            ArrayList removedItems = filterNewItems(items);
            ArrayList newItems = filterItems(items);

            // Subscriptions change only while connected, but the names below are copied
            // regardless, so the table still shows the list offline.
            if (hasConnection()) {
                requestListAlt(newItems, 5);

                addItems(items, true);

                requestList(removedItems, 5);
            }

            ArrayList worldIdxNames = worldIndexNames;
            synchronized (worldIdxNames) {
                if (worldIdxNames.size() > 0) {
                    worldIdxNames.clear();
                }
                if (items.size() > 0) {
                    worldIdxNames.addAll(items);
                }
            }

            // The redraw is posted to the UI thread because this runs from data callbacks such as
            // onQuoteChanged.
            UiUtil.runOnUi(new androidx.emoji2.text.w_2(13 , this));
        }
    }

    /**
     * 更新状态
     */
    public void setIndexType(IndexType type , boolean force) {
        // None never changes the screen; it only means no type has been chosen yet.
        if (type.equals(IndexType.None)) {
            return;
        }

        // A repeated selection such as tapping the current tab is ignored unless forced.
        if (!force && type == this.indexType) {
            return;
        }

        this.indexType = type;
        // The sort is reset so onBindHeader falls back to the new type's default column.
        this.sortField = QuoteField.None;

        updateButtons();

        String listCode;
        switch (this.indexType) {
            case WORLD_INDEX_DELAY: // 世界指数（延迟）
                listCode = "M#/WRLD";
                break;
            case WORLD_INDEX_LTD: // 世界指数（实时）
                listCode = "M#/CLS.WRLD";
                break;
            case HSI_Industry: // 恒生行业指数
                listCode = "M#IND.HK";
                break;
            case LOCAL_INDEX:  // 本地指数
                boolean isEod = TerminalSettings.isEod();
                // Local indexes use a different list code at end of day, e.g. isEod true gives
                // "M#LIDX.HK" and false gives "M#/LIDX.HK".
                listCode = isEod ? "M#LIDX.HK" : "M#/LIDX.HK";
                break;
            case None:
            default:
                listCode = "";
        }

        // force is passed on, so a forced type change also re-requests a list equal to the current
        // one.
        requestData(listCode, force);
    }

    @Override
    public void onBindHeader(UITableView listView , ListCellHolder holder , int section) {
        HeaderViewHolder rowHolder = (holder instanceof HeaderViewHolder) ?
                (HeaderViewHolder) holder : null;
        if (rowHolder != null) {
            QuoteField field = sortField;
            // Defaults when no sort was chosen: local sorts by AFEFundFlow, industry by Value, and
            // both world types by NetChg.
            if (field == QuoteField.None) {
                if (indexType == IndexType.LOCAL_INDEX) {
                    field = QuoteField.AFEFundFlow;
                } else {
                    if (indexType == IndexType.HSI_Industry) {
                        field = QuoteField.Value;
                    } else {
                        field = QuoteField.NetChg;
                    }
                }
            }

            rowHolder.otherField = field;
            // The industry list shows AFEFundFlow where the other types show Price.
            rowHolder.priceField = (indexType == IndexType.HSI_Industry) ? QuoteField.AFEFundFlow : QuoteField.Price;
            rowHolder.updateLabels();
        }
    }

    @Override
    public void onBindItem(UICollectionView listView , CellHolder holder , int position) {
        CellRowHolder rowHolder = (holder instanceof CellRowHolder) ?
                (CellRowHolder) holder : null;
        Object msg = getItemAt(position);
        if (rowHolder != null) {
            // Grid items are stored as list codes, so each cell looks up its quote by code.
            Quote2 entity = quoteFactory.find((String) msg, true);
            rowHolder.onState(langSettings.theme);
            rowHolder.bindModel(entity);
        }
    }

    @Override
    public void onBindCell(UITableView listView , ListCellHolder holder , int section , int position) {
        QuoteViewHolder rowHolder = (holder instanceof QuoteViewHolder) ?
                (QuoteViewHolder) holder : null;
        String value;
        // Reads under the lock loadItems uses, so a row never sees a half-rebuilt list; a position
        // past the end passes null to the lookup.
        synchronized (worldIndexNames) {
            value = position < worldIndexNames.size() ? ((String) worldIndexNames.get(position)) : null;
        }
        Quote2 quote = quoteFactory.find(value, true);
        if (rowHolder != null) {
            rowHolder.listener = this;
            // Each row receives the sort field so it can mark the sorted column.
            rowHolder.selectedField = sortField;
            rowHolder.bind(quote, indexType);
        }
    }

    @Override
    public CellHolder onCreateItem(TableParent parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(LayoutIds.mx_index_list_box_cell, parent, false);
        return new CellRowHolder(view);
    }

    @Override
    public ListCellHolder onCreateCell(UITableView listView , TableParent parent) {
        int layoutId;
        if (sUsePopup) {
            layoutId = LayoutIds.mx_index_list_row_ctrl;
        } else {
            layoutId = LayoutIds.tc_index_row_ctrl;
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);

        ListCellHolder holder = new QuoteViewHolder(view);
        // Rows are not selectable; onRowSelected does nothing.
        holder.selectable = false;
        return holder;
    }

    @Override
    public ListCellHolder onCreateHeader(UITableView listView, ViewGroup parent) {

        int layoutId;
        if (sUsePopup) {
            layoutId = LayoutIds.mx_index_list_header_ctrl;
        } else {
            layoutId = LayoutIds.tc_index_header_ctrl;
        }

        View viewTest = LayoutInflater.from(parent.getContext()).
                inflate(layoutId, parent, false);

        ListCellHolder holder = new HeaderViewHolder(viewTest);

        return holder;
    }

    @Override
    public void onRowRecycled(CellHolder holder) {
        CellRowHolder rowHolder = (holder instanceof CellRowHolder) ?
                (CellRowHolder) holder : null;
        if(rowHolder != null){
            // Binding null releases the recycled cell's quote.
            rowHolder.bindModel(null);
        }
    }

    @Override
    public void onCellRecycled(ListCellHolder holder) {
        QuoteViewHolder rowHolder = (holder instanceof QuoteViewHolder) ?
                (QuoteViewHolder) holder : null;
        if (rowHolder != null) {
            // The listener is cleared so a recycled row cannot report sort changes for a quote it
            // no longer shows.
            rowHolder.listener = null;
            rowHolder.bind(null, indexType);
        }
    }

    @Override
    public void onHeaderRecycled(ListCellHolder holder) {
        HeaderViewHolder rowHolder = (holder instanceof HeaderViewHolder) ?
                (HeaderViewHolder) holder : null;
        if (rowHolder != null) {

        }
    }

    @Override
    public void onSortFieldChanged(ListCellHolder holder, int columnIndex, QuoteField field) {
        sortField = field;
        // The header redraw is posted to the UI thread after storing the field that onBindHeader
        // and onBindCell read.
        UiUtil.runOnUi(new ViewUpdateTask2(12 , this));
    }

    @Override
    public void onEventReceived(PushMessage message) {
        // Only a reply of the kind whose ordinal is 1 and whose code equals pendingText is
        // applied; replies to older or other requests are ignored.
        if (IntEnums.ordinal(message.kind) == 1 && UiUtil.equalsText(message.code, pendingText)) {

            // A reply with found false clears the table through applyList.
            Quote2 quote = quoteFactory.find(message.code, false);
            // A reply without the list clears the shown list instead of showing a stale one.
            applyList(message.found ? quote : null);

            // Keeping the answered code lets onEnabled and applyList request this list again
            // later, and clearing pendingText makes a duplicate reply ignored.
            this.pendingValue = message.code;
            this.pendingText = null;

            setOverlayVisible(false);

            UiUtil.runOnUi(new RunnableDispatcher(17, this));

            Date updateTime = message.time;
            if (updateTime != null) {
                // The screen's update time follows the server time in the reply when one is given.
                appConfig.setUpdateTime(updateTime);
            }
        }
    }

    /**
     * Replaces the subscribed list; null only detaches and clears the shown names.
     */
    public void applyList(Quote2 list) {

        if (currentList != null) {
            currentList.removeListener(this);
            currentList = null;

            // The previous list's code is requested once through requestItemAlt and then
            // forgotten, so a second swap does not repeat it.
            if (!android.support.v4.media.f_2.isNullOrEmpty(pendingValue)) {
            	requestItemAlt(pendingValue, 2);
                pendingValue = null;
            }
        }

        if (list != null) {
            currentList = list;

            // tabs is rebuilt right before subscribing, so the new list is always subscribed to
            // RicList.
            initTabs();

            currentList.addListener(this, tabs);
        }

        // Runs even when list is null, so the names are rebuilt from currentList or emptied.
        loadItems(QuoteField.RicList, currentList);
    }

    @Override
    public int getItemCount(UICollectionView box) {
        // The grid shows at most nine items: 12 items give 9, and 4 give 4.
        int count = copyItems().size();
        count = Integer.valueOf(count <= 9 ? count : 9);
        return count;
    }

    @Override
    public int getCellCount(int section) {
        // The table has one section holding one row per item name.
        return worldIndexNames.size();
    }

    @Override
    public int getSectionCount() {
        return 1;
    }

    public void initTabs() {

        subType.equals(ViewMode.Compact);
        synchronized (tabs) {
            if (tabs.size() > 0) {
                tabs.clear();
            }
            tabs.add(QuoteField.RicList);
        }
    }

    /**
     * Always opens the industry list in full mode, whichever grid cell was tapped.
     */
    public void openIndexPage() {
        OrderRecord order = new OrderRecord();
        order.orderType = ViewMode.Full;
        order.tag = "M#IND.HK";

        navigateTo(ScreenId.Index, order);
    }

    public void dismissDialog() {
        IndexViews holder = views;
        if (holder.dialog != null && holder.dialog.isShowing()) {
            holder.dialog.dismiss();
        }
    }

    public void updateButtons() {

        IndexType type = this.indexType;

        // Exactly one button ends with the SELECTED_ALWAYS image: btn1 for both world types, btn3
        // for the industry list, and btn2 for local or None.
        int btn1 = ColorIds.IMG_BG_BTN_SELECTED;
        int btn2 = ColorIds.IMG_BG_BTN_SELECTED_ALWAYS;
        int btn3 = ColorIds.IMG_BG_BTN_SELECTED;
        int text = Integer.MIN_VALUE;

        switch (type) {
            case WORLD_INDEX_DELAY: // 世界指数（延迟）
                btn1 = btn2;
                btn2 = btn3;
                text = StringIds.LBL_IDX_WORLD_DELAY;
                break;
            case WORLD_INDEX_LTD: // 世界指数（实时）
                btn1 = btn2;
                btn2 = btn3;
                text = StringIds.LBL_IDX_WORLD_LTD;
                break;
            case HSI_Industry: // 恒生行业指数
                btn3 = btn2;
                btn2 = btn1;
                text = Integer.MIN_VALUE;
                break;
            case LOCAL_INDEX:  // 本地指数
            case None:
            default:
                btn3 = btn1;
                text = Integer.MIN_VALUE;
        }

        int image1 = UiUtil.getImageRes(btn1);
        int image2 = UiUtil.getImageRes(btn2);
        int image3 = UiUtil.getImageRes(btn3);

        // The world label reads "(label)" for the two world types and is empty otherwise, matching
        // onLocaleChanged.
        String textValue = (text == Integer.MIN_VALUE) ?
                "" : String.format(Locale.US, "(%s)", UiUtil.getString(text));

        setTextLater(views.worldIndexTypeLabel, textValue);

        // The images and label text are applied on the UI thread, since this is also called from
        // setIndexType and the theme and language callbacks.
        UiUtil.runOnUi(new Formatter(this , image2 , image1 , textValue , image3));
    }

    @Override
    public void onItemClick(int position) {
        openIndexPage();
    }

    @Override
    public void onRowSelected(UITableView listView, int section, int position) {
    }

    @Override
    public void onSectionSelected(UITableView listView, int section) {
    }

    @Override
    public void onBoxItemMoved(int from, int to) {
    }

    /** Switches the screen to the given index list (the tab buttons' action). */
    public final void loadIndex(IndexType type, boolean force) {
        setIndexType(type, force);
    }
}
