/*
 * Shows a quote watchlist as a table. A SymbolList profile supplies symbol codes, updateSymbolList
 * copies them into symbols and requests quote and stream data for them, and refreshSymbols filters
 * them into visibleSymbols by screen and view mode. The table callbacks bindRow, getItemCount and
 * onRowClick read visibleSymbols by row index. The fragment registers itself on the profile for
 * list and edit-list changes, so profile events come back through onDataChanged into
 * updateSymbolList. Edit mode, switched by setEditing, lets rows be selected into selectedSymbols
 * and swapped, and hands visibleSymbols back to the profile on exit; futures and stock-options
 * modes change symbol formatting, request batching and which ticket screen opens.
 */
package app.quote2;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.IntEnums;

import com.taltelin.mobilecore.mxcustomctrl.UITableView;
import com.taltelin.mobilecore.mxworkspace.watchlist.UCWatchlistSelectView;

import app.request.QuoteBatch;
import app.data2.ColorTheme;
import app.data2.DataSource;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.lang.Language;
import app.login.WorkspaceFragment;
import app.mapping.SelectAllLabelUpdate;
import app.order.OrderDraft;
import app.order.OrderRecord;
import app.order.RequestContext;
import app.order.ui2.ClickDispatcher;
import app.order.ui2.VisibilityUpdater;
import app.push.PushMessage;
import app.quote3.ActionClickListener;
import app.res.ColorIds;
import app.res.LayoutIds;
import app.res.StringIds;
import app.res.ViewIds;
import app.config.ServerConfig;
import app.quote.Quote2;
import app.model.SymbolList;
import app.table.TableParent;
import app.text.UiUtil;
import app.ui.base.ListCallbacks;
import app.ui.base.ListCellHolder;
import app.ui.base.RowAdapterListener;
import app.ui.base.UiRunnable;
import app.ui.click.ClickHandler;
import app.ui4.RunnableDispatcher;
import app.ui.click.ViewClickListener;
import app.ui6.AnchoredDialog;
import app.ui6.DataListener;

import net.valsarex.MonitorTask;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;

public class WatchlistFragment extends QuoteListFragment implements RowAdapterListener, ListCallbacks {

    public static final int defaultRowStyle = 0;

    /**
     * Sort field that resolveSortColumn returns in every case.
     */
    public final QuoteField defaultSort = QuoteField.PctChg;

    /**
     * Full symbol list copied from the profile; code here locks it before reading or replacing it.
     */
    public final ArrayList<String> symbols = new ArrayList<>();
    /**
     * Subset of symbols actually shown, in table row order; every row index the table passes in
     * indexes into this list.
     */
    public final ArrayList<String> visibleSymbols = new ArrayList<>();
    /**
     * Symbols picked in edit mode; cleared on every edit-mode change and compared by count against
     * visibleSymbols to label the select-all button.
     */
    public final ArrayList<String> selectedSymbols = new ArrayList<>();

    /**
     * Sortable fields per row style, rebuilt by buildColumnOptions: three entries keyed 0 to 2 in
     * popup mode, one entry keyed 0 otherwise.
     */
    public final HashMap<Integer, ArrayList<QuoteField>> columnOptions = new HashMap<>();

    /**
     * Current row style; it is the key looked up in columnOptions, selects the lite row layout in
     * createRow when it is 2, and is pushed into every row, the header and the select view.
     */
    public int rowStyle = defaultRowStyle;
    /**
     * Non-null only while auto refresh runs; setAutoRefresh checks it so a second enable does not
     * start a second timer.
     */
    public Timer autoRefreshTimer = null;
    /**
     * Symbols queued from the visible list, kept free of nulls and duplicates by addPendingSymbol.
     */
    public final ArrayList<String> pendingSymbols = new ArrayList<>();
    /**
     * Reset through this same call whenever the visible list, the theme colors or the up/down
     * color setting change.
     */
    public Date lastUpdated = android.support.v4.media.g_2.newEmptyDate();
    /**
     * None means no sort chosen yet; onRefreshed then resolves one from columnOptions.
     */
    public QuoteField sortColumn = QuoteField.None;
    /**
     * Screen filter applied in refreshSymbols; None shows every symbol.
     */
    public ScreenId quoteType = ScreenId.None;

    /**
     * Profile currently registered for list events; setProfile is the only method that assigns it.
     */
    public SymbolList profile = null;
    /**
     * Locally stored profile, loaded once in onRefreshed when not in popup mode and replaced by
     * onItemChanged.
     */
    public SymbolList localProfile = null;

    /**
     * Sets the screen type as the first step of construction, before any lifecycle callback runs.
     */
    public WatchlistFragment() {
        mainType = ScreenType.Watchlist;
    }

    /**
     * Refreshes the title and, when the select view exists, its metrics.
     */
    @Override
    public final void onSettingsChanged(Language item) {
        updateTitle();
        UCWatchlistSelectView wViews = views.selectView;
        if (wViews != null)
            wViews.refreshMetrics();
    }

    /**
     * Reapplies theme resources after the superclass: the menu button gets its normal and
     * highlighted setting images, the select view gets the passed ColorTheme, and lastUpdated is
     * reset.
     */
    @Override
    public final void onLanguageChanged(ColorTheme offset) {
        super.onLanguageChanged(offset);
        ToolbarViews content = views;
        android.support.v4.media.session.h_2.setImageStatesOrScroll(content.menuButton, UiUtil.resolveDrawable(ColorIds.IMG_BTN_SETTING_N), UiUtil.resolveDrawable(ColorIds.IMG_BTN_SETTING_H), 0);
        UCWatchlistSelectView base = content.selectView;
        if (base != null)
            base.applyColors(offset);

        lastUpdated = android.support.v4.media.g_2.newEmptyDate();
    }

    /**
     * Fills one row from visibleSymbols at index hMin; an index past the end yields a null symbol.
     * In futures or stock-options mode the raw symbol serves both lookups; otherwise the quote is
     * fetched under the format-2 form and the display-name override under the format-4 form, so
     * the two keys can differ for the same row.
     */
    @Override
    public final void bindRow(UITableView table, ListCellHolder holder, int countryId, int hMin) {
        QuoteRowHolder cv = holder instanceof QuoteRowHolder ? (QuoteRowHolder) holder : null;

        boolean typeBased = isFuturesMode() || isStockOptionsMode();
        String sym = hMin < visibleSymbols.size() ? visibleSymbols.get(hMin) : null;
        String align = typeBased ? sym : UiUtil.formatSymbol(sym, DataSource.None, 2);
        String altSym = typeBased ? sym : UiUtil.formatSymbol(sym, DataSource.None, 4);

        Quote2 quote2 = tradeData.getQuote(align, true);
        SymbolList symbolList = profile;
        // The name override applies only when a profile exists and holds an entry for the format-4
        // symbol; otherwise setQuote receives a null name.
        String displayName = symbolList != null && !android.support.v4.media.f_2.isNullOrEmpty(altSym) && symbolList.nameOverrides.containsKey(altSym) ? symbolList.nameOverrides.get(altSym) : null;

        if(cv != null) {
            cv.selectedColumn = sortColumn;
            cv.applyDisplayMode(isFuturesMode(), isStockOptionsMode());
            cv.layoutMode = rowStyle;
            cv.buildHeaderColumns();
            if(cv.views.label != null) {
                boolean bL = cv.layoutMode != 0;
                UiUtil.runOnUi(new UiRunnable(cv, bL, 9));
            }

            // The row counts as selected when any selected symbol matches the quote's symbol under
            // UiUtil.sameSymbol rather than plain equality; a null quote or an empty quote symbol
            // leaves it unselected.
            int enable = 0;
            if(quote2 != null) {
                String qSym = quote2.symbol;
                if (!android.support.v4.media.f_2.isNullOrEmpty(qSym)) {
                    synchronized (selectedSymbols) {
                        for (String val : selectedSymbols) {
                            if (UiUtil.sameSymbol(val, qSym)) {
                                enable = 1;
                                break;
                            }
                        }
                    }
                }
            }
            cv.clickEnabled = enable != 0;

            // The checkbox image follows the same selection result, and the image change is posted
            // through runOnUi.
            int drawID = UiUtil.resolveDrawable(enable != 0 ? ColorIds.IMG_BTN_CLICK_ENABLE_N : ColorIds.IMG_BTN_CLICK_DISABLE_N);
            UiUtil.runOnUi(new ViewUpdateTask(cv, drawID, 0));

            cv.editing = editing;
            UiUtil.runOnUi(new androidx.emoji2.text.w_2(16, cv));
            cv.setQuote(quote2, displayName);
            // Set last so row actions reach this fragment through onCellAction; unbindRow clears
            // it again.
            cv.listener = this;
        }
    }

    /**
     * Prepares the list on refresh: logs a page view, rebuilds column options, resolves a sort
     * column if none is set, then attaches a profile. In popup mode it starts the five-second auto
     * refresh; otherwise it loads the local profile once, with the profile id chosen by mode, and
     * keeps it for later calls. In popup mode nothing is loaded here, so setProfile gets whatever
     * onItemChanged stored, possibly null.
     */
    @Override
    public final void onRefreshed() {
        logPageView();
        buildColumnOptions();
        // buildColumnOptions has to run first, because resolveSortColumn reads columnOptions.
        if(sortColumn == QuoteField.None)
            sortColumn = resolveSortColumn(rowStyle);

        if(sUsePopup) {
            setAutoRefresh(true);
        } else if (localProfile == null) {
            String profileId = isFuturesMode() ? "LocalFuturesProfileID" : isStockOptionsMode() ? "LocalStockOptsProfileID" : "LocalProfileID";
            localProfile = appGlobals.profileStore.load(profileId, 4, true);
        }
        setProfile(localProfile);
    }

    /**
     * Detaches a recycled row: dropping the listener stops the old row from calling back, and the
     * quote is cleared.
     */
    @Override
    public final void unbindRow(ListCellHolder holder) {
        QuoteRowHolder viewWrapper = holder instanceof QuoteRowHolder ? (QuoteRowHolder) holder : null;
        if(viewWrapper != null) {
            viewWrapper.listener = null;
            viewWrapper.setQuote(null, null);
        }
    }

    @Override
    public final void onViewCreated(View x, Bundle savedInstanceState) {
        super.onViewCreated(x, savedInstanceState);
        ToolbarViews subTypes = views;
        // The selection container is taken out of the fragment's container because an Android view
        // can have only one parent; in popup mode it later becomes the dialog's content.
        if (subTypes.footerLayout != null) {
            viewHolder.container.removeView(subTypes.footerLayout);
        }

        if(subTypes.moreButton != null) {
            subTypes.moreButton.setOnClickListener(new app.ui5.ViewClickHandler(24, this));
        }
        if(subTypes.addButton != null)
            subTypes.addButton.setOnClickListener(new ClickDispatcher(14, this));
        if(subTypes.deleteButton != null)
            subTypes.deleteButton.setOnClickListener(new ClickHandler(16, this));
        ImageButton btn = subTypes.menuButton;
        // Hidden state for moreButton outside compact mode.
        int visible = View.GONE;
        if(btn != null) {
            btn.setVisibility(sUsePopup ? View.VISIBLE : View.GONE);
            subTypes.menuButton.setOnClickListener(new ActionClickListener(13, this));
        }

        // Compact mode shows a short, non-scrolling list with the expand button visible.
        boolean widgetM = subType == ViewMode.Compact;
        if (subTypes.table != null) {
            subTypes.table.tableListener = this;
            subTypes.table.scrollEnabled = !widgetM;
        }

        if (subTypes.moreButton != null)
            subTypes.moreButton.setVisibility(widgetM ? View.VISIBLE : visible);
        if(sUsePopup) {
            UCWatchlistSelectView wView = subTypes.selectView;
            if (wView != null)
                wView.listener = this;
            // The dialog is created at 140 by 140 only when views holds none yet; an existing one
            // is kept.
            if(subTypes.watchlist == null) {
                subTypes.watchlist = new AnchoredDialog(activity);
                subTypes.watchlist.setSize(140, 140);
            }

            subTypes.watchlist.setContentView(subTypes.footerLayout);
        }
    }

    /**
     * Rebuilds visibleSymbols from symbols, then re-queues the result as pending symbols. Compact
     * mode keeps at most four entries; other modes keep all that pass the screen filter. Locks are
     * taken visibleSymbols first, then symbols.
     */
    public final void refreshSymbols() {
        synchronized (visibleSymbols) {
            if (visibleSymbols.size() > 0)
                visibleSymbols.clear();
            int maxCount = subType == ViewMode.Compact ? 4 : Integer.MAX_VALUE;
            synchronized (symbols) {
                if (symbols != null && symbols.size() > 0) {
                    for(String item : symbols) {
                        // The cap counts kept symbols, not scanned ones, so filtered-out entries
                        // do not use up the four compact slots.
                        if (visibleSymbols.size() >= maxCount)
                            break;

                        boolean included;
                        ScreenId qType = quoteType;
                        // General info screens show every symbol, market screens only their own market
                        if(qType == ScreenId.None
                                || qType == ScreenId.EquityInfo
                                || qType == ScreenId.DerivativesInfo
                                || qType == ScreenId.StockOptionsInfo) {
                            included = true;
                        } else {
                            // On market screens the symbol's market ordinal decides: ordinals 2
                            // and 3 show only on EquityInfoAH, 4 to 8 only on EquityInfoUS, 9 on
                            // no screen, and any other ordinal only on EquityInfoHK. For example,
                            // an ordinal-5 symbol is skipped on the EquityInfoHK screen.
                            switch (UiUtil.marketOf(item).ordinal()) {
                                case 2:
                                case 3:
                                    included = quoteType == ScreenId.EquityInfoAH;
                                    break;

                                case 4:
                                case 5:
                                case 6:
                                case 7:
                                case 8:
                                    included = quoteType == ScreenId.EquityInfoUS;
                                    break;

                                case 9:
                                    included = false;
                                    break;

                                default:
                                    included = quoteType == ScreenId.EquityInfoHK;
                            }
                        }

                        if (!included)
                            continue;
                        visibleSymbols.add(item);
                    }
                }
            }
        }

        synchronized (visibleSymbols) {
            // The pending queue is replaced, not merged, so it mirrors the new visible list in
            // order.
            clearPendingSymbols();
            for (String visibleSymbol : visibleSymbols) {
                addPendingSymbol(visibleSymbol);
            }
            lastUpdated = android.support.v4.media.g_2.newEmptyDate();
        }
    }

    /**
     * Requests a small chart image for one symbol. The URL is built only when host, user id and
     * session id are all present; if any is missing the builder stays empty and no request is
     * sent. The color scheme is picked from theme and highlight: the Black theme gives 23 or 24,
     * any other theme 21 or 22, the lower value when highlight is on.
     */
    public final void loadChartImage(String symbol) {
        if(android.support.v4.media.f_2.isNullOrEmpty(symbol))
            return;

        String targetSymbol = UiUtil.formatSymbol(symbol, DataSource.None, 2);
        tradeData.getQuote(targetSymbol, true);

        StringBuilder builder = new StringBuilder();
        String sUrl = appGlobals.serverConfig.host;
        String sUser = ServerConfig.tradeSession.userId;
        String sId = ServerConfig.tradeSession.sessionId;
        int cScheme = ServerConfig.appConfig.theme == ColorTheme.Black ?
                          (ServerConfig.appConfig.highlight ? 23 : 24) : (ServerConfig.appConfig.highlight ? 21 : 22);

        if(!(android.support.v4.media.f_2.isNullOrEmpty(sUrl) || android.support.v4.media.f_2.isNullOrEmpty(sUser) || android.support.v4.media.f_2.isNullOrEmpty(sId))) {
            builder.append(String.format(Locale.US, "%s%s/%s", "http://", sUrl, "mobile/quotehandler.dll"));
            builder.append(String.format(Locale.US, "?sessionid=%s", sId));
            builder.append(String.format(Locale.US, "&userid=%s", sUser));
            builder.append(String.format(Locale.US, "&item=%s", targetSymbol));
            builder.append(String.format(Locale.US, "&format=%s", "2"));
            builder.append(String.format(Locale.US, "&type=%s", "1"));
            builder.append(String.format(Locale.US, "&nolabel=%s", "9"));
            // The image is requested at 300 by 100.
            builder.append(String.format(Locale.US, "&width=%d", 300));
            builder.append(String.format(Locale.US, "&height=%d", 100));
            builder.append(String.format(Locale.US, "&option=%s", "1"));
            builder.append(String.format(Locale.US, "&colorscheme=%d", cScheme));

        }
        String url = builder.toString();
        if(!android.support.v4.media.f_2.isNullOrEmpty(url)) {
            // The request record carries the URL as its code, 44 as its quantity and the format-2
            // symbol as its single item before requestNamed sends it.
            OrderRecord connection = new OrderRecord();
            connection.code = url;
            connection.quantity = 44;
            connection.setSingleItem(targetSymbol);
            requestNamed(url, connection);
        }
    }

    /**
     * In edit mode a tap toggles the row's symbol in selectedSymbols, reloads the table and
     * relabels the select-all button. Outside edit mode the equity list opens the level-1 quote
     * screen with the symbol as tag, while futures and stock-options lists open an order ticket
     * with a NaN price.
     */
    @Override
    public final void onRowClick(UITableView table, int sectionId, int c) {
        String symbol = c >= 0 && c < visibleSymbols.size() ? visibleSymbols.get(c) : null;
        if(editing) {
            synchronized (selectedSymbols) {
                if(selectedSymbols.contains(symbol)) {
                    selectedSymbols.remove(symbol);
                } else selectedSymbols.add(symbol);
            }

            UITableView wTable = views.table;
            if(wTable != null)
                wTable.reloadData();
            updateSelectAllButton();
        } else if(!(isFuturesMode() || isStockOptionsMode())) {
            OrderRecord connection = new OrderRecord();
            connection.tag = symbol;
            navigateTo(ScreenId.QuoteL1, connection);
        } else openTicket(symbol, Double.NaN);
    }

    /**
     * Binds the header row, which getHeaderCount shows only outside edit mode, with the current
     * sort column, row style and edit flag, and makes this fragment its listener.
     */
    @Override
    public final void bindHeader(UITableView table, ListCellHolder holder, int index) {
        CompactQuoteRowHolder cv = holder instanceof CompactQuoteRowHolder ? (CompactQuoteRowHolder) holder : null;
        if(cv != null) {
            cv.selectedColumn = sortColumn;
            cv.layoutMode = rowStyle;
            cv.editing = editing;
            UiUtil.runOnUi(new androidx.emoji2.text.w_2(17, cv));
            cv.bindLabels();

            cv.listener = this;
        }
    }

    /**
     * Shows or hides the row-style picker dialog; nothing happens when no dialog exists, and
     * onViewCreated creates one only in popup mode. Showing first pushes the current rowStyle into
     * the select view, then anchors the dialog to btn at position 2; a null btn or an already
     * showing dialog skips that show step, though the view content is still refreshed.
     */
    public final void showSelectMenu(View btn, boolean bShow) {
        ToolbarViews views = this.views;
        if(views.watchlist == null)
            return;

        if(bShow) {
            UCWatchlistSelectView pView = views.selectView;
            if(pView != null) {
                pView.mode = rowStyle;
                pView.refreshContent();
            }

            if(!views.watchlist.isShowing() && btn != null) {
                AnchoredDialog dialog = views.watchlist;
                dialog.anchorView = btn;
                dialog.anchorPosition = 2;
                dialog.show();
            }
        } else if(views.watchlist.isShowing())
            views.watchlist.dismiss();
    }

    /**
     * Applies a list change and refreshes the table when content was replaced or bForced is set.
     * The first branch copies model.codes into symbols only outside edit mode, but requests data
     * for the codes in every mode: compact mode keeps the first four, equity mode keeps codes that
     * pass isSymbol and fail isIndexSymbol, in format 2, and futures or stock-options mode uses
     * them as given. The edit-mode branch copies model.items instead and sends no requests.
     */
    public final void updateSymbolList(QuoteField type, SymbolList model, boolean bForced) {
        if(type == QuoteField.None)
            return;
        // Set whenever symbols was cleared or filled, so emptying the list also triggers a
        // refresh.
        boolean addition = false;
        switch (type.ordinal()) {
            // list content outside edit mode
            case 138: {
                ArrayList<String> items = model != null ? model.codes : null;
                if(!editing) {
                    synchronized (symbols) {
                        if (symbols.size() > 0) {
                            symbols.clear();
                            addition = true;
                        }

                        if (items != null && items.size() > 0) {
                            symbols.addAll(items);
                            addition = true;
                        }
                    }
                }

                // Only the request list is cut to four; symbols keeps every code, and
                // refreshSymbols applies its own cap.
                if (items != null && items.size() > 0 && subType == ViewMode.Compact) {
                    int min = Math.min(4, items.size());
                    items = new ArrayList<>(items.subList(0, min));
                }
                // In equity mode quote snapshots are sent only when refresh is not manual; the
                // stream request and subscriptions go out either way.
                boolean autoRefresh = !appGlobals.refreshPolicy.isManualRefresh();
                if (items != null) {
                    if (!(isFuturesMode() || isStockOptionsMode())) {
                        ArrayList<String> filtered = new ArrayList<>();
                        if (items.size() > 0) {
                            for (String item : items) {
                                if (UiUtil.isSymbol(item) && !UiUtil.isIndexSymbol(item))
                                    filtered.add(UiUtil.formatSymbol(item, DataSource.None, 2));
                            }
                        }
                        items = filtered;
                    }
                } else {
                    items = new ArrayList<>();
                }

                ArrayList<String> quoteSymbols = getQuoteSymbols(items);
                ArrayList<String> streamSymbols = getStreamSymbols(items);
                // Previous items are cleared before any new request goes out.
                clearItems();
                if (!(isFuturesMode() || isStockOptionsMode())) {
                    // Without a quote connection nothing is requested, though the items are
                    // already cleared.
                    if (hasQuoteConnection()) {
                        requestStream(streamSymbols, 5);
                        updateSubscriptions(items, true);
                        if (autoRefresh)
                            requestListAlt(quoteSymbols, 5);
                    }
                } else if (hasFuturesConnection() || hasOptionsConnection()) {
                    // symbols are requested in chunks of at most 30
                    if (streamSymbols.size() != 0) {
                        // Example: 65 stream symbols go out as batches of 30, 30 and 5; start
                        // advances by each chunk's size, so the loop ends once every symbol is
                        // taken.
                        int start = 0;
                        while (start < streamSymbols.size()) {
                            ArrayList<String> chunk = new ArrayList<>();
                            for (int j = start; j < streamSymbols.size() && chunk.size() < 30; j++)
                                chunk.add(streamSymbols.get(j));
                            start += chunk.size();
                            if (chunk.size() > 0) {
                                QuoteBatch batch = android.support.v4.media.g_2.E(chunk);
                                // A null batch for one chunk is skipped without stopping the
                                // remaining chunks.
                                if (batch != null) {
                                    RequestContext context = new RequestContext(requestSource);
                                    context.setSymbols(streamSymbols);
                                    sendBatch(batch, context);
                                }
                            }
                        }
                    }
                    // Subscriptions are updated between the stream and quote batches, with the
                    // full filtered list.
                    updateSubscriptions(items, true);
                    // Quote symbols are split into chunks of 30 the same way, with each batch
                    // built by a different call.
                    if (quoteSymbols.size() != 0) {
                        int start = 0;
                        while (start < quoteSymbols.size()) {
                            ArrayList<String> chunk = new ArrayList<>();
                            for (int j = start; j < quoteSymbols.size() && chunk.size() < 30; j++)
                                chunk.add(quoteSymbols.get(j));
                            start += chunk.size();
                            if (chunk.size() > 0) {
                                QuoteBatch batch = android.support.v4.media.g_2.F(chunk);
                                if (batch != null) {
                                    RequestContext context = new RequestContext(requestSource);
                                    context.setSymbols(quoteSymbols);
                                    sendBatch(batch, context);
                                }
                            }
                        }
                    }
                }
                break;
            }

            // list content in edit mode
            case 139:
                if(editing) {
                    synchronized (symbols) {
                        if (symbols.size() > 0) {
                            symbols.clear();
                            addition = true;
                        }

                        if (model != null && model.items.size() > 0) {
                            symbols.addAll(model.items);
                            addition = true;
                        }
                    }
                }
                break;
        }

        // A refresh re-filters the visible list and posts a table reload through runOnUi.
        if(addition || bForced) {
            refreshSymbols();
            UiUtil.runOnUi(new TableRefreshTask(this, 1));
        }
    }

    /**
     * Turns table scrolling on or off to match the flag.
     */
    @Override
    public final void onRetry(boolean bVisible) {
        UITableView table = views.table;
        if (table != null)
            table.scrollEnabled = (bVisible);
    }

    /**
     * Handles actions raised by rows and the header. Row -1 opens the row-style picker anchored to
     * the cell that raised it. A ticket action uses the format-2 symbol and the quote's last
     * price, or NaN when getQuote returns null; the selection action toggles the format-4 symbol
     * and relabels the select-all button even when that symbol is empty. Any other field becomes
     * the sort column and the table is redrawn.
     */
    @Override
    public final void onCellAction(ListCellHolder holder, int row, QuoteField type) {
        if(type == QuoteField.None)
            return;

        if(row == -1) {
            View view = holder.cellView;
            showSelectMenu(view, true);
            return;
        }

        switch (type.ordinal()) {
            // open an order ticket for the row
            case 564:
                String symbol3 = row < visibleSymbols.size() ? visibleSymbols.get(row) : null;
                symbol3 = UiUtil.formatSymbol(symbol3, DataSource.None, 2);
                Quote2 quote2 = tradeData.getQuote(symbol3, false);
                openTicket(symbol3, quote2 != null ? quote2.lastPrice : Double.NaN);
                break;
            // toggle the row's selection
            case 571:
                String symbol2 = row > -1 && row < visibleSymbols.size() ? visibleSymbols.get(row) : null;
                symbol2 = UiUtil.formatSymbol(symbol2, DataSource.None, 4);
                if(!android.support.v4.media.f_2.isNullOrEmpty(symbol2)) {
                    if(selectedSymbols.contains(symbol2)) {
                        selectedSymbols.remove(symbol2);
                    } else selectedSymbols.add(symbol2);
                    UiUtil.runOnUi(new TableRefreshTask(this, 1));
                }
                updateSelectAllButton();
                break;
            default:
                sortColumn = type;
                UiUtil.runOnUi(new TableRefreshTask(this, 1));
        }
    }

    /**
     * Inflates the watchlist layout and stores each child view in views; tableView and headerView
     * point to the same objects as table and headerLayout. Views absent from the layout come back
     * null from findViewById, and later methods check for that before use.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup x) {
        View view = inflater.inflate(LayoutIds.tc_watchlist_view_ctrl, x, false);
        viewHolder.container = (ViewGroup) view;

        ToolbarViews subTypes = views;
        subTypes.moreButton = view.findViewById(ViewIds.btn_Expand);
        subTypes.table = view.findViewById(ViewIds.viewTable);
        subTypes.headerLayout = view.findViewById(ViewIds.view_EditMode);
        subTypes.tableView = subTypes.table;
        subTypes.headerView = subTypes.headerLayout;
        subTypes.addButton = view.findViewById(ViewIds.btn_SelectAll);
        subTypes.deleteButton = view.findViewById(ViewIds.btn_Delete);
        subTypes.selectView = view.findViewById(ViewIds.viewSelMode);
        subTypes.footerLayout = view.findViewById(ViewIds.viewContainerSel);
        subTypes.menuButton = view.findViewById(ViewIds.btnMode);
        return view;
    }

    /**
     * G1 and I1 both set E to true.
     */
    @Override
    public final void G1() {
        E = true;
    }

    @Override
    public final void H1() {
        super.H1();
    }

    /**
     * Makes this fragment the listener when a header holder is attached; other holder types are
     * ignored.
     */
    @Override
    public final void attachRow(ListCellHolder holder) {
        CompactQuoteRowHolder cv = holder instanceof CompactQuoteRowHolder ? (CompactQuoteRowHolder) holder : null;
        if (cv != null)
            cv.listener = this;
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
        super.L1();
    }

    /**
     * Detaches the current profile through setProfile(null), which runs updateSymbolList for the
     * old and then the absent profile, and in popup mode stops the refresh timer.
     */
    @Override
    public final void onUpdated() {
        SymbolList item = null;
        setProfile(item);
        if(sUsePopup) {
            setAutoRefresh(false);
        }
    }

    @Override
    public final void N1() {
        super.N1();
    }

    /**
     * Adds a code once; null and already queued codes are ignored.
     */
    public final void addPendingSymbol(String code) {
        synchronized (pendingSymbols) {
            if(code != null && !pendingSymbols.contains(code))
                pendingSymbols.add(code);
        }
    }

    @Override
    public final void O1() {
        super.O1();
    }

    /**
     * Swaps the profile this list follows. The old one first gets a forced update built only from
     * its id and name, then is unregistered; the new one is registered for SymbolList and
     * EditingList events. The final forced update runs even when item is null, so the list is
     * rebuilt from whatever profile is now set.
     */
    public final void setProfile(SymbolList item) {
        if(profile != null) {
            updateSymbolList(QuoteField.SymbolList, new SymbolList(profile.profileId, profile.profileName), true);
            profile.unregister(this);
            profile = null;
        }

        if(item != null) {
            profile = item;
            profile.register(this, QuoteField.SymbolList);
            profile.register(this, QuoteField.EditingList);
        }

        updateSymbolList(QuoteField.SymbolList, profile, true);
    }

    /**
     * Empties the pending queue under its lock.
     */
    public final void clearPendingSymbols() {
        synchronized (pendingSymbols) {
            if(pendingSymbols.size() > 0)
                pendingSymbols.clear();
        }
    }

    /**
     * Changes edit mode; compact mode can never enter it, and a call that leaves the state
     * unchanged does nothing. Entering enables editing on the profile; leaving hands
     * visibleSymbols to the profile, so the order shown, including swaps made by moveSymbol, is
     * what it receives, then makes it read-only and requests its details. Either way the selection
     * is cleared, a view update is posted and the list is reloaded as EditingList or SymbolList.
     */
    public final void setEditing(boolean wEditMode) {
        boolean isActive = subType != ViewMode.Compact ? wEditMode : false;
        boolean bEditMode = editing != isActive;
        if(bEditMode) {
            editing = isActive;
            UITableView wTable = views.table;
            if(wTable != null) {
                wTable.setEditMode(editing);
            }

            if(profile != null) {
                if(editing) {
                    profile.enableEditing();
                } else {
                    profile.setSymbols(visibleSymbols, true);
                    profile.setEditable(false);
                    requestDetail(profile);
                }
            }

            synchronized (selectedSymbols) {
                if(selectedSymbols.size() > 0)
                    selectedSymbols.clear();
            }
            UiUtil.runOnUi(new RunnableDispatcher(18, this));
            updateSymbolList(editing ? QuoteField.EditingList : QuoteField.SymbolList, profile, true);
            updateSelectAllButton();
        }
    }

    /**
     * Called when the owning stock-options page expands or collapses this list: an expanded list
     * refreshes itself every few seconds, a collapsed one stops.
     */
    public final void onExpandChanged(boolean expanded) {
        setAutoRefresh(expanded);
        UITableView table = views.table;
        if (expanded && table != null)
            table.refresh();
    }

    /**
     * Starts or stops a Timer that runs a MonitorTask on this fragment at once and then every 5000
     * ms. Disabling cancels the timer and drops the reference, because a cancelled java.util.Timer
     * cannot schedule new tasks.
     */
    public final void setAutoRefresh(boolean bAutoRefresh) {
        if(bAutoRefresh) {
            if(autoRefreshTimer == null) {
                autoRefreshTimer = new Timer("TimerEvent_AutoMTC");
                autoRefreshTimer.schedule(new MonitorTask(3, this), 0, 5000);
            }
        } else {
            if(autoRefreshTimer != null) {
                autoRefreshTimer.cancel();
                autoRefreshTimer = null;
            }
        }
    }

    /**
     * Chooses the row layout: the standard one normally, the popup one in popup mode, and the lite
     * popup one when rowStyle is 2. Each is wrapped in a QuoteRowHolder, the type bindRow checks
     * for.
     */
    @Override
    public final ListCellHolder createRow(UITableView table, TableParent parent) {
        int index = LayoutIds.tc_watchlist_row_ctrl;
        if(sUsePopup)
            index = LayoutIds.mx_watchlist_row_ctrl;
        if(sUsePopup && rowStyle == 2)
            index = LayoutIds.mx_watchlist_row_lite_ctrl;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(index, parent, false);
        return new QuoteRowHolder(view);
    }

    /**
     * Looks up the field list for row style id and sets sortColumn to the current sort column if
     * that list holds it, otherwise to the list's first field. The lookup runs only when the map
     * has more entries than id, so outside popup mode only style 0 resolves. For example, style 2
     * in popup mode with sortColumn None gives index -1, so sortColumn becomes PctChg.
     */
    public final QuoteField resolveSortColumn(int id) {
        HashMap<Integer, ArrayList<QuoteField>> map = columnOptions;
        if(map.size() > id) {
            ArrayList<QuoteField> fields = map.get(id);
            int index = fields.indexOf(sortColumn);
            sortColumn = map.get(id).get(index < 0 ? 0 : index);
        }
        return defaultSort;
    }

    /**
     * Pull-to-refresh reuses the manual refresh in onEnabled.
     */
    @Override
    public final void onPullRefresh() {
        onEnabled();
    }

    /**
     * Outside popup mode the answer comes from subType; in popup mode it comes only from the
     * profile id, so with no profile attached this returns false.
     */
    public final boolean isFuturesMode() {
        boolean bFutures = subType.equals(ViewMode.Futures);
        if(sUsePopup) {
            SymbolList item = profile;
            bFutures = item != null && item.profileId.equals("LocalFuturesProfileID");
        }
        return bFutures;
    }

    /**
     * Same rule as isFuturesMode, matched against the stock-options profile id.
     */
    public final boolean isStockOptionsMode() {
        boolean bFutures = subType.equals(ViewMode.StockOpts);
        if(sUsePopup) {
            SymbolList item = profile;
            bFutures = item != null && item.profileId.equals("LocalStockOptsProfileID");
        }
        return bFutures;
    }

    /**
     * Opens a smart-order ticket with the product in remarks and price as its open price, which
     * callers pass as NaN when no price is known. The target is the derivatives or stock-options
     * ticket in those modes and VelneBex otherwise.
     */
    public final void openTicket(String product, double price) {
        if(android.support.v4.media.f_2.isNullOrEmpty(product))
            return;

        OrderDraft draft = new OrderDraft(null);
        draft.remarks = product;
        draft.openPrice =(price);
        draft.smartOrder = true;

        OrderRecord connection = new OrderRecord();
        connection.tag = draft;

        ScreenId id = ScreenId.VelneBex;
        if(isFuturesMode())
            id = ScreenId.DerivativesTicket;
        else if(isStockOptionsMode())
            id = ScreenId.StockOptionsTicket;
        navigateTo(id, connection);
    }

    /**
     * Rebuilds the sortable field lists. Popup mode maps style 0 to PctChg; style 1 to PctChg and
     * Value; style 2 to PctChg, Nominal and NetChg. Otherwise only style 0 exists, holding PctChg,
     * NetChg and Value, or PctChg, NetChg, Volume and OpenInterest in futures and stock-options
     * modes.
     */
    public final void buildColumnOptions() {
        ArrayList<QuoteField> set1 = new ArrayList<>();
        ArrayList<QuoteField> set2 = new ArrayList<>();
        ArrayList<QuoteField> set3 = new ArrayList<>();

        synchronized (columnOptions) {
            if (columnOptions.size() > 0)
                columnOptions.clear();
            if (sUsePopup) {
                set1.add(QuoteField.PctChg);
                columnOptions.put(0, set1);
                set2.add(QuoteField.PctChg);
                set2.add(QuoteField.Value);
                columnOptions.put(1, set2);
                set3.add(QuoteField.PctChg);
                set3.add(QuoteField.Nominal);
                set3.add(QuoteField.NetChg);
                columnOptions.put(2, set3);
            } else {
                set1.add(QuoteField.PctChg);
                set1.add(QuoteField.NetChg);
                QuoteField field = QuoteField.Value;
                if(isFuturesMode() || isStockOptionsMode()) {
                    set1.add(QuoteField.Volume);
                    field = QuoteField.OpenInterest;
                }
                set1.add(field);
                columnOptions.put(0, set1);
            }
        }
    }

    /**
     * Posts a page-view task carrying whether refresh is manual.
     */
    public final void logPageView() {
        boolean manual = appGlobals.refreshPolicy.isManualRefresh();
        UiUtil.runOnUi(new UiRunnable(this, manual, 10));
    }

    /**
     * Picks the popup or standard header layout and wraps it in a CompactQuoteRowHolder, the type
     * bindHeader and attachRow check for.
     */
    @Override
    public final ListCellHolder createHeader(UITableView table, ViewGroup parent) {
        int id = LayoutIds.tc_watchlist_header_ctrl;
        if(sUsePopup)
            id = LayoutIds.mx_watchlist_header_ctrl;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(id, parent, false);
        return new CompactQuoteRowHolder(view);
    }

    /**
     * The three action callbacks re-request the list only for their own mode: main for futures,
     * third for stock options, sub for the equity list; sub and third also log a page view.
     */
    @Override
    public final void onMainAction() {
        if(!isFuturesMode())
            return;
        updateSymbolList(QuoteField.SymbolList, profile, true);
    }

    @Override
    public final void onSubAction() {
        if(isFuturesMode() || isStockOptionsMode())
            return;
        logPageView();
        updateSymbolList(QuoteField.SymbolList, profile, true);
    }

    /**
     * Shows the select-all string while the selection count differs from the visible count and the
     * deselect-all string when they match. Example: 5 visible and 2 selected gives select-all; 5
     * and 5 gives deselect-all, as do 0 and 0. Locks are taken selectedSymbols, then
     * visibleSymbols.
     */
    public final void updateSelectAllButton() {
        boolean hasUnselected;
        synchronized (selectedSymbols) {
            synchronized (visibleSymbols) {
                hasUnselected = selectedSymbols.size() != visibleSymbols.size();
            }
        }
        int keyID = hasUnselected ? StringIds.BTN_SELECT_All : StringIds.BTN_DESELECT_All;
        String textSelect = UiUtil.getString(keyID);
        UiUtil.runOnUi(new SelectAllLabelUpdate(this, textSelect, 4));
    }

    @Override
    public final void onThirdAction() {
        if(!isStockOptionsMode())
            return;

        logPageView();
        updateSymbolList(QuoteField.SymbolList, profile, true);
    }

    /**
     * Manual refresh for the equity list: only when the policy is manual and a connection exists
     * does it show the overlay and request the current items again; onEventReceived hides the
     * overlay later.
     */
    @Override
    public final void onEnabled() {
        if(!(isFuturesMode() || isStockOptionsMode())) {
            if(appGlobals.refreshPolicy.isManualRefresh() && hasConnection()) {
                setOverlayVisible(true);
                requestListAlt(copyItems(), 5);
            }
        }
    }

    /**
     * Stops the table's refreshing indicator whatever the flag says.
     */
    @Override
    public final void onVisibilityChanged(boolean bVisible) {
        UITableView table = views.table;
        if(table != null)
            table.setRefreshing(false);
    }

    /**
     * The pressed callbacks clear items only for their own mode, matching the split used by the
     * action callbacks.
     */
    @Override
    public final void onMainPressed() {
        if(!isFuturesMode())
            return;
        clearItems();
    }

    @Override
    public final void onSubPressed() {
        if(isFuturesMode() || isStockOptionsMode())
            return;
        clearItems();
    }

    /**
     * Any SymbolList item is kept as localProfile, but becomes the active profile only when the
     * passed editing flag is true; items of other types are ignored.
     */
    @Override
    public final void onItemChanged(Object item, boolean editing) {
        if(item instanceof SymbolList) {
            localProfile = (SymbolList) item;
            if(editing)
                setProfile(localProfile);
        }
    }

    /**
     * Applies a drag by swapping the two positions in visibleSymbols and in symbols, both
     * bounds-checked against visibleSymbols. It is a swap, not a shift: moving 0 to 2 in A, B, C
     * gives C, B, A.
     */
    @Override
    public final void moveSymbol(int sPos, int ePos) {
        if(sPos >= 0 && sPos < visibleSymbols.size()) {
            if(ePos >= 0 && ePos < visibleSymbols.size()) {
                Collections.swap(visibleSymbols, ePos, sPos);
                synchronized (visibleSymbols) {
                    int iSize = visibleSymbols.size();
                    if (iSize > 1) {
                        if (sPos >= 0 && ePos >= 0 && sPos != ePos && (sPos < iSize && ePos < iSize)) {
                            Collections.swap(symbols, sPos, ePos);
                        }
                    }
                }
            }
        }
    }

    @Override
    public final void onThirdPressed() {
        if(!isStockOptionsMode())
            return;
        clearItems();
    }

    /**
     * Only events whose type ordinal is 4 are handled: the overlay is hidden and, when the event
     * carries a time, the last-update label shows it.
     */
    @Override
    public final void onEventReceived(PushMessage event) {
        if (IntEnums.ordinal(event.type) == 4) {
            setOverlayVisible(false);
            Date date = event.time;
            if(date != null) {
                lastUpdateView.setLastUpdate(date);
            }
        }
    }

    /**
     * Calls the superclass, then posts a view update with the same flag.
     */
    @Override
    public final void setOverlayVisible(boolean bVisible) {
        super.setOverlayVisible(bVisible);
        UiUtil.runOnUi(new VisibilityUpdater(this, bVisible, 3));
    }

    /**
     * Profile events reach updateSymbolList unforced, so the table refreshes only when symbols was
     * cleared or refilled; a change of the up/down color setting resets lastUpdated.
     */
    @Override
    public final void onDataChanged(app.ui6.DataSource source, QuoteField e) {
        super.onDataChanged(source, e);

        if(source instanceof SymbolList) {
            updateSymbolList(e, (SymbolList) source, false);
        } else if(source instanceof app.settings2.AppConfig && e == QuoteField.IsUpDownColor) {
            lastUpdated = android.support.v4.media.g_2.newEmptyDate();
        }
    }

    /**
     * Row swipes have no effect here.
     */
    @Override
    public final void onRowSwiped(UITableView table, int index) {
    }

    /**
     * The row count follows visibleSymbols, the same list bindRow and onRowClick index.
     */
    @Override
    public final int getItemCount(int sectionId) {
        return visibleSymbols.size();
    }

    /**
     * The header row is hidden in edit mode.
     */
    @Override
    public final int getHeaderCount() {
        return editing ? 0 : 1;
    }
}
