package app.data;

import app.account.AccountData;
import app.account.Holding;
import app.data2.BSType;
import app.data2.OrderStatus;
import app.data2.QuoteField;
import app.model.OrderData;
import app.settings2.AlertStore;

import fix.message.FieldGroup;
import fix.message.FieldMap;
import fix.message.FixField;
import fix.message.FixMessage;
import fix.message.Formatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Files trade stream replies and pushes (FixMessage) in the AlertStore that the order, portfolio
 * and cash screens read: ORDER rows as OrderData under kind "order" (key: order id, also kept in
 * AlertStore.orders), HOLDING rows as Holding under "holding" (key: "clientId|symbol"), balances
 * (CASH_BALANCE in the DEFAULT row) into the client's AccountData in the store and its summary in
 * the account's currency (PositionData), TRADE rows as executions (app.model.Order) of their
 * stored order. Listeners hear
 * Orders, StockHoldings and AvailBalance.
 */
public final class TradeReplyParser {
    private final AlertStore store;

    public TradeReplyParser(AlertStore store) {
        this.store = store;
    }

    /**
     * Files what the message carries; returns false for a failed reply (RESULT_CODE other than 1).
     * Replies and pushes are filed one at a time, so an order filed again keeps the executions a
     * push just added.
     */
    public synchronized boolean apply(FixMessage msg) {
        if (msg == null)
            return false;
        FieldMap d = msg.getFieldMap(FieldGroup.DEFAULT);
        if (d != null && d.containsTag(Formatter.RESULT_CODE) && d.getInt(Formatter.RESULT_CODE) != 1)
            return false;
        boolean orders = false, holdings = false, rights = false;
        for (Object o : msg.fields) {
            FixField g = (FixField) o;
            for (FieldMap row : g.getMaps()) {
                if (g.group == FieldGroup.ORDER && row.containsTag(Formatter.ORDER_ID)) {
                    putOrder(order(row));
                    orders = true;
                } else if (g.group == FieldGroup.HOLDING) {
                    Holding h = holding(row);
                    store.put("holding", h.accountNo + "|" + h.stockCode, h);
                    holdings = true;
                } else if (g.group == FieldGroup.RIGHT) {
                    // A rights entitlement: its stock, price and the quantities it may and did take.
                    app.entitlement.Entitlement e = store.getEntitlement(text(row, Formatter.CLIENT_ID), text(row, Formatter.ENTITLEMENT_ID), true);
                    e.stockCode = e.symbolCode = e.symbol = text(row, Formatter.STOCK_CODE);
                    e.subPrice = e.price = row.getDoubleOrNaN(Formatter.PRICE);
                    e.exercisableQty = row.getLong(Formatter.AVAILABLE_QTY) - row.getLong(Formatter.EXERCISED_QTY);
                    e.exercisedQty = row.getLong(Formatter.EXERCISED_QTY);
                    e.allowRightSub = e.isActive = e.exercisableQty > 0;
                    // Its account's key (the ticket's results and rights info are the account's);
                    // an account the server lists rights for may subscribe them.
                    e.code = e.clientId;
                    app.account.RightInfo ri = store.getRightInfo(e.code, true);
                    ri.allowRightSub = true;
                    ri.notifyChanged(QuoteField.IsAllowRightSub);
                    rights = true;
                }
            }
        }
        if (d != null && msg.header == fix.message.ItemType.BankAccount) {
            // The client's bank accounts (BANK rows) replace those filed for it before.
            String clientId = text(d, Formatter.CLIENT_ID);
            synchronized (store.cashAccounts) {
                store.cashAccounts.removeIf(o -> clientId.equals(((app.account.CashAccount) o).clientId));
                for (Object o : msg.fields)
                    if (((FixField) o).group == FieldGroup.BANK)
                        for (FieldMap row : ((FixField) o).getMaps()) {
                            app.account.CashAccount b = new app.account.CashAccount(clientId);
                            b.bankId = text(row, Formatter.BANK_ID);
                            b.bankNo = text(row, Formatter.BANK_ACC_NO);
                            b.bankName = text(row, Formatter.BANK_NAME);
                            store.cashAccounts.add(b);
                        }
            }
        }
        if (msg.header == fix.message.ItemType.CashTransferQuery) {
            // The cash transfers of each client listed (TRANSFER rows): those still pending are its
            // pending list (status 2).
            java.util.HashMap<String, java.util.ArrayList<trading.CashTransfer>> pending = new java.util.HashMap<>();
            for (Object o : msg.fields)
                if (((FixField) o).group == FieldGroup.TRANSFER)
                    for (FieldMap row : ((FixField) o).getMaps()) {
                        java.util.ArrayList<trading.CashTransfer> list = pending.computeIfAbsent(text(row, Formatter.CLIENT_ID), k -> new java.util.ArrayList<>());
                        if (!"PENDING".equals(text(row, Formatter.STATUS)))
                            continue;
                        trading.CashTransfer t = new trading.CashTransfer(text(row, Formatter.REF_NUM));
                        t.amount = row.getDoubleOrNaN(Formatter.MV_TRANSFER_AMT);
                        t.transType = text(row, Formatter.TRANS_TYPE);
                        t.status = 2;
                        list.add(t);
                    }
            for (java.util.Map.Entry<String, java.util.ArrayList<trading.CashTransfer>> e : pending.entrySet())
                store.replaceCashPending(e.getKey(), e.getValue());
        }
        if (d != null && msg.header == fix.message.ItemType.ClientInfo && d.containsTag(Formatter.CLIENT_NAME)) {
            // The client's details: its record names its person (by client id), who has them.
            String clientId = text(d, Formatter.CLIENT_ID);
            app.account.RightInfo ci = store.getClientInfo(clientId, true);
            ci.authPersonKey = clientId;
            clientdata.ChartSettingViewHolder p = store.getAuthPersonInfo(clientId);
            p.customerId = clientId;
            p.localizedNames.put(app.lang.Language.English, text(d, Formatter.CLIENT_NAME));
            ci.setName(app.lang.Language.English, text(d, Formatter.CLIENT_NAME));
            // The client's cash transfer right (the transfer screen reads it as enabled).
            ci.enabled = "Y".equals(text(d, Formatter.ALLOW_CASH_TRANSFER));
        }
        if (d != null && d.containsTag(Formatter.ORDER_ID)) {
            putOrder(order(d));
            orders = true;
        }
        // TRADE rows are the executions of the orders filed above (the order detail's list).
        for (Object o : msg.fields) {
            FixField g = (FixField) o;
            if (g.group == FieldGroup.TRADE)
                for (FieldMap row : g.getMaps()) {
                    OrderData od = store.findOrder(text(row, Formatter.ORDER_ID), false, false, false);
                    if (od == null)
                        continue;
                    app.model.Order t = od.findTrade(text(row, Formatter.EXEC_ID));
                    t.matchId = t.refId;
                    t.execQty = row.getLong(Formatter.LAST_QTY);
                    t.price = row.getDoubleOrNaN(Formatter.LAST_PX);
                    t.execTime = time(text(row, Formatter.TRANSACT_TIME));
                    od.addTrade(t);
                }
        }
        if (d != null && d.containsTag(Formatter.CASH_BALANCE)) {
            // The account the screens bound (made here when none did) takes the balances, and so
            // does its summary in the account's currency.
            String clientId = text(d, Formatter.CLIENT_ID);
            AccountData a = store.findAccount(2, clientId, true);
            fill(a, d);
            app.account.PositionData p = a.findPosition(a.currency, true);
            p.currency = a.currency;
            p.cash = a.cash;
            p.availCash = a.availCash;
            p.maxWithdrawable = a.maxWithdrawable;
            p.maxBuyingPower = a.maxBuyingPower;
            p.stockValue = a.stockValue;
            boolean added = false;
            synchronized (a.symbols) {
                if (!a.currency.isEmpty() && !a.symbols.contains(a.currency)) {
                    a.symbols.add(a.currency);
                    added = true;
                }
            }
            p.notifyChanged(QuoteField.AvailCashBalance);
            p.notifyChanged(QuoteField.AvailBalance);
            p.notifyChanged(QuoteField.PurchasingPower);
            p.notifyChanged(QuoteField.StockMarketValue);
            p.notifyChanged(QuoteField.MaxWithdrawableAmt);
            a.notifyChanged(QuoteField.AvailBalance);
            a.notifyChanged(QuoteField.BuyingPower);
            if (added)
                a.notifyChanged(QuoteField.CurrencyList);
            store.notifyChanged(QuoteField.AvailBalance);
        }
        if (orders)
            store.notifyChanged(QuoteField.Orders);
        if (holdings)
            store.notifyChanged(QuoteField.StockHoldings);
        if (rights)
            store.notifyChanged(QuoteField.RightSubscription);
        return true;
    }

    private void putOrder(OrderData od) {
        // A known order keeps the executions already filed for it.
        OrderData old = store.findOrder(od.orderId, false, false, false);
        if (old != null)
            for (app.model.Order t : old.orderExecs)
                od.addTrade(t);
        store.put("order", od.orderId, od);
        synchronized (store.orders) {
            for (int i = 0; i < store.orders.size(); i++) {
                if (((OrderData) store.orders.get(i)).orderId.equals(od.orderId)) {
                    store.orders.set(i, od);
                    return;
                }
            }
            store.orders.add(od);
        }
    }

    /** One ORDER row as OrderData. */
    public static OrderData order(FieldMap r) {
        OrderData o = new OrderData();
        o.orderId = text(r, Formatter.ORDER_ID);
        o.orderNo = o.orderId;
        o.id = o.orderId;
        o.clientId = text(r, Formatter.CLIENT_ID);
        o.accountNo = o.clientId;
        o.account = o.clientId;
        o.stockCode = text(r, Formatter.STOCK_CODE);
        o.code = o.stockCode;
        o.displayCode = o.stockCode;
        String side = text(r, Formatter.SIDE);
        o.isBuy = "B".equals(side);
        o.bsType = o.isBuy ? BSType.Buy : "S".equals(side) ? BSType.Sell : BSType.None;
        o.side = o.bsType;
        o.orderType = text(r, Formatter.ORDER_TYPE);
        o.price = r.getDoubleOrNaN(Formatter.PRICE);
        o.orderQty = r.getLong(Formatter.ORDER_QTY);
        o.quantity = o.orderQty;
        o.qty = o.orderQty;
        o.originalQty = o.orderQty;
        o.executedQty = r.getLong(Formatter.FILLED_QTY);
        o.execQty = o.executedQty;
        o.outstandingQty = r.getLong(Formatter.REMAIN_QTY);
        o.avgPrice = r.getDoubleOrNaN(Formatter.AVG_PRICE);
        o.tradedPrice = o.avgPrice;
        o.message.put(app.lang.Language.English, text(r, Formatter.TEXT));
        o.statusCode = text(r, Formatter.ORDER_STATUS);
        o.status = status(o.statusCode);
        o.applyStatus(o.status); // its detail, and amend and cancel allowed while it works
        o.amendable = o.cancelable;
        o.orderTime = time(text(r, Formatter.CREATED_TIME));
        o.orderDate = o.orderTime;
        o.tradeDate = o.orderTime;
        if (o.orderTime != null)
            o.validDate = o.orderTime; // a day order is good for the day it was placed
        Date updated = time(text(r, Formatter.UPDATED_TIME));
        o.lastInstrTime = updated != null ? updated : o.orderTime;
        o.symbol = o.stockCode;
        o.exchange = app.text.UiUtil.getDataSource(o.stockCode);
        o.orderRef = o.orderId;
        o.orn = o.orderId;
        o.context = o.clientId;
        o.accountCode = o.clientId;
        o.origPrice = o.price;
        o.origQty = o.orderQty;
        // Stock prices go to the server as entered (an amend's price times priceScale).
        o.priceScale = 1;
        return o;
    }

    /** The screens' status of a trade stream status text (NEW, PARTIAL, FILLED, CANCELLED, REJECTED). */
    public static OrderStatus status(String s) {
        switch (s) {
            case "NEW":
                return OrderStatus.OutStanding;
            case "PARTIAL":
                return OrderStatus.PartiallyFilled;
            case "FILLED":
                return OrderStatus.FF;
            case "CANCELLED":
                return OrderStatus.Cancel;
            case "REJECTED":
                return OrderStatus.RJ;
            default:
                return OrderStatus.Unknown;
        }
    }

    /** One HOLDING row as Holding. */
    public static Holding holding(FieldMap r) {
        Holding h = new Holding(text(r, Formatter.CLIENT_ID), text(r, Formatter.STOCK_CODE),
                text(r, Formatter.MARKET_ID));
        h.tradeCurrency = text(r, Formatter.CURRENCY);
        h.netQty = r.getLong(Formatter.POSITION_QTY);
        h.longQty = h.netQty;
        h.availQty = r.getLong(Formatter.AVAILABLE_QTY);
        h.settledQty = r.getLong(Formatter.SETTLED_QTY);
        h.avgPrice = r.getDoubleOrNaN(Formatter.AVG_PRICE);
        h.lastPrice = r.getDoubleOrNaN(Formatter.MARKET_PRICE);
        h.nominal = h.lastPrice;
        h.marketValue = r.getDoubleOrNaN(Formatter.MARKET_VALUE);
        h.hasPosition = h.netQty > 0;
        if (!Double.isNaN(h.avgPrice) && !Double.isNaN(h.lastPrice) && h.netQty != Long.MIN_VALUE)
            h.unrealizedPL = (h.lastPrice - h.avgPrice) * h.netQty;
        h.unrealizedPl = h.unrealizedPL;
        h.realizedPL = r.getDoubleOrNaN(Formatter.REALIZED_PL);
        h.realizedPl = h.realizedPL;
        String name = text(r, Formatter.STOCK_NAME);
        if (!name.isEmpty())
            h.name.add(name);
        return h;
    }

    /** A DEFAULT row's balances as AccountData. */
    public static AccountData account(FieldMap r) {
        AccountData a = new AccountData(text(r, Formatter.CLIENT_ID), 0);
        fill(a, r);
        return a;
    }

    /** Puts a DEFAULT row's balances into a. */
    public static void fill(AccountData a, FieldMap r) {
        a.currency = text(r, Formatter.CURRENCY);
        a.cash = r.getDoubleOrNaN(Formatter.CASH_BALANCE);
        a.availCash = r.getDoubleOrNaN(Formatter.AVAILABLE_CASH);
        a.availBalance = a.availCash;
        a.maxWithdrawBalance = a.availCash;
        a.maxWithdrawable = a.availCash;
        a.buyingPower = r.getDoubleOrNaN(Formatter.BUYING_POWER);
        a.purchasingPower = a.buyingPower;
        a.maxBuyingPower = a.buyingPower;
        a.stockValue = r.getDoubleOrNaN(Formatter.MARKET_VALUE);
        a.equity = (Double.isNaN(a.cash) ? 0 : a.cash) + (Double.isNaN(a.stockValue) ? 0 : a.stockValue);
    }

    private static String text(FieldMap r, Formatter tag) {
        String s = r.getRawString(tag);
        return s == null ? "" : s;
    }

    private static Date time(String s) {
        if (s == null || s.isEmpty())
            return null;
        try {
            return new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).parse(s);
        } catch (ParseException e) {
            return null;
        }
    }
}
