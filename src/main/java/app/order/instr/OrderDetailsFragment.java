/*
 * Shows one order's fields, plus a table of either its executions or its instructions, and keeps
 * both current while the order and its stock quote change. setData (reached from
 * onDataChanged(Object)) registers this fragment as observer of the order and the quote, then
 * rebinds every listed field through updateBindings and bindSymbolFields. Later per-field changes
 * arrive in onDataChanged(source, field), which routes them to bindOrderField or bindSymbolField;
 * these switch on the field ordinal to format text into the views holder. onCreateView must run
 * first, since it fills views and tableView; onViewCreated builds the two adapters, onStart resets
 * and fills the screen through onDisabled, and onStop detaches everything through onBack.
 * refreshLoadState asks the parent fragment to load data and shows an overlay while the request is
 * pending.
 */
package app.order.instr;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.StateListDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustLinearLayout;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.customctrl.CustTextView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import app.login.WorkspaceFragment;
import app.quote.view.ViewUpdater;
import app.quotes.list.QuoteListAdapter;
import app.mapping.SelectAllLabelUpdate;
import app.ui.click.UiUpdateTask;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.res.ViewRefreshTask;
import app.text.FormatType;
import app.text.TextStyle;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.settings2.AppConfig;
import app.data2.DeviceType;
import app.data2.FieldUpdate;
import app.data2.Market;
import app.data2.ColorTheme;
import app.data2.OrderStatus;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.ui6.DataSource;
import app.ui6.ShadedColor;
import app.trade.order.TradeActionClickListener;
import app.order.ui.ActionClickListener;
import app.settings3.ClickDispatcher;
import app.ui.clientinfo.ClientClickListener;
import app.table.BaseListAdapter;
import app.table.ChartView;
import app.table.ColorAware;
import app.quote.Quote2;
import app.push.PushMessage;
import app.model.OrderData;
import app.util.ByteUtils;
import app.lang.Language;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Shows the details of a single order together with tables of its executions and instructions.
 */
public class OrderDetailsFragment extends WorkspaceFragment implements ColorAware {

    public static final int DEFAULT_MODE = 0;
    /** The load state the order details screens share: 1 while an overlay waits for a load, else 0. */
    public static int loadStatus = 0;
    /**
     * Tab mode in which the table shows the stock adapter (execution or match rows);
     * onViewTabClicked maps the executions tab and any unknown tab to this value.
     */
    private static final int VIEW_MODE_STOCK = 1;
    /**
     * Tab mode in which the table shows the futures adapter (instruction rows); only the
     * instructions tab selects it, and refreshMatches fills rows only in this mode.
     */
    private static final int VIEW_MODE_FUTURE = 2;

    /**
     * When set, it must implement PanelCallback, because refreshLoadState casts it to that type to
     * request data; while it is null, refreshLoadState never shows the overlay.
     */
    public WorkspaceFragment parentFragment = null;

    // ViewHolder fields
    public final DetailViewHolder views = new DetailViewHolder();

    // cached Field IDs
    public final ArrayList<QuoteField> symbolColumns = new ArrayList<>(); // symbol data to display
    /**
     * Serves both as the subscription list passed to order.addObserver in setData and as the loop
     * list in updateBindings, so a field left out here is neither pushed nor bound at startup.
     */
    public final ArrayList<QuoteField> orderColumns = new ArrayList<>();  // order data to display

    // table models
    public final ChartView execTableModel = new ChartView(); // Model for Executions table
    /**
     * Each ChartView gets one value per column from every setter, in the same column order, so
     * adding a column means extending every setter call of that model together with columnCount.
     */
    public final ChartView instrTableModel = new ChartView(); // Model for Instructions table
    public final ChartView instrFutureTableModel = new ChartView(); // Model for Instructions table (futures mode)
    public final ChartView matchTableModel = new ChartView(); // Model for Match table
    public final ChartView instrDetailTableModel = new ChartView();
    public final ChartView instrFutureDetailTableModel = new ChartView(); // (futures mode)
    /**
     * Refilled under its own lock and handed to stockAdapter by reference, so the adapter sees the
     * same list object on every refresh.
     */
    public final ArrayList<Object> execRows = new ArrayList<>(); // execution rows of the current order
    /**
     * Locked while refilled from order.instructions in refreshMatches, then given to
     * futuresAdapter on the UI thread.
     */
    public final ArrayList<Object> matchRows = new ArrayList<>(); // instruction rows of the current order
    /**
     * Looked up in onCreateView and null when the inflated layout lacks the table; every use below
     * checks for null first.
     */
    public TableBaseView tableView = null;
    /**
     * Both adapters are built in onViewCreated on the same list view; onViewTabClicked and
     * onDisabled swap which one the table uses.
     */
    public QuoteListAdapter stockAdapter = null;
    public TradeListAdapter futuresAdapter = null;

    // current symbol/entry
    public Quote2 symbolInfo = null;
    /**
     * Replaced only through setData, which also moves the observer registration from the old order
     * to the new one.
     */
    public OrderData order = null; // data source
    /**
     * Read in onViewCreated to choose the adapters' table models and in bindOrderField to choose
     * the label for the outstanding quantity; setData overwrites it.
     */
    public boolean showMatches = false; // if true, show matches instead of executions
    /**
     * Starts in stock mode and is reset to it in onViewCreated and onDisabled; only
     * onViewTabClicked moves it to the instructions mode.
     */
    public int viewMode = VIEW_MODE_STOCK;

    // true if HK market is enabled
    public boolean isHongKong;
    // true if futures mode is enabled
    public final boolean isFutures;

    /**
     * Fixes the market flags, the field lists and the layout of all six table models once per
     * instance; the views themselves come later in onCreateView.
     */
    public OrderDetailsFragment() {

        // The superclass constructor runs before this body, so langSettings must already hold the
        // app configuration here or this line throws.
        final AppConfig cfg = langSettings;
        isHongKong = ((cfg.market == Market.HK));
        isFutures = (cfg.productType == 3);

        // Tags the screen as the order details screen for the superclass.
        mainType = ScreenType.OrderDetails;

        // setup dataSource options
        symbolColumns.clear();
        // Order here only sets the order in which bindSymbolFields binds these fields.
        symbolColumns.add(QuoteField.Symbol);
        symbolColumns.add(QuoteField.IndexType);
        symbolColumns.add(QuoteField.LongName);

        // setup order fields
        orderColumns.clear();
        // updateBindings binds in this list order, so a field that delegates to another one is
        // bound again once its own turn comes.
        orderColumns.add(QuoteField.ORN);

        orderColumns.add(QuoteField.StockCode);
        orderColumns.add(QuoteField.BSType);
        orderColumns.add(QuoteField.Price);
        orderColumns.add(QuoteField.Qty);
        orderColumns.add(QuoteField.AvgPrice);
        // Chosen once from sIsLoading at construction; the status branches of bindOrderField test
        // sIsLoading again each time they run, so the delegated status still follows later
        // changes.
        orderColumns.add(sIsLoading ? QuoteField.StatusDetail : QuoteField.Status);
        orderColumns.add(QuoteField.OrderType);
        orderColumns.add(QuoteField.Outstanding);
        orderColumns.add(QuoteField.ExecQty);
        orderColumns.add(QuoteField.Matches);
        orderColumns.add(QuoteField.InputTime);
        orderColumns.add(QuoteField.LastInstrTime);
        orderColumns.add(QuoteField.Validity);
        orderColumns.add(QuoteField.Comment);
        orderColumns.add(QuoteField.Origin);

        orderColumns.add(QuoteField.OrderExecs); // Embedded execs
        orderColumns.add(QuoteField.OrderInstrs); // Embedded instructions
        orderColumns.add(QuoteField.FlagAvgPrice);
        orderColumns.add(QuoteField.OriginalQty);
        orderColumns.add(QuoteField.CancelledQty);
        orderColumns.add(QuoteField.ExecutedPrice);

        // execution table config
        execTableModel.reset();
        // Four execution columns, none frozen, all visible; widths, flags, fields, header
        // gravities, labels and cell gravities below line up by column index.
        execTableModel.columnCount = 4;
        execTableModel.frozenColumnCount = 0;
        execTableModel.visibleColumnCount = 4;
        execTableModel.setColumnWidths(75, 95, 110, 95);
        execTableModel.setColumnFlags(false, false, false, false);
        execTableModel.setFields(
                QuoteField.Price,
                QuoteField.ExecQty,
                QuoteField.ExecAmt,
                QuoteField.ExecTime
        );
        execTableModel.setHeaderGravity(3, 3, 3, 3);
        execTableModel.setHeaderLabels(StringIds.LBL_EXEC_PRICE, StringIds.LBL_EXEC_QTY, StringIds.LBL_EXEC_AMOUNT, StringIds.LBL_EXEC_TIME);
        execTableModel.setCellGravity(5, 5, 5, 1);

        // instruction table config
        instrTableModel.reset();
        // Seven instruction columns with the first one frozen, so the instruction type column
        // stays in place while the others scroll.
        instrTableModel.columnCount = 7;
        instrTableModel.frozenColumnCount = 1;
        instrTableModel.visibleColumnCount = 7;
        instrTableModel.setColumnWidths(80, 100, 80, 100, 120, 110, 220);
        instrTableModel.setColumnFlags(false, false, false, false, false, false, false);
        instrTableModel.setFields(
                QuoteField.InstrType, // instruction type
                QuoteField.Qty, // qty
                QuoteField.Price, // price
                QuoteField.Origin, // origin
                QuoteField.InputTime, // input time
                QuoteField.RejectCode,
                QuoteField.Description
        );
        instrTableModel.setHeaderGravity(3, 3, 3, 3, 3, 3, 3);
        instrTableModel.setHeaderLabels(StringIds.LBL_INSTR, StringIds.LBL_TOTAL_QTY, StringIds.LBL_PRICE,
                StringIds.LBL_ORIGIN, StringIds.LBL_INPUT_TIME, StringIds.LBL_REJECT_CODE, StringIds.LBL_DESCRIPTION);
        instrTableModel.setCellGravity(1, 5, 5, 1, 1, 3, 3);

        // instruction table config (futures mode)
        instrFutureTableModel.reset();
        // Same fields and labels as instrTableModel but wider columns and a visibleColumnCount of
        // 5 instead of 7; onViewCreated picks it when productType is 3.
        instrFutureTableModel.columnCount = 7;
        instrFutureTableModel.frozenColumnCount = 1;
        instrFutureTableModel.visibleColumnCount = 5;
        instrFutureTableModel.setColumnWidths(100, 110, 80, 100, 130, 140, 240);
        instrFutureTableModel.setColumnFlags(false, false, false, false, false, false, false);
        instrFutureTableModel.setFields(
                QuoteField.InstrType, // instruction type
                QuoteField.Qty, // qty
                QuoteField.Price, // price
                QuoteField.Origin, // origin
                QuoteField.InputTime, // input time
                QuoteField.RejectCode,
                QuoteField.Description
        );
        instrFutureTableModel.setHeaderGravity(3, 3, 3, 3, 3, 3, 3);
        instrFutureTableModel.setHeaderLabels(
                StringIds.LBL_INSTR,
                StringIds.LBL_TOTAL_QTY,
                StringIds.LBL_PRICE,
                StringIds.LBL_ORIGIN,
                StringIds.LBL_INPUT_TIME,
                StringIds.LBL_REJECT_CODE,
                StringIds.LBL_DESCRIPTION
        );
        instrFutureTableModel.setCellGravity(1, 5, 5, 1, 1, 3, 3);

        // matches table config
        matchTableModel.reset();
        // Five match columns, none frozen; used by stockAdapter in place of execTableModel when
        // showMatches is true at onViewCreated.
        matchTableModel.columnCount = 5;
        matchTableModel.frozenColumnCount = 0;
        matchTableModel.visibleColumnCount = 5;
        matchTableModel.setColumnWidths(100, 100, 120, 100, 90);
        matchTableModel.setColumnFlags(false, false, false, false, false);
        matchTableModel.setFields(
                QuoteField.Price,
                QuoteField.ExecQty,
                QuoteField.ExecTime,
                QuoteField.MatchNum,
                QuoteField.VoidTradeUser
        );
        matchTableModel.setHeaderGravity(3, 3, 3, 3, 3);
        matchTableModel.setHeaderLabels(StringIds.LBL_PRICE, StringIds.LBL_QTY, StringIds.LBL_EXEC_TIME, StringIds.LBL_EXORD_ID, StringIds.LBL_TRADER_ID);
        matchTableModel.setCellGravity(5, 5, 1, 5, 5);

        // instruction detail config
        instrDetailTableModel.reset();
        // Nine columns with handler, submit time and remark added to the plain instruction table;
        // onViewCreated uses it when showMatches is true.
        instrDetailTableModel.columnCount = 9;
        instrDetailTableModel.frozenColumnCount = 1;
        instrDetailTableModel.visibleColumnCount = 6;
        instrDetailTableModel.setColumnWidths(75, 60, 65, 110, 80, 180, 80, 110, 180);
        instrDetailTableModel.setColumnFlags(false, false, false, false, false, false, false, false, false);
        instrDetailTableModel.setFields(
                QuoteField.InstrType,
                QuoteField.Qty,
                QuoteField.Price,
                QuoteField.InputTime,
                QuoteField.RejectCode,
                QuoteField.Description,
                QuoteField.Handler,
                QuoteField.SubmitTime,
                QuoteField.ActionRemark
        );
        instrDetailTableModel.setHeaderGravity(3, 3, 3, 3, 3, 3, 3, 3, 3);
        instrDetailTableModel.setHeaderLabels(
                StringIds.LBL_INSTR,
                StringIds.LBL_QTY,
                StringIds.LBL_PRICE,
                StringIds.LBL_INPUT_TIME,
                StringIds.LBL_REJECT_CODE,
                StringIds.LBL_REJECT_REASON,
                StringIds.LBL_HANDLER,
                StringIds.LBL_SUBMIT_TIME,
                StringIds.LBL_REMARK
        );
        instrDetailTableModel.setCellGravity(1, 5, 5, 1, 3, 3, 3, 1, 3);

        // instruction detail config (futures mode)
        instrFutureDetailTableModel.reset();
        // Futures counterpart of instrDetailTableModel with wider columns and five visible
        // columns, chosen when showMatches is true and productType is 3.
        instrFutureDetailTableModel.columnCount = 9;
        instrFutureDetailTableModel.frozenColumnCount = 1;
        instrFutureDetailTableModel.visibleColumnCount = 5;
        instrFutureDetailTableModel.setColumnWidths(110, 70, 75, 110, 90, 240, 130, 115, 250);
        instrFutureDetailTableModel.setColumnFlags(false, false, false, false, false, false, false, false, false);
        instrFutureDetailTableModel.setFields(
                QuoteField.InstrType,
                QuoteField.Qty,
                QuoteField.Price,
                QuoteField.InputTime,
                QuoteField.RejectCode,
                QuoteField.Description,
                QuoteField.Handler,
                QuoteField.SubmitTime,
                QuoteField.ActionRemark
        );
        instrFutureDetailTableModel.setHeaderGravity(3, 3, 3, 3, 3, 3, 3, 3, 3);
        instrFutureDetailTableModel.setHeaderLabels(
                StringIds.LBL_INSTR,
                StringIds.LBL_QTY,
                StringIds.LBL_PRICE,
                StringIds.LBL_INPUT_TIME,
                StringIds.LBL_REJECT_CODE,
                StringIds.LBL_REJECT_REASON,
                StringIds.LBL_HANDLER,
                StringIds.LBL_SUBMIT_TIME,
                StringIds.LBL_REMARK
        );
        instrFutureDetailTableModel.setCellGravity(1, 5, 5, 1, 3, 3, 3, 1, 3);
    }

    /**
     * Static tab handler that receives the fragment as a parameter. It only acts when the tapped
     * tab changes the mode: tapping instrButton in stock mode switches to the futures adapter,
     * while tapping the tab that is already active does nothing.
     */
    public static void onViewTabClicked(OrderDetailsFragment view, final View v) {
        final TextView tab = (TextView) v;
        // Any view other than the two tab buttons falls back to stock mode, so an unexpected
        // caller can never leave the table on the instructions adapter.
        int mode = (tab == view.views.execButton) ? VIEW_MODE_STOCK : (tab == view.views.instrButton) ? VIEW_MODE_FUTURE : VIEW_MODE_STOCK;
        if (mode != view.viewMode) {
            // switch to a different view mode
            view.viewMode = mode;
            // The adapter follows the mode: stockAdapter for every mode except the instructions
            // one.
            BaseListAdapter adapter = (mode != VIEW_MODE_FUTURE) ? view.stockAdapter : view.futuresAdapter;
            final TableBaseView tableView = view.tableView;
            if (tableView != null) {
                tableView.setAdapter(adapter);
            }
            // The refresh task runs on the activity's UI thread because the table and tab views
            // can only be touched there.
            UiUtil.runOnUi(new ViewRefreshTask(28, view), view.activity);
            final int productType = view.langSettings.productType;
            // After the switch the parent is asked again for the data this mode needs, which may
            // show the loading overlay.
            view.refreshLoadState();
        }
    }

    /**
     * Rewrites every caption and tab label from the string resources after a settings change, then
     * rebinds one order field so its text follows the new settings.
     */
    @Override
    public final void onSettingsChanged(Language newLang) {
        // refresh any cap text
        updateTitle();
        // With sIsLoading set, the price caption gets a unit suffix; a price label of "Price"
        // becomes "Price (KVND)".
        final boolean ak = sIsLoading;
        setViewText(views.priceCaption, String.format(Locale.US, "%s%s",
                UiUtil.getString(StringIds.LBL_PRICE),
                (ak ? " (KVND)" : "")));
        setTextFromResource(views.orderTypeCaption, StringIds.LBL_ORDER_TYPE);
        setTextFromResource(views.qtyCaption, StringIds.LBL_QTY);
        setTextFromResource(views.avgPriceCaption, StringIds.LBL_AVG_PRICE);
        setTextFromResource(views.originCaption, StringIds.LBL_ORIGIN);
        setTextFromResource(views.outstandingCaption, StringIds.LBL_OUTSTANDING);
        setTextFromResource(views.executedCaption, StringIds.LBL_EXEC_QTY);
        setTextFromResource(views.matchesCaption, StringIds.LBL_MATCHES);
        setTextFromResource(views.inputTimeCaption, StringIds.LBL_INPUT_TIME);
        setTextFromResource(views.lastInstrTimeCaption, StringIds.LBL_LAST_INSTR_TIME);
        setTextFromResource(views.commentsCaption, StringIds.LBL_COMMENT);
        // The ORN caption takes a trailing colon, so label "ORN" becomes "ORN:".
        setViewText(views.ornCaption, String.format(Locale.US, "%s:", UiUtil.getString(StringIds.LBL_ORN)));

        setTextFromResource(views.orderTypeCaptionF, StringIds.LBL_ORDER_TYPE);
        setTextFromResource(views.priceCaptionF, StringIds.LBL_PRICE);
        setTextFromResource(views.qtyCaptionF, StringIds.LBL_QTY);
        setTextFromResource(views.executedQtyCaptionF, StringIds.LBL_EXEC_QTY);
        setTextFromResource(views.cancelQtyCaptionF, StringIds.LBL_CANCELLED_QTY);
        setTextFromResource(views.executedCaptionF, StringIds.LBL_EXEC_PRICE);
        setTextFromResource(views.remainQtyCaptionF, StringIds.LBL_REMAIN_QTY);
        setTextFromResource(views.inputTimeCaptionF, StringIds.LBL_INPUT_TIME);
        setTextFromResource(views.lastInstrTimeCaptionF, StringIds.LBL_LAST_INSTR_TIME);
        setTextFromResource(views.commentsCaptionF, StringIds.LBL_COMMENT);

        // The same productType-or-half-page test that onCreateView uses to choose the compact
        // layout picks the shorter executions tab label here.
        final boolean shortFormat = (((langSettings.productType == 3) || (pageType == DeviceType.Half)));
        setTextFromResource(views.execButton, shortFormat ? StringIds.LBL_ORDER_EXEC_S : StringIds.LBL_ORDER_EXEC);
        setTextFromResource(views.instrButton, StringIds.LBL_ORDER_INSTR);
        setTextFromResource(views.queryButton, StringIds.LBL_QUERY);

        // With no order loaded, an empty OrderData stands in, so bindOrderField's null check
        // passes and the labels still receive text.
        OrderData order = this.order;
        if (order == null) {
            // use empty order
            order = new OrderData(null);
        }
        bindOrderField(QuoteField.SMF, order);
    }

    /**
     * Wires listeners and adapters onto the views found in onCreateView; every view is
     * null-checked because each layout variant holds only some of them.
     */
    @Override
    public final void onViewCreated(final View fragmentView, final Bundle savedInstanceState) {
        super.onViewCreated(fragmentView, savedInstanceState);

        // setup drawer
        if (views.drawerButton != null) {
            // Drawer button: shown only when sIsLoading is set, and animated to its start height
            // at once when sAutoRefresh is set.
            views.drawerButton.setOnClickListener(new ActionClickListener(this, 1));
            views.drawerButton.setVisibility(sIsLoading ? View.VISIBLE : View.GONE);
            if (sAutoRefresh) {
                updateDrawerLayout();
            }
        }

        // setup buttons
        if (views.execButton != null) {
            // Each button gets its own listener class and code, so a tap on each one takes a
            // different route through those listeners.
            views.execButton.setOnClickListener(new ClientClickListener(this, 4));
        }
        // The instructions tab and its separator share one visibility, so both are hidden together
        // when sIsLoading is false.
        final int visibility = sIsLoading ? View.VISIBLE : View.GONE;
        if (views.instrButton != null) {
            views.instrButton.setOnClickListener(new TabClickListener(this, 0));
            views.instrButton.setVisibility(visibility);
        }
        if (views.separator3 != null) {
            views.separator3.setVisibility(visibility);
        }
        if (views.queryButton != null) {
            views.queryButton.setOnClickListener(new TradeActionClickListener(this, 3));
        }
        if (views.refreshButton != null) {
            views.refreshButton.setOnClickListener(new RefreshClickListener(this, 0)); // refresh
        }

        // initialize child table
        if (tableView != null) {
            // The table reports its events back to this fragment.
            tableView.eventListener = this;

            // initialize adapters
            stockAdapter = new QuoteListAdapter(activity, (CustListView) tableView.tableHolder.listView, 1);
            // Both adapters draw into the same list view; only the one set on tableView is shown
            // at a time.
            futuresAdapter = new TradeListAdapter(activity, (CustListView) tableView.tableHolder.listView);

            // setup adapters
            stockAdapter.setTableModel(showMatches ? matchTableModel : execTableModel);
            // The instructions model is chosen on two axes: showMatches selects the detail variant
            // and productType 3 the futures variant. Because this runs only here, a later setData
            // with another showMatches does not swap the models.
            futuresAdapter.setTableModel(showMatches
                    ? (langSettings.productType == 3 ? instrFutureDetailTableModel : instrDetailTableModel)
                    : (langSettings.productType == 3 ? instrFutureTableModel : instrTableModel));
            // The screen always opens on the stock-mode tab with stockAdapter, matching the reset
            // in onDisabled.
            viewMode = VIEW_MODE_STOCK;
            tableView.setAdapter(stockAdapter);
        }

        final CustLinearLayout panelHeader = views.panelHeader;
        // The header becomes clickable only when sIsLoading is set.
        if ((panelHeader != null) && sIsLoading) {
            panelHeader.setOnClickListener(new ClickDispatcher(this, 11));
        }
        if (views.indexTypeImage != null) {
            // INVISIBLE rather than GONE keeps the image's place in the layout; onReady also sets
            // its width to 0 when sIsLoading is false.
            views.indexTypeImage.setVisibility(sIsLoading ? View.VISIBLE : View.INVISIBLE);
        }

    }

    /**
     * Refreshes the instruction tab (using the current OrderData object)
     *
     * @param order data source (possibly null)
     */
    public final void refreshMatches(OrderData order) {
        // Runs only in instructions mode with an order present; in stock mode the instruction rows
        // are left untouched and nothing reloads.
        if (viewMode == VIEW_MODE_FUTURE && (order != null)) {
            // The lock keeps a reader of matchRows from seeing the list while it is being cleared
            // and refilled.
            synchronized (matchRows) {
                matchRows.clear();
                // A null instruction list leaves matchRows empty instead of failing.
                ArrayList rows = order.instructions;
                if (rows != null) {
                    matchRows.addAll(rows);
                }
            }
            final BaseListAdapter adapter = futuresAdapter;
            if (adapter != null) {
                // The rows are handed to the adapter through a task run on the adapter's activity
                // UI thread.
                UiUtil.runOnUi(new SelectAllLabelUpdate(adapter, matchRows, 13), adapter.activity);
            }

            // refresh UI
            final TableBaseView tableView = this.tableView;
            // Forces the table to redraw from the adapter's new rows.
            if (tableView != null) {
                tableView.reloadData(true);
            }
        }
    }

    /**
     * Binds a single order field to the UI
     *
     * @param field the field to be bound
     * @param order  the source data
     */
    public final void bindOrderField(final QuoteField field, final OrderData order) {
        // Null orders and QuoteField.None are ignored, so callers may pass this.order without
        // checking it first; every branch reads only the given order, never this.order.
        if ((order != null) && (field != QuoteField.None)) {
            // cases are QuoteField ordinals
            switch (field.ordinal()) {
                // Rebuilds the execution rows, but only in stock mode; in instructions mode this
                // update is ignored until the mode changes back.
                case 158: {
                    if (viewMode == VIEW_MODE_STOCK) {
                        // refresh execution list
                        synchronized (execRows) {
                            // Cleared and refilled under the lock; a null executions list leaves
                            // the table empty.
                            execRows.clear();
                            ArrayList rows = order.executions;
                            if (rows != null) {
                                execRows.addAll(rows);
                            }
                        }
                        // Copied to a local so the null check and the call use the same adapter
                        // reference.
                        final QuoteListAdapter dataAdapter = stockAdapter;
                        if (dataAdapter != null) {
                            dataAdapter.setRows(execRows);
                        }
                        final TableBaseView tableView = this.tableView;
                        if (tableView != null) {
                            tableView.reloadData(true);
                        }
                    }
                    break;
                }
                case 159: {
                    refreshMatches(order);
                    break;
                }
                // Two ordinals share this branch: both refresh the price labels and the order type
                // labels together, since the price text depends on the order type.
                case 186:
                case 521: {
                    // update price and order type
                    final Quote2 symbolInfo = this.symbolInfo;
                    // Without a quote, prices are formatted with 1 decimal place; with one, the
                    // quote's decimals are used.
                    final short decimals = (symbolInfo != null) ? symbolInfo.decimals : (short) 1;
                    // The price-type text is built even when the price is numeric, because the
                    // order type labels may use it below.
                    final String plainText = ValueFormatter.formatPriceType(order.orderType, decimals);
                    // When UiUtil.isNumericPrice rejects orderType, both price labels show the
                    // formatted price-type text instead of the numeric price.
                    if (!UiUtil.isNumericPrice(order.orderType)) {
                        setTextAsyncSimple(views.priceValue, plainText);
                        setTextAsyncSimple(views.priceValueF, plainText);
                    } else {
                        // Both layouts' price labels get the same formatted numeric price.
                        setTextAsyncSimple(views.priceValue, ValueFormatter.format(FormatType.Price, order.price));
                        setTextAsyncSimple(views.priceValueF, ValueFormatter.format(FormatType.Price, order.price));
                    }
                    // With sAutoRefresh set, the order type name comes from connectionState for
                    // the account key; otherwise the price-type text built above is shown.
                    setTextAsyncSimple(views.orderTypeValue, sAutoRefresh ? connectionState.getPriceTypeName(langSettings.accountKey, order.orderType) : plainText);
                    setTextAsyncSimple(views.orderTypeValueF, sAutoRefresh ? connectionState.getPriceTypeName(langSettings.accountKey, order.orderType) : plainText);
                    break;
                }
                // Sets the executed price label, which exists only in the futures-style panel.
                case 187: {
                    setTextAsyncSimple(views.executedValueF, ValueFormatter.format(FormatType.FormatExecPrice, order.execPrice));
                    break;
                }
                // Two ordinals share this branch, so the average price label is refreshed when
                // either its value or its flag changes.
                case 233:
                case 420: {
                    final String s = ValueFormatter.format(FormatType.TablePrice, order.avgPrice);
                    // The average-price flag is passed only when isNumericPrice accepts orderType.
                    // Otherwise 0 is sent.
                    final short flag = (UiUtil.isNumericPrice(order.orderType)) ? order.avgPriceFlag : 0;
                    // The flag goes along with the text so the style code can decorate the average
                    // price.
                    setTextAsyncObj(views.avgPriceValue, s, TextStyle.FlagAvgPrice, flag);
                    break;
                }
                // Order reference label: with productType 3 the bare reference is shown; otherwise
                // the ORN label is prefixed, so reference "A1" becomes the label text, ": ", then
                // "A1".
                case 485: {
                    final String s = order.orderRef;
                    final String formattedText = (langSettings.productType == 3) ? s : String.format(Locale.US, "%s: %s", UiUtil.getString(StringIds.LBL_ORN), s);
                    setTextAsyncSimple(views.ornLabel, formattedText);
                    break;
                }
                // Two ordinals share this branch. The status comes from statusDetail when the
                // field is StatusDetail and from status otherwise, and it is marked as older than
                // today when the order's trade date sorts before the connection's trade date (cmp
                // < 0).
                case 490:
                case 491: {
                    // tradeDate must not be null here, or compareTo throws.
                    int cmp = order.tradeDate.compareTo(connectionState.getTradeDate());
                    final OrderStatus status = (field == QuoteField.StatusDetail) ? order.statusDetail : order.status;
                    setTextAsyncSimple(views.statusValue, ValueFormatter.formatStatus(status, cmp < 0));
                    // A follow-up UI task receives the status and order so it can adjust other
                    // views on the UI thread.
                    UiUtil.runOnUi(new UiUpdateTask(this, status, order, 2), activity);
                    break;
                }
                // Outstanding quantity goes to the remaining-quantity label when showMatches is
                // true and to the outstanding label otherwise, so only one of the two is updated
                // for any one order.
                case 494: {
                    setTextAsyncSimple(showMatches ? views.remainQtyValueF : views.outstandingValue, ValueFormatter.format(FormatType.FormatQty, order.outstandingQty));
                    break;
                }
                // Formats the match count with the Matches format into its label.
                case 495: {
                    setTextAsyncSimple(views.matchesValue, ValueFormatter.format(FormatType.Matches, order.matches));
                    break;
                }
                // Last instruction time: with sAutoRefresh set it uses the Time format, otherwise
                // the InputTime format, and both layouts get the same text.
                case 496: {
                    final String s = ValueFormatter.formatTime(sAutoRefresh ? FormatType.Time : FormatType.InputTime, order.lastInstrTime);
                    setTextAsyncSimple(views.lastInstrTimeValue, s);
                    setTextAsyncSimple(views.lastInstrTimeValueF, s);
                    break;
                }
                // Delegates to one of the two status fields and re-checks sIsLoading on every
                // call, so the chosen status follows the current setting rather than the one fixed
                // at construction.
                case 497: {
                    // delegate status update
                    if (sIsLoading) {
                        bindOrderField(QuoteField.StatusDetail, order);
                    } else {
                        bindOrderField(QuoteField.Status, order);
                    }
                    break;
                }
                // Sets the buy/sell label with its side style, then refreshes the status through
                // the same sIsLoading choice as the branch above.
                case 498: {
                    setTextAsyncObj(views.buySellValue, ValueFormatter.formatSide(order.side, true), TextStyle.BuySell, order.side);

                    // delegate status update
                    if (sIsLoading) {
                        bindOrderField(QuoteField.StatusDetail, order);
                    } else {
                        bindOrderField(QuoteField.Status, order);
                    }
                    break;
                }
                // Cancelled quantity exists only in the futures-style panel.
                case 504: {
                    setTextAsyncSimple(views.cancelQtyValueF, ValueFormatter.format(FormatType.FormatQty, order.cancelledQty));
                    break;
                }
                // Order quantity for the futures-style panel comes from orderQty, while the stock
                // panel's quantity label uses qty in a separate branch.
                case 506: {
                    setTextAsyncSimple(views.qtyValueF, ValueFormatter.format(FormatType.ExecQty, order.orderQty));
                    break;
                }
                // Executed quantity is written to both panels' labels with the same text.
                case 510: {
                    setTextAsyncSimple(views.executedValue, ValueFormatter.format(FormatType.ExecQty, order.execQty));
                    setTextAsyncSimple(views.executedQtyValueF, ValueFormatter.format(FormatType.ExecQty, order.execQty));
                    break;
                }
                // Input time uses the same sAutoRefresh format choice as the last instruction
                // time.
                case 514: {
                    final String s = ValueFormatter.formatTime(sAutoRefresh ? FormatType.Time : FormatType.InputTime, order.orderTime);
                    setTextAsyncSimple(views.inputTimeValue, s);
                    setTextAsyncSimple(views.inputTimeValueF, s);
                    break;
                }
                case 520: {
                    setTextAsyncSimple(views.symbolValue, order.symbol);
                    break;
                }
                case 523: {
                    setTextAsyncSimple(views.originValue, ValueFormatter.formatCode(FormatType.Origin, order.origin));
                    break;
                }
                // Quantity for the stock-style panel, read from qty rather than orderQty.
                case 527: {
                    setTextAsyncSimple(views.qtyValue, ValueFormatter.format(FormatType.ExecQty, order.qty));
                    break;
                }
                // The comment is always rendered in English, whatever the current language, and
                // comment must not be null here.
                case 830: {
                    setTextAsyncSimple(views.commentsValue, order.comment.getText(Language.English));
                    setTextAsyncSimple(views.commentsValueF, order.comment.getText(Language.English));
                    break;
                }
                default: {
                    break;
                }
            }
        }
    }

    /**
     * Binds a single symbol field to the UI
     *
     * @param field  the field to be bound
     * @param symbol the source data
     */
    public final void bindSymbolField(final QuoteField field, final Quote2 symbol) {
        // Null symbols and QuoteField.None are ignored; bindSymbolFields passes an empty Quote2
        // when no quote is loaded, so the labels are still cleared.
        if ((symbol != null) && (field != QuoteField.None)) {
            // cases are QuoteField ordinals
            switch (field.ordinal()) {
                // Symbol code: normalized, then formatted; an empty result hides the target view
                // while keeping its space.
                case 184: {
                    final String text = ValueFormatter.formatSymbol(UiUtil.normalizeCode(symbol.code), false);
                    final int visibility = (android.support.v4.media.f_2.isNullOrEmpty(text)) ? View.INVISIBLE : View.VISIBLE;
                    // The text and visibility are handed over together to one asynchronous
                    // ViewUpdater.
                    UiUtil.runAsync(new ViewUpdater(this, text, visibility, 2));
                    break;
                }
                case 188: {
                    // The long name is read with langSettings.accountKey as its key.
                    setTextAsyncSimple(views.symbolNameValue, symbol.longName.getText(langSettings.accountKey));
                    break;
                }
                // A change to this symbol field rebinds the order type of the current order;
                // bindOrderField skips it when no order is loaded.
                case 205: {
                    // update order type
                    bindOrderField(QuoteField.OrderType, this.order);
                    break;
                }
                case 370: {
                    // The index type image gets its resource from the style code and the symbol's
                    // indexType.
                    setViewLater(views.indexTypeImage, TextStyle.IndexType, symbol.indexType, false);
                    break;
                }
                default:
                    break;
            }
        }
    }

    /**
     * Resets the screen to its starting state whenever the fragment starts: stock tab, then the
     * stock or future panel by market and client, then all fields bound from the current order and
     * quote, and finally the loading state.
     */
    @Override
    public final void onDisabled() {
        // The data is marked ready before the reload so the table draws its current rows.
        dataReady = true;
        if (tableView != null) {
            tableView.reloadData(true);
        }

        // Same reset as in onViewCreated, so a restart always opens on the stock-mode tab.
        viewMode = VIEW_MODE_STOCK;
        if (tableView != null) {
            tableView.setAdapter(stockAdapter);
        }
        // Only the VN market swaps panels: with a client id set the future panel is shown,
        // otherwise the stock panel. Other markets keep the layout's own visibility.
        if (langSettings.market == Market.VN) {
            if (UiUtil.isClientIdSet(connectionState.currentClientId)) {
                if (views.stockView != null) {
                    views.stockView.setVisibility(View.GONE);
                }
                if (views.futureView != null) {
                    views.futureView.setVisibility(View.VISIBLE);
                }
            } else {
                if (views.stockView != null) {
                    views.stockView.setVisibility(View.VISIBLE);
                }
                if (views.futureView != null) {
                    views.futureView.setVisibility(View.GONE);
                }
            }
        }

        // update UI
        UiUtil.runOnUi(new ViewRefreshTask(28, this), activity);
        // Symbol fields are bound before order fields, so the order branches that read symbolInfo
        // (price decimals) already see the current quote.
        bindSymbolFields(); // initialize symbol fields
        updateBindings(); // initialize order fields

        if (langSettings.productType == 3) {
            final CustImageButton refreshButton = views.refreshButton;
        } else {
            final Button queryButton = views.queryButton;
        }

        // update loading state
        refreshLoadState();
    }

    /**
     * Clears the order and the quote, which also removes both observer registrations, then hides
     * the loading overlay; onStop calls this.
     */
    @Override
    public final void onBack(final boolean save) {
        super.onBack(save);
        setData(null, null, Boolean.FALSE);
        setOverlayVisible(false);
    }

    /**
     * Builds a fresh button background from a fixed color string, with Color.LTGRAY as the parse
     * fallback; it returns null only for an empty string.
     */
    public static StateListDrawable createButtonBackground() {
        // if no color is given, return null
        final String theme = "#FFA0A0A0";
        final boolean flag = android.support.v4.media.f_2.isNullOrEmpty(theme);
        return ((flag) ? null : createShadedDrawable(ByteUtils.parseColor(theme, Color.LTGRAY), UiUtil.getColor(ColorIds.BGCOLOR_BTN_DEF_D)));
    }

    // creates a drawable with default, pressed and disabled states of the specified colors
    private static StateListDrawable createShadedDrawable(final int baseColor, final int pressedColor) {
        // The default state is drawn a little more opaque (0.85) than the pressed and disabled
        // states (0.75); only the pressed state blends in pressedColor.
        StateListDrawable drawable = new StateListDrawable();
        final float alpha = 0.75f;
        final float defAlpha = alpha + 0.1f;
        ShadedColor def = new ShadedColor(Color.TRANSPARENT, defAlpha, baseColor);
        ShadedColor shaded = new ShadedColor(pressedColor, alpha, baseColor);
        ShadedColor disabled = new ShadedColor(Color.TRANSPARENT, alpha, baseColor);
        // add states
        drawable.addState(new int[]{-android.R.attr.state_pressed, -android.R.attr.state_enabled}, disabled);
        // A StateListDrawable uses the first state set that matches, so the empty catch-all set
        // added last must stay last or it would hide the pressed and disabled states.
        drawable.addState(new int[]{android.R.attr.state_pressed, android.R.attr.state_enabled}, shaded);
        drawable.addState(new int[]{}, def);

        return drawable;
    }

    @Override
    public final void onAttach2(final Context context) {
        super.onAttach2(context);
    }

    /**
     * Runs once the views are measured: both adapters receive the table's measured size before
     * updateLayout, so column layout uses real dimensions.
     */
    @Override
    public final void onReady() {
        if (tableView != null) {
            final int measuredWidth = tableView.getMeasuredWidth();
            final int measuredHeight = tableView.getMeasuredHeight();
            // Both adapters are sized, not just the active one, so a later tab switch needs no new
            // measuring.
            final BaseListAdapter stockAdapter = this.stockAdapter;
            if (stockAdapter != null) {
                stockAdapter.setViewSize(measuredWidth, measuredHeight);
            }
            final BaseListAdapter futuresAdapter = this.futuresAdapter;
            if (futuresAdapter != null) {
                futuresAdapter.setViewSize(measuredWidth, measuredHeight);
            }
            tableView.updateLayout();
        }

        // adjust index type image position and size
        if (views.indexTypeImage != null) {
            // With sIsLoading the index image gets a left margin of 5 and its measured width;
            // otherwise margin and width are 0, so the image takes no room.
            final int leftMargin = (sIsLoading) ? 5 : 0;
            final int measuredWidth = (sIsLoading) ? views.indexTypeImage.getMeasuredWidth() : 0;
            final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) views.indexTypeImage.getLayoutParams();
            if (params != null) {
                // update position and size
                params.leftMargin = leftMargin;
                params.width = measuredWidth;
            }
        }
    }

    @Override
    public final void onCreate2(final Bundle savedInstanceState) {
        super.onCreate2(savedInstanceState);
    }

    /**
     * Routes a single changed field to the matching binder, but only when the source equals the
     * order or quote currently shown; updates from any other object are dropped.
     */
    @Override
    public final void onDataChanged(final DataSource source, final QuoteField field) {
        // The superclass sees every change first, before the filtering below.
        super.onDataChanged(source, field);

        if (source instanceof Quote2) {
            final Quote2 symbol = (Quote2) source;
            if ((symbol.equals(symbolInfo))) {
                // refresh specified field of the current entry
                bindSymbolField(field, symbol);
            }
        } else if (source instanceof OrderData) {
            final OrderData order = (OrderData) source;
            if ((order.equals(this.order))) {
                // refresh specified field of the current order
                bindOrderField(field, order);
            }
        }
    }

    /**
     * Applies the theme colors and backgrounds
     */
    @Override
    public final void onLanguageChanged(ColorTheme theme) {
        // Applies theme colors to captions, values, buttons, separators, panels and indicators;
        // every setter is fed views that may be null in the current layout.
        super.onLanguageChanged(theme);

        DetailViewHolder v = views;

        if (v.drawerButton != null) {
            // drawer arrow image
            setViewBackgroundRes(v.drawerButton, (!isHongKong) ? ColorIds.DRAW_BTN_EXPAND_DOWN : ColorIds.DRAW_BTN_EXPAND_UP);
        }

        // text caption
        int color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
        // Captions in both panels share one caption color; the following block applies one value
        // color to the values.
        setViewTextColor(v.orderTypeCaption, color);
        setViewTextColor(v.priceCaption, color);
        setViewTextColor(v.qtyCaption, color);
        setViewTextColor(v.avgPriceCaption, color);
        setViewTextColor(v.originCaption, color);
        setViewTextColor(v.outstandingCaption, color);
        setViewTextColor(v.executedCaption, color);
        setViewTextColor(v.matchesCaption, color);
        setViewTextColor(v.inputTimeCaption, color);
        setViewTextColor(v.lastInstrTimeCaption, color);
        setViewTextColor(v.commentsCaption, color);
        setViewTextColor(v.orderTypeCaptionF, color);
        setViewTextColor(v.priceCaptionF, color);
        setViewTextColor(v.qtyCaptionF, color);
        setViewTextColor(v.executedQtyCaptionF, color);
        setViewTextColor(v.cancelQtyCaptionF, color);
        setViewTextColor(v.executedCaptionF, color);
        setViewTextColor(v.remainQtyCaptionF, color);
        setViewTextColor(v.inputTimeCaptionF, color);
        setViewTextColor(v.lastInstrTimeCaptionF, color);
        setViewTextColor(v.commentsCaptionF, color);

        // text
        color = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
        setViewTextColor(v.symbolValue, color);
        setViewTextColor(v.symbolNameValue, color);
        setViewTextColor(v.orderTypeValue, color);
        setViewTextColor(v.priceValue, color);
        setViewTextColor(v.qtyValue, color);
        setViewTextColor(v.avgPriceValue, color);
        setViewTextColor(v.originValue, color);
        setViewTextColor(v.outstandingValue, color);
        setViewTextColor(v.executedValue, color);
        setViewTextColor(v.matchesValue, color);
        setViewTextColor(v.inputTimeValue, color);
        setViewTextColor(v.lastInstrTimeValue, color);
        setViewTextColor(v.commentsValue, color);
        setViewTextColor(v.marketValue, color);
        setViewTextColor(v.orderTypeValueF, color);
        setViewTextColor(v.priceValueF, color);
        setViewTextColor(v.qtyValueF, color);
        setViewTextColor(v.executedQtyValueF, color);
        setViewTextColor(v.cancelQtyValueF, color);
        setViewTextColor(v.executedValueF, color);
        setViewTextColor(v.remainQtyValueF, color);
        setViewTextColor(v.inputTimeValueF, color);
        setViewTextColor(v.lastInstrTimeValueF, color);
        setViewTextColor(v.commentsValueF, color);
        setViewBackgroundRes(v.marketValue, ColorIds.DRAW_BORDER_VAL);

        // text
        final int fgWhite = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_DEF_WHITE);
        // The order reference and the tab buttons use the white default text color.
        setViewTextColor(v.ornLabel, fgWhite);
        setViewTextColor(v.execButton, fgWhite);
        setViewTextColor(v.instrButton, fgWhite);
        setViewTextColor(v.queryButton, fgWhite);

        // separators
        color = UiUtil.getColor(ColorIds.BDCOLOR_SEP_DEF);
        // Top separators use the default separator color; separators 6 to 14 and their futures
        // counterparts use the panel separator color.
        setViewBackgroundColor(v.separator1, color);
        setViewBackgroundColor(v.separator2, color);
        setViewBackgroundColor(v.separator3, color);
        setViewBackgroundColor(v.separator4, color);
        setViewBackgroundColor(v.separator5, color);

        // panels
        color = UiUtil.getColor(ColorIds.BGCOLOR_PANEL);
        setViewBackgroundColor(v.rightPanel, color);
        setViewBackgroundColor(v.rightPanelF, color);

        // indicators
        color = UiUtil.getColor(ColorIds.BGCOLOR_PANEL_BAR);
        setViewBackgroundColor(v.leftIndicator, color);
        setViewBackgroundColor(v.rightIndicator, color);
        setViewBackgroundColor(v.leftIndicatorF, color);
        setViewBackgroundColor(v.rightIndicatorF, color);

        // separators
        color = UiUtil.getColor(ColorIds.BGCOLOR_PANEL_SEP);
        setViewBackgroundColor(v.separator6, color);
        setViewBackgroundColor(v.separator7, color);
        setViewBackgroundColor(v.separator8, color);
        setViewBackgroundColor(v.separator9, color);
        setViewBackgroundColor(v.separator10, color);
        setViewBackgroundColor(v.separator11, color);
        setViewBackgroundColor(v.separator12, color);
        setViewBackgroundColor(v.separator13, color);
        setViewBackgroundColor(v.separator14, color);

        // separators
        setViewBackgroundColor(v.separator6F, color);
        setViewBackgroundColor(v.separator7F, color);
        setViewBackgroundColor(v.separator8F, color);
        setViewBackgroundColor(v.separator9F, color);
        setViewBackgroundColor(v.separator10F, color);
        setViewBackgroundColor(v.separator11F, color);
        setViewBackgroundColor(v.separator12F, color);
        setViewBackgroundColor(v.separator13F, color);
        // nav buttons
        setViewTextColor(v.execButton, fgWhite);
        // Each button calls createButtonBackground separately and gets its own drawable, since one
        // StateListDrawable follows the state of one view only.
        setViewBackground(v.execButton, createButtonBackground());
        setViewTextColor(v.instrButton, fgWhite);
        setViewBackground(v.instrButton, createButtonBackground());

        // Rebinds one order field after the theme change; with no order loaded bindOrderField does
        // nothing.
        bindOrderField(QuoteField.SMF, order);
    }

    /**
     * Inflates one of three layouts and caches every view into the holder. findViewById returns
     * null for any id the chosen layout lacks, which is why the other methods null-check each
     * view.
     */
    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container) {

        // determine layout
        final boolean showInstructionDetail = langSettings.productType == 3 || pageType == DeviceType.Half;
        // The compact layouts are used for productType 3 or a half-page device; among them the VN
        // variant is taken when sIsLoading is set, otherwise the full layout is used.
        final int layoutId = (showInstructionDetail) ?
                ((!sIsLoading) ? LayoutIds.orderdetails_compact_view_ctrl : LayoutIds.orderdetails_compact_vn_view_ctrl) :
                LayoutIds.orderdetails_view_ctrl;
        // Inflated without attaching to the container; the fragment framework attaches the
        // returned view.
        final View fragmentView = inflater.inflate(layoutId, container, false);

        // find views
        views.stockView = ((RelativeLayout) fragmentView.findViewById(ViewIds.StockSV)); // Stock View
        views.futureView = ((RelativeLayout) fragmentView.findViewById(ViewIds.FutureSV)); // Future View
        views.ornCaption = ((TextView) fragmentView.findViewById(ViewIds.lblCap_ORN)); // Order caption
        views.ornLabel = ((TextView) fragmentView.findViewById(ViewIds.lbl_ORN)); // Order ID
        views.execButton = ((TextView) fragmentView.findViewById(ViewIds.btn_Exec)); // executions button
        views.instrButton = ((TextView) fragmentView.findViewById(ViewIds.btn_Instr)); // instructions button
        views.symbolValue = ((TextView) fragmentView.findViewById(ViewIds.lblVal_Symbol)); // Symbol
        views.symbolNameValue = ((TextView) fragmentView.findViewById(ViewIds.lblVal_SymbolName)); // Symbol Name
        views.orderTypeCaption = ((TextView) fragmentView.findViewById(ViewIds.lblCap_OrderType)); // Order Type (caption)
        views.orderTypeValue = ((TextView) fragmentView.findViewById(ViewIds.lblVal_OrderType)); // Order Type
        views.priceCaption = ((TextView) fragmentView.findViewById(ViewIds.lblCap_Price)); // Price (caption)
        views.priceValue = ((TextView) fragmentView.findViewById(ViewIds.lblVal_Price)); // Price
        views.qtyCaption = ((TextView) fragmentView.findViewById(ViewIds.lblCap_Qty)); // Qty (caption)
        views.qtyValue = ((TextView) fragmentView.findViewById(ViewIds.lblVal_Qty)); // Qty
        views.avgPriceCaption = ((TextView) fragmentView.findViewById(ViewIds.lblCap_AvgPrice)); // Avg Price (caption)
        views.avgPriceValue = ((TextView) fragmentView.findViewById(ViewIds.lblVal_AvgPrice)); // Avg Price
        views.originCaption = ((TextView) fragmentView.findViewById(ViewIds.lblCap_Origin)); // Origin (caption)
        views.originValue = ((TextView) fragmentView.findViewById(ViewIds.lblVal_Origin)); // Origin
        views.outstandingCaption = ((TextView) fragmentView.findViewById(ViewIds.lblCap_Outstanding)); // Outstanding (caption)
        views.outstandingValue = ((TextView) fragmentView.findViewById(ViewIds.lblVal_Outstanding)); // Outstanding
        views.executedCaption = ((TextView) fragmentView.findViewById(ViewIds.lblCap_Executed)); // Executed (caption)
        views.executedValue = ((TextView) fragmentView.findViewById(ViewIds.lblVal_Executed)); // Executed
        views.matchesCaption = ((TextView) fragmentView.findViewById(ViewIds.lblCap_Matches)); // Matches (caption)
        views.matchesValue = ((TextView) fragmentView.findViewById(ViewIds.lblVal_Matches)); // Matches
        views.inputTimeCaption = ((TextView) fragmentView.findViewById(ViewIds.lblCap_InputTime)); // Input Time (caption)
        views.inputTimeValue = ((TextView) fragmentView.findViewById(ViewIds.lblVal_InputTime)); // Input Time
        views.lastInstrTimeCaption = ((TextView) fragmentView.findViewById(ViewIds.lblCap_LastInstrTime)); // Last Instruction Time (caption)
        views.lastInstrTimeValue = ((TextView) fragmentView.findViewById(ViewIds.lblVal_LastInstrTime)); // Last Instruction Time
        views.commentsCaption = ((TextView) fragmentView.findViewById(ViewIds.lblCap_Comments)); // Comments (caption)
        views.commentsValue = ((TextView) fragmentView.findViewById(ViewIds.lblVal_Comments)); // Comments
        views.buySellValue = ((CustTextView) fragmentView.findViewById(ViewIds.lblVal_BuySell)); // Buy/Sell
        views.statusValue = ((CustTextView) fragmentView.findViewById(ViewIds.lblVal_Status)); // Status
        views.marketValue = ((TextView) fragmentView.findViewById(ViewIds.lblVal_Market)); // Market
        views.floatView = ((RelativeLayout) fragmentView.findViewById(ViewIds.view_Float));
        views.leftPanel = ((RelativeLayout) fragmentView.findViewById(ViewIds.view_Panel_L)); // Left panel
        views.rightPanel = ((RelativeLayout) fragmentView.findViewById(ViewIds.view_Panel_R)); // Right panel
        views.drawerButton = ((CustImageButton) fragmentView.findViewById(ViewIds.btn_Drawer)); // drawer expand arrow
        // The toggle button and the status text are aliases of the drawer button and the status
        // label, not separate views.
        views.toggleButton = views.drawerButton; views.statusText = views.statusValue;
        views.queryButton = ((Button) fragmentView.findViewById(ViewIds.btn_Query)); // query button
        views.indexTypeImage = ((ImageView) fragmentView.findViewById(ViewIds.img_IndexType)); // IndexType
        views.panelHeader = ((CustLinearLayout) fragmentView.findViewById(ViewIds.view_Panel_Header)); // Panel Header
        views.refreshButton = ((CustImageButton) fragmentView.findViewById(ViewIds.btn_Refresh)); // Refresh Button

        views.separator1 = fragmentView.findViewById(ViewIds.view_sep1);
        views.separator2 = fragmentView.findViewById(ViewIds.view_sep2);
        views.separator3 = fragmentView.findViewById(ViewIds.view_sep3);
        views.separator4 = fragmentView.findViewById(ViewIds.view_sep4);
        views.separator5 = fragmentView.findViewById(ViewIds.view_sep5);

        views.separator6 = fragmentView.findViewById(ViewIds.view_sep6);
        views.separator7 = fragmentView.findViewById(ViewIds.view_sep7);
        views.separator8 = fragmentView.findViewById(ViewIds.view_sep8);
        views.separator9 = fragmentView.findViewById(ViewIds.view_sep9);
        views.separator10 = fragmentView.findViewById(ViewIds.view_sep10);
        views.separator11 = fragmentView.findViewById(ViewIds.view_sep11);
        views.separator12 = fragmentView.findViewById(ViewIds.view_sep12);
        views.separator13 = fragmentView.findViewById(ViewIds.view_sep13);
        views.separator14 = fragmentView.findViewById(ViewIds.view_sep14);
        views.leftIndicator = fragmentView.findViewById(ViewIds.view_indicator_L);
        views.rightIndicator = fragmentView.findViewById(ViewIds.view_indicator_R);
        // tableView must be set here, before onViewCreated, which builds the adapters only when it
        // is present.
        tableView = (TableBaseView) fragmentView.findViewById(ViewIds.view_TableContent);

        // Views with the F suffix belong to the futures-style panel; the binders write to both
        // panels, and the layout decides which of them exists.
        views.leftIndicatorF = fragmentView.findViewById(ViewIds.view_indicator_L_F);
        views.leftPanelF = ((RelativeLayout) fragmentView.findViewById(ViewIds.view_Panel_L_F)); // Left panel
        views.orderTypeCaptionF = ((TextView) fragmentView.findViewById(ViewIds.lblCap_OrderType_F)); // Order Type (caption)
        views.orderTypeValueF = ((TextView) fragmentView.findViewById(ViewIds.lblVal_OrderType_F)); // Order Type
        views.separator6F = fragmentView.findViewById(ViewIds.view_sep6_F);
        views.priceCaptionF = ((TextView) fragmentView.findViewById(ViewIds.lblCap_Price_F)); // Price (caption)
        views.priceValueF = ((TextView) fragmentView.findViewById(ViewIds.lblVal_Price_F)); // Price
        views.separator7F = fragmentView.findViewById(ViewIds.view_sep7_F);
        views.qtyCaptionF = ((TextView) fragmentView.findViewById(ViewIds.lblCap_Qty_F)); // Qty (caption)
        views.qtyValueF = ((TextView) fragmentView.findViewById(ViewIds.lblVal_Qty_F)); // Qty
        views.separator8F = fragmentView.findViewById(ViewIds.view_sep8_F);
        views.executedQtyCaptionF = ((TextView) fragmentView.findViewById(ViewIds.lblCap_ExecutedQty_F)); // Executed Qty (caption)
        views.executedQtyValueF = ((TextView) fragmentView.findViewById(ViewIds.lblVal_ExecutedQty_F)); // Executed Qty
        views.separator9F = fragmentView.findViewById(ViewIds.view_sep9_F);
        final TextView lblCap_NONE_F = ((TextView) fragmentView.findViewById(ViewIds.lblCap_NONE_F));
        final TextView lblVal_NONE_F = ((TextView) fragmentView.findViewById(ViewIds.lblVal_NONE_F));
        views.rightIndicatorF = fragmentView.findViewById(ViewIds.view_indicator_R_F);
        views.rightPanelF = ((RelativeLayout) fragmentView.findViewById(ViewIds.view_Panel_R_F)); // Right panel

        views.cancelQtyCaptionF = ((TextView) fragmentView.findViewById(ViewIds.lblCap_CancelQty_F)); // Cancel Qty (caption)
        views.cancelQtyValueF = ((TextView) fragmentView.findViewById(ViewIds.lblVal_CancelQty_F)); // Cancel Qty
        views.separator10F = fragmentView.findViewById(ViewIds.view_sep10_F);
        views.executedCaptionF = ((TextView) fragmentView.findViewById(ViewIds.lblCap_Executed_F)); // Executed Price (caption)
        views.executedValueF = ((TextView) fragmentView.findViewById(ViewIds.lblVal_Executed_F)); // Executed Price
        views.separator11F = fragmentView.findViewById(ViewIds.view_sep11_F);
        views.remainQtyCaptionF = ((TextView) fragmentView.findViewById(ViewIds.lblCap_RemainQty_F)); // Remaining Qty (caption)
        views.remainQtyValueF = ((TextView) fragmentView.findViewById(ViewIds.lblVal_RemainQty_F)); // Remaining Qty
        views.separator12F = fragmentView.findViewById(ViewIds.view_sep12_F);
        views.inputTimeCaptionF = ((TextView) fragmentView.findViewById(ViewIds.lblCap_InputTime_F)); // Input Time (caption)
        views.inputTimeValueF = ((TextView) fragmentView.findViewById(ViewIds.lblVal_InputTime_F)); // Input Time
        views.separator13F = fragmentView.findViewById(ViewIds.view_sep13_F);
        views.lastInstrTimeCaptionF = ((TextView) fragmentView.findViewById(ViewIds.lblCap_LastInstrTime_F)); // Last Instruction Time (caption)
        views.lastInstrTimeValueF = ((TextView) fragmentView.findViewById(ViewIds.lblVal_LastInstrTime_F)); // Last Instruction Time
        views.commentsCaptionF = ((TextView) fragmentView.findViewById(ViewIds.lblCap_Comments_F)); // Comments (caption)
        views.commentsValueF = ((TextView) fragmentView.findViewById(ViewIds.lblVal_Comments_F)); // Comments

        return fragmentView;
    }

    @Override
    public final void onActivityCreated() {
        // Marks the fragment as set up once its activity exists.
        isInitialized = true;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public final void onDetach() {
        isInitialized = true;
    }

    @Override
    public final void onResume() {
        super.onResume();
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Every start rebuilds the screen from the current data through onDisabled.
        onDisabled();
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Every stop detaches from the order and quote and hides the overlay, so no updates reach
        // a stopped screen.
        onBack(true);
    }

    /** The order's data did not come in time: the waiting state ends and the load is asked for again. */
    public final void onSyncTimeout() {
        setLoading(false);
        refreshLoadState();
    }

    /**
     * Asks the parent fragment to load data for the current tab and keeps the overlay shown only
     * while that request is pending. It does nothing once destroyed, without an order, or in an
     * unknown mode.
     */
    public final void refreshLoadState() {

        if (isDestroyed) {
            return;
        }
        final OrderData order = this.order;
        // With no order there is nothing to request, and the overlay is left as it is.
        if (order != null) {
            switch (viewMode) {
                case VIEW_MODE_STOCK: {
                    // Stock tab: data is requested only in historical query mode and only with a
                    // parent present.
                    if (queryMode != ViewMode.Historical || parentFragment == null) {
                        return;
                    }
                    // The overlay is shown before the request, so a parent that answers at once
                    // can still see it.
                    setOverlayVisible(true);
                    // A true return means the request is pending: the overlay stays until
                    // onEventDone or onSyncTimeout hides it. A false return falls through to hide
                    // it at once. Example: a parent that returns false for order id 42 leaves the
                    // overlay hidden.
                    if (((PanelCallback) parentFragment).onTextEntered(this, order.orderId)) {
                        return;
                    }
                    break;
                }
                case VIEW_MODE_FUTURE: {
                    // Instructions tab: it requests data in any query mode, as long as a parent
                    // exists.
                    if (parentFragment == null) {
                        return;
                    }
                    setOverlayVisible(true);
                    // Hands the whole order to the parent; the true and false returns have the
                    // same meaning as in the stock branch.
                    if (((PanelCallback) parentFragment).onEntrySelected(this, order)) {
                        return;
                    }
                    break;
                }
                default:
                    return;
            }
            // Reached only when the parent declined the request, so the overlay is hidden again.
            setOverlayVisible(false);
        }
    }

    /** The order to show, as its opener hands it on (with its stock's quote when there is one). */
    @Override
    public final void onDataChanged(Object obj) {
        if (obj instanceof OrderData) {
            OrderData order = (OrderData) obj;
            // The quote is looked up only when the order has a stock code; otherwise no quote is
            // shown. showMatches is always false on this path.
            setData(order, android.support.v4.media.f_2.isNullOrEmpty(order.stockCode) ? null : quoteStore.getQuote(order.stockCode, false), Boolean.FALSE);
        }
    }

    // sets the active order + symbol info. If null then the order is reset
    public final void setData(OrderData order, Quote2 symbolInfo, final Boolean showMatches) {
        // The old order stops notifying this fragment before it is replaced, so it sends no more
        // updates here.
        if (this.order != null) {
            this.order.removeObserver(this);
            this.order = null;
        }
        if (order != null) {
            this.order = order;
            // The new order sends this fragment only the fields in orderColumns.
            order.addObserver(this, orderColumns);
        }

        // showMatches is unboxed from a Boolean here, so passing null throws; callers in this
        // class pass Boolean.FALSE.
        this.showMatches = showMatches;
        // Order fields are rebound before the quote is swapped, so the price branch still formats
        // with the previous quote's decimals until the order type or price changes again.
        updateBindings();
        onEventDetail(null, symbolInfo);
    }

    /**
     * Rebinds every field in orderColumns from the current order, or from an empty OrderData when
     * none is set, which clears the labels.
     */
    public final void updateBindings() {
        OrderData order = this.order;
        if (order == null) {
            order = new OrderData(null);
        }
        // suppressUpdates stays false only for this loop and is set back to true after it.
        suppressUpdates = false;
        for (QuoteField column : orderColumns) {
            bindOrderField(column, order);
        }
        suppressUpdates = true;
    }

    // update the currently-selected symbol data
    public final void bindSymbolFields() {
        // Same pattern as updateBindings: an empty Quote2 stands in for a missing quote, and
        // suppressUpdates is false only while the loop runs.
        Quote2 symbol = this.symbolInfo;
        if (symbol == null) {
            // use a dummy object
            symbol = new Quote2("");
        }
        suppressUpdates = false;
        for (QuoteField column : symbolColumns) {
            bindSymbolField(column, symbol);
        }
        suppressUpdates = true;
    }

    /**
     * Animates the drawer between two heights: when isHongKong is false it goes from the smaller
     * size to the larger with the down arrow, and when true it does the reverse with the up arrow.
     */
    public final void updateDrawerLayout() {
        // Both sizes are converted by UiUtil.dimenPx before use.
        final int size1 = UiUtil.dimenPx(300);
        final int size2 = UiUtil.dimenPx(55);
        final int sourcePx = (!isHongKong) ? size2 : size1;
        final int targetPx = (isHongKong) ? size2 : size1;
        final int drawable = (!isHongKong) ? ColorIds.DRAW_BTN_EXPAND_DOWN : ColorIds.DRAW_BTN_EXPAND_UP;

        // The animator runs on the UI thread with the fragment, both heights and the arrow
        // drawable.
        UiUtil.runOnUi(new HeightAnimator(this, sourcePx, targetPx, drawable), activity);
    }

    @Override
    public final void onRefresh() {
    }

    @Override
    public final void onFieldUpdated(QuoteField field, FieldUpdate update) {

    }

    @Override
    public final void onItemClick(View view, int position, QuoteField item) {
    }

    // replaces the observed symbol and rebinds its fields
    @Override
    public final void onEventDetail(PushMessage msg, Quote2 quote) {
        if (this.symbolInfo != null) {
            this.symbolInfo.removeObserver(this);
            this.symbolInfo = null;
        }
        if (quote != null) {
            // When shouldCloneData is true, the fragment observes a copy, so later changes to the
            // caller's object no longer reach it.
            if (shouldCloneData()) {
                quote = quote.clone();
            }
            this.symbolInfo = quote;
            // The quote sends this fragment only the fields in symbolColumns.
            quote.addObserver(this, symbolColumns);
        }
        // Runs even when the quote is null, so the symbol labels are cleared through the empty
        // Quote2.
        bindSymbolFields();
    }

    @Override
    public final void onEventDone(final PushMessage msg) {
        // A finished push event ends the pending request started by refreshLoadState by hiding the
        // overlay.
        setOverlayVisible(false);
    }

    @Override
    public final void onItemChanged(View view, int position, int count) {

    }

    @Override
    public final void onReset() {
    }
}
