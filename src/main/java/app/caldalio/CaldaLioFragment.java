/*
 * Shows one client's portfolio: a summary panel of totals, a grouped totals table and a holdings
 * table with buy, sell and detail buttons. The lifecycle callbacks build the views, start a
 * one-second timer and register for session and data store changes. A change of client id leads to
 * requestData. Its reply reaches onResponse, which finds or creates the client's Portfolio and
 * hands it to setPortfolio. Data store updates refill fetchedItems, resubscribe quotes and call
 * refreshTable, which filters, sorts and posts the rows to the UI thread. A countdown built from
 * the session's query interval and the last query time throttles queries.
 */
package app.caldalio;

import app.portfolio.PanelViews;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.text.TextStyle;
import app.text.UiUtil;
import app.text.FormatType;
import app.text.ValueFormatter;
import app.text.PeriodicTask;

import app.portfolio.CaldaLioViewHolder;
import app.stocksearch.StockSearchAdapter;
import app.login.ViewEventListener;
import app.login.WorkspaceFragment;
import app.table.BaseListAdapter;
import app.table.TableEventListener;
import app.table.TableSpec;
import app.mapping.ListRefreshTask;
import app.ui.tasks.MultiUpdateTask;
import app.summary.FieldCaption;
import app.ui4.ClickDispatcher;
import app.ui4.ClickHandler;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.settings2.AppConfig;
import app.session.DataStore;
import app.session.SessionState;
import app.ui6.DataSource;
import app.ui.GradientBackground;
import app.order.QuoteDraft;
import app.order.RequestTag;
import app.order.ScreenTarget;
import app.data2.ActionType;
import app.data2.ColorTheme;
import app.data2.DeviceType;
import app.data2.FieldUpdate;
import model.MarketType;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.SortOrder;
import app.portfolio.Portfolio;
import app.model.PortfolioItem;
import app.quote.Quote;
import app.request.Request;
import app.request.RequestField;
import app.request.RequestItem;
import app.request.RequestMode;
import app.request.RequestParams;
import app.request.RequestType;
import app.response.ClientResponse;
import app.response.Response;
import app.alert.AlertHelper;
import app.lang.Language;
import app.popup.PopupDirection;
import app.updates.TableUpdateTask;
import app.settings3.LayoutUpdater;
import app.countdown.CountdownTask;

import com.taltelin.mobilecore.customctrl.CustImageButton;
import com.taltelin.mobilecore.customctrl.CustListView;
import com.taltelin.mobilecore.workspace.core.table.TableBaseView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Timer;

public class CaldaLioFragment extends ClientDataScreen
    implements TableEventListener, ViewEventListener {

  /**
   * The three column specs are static and shared by every instance, yet each constructor call
   * clears and refills them. onViewCreated picks one of them for the main table's adapter.
   */
  public static final TableSpec columnsDefault = new TableSpec();
  public static final TableSpec columnsNonAcbs = new TableSpec();
  public static final TableSpec columnsAcbs = new TableSpec();

  /**
   * Holds the inflated summary panel views. onCreateView fills it, and the caption, theme and
   * value methods write through it; fields the layout lacks stay null.
   */
  public final CaldaLioViewHolder viewHolder4 = new CaldaLioViewHolder(1);
  /**
   * Summary fields to attach to and repaint. In compact mode it holds only StartingDate; otherwise
   * it adds the nine totals. setPortfolio uses the same list both to attach to the portfolio and
   * to repaint its fields.
   */
  public final ArrayList summaryFields = new ArrayList();
  public TableBaseView mainTable = null;
  public StockSearchAdapter mainAdapter = null;
  public View footerView = null;
  public Timer refreshTimer = null;
  public TableBaseView groupTable = null;
  public GroupAdapter groupAdapter = null;
  public CaldaLioDetailFragment detailFragment = null;
  /**
   * Raw items copied from the data store for the current client. onDataChanged refills it under
   * its own lock, and filterItems reads it to build filteredItems.
   */
  public final ArrayList fetchedItems = new ArrayList();
  /**
   * Rows currently shown, in display order. onCellClick and onRowClick index into it by row, so it
   * must stay in step with what the adapter was last given.
   */
  public final ArrayList filteredItems = new ArrayList();
  /**
   * Cached quotes keyed by code. Every access is synchronized on the map; addQuotes fills it,
   * removeQuotes drains it, and refreshTable reads it.
   */
  public final HashMap quoteCache = new HashMap();
  /**
   * Summary rows of FieldCaption lists for the group table. rebuildSections rebuilds it from
   * scratch on each call.
   */
  public final ArrayList sectionList = new ArrayList();
  public Portfolio currentPortfolio = null;
  /**
   * True when the app mode is 3 or the page is a Half page. It selects the compact layout and cuts
   * the summary fields down to the starting date.
   */
  public final boolean compactMode;
  /**
   * True when the session has no current client id. requestData then shows the unavailable label
   * instead of querying, and computeCountdown returns 0.
   */
  public boolean clientHidden;

  public CaldaLioFragment() {
    // Reads appConfig and pageType from the superclass. This works only if the super constructor
    // has already set them by this point.
    compactMode = appConfig.appMode == 3 || pageType == DeviceType.Half;
    clientHidden = false;
    mainType = ScreenType.CaldaLio;
    summaryFields.clear();
    summaryFields.add(QuoteField.StartingDate);
    // Totals are tracked only in full mode. Compact mode has no views for them, so attaching to
    // them would be pointless.
    if (!compactMode) {
      summaryFields.add(QuoteField.TotalUnrealizedPL);
      summaryFields.add(QuoteField.TotalRealizedPL);
      summaryFields.add(QuoteField.TotalPL);
      summaryFields.add(QuoteField.TotalPLPct);
      summaryFields.add(QuoteField.TotalAsset);
      summaryFields.add(QuoteField.TotalCashBal);
      summaryFields.add(QuoteField.TotalMarketValue);
      summaryFields.add(QuoteField.AccruedFee);
      summaryFields.add(QuoteField.AccruedCost);
    }

    columnsDefault.clear();
    // fieldCount and columnCount must match the 14 values passed to each setter below. The three
    // locked columns are the detail button, index type and stock code.
    columnsDefault.fieldCount = 14;
    columnsDefault.lockedColumns = 3;
    columnsDefault.columnCount = 14;
    columnsDefault.setColumnWidths(35, 15, 85, 77, 77, 77, 77, 115, 115, 77, 115, 11, 60, 60);
    columnsDefault.setColumnHideConstraints(
        false, false, true, false, false, false, false, false, false, false, false, false, false,
        false);
    columnsDefault.setColumnFields(
        QuoteField.BtnDetail,
        QuoteField.IndexType,
        QuoteField.StockCode,
        QuoteField.AvailQty,
        QuoteField.ReceivingQty,
        QuoteField.OnHoldQty,
        QuoteField.MarketPrice,
        QuoteField.UnrealizedPL,
        QuoteField.UnrealizedPLPct,
        QuoteField.Weight,
        QuoteField.AvgBoughtPrice,
        QuoteField.None,
        QuoteField.BtnBuy,
        QuoteField.BtnSell);
    columnsDefault.setColumnAlignments(12, 10, 3, 3, 3, 3, 4, 4, 3, 3, 3, 4, 9, 9);
    columnsDefault.setColumnLabels(
        "",
        "",
        StringIds.LBL_STOCK,
        StringIds.LBL_SELLABLE_QTY,
        StringIds.LBL_RECEIVING_QTY,
        StringIds.LBL_ONHOLD_QTY,
        StringIds.LBL_MARKET_PRICE,
        StringIds.LBL_UNREALIZED_PL,
        StringIds.LBL_UNREALIZED_PL_PCT,
        StringIds.LBL_WEIGHT,
        StringIds.LBL_AVG_BOUGHT_PRICE,
        "",
        "",
        "");
    columnsDefault.setColumnMeasureTypes(1, 3, 3, 5, 5, 5, 5, 5, 5, 5, 5, 3, 1, 1);

    // The narrow column set used when the broker is not ACBS: seven columns with both buy and sell
    // buttons.
    columnsNonAcbs.clear();
    columnsNonAcbs.fieldCount = 7;
    columnsNonAcbs.lockedColumns = 3;
    columnsNonAcbs.columnCount = 7;
    columnsNonAcbs.setColumnWidths(35, 15, 85, 80, 125, 60, 60);
    columnsNonAcbs.setColumnHideConstraints(false, false, true, false, false, false, false);
    columnsNonAcbs.setColumnFields(
        QuoteField.BtnDetail,
        QuoteField.IndexType,
        QuoteField.StockCode,
        QuoteField.MarketPrice,
        QuoteField.UnrealizedPL,
        QuoteField.BtnBuy,
        QuoteField.BtnSell);
    columnsNonAcbs.setColumnAlignments(12, 10, 3, 4, 4, 9, 9);
    columnsNonAcbs.setColumnLabels(
        "",
        "",
        StringIds.LBL_STOCK,
        StringIds.LBL_MARKET_PRICE,
        StringIds.LBL_UNREALIZED_PL,
        "",
        "");
    columnsNonAcbs.setColumnMeasureTypes(1, 3, 3, 5, 5, 1, 1);

    // The narrow column set for the ACBS broker. It shows market value and has a sell button but
    // no buy button.
    columnsAcbs.clear();
    columnsAcbs.fieldCount = 7;
    columnsAcbs.lockedColumns = 3;
    columnsAcbs.columnCount = 7;
    columnsAcbs.setColumnWidths(45, 20, 70, 70, 70, 125, 60);
    columnsAcbs.setColumnHideConstraints(false, false, true, false, false, false, false);
    columnsAcbs.setColumnFields(
        QuoteField.BtnDetail,
        QuoteField.IndexType,
        QuoteField.StockCode,
        QuoteField.MarketPrice,
        QuoteField.MarketValue,
        QuoteField.UnrealizedPL,
        QuoteField.BtnSell);
    columnsAcbs.setColumnAlignments(12, 10, 3, 4, 4, 4, 9);
    columnsAcbs.setColumnLabels(
        "",
        "",
        StringIds.LBL_STOCK,
        StringIds.LBL_MARKET_PRICE,
        StringIds.LBL_MARKET_VALUE,
        StringIds.LBL_UNREALIZED_PL,
        "");
    columnsAcbs.setColumnMeasureTypes(1, 3, 3, 5, 5, 5, 1);
  }

  @Override
  public final void onLanguageChanged(Language language) {
    // Refreshes every caption that depends on language: the summary labels, the remark, the
    // starting date text, the table headers and the section captions. It also refreshes the
    // countdown text.
    refreshCaptions();
    CaldaLioViewHolder holder = viewHolder4;
    setCaption(holder.disclaimerLabel, StringIds.LBL_AUTO_PORTFOLIO_DISCLAIMER);
    setCaption(holder.totalUnrealizedPLCaption, StringIds.LBL_TOTAL_UNREALIZED_PL);
    setCaption(holder.totalRealizedPLCaption, StringIds.LBL_TOTAL_REALIZED_PL);
    setCaption(holder.totalPLCaption, StringIds.LBL_TOTAL_PL);
    setCaption(holder.avgPLPctCaption, StringIds.LBL_AVG_PL_PCT);
    setCaption(holder.totalAssetCaption, StringIds.LBL_TOTAL_ASSET);
    setCaption(holder.totalCashBalCaption, StringIds.LBL_TOTAL_CASH_BALANCE);
    setCaption(holder.totalMarketValueCaption, StringIds.LBL_TOTAL_MARKET_VALUE);
    setCaption(holder.accruedFeeCaption, StringIds.LBL_ACCRUED_FEE);
    setCaption(holder.accruedCostCaption, StringIds.LBL_ACCRUED_COST);
    // For the HSC broker, Integer.MIN_VALUE is passed in place of the remark string id.
    setCaption(
        holder.remarkLabel,
        session.broker == ActionType.HSC ? Integer.MIN_VALUE : StringIds.LBL_AUTO_PORTFOLIO_REMARK);
    setCaption(holder.unavailableLabel, StringIds.LBL_SERVICE_UNAVAILABLE);
    // The starting date caption holds a localized label, so it has to be rebuilt here as well. If
    // no portfolio is set, updateField does nothing.
    updateField(QuoteField.StartingDate, currentPortfolio);
    TableBaseView table = mainTable;
    if (table != null) {
      table.applyLanguage(language);
    }
    rebuildSections();
    updateCountdown();
  }

  @Override
  public final void onCreate(Bundle bundle) {
    super.onCreate(bundle);
    // The detail popup fragment is created only once and reused for every detail click. It is made
    // an overlay with no container, and this screen is set as its owner.
    if (detailFragment == null) {
      CaldaLioDetailFragment fragment =
          (CaldaLioDetailFragment)
              mainController.fragmentFactory.create(
                  ScreenType.CaldaLioDetail, ScreenId.None, false);
      detailFragment = fragment;
      fragment.pageType = DeviceType.Overlay;
      fragment.containerId = -1;
      fragment.ownerFragment = this;
    }
    // A 30 dp transparent spacer that is later added as the main table's footer, so the last row
    // can scroll clear of the bottom edge. It is made only once, and only when an activity exists.
    if (activity != null && footerView == null) {
      footerView = new View(activity);
      footerView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, UiUtil.dpToPx(30)));
      footerView.setBackgroundColor(Color.TRANSPARENT);
    }
  }

  @Override
  public final void onStart() {
    super.onStart();
    updateLayout();
    // A cancelled java.util.Timer cannot be rescheduled. That is why onStop clears this field, and
    // onStart builds a new Timer that ticks every 1000 ms from now.
    if (refreshTimer == null) {
      refreshTimer = new Timer("TimerEvent_Second");
      refreshTimer.schedule(new PeriodicTask(5, this), 0L, 1000L);
    }
  }

  @Override
  public final void onStop() {
    super.onStop();
    Timer timer = this.refreshTimer;
    if (timer != null) {
      timer.cancel();
      this.refreshTimer = null;
    }
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    View aButton;
    // The view holder fields were filled in onCreateView, so this setup must run after it. Any
    // button missing from the layout is skipped.
    aButton = viewHolder4.queryButton;
    if (aButton != null) aButton.setOnClickListener(new ClickHandler(28, this));
    View bButton;
    bButton = viewHolder4.drawerButton;
    // The drawer button's tag starts as Boolean.TRUE. onThemeChanged reads it back to choose the
    // expand-down or expand-up image, so the tag must always hold a Boolean.
    views.expandButton = bButton;
    if (bButton != null) {
      bButton.setTag(Boolean.valueOf(true));
      viewHolder4.drawerButton.setOnClickListener(new ClickDispatcher(25, this));
    }
    if (mainTable != null) {
      mainTable.listener = this;
      mainAdapter =
          new StockSearchAdapter(activity, (CustListView) mainTable.binding.listView, 1);
      // Page types with ordinals 5 and 8 use the narrow column sets.
      int ordinal = pageType.ordinal();
      // On narrow pages the broker decides between the ACBS and non-ACBS seven-column specs; every
      // other page gets the fourteen-column default.
      mainAdapter.setSpec(
          ((ordinal == 5 || ordinal == 8)
                  ? (session.broker == ActionType.ACBS) ? columnsAcbs : columnsNonAcbs
                  : columnsDefault));
      mainTable.setAdapter(mainAdapter);
      mainTable.setHeaderEnabled(true);
    }
    // The footer is added only when the table has none. This stops a second spacer from piling up
    // when the view is created again.
    if (mainTable != null && mainTable.getFooterViewsCount() == 0)
      mainTable.addFooter(footerView);
    if (groupTable != null) {
      groupTable.listener = this;
      groupAdapter = new GroupAdapter(activity, (CustListView) groupTable.binding.listView);
      groupTable.setAdapter(groupAdapter);
    }
  }

  /** Seconds left until the next query is allowed, or 0 when a query may be sent now. */
  public final int computeCountdown() {
    // The result is the query interval plus the negated value from secondsSince on the last query
    // time. With an interval of 30 and a secondsSince of 12 this gives 18. Once secondsSince
    // passes the interval the result goes negative, and callers treat any value of 0 or less as
    // ready.
    if (!clientHidden) {
      SessionState session = this.session;
      if (session.queryInterval > 0) {
        DataStore store = this.dataStore;
        if (!android.support.v4.media.g_2.isNullOrEmpty(store.lastQueryTime)) {
          int elapsed = (int) (android.support.v4.media.g_2.secondsSince(store.lastQueryTime) * -1.0);
          return session.queryInterval + elapsed;
        }
      }
    }
    return 0;
  }

  public final void rebuildSections() {
    ArrayList sections = this.sectionList;
    sections.clear();
    // Three caption rows for the group table: profit and loss, totals and accrued amounts. Each
    // row starts with an empty caption under QuoteField.None.
    ArrayList plRow = new ArrayList();
    ArrayList totalRow = new ArrayList();
    ArrayList accruedRow = new ArrayList();
    // When summaries are disabled all three rows stay empty, none is added, and the group adapter
    // receives an empty section list.
    if (WorkspaceFragment.summaryEnabled) {
      QuoteField none = QuoteField.None;
      plRow.add(new FieldCaption(none, ""));
      plRow.add(
          new FieldCaption(
              QuoteField.TotalUnrealizedPL, UiUtil.getString(StringIds.LBL_TOTAL_UNREALIZED_PL)));
      plRow.add(
          new FieldCaption(
              QuoteField.TotalRealizedPL, UiUtil.getString(StringIds.LBL_TOTAL_REALIZED_PL)));
      plRow.add(new FieldCaption(QuoteField.TotalPL, UiUtil.getString(StringIds.LBL_TOTAL_PL)));
      plRow.add(
          new FieldCaption(QuoteField.TotalPLPct, UiUtil.getString(StringIds.LBL_AVG_PL_PCT)));
      totalRow.add(new FieldCaption(none, ""));
      totalRow.add(
          new FieldCaption(QuoteField.TotalAsset, UiUtil.getString(StringIds.LBL_TOTAL_ASSET)));
      totalRow.add(
          new FieldCaption(
              QuoteField.TotalCashBal, UiUtil.getString(StringIds.LBL_TOTAL_CASH_BALANCE)));
      totalRow.add(
          new FieldCaption(
              QuoteField.TotalMarketValue, UiUtil.getString(StringIds.LBL_TOTAL_MARKET_VALUE)));
      accruedRow.add(new FieldCaption(none, ""));
      accruedRow.add(
          new FieldCaption(QuoteField.AccruedFee, UiUtil.getString(StringIds.LBL_ACCRUED_FEE)));
      accruedRow.add(
          new FieldCaption(QuoteField.AccruedCost, UiUtil.getString(StringIds.LBL_ACCRUED_COST)));
    }
    if (plRow.size() > 0) {
      sections.add(plRow);
    }
    if (totalRow.size() > 0) {
      sections.add(totalRow);
    }
    if (accruedRow.size() > 0) {
      sections.add(accruedRow);
    }
    GroupAdapter adapter = this.groupAdapter;
    if (adapter != null) {
      // The adapter is updated on the UI thread through a posted task. The task receives the
      // sectionList field itself, not a copy made here.
      UiUtil.postToUi(new GroupUpdateTask(adapter, sections), adapter.context);
    }
  }

  public final void setPortfolio(Portfolio portfolio) {
    // The old portfolio is detached first, so it stops sending field changes here before a new one
    // is attached.
    DataSource previous = this.currentPortfolio;
    if (previous != null) {
      previous.detach(this);
      this.currentPortfolio = null;
    }
    ArrayList fields = summaryFields;
    if (portfolio != null) {
      this.currentPortfolio = portfolio;
      portfolio.attach(this, fields);
    }
    // With no portfolio, a new Portfolio built with a null id fills the labels with that object's
    // values, so stale totals from the last client are overwritten.
    Portfolio shown = this.currentPortfolio;
    if (shown == null) {
      shown = new Portfolio(null);
    }
    // Repaints each summary field right away rather than waiting for the portfolio's first change
    // notification.
    for (QuoteField field : (ArrayList<QuoteField>) fields) {
      updateField(field, shown);
    }
    BaseListAdapter adapter = this.groupAdapter;
    if (adapter != null) {
      UiUtil.postToUi(new GroupUpdateTask(adapter, shown, 10), adapter.context);
    }
  }

  /**
   * Filters first, so sorting always starts from the current client's valid items.
   */
  public final void refreshTable() {
    filterItems();
    TableBaseView table = mainTable;
    QuoteField sortField;
    if (table != null) {
      sortField = table.sortField;
    } else {
      sortField = QuoteField.None;
    }
    SortOrder sortOrder;
    if (table != null) {
      // The table's sort order is converted to SortOrder by constant name. Enum valueOf throws
      // IllegalArgumentException if a name is missing from SortOrder, so the two enums must share
      // their constant names.
      sortOrder = SortOrder.valueOf(table.sortOrder.name());
    } else {
      sortOrder = SortOrder.None;
    }
    // With no sort order, the list is filtered again, which restores the order of fetchedItems.
    if (sortOrder != SortOrder.None) {
      Collections.sort(
          this.filteredItems, new PortfolioItemComparator(this, sortField, sortOrder, 0));
    } else {
      filterItems();
    }
    BaseListAdapter adapter = mainAdapter;
    if (adapter != null) {
      // The adapter is told the sort state so its header can show it, and the reverse valueOf
      // needs the same shared names.
      adapter.sortOrder = FieldUpdate.valueOf(sortOrder.name());
      adapter.sortField = sortField;
      ArrayList items = this.filteredItems;
      ArrayList codes = getSubscribedCodes();
      ArrayList quotes = new ArrayList();
      // Builds one quote for each subscribed code, in subscription order. Each code is first
      // looked up by a linear scan of the cached quotes. A miss falls back to the quote store, so
      // the list never comes up short of a code.
      synchronized (codes) {
        if (codes.size() > 0) {
          for (String code : (ArrayList<String>) codes) {
            Quote quote;
            synchronized (quoteCache) {
              Iterator iterator = quoteCache.values().iterator();
              do {
                if (!iterator.hasNext()) {
                  quote = null;
                  break;
                }
                quote = (Quote) iterator.next();
              } while (!UiUtil.isSame(quote.code, code));
            }
            if (quote == null) {
              quote = quoteStore.getQuote(code, true);
            }
            quotes.add(quote);
          }
        }
      }
      // The posted task gets the filtered list itself. Changes made to filteredItems before the
      // task runs will show up in the table.
      UiUtil.postToUi(new TableUpdateTask(2, quotes, adapter, items), adapter.context);
    }
  }

  @Override
  public final void activate() {
    activated = true;
    updateLayout();
    SessionState session = this.session;
    // The assignment also stores the session's current client id in clientId, which requestData,
    // filterItems and onResponse all compare against.
    clientHidden = UiUtil.isNullOrEmpty(clientId = session.currentClientId);
    TableBaseView table = mainTable;
    if (table != null) {
      table.resetScroll(true);
    }
    TableBaseView group = this.groupTable;
    if (group != null) {
      group.resetScroll(true);
    }
    // Section captions are rebuilt on activation so they match the current language and summary
    // setting.
    rebuildSections();
    // These five listener registrations mirror the removals in deactivate. Any change to one list
    // must be made to the other.
    session.addListener(this, QuoteField.CurrClientID);
    session.addListener(this, QuoteField.ClientGroups);
    session.addListener(this, QuoteField.ClientFuturesGroups);
    DataSource store = this.dataStore;
    store.addListener(this, QuoteField.AutoPortfolios);
    store.addListener(this, QuoteField.LastQueryCaldaLio);
    if (!suspended) {
      updateToolbar(true);
    }
  }

  @Override
  public final void requestData() {
    boolean noClient = this.clientHidden;
    CaldaLioViewHolder holder = viewHolder4;
    Request request = null;
    if (!noClient) {
      // A positive countdown means the query interval has not yet passed. The call then returns at
      // once, leaving the loading state and labels untouched.
      if (computeCountdown() > 0) {
        return;
      }
      View unavailable = holder.unavailableLabel;
      if (unavailable != null) {
        unavailable.setVisibility(View.INVISIBLE);
      }
      // Loading is shown before the request is built. Every path that sends nothing turns it off
      // below, and onResponse turns it off for a sent request.
      showLoading(true);
      boolean sent = false;
      if (!android.support.v4.media.f_2.isNullOrEmpty(this.clientId)) {
        String clientId = this.clientId;
        if (!android.support.v4.media.f_2.isNullOrEmpty(clientId)) {
          RequestParams params = new RequestParams();
          params.put(RequestField.CLIENT_ID, clientId);
          RequestItem item = new RequestItem(RequestMode.DEFAULT);
          item.add(params, false);
          request = new Request(RequestType.CaldaLio);
          request.add(item);
        }
        if (request != null) {
          // The tag carries the client id the request was sent for. onResponse only accepts
          // replies whose client id equals the current one.
          sendRequest(request, new RequestTag(this.clientId));
          sent = true;
        }
      }
      if (!sent) {
        showLoading(false);
      }
    } else {
      // With no client, the portfolio is cleared and the unavailable label shown. refreshTable
      // then empties the rows, because filterItems keeps nothing while clientId is empty.
      setPortfolio(null);
      View unavailable = holder.unavailableLabel;
      if (unavailable != null) {
        unavailable.setVisibility(View.VISIBLE);
      }
      refreshTable();
    }
  }

  @Override
  public final void deactivate(boolean reset) {
    super.deactivate(reset);
    DataSource session = this.session;
    session.removeListener(this, QuoteField.CurrClientID);
    session.removeListener(this, QuoteField.ClientGroups);
    session.removeListener(this, QuoteField.ClientFuturesGroups);
    dataStore.removeListener(this, QuoteField.AutoPortfolios);
    dataStore.removeListener(this, QuoteField.LastQueryCaldaLio);
    // A reset drops the portfolio, every item and the client id. A plain deactivate keeps them, so
    // the next activation can show the old data until new data arrives.
    if (reset) {
      setPortfolio(null);
      fetchedItems.clear();
      filteredItems.clear();
      clientId = null;
    }
  }

  @Override
  public final void onResponse(Response response) {
    ClientResponse reply;
    if (response instanceof ClientResponse) {
      reply = (ClientResponse) response;
    } else {
      reply = null;
    }
    Portfolio portfolio = null;
    // Accepts a reply only for the current client id and the CaldaLio request type. Any other
    // reply, including one for a client switched away from, is ignored here.
    if (reply != null
        && !android.support.v4.media.f_2.isNullOrEmpty(reply.clientId)
        && reply.clientId.equals(this.clientId)
        && reply.requestType == RequestType.CaldaLio) {
      // On success the client's Portfolio is found in or added to the store's map under that map's
      // lock. Another screen therefore sees the same object for the same client id.
      if (reply.success) {
        DataStore store = this.dataStore;
        String clientId = this.clientId;
        if (!android.support.v4.media.f_2.isNullOrEmpty(clientId)) {
          synchronized (store.portfolios) {
            if (store.portfolios.containsKey(clientId)) {
              portfolio = (Portfolio) store.portfolios.get(clientId);
            } else {
              portfolio = new Portfolio(clientId);
              store.portfolios.put(clientId, portfolio);
            }
          }
        }
      } else {
        // On failure an alert is shown and portfolio stays null. The setPortfolio call below then
        // clears the summary.
        AlertHelper.showAlert(
            UiUtil.getString(StringIds.TT_AUTO_PORTFOLIO),
            reply.errorCode,
            reply.errorMessage,
            true);
      }
      setPortfolio(portfolio);
      // Loading is turned off only for accepted replies. A reply for an earlier client cannot hide
      // the spinner of the current request.
      showLoading(false);
    }
  }

  @Override
  public final void onDataChanged(DataSource source, QuoteField field) {
    super.onDataChanged(source, field);
    // The event is routed by its source. Portfolio changes repaint one summary field, and data
    // store and session changes are told apart by the field's enum ordinal.
    if (source instanceof Portfolio) {
      updateField(field, (Portfolio) source);
    } else if (source instanceof DataStore) {
      DataStore store = (DataStore) source;
      if (field != QuoteField.None && store != null) {
        int ordinal = field.ordinal();
        // One ordinal only refreshes the countdown text. Another reloads the client's items and
        // resubscribes their quotes.
        if (ordinal != 171) {
          if (ordinal == 876) {
            updateCountdown();
          }
        } else {
          ArrayList items = store.getCaldaLioItems(clientId);
          // Copies under the list's lock. A null or empty result leaves fetchedItems empty.
          synchronized (fetchedItems) {
            fetchedItems.clear();
            if (items != null && items.size() > 0) {
              for (PortfolioItem item : (ArrayList<PortfolioItem>) items) {
                fetchedItems.add(item);
              }
            }
          }
          // Each code is formatted the same way openTicket formats its symbol, and duplicates are
          // dropped so every stock is subscribed once.
          ArrayList codes = new ArrayList();
          for (PortfolioItem item : (ArrayList<PortfolioItem>) fetchedItems) {
            String code = UiUtil.formatSymbol(item.stockCode, MarketType.None, 2);
            if (!codes.contains(code)) {
              codes.add(code);
            }
          }
          ArrayList added = getAddedCodes(codes);
          ArrayList removed = getRemovedCodes(codes);
          // Old codes are removed before new ones are added, both in the cache and in the
          // subscriptions, and then the table is rebuilt with the new items.
          removeQuotes(removed);
          addQuotes(added);
          unsubscribeQuotes(removed, 5);
          subscribeQuotes(added, 5);
          refreshTable();
        }
      }
    } else if (source instanceof SessionState) {
      SessionState session = (SessionState) source;
      if (session != null) {
        int ordinal = field.ordinal();
        // One ordinal marks a change of client. It re-reads the client id, updates the toolbar and
        // queries again, with requestData still bound by the countdown. Two other ordinals only
        // redo the layout.
        if (ordinal != 8) {
          if (ordinal == 146 || ordinal == 147) {
            updateLayout();
          }
        } else {
          clientHidden = UiUtil.isNullOrEmpty(clientId = session.currentClientId);
          if (!suspended) {
            updateToolbar(true);
          }
          requestData();
        }
      }
    }
  }

  @Override
  public final void onAttach(Context context) {
    super.onAttach(context);
  }

  @Override
  public final void onLayoutChanged() {
    View table = mainTable;
    // The adapters are given the measured size before refreshLayout runs, so that the column
    // layout is computed against the current width and height.
    if (table != null && mainAdapter != null) {
      int measuredWidth = table.getMeasuredWidth();
      int measuredHeight = mainTable.getMeasuredHeight();
      mainAdapter.setViewSize(measuredWidth, measuredHeight);
      mainTable.refreshLayout();
    }
    View group = this.groupTable;
    if (group != null && groupAdapter != null) {
      int measuredWidth = group.getMeasuredWidth();
      int measuredHeight = this.groupTable.getMeasuredHeight();
      groupAdapter.setViewSize(measuredWidth, measuredHeight);
      this.groupTable.refreshLayout();
    }
  }

  @Override
  public final void onThemeChanged(ColorTheme theme) {
    super.onThemeChanged(theme);
    int panelColor = UiUtil.getColor(ColorIds.BGCOLOR_PANEL);
    CaldaLioViewHolder holder = viewHolder4;
    setBackgroundColor(holder.floatView, panelColor);
    setBackgroundColor(holder.plView, panelColor);
    setBackgroundColor(holder.totalView, panelColor);
    setBackgroundColor(holder.accView, panelColor);
    int separatorColorId = ColorIds.BGCOLOR_PANEL_SEP;
    int separatorColor = UiUtil.getColor(separatorColorId);
    setBackgroundColor(holder.floatSeparator, separatorColor);
    int captionColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_CAP);
    setTextColor(holder.startingDateLabel, captionColor);
    setTextColor(holder.totalUnrealizedPLCaption, captionColor);
    setTextColor(holder.totalRealizedPLCaption, captionColor);
    setTextColor(holder.totalPLCaption, captionColor);
    setTextColor(holder.avgPLPctCaption, captionColor);
    setTextColor(holder.totalAssetCaption, captionColor);
    setTextColor(holder.totalCashBalCaption, captionColor);
    setTextColor(holder.totalMarketValueCaption, captionColor);
    setTextColor(holder.accruedFeeCaption, captionColor);
    setTextColor(holder.accruedCostCaption, captionColor);
    setTextColor(holder.unavailableLabel, captionColor);
    int valueColor = UiUtil.getColor(ColorIds.FGCOLOR_TEXT_VAL);
    setTextColor(holder.totalUnrealizedPLValue, valueColor);
    setTextColor(holder.totalRealizedPLValue, valueColor);
    setTextColor(holder.totalPLValue, valueColor);
    setTextColor(holder.avgPLPctValue, valueColor);
    setTextColor(holder.totalAssetValue, valueColor);
    setTextColor(holder.totalCashBalValue, valueColor);
    setTextColor(holder.totalMarketValueValue, valueColor);
    setTextColor(holder.accruedFeeValue, valueColor);
    setTextColor(holder.accruedCostValue, valueColor);
    setTextColor(holder.disclaimerLabel, valueColor);
    setBackgroundColorId(holder.remarkLabel, ColorIds.BGCOLOR_VIEW_WS);
    // Kind 1 borders go on the inner captions. Kind 3 goes on the last caption of each row,
    // matching the order of the rows built in rebuildSections.
    int borderColor = UiUtil.getColor(separatorColorId);
    AppConfig config;
    GradientBackground border =
        new GradientBackground(1, borderColor, borderColor, (config = appConfig).cornerRadius);
    GradientBackground lastBorder =
        new GradientBackground(3, borderColor, borderColor, config.cornerRadius);
    WorkspaceFragment.setBorder(holder.totalUnrealizedPLCaption, border);
    WorkspaceFragment.setBorder(holder.totalRealizedPLCaption, border);
    WorkspaceFragment.setBorder(holder.totalPLCaption, border);
    WorkspaceFragment.setBorder(holder.avgPLPctCaption, lastBorder);
    WorkspaceFragment.setBorder(holder.totalAssetCaption, border);
    WorkspaceFragment.setBorder(holder.totalCashBalCaption, border);
    WorkspaceFragment.setBorder(holder.totalMarketValueCaption, lastBorder);
    WorkspaceFragment.setBorder(holder.accruedFeeCaption, border);
    WorkspaceFragment.setBorder(holder.accruedCostCaption, lastBorder);
    View drawer = holder.drawerButton;
    if (drawer != null) {
      // Unboxes the Boolean tag set in onViewCreated. A true tag shows the expand-down image.
      boolean expanded = (Boolean) drawer.getTag();
      setButtonImage(
          holder.drawerButton,
          expanded ? ColorIds.DRAW_BTN_EXPAND_DOWN : ColorIds.DRAW_BTN_EXPAND_UP);
    }
    setButtonImage(holder.queryButton, ColorIds.DRAW_BTN_UDRLY);
    TableBaseView table = mainTable;
    if (table != null) {
      table.applyTheme(theme);
    }
    TableBaseView group = this.groupTable;
    if (group != null) {
      group.applyTheme(theme);
    }
  }

  @Override
  public final View onCreateView(LayoutInflater inflater, ViewGroup container) {
    View mainView;
    // The compact layout is chosen by the same flag that trimmed the summary fields.
    mainView =
        inflater.inflate(
                (compactMode ? LayoutIds.caldalio_compact_view_ctrl : LayoutIds.caldalio_view_ctrl),
                container,
                false);
    viewHolder4.queryButton = (Button) mainView.findViewById(ViewIds.btn_Query);
    viewHolder4.queryIcon = (ImageView) mainView.findViewById(ViewIds.img_Query_Icon);
    viewHolder4.drawerButton = (CustImageButton) mainView.findViewById(ViewIds.btn_Drawer);
    viewHolder4.floatView = (RelativeLayout) mainView.findViewById(ViewIds.view_Float);
    viewHolder4.plView = (RelativeLayout) mainView.findViewById(ViewIds.view_PL);
    viewHolder4.totalView = (RelativeLayout) mainView.findViewById(ViewIds.view_Total);
    viewHolder4.accView = (RelativeLayout) mainView.findViewById(ViewIds.view_Acc);
    viewHolder4.remarkLabel = (TextView) mainView.findViewById(ViewIds.lblVal_Remark);
    viewHolder4.startingDateLabel = (TextView) mainView.findViewById(ViewIds.lblVal_StartingDate);
    viewHolder4.totalUnrealizedPLCaption =
        (TextView) mainView.findViewById(ViewIds.lblCap_TotalUnrealizedPL);
    viewHolder4.totalUnrealizedPLValue =
        (TextView) mainView.findViewById(ViewIds.lblVal_TotalUnrealizedPL);
    viewHolder4.totalRealizedPLCaption =
        (TextView) mainView.findViewById(ViewIds.lblCap_TotalRealizedPL);
    viewHolder4.totalRealizedPLValue =
        (TextView) mainView.findViewById(ViewIds.lblVal_TotalRealizedPL);
    viewHolder4.totalPLCaption = (TextView) mainView.findViewById(ViewIds.lblCap_TotalPL);
    viewHolder4.totalPLValue = (TextView) mainView.findViewById(ViewIds.lblVal_TotalPL);
    viewHolder4.avgPLPctCaption = (TextView) mainView.findViewById(ViewIds.lblCap_AvgPLPct);
    viewHolder4.avgPLPctValue = (TextView) mainView.findViewById(ViewIds.lblVal_AvgPLPct);
    viewHolder4.totalAssetCaption = (TextView) mainView.findViewById(ViewIds.lblCap_TotalAsset);
    viewHolder4.totalAssetValue = (TextView) mainView.findViewById(ViewIds.lblVal_TotalAsset);
    viewHolder4.totalCashBalCaption =
        (TextView) mainView.findViewById(ViewIds.lblCap_TotalCashBal);
    viewHolder4.totalCashBalValue = (TextView) mainView.findViewById(ViewIds.lblVal_TotalCashBal);
    viewHolder4.totalMarketValueCaption =
        (TextView) mainView.findViewById(ViewIds.lblCap_TotalMarketValue);
    viewHolder4.totalMarketValueValue =
        (TextView) mainView.findViewById(ViewIds.lblVal_TotalMarketValue);
    viewHolder4.accruedFeeCaption = (TextView) mainView.findViewById(ViewIds.lblCap_AccruedFee);
    viewHolder4.accruedFeeValue = (TextView) mainView.findViewById(ViewIds.lblVal_AccruedFee);
    viewHolder4.accruedCostCaption = (TextView) mainView.findViewById(ViewIds.lblCap_AccruedCost);
    viewHolder4.accruedCostValue = (TextView) mainView.findViewById(ViewIds.lblVal_AccruedCost);
    viewHolder4.disclaimerLabel = (TextView) mainView.findViewById(ViewIds.lblVal_Disclaimer);
    viewHolder4.floatSeparator = mainView.findViewById(ViewIds.view_Float_sep);

    // findViewById returns null when a layout lacks a view. Every later use of these two tables is
    // guarded for that case.
    mainTable = (TableBaseView) mainView.findViewById(ViewIds.view_TableContent);
    groupTable = (TableBaseView) mainView.findViewById(ViewIds.view_TableContent_APGroup);
    viewHolder4.unavailableLabel = (TextView) mainView.findViewById(ViewIds.lbl_Unavailable);
    return mainView;
  }

  @Override
  public final void onDestroy() {
    mCalled = true;
  }

  @Override
  public final void onDestroyView() {
    super.onDestroyView();
  }

  @Override
  public final void onDetach() {
    mCalled = true;
  }

  @Override
  public final void onPause() {
    super.onPause();
  }

  @Override
  public final void onResume() {
    super.onResume();
  }

  public final void addQuotes(ArrayList codes) {
    // An empty list returns before registering, so nothing is registered for an empty diff.
    if (codes.size() == 0) {
      return;
    }
    // The codes are registered before their quotes go into the cache. Each cache entry is keyed by
    // its code, and a repeated code replaces the earlier entry.
    registerCodes(codes, false);
    synchronized (quoteCache) {
      for (String code : (ArrayList<String>) codes) {
        Quote quote = quoteStore.getQuote(code, true);
        quoteCache.put(code, quote);
      }
    }
  }

  /** Keeps the fetched items that are valid and belong to the current client. */
  public final void filterItems() {
    ArrayList filtered = this.filteredItems;
    filtered.clear();
    ArrayList fetched = this.fetchedItems;
    // An empty clientId keeps nothing. An item must be valid and carry a client id equal to the
    // current one, so items left over from another client are dropped.
    if (fetched.size() > 0 && !android.support.v4.media.f_2.isNullOrEmpty(clientId)) {
      for (PortfolioItem item : (ArrayList<PortfolioItem>) fetched) {
        if (item.isValid()) {
          String itemClientId = item.clientId;
          if (!android.support.v4.media.f_2.isNullOrEmpty(itemClientId) && itemClientId.equals(clientId)) {
            filtered.add(item);
          }
        }
      }
    }
  }

  public final void updateField(QuoteField field, Portfolio portfolio) {
    // Does nothing for QuoteField.None or a null portfolio. That is why setPortfolio swaps in a
    // placeholder portfolio rather than passing null.
    if (field != QuoteField.None && portfolio != null) {
      int ordinal = field.ordinal();
      TextStyle style = TextStyle.StyleDownOnly;
      CaldaLioViewHolder holder = viewHolder4;
      String text;
      TextView label;
      double value;
      // Switches on the enum ordinal. One case writes the starting date caption and returns, each
      // other case formats one portfolio total into its label, and unknown fields return without
      // painting.
      switch (ordinal) {
        case 552:
          {
            // Formats as "<label>: <date>" under Locale.US, so the separator and layout do not
            // change with the device locale.
            String caption =
                String.format(
                    Locale.US,
                    "%s: %s",
                    UiUtil.getString(StringIds.LBL_STARTING_DATE),
                    ValueFormatter.formatDate(FormatType.Date, portfolio.startingDate));
            setText(holder.startingDateLabel, caption, TextStyle.StyleDefCap);
            return;
          }
        case 553:
          text = ValueFormatter.format(FormatType.TotalUnrealizedPL, portfolio.totalUnrealizedPL);
          label = holder.totalUnrealizedPLValue;
          value = portfolio.totalUnrealizedPL;
          break;
        case 554:
          text = ValueFormatter.format(FormatType.TotalRealizedPL, portfolio.totalRealizedPL);
          label = holder.totalRealizedPLValue;
          value = portfolio.totalRealizedPL;
          break;
        case 555:
          text = ValueFormatter.format(FormatType.TotalPL, portfolio.totalPL);
          label = holder.totalPLValue;
          value = portfolio.totalPL;
          break;
        case 556:
          text = ValueFormatter.format(FormatType.TotalPLPct, portfolio.totalPLPct);
          label = holder.avgPLPctValue;
          value = portfolio.totalPLPct;
          break;
        case 557:
          text = ValueFormatter.format(FormatType.TotalFee, portfolio.accruedFee);
          label = holder.accruedFeeValue;
          value = portfolio.accruedFee;
          break;
        case 558:
          text = ValueFormatter.format(FormatType.TotalCost, portfolio.accruedCost);
          label = holder.accruedCostValue;
          value = portfolio.accruedCost;
          break;
        case 559:
          text = ValueFormatter.format(FormatType.TotalAsset, portfolio.totalAsset);
          label = holder.totalAssetValue;
          value = portfolio.totalAsset;
          break;
        case 560:
          text = ValueFormatter.format(FormatType.TotalCashBalance, portfolio.totalCashBalance);
          label = holder.totalCashBalValue;
          value = portfolio.totalCashBalance;
          break;
        case 561:
          text = ValueFormatter.format(FormatType.TotalMarketValue, portfolio.totalMarketValue);
          label = holder.totalMarketValueValue;
          value = portfolio.totalMarketValue;
          break;
        default:
          return;
      }
      // The raw value is passed along with the text, so the value label can be styled from the
      // number itself under StyleDownOnly.
      setValueText(label, text, style, value);
    }
  }

  public final void openTicket(View view, PortfolioItem item, boolean isBuy) {
    MarketType market = MarketType.None;
    String stockCode = item.stockCode;
    // The symbol is formatted with MarketType.None and 2, the same way onDataChanged formats its
    // subscription codes.
    String symbol = UiUtil.formatSymbol(stockCode, market, 2);
    QuoteDraft draft = new QuoteDraft(item.clientId);
    draft.stockCode = stockCode;
    draft.isBuy = isBuy;
    // The ticket opens with zero price and zero quantity. Only the client, stock and side are
    // prefilled.
    draft.price = 0.0;
    draft.quantity = 0L;
    openScreen(view, ScreenType.Ticket, symbol, item.clientId, draft);
  }

  public final void removeQuotes(ArrayList codes) {
    // An empty list returns at once, so nothing is unregistered for an empty diff.
    if (codes.size() == 0) {
      return;
    }
    unregisterCodes(codes);
    synchronized (quoteCache) {
      for (String code : (ArrayList<String>) codes) {
        // Looks up the cached quote by its code field and then removes it under that same code. A
        // code with no cached quote is skipped.
        Iterator iterator = quoteCache.values().iterator();
        Quote found = null;
        while (iterator.hasNext()) {
          Quote quote = (Quote) iterator.next();
          if (UiUtil.isSame(quote.code, code)) {
            found = quote;
            break;
          }
        }
        if (found != null) {
          quoteCache.remove(found.code);
        }
      }
    }
  }

  public final void updateLayout() {
    // Pages without a header pass 0, so the posted layout update leaves no room for one.
    int headerHeight = hasHeader() ? UiUtil.getHeaderHeight(pageType) : 0;
    UiUtil.postToUi(new LayoutUpdater(this, headerHeight, 1), activity);
  }

  @Override
  public final void onTableRefresh() {}

  public final void updateCountdown() {
    int countdown = computeCountdown();
    // A countdown of 18 shows as "18s". Zero or less passes null, which lets the countdown task
    // clear the text.
    String text =
        countdown > 0 ? String.format(Locale.US, "%ds", Integer.valueOf(countdown)) : null;
    UiUtil.postToMain(new CountdownTask(countdown, 1, this, text));
  }

  @Override
  public final void onTableLoadMore() {}

  @Override
  public final void onSortChanged(QuoteField field, SortOrder order) {
    TableBaseView table = mainTable;
    if (table == null) {
      return;
    }
    // Clearing the order also clears the sort field, so refreshTable then shows the unsorted
    // filtered order.
    table.sortField = order == SortOrder.None ? QuoteField.None : field;
    table.sortOrder = FieldUpdate.valueOf(order.name());
    refreshTable();
  }

  @Override
  public final void onNavigate(FieldUpdate update, ScreenTarget target) {}

  @Override
  public final void onCellClick(View view, int row, QuoteField field) {
    // The row is checked against filteredItems, because the table's rows are built from that list.
    if (row >= 0) {
      ArrayList items = this.filteredItems;
      if (row < items.size() && field != QuoteField.None) {
        PortfolioItem item = (PortfolioItem) items.get(row);
        if (item != null) {
          // Two button fields open an order ticket, as a buy only when the field is BtnBuy. A
          // third loads the item into the shared detail fragment and shows it as a 440 by 500
          // popup to the left of the clicked view.
          switch (field.ordinal()) {
            case 564:
            case 565:
              openTicket(view, item, field == QuoteField.BtnBuy);
              break;
            case 566:
              detailFragment.setPortfolioItem(item);
              showPopup(440, 500, view, detailFragment, PopupDirection.Left);
              break;
            default:
              break;
          }
        }
      }
    }
  }

  @Override
  public final void onChildClosed(WorkspaceFragment fragment) {}

  @Override
  public final void onCloseRequested() {
    close();
  }

  @Override
  public final void onDateChanged(Date date, boolean confirmed) {}

  @Override
  public final void onScrollEnd() {}

  @Override
  public final void onFocusChanged(boolean focused) {}

  @Override
  public final void onScreenRequest(ScreenType screenType, ScreenId screenId, String code) {}

  @Override
  public final void onRowClick(View view, int column, int row) {
    // Integer.MIN_VALUE is rejected before the bounds check against filteredItems.
    if (row != Integer.MIN_VALUE && row >= 0) {
      ArrayList items = this.filteredItems;
      if (row < items.size()) {
        PortfolioItem item = (PortfolioItem) items.get(row);
        if (item != null) {
          String stockCode = item.stockCode;
          boolean isIndex = UiUtil.isIndex(stockCode);
          // In app mode 3 a row opens the quote screen, or the index quote screen for index codes.
          // Otherwise a tradable code opens a buy ticket, and anything else does nothing.
          if (appConfig.appMode == 3) {
            ScreenType screen = isIndex ? ScreenType.QuoteIndex : ScreenType.Quote;
            navigateTo(new ScreenTarget(screen, stockCode));
          } else if (UiUtil.isTradable(stockCode)) {
            openTicket(view, item, true);
          }
        }
      }
    }
  }

  @Override
  public final void onTableTouched() {}

  /** The drawer panel's controls: expandButton is the drawer button that opens and closes it. */
  public final PanelViews views = new PanelViews();
  /** Tablets get the taller drawer panel. */
  public boolean largePanel = isTablet;
}
