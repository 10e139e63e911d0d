/*
 * Shows the confirmation sheet for a buy or sell order: header labels for symbol, name and
 * exchange, and a sectioned table of order fields and charges. Quotes and orders reach
 * onItemChanged and are parked in pendingState and pendingOrder; they are applied at onResume, or
 * at once when delivered from background while the fragment is visible. Applying a quote detaches
 * the old one, resets rowKinds, subscribes with them and refreshes; applying an order goes through
 * onEventDone, which rebuilds rows from its type code. The table pulls counts and bindings through
 * the RowAdapterListener callbacks, which read rows and order.
 */
package app.velnebex;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.mxcustomctrl.UITableView;

import app.ui5.ViewClickListener;
import app.ui.click.RoutedClickListener;
import app.event.Order;
import app.push.PushMessage;
import app.event.ResultEvent;
import app.lang.Language;
import fix.message.ItemType;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.QuoteField;
import app.quote.Quote2;
import app.request.RequestType;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.ui4.RunnableDispatcher;
import app.settings2.AppConfig;
import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;
import app.ui6.ViewUpdateTask;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.values.ValueMap;
import app.table.TableParent;
import app.login.WorkspaceFragment;

import java.util.ArrayList;
import java.util.Arrays;

public class TicketConfirmFragment extends WorkspaceFragment implements RowAdapterListener {
    /**
     * Zero row count that getItemCount returns for a section with nothing to show.
     */
    public static final int ROW_TYPE_NONE = 0;

    public WorkspaceFragment parentFragment = null;

    /**
     * Filled by onCreateView; findViewById yields null for an id the chosen layout lacks, so every
     * use below checks for null first.
     */
    public final OrderViews views = new OrderViews();

    /**
     * Quote fields this fragment subscribes with and refreshView binds into the header;
     * resetRowKinds and refreshView lock on the list itself while touching it.
     */
    public final ArrayList rowKinds = new ArrayList();
    /**
     * One TicketState per table section, in display order; the section index passed by the table
     * is the index into this list.
     */
    public final ArrayList rows = new ArrayList();

    /**
     * Set only in onEventDone and cleared in onPause; while null, refreshView shows buy texts and
     * the charges section has no rows.
     */
    public Order order = null;  // current order
    /**
     * The quote this fragment is registered on as listener; it is removed before every replacement
     * or drop, so no old quote keeps calling back.
     */
    public Quote2 orderState = null;  // current data source

    /**
     * Latest quote and order delivered by onItemChanged, held here until they are applied on a
     * background update while visible, or at the next onResume.
     */
    public Quote2 pendingState = null;
    public Order pendingOrder = null;

    /** The product of the confirmed order when a derivatives ticket shows this sheet: futures, stock options. */
    public boolean isBuySide = false;
    /**
     * When both flags are set, bindRow's name lookup takes the isBuySide path because it is
     * checked first.
     */
    public boolean isSellSide = false;
    //----------------------------------------------------------------
    public TicketConfirmFragment() {
        super();
        resetRowKinds();
        buildRows();
    }
    //----------------------------------------------------------------
    @Override
    public final void onPause() {
        super.onPause();

        // Dropping the order and the quote subscription stops quote callbacks to the paused
        // fragment; the refreshView that follows redraws with buy texts against a Quote2 built
        // from null.
        order = null;
        if (orderState != null) {
            orderState.removeListener(this);
            orderState = null;
        }

        refreshView();
    }

    @Override
    public final void onResume() {
        super.onResume();

        final TextView exLabel = views.exchangeLabel;
        if (exLabel != null) {
            // The exchange label stays visible in popup mode or when neither product flag is set.
            // Otherwise it is hidden.
            exLabel.setVisibility(sUsePopup || (!isBuySide && !isSellSide) ? View.VISIBLE : View.GONE);
        }

        // pendingState and pendingOrder are never cleared once applied, so each onResume reapplies
        // the last delivered quote and order, re-subscribing and possibly rebuilding rows.
        if (pendingState != null) {
            if (orderState != null) {
                orderState.removeListener(this);
                orderState = null;
            }

            orderState = pendingState;
            resetRowKinds();
            orderState.addListener(this, rowKinds);
            refreshView();
        }

        // The order goes to onEventDone, which acts only on ResultEvent instances.
        if (pendingOrder != null)
            onEventDone(pendingOrder);

        // Runs even when nothing is pending, so the labels are redrawn for the current order after
        // every resume.
        refreshView();
    }
    //----------------------------------------------------------------
    public final void addRow(final QuoteField fieldId, final ArrayList fieldIds) {
        if (rows == null)
            return;

        final TicketState rowState = new TicketState();
        rowState.type = fieldId;
        if ((fieldIds != null) && (fieldIds.size() > 0) && (fieldIds.size() > 0))
            rowState.items.addAll(fieldIds);

        rows.add(rowState);
    }

    /**
     * Rebuilds the sections from the current order's type code and always ends with exactly two: a
     * Consideration section, then Charges. Example: typeCode "212" gives five Consideration
     * fields, "211" gives six, and no order or any other code gives the four-field default.
     */
    public final void buildRows() {
        if (rows.size() > 0)
            rows.clear();

        // Marks that a type-specific Consideration section was added, so the default one is
        // skipped.
        boolean buildDynamicView = false;

        if ((order != null) && (!android.support.v4.media.f_2.isNullOrEmpty(order.typeCode))) {

            if (order.typeCode.equals("212")) {
                addRow(QuoteField.Consideration, new ArrayList<>(Arrays.asList(
                        QuoteField.TriggerPrice,
                        QuoteField.InitialLowerLimit,
                        QuoteField.Qty,
                        QuoteField.OrderType,
                        QuoteField.Validity)));
                buildDynamicView = true;
            } else if (order.typeCode.equals("211")) {
                addRow(QuoteField.Consideration, new ArrayList<>(Arrays.asList(
                        QuoteField.StopGain,
                        QuoteField.StopLoss,
                        QuoteField.LowerLimit,
                        QuoteField.Qty,
                        QuoteField.OrderType,
                        QuoteField.Validity)));
                buildDynamicView = true;
            }
        }

        if (!buildDynamicView) {
            addRow(QuoteField.Consideration, new ArrayList<>(Arrays.asList(
                    QuoteField.Price,
                    QuoteField.Qty,
                    QuoteField.OrderType,
                    QuoteField.Validity)));
        }

        addRow(QuoteField.Charges, null);
    }

    /**
     * Resets the subscribed kinds to exactly Symbol, LongName and UdrlySymbol, in that order,
     * under the lock refreshView iterates with; every resubscribe calls this first, so the
     * listener gets these three.
     */
    public final void resetRowKinds() {
        synchronized (rowKinds) {
            if (rowKinds.size() > 0)
                rowKinds.clear();

            rowKinds.add(QuoteField.Symbol);
            rowKinds.add(QuoteField.LongName);
            rowKinds.add(QuoteField.UdrlySymbol);
        }
    }

    @Override
    public final void onItemChanged(final Object item, final boolean fromBackground) {
        // Null is ignored; an item that is neither Quote2 nor Order stores nothing but can still
        // cause earlier pending values to be reapplied below.
        if (item == null)
            return;

        if (item instanceof Quote2) {
            pendingState = (Quote2) item;
        } else if (item instanceof Order) {
            pendingOrder = (Order) item;
        }

        // Same replace-then-resubscribe order as onResume: detach the old quote, reset rowKinds,
        // then addListener.
        if (fromBackground && isVisible()) {
            if (pendingState != null) {
                if (orderState != null) {
                    orderState.removeListener(this);
                    orderState = null;
                }

                orderState = pendingState;
                resetRowKinds();
                orderState.addListener(this, rowKinds);
                refreshView();
            }

            if (pendingOrder != null)
                onEventDone(pendingOrder);
        }
    }

    @Override
    public final void onSettingsChanged(Language lang) {
        updateTitle();
    }

    //------------------------------------------------------------------------------------------------------
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup parent) {
        // Both layouts are read with the same ids; an id absent from the chosen one leaves its
        // field null.
        final View v = inflater.inflate(sUsePopup ? LayoutIds.mx_ticket_equity_confirm_view_ctrl : LayoutIds.ticket_equity_confirm_view_ctrl, parent, false);
        // Stored as the root so onLanguageChanged can set the application background on it.
        viewHolder.rootView = (ViewGroup) v;  // root

        // Init view pointers
        views.titleLabel = (TextView) v.findViewById(ViewIds.lbl_Title);
        views.titleTopImage = (ImageView) v.findViewById(ViewIds.imgTitleTop);
        views.titleBar = (RelativeLayout) v.findViewById(ViewIds.viewTitle);
        views.backButton = (CustImageButton) v.findViewById(ViewIds.btn_Back);
        views.tableView = (UITableView) v.findViewById(ViewIds.viewTable);

        views.orderNameLabel = (TextView) v.findViewById(ViewIds.lbl_OrderName);
        views.nameLabel = (TextView) v.findViewById(ViewIds.lbl_Name);
        views.symbolLabel = (TextView) v.findViewById(ViewIds.lbl_Symbol);
        views.exchangeLabel = (TextView) v.findViewById(ViewIds.lbl_Exchg);

        views.confirmButton = (Button) v.findViewById(ViewIds.btn_Confirm);
        views.separator = v.findViewById(ViewIds.viewSep);
        views.verticalSeparator = v.findViewById(ViewIds.viewSepV1);
        views.separatorImage = (ImageView) v.findViewById(ViewIds.imgView_imgSep);
        return v;
    }

    @Override
    public final void onViewCreated(final View view, final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Init events
        if (views.backButton != null)
            views.backButton.setOnClickListener(new RoutedClickListener(18, this));
        if (views.confirmButton != null)
            views.confirmButton.setOnClickListener(new ViewClickListener(18, this));

        // Registering this fragment makes the table call getSectionCount, getItemCount and the
        // bind callbacks here; onDestroyView removes it.
        if (views.tableView != null)
            views.tableView.adapterListener = this;

        if (views.confirmButton != null) {
            // UiUtil.toPixels converts 100 in popup mode, or 5 otherwise, before the value is
            // passed to h_2.setCornerRadius.
            final int btnPad = UiUtil.toPixels(sUsePopup ? 100 : 5);
            android.support.v4.media.session.h_2.setCornerRadius(views.confirmButton, btnPad);
        }
    }

    @Override
    public final void onLanguageChanged(ColorTheme oldTheme) {
        super.onLanguageChanged(oldTheme);

        final View wholeView = viewHolder.rootView;
        if (wholeView != null) {
            ((ViewGroup) wholeView).setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_APPLICATION));
        }

        final View container = views.titleBar;
        if (container != null) {
            if (sUsePopup) {
                container.setBackgroundColor(UiUtil.getColor(ColorIds.BGCOLOR_VIEW_TOP));
            } else {
                container.setBackgroundResource(UiUtil.getResource(ColorIds.IMG_BG_TITLE));
            }
        }

        final ImageView imgTitleTop = views.titleTopImage;
        if (imgTitleTop != null)
            imgTitleTop.setImageResource(UiUtil.getResource(ColorIds.IMG_BG_TITLE_TOP));

        final TextView lblTitle = views.titleLabel;
        if (lblTitle != null)
            lblTitle.setTextColor(UiUtil.getColor(ColorIds.FGCOLOR_TEXT_TOP));

        final View sep = views.separator;
        if (sep != null)
            sep.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));

        final View sepV1 = views.verticalSeparator;
        if (sepV1 != null)
            sepV1.setBackgroundColor(UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF));

        final ImageView imgSep = views.separatorImage;
        if (imgSep != null) {
            imgSep.setImageResource(UiUtil.getResource(ColorIds.IMG_BG_SEP_HEAD));
        }

        final CustImageButton btnBack = (CustImageButton) views.backButton;
        if (btnBack != null)
            btnBack.setImageResource(UiUtil.getResource(ColorIds.IMG_BTN_BACK));

        // The name and order name take the main value color, the symbol the dimmer sub color.
        final int dimClr = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL_SUB);
        final int highlightedClr = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        if (views.nameLabel != null)
            views.nameLabel.setTextColor(highlightedClr);  // lbl_Name
        if (views.symbolLabel != null)
            views.symbolLabel.setTextColor(dimClr);          // lbl_Symbol

        if (views.orderNameLabel != null)
            views.orderNameLabel.setTextColor(highlightedClr);  // lbl_OrderName
    }

    @Override
    public final void onUpdate() {
        super.onUpdate();
    }
    //------------------------------------------------------------------------------------------------------
    @Override
    public final void onDataChanged(Object source) {
        // Passes false, so data changes are only stored as pending and wait for the next onResume.
        onItemChanged(source, false);
    }

    @Override
    public final void onDataUpdated() {
    }

    @Override
    public final void onDetach() {
        lifecycleCalled = true;
    }

    @Override
    public final void onDestroy() {
        lifecycleCalled = true;
    }

    @Override
    public final void onDestroyView() {
        final UITableView tv = views.tableView;
        if (tv != null)
            tv.adapterListener = null;
        super.onDestroyView();
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * Redraws the header from order and orderState: a null order counts as buy, so the order name
     * and title use the buy strings, while a sell order switches both to the sell strings. Each
     * row kind is then bound under the rowKinds lock, with a UI task queued before and after.
     */
    public final void refreshView() {
        final Order order = this.order;
        final boolean isBuy = (order == null) || (order.isBuy);

        setTextLater(views.orderNameLabel, UiUtil.getString(isBuy ? StringIds.LBL_BUY_ORDER_NAME : StringIds.LBL_SELL_ORDER_NAME));
        setTextLater(views.titleLabel, UiUtil.getString(isBuy ? StringIds.LBL_BUY_CONFIRM : StringIds.LBL_SELL_CONFIRM));

        UiUtil.runOnUi(new ViewUpdateTask(this, isBuy, 5));

        // Falls back to a Quote2 built from null, so bindRow, which returns on a null state, still
        // runs for each kind.
        final Quote2 state = (orderState != null) ? orderState : new Quote2(null);
        synchronized (rowKinds) {
            for (final Object aRowKind : rowKinds) {
                bindRow((QuoteField) aRowKind, state);
            }
        }

        UiUtil.runOnUi(new RunnableDispatcher(26, this));
    }

    /**
     * Fills the header labels for one row kind. Case 184 sets the formatted symbol and the
     * exchange label from the symbol's data source; case 188 sets the name; QuoteField.None and
     * every other ordinal leave the labels unchanged.
     */
    public final void bindRow(final QuoteField field, final Quote2 state) {
        if ((field == QuoteField.None) || (state == null))
            return;

        final TextView lbl;
        final String code;
        switch (field.ordinal()) {
            case 184:
                code = ValueFormatter.format(FormatType.FormatSymbol, state.code);
                setTextLater(views.symbolLabel, code);

                DataSource exchange = UiUtil.getDataSource(state.code);
                // In popup mode with a product flag set, the exchange shown is always Local, whatever
                // the symbol's source.
                if ((sUsePopup) && ((isBuySide) || (isSellSide)))
                    exchange = DataSource.Local;
                lbl = views.exchangeLabel;
                setTextLaterStyled(lbl, ValueFormatter.formatSource(exchange, true), TextStyle.Exchange, exchange);
                break;

            case 188:
                final ValueMap userData = state.valueMap;
                final AppConfig langSettings = appConfig;
                // The name is first read from the quote's value map for the configured language.
                String val = userData.getValue(langSettings.language);
                // If the quote has no name in the configured language, look it up by product:
                // futures, stock options, or a plain lookup when neither flag is set.
                if (android.support.v4.media.f_2.isNullOrEmpty(val)) {
                    if (isBuySide)
                        val = connectionState.lookupBuyName(langSettings.language, state.code);
                    else if (isSellSide)
                        val = connectionState.lookupSellName(langSettings.language, state.code);
                    else val = connectionState.lookupName(state.code, langSettings.language, false);
                }

                setTextLater(views.nameLabel, val);
                break;

            default: break;
        }
    }

    //------------------------------------------------------------------------------------------------------
    @Override
    public final int getSectionCount() {
        // Equals rows.size(), which after buildRows is always two.
        return rows.size();
    }

    @Override
    public final int getItemCount(final int section) {
        final TicketState rowGroup = (section < rows.size()) ? (TicketState) rows.get(section) : null;
        if (rowGroup == null)
            return ROW_TYPE_NONE;

        final ArrayList fields;
        if (rowGroup.type == QuoteField.Charges) {
            if (order == null)
                return ROW_TYPE_NONE;
            fields = order.chargeItems;
        } else {
            fields = rowGroup.items;
            if (fields == null)
                return ROW_TYPE_NONE;
        }
        return fields.size();
    }

    @Override
    public final ListCellHolder onCreateRow(final UITableView tableView, final TableParent parent) {
        final LayoutInflater inf = LayoutInflater.from(parent.getContext());
        final View view = inf.inflate((sUsePopup ? LayoutIds.mx_ticket_equity_confirm_row_ctrl : LayoutIds.ticket_equity_confirm_row_ctrl), parent, false);
        final TicketValueViewHolder holder = new TicketValueViewHolder(view);
        holder.showBackground = false;
        return holder;
    }

    @Override
    public final void onBindRow(final UITableView tableView, final ListCellHolder holder, final int section, final int row) {
        TicketValueViewHolder vh = (holder instanceof TicketValueViewHolder) ? (TicketValueViewHolder) holder : null;
        if (vh == null)
            return;

        final TicketState rowGroup = (section < rows.size()) ? (TicketState) rows.get(section) : null;
        final QuoteField item = (rowGroup != null) ? ((row < rowGroup.items.size()) ? (QuoteField) rowGroup.items.get(row) : QuoteField.None) : QuoteField.None;
        vh.isContract = isBuySide;
        vh.bindTicketValues(item, order, (rowGroup.type == QuoteField.Charges));
    }

    @Override
    public final void onRowSelected(final UITableView tableView, final int row) {
    }

    @Override
    public final void onRowReset(final ListCellHolder holder) {
        TicketValueViewHolder vh = (holder instanceof TicketValueViewHolder) ? (TicketValueViewHolder) holder : null;
        if (vh != null)
            vh.bindTicketValues(QuoteField.None, null, false);
    }

    @Override
    public final void onRowRangeChanged(final UITableView tableView, final int section, final int row) {
    }

    @Override
    public final void onRowsInserted(final int section, final int row) {
    }

    @Override
    public final void onRowRecycled(final ListCellHolder holder) {
        // Recycled charge holders are likewise rebound with QuoteField.None and no order.
        ChargesViewHolder vh = (holder instanceof ChargesViewHolder) ? (ChargesViewHolder) holder : null;
        if (vh != null)
            vh.bindChargeValues(QuoteField.None, null);
    }

    @Override
    public final void onBindChargeRow(final UITableView tableView, final ListCellHolder holder, final int row) {
        ChargesViewHolder vh = (holder instanceof ChargesViewHolder) ? (ChargesViewHolder) holder : null;
        if (vh == null)
            return;

        final TicketState rowGroup = (row < rows.size()) ? (TicketState) rows.get(row) : null;
        final QuoteField item = (rowGroup != null) ? rowGroup.type : QuoteField.None;
        vh.hidden = isBuySide;
        vh.bindChargeValues(item, order);
    }

    @Override
    public final ListCellHolder onCreateHeader(final UITableView tableView, final ViewGroup parent) {
        final LayoutInflater inf = LayoutInflater.from(parent.getContext());
        final View view = inf.inflate((sUsePopup ? LayoutIds.mx_ticket_equity_confirm_header_ctrl : LayoutIds.ticket_equity_confirm_header_ctrl), parent, false);
        return new ChargesViewHolder(view);
    }
    //------------------------------------------------------------------------------------------------------
    @Override
    public final void onEventDone(final PushMessage item) {
        if (!(item instanceof ResultEvent))
            return;

        ResultEvent result = (ResultEvent) item;
        if (result == null)
            return;

        final ItemType eventType = (result.requestType == RequestType.NewOrder) ? ItemType.NewOrder : result.itemType;
        switch (eventType.ordinal()) {
            default: break;

            case 8:
                // The order becomes the event when it is an Order and is otherwise left null; rows
                // are then rebuilt for the new type code before refreshView runs and the overlay
                // is hidden.
                if (order != null) {
                    order = null;
                }
                if ((item != null) && (item instanceof Order)) {
                    order = (Order) item;
                }

                buildRows();
                refreshView();
                setOverlayVisible(false);
                break;

            // This case hides the overlay and leaves the screen through navigateBack without
            // touching order or rows.
            case 2:
                setOverlayVisible(false);
                navigateBack();
                break;
        }
    }
}
