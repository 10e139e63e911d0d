// Stand-in for the broker's trade server logic behind the trade stream (FIX requests and replies).
package stubs.server;

import fix.message.FieldGroup;
import fix.message.FieldMap;
import fix.message.FixCodec;
import fix.message.FixField;
import fix.message.FixMessage;
import fix.message.Formatter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Stands in for the broker's trade server behind the trade stream: answers one decoded FIX
 * request (FixMessage, by its MsgType name) of a login with reply messages computed from the
 * Book. Replies carry RESULT_CODE (1 OK; 3 bad login; 5 bad PIN/OTP; 6 rejected; 10 not logged in;
 * 99 unsupported) and RESULT_MSG in their DEFAULT group; lists go in ORDER, TRADE, HOLDING, BANK
 * and TRANSFER groups, one row per item.
 */
public final class TradeDesk {
    public static final int OK = 1, BAD_LOGIN = 3, BAD_CODE = 5, REJECTED = 6, NOT_LOGGED_IN = 10, UNSUPPORTED = 99;

    private final Book book;

    /** The broker's equity order types: a code, then its name in English, Traditional and Simplified Chinese. */
    private static final String[][] ORDER_TYPES = {
            {"04", "Limit", "限價盤", "限价盘"},
            {"01", "At-auction", "競價盤", "竞价盘"}};
    private static final String[] LANGUAGES = {"English", "TraditionalChinese", "SimplifiedChinese"};

    /** Rights subscribed, by "clientId|entitlement id". */
    private final java.util.HashMap<String, Long> exercised = new java.util.HashMap<>();

    public TradeDesk(Book book) {
        this.book = book;
    }

    /** The replies to one request of loginId (logged in or not). */
    public List<FixMessage> handle(String loginId, boolean loggedIn, FixMessage req) {
        ArrayList<FixMessage> out = new ArrayList<>();
        String type = req.msgTypeName == null || req.msgTypeName.isEmpty() ? req.header.name() : req.msgTypeName;
        FieldMap in = req.getFieldMap(FieldGroup.DEFAULT);
        if (in == null)
            in = new FieldMap();
        FixMessage r = reply(type, req);
        out.add(r);
        if (!type.equals("TradeLogon") && !loggedIn) {
            result(r, NOT_LOGGED_IN, "Not logged in");
            return out;
        }
        Book.Account eq = book.login(loginId, "EQ");
        Book.Account acct = account(loginId, in.getRawString(Formatter.CLIENT_ID), eq);
        synchronized (book) {
            book.settle(30000L);
            switch (type) {
                case "TradeLogon": {
                    String id = in.getRawString(Formatter.LOGIN_ID);
                    if (eq == null || id == null || !id.equals(loginId)
                            || !eq.password.equals(in.getRawString(Formatter.PASSWORD))) {
                        result(r, BAD_LOGIN, "Invalid login ID or password");
                        break;
                    }
                    FieldMap d = result(r, OK, "");
                    d.setString(Formatter.CLIENT_ID, eq.clientId);
                    d.setString(Formatter.CLIENT_NAME, eq.name);
                    d.setString(Formatter.SESSION_ID, Long.toHexString(System.nanoTime()));
                    d.setString(Formatter.QUERY_TIME, now());
                    // The client's account group: the login's equity accounts (CLIENT rows), the signed-in one first.
                    FixField group = group(r, FieldGroup.CLIENT);
                    for (Book.Account a : accountsFor(loginId, null)) {
                        FieldMap m = new FieldMap();
                        m.setString(Formatter.CLIENT_ID, a.clientId);
                        m.setString(Formatter.CLIENT_NAME, a.name);
                        group.add(m, false);
                    }
                    // The broker's order types (ORDER_TYPE rows): each type's name in each language.
                    FixField types = group(r, FieldGroup.ORDER_TYPE);
                    for (String[] t : ORDER_TYPES)
                        for (int i = 0; i < LANGUAGES.length; i++) {
                            FieldMap m = new FieldMap();
                            m.setString(Formatter.ORDER_TYPE, t[0]);
                            m.setString(Formatter.LANGUAGE, LANGUAGES[i]);
                            m.setString(Formatter.TEXT, t[i + 1]);
                            types.add(m, false);
                        }
                    // The account's exchange: the market of the instruments traded in its currency.
                    for (Book.Instrument i : book.instruments.values())
                        if (i.currency.equals(eq.currency)) {
                            d.setString(Formatter.MARKET_ID, i.market);
                            break;
                        }
                    // The client's info follows the log-on, as the derivatives server pushes it.
                    FixMessage info = new FixMessage(FixCodec.itemType("ClientInfo"));
                    info.msgTypeName = "ClientInfo";
                    FieldMap c = result(info, OK, "");
                    c.setString(Formatter.CLIENT_NAME, eq.name);
                    clientInfo(c, eq);
                    out.add(info);
                    break;
                }
                case "Logout":
                    result(r, OK, "");
                    break;
                case "ConfirmOrder":
                case "NewOrder": {
                    if (acct == null) {
                        result(r, REJECTED, "Unknown account");
                        break;
                    }
                    String pin = in.getRawString(Formatter.TRADE_PWD);
                    if (pin != null && !pin.isEmpty() && !book.checkCode(acct, pin)) {
                        result(r, BAD_CODE, "Invalid trading PIN");
                        break;
                    }
                    String symbol = in.getRawString(Formatter.STOCK_CODE);
                    String side = in.getRawString(Formatter.SIDE);
                    double price = in.getDouble(Formatter.PRICE, Double.NaN, false);
                    String orderType = in.getRawString(Formatter.ORDER_TYPE);
                    if ("01".equals(orderType) || "06".equals(orderType)) // at-auction: no price (the app's 0), as at market
                        price = Double.NaN;
                    long qty = in.getLong(Formatter.ORDER_QTY);
                    Book.Instrument inst = book.instrument(symbol);
                    if (type.equals("ConfirmOrder")) {
                        // The order step's checks: instrument, lot size, buying power, holding.
                        String reason = book.refusal(acct, symbol, side, price, qty, null);
                        if (reason != null) {
                            result(r, REJECTED, reason);
                            break;
                        }
                        double px = Double.isNaN(price) ? ("B".equals(side) ? inst.ask : inst.bid) : price;
                        FieldMap d = result(r, OK, "");
                        d.setString(Formatter.STOCK_CODE, symbol);
                        d.setString(Formatter.STOCK_NAME, inst.name);
                        d.setString(Formatter.SIDE, side);
                        d.setString(Formatter.ORDER_TYPE, in.getRawString(Formatter.ORDER_TYPE));
                        d.setString(Formatter.CURRENCY, inst.currency);
                        d.setString(Formatter.PRICE, money(px));
                        d.setLong(Formatter.ORDER_QTY, qty);
                        d.setDoubleValue(px * qty);
                        d.setString(Formatter.BUYING_POWER, money(acct.cash - book.reserved(acct)));
                        break;
                    }
                    Book.Order o = book.place(acct, symbol, side, in.getRawString(Formatter.ORDER_TYPE), price, qty);
                    FieldMap d = result(r, Book.REJECTED.equals(o.status) ? REJECTED : OK,
                            book.rejectReason == null ? "" : book.rejectReason);
                    orderRow(d, o);
                    balance(d, acct);
                    break;
                }
                case "AmendOrder":
                case "CancelOrder": {
                    String orderId = in.getRawString(Formatter.ORDER_ID);
                    Book.Account owner = ownerOf(loginId, orderId);
                    String otp = in.getRawString(Formatter.ONE_TIME_PASSWORD);
                    if (otp != null && !otp.isEmpty() && !book.checkCode(owner, otp)) {
                        result(r, BAD_CODE, "Invalid one-time password");
                        break;
                    }
                    Book.Order o = owner == null ? null : type.equals("CancelOrder") ? book.cancel(owner, orderId)
                            : book.amend(owner, orderId, in.getDouble(Formatter.PRICE, Double.NaN, false),
                                    in.getLong(Formatter.ORDER_QTY));
                    if (o == null) {
                        result(r, REJECTED, book.rejectReason == null ? "Unknown order" : book.rejectReason);
                        break;
                    }
                    FieldMap d = result(r, OK, "");
                    orderRow(d, o);
                    balance(d, owner);
                    break;
                }
                case "MultiCancelOrder": {
                    String pin = in.getRawString(Formatter.TRADE_PWD);
                    if (pin != null && !pin.isEmpty() && acct != null && !book.checkCode(acct, pin)) {
                        result(r, BAD_CODE, "Invalid trading PIN");
                        break;
                    }
                    FieldMap d = result(r, OK, "");
                    int done = 0, failed = 0;
                    FixField rows = group(r, FieldGroup.ORDER);
                    for (Object g : req.findFields(FieldGroup.ORDER))
                        for (FieldMap row : ((FixField) g).getMaps()) {
                            String orderId = row.getRawString(Formatter.REF_SEQ_NUM);
                            Book.Account owner = ownerOf(loginId, orderId);
                            Book.Order o = owner == null ? null : book.cancel(owner, orderId);
                            if (o == null) {
                                failed++;
                                continue;
                            }
                            done++;
                            FieldMap m = new FieldMap();
                            orderRow(m, o);
                            rows.add(m, false);
                        }
                    d.setInt(Formatter.RECORD_COUNT, done);
                    if (failed > 0) {
                        d.setInt(Formatter.RESULT_CODE, done == 0 ? REJECTED : OK);
                        d.setString(Formatter.RESULT_MSG, failed + " order(s) could not be cancelled");
                    }
                    break;
                }
                case "OrderList":
                case "OrderStatusQuery": {
                    FieldMap d = result(r, OK, "");
                    String orderId = in.getRawString(Formatter.ORDER_ID);
                    String symbol = in.getRawString(Formatter.STOCK_CODE);
                    FixField rows = group(r, FieldGroup.ORDER);
                    ArrayList<String> listed = new ArrayList<>();
                    int n = 0;
                    for (Book.Account a : accountsFor(loginId, acct)) {
                        for (Book.Order o : book.ordersOf(a.clientId, symbol)) {
                            if (orderId != null && !orderId.isEmpty() && !orderId.equals(o.orderId))
                                continue;
                            FieldMap m = new FieldMap();
                            orderRow(m, o);
                            rows.add(m, false);
                            listed.add(o.orderId);
                            n++;
                        }
                    }
                    // The listed orders' executions, one TRADE row each.
                    FixField trades = group(r, FieldGroup.TRADE);
                    for (Book.Account a : accountsFor(loginId, acct))
                        for (Book.Fill f : book.fillsOf(a.clientId))
                            if (listed.contains(f.orderId))
                                trades.add(fillRow(f), false);
                    d.setInt(Formatter.RECORD_COUNT, n);
                    d.setString(Formatter.QUERY_TIME, now());
                    break;
                }
                case "TradeList": {
                    FieldMap d = result(r, OK, "");
                    FixField rows = group(r, FieldGroup.TRADE);
                    int n = 0;
                    for (Book.Account a : accountsFor(loginId, acct))
                        for (Book.Fill f : book.fillsOf(a.clientId)) {
                            rows.add(fillRow(f), false);
                            n++;
                        }
                    d.setInt(Formatter.RECORD_COUNT, n);
                    break;
                }
                case "Portfolio":
                case "PositionQuery":
                case "QueryHoldingStockTransfer": {
                    FieldMap d = result(r, OK, "");
                    String symbol = in.getRawString(Formatter.STOCK_CODE);
                    FixField rows = group(r, FieldGroup.HOLDING);
                    int n = 0;
                    for (Book.Account a : accountsFor(loginId, acct)) {
                        for (Book.Holding h : new ArrayList<>(a.holdings.values())) {
                            if (symbol != null && !symbol.isEmpty() && !symbol.equals(h.symbol))
                                continue;
                            FieldMap row = holdingRow(a, h);
                            // Where a stock to transfer is held: its market's depository.
                            if (type.equals("QueryHoldingStockTransfer")) {
                                row.setString(Formatter.SETTLE_LOCATION_ID, row.getRawString(Formatter.MARKET_ID));
                                row.setLong(Formatter.AVAILABLE_QTY, book.available(a, h.symbol));
                            }
                            rows.add(row, false);
                            n++;
                        }
                    }
                    d.setInt(Formatter.RECORD_COUNT, n);
                    d.setString(Formatter.QUERY_TIME, now());
                    if (acct != null)
                        balance(d, acct);
                    break;
                }
                case "AccountBalance":
                case "QueryBuyingPower":
                case "TransferLimit":
                case "QueryCashTransfer": {
                    if (acct == null) {
                        result(r, REJECTED, "Unknown account");
                        break;
                    }
                    FieldMap d = result(r, OK, "");
                    balance(d, acct);
                    d.setString(Formatter.QUERY_TIME, now());
                    break;
                }
                case "ClientInfo":
                case "AuthPersonInfo": {
                    if (acct == null) {
                        result(r, REJECTED, "Unknown account");
                        break;
                    }
                    FieldMap d = result(r, OK, "");
                    d.setString(Formatter.CLIENT_ID, acct.clientId);
                    d.setString(Formatter.CLIENT_NAME, acct.name);
                    d.setString(Formatter.CURRENCY, acct.currency);
                    d.setString(Formatter.LOGIN_ID, acct.loginId);
                    clientInfo(d, acct);
                    break;
                }
                case "BankAccount": {
                    if (acct == null) {
                        result(r, REJECTED, "Unknown account");
                        break;
                    }
                    FieldMap d = result(r, OK, "");
                    d.setString(Formatter.CLIENT_ID, acct.clientId);
                    FixField rows = group(r, FieldGroup.BANK);
                    for (String[] b : acct.banks) {
                        FieldMap m = new FieldMap();
                        m.setString(Formatter.BANK_ID, b[0]);
                        m.setString(Formatter.BANK_ACC_NO, b.length > 1 ? b[1] : "");
                        m.setString(Formatter.BANK_NAME, b.length > 2 ? b[2] : "");
                        rows.add(m, false);
                    }
                    d.setInt(Formatter.RECORD_COUNT, acct.banks.size());
                    break;
                }
                case "CashTransfer": {
                    if (acct == null) {
                        result(r, REJECTED, "Unknown account");
                        break;
                    }
                    String otp = in.getRawString(Formatter.ONE_TIME_PASSWORD);
                    if (otp != null && !otp.isEmpty() && !book.checkCode(acct, otp)) {
                        result(r, BAD_CODE, "Invalid one-time password");
                        break;
                    }
                    double amount = in.getDouble(Formatter.MV_TRANSFER_AMT, Double.NaN, false);
                    String transType = in.getRawString(Formatter.TRANS_TYPE);
                    if ("W".equals(transType) || "OCW".equals(transType))
                        amount = -Math.abs(amount);
                    Book.Transfer t = book.cashTransfer(acct, in.getRawString(Formatter.BANK_ID), amount);
                    transferResult(r, t);
                    break;
                }
                case "StockTransfer": {
                    if (acct == null) {
                        result(r, REJECTED, "Unknown account");
                        break;
                    }
                    String code = in.getRawString(Formatter.TODO_KEY);
                    if (code != null && !code.isEmpty() && !book.checkCode(acct, code)) {
                        result(r, BAD_CODE, "Invalid one-time password");
                        break;
                    }
                    Book.Transfer t = book.stockTransfer(acct, in.getRawString(Formatter.STOCK_CODE),
                            in.getLong(Formatter.MV_TRANSFER_QTY));
                    transferResult(r, t);
                    break;
                }
                case "QueryTransaction":
                case "CashTransferQuery":
                case "StockTransferQuery": {
                    FieldMap d = result(r, OK, "");
                    FixField rows = group(r, FieldGroup.TRANSFER);
                    int n = 0;
                    for (Book.Account a : accountsFor(loginId, acct))
                        for (Book.Transfer t : book.transfersOf(a.clientId)) {
                            boolean stock = "STOCK".equals(t.type);
                            if (!type.equals("QueryTransaction") && type.equals("StockTransferQuery") != stock)
                                continue;
                            FieldMap m = new FieldMap();
                            m.setString(Formatter.REF_NUM, t.transId);
                            m.setString(Formatter.CLIENT_ID, t.clientId);
                            m.setString(Formatter.TRANS_TYPE, t.type);
                            m.setString(Formatter.STATUS, t.status);
                            m.setDoubleValue(t.amount);
                            m.setLong(Formatter.MV_TRANSFER_QTY, t.qty);
                            m.setString(Formatter.STOCK_CODE, t.symbol);
                            m.setString(Formatter.CREATED_TIME, time(t.time));
                            rows.add(m, false);
                            n++;
                        }
                    d.setInt(Formatter.RECORD_COUNT, n);
                    break;
                }
                case "PendingTransCancel": {
                    if (acct == null || !book.cancelTransfer(acct, in.getRawString(Formatter.REF_NUM))) {
                        result(r, REJECTED, "The transaction is not pending");
                        break;
                    }
                    FieldMap d = result(r, OK, "");
                    d.setString(Formatter.REF_NUM, in.getRawString(Formatter.REF_NUM));
                    d.setString(Formatter.STATUS, "CANCELLED");
                    break;
                }
                case "QueryRightSub": {
                    // Each holding of the account entitles it to rights at 1 for 10 held, at 80% of
                    // the previous close; what it subscribed is taken off what it may still take.
                    FieldMap d = result(r, OK, "");
                    FixField rows = group(r, FieldGroup.RIGHT);
                    int n = 0;
                    for (Book.Account a : accountsFor(loginId, acct))
                        for (Book.Holding h : new ArrayList<>(a.holdings.values())) {
                            long[] q = right(a, h.symbol);
                            if (q == null)
                                continue;
                            FieldMap m = new FieldMap();
                            m.setString(Formatter.CLIENT_ID, a.clientId);
                            m.setString(Formatter.ENTITLEMENT_ID, "R" + h.symbol);
                            m.setString(Formatter.STOCK_CODE, h.symbol);
                            m.setString(Formatter.PRICE, money(q[2] / 1000.0));
                            m.setLong(Formatter.AVAILABLE_QTY, q[0]);
                            m.setLong(Formatter.EXERCISED_QTY, q[1]);
                            rows.add(m, false);
                            n++;
                        }
                    d.setInt(Formatter.RECORD_COUNT, n);
                    break;
                }
                case "RightSub": {
                    String id = in.getRawString(Formatter.ENTITLEMENT_ID);
                    long[] q = acct == null || id == null || !id.startsWith("R") ? null : right(acct, id.substring(1));
                    long want = in.getLong(Formatter.EXERCISED_QTY);
                    if (q == null || want <= 0 || want > q[0] - q[1]) {
                        result(r, REJECTED, q == null ? "No such entitlement: " + id : "Quantity exceeds the entitlement");
                        break;
                    }
                    // The key the client entered (its trading PIN or a one-time password).
                    String key = in.getRawString(Formatter.TODO_KEY);
                    if (key != null && !key.isEmpty() && !book.checkCode(acct, key)) {
                        result(r, BAD_CODE, "Invalid code");
                        break;
                    }
                    exercised.merge(acct.clientId + "|" + id, want, Long::sum);
                    FieldMap d = result(r, OK, "Subscribed " + want + " rights of " + id.substring(1));
                    d.setString(Formatter.ENTITLEMENT_ID, id);
                    d.setLong(Formatter.EXERCISED_QTY, q[1] + want);
                    // The entitlement as it now stands (as QueryRightSub lists it).
                    FieldMap m = new FieldMap();
                    m.setString(Formatter.CLIENT_ID, acct.clientId);
                    m.setString(Formatter.ENTITLEMENT_ID, id);
                    m.setString(Formatter.STOCK_CODE, id.substring(1));
                    m.setString(Formatter.PRICE, money(q[2] / 1000.0));
                    m.setLong(Formatter.AVAILABLE_QTY, q[0]);
                    m.setLong(Formatter.EXERCISED_QTY, q[1] + want);
                    group(r, FieldGroup.RIGHT).add(m, false);
                    break;
                }
                case "ChangeLoginPWVerify": {
                    boolean ok = eq != null && eq.password.equals(in.getRawString(Formatter.PASSWORD));
                    result(r, ok ? OK : BAD_LOGIN, ok ? "" : "Wrong password");
                    break;
                }
                case "ChangeLoginPW": {
                    boolean ok = book.changePassword(loginId, in.getRawString(Formatter.PASSWORD),
                            in.getRawString(Formatter.NEW_LOGIN_PWD));
                    result(r, ok ? OK : BAD_LOGIN, ok ? "Password changed" : "Wrong password");
                    break;
                }
                case "ChangeTradePW": {
                    boolean ok = book.changePin(acct, in.getRawString(Formatter.PASSWORD),
                            in.getRawString(Formatter.NEW_TRADE_PWD));
                    result(r, ok ? OK : BAD_CODE, ok ? "Trading PIN changed" : "Wrong trading PIN");
                    break;
                }
                case "QueryOTP":
                case "ClientInfoOTP": {
                    Book.Account a = acct != null ? acct : eq;
                    if (a == null) {
                        result(r, REJECTED, "Unknown account");
                        break;
                    }
                    String otp = book.newOtp(a);
                    System.out.println("[stand-in] OTP for " + a.loginId + ": " + otp);
                    FieldMap d = result(r, OK, "");
                    d.setInt(Formatter.OTP_DURATION, 300);
                    d.setString(Formatter.TEXT, "SMS");
                    break;
                }
                case "VerifyTradePIN": {
                    String code = in.getRawString(Formatter.ONE_TIME_PASSWORD);
                    if (code == null)
                        code = in.getRawString(Formatter.TRADE_PWD);
                    boolean ok = book.checkCode(acct != null ? acct : eq, code);
                    result(r, ok ? OK : BAD_CODE, ok ? "" : "Invalid code");
                    break;
                }
                case "SymbolInfo":
                case "QuoteSnapshot": {
                    Book.Instrument i = book.instrument(in.getRawString(Formatter.STOCK_CODE));
                    if (i == null) {
                        result(r, REJECTED, "Unknown instrument");
                        break;
                    }
                    FieldMap d = result(r, OK, "");
                    InfoServer.quoteRow(d, i);
                    break;
                }
                case "SpreadTable": {
                    FieldMap d = result(r, OK, "");
                    FixField rows = group(r, FieldGroup.ORDER);
                    for (Book.Instrument i : book.instruments.values()) {
                        FieldMap m = new FieldMap();
                        m.setString(Formatter.STOCK_CODE, i.symbol);
                        m.setString(Formatter.MARKET_ID, i.market);
                        m.setString(Formatter.PRICE, money(i.tick));
                        m.setLong(Formatter.LOT_SIZE, i.lot);
                        rows.add(m, false);
                    }
                    d.setInt(Formatter.RECORD_COUNT, book.instruments.size());
                    break;
                }
                case "ServerTime": {
                    FieldMap d = result(r, OK, "");
                    d.setString(Formatter.QUERY_TIME, now());
                    break;
                }
                default:
                    result(r, UNSUPPORTED, "Unsupported request " + type);
                    break;
            }
        }
        return out;
    }

    /** The client's id and whether it may transfer cash (it has a bank account to transfer with). */
    private static void clientInfo(FieldMap d, Book.Account a) {
        d.setString(Formatter.CLIENT_ID, a.clientId);
        d.setString(Formatter.ALLOW_CASH_TRANSFER, a.banks.isEmpty() ? "N" : "Y");
    }

    /** A holding's rights: entitled (1 for 10 held), subscribed, price in thousandths; null when none. */
    private long[] right(Book.Account a, String symbol) {
        Book.Holding h = a.holdings.get(symbol);
        Book.Instrument i = book.instrument(symbol);
        if (h == null || i == null || h.qty < 10)
            return null;
        return new long[] {h.qty / 10, exercised.getOrDefault(a.clientId + "|R" + symbol, 0L), Math.round(i.prevClose * 800)};
    }

    /** The OrderExecution push of an order change (and its execution, when it made one). */
    public static FixMessage orderPush(Book.Order o, Book.Fill fill) {
        FixMessage m = new FixMessage(FixCodec.itemType("OrderExecution"));
        m.msgTypeName = "OrderExecution";
        FixField g = new FixField(FieldGroup.ORDER);
        FieldMap row = new FieldMap();
        orderRow(row, o);
        g.add(row, false);
        m.addField(g);
        if (fill != null)
            group(m, FieldGroup.TRADE).add(fillRow(fill), false);
        return m;
    }

    /** One execution as a TRADE row. */
    static FieldMap fillRow(Book.Fill f) {
        FieldMap m = new FieldMap();
        m.setString(Formatter.EXEC_ID, f.fillId);
        m.setString(Formatter.ORDER_ID, f.orderId);
        m.setString(Formatter.CLIENT_ID, f.clientId);
        m.setString(Formatter.STOCK_CODE, f.symbol);
        m.setString(Formatter.SIDE, f.side);
        m.setString(Formatter.LAST_PX, money(f.price));
        m.setLong(Formatter.LAST_QTY, f.qty);
        m.setString(Formatter.TRANSACT_TIME, time(f.time));
        return m;
    }

    // ---- helpers ------------------------------------------------------------------------

    private static FixMessage reply(String type, FixMessage req) {
        FixMessage r = new FixMessage(FixCodec.itemType(type));
        r.msgTypeName = type;
        r.senderId = "SE";
        r.targetId = req.senderId;
        r.seqNum = req.seqNum;
        r.sendingTime = now();
        return r;
    }

    /** Sets the result of a reply in its DEFAULT row (made when missing) and returns the row. */
    private static FieldMap result(FixMessage r, int code, String message) {
        FieldMap d = r.getFieldMap(FieldGroup.DEFAULT);
        if (d == null) {
            FixField g = new FixField(FieldGroup.DEFAULT);
            d = new FieldMap();
            g.add(d, false);
            r.fields.add(0, g);
        }
        d.setInt(Formatter.RESULT_CODE, code);
        d.setString(Formatter.RESULT_MSG, message);
        return d;
    }

    private static FixField group(FixMessage r, FieldGroup kind) {
        FixField g = new FixField(kind);
        r.addField(g);
        return g;
    }

    private Book.Account account(String loginId, String clientId, Book.Account fallback) {
        if (clientId != null && !clientId.isEmpty()) {
            Book.Account a = book.byClient(clientId);
            return a != null && a.loginId.equals(loginId) ? a : null;
        }
        return fallback;
    }

    private List<Book.Account> accountsFor(String loginId, Book.Account acct) {
        if (acct != null)
            return java.util.Collections.singletonList(acct);
        ArrayList<Book.Account> out = new ArrayList<>();
        for (Book.Account a : book.accountsOf(loginId))
            if (a.kind.equals("EQ"))
                out.add(a);
        return out;
    }

    private Book.Account ownerOf(String loginId, String orderId) {
        Book.Order o = orderId == null ? null : book.orders.get(orderId);
        if (o == null)
            return null;
        Book.Account a = book.byClient(o.clientId);
        return a != null && a.loginId.equals(loginId) ? a : null;
    }

    private void balance(FieldMap d, Book.Account a) {
        double reserved = book.reserved(a);
        double mv = book.marketValue(a);
        d.setString(Formatter.CLIENT_ID, a.clientId);
        d.setString(Formatter.CURRENCY, a.currency);
        d.setString(Formatter.CASH_BALANCE, money(a.cash));
        d.setString(Formatter.AVAILABLE_CASH, money(a.cash - reserved));
        d.setString(Formatter.BUYING_POWER, money(a.cash - reserved));
        d.setString(Formatter.MARKET_VALUE, money(mv));
    }

    private void transferResult(FixMessage r, Book.Transfer t) {
        if (t == null) {
            result(r, REJECTED, book.rejectReason == null ? "Refused" : book.rejectReason);
            return;
        }
        FieldMap d = result(r, OK, "");
        d.setString(Formatter.REF_NUM, t.transId);
        d.setString(Formatter.STATUS, t.status);
        d.setString(Formatter.BUSINESS_DATE, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date(t.time)));
    }

    static void orderRow(FieldMap m, Book.Order o) {
        m.setString(Formatter.ORDER_ID, o.orderId);
        m.setString(Formatter.CLIENT_ID, o.clientId);
        m.setString(Formatter.STOCK_CODE, o.symbol);
        m.setString(Formatter.SIDE, o.side);
        m.setString(Formatter.ORDER_TYPE, o.type);
        m.setString(Formatter.PRICE, Double.isNaN(o.price) ? "" : money(o.price));
        m.setLong(Formatter.ORDER_QTY, o.qty);
        m.setLong(Formatter.FILLED_QTY, o.filled);
        m.setLong(Formatter.REMAIN_QTY, Book.isOpen(o) ? o.qty - o.filled : 0);
        m.setString(Formatter.AVG_PRICE, o.filled == 0 ? "" : money(o.avgPrice));
        m.setString(Formatter.ORDER_STATUS, o.status);
        m.setString(Formatter.TEXT, o.text);
        m.setInt(Formatter.SEQ_ID, o.seq);
        m.setString(Formatter.CREATED_TIME, time(o.created));
        m.setString(Formatter.UPDATED_TIME, time(o.updated));
    }

    private FieldMap holdingRow(Book.Account a, Book.Holding h) {
        Book.Instrument i = book.instrument(h.symbol);
        long sellable = h.qty;
        for (Book.Order o : book.ordersOf(a.clientId, h.symbol))
            if ("S".equals(o.side) && Book.isOpen(o))
                sellable -= o.qty - o.filled;
        FieldMap m = new FieldMap();
        m.setString(Formatter.CLIENT_ID, a.clientId);
        m.setString(Formatter.STOCK_CODE, h.symbol);
        m.setString(Formatter.STOCK_NAME, i == null ? h.symbol : i.name);
        m.setString(Formatter.MARKET_ID, i == null ? "" : i.market);
        m.setString(Formatter.CURRENCY, i == null ? a.currency : i.currency);
        m.setLong(Formatter.POSITION_QTY, h.qty);
        m.setLong(Formatter.AVAILABLE_QTY, Math.max(0, sellable));
        // What was bought today settles later: the settled quantity is the holding less today's buys.
        long unsettled = 0;
        for (Book.Fill f : book.fillsOf(a.clientId))
            if (f.symbol.equals(h.symbol) && "B".equals(f.side))
                unsettled += f.qty;
        m.setLong(Formatter.SETTLED_QTY, Math.max(0, h.qty - unsettled));
        m.setString(Formatter.REALIZED_PL, money(h.realizedPL));
        m.setString(Formatter.AVG_PRICE, money(h.avgCost));
        double px = i == null ? h.avgCost : i.last;
        m.setString(Formatter.MARKET_PRICE, money(px));
        m.setString(Formatter.MARKET_VALUE, money(px * h.qty));
        return m;
    }

    static String money(double v) {
        return String.format(Locale.US, "%.3f", v);
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    static String time(long t) {
        return new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date(t));
    }
}
