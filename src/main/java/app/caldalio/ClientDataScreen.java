package app.caldalio;

import android.view.View;

import java.util.ArrayList;

import app.data2.FieldUpdate;
import app.data2.QuoteField;
import app.data2.ScreenId;
import app.data2.ScreenType;
import app.login.WorkspaceFragment;
import app.model.PortfolioItem;
import app.order.RequestTag;
import app.order.ScreenTarget;
import app.popup.PopupDirection;
import app.request.Request;
import app.response.Response;
import app.session.DataStore;
import app.session.SessionState;
import app.text.TextStyle;

/**
 * A screen that shows one client's data: it is activated when shown, asks for its data
 * (requestData) when shown, reloaded or reconnected, hears the replies (onResponse) and is
 * deactivated when put away. It reads the client session and the client data store.
 */
public class ClientDataScreen extends WorkspaceFragment {

    /** The client session (broker kind, client in use, query interval); hides the trade session. */
    public SessionState session = SessionState.getInstance();
    /** The client data kept across screens (portfolios, last query time). */
    public DataStore dataStore = DataStore.getInstance();
    /** The client whose data is shown, or null. */
    public String clientId = null;
    /** The id of the view that holds this screen, or -1 when it is shown as a popup. */
    public int containerId = -1;
    /** The screen that opened this one (as a popup), or null. */
    public WorkspaceFragment ownerFragment = null;

    /** The screen is shown: it starts listening. */
    public void activate() {
        activated = true;
    }

    /** Asks the server for this screen's data. */
    public void requestData() {
    }

    /** The screen is put away; reset drops what it holds. */
    public void deactivate(boolean reset) {
        activated = false;
    }

    /** A reply to a request this screen sent. */
    public void onResponse(Response response) {
    }

    @Override
    public void onPageActivated() {
        super.onPageActivated();
        activate();
        if (hasConnection()) {
            requestData();
        }
    }

    @Override
    public void onPageDeactivated(boolean reset) {
        super.onPageDeactivated(reset);
        deactivate(reset);
    }

    @Override
    public void refreshIfReady() {
        super.refreshIfReady();
        if (activated) {
            requestData();
        }
    }

    @Override
    public void onConnectionChanged() {
        super.onConnectionChanged();
        if (activated && hasConnection()) {
            requestData();
        }
    }

    /** A table asked to navigate (no-op unless the screen handles it). */
    public void onNavigate(FieldUpdate update, ScreenTarget target) {
    }

    /** A cell of a table was clicked. */
    public void onCellClick(View view, int row, QuoteField field) {
    }

    /** A screen this one holds asks to close it. */
    public void onCloseRequested() {
        close();
    }

    /** The screen got or lost the focus. */
    public void onFocusChanged(boolean focused) {
    }

    /** Another screen was asked for. */
    public void onScreenRequest(ScreenType screenType, ScreenId screenId, String code) {
    }

    /** Draws the translated captions again. */
    public void refreshCaptions() {
        refreshTexts();
    }

    /** Redraws the title bar (buttons included). */
    public void updateToolbar(boolean visible) {
        if (visible) {
            refreshTitleBar();
        }
    }

    /** Shows or hides the loading indicator. */
    public void showLoading(boolean show) {
        setLoading(show);
    }

    /**
     * Sends a request; the tag comes back with the reply. The auto-portfolio query (CaldaLio) asks
     * the trade connection, where the client's account is, for its holdings; their reply gives
     * the store the client's items and the screen its response.
     */
    public final void sendRequest(Request request, RequestTag tag) {
        if (request.type == app.request.RequestType.CaldaLio) {
            this.pendingTag = tag;
            dataStore.markQueried();
            dispatchFeedRequest(app.text.RequestBuilder.create(tag.clientId, null), tag);
            return;
        }
        dispatchRequest(request, tag);
    }

    /** The auto-portfolio query waiting for its reply. */
    private RequestTag pendingTag = null;

    @Override
    public void onEventDone(app.push.PushMessage e) {
        super.onEventDone(e);
        RequestTag tag = this.pendingTag;
        if (tag == null || !(e instanceof app.event.ResultEvent) || ((app.event.ResultEvent) e).owner != tag) {
            return;
        }
        this.pendingTag = null;
        app.event.ResultEvent r = (app.event.ResultEvent) e;
        if (r.success) {
            app.settings2.AlertStore store = app.settings2.AlertStore.getInstance();
            ArrayList<PortfolioItem> items = new ArrayList<>();
            double realized = 0;
            for (Object key : store.getAlertKeys(tag.clientId)) {
                app.account.Holding h = store.findHolding((app.cachekey.OptionalTripleKey) key, false);
                if (h != null) {
                    realized += h.realizedPL;
                }
                if (h == null || h.netQty <= 0) {
                    continue;
                }
                PortfolioItem item = new PortfolioItem(tag.clientId, h.symbol);
                item.symbol = h.symbol;
                item.availQty = item.sellableQty = h.availQty;
                item.onHoldQty = h.netQty - h.availQty;
                item.marketPrice = h.lastPrice;
                item.marketValue = h.marketValue;
                item.avgBoughtPrice = h.avgPrice;
                item.unrealizedPL = h.unrealizedPL;
                if (!Double.isNaN(h.avgPrice) && h.avgPrice != 0) {
                    item.unrealizedPLPct = (h.lastPrice - h.avgPrice) / h.avgPrice * 100;
                }
                items.add(item);
            }
            // The client's summary: its positions' totals and its account's cash.
            app.portfolio.Portfolio sum;
            synchronized (dataStore.portfolios) {
                sum = (app.portfolio.Portfolio) dataStore.portfolios.get(tag.clientId);
                if (sum == null) {
                    sum = new app.portfolio.Portfolio(tag.clientId);
                    dataStore.portfolios.put(tag.clientId, sum);
                }
            }
            double value = 0, pl = 0, cost = 0;
            for (PortfolioItem item : items) {
                value += item.marketValue;
                pl += item.unrealizedPL;
                if (item.marketPrice != 0 && !Double.isNaN(item.marketPrice)) {
                    cost += item.avgBoughtPrice * (item.marketValue / item.marketPrice);
                }
            }
            app.account.AccountData account = store.findAccount(2, tag.clientId, false);
            sum.totalMarketValue = value;
            sum.totalUnrealizedPL = pl;
            sum.totalRealizedPL = realized;
            sum.totalPL = pl + realized;
            sum.totalPLPct = cost > 0 ? pl / cost * 100 : Double.NaN;
            sum.totalCashBalance = account != null ? account.cash : Double.NaN;
            sum.totalAsset = sum.totalCashBalance + value;
            dataStore.setCaldaLioItems(tag.clientId, items);
        }
        app.response.ClientResponse reply = new app.response.ClientResponse();
        reply.clientId = tag.clientId;
        reply.requestType = app.request.RequestType.CaldaLio;
        reply.success = r.success;
        reply.errorCode = r.errorCode;
        reply.errorMessage = r.message;
        onResponse(reply);
    }

    /** The codes this screen has subscribed (a copy). */
    public final ArrayList getSubscribedCodes() {
        synchronized (selectedItems) {
            return new ArrayList(selectedItems);
        }
    }

    /** The codes of the list that aren't subscribed yet. */
    public final ArrayList getAddedCodes(ArrayList codes) {
        ArrayList added = new ArrayList();
        synchronized (selectedItems) {
            for (Object code : codes) {
                if (!selectedItems.contains(code) && !added.contains(code)) {
                    added.add(code);
                }
            }
        }
        return added;
    }

    /** The subscribed codes that the list no longer holds. */
    public final ArrayList getRemovedCodes(ArrayList codes) {
        ArrayList removed = new ArrayList();
        synchronized (selectedItems) {
            for (String code : selectedItems) {
                if (!codes.contains(code)) {
                    removed.add(code);
                }
            }
        }
        return removed;
    }

    /** The codes become the screen's items (reset: instead of the old ones). */
    public final void registerCodes(ArrayList codes, boolean reset) {
        addItems(codes, reset);
    }

    /** The codes stop being the screen's items. */
    public final void unregisterCodes(ArrayList codes) {
        removeItems(codes);
    }

    /** Asks for the quotes of the codes (type: the kind of quote request). */
    public final void subscribeQuotes(ArrayList codes, int type) {
        if (codes != null && codes.size() > 0) {
            requestList(codes, type);
        }
    }

    /** Stops the quotes of the codes: they leave the screen's items and the list is sent again. */
    public final void unsubscribeQuotes(ArrayList codes, int type) {
        if (codes != null && codes.size() > 0) {
            removeItems(codes);
            requestList(getSubscribedCodes(), type);
        }
    }

    /** Styled text set on the UI thread. */
    public final void setText(View view, String text, TextStyle style) {
        setTextAsyncStyled(view, text, style);
    }

    /** Opens a screen for a code and a client; request carries what the screen starts with. */
    public final void openScreen(View anchor, ScreenType type, String code, String client,
            Object request) {
        openScreen(anchor, type, code, 0, request);
    }

    /** True when the screen is shown with its own header (not held inside another screen). */
    public boolean hasHeader() {
        return !embedded;
    }

    /** Shows a screen in a popup of the size next to the anchor. */
    public final void showPopup(int width, int height, View anchor, WorkspaceFragment content,
            PopupDirection direction) {
        if (content != null) {
            content.owner = this;
            showFragmentPopover(width, height, anchor, content, null);
        }
    }

    /** Shows this stock of a client (onDataChanged gets it). */
    public final void setPortfolioItem(PortfolioItem item) {
        onDataChanged(item);
    }

    /** Goes to the screen the target names, for its code. */
    public final void navigateTo(ScreenTarget target) {
        String code = target.code;
        if (code == null && target.items.size() > 0) {
            code = (String) target.items.get(0);
        }
        openScreen(null, target.exchange, code, 0, target);
    }
}
