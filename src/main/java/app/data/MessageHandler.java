/*
 * Turns reply and push batches from the futures and stock-option trading sessions into updates on
 * the app's stores, and posts result events on the app event bus. handleMessage is the single
 * entry point. It finds the pending request by the batch's sender id and fills in a missing
 * request type from that request. It then dispatches on the type's ordinal to one of the handlers
 * below, and afterwards logs latency and releases the sender id. Most handlers walk a JSON body
 * key by key through the apply*Field helpers, which write one model field and notify only when the
 * value changes. The isSoMode flag chooses the stock-option or futures side everywhere: the
 * account suffix, the exchange key, the credential routes, and the lookup map that receives
 * contract rows.
 */
package app.data;

import androidx.fragment.app.IntEnums;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.res.AppContext;
import app.data2.BSType;
import app.data2.DataSource;
import app.data2.Market;
import app.data2.MarketCode;
import app.data2.OrderStatus;
import app.data2.QuoteField;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.order.OrderEvent;
import app.event.ResultEvent;
import event.TransEvent;
import event.TransferEvent;
import app.lang.Language;
import app.account.AccountKey;
import app.exchange.ExchangeInfo;
import market.PriceBand;
import parsing.JsonUtil;
import app.model2.DerivativeCode;
import app.model2.FuturesBucket;
import app.model2.Holding;
import app.model2.OptionBucket;
import app.model2.QuoteRow;
import product.StrikeBucket;
import app.data2.ActionType;
import protocol.OrderStatusCode;
import app.request.QuoteBatch;
import app.request.RequestType;
import app.quote.Quote2;
import app.quote.TradeItem;
import request.BankOrder;
import app.order.OrderBase;
import app.order.OrderDraft;
import request.PasswordOrder;
import app.request.TradeRequest;
import session.Session;
import app.values.ValueMap;
import app.account.AccountData;
import trading.BankAccount;
import trading.CashBalance;
import trading.CashTransfer;
import trading.CustodyInfo;
import app.model.InstrRecord;
import app.model.Order;
import app.model.OrderData;
import app.account.PositionData;
import app.account.RightInfo;
import trading.TableSpec;
import app.text.FormatType;
import app.text.UiUtil;
import app.text.ValueFormatter;
import app.util.ByteUtils;

/**
 * One handler serves one session side, chosen by isSoMode. Every handler reads the flag at call
 * time rather than caching it, so the flag decides where rows, accounts and credentials are
 * written. Replies go out as ResultEvent, OrderEvent, TransEvent or TransferEvent objects posted
 * on app.eventBus. Each event carries the ids of the request it answers, and the event time comes
 * from timestamp(), which reads the server time held for the session. Nothing here keeps
 * per-message state between calls: each handler reads its batch, writes the stores and returns to
 * handleMessage.
 */
public final class MessageHandler extends BaseMessageHandler {
    /**
     * Read once from AppContext.instance when the handler is built. It supplies the event bus
     * every result is posted on, and the price-band registry that subscribePrice and the
     * order-type setup in handleMessage write to.
     */
    public final AppContext app = AppContext.instance;
    /**
     * True for the stock-option session and false for futures. It picks the (SO) or (F) account
     * suffix, the SI_G2SOF or SI_G2FF exchange key, the routeH or routeE user in the credential
     * handlers, and whether option rows go to regionalMaps or regionalValues. It holds
     * Boolean.FALSE until the constructor's last line, so anything the constructor reads earlier
     * sees futures mode.
     */
    public Boolean isSoMode = Boolean.FALSE;

    /**
     * A new worker thread is created and started only when there is none or the previous one has
     * reached TERMINATED. Otherwise the running worker is kept and no second thread is started.
     * The requested mode is assigned only after this check, which is why the thread is named from
     * the default value.
     */
    public MessageHandler(Boolean soMode) {
        // The worker is named while the mode still holds its default value.
        Boolean soModeVal = isSoMode;
        Thread t = worker;
        if (t == null || t.getState() == Thread.State.TERMINATED) {
            t = new FormatKind(this, soModeVal ? "G2SOF" : "G2FFProcessThread");
            worker = t;
            t.start();
        }
        isSoMode = soMode;
    }

    /**
     * Copies one field of a product message into a quote. Keys without a case are ignored, so
     * callers can pass every key of the JSON object in turn, and a missing key or a null quote
     * returns at once. The open, high, low, close, last and turnover values go through the quote's
     * setters on every call. lastQty, openBalance and the price limits compare first and notify
     * their QuoteField only on a real change. openBalance is stored as openInterest.
     */
    public static void applyProductField(JSONObject data, String key, Quote2 quote) {
        if (android.support.v4.media.f_2.isNullOrEmpty(key) || quote == null) {
            return;
        }
        switch (key) {
            case "open":
                quote.setOpen(JsonUtil.getDouble(data, key));
                break;
            case "high":
                quote.setHigh(JsonUtil.getDouble(data, key));
                break;
            case "low":
                quote.setLow(JsonUtil.getDouble(data, key));
                break;
            case "close":
                quote.setClose(JsonUtil.getDouble(data, key));
                break;
            case "last":
                quote.setLast(JsonUtil.getDouble(data, key));
                break;
            case "turnover":
                quote.setTurnover(JsonUtil.getDouble(data, key));
                break;
            case "lastQty": {
                long value = JsonUtil.getLong(data, key);
                if (quote.lastQty != value) {
                    quote.lastQty = value;
                    quote.notifyChanged(QuoteField.LastQty0);
                }
                break;
            }
            case "openBalance": {
                long value = JsonUtil.getLong(data, key);
                if (quote.openInterest != value) {
                    quote.openInterest = value;
                    quote.notifyChanged(QuoteField.OpenInterest);
                }
                break;
            }
            // The ceiling is kept twice: the raw value as received, and the value after the
            // quote's normalizePrice. An unchanged raw value skips normalizing altogether. A raw
            // change that normalizes to the same trade ceiling updates ceilingRaw without a
            // notice, and TradeCeiling is notified only when the normalized value itself moves.
            case "priceCeiling": {
                double value = JsonUtil.getDouble(data, key);
                if (quote.ceilingRaw != value) {
                    quote.ceilingRaw = value;
                    double normalized = quote.normalizePrice(value);
                    if (quote.tradeCeiling != normalized) {
                        quote.tradeCeiling = normalized;
                        quote.notifyChanged(QuoteField.TradeCeiling);
                    }
                }
                break;
            }
            // The floor follows the same two-step rule as the ceiling. It writes floorRaw first,
            // then tradeFloor after normalizePrice, and notifies TradeFloor only when the
            // normalized value changes.
            case "priceFloor": {
                double value = JsonUtil.getDouble(data, key);
                if (quote.floorRaw != value) {
                    quote.floorRaw = value;
                    double normalized = quote.normalizePrice(value);
                    if (quote.tradeFloor != normalized) {
                        quote.tradeFloor = normalized;
                        quote.notifyChanged(QuoteField.TradeFloor);
                    }
                }
                break;
            }
        }
    }

    /**
     * Handles the reply to a password change. A null batch, or a request that is not a
     * PasswordOrder, returns without any event. Past that check, a ResultEvent is posted whether
     * the change succeeded or not, and whether or not the stored credentials were touched, so the
     * waiting screen always gets an answer.
     */
    public final void handleSetPassword(QuoteBatch batch, OrderBase base) {
        if (batch == null || !(base instanceof PasswordOrder order)) {
            return;
        }
        if (batch.isOk() && !android.support.v4.media.f_2.isNullOrEmpty(order.userId)) {
            // Stored credentials change only when the reply is OK and the request's user is the
            // one logged in on this side: routeH in stock-option mode and routeE in futures mode.
            // A reply for any other user only produces the event.
            boolean matched = isSoMode ? order.userId.equals(brokerStore.routeH) : order.userId.equals(brokerStore.routeE);
            if (matched) {
                if (isSoMode) {
                    // The stock-option side keeps the new password in routeI. isCustomCfg only
                    // ever turns true here, so IsSetStockOptsPassword is notified on the first
                    // successful change and not on later ones.
                    brokerStore.routeI = order.password;
                    if (!brokerStore.isCustomCfg) {
                        brokerStore.isCustomCfg = true;
                        brokerStore.notifyChanged(QuoteField.IsSetStockOptsPassword);
                    }
                } else {
                    // The futures side keeps the new password in routeF. isFirstRun turns true
                    // once, notifying IsSetFuturesPassword only on that first change.
                    brokerStore.routeF = order.password;
                    if (!brokerStore.isFirstRun) {
                        brokerStore.isFirstRun = true;
                        brokerStore.notifyChanged(QuoteField.IsSetFuturesPassword);
                    }
                }
                // When userInfo.mode is 2, a second stored copy is replaced as well. This happens
                // only if that copy's user, altAuthA for stock options or sessionAuthA for
                // futures, equals the request's user; otherwise only the primary copy above
                // changes.
                if (userInfo.mode == 2) {
                    if (isSoMode) {
                        if (order.userId.equals(brokerStore.altAuthA)) {
                            brokerStore.altAuthB = order.password;
                        }
                    } else {
                        if (order.userId.equals(brokerStore.sessionAuthA)) {
                            brokerStore.sessionAuthB = order.password;
                        }
                    }
                }
                // Session.refresh runs on the matched path only, after every stored copy has been
                // updated, so it sees the new password in all of them.
                Session.refresh();
            }
        }
        // The event echoes the request's id, refId, code and subCode so the waiting screen can
        // match it to its request. Both message and errorMessage carry the batch's error text,
        // unlike the other handlers, which copy the request's own message.
        ResultEvent result = new ResultEvent(order.id, batch.type, batch.isOk());
        result.refId = order.refId;
        result.code = order.code;
        result.subCode = order.subCode;
        result.requestNo = String.valueOf(batch.requestNo);
        result.stateText = batch.state.toString();
        result.message = result.errorMessage = batch.errorMsg;
        result.timestamp = timestamp();
        app.eventBus.post(result);
    }

    /**
     * Reply to a product-list request; the body is walked but nothing from it is stored. The
     * result event is posted for any OrderBase request, whether the reply was OK or not. The
     * instanceof test is what stops a null request.
     */
    public final void handleProductList(QuoteBatch batch, OrderBase base) {
        if (batch == null) {
            return;
        }
        JSONObject body = batch.body;
        if (body != null && JsonUtil.hasData(body)) {
            JSONArray products = JsonUtil.getArray(body, "productList");
            if (products != null && products.length() > 0) {
                JSONObject product = null;
                for (int index = 0; index < products.length(); index++) {
                    try {
                        product = products.getJSONObject(index);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        product = null;
                    }
                    if (product != null && JsonUtil.hasData(product)) {
                        JsonUtil.getString(product, "productID");
                    }
                }
            }
        }
        if (base instanceof OrderBase) {
            ResultEvent result = new ResultEvent(base.id, batch.type, batch.isOk());
            result.setExtra(base.extra);
            result.refId = base.refId;
            result.code = base.code;
            result.subCode = base.subCode;
            // requestNo is printed with %d under Locale.US, so the digits are ASCII whatever the
            // device locale. For an int this gives the same text as the String.valueOf used by the
            // other handlers.
            result.requestNo = String.format(Locale.US, "%d", Integer.valueOf(batch.requestNo));
            result.stateText = batch.state.toString();
            // The message comes from the request, not from the batch, and setExtra copies the
            // request's extra data into the event so the caller gets it back.
            result.message = base.message;
            result.timestamp = timestamp();
            app.eventBus.post(result);
        }
    }

    /**
     * Push update for one cash transfer. A CashTransfer keyed by transID is built from every field
     * of the body through applyBankTransField and handed to alertStore.addCashTrans. A null batch
     * or a body without data changes nothing.
     */
    public final void handleTransactionStatus(QuoteBatch batch) {
        if (batch == null) {
            return;
        }
        JSONObject body = batch.body;
        if (body != null && JsonUtil.hasData(body)) {
            // transID is read as an int and printed with %d, so the key is a decimal string: a
            // transID of 12345 becomes "12345". The pending-cash handler builds its keys the same
            // way, so both produce the same key for the same transfer.
            String transactionId = String.format("%d", Integer.valueOf(JsonUtil.getInt(body, "transID")));
            if (!android.support.v4.media.f_2.isNullOrEmpty(transactionId)) {
                CashTransfer lookup = new CashTransfer(transactionId);
                synchronized (alertStore.cashTransfers) {
                    int indexOf = alertStore.cashTransfers.indexOf(lookup);
                    if (indexOf > -1 && indexOf < alertStore.cashTransfers.size()) {
                        alertStore.cashTransfers.get(indexOf);
                    }
                }
                // The transfer passed to addCashTrans is rebuilt from this message alone, with
                // every field the body carries applied in the order keys() returns them.
                CashTransfer transaction = new CashTransfer(transactionId);
                Iterator<String> iterator = body.keys();
                while (iterator.hasNext()) {
                    applyBankTransField(body, iterator.next(), transaction);
                }
                alertStore.addCashTrans(transaction);
            }
        }
    }

    /**
     * Reply listing the bank accounts linked to one trading account. The account number is taken
     * from the request's message, not from the body. The event is posted after the store is
     * updated, on success and on failure alike, for any OrderBase request.
     */
    public final void handleBankList(QuoteBatch batch, OrderBase base) {
        if (!(base instanceof OrderBase)) {
            return;
        }
        ResultEvent result = new ResultEvent(base.id, batch.type, batch.isOk());
        result.message = base.message;
        result.refId = base.refId;
        result.code = base.code;
        result.subCode = base.subCode;
        result.requestNo = String.valueOf(batch.requestNo);
        result.stateText = batch.state.toString();
        result.timestamp = timestamp();
        // Stored banks are touched only for an OK reply that has data. A failed reply keeps the
        // existing bank list and only posts the event.
        if (batch.isOk() && batch.body != null && JsonUtil.hasData(batch.body)) {
            String accountNo = result.message;
            int count = JsonUtil.getInt(batch.body, "count");
            JSONArray items = JsonUtil.getArray(batch.body, "bank");
            // With a usable account number, the account's old banks are cleared first and setBanks
            // always follows. A count that differs from the array length therefore leaves the
            // account with no banks rather than stale ones. Example: count 2 with three items
            // stores an empty list.
            if (!android.support.v4.media.f_2.isNullOrEmpty(accountNo)) {
                alertStore.clearBanks(accountNo);
                ArrayList<BankAccount> banks = new ArrayList<>();
                JSONObject item = null;
                if (items != null && items.length() == count) {
                    for (int index = 0; index < items.length(); index++) {
                        try {
                            item = items.getJSONObject(index);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            item = null;
                        }
                        if (item != null && JsonUtil.hasData(item)) {
                            String bankId = JsonUtil.getString(item, "bankID");
                            // An item without a bankID is dropped. Each BankAccount is keyed by
                            // the account number and the bank id, and every other field is applied
                            // from the item's keys in the order they come.
                            if (!android.support.v4.media.f_2.isNullOrEmpty(bankId)) {
                                BankAccount bank = new BankAccount(accountNo, bankId);
                                Iterator<String> iterator = item.keys();
                                while (iterator.hasNext()) {
                                    String field = iterator.next();
                                    if (android.support.v4.media.f_2.isNullOrEmpty(field)) {
                                        continue;
                                    }
                                    switch (field) {
                                        case "bankAccName":
                                            bank.setAccountName(JsonUtil.getText(item, field));
                                            break;
                                        case "bankAccNo":
                                            bank.setAccountNo(JsonUtil.getString(item, field));
                                            break;
                                        case "bankName": {
                                            String value = JsonUtil.getString(item, field);
                                            // The name compare also counts as a change when either
                                            // side is null, so a message with a null bank name
                                            // notifies BankNameRaw every time it arrives.
                                            if (bank.bankName == null || value == null || !bank.bankName.equals(value)) {
                                                bank.bankName = value;
                                                bank.notifyChanged(QuoteField.BankNameRaw);
                                            }
                                            bank.setBranch(JsonUtil.getText(item, field));
                                            break;
                                        }
                                        case "bankAddress":
                                            bank.setAddress(JsonUtil.getText(item, field));
                                            break;
                                    }
                                }
                                banks.add(bank);
                            }
                        }
                    }
                }
                alertStore.setBanks(banks);
            }
        }
        app.eventBus.post(result);
    }

    /**
     * Same flow as handleProductList, reached from handleMessage's ordinal 34. The event is posted
     * for any OrderBase request, with the request's extra data and message copied in.
     */
    public final void handleProductListAck(QuoteBatch batch, OrderBase base) {
        if (batch == null) {
            return;
        }
        JSONObject body = batch.body;
        if (body != null && JsonUtil.hasData(body)) {
            JSONArray products = JsonUtil.getArray(body, "productList");
            if (products != null && products.length() > 0) {
                JSONObject product = null;
                for (int index = 0; index < products.length(); index++) {
                    try {
                        product = products.getJSONObject(index);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        product = null;
                    }
                    if (product != null && JsonUtil.hasData(product)) {
                        JsonUtil.getString(product, "productID");
                    }
                }
            }
        }
        if (base instanceof OrderBase) {
            ResultEvent result = new ResultEvent(base.id, batch.type, batch.isOk());
            result.setExtra(base.extra);
            result.refId = base.refId;
            result.code = base.code;
            result.subCode = base.subCode;
            result.requestNo = String.format(Locale.US, "%d", Integer.valueOf(batch.requestNo));
            result.stateText = batch.state.toString();
            result.message = base.message;
            result.timestamp = timestamp();
            app.eventBus.post(result);
        }
    }

    /**
     * Push of one trade tick for a product. The message needs a product id and a seq above zero,
     * or it is ignored. The quote is looked up or created through getQuote, one TradeItem is
     * filled from the body's keys, and a list holding exactly that item goes to applyTrades.
     */
    public final void handleDealPrice(QuoteBatch batch) {
        if (batch == null) {
            return;
        }
        JSONObject payload = batch.body;
        if (payload != null && JsonUtil.hasData(payload)) {
            String productId = JsonUtil.getString(payload, "productID");
            int hdSeq = JsonUtil.getInt(payload, "seq");
            ArrayList<TradeItem> items = new ArrayList<>();
            if (!android.support.v4.media.f_2.isNullOrEmpty(productId) && hdSeq > 0) {
                Quote2 quote = getQuote(productId);
                // needReload tells applyTrades that the sequence is broken. It stays false until
                // the quote has a lastSeq above zero. Example with lastSeq 10: seq 11 gives false,
                // seq 13 gives true because the gap is 3, seq 9 gives true because it is older,
                // and a repeated seq 10 gives false.
                boolean needReload = (quote.lastSeq > 0) && ((hdSeq < quote.lastSeq) || (hdSeq - quote.lastSeq > 1));
                TradeItem item = new TradeItem(hdSeq);
                Iterator<String> iterator = payload.keys();
                while (iterator.hasNext()) {
                    String field = iterator.next();
                    if (android.support.v4.media.f_2.isNullOrEmpty(field)) {
                        continue;
                    }
                    switch (field) {
                        case "dealPrice": {
                            // refreshPrice runs only when the deal price actually changes, so a
                            // repeated price does no extra work.
                            double value = JsonUtil.getDouble(payload, field);
                            if (item.dealPrice != value) {
                                item.dealPrice = value;
                                item.refreshPrice();
                            }
                            break;
                        }
                        case "dealQty": {
                            long value = JsonUtil.getLong(payload, field);
                            if (item.dealQty != value) {
                                item.dealQty = value;
                                item.volume = value; // the chart and the trade log read a deal's quantity as volume
                                item.notifyChanged(QuoteField.Volume);
                            }
                            break;
                        }
                        case "timeStamp":
                            // The time text is parsed with the pattern yyyyMMdd-HHmmss, which has
                            // a dash between the date and the time, unlike the other patterns in
                            // this class.
                            item.setTime(JsonUtil.parseDate(payload, field, 8, "yyyyMMdd-HHmmss"));
                            break;
                    }
                }
                items.add(item);
                // The last argument to applyTrades is false in this call, and the list always
                // holds exactly one item built from this message.
                quote.applyTrades(items, needReload, false);
            }
        }
    }

    /**
     * Reached from handleMessage's ordinal 23 on the HK market. It reads a product list for an
     * account and sorts each derivative into brokerStore's futures, strike and option buckets. It
     * also registers each product in regionalValues and as an AccountKey in the account list.
     * Nothing is posted on the event bus, and a failed reply changes nothing.
     */
    public final void handleMarketDepth(QuoteBatch batch) {
        if (batch == null) {
            return;
        }
        boolean ok = batch.isOk();
        if (ok) {
            JSONObject body = batch.body;
            if (body != null && JsonUtil.hasData(body)) {
                String accountNo = getAccountSuffix(JsonUtil.getString(body, "accNo"));
                JSONArray products = JsonUtil.getArray(body, "product");
                // A missing account or product array ends the method. An item that cannot be read
                // only skips that item, and the loop carries on with the rest.
                if (android.support.v4.media.f_2.isNullOrEmpty(accountNo) || products == null) {
                    return;
                }
                JSONObject product = null;
                for (int index = 0; index < products.length(); index++) {
                    try {
                        product = products.getJSONObject(index);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        product = null;
                    }
                    if (product != null && JsonUtil.hasData(product)) {
                        String productId = JsonUtil.getString(product, "productID");
                        short commodityCode = JsonUtil.getShort(product, "commodityCode");
                        short marketCode = JsonUtil.getShort(product, "marketCode");
                        short countryCode = JsonUtil.getShort(product, "countryCode");
                        short exchangeCode = JsonUtil.getShort(product, "exchangeCode");
                        // strike defaults to NaN when absent. The call and put branch uses that
                        // value to skip products that carry no strike.
                        double strike = JsonUtil.optDouble(product, "strike", Double.NaN);
                        Date expiry = JsonUtil.getDate(product, "lastTradingDate", 0);
                        String productType = JsonUtil.getString(product, "productType");
                        int type;
                        // productType S, F, C and P give type 4, 5, 2 and 3. Anything else gives
                        // 1, which the check below excludes from all bucket work.
                        if (productType.equals("S")) {
                            type = 4;
                        } else if (productType.equals("F")) {
                            type = 5;
                        } else if (productType.equals("C")) {
                            type = 2;
                        } else if (productType.equals("P")) {
                            type = 3;
                        } else {
                            type = 1;
                        }
                        // expiryText is the expiry printed as yyyyMM. It makes up the second half
                        // of the English display name "<defId> <yyyyMM>" in the branches below.
                        String expiryText = ByteUtils.formatDate(brokerStore.defaultLen, "yyyyMM", expiry);
                        QuoteRow kind = new QuoteRow(productId, countryCode, exchangeCode, marketCode, commodityCode);
                        kind.expiry = expiry;
                        // Only products whose derivative code passes isValid, and whose type is
                        // not 1, reach the bucket switch; the rest are read and then dropped.
                        if (kind.derivativeCode.isValid() && type != 1) {
                            switch (IntEnums.ordinal(type)) {
                                case 1: // Call
                                case 2: // Put
                                    if (!Double.isNaN(strike)) {
                                        // type 2 comes from productType C, so isCall is true for C
                                        // and false for P. Both share this branch, and a product
                                        // without a strike goes nowhere.
                                        boolean isCall = type == 2;
                                        // The futures bucket comes from findFuturesBucket with
                                        // true. When that returns null the product is dropped,
                                        // with no name, strike entry or registration.
                                        FuturesBucket futures = brokerStore.findFuturesBucket(kind.derivativeCode, true);
                                        if (futures != null) {
                                            // The English name is set only when the bucket has a
                                            // defId and the expiry passes g_2.isNullOrEmpty's
                                            // test. Otherwise the row keeps the names it was built
                                            // with.
                                            if (!android.support.v4.media.f_2.isNullOrEmpty(futures.defId) && !android.support.v4.media.g_2.isNullOrEmpty(kind.expiry)) {
                                                kind.names.put(Language.English, String.format(Locale.US, "%s %s", futures.defId, expiryText));
                                            }
                                            // The strike bucket for this expiry holds calls and
                                            // puts by strike. The same row is registered in
                                            // regionalValues under its product id, and its key
                                            // joins the account list with category 10.
                                            StrikeBucket strikeBucket = futures.getStrikeBucket(expiry);
                                            if (isCall) {
                                                strikeBucket.addCall(strike, kind);
                                            } else {
                                                strikeBucket.addPut(strike, kind);
                                            }
                                            brokerStore.regionalValues.put(productId, kind);
                                            AccountKey entry = new AccountKey(kind.key);
                                            entry.names.copyFrom(kind.names);
                                            entry.category = 10;
                                            brokerStore.addAccount(entry);
                                        }
                                    }
                                    break;
                                case 3: {
                                    // A product id that contains a slash is treated as a spread
                                    // key of the option bucket. The first such id also becomes the
                                    // bucket's underlying while that is still empty.
                                    boolean isOption = productId.contains("/");
                                    OptionBucket options = brokerStore.findStockOptionBucket(kind.derivativeCode, isOption);
                                    FuturesBucket futures = brokerStore.findFuturesBucket(kind.derivativeCode, false);
                                    if (isOption) {
                                        options.addSpreadKey(productId);
                                        if (!android.support.v4.media.f_2.isNullOrEmpty(productId) && android.support.v4.media.f_2.isNullOrEmpty(options.underlying)) {
                                            options.underlying = productId;
                                        }
                                    } else {
                                        // A plain id in this branch resets the option bucket: its
                                        // underlying is cleared and its rows are emptied under the
                                        // rows lock. It also clears the futures bucket's strikes.
                                        if (options != null) {
                                            options.underlying = null;
                                            synchronized (options.rows) {
                                                if (options.rows.size() > 0) {
                                                    options.rows.clear();
                                                }
                                            }
                                        }
                                        if (futures != null) {
                                            futures.clearStrikes();
                                        }
                                    }
                                    break;
                                }
                                // In this branch the row joins the option bucket and is named
                                // "<defId> <yyyyMM>". It is registered in regionalValues only when
                                // a bucket was found, but the AccountKey with category 8 is added
                                // either way.
                                case 4: {
                                    OptionBucket options = brokerStore.findStockOptionBucket(kind.derivativeCode, true);
                                    if (options != null) {
                                        if (!android.support.v4.media.f_2.isNullOrEmpty(options.defId) && !android.support.v4.media.g_2.isNullOrEmpty(kind.expiry)) {
                                            kind.names.put(Language.English, String.format(Locale.US, "%s %s", options.defId, expiryText));
                                        }
                                        options.addRow(kind);
                                        brokerStore.regionalValues.put(productId, kind);
                                    }
                                    AccountKey entry = new AccountKey(kind.key);
                                    entry.names.copyFrom(kind.names);
                                    entry.category = 8;
                                    brokerStore.addAccount(entry);
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reads a definitions reply. defType 1 to 5 maps to type 2 to 6, and any other value to 1.
     * Type 6 carries one definition with its list of exchanges. Every other type carries a
     * definition array, handled by the switch on IntEnums.ordinal of the type. A failed reply or
     * an empty body changes nothing.
     */
    public final void handleDefinitions(QuoteBatch batch) {
        if (batch == null) {
            return;
        }
        boolean ok = batch.isOk();
        if (ok) {
            JSONObject body = batch.body;
            if (body != null && JsonUtil.hasData(body)) {
                int defMode = JsonUtil.getInt(body, "defType");
                int type = 1;
                switch (defMode) {
                    case 1:
                        type = 2;
                        break;
                    case 2:
                        type = 3;
                        break;
                    case 3:
                        type = 4;
                        break;
                    case 4:
                        type = 5;
                        break;
                    case 5:
                        type = 6;
                        break;
                }
                // On the type 6 path, the definition itself joins the session's ExchangeInfo only
                // when count is above zero. The exchanges array is still read when count is zero,
                // and an empty array ends the method.
                if (IntEnums.equal(type, 6)) {
                    String defId = JsonUtil.getString(body, "defID");
                    short countryCode = JsonUtil.getShort(body, "countryCode");
                    if (JsonUtil.getInt(body, "count") > 0) {
                        brokerStore.getExchangeInfo(isSoMode ? "SI_G2SOF" : "SI_G2FF").addDefinition(defId, countryCode);
                    }
                    JSONArray exchangeItems = JsonUtil.getArray(body, "exchanges");
                    if (exchangeItems == null || exchangeItems.length() <= 0) {
                        return;
                    }
                    JSONObject exchange = null;
                    for (int index = 0; index < exchangeItems.length(); index++) {
                        try {
                            exchange = exchangeItems.getJSONObject(index);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            exchange = null;
                        }
                        String exchDefId = JsonUtil.getString(exchange, "defID");
                        short exchangeCode = JsonUtil.getShort(exchange, "exchangeCode");
                        // An exchange without a defID, or with exchangeCode Short.MIN_VALUE, is
                        // skipped. A Holding built from the rest must also pass isValid before its
                        // names are read.
                        if (android.support.v4.media.f_2.isNullOrEmpty(exchDefId) || exchangeCode == Short.MIN_VALUE) {
                            continue;
                        }
                        Holding info = new Holding(exchDefId, countryCode, exchangeCode);
                        if (info.isValid()) {
                            Iterator<String> iterator = exchange.keys();
                            while (iterator.hasNext()) {
                                applyExchangeName(exchange, iterator.next(), info);
                            }
                            // In stock-option mode, each valid exchange is grouped by exchange
                            // code in exchangesByCode; the list is created on first use and a
                            // Holding is added only if not already present. In futures mode the
                            // exchange goes to addMarketInfo instead.
                            if (isSoMode) {
                                if (info.isValid()) {
                                    Short code = info.exchangeCode;
                                    ArrayList list = (ArrayList) brokerStore.exchangesByCode.get(code);
                                    if (list == null) {
                                        list = new ArrayList<>();
                                        brokerStore.exchangesByCode.put(code, list);
                                    }
                                    // The contains check and the add run together under the
                                    // per-code list's lock, so the same Holding is not added twice
                                    // through this path.
                                    synchronized (list) {
                                        if (!list.contains(info)) {
                                            list.add(info);
                                        }
                                    }
                                }
                            } else {
                                brokerStore.addMarketInfo(info);
                            }
                        }
                    }
                } else {
                    // Types other than 6 need a definition array; without one nothing is stored.
                    // Ordinals with no case below read the array and then do nothing.
                    JSONArray items = JsonUtil.getArray(body, "definition");
                    if (items == null) {
                        return;
                    }
                    switch (IntEnums.ordinal(type)) {
                        case 1: {
                            // These definition ids and country codes join the same ExchangeInfo
                            // that the type 6 path writes, chosen by the mode's exchange key.
                            ExchangeInfo info = brokerStore.getExchangeInfo(isSoMode ? "SI_G2SOF" : "SI_G2FF");
                            JSONObject item = null;
                            for (int index = 0; index < items.length(); index++) {
                                try {
                                    item = items.getJSONObject(index);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    item = null;
                                }
                                if (item != null && JsonUtil.hasData(item)) {
                                    info.addDefinition(JsonUtil.getString(item, "defID"), JsonUtil.getShort(item, "countryCode"));
                                }
                            }
                            break;
                        }
                        case 2: {
                            JSONObject item = null;
                            for (int index = 0; index < items.length(); index++) {
                                try {
                                    item = items.getJSONObject(index);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    item = null;
                                }
                                if (item != null && JsonUtil.hasData(item)) {
                                    String defId = JsonUtil.getString(item, "defID");
                                    short countryCode = JsonUtil.getShort(item, "countryCode");
                                    short exchangeCode = JsonUtil.getShort(item, "exchangeCode");
                                    // An item whose Holding fails isValid is skipped before its
                                    // names are read. The rest get English and Chinese names and
                                    // go to addMarketInfo.
                                    Holding info = new Holding(defId, countryCode, exchangeCode);
                                    if (!info.isValid()) {
                                        continue;
                                    }
                                    Iterator<String> iterator = item.keys();
                                    while (iterator.hasNext()) {
                                        applyExchangeName(item, iterator.next(), info);
                                    }
                                    brokerStore.addMarketInfo(info);
                                }
                            }
                            break;
                        }
                        case 4: {
                            JSONObject item = null;
                            for (int index = 0; index < items.length(); index++) {
                                try {
                                    item = items.getJSONObject(index);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    item = null;
                                }
                                if (item != null && JsonUtil.hasData(item)) {
                                    short countryCode = JsonUtil.getShort(item, "countryCode");
                                    short marketCode = JsonUtil.getShort(item, "marketCode");
                                    short exchangeCode = JsonUtil.getShort(item, "exchangeCode");
                                    short commodityCode = JsonUtil.getShort(item, "commodityCode");
                                    // The four codes form the key of both the option bucket and
                                    // the futures bucket, and both are fetched with true.
                                    // options.defId is set from defID before the key loop, so Name
                                    // keys format with it even when they come first. A commodityID
                                    // key met later in the loop replaces it.
                                    DerivativeCode code = new DerivativeCode(countryCode, exchangeCode, marketCode, commodityCode);
                                    // The product's sort key, as handleOptionsCommodity gives it, whichever makes the bucket.
                                    code.commodityId = JsonUtil.getText(item, "commodityID");
                                    if (code.isValid()) {
                                        OptionBucket options = brokerStore.findStockOptionBucket(code, true);
                                        options.defId = JsonUtil.getString(item, "defID");
                                        Iterator<String> iterator = item.keys();
                                        while (iterator.hasNext()) {
                                            applyCommodityField(item, iterator.next(), options);
                                        }
                                        FuturesBucket futures = brokerStore.findFuturesBucket(code, true);
                                        Iterator<String> iterator2 = item.keys();
                                        while (iterator2.hasNext()) {
                                            applyFuturesField(item, iterator2.next(), futures);
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Reply for one futures commodity, reached from handleMessage's ordinal 37 in futures mode
     * only. It names the commodity's option bucket and rebuilds the bucket's contract rows from
     * the futures array. It registers those rows in regionalValues and in the account list, then
     * adds the spread keys.
     */
    public final void handleFuturesCommodity(QuoteBatch batch) {
        if (batch == null) {
            return;
        }
        boolean ok = batch.isOk();
        if (ok) {
            JSONObject body = batch.body;
            if (body != null && JsonUtil.hasData(body)) {
                short commodityCode = JsonUtil.getShort(body, "commodityCode");
                short marketCode = JsonUtil.getShort(body, "marketCode");
                short countryCode = JsonUtil.getShort(body, "countryCode");
                short exchangeCode = JsonUtil.getShort(body, "exchangeCode");
                DerivativeCode code = new DerivativeCode(countryCode, exchangeCode, marketCode, commodityCode);
                OptionBucket options = brokerStore.findStockOptionBucket(code, true);
                // commodityID is applied before the key loop, so options.defId already holds a
                // value when NameEN, NameTC or NameSC are formatted as "<defId> - <name>",
                // whatever order keys() returns. A defID key met later in the loop can still
                // replace it.
                applyCommodityField(body, "commodityID", options);
                Iterator<String> iterator = body.keys();
                while (iterator.hasNext()) {
                    applyCommodityField(body, iterator.next(), options);
                }
                JSONArray items = JsonUtil.getArray(body, "futures");
                if (items != null && items.length() > 0) {
                    HashMap<String, QuoteRow> rows = new HashMap<>();
                    HashMap<String, AccountKey> keys = new HashMap<>();
                    JSONObject item = null;
                    for (int index = 0; index < items.length(); index++) {
                        try {
                            item = items.getJSONObject(index);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            item = null;
                        }
                        if (item != null && JsonUtil.hasData(item)) {
                            String productId = JsonUtil.getString(item, "productID");
                            Date expiry = JsonUtil.getDate(item, "lastTradingDate", 0);
                            boolean expired = JsonUtil.getBoolean(item, "expiredFlag");
                            // tickSize defaults to 1.0 and decInPrice to 0 when absent. Both are
                            // stored on the row and used for the row's price band.
                            double tickSize = JsonUtil.optDouble(item, "tickSize", 1.0);
                            int decimals = JsonUtil.optInt(item, "decInPrice", 0);
                            // A contract without a product id or an expiry is skipped before any
                            // row is built.
                            if (android.support.v4.media.f_2.isNullOrEmpty(productId) || android.support.v4.media.g_2.isNullOrEmpty(expiry)) {
                                continue;
                            }
                            QuoteRow row = new QuoteRow(productId, countryCode, exchangeCode, marketCode, commodityCode);
                            row.expiry = expiry;
                            // The English name comes from formatName with no strike, giving
                            // "<defId> <yyyyMM>". It is null when the bucket's defId is empty.
                            row.names.put(Language.English, formatName(options.defId, expiry, Double.NaN));
                            row.expired = expired;
                            row.tickSize = tickSize;
                            row.decimals = decimals;
                            // Each contract registers a price band from its decimals and tick
                            // size. Two decimals with tick 0.05 give the band id F2_0.05.
                            subscribePrice(decimals, tickSize);
                            // Both maps are keyed by product id, so a contract repeated in the
                            // array keeps only its last row and key.
                            rows.put(productId, row);
                            AccountKey entry = null;
                            ValueMap names = row.names;
                            if (!android.support.v4.media.f_2.isNullOrEmpty(productId) && names != null) {
                                entry = new AccountKey(productId);
                                entry.names.copyFrom(names);
                                entry.category = 8;
                            }
                            keys.put(productId, entry);
                        }
                    }
                    // The bucket's rows are replaced only when at least one contract was read. An
                    // empty or fully skipped futures array leaves the old rows in place, and
                    // FuturesCfgs is not notified.
                    if (rows.size() > 0) {
                        ArrayList<QuoteRow> listRows = new ArrayList<>(rows.values());
                        // Clearing and refilling happen as one step under the rows lock, and each
                        // row is added only if the list does not already contain it.
                        synchronized (options.rows) {
                            if (options.rows.size() > 0) {
                                options.rows.clear();
                            }
                            if (listRows.size() > 0) {
                                for (QuoteRow row : listRows) {
                                    if (row != null && !options.rows.contains(row)) {
                                        options.rows.add(row);
                                    }
                                }
                            }
                        }
                        brokerStore.regionalValues.putAll(rows);
                        brokerStore.notifyChanged(QuoteField.FuturesCfgs);
                    }
                    if (keys.size() > 0) {
                        ArrayList<AccountKey> listKeys = new ArrayList<>(keys.values());
                        brokerStore.addAccounts(listKeys);
                    }
                }
                // Spread ids are added to the bucket as keys only; no row or account entry is
                // created for them.
                JSONArray spreads = JsonUtil.getArray(body, "spreads");
                if (spreads != null && spreads.length() > 0) {
                    JSONObject spread = null;
                    for (int index = 0; index < spreads.length(); index++) {
                        try {
                            spread = spreads.getJSONObject(index);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            spread = null;
                        }
                        if (spread != null && JsonUtil.hasData(spread)) {
                            String spreadId = JsonUtil.getString(spread, "productID");
                            if (!android.support.v4.media.f_2.isNullOrEmpty(spreadId)) {
                                options.addSpreadKey(spreadId);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Reply for one option series of a commodity; every row in it shares one expiry. In
     * stock-option mode the series goes to findOptionBucket and its rows to regionalMaps. In
     * futures mode it goes to findFuturesBucket and regionalValues.
     */
    public final void handleOptionsCommodity(QuoteBatch batch) {
        if (batch == null) {
            return;
        }
        boolean ok = batch.isOk();
        if (ok) {
            JSONObject body = batch.body;
            if (body != null && JsonUtil.hasData(body)) {
                short commodityCode = JsonUtil.getShort(body, "commodityCode");
                short marketCode = JsonUtil.getShort(body, "marketCode");
                short countryCode = JsonUtil.getShort(body, "countryCode");
                short exchangeCode = JsonUtil.getShort(body, "exchangeCode");
                Date expiry = JsonUtil.getDate(body, "lastTradingDate", 0);
                boolean expired = JsonUtil.getBoolean(body, "expiredFlag");
                String contractMonthCode = JsonUtil.getString(body, "commodityID");
                // A series with no expiry is dropped before any bucket is touched.
                if (android.support.v4.media.g_2.isNullOrEmpty(expiry)) {
                    return;
                }
                DerivativeCode code = new DerivativeCode(countryCode, exchangeCode, marketCode, commodityCode);
                code.commodityId = contractMonthCode;
                FuturesBucket futures;
                if (isSoMode) {
                    futures = brokerStore.findOptionBucket(code, true);
                    // The underlying is formatted through UiUtil.formatSymbol as a Local symbol.
                    // It is cleared to null when the message has none, so a later series without
                    // one removes the earlier value.
                    String underlying = JsonUtil.getString(body, "underlying");
                    futures.underlying = !android.support.v4.media.f_2.isNullOrEmpty(underlying)
                            ? UiUtil.formatSymbol(underlying, DataSource.Local, 4)
                            : null;
                } else {
                    futures = brokerStore.findFuturesBucket(code, true);
                }
                Iterator<String> iterator = body.keys();
                while (iterator.hasNext()) {
                    applyFuturesField(body, iterator.next(), futures);
                }
                // The strike bucket for the expiry takes the series' expired flag. FuturesCfgs is
                // notified here, before the option rows are added, and also when the options array
                // turns out to be empty.
                StrikeBucket strikeBucket = futures.getStrikeBucket(expiry);
                strikeBucket.expired = expired;
                brokerStore.notifyChanged(QuoteField.FuturesCfgs);
                JSONArray items = JsonUtil.getArray(body, "options");
                if (items == null || items.length() <= 0) {
                    return;
                }
                JSONObject item = null;
                for (int index = 0; index < items.length(); index++) {
                    try {
                        item = items.getJSONObject(index);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        item = null;
                    }
                    if (item != null && JsonUtil.hasData(item)) {
                        String putId = JsonUtil.getString(item, "putID");
                        String callId = JsonUtil.getString(item, "callID");
                        // strike and both multipliers default to NaN, tick size to 1.0 and
                        // decimals to 0 when the item lacks them.
                        double strike = JsonUtil.optDouble(item, "strike", Double.NaN);
                        double tickSize = JsonUtil.optDouble(item, "tickSize", 1.0);
                        double callFactor = JsonUtil.optDouble(item, "callMultiplier", Double.NaN);
                        double putFactor = JsonUtil.optDouble(item, "putMultiplier", Double.NaN);
                        int decimals = JsonUtil.optInt(item, "decInPrice", 0);
                        // One item can hold a put, a call or both at the same strike. Each side
                        // gets its own row with its own multiplier, and both rows share the
                        // English name "<defId>(<strike>) <yyyyMM>" from formatName.
                        if (!android.support.v4.media.f_2.isNullOrEmpty(putId)) {
                            QuoteRow row = new QuoteRow(putId, countryCode, exchangeCode, marketCode, commodityCode);
                            row.expiry = expiry;
                            row.expired = expired;
                            row.tickSize = tickSize;
                            row.decimals = decimals;
                            row.multiplier = putFactor;
                            row.names.put(Language.English, formatName(futures.defId, expiry, strike));
                            // subscribePrice runs once per side, so an item carrying both a put
                            // and a call registers the same band twice.
                            subscribePrice(decimals, tickSize);
                            strikeBucket.addPut(strike, row);
                            (isSoMode ? brokerStore.regionalMaps : brokerStore.regionalValues).put(putId, row);
                        }
                        if (!android.support.v4.media.f_2.isNullOrEmpty(callId)) {
                            QuoteRow row = new QuoteRow(callId, countryCode, exchangeCode, marketCode, commodityCode);
                            row.expiry = expiry;
                            row.expired = expired;
                            row.tickSize = tickSize;
                            row.decimals = decimals;
                            row.multiplier = callFactor;
                            row.names.put(Language.English, formatName(futures.defId, expiry, strike));
                            subscribePrice(decimals, tickSize);
                            strikeBucket.addCall(strike, row);
                            (isSoMode ? brokerStore.regionalMaps : brokerStore.regionalValues).put(callId, row);
                        }
                    }
                }
            }
        }
    }

    /**
     * Reply with the trade book of one account. The count must equal the array length and the
     * account must be set, or the store is left as it was. The result event is posted for any
     * OrderBase request in every case.
     */
    public final void handleTradeBook(QuoteBatch batch, OrderBase base) {
        if (batch == null) {
            return;
        }
        boolean ok = batch.isOk();
        if (ok) {
            JSONObject body = batch.body;
            if (body != null && JsonUtil.hasData(body)) {
                String accountNo = getAccountSuffix(JsonUtil.getString(body, "accNo"));
                int count = JsonUtil.getInt(body, "count");
                JSONArray items = JsonUtil.getArray(body, "trade");
                if (items != null && items.length() == count && !android.support.v4.media.f_2.isNullOrEmpty(accountNo)) {
                    ArrayList<String> updatedOrders = new ArrayList<>();
                    ArrayList<TableSpec> tradeItems = new ArrayList<>();
                    JSONObject item = null;
                    for (int index = 0; index < items.length(); index++) {
                        try {
                            item = items.getJSONObject(index);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            item = null;
                        }
                        if (item != null && JsonUtil.hasData(item)) {
                            String tradeId = JsonUtil.getString(item, "tradeID");
                            String orderRef = buildOrderKey(
                                    JsonUtil.getString(item, "orderID"),
                                    JsonUtil.getString(item, "subOrderID")
                            );
                            if (android.support.v4.media.f_2.isNullOrEmpty(tradeId)) {
                                continue;
                            }
                            // Each trade is keyed by the suffixed account number, the trade id and
                            // false, and gets every field of its item through applyTradeField.
                            TableSpec trade = new TableSpec(accountNo, tradeId, false);
                            Iterator<String> iterator = item.keys();
                            while (iterator.hasNext()) {
                                applyTradeField(item, iterator.next(), trade);
                            }
                            tradeItems.add(trade);
                            // An order linked to a trade is refreshed only once per reply, tracked
                            // by updatedOrders. Every trade still updates its own entry in that
                            // order's trade log through findTrade and addTrade.
                            if (!android.support.v4.media.f_2.isNullOrEmpty(orderRef)) {
                                OrderData order = alertStore.findOrder(orderRef, false, !isSoMode, isSoMode);
                                if (order != null) {
                                    if (!updatedOrders.contains(orderRef)) {
                                        updatedOrders.add(orderRef);
                                        order.refresh();
                                    }
                                    String tradeIdField = JsonUtil.getString(item, "tradeID");
                                    if (!android.support.v4.media.f_2.isNullOrEmpty(tradeIdField)) {
                                        Order tradeLog = order.findTrade(tradeIdField);
                                        Iterator<String> iterator2 = item.keys();
                                        while (iterator2.hasNext()) {
                                            applyOrderTradeField(item, iterator2.next(), tradeLog);
                                        }
                                        order.addTrade(tradeLog);
                                    }
                                }
                            }
                        }
                    }
                    boolean dirty = false;
                    synchronized (alertStore.trades) {
                        if (alertStore.trades.size() > 0) {
                            if (!android.support.v4.media.f_2.isNullOrEmpty(accountNo)
                                    || Boolean.FALSE != null) {
                                ArrayList<TableSpec> keep = new ArrayList<>();
                                for (TableSpec trade : (ArrayList<TableSpec>) alertStore.trades) {
                                    boolean account = android.support.v4.media.f_2.isNullOrEmpty(accountNo)
                                            || trade.accountNo.equals(accountNo);
                                    boolean flagged = Boolean.FALSE == null
                                            || !trade.flagged;
                                    if (account && flagged) {
                                        keep.add(trade);
                                    }
                                }
                                if (keep.size() > 0) {
                                    for (TableSpec trade : keep) {
                                        alertStore.trades.remove(trade);
                                    }
                                    dirty = true;
                                }
                            } else {
                                alertStore.trades.clear();
                                dirty = true;
                            }
                        }
                        // The trades read from the reply are walked from last to first. One
                        // already in the list is merged into the existing entry, others are
                        // appended, and each marks the book dirty. TradeBooks is therefore
                        // notified after the lock is released whenever the reply held any trade.
                        if (tradeItems.size() > 0) {
                            for (int i = tradeItems.size() - 1; i >= 0; i--) {
                                int pos = alertStore.trades.indexOf(tradeItems.get(i));
                                if (pos > -1 && pos < alertStore.trades.size()) {
                                    TableSpec trade = (TableSpec) alertStore.trades.get(pos);
                                    trade.mergeFrom(tradeItems.get(i));
                                } else {
                                    alertStore.trades.add(tradeItems.get(i));
                                }
                                dirty = true;
                            }
                        }
                    }
                    if (dirty) {
                        alertStore.notifyChanged(QuoteField.TradeBooks);
                    }
                }
            }
        }
        if (base instanceof OrderBase) {
            ResultEvent result = new ResultEvent(base.id, batch.type, batch.isOk());
            result.message = base.message;
            result.refId = base.refId;
            result.code = base.code;
            result.subCode = base.subCode;
            result.requestNo = String.valueOf(batch.requestNo);
            result.stateText = batch.state.toString();
            result.timestamp = timestamp();
            app.eventBus.post(result);
        }
    }

    /**
     * Push of one trade. It needs a trade id and an account, or it is ignored. A trade already in
     * alertStore.trades is fetched and updated in place; an unknown one is built from the body and
     * then added.
     */
    public final void handleTrade(QuoteBatch batch) {
        if (batch == null) {
            return;
        }
        JSONObject body = batch.body;
        if (body != null && JsonUtil.hasData(body)) {
            boolean newTrade;
            String tradeId = JsonUtil.getString(body, "tradeID");
            String orderRef = buildOrderKey(
                    JsonUtil.getString(body, "orderID"),
                    JsonUtil.getString(body, "subOrderID")
            );
            String accountNo = getAccountSuffix(JsonUtil.getString(body, "accNo"));
            if (android.support.v4.media.f_2.isNullOrEmpty(tradeId) || android.support.v4.media.f_2.isNullOrEmpty(accountNo)) {
                return;
            }
            // The lookup uses a probe TableSpec built from the account, the trade id and false, so
            // TableSpec equality decides whether the trade counts as known.
            boolean known = alertStore.trades.contains(new TableSpec(accountNo, tradeId, false));
            TableSpec trade;
            if (known) {
                trade = alertStore.findTrade(accountNo, tradeId, false, true);
                newTrade = false;
            } else {
                trade = new TableSpec(accountNo, tradeId, false);
                newTrade = true;
            }
            Iterator<String> iterator = body.keys();
            while (iterator.hasNext()) {
                applyTradeField(body, iterator.next(), trade);
            }
            // A new trade is inserted under the trades lock, and the list is searched again there.
            // An equal entry found at that point is merged into, and no TradeBooks notice goes
            // out. A known trade notifies only through the field changes applyTradeField makes.
            if (newTrade) {
                boolean dirty = false;
                synchronized (alertStore.trades) {
                    if (trade != null) {
                        int pos = alertStore.trades.indexOf(trade);
                        if (pos > -1 && pos < alertStore.trades.size()) {
                            TableSpec existing = (TableSpec) alertStore.trades.get(pos);
                            existing.mergeFrom(trade);
                        } else {
                            alertStore.trades.add(trade);
                            dirty = true;
                        }
                    }
                }
                if (dirty) {
                    alertStore.notifyChanged(QuoteField.TradeBooks);
                }
            }
            // When the trade names an order held in the order store for this mode, that order's
            // trade log entry gets the same fields through applyOrderTradeField.
            if (!android.support.v4.media.f_2.isNullOrEmpty(orderRef)) {
                OrderData order = alertStore.findOrder(orderRef, false, !isSoMode, isSoMode);
                if (order != null) {
                    String tradeIdField = JsonUtil.getString(body, "tradeID");
                    if (!android.support.v4.media.f_2.isNullOrEmpty(tradeIdField)) {
                        Order tradeLog = order.findTrade(tradeIdField);
                        Iterator<String> iterator2 = body.keys();
                        while (iterator2.hasNext()) {
                            applyOrderTradeField(body, iterator2.next(), tradeLog);
                        }
                    }
                }
            }
        }
    }

    /**
     * Looks up or creates the quote through the base class. It then stamps the quote as a futures
     * quote when the symbol was not in quoteStore.quotes before this call, or when the quote still
     * has tradeExchange 0. Most handlers reach quotes only through this method.
     */
    @Override
    public final Quote2 getQuote(String symbol) {
        // Existence is checked before super.getQuote, so a quote first met here is configured. A
        // quote that already existed with a nonzero exchange is returned untouched.
        boolean hasQuote = false;
        if (!android.support.v4.media.f_2.isNullOrEmpty(symbol)) {
            hasQuote = quoteStore.quotes.containsKey(symbol);
        }
        Quote2 quote = super.getQuote(symbol);
        if (!hasQuote || quote.tradeExchange == 0) {
            quote.setMarket((short) 8);
            String displayName = "FUTURES";
            // The trade type is FUTURES on the VN market and F-12 elsewhere, the same pair that
            // handleMessage uses for positions.
            quote.setTradeType(userInfo.market == Market.VN ? "FUTURES" : "F-12");
            // On the legacy path, the display name stays FUTURES and both the exchange and
            // tradeExchange take MarketCode.FUTURES.code. Otherwise tradeExchange becomes 12 and
            // the display name becomes F0_1, the price-format id for zero decimals and tick 1.0.
            if (BaseMessageHandler.isLegacy) {
                int code = MarketCode.FUTURES.code;
                quote.setExchange((short) code);
                short exchangeCode = (short) code;
                if (quote.tradeExchange != exchangeCode) {
                    quote.tradeExchange = exchangeCode;
                    quote.notifyChanged(QuoteField.TradeExchange);
                }
            } else {
                if (quote.tradeExchange != 12) {
                    quote.tradeExchange = 12;
                    quote.notifyChanged(QuoteField.TradeExchange);
                }
                displayName = buildPriceFormat(0, 1.0);
            }
            quote.setDisplayName(displayName);
        }
        return quote;
    }

    /**
     * When this handler is finalized, the worker is interrupted and dropped before the base
     * finalizer runs, so the field no longer points at that thread.
     */
    @Override
    public final void finalize() throws Throwable {
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
        super.finalize();
    }

    /**
     * Writes one field of an order message into an OrderData. Keys without a case are ignored, so
     * callers pass every key of the object. The target is used without a null check, unlike the
     * other apply helpers.
     */
    public final void applyOrderField(JSONObject data, String key, OrderData target) {
        if (android.support.v4.media.f_2.isNullOrEmpty(key)) {
            return;
        }
        switch (key) {
            case "accNo":
                // The account number gets the mode's suffix, like every account number stored by
                // this class.
                target.setAccountNo(getAccountSuffix(JsonUtil.getString(data, key)));
                break;
            case "side": {
                // B and L mean Buy and S means Sell; any other value, or none, sets None.
                // applyTradeField maps the same codes to Long and Short instead.
                BSType side = BSType.None;
                String value = JsonUtil.getString(data, key);
                if (!android.support.v4.media.f_2.isNullOrEmpty(value)) {
                    switch (value) {
                        case "B":
                        case "L":
                            side = BSType.Buy;
                            break;
                        case "S":
                            side = BSType.Sell;
                            break;
                    }
                }
                target.setSide(side);
                break;
            }
            case "price":
                target.setPrice(JsonUtil.getDouble(data, key));
                break;
            case "block":
                JsonUtil.getShort(data, key);
                break;
            case "activate":
                JsonUtil.getShort(data, key);
                break;
            case "validity":
                JsonUtil.getShort(data, key);
                break;
            case "originalQty": {
                long val = JsonUtil.getLong(data, key);
                // A change of originalQty notifies OriginalQty and also sets the order's quantity;
                // an unchanged value does neither.
                if (target.originalQty != val) {
                    target.originalQty = val;
                    target.notifyChanged(QuoteField.OriginalQty);
                    target.setQty(val); // the order's quantity, as the amend and cancel pages read it
                }
                break;
            }
            case "tradedPrice": {
                double val = JsonUtil.getDouble(data, key);
                if (target.tradedPrice != val) {
                    target.tradedPrice = val;
                    target.refreshPrice();
                }
                break;
            }
            // filledQty and remainQty both recompute totalQty after their own update, even when
            // the value did not change. Whichever of the two arrives second therefore produces the
            // full total.
            case "filledQty": {
                long val = JsonUtil.getLong(data, key);
                if (target.execQty != val) {
                    target.execQty = val;
                    target.notifyChanged(QuoteField.ExecQty);
                }
                computeOrderTotal(target);
                break;
            }
            case "remainQty": {
                long val = JsonUtil.getLong(data, key);
                if (target.outstandingQty != val) {
                    target.outstandingQty = val;
                    target.notifyChanged(QuoteField.Outstanding);
                }
                computeOrderTotal(target);
                break;
            }
            case "cancelledQty": {
                long val = JsonUtil.getLong(data, key);
                // The cancelled quantity notifies CancelledQty only when it changes; it does not
                // enter totalQty.
                if (target.cancelledQty != val) {
                    target.cancelledQty = val;
                    target.notifyChanged(QuoteField.CancelledQty);
                }
                break;
            }
            // A change of the T+1 flag also refreshes the order's locked state before IsOrderT1 is
            // notified.
            case "tplusFlag": {
                boolean val = JsonUtil.getBoolean(data, key);
                if (target.t1Flag != val) {
                    target.t1Flag = val;
                    target.refreshLocked();
                    target.notifyChanged(QuoteField.IsOrderT1);
                }
                break;
            }
            // The product id sets the symbol and forces the market to FUTURES. getQuote then makes
            // sure a quote exists for the symbol, which stamps it as a futures quote when it is
            // new.
            case "productID": {
                String symbol = JsonUtil.getString(data, key);
                target.setSymbolKey(symbol);
                target.setMarket("FUTURES");
                getQuote(target.symbolKey);
                break;
            }
            case "orderSeqNo": {
                String val = JsonUtil.getString(data, key);
                // The OSN counts as changed, and notifies, whenever either the stored or the new
                // value is null.
                if (target.osn == null || val == null || !target.osn.equals(val)) {
                    target.osn = val;
                    target.notifyChanged(QuoteField.OSN);
                }
                break;
            }
            // The creation time is the date from createDate plus the seconds from createTime. A
            // date at midnight plus 3600 seconds gives 01:00 that day. createTime has no case of
            // its own and is read only here.
            case "createDate": {
                Date createDate = JsonUtil.getDate(data, key, brokerStore.defaultLen);
                createDate.setTime(JsonUtil.getSeconds(data, "createTime") * 1000L + createDate.getTime());
                target.setCreateTime(createDate);
                break;
            }
            // The update time is built the same way from lastUpdateDate and lastUpdateTime
            // seconds.
            case "lastUpdateDate": {
                Date updateDate = JsonUtil.getDate(data, key, brokerStore.defaultLen);
                updateDate.setTime(JsonUtil.getSeconds(data, "lastUpdateTime") * 1000L + updateDate.getTime());
                target.setLastUpdate(updateDate);
                break;
            }
            // The numeric type maps to a group through mapOrderType, and groups 01 and 06 lock the
            // order. This method only ever sets the lock, never clears it, so a later type change
            // leaves a locked order locked.
            case "type": {
                String group = mapOrderType(JsonUtil.getInt(data, key));
                target.setTypeGroup(group);
                if (target.typeGroup == null || group == null || !target.typeGroup.equals(group)) {
                    target.typeGroup = group;
                    target.notifyChanged(QuoteField.OrderTypeGrp);
                }
                if (group != null && (group.equals("01") || group.equals("06")) && !target.locked) {
                    target.locked = true;
                    target.refreshLocked();
                    target.notifyChanged(QuoteField.IsLocked);
                }
                break;
            }
            case "conditionType":
                JsonUtil.getShort(data, key);
                break;
            // The supported condition types are replaced only when a non-empty array arrives. An
            // entry that cannot be read as an int is skipped without disturbing the rest of the
            // list.
            case "conditionValue": {
                JSONArray conditionTypes = JsonUtil.getArray(data, key);
                if (conditionTypes != null && conditionTypes.length() > 0) {
                    target.supportedTypes.clear();
                    for (int index = 0; index < conditionTypes.length(); index++) {
                        try {
                            target.supportedTypes.add(Short.valueOf((short) conditionTypes.getInt(index)));
                        } catch (Exception ignored) {}
                    }
                }
                break;
            }
            case "status": {
                int orderStatus = JsonUtil.getInt(data, key);
                // The raw status code goes through OrderStatusCode.fromCode and mapOrderStatus.
                // applyStatus then acts on the status just stored.
                target.setStatus(mapOrderStatus(OrderStatusCode.fromCode(orderStatus)));
                target.applyStatus(target.status);
                break;
            }
        }
    }

    /**
     * Writes one field into an order's trade log entry; a missing key or a null entry does
     * nothing. Keys without a case are ignored.
     */
    public final void applyOrderTradeField(JSONObject data, String key, Order target) {
        if (android.support.v4.media.f_2.isNullOrEmpty(key) || target == null) {
            return;
        }
        switch (key) {
            case "price": {
                double val = JsonUtil.getDouble(data, key);
                // A price change calls both refreshPrice and refreshTrader, while an unchanged
                // price skips both.
                if (target.price != val) {
                    target.price = val;
                    target.refreshPrice();
                    target.refreshTrader();
                }
                break;
            }
            case "quantity":
                target.setQty(JsonUtil.getLong(data, key));
                break;
            case "traderID": {
                // The trader id counts as changed whenever either side is null, so a null id
                // notifies VoidTradeUser on every message.
                String traderId = JsonUtil.getString(data, key);
                if (target.traderId == null || traderId == null || !target.traderId.equals(traderId)) {
                    target.traderId = traderId;
                    target.notifyChanged(QuoteField.VoidTradeUser);
                }
                break;
            }
            // The log time is the date plus lastUpdateTime seconds, summed as in applyOrderField.
            case "lastUpdateDate": {
                Date updateDate = JsonUtil.getDate(data, key, brokerStore.defaultLen);
                updateDate.setTime(JsonUtil.getSeconds(data, "lastUpdateTime") * 1000L + updateDate.getTime());
                target.setTime(updateDate);
                break;
            }
        }
    }

    /**
     * Writes one field of a cash-transfer message into a CashTransfer. Keys without a case are
     * ignored, so both the transfer push and the pending list can pass every key.
     */
    public final void applyBankTransField(JSONObject data, String key, CashTransfer target) {
        if (android.support.v4.media.f_2.isNullOrEmpty(key)) {
            return;
        }
        switch (key) {
            case "amount": {
                double val = JsonUtil.getDouble(data, key);
                if (target.amount != val) {
                    target.amount = val;
                    target.notifyChanged(QuoteField.Amount);
                }
                break;
            }
            case "bankName":
                target.setBankName(JsonUtil.getText(data, key));
                break;
            case "fromAccNo": {
                // The source account gets the mode's suffix, like every account number stored
                // here. A null on either side counts as a change and notifies ClientID.
                String fromAccNo = getAccountSuffix(JsonUtil.getString(data, key));
                if (target.fromAccNo == null || fromAccNo == null || !target.fromAccNo.equals(fromAccNo)) {
                    target.fromAccNo = fromAccNo;
                    target.notifyChanged(QuoteField.ClientID);
                }
                break;
            }
            case "bankID": {
                int val = JsonUtil.getInt(data, key);
                if (target.bankId != val) {
                    target.bankId = val;
                    target.notifyChanged(QuoteField.BankID);
                }
                break;
            }
            case "remark": {
                // The remark is stored as the English text; no other language is set from this
                // message.
                String remark = JsonUtil.getText(data, key);
                target.setRemark(Language.English, remark);
                break;
            }
            case "transSeqNo":
                target.setTransSeqNo(JsonUtil.getString(data, key));
                break;
            case "transDate":
                target.setTransDate(JsonUtil.getDate(data, key, 0));
                break;
            case "transType":
                target.setTransType(JsonUtil.getString(data, key));
                break;
            case "transMode": {
                // transMode 1 becomes 3 and 2 stays 2; Integer.MIN_VALUE and any other value
                // become 1.
                int mode = JsonUtil.getInt(data, key);
                switch (mode) {
                    case Integer.MIN_VALUE:
                        mode = 1;
                        break;
                    case 1:
                        mode = 3;
                        break;
                    case 2:
                        mode = 2;
                        break;
                    default:
                        mode = 1;
                        break;
                }
                if (target.transMode != mode) {
                    target.transMode = mode;
                    target.notifyChanged(QuoteField.TransMode);
                }
                // toAccNo is read here, after the mode is known. Mode 2 stores it as an account
                // number, and any other mode stores it as a name. toAccNo has no case of its own,
                // so without a transMode key it is never read.
                String toAcc = JsonUtil.getString(data, "toAccNo");
                if (!android.support.v4.media.f_2.isNullOrEmpty(toAcc)) {
                    if (target.transMode == 2) {
                        target.setToAccNo(toAcc);
                    } else {
                        target.setToName(toAcc);
                    }
                }
                break;
            }
            case "transStatus": {
                // transStatus S gives 9, P and E give 2, D gives 8 and F gives 10; any other text
                // keeps 1. Status notifies only when the mapped value changes.
                int status = 1;
                String statusValue = JsonUtil.getString(data, key);
                switch (statusValue) {
                    case "S":
                        status = 9;
                        break;
                    case "P":
                    case "E":
                        status = 2;
                        break;
                    case "D":
                        status = 8;
                        break;
                    case "F":
                        status = 10;
                        break;
                }
                if (target.status != status) {
                    target.status = status;
                    target.notifyChanged(QuoteField.Status);
                }
                break;
            }
        }
    }

    /**
     * Writes one field of a position message into PositionData; a missing key or a null target
     * does nothing. Keys without a case are ignored.
     */
    public final void applyPositionField(JSONObject data, String key, PositionData target) {
        if (android.support.v4.media.f_2.isNullOrEmpty(key) || target == null) {
            return;
        }
        switch (key) {
            // The productID value is not read here, because the position already carries its
            // product id. This case stamps the FUTURES market code and makes sure a quote exists
            // for that id.
            case "productID":
                target.setMarketCode((short) MarketCode.FUTURES.code);
                getQuote(target.productId);
                break;
            // A change of net quantity refreshes the position's derived values, and it
            // recalculates all of them only when PositionData.recalcEnabled is set.
            case "net": {
                long val = JsonUtil.getLong(data, key);
                if (target.netQty != val) {
                    target.netQty = val;
                    target.notifyChanged(QuoteField.NetQty);
                    target.refreshValues();
                    if (PositionData.recalcEnabled) {
                        target.recalcAll();
                    }
                }
                break;
            }
            case "coverQty": {
                long val = JsonUtil.getLong(data, key);
                if (target.coverQty != val) {
                    target.coverQty = val;
                    target.notifyChanged(QuoteField.CoverQty);
                }
                break;
            }
            case "long": {
                long val = JsonUtil.getLong(data, key);
                if (target.longQty != val) {
                    target.longQty = val;
                    target.notifyChanged(QuoteField.LongQty);
                }
                break;
            }
            case "short": {
                long val = JsonUtil.getLong(data, key);
                if (target.shortQty != val) {
                    target.shortQty = val;
                    target.notifyChanged(QuoteField.ShortQty);
                }
                break;
            }
            case "positionBF": {
                long val = JsonUtil.getLong(data, key);
                if (target.bfQty != val) {
                    target.bfQty = val;
                    target.notifyChanged(QuoteField.BFQty);
                }
                break;
            }
            case "avgPrice":
                // The average price, realized P/L and currency go through setters on every
                // message, whatever their previous values.
                target.setAvgPrice(JsonUtil.getDouble(data, key));
                break;
            case "realizedPL":
                target.setRealizedPL(JsonUtil.getDouble(data, key));
                break;
            case "ccy":
                target.setCcy(JsonUtil.getString(data, key));
                break;
            case "contractValue": {
                double val = JsonUtil.getDouble(data, key);
                if (target.contractValue.doubleValue() != val) {
                    target.contractValue = val;
                    target.notifyChanged(QuoteField.ContractValue);
                    target.refreshValues();
                }
                break;
            }
        }
    }

    /**
     * Writes one field of a trade message into a TableSpec; a missing key or a null trade does
     * nothing. Keys without a case are ignored.
     */
    public final void applyTradeField(JSONObject data, String key, TableSpec trade) {
        if (android.support.v4.media.f_2.isNullOrEmpty(key) || trade == null) {
            return;
        }
        switch (key) {
            case "productID": {
                String code = JsonUtil.getString(data, key);
                if (!(!android.support.v4.media.f_2.isNullOrEmpty(code) ? code : "").equals(trade.stockCode)) {
                    trade.stockCode = code;
                    trade.notifyChanged(QuoteField.StockCode);
                }
                // Every product id also forces the FUTURES exchange on the trade, and getQuote
                // then makes sure a quote exists for the stored code.
                short mkt = (short) MarketCode.FUTURES.code;
                if (trade.exchange != mkt) {
                    trade.exchange = mkt;
                    trade.notifyChanged(QuoteField.Exchange);
                }
                getQuote(trade.stockCode);
                break;
            }
            case "quantity": {
                long val = JsonUtil.getLong(data, key);
                if (trade.qty != val) {
                    trade.qty = val;
                    trade.notifyChanged(QuoteField.Qty);
                }
                break;
            }
            case "side": {
                // B and L go to Long and S to Short, through eCode; any other value, or none,
                // gives None. The side notifies BSType only when it changes.
                int eCode = -1;
                BSType side = BSType.None;
                String value = JsonUtil.getString(data, key);
                if (!android.support.v4.media.f_2.isNullOrEmpty(value)) {
                    switch (value) {
                        case "B":
                        case "L":
                            eCode = 0;
                            break;
                        case "S":
                            eCode = 1;
                            break;
                    }
                    switch (eCode) {
                        case 0:
                            side = BSType.Long;
                            break;
                        case 1:
                            side = BSType.Short;
                            break;
                    }
                }
                if (trade.side != side) {
                    trade.side = side;
                    trade.notifyChanged(QuoteField.BSType);
                }
                break;
            }
            case "price": {
                double val = JsonUtil.getDouble(data, key);
                if (trade.price != val) {
                    trade.price = val;
                    trade.notifyChanged(QuoteField.Price);
                }
                break;
            }
            case "orderID": {
                // Missing order, trader and external ids are stored as "" rather than null. The
                // equals calls that follow then need no null check, and a value that becomes empty
                // notifies once.
                String orderId = JsonUtil.getString(data, key);
                if (android.support.v4.media.f_2.isNullOrEmpty(orderId)) {
                    orderId = "";
                }
                if (!orderId.equals(trade.sysOrderId)) {
                    trade.sysOrderId = orderId;
                    trade.notifyChanged(QuoteField.SysOrderID);
                }
                break;
            }
            case "traderID": {
                String traderId = JsonUtil.getString(data, key);
                if (android.support.v4.media.f_2.isNullOrEmpty(traderId)) {
                    traderId = "";
                }
                if (!traderId.equals(trade.traderId)) {
                    trade.traderId = traderId;
                    trade.notifyChanged(QuoteField.TraderID);
                }
                break;
            }
            case "lastUpdateDate": {
                Date lastInstr = JsonUtil.getDate(data, key, brokerStore.defaultLen);
                lastInstr.setTime(JsonUtil.getSeconds(data, "lastUpdateTime") * 1000L + lastInstr.getTime());
                if (trade.lastInstrTime == null || !trade.lastInstrTime.equals(lastInstr)) {
                    trade.lastInstrTime.setTime(lastInstr.getTime());
                    trade.notifyChanged(QuoteField.LastInstrTime);
                }
                break;
            }
            case "extOrderID": {
                String extId = JsonUtil.getString(data, key);
                if (android.support.v4.media.f_2.isNullOrEmpty(extId)) {
                    extId = "";
                }
                if (!extId.equals(trade.extOrderId)) {
                    trade.extOrderId = extId;
                    trade.notifyChanged(QuoteField.ExtOrderID);
                }
                break;
            }
            case "createDate": {
                Date createDate = JsonUtil.getDate(data, key, brokerStore.defaultLen);
                createDate.setTime(JsonUtil.getSeconds(data, "createTime") * 1000L + createDate.getTime());
                if (trade.inputTime == null || !trade.inputTime.equals(createDate)) {
                    trade.inputTime.setTime(createDate.getTime());
                    trade.notifyChanged(QuoteField.InputTime);
                }
                break;
            }
        }
    }

    /**
     * Reads OTP settings for the user logged in on this side: routeH in stock-option mode and
     * routeE in futures mode. A message for any other user, or one without a user id, changes
     * nothing.
     */
    public final void handleOtpSettings(QuoteBatch batch) {
        if (batch == null) {
            return;
        }
        String routeE = isSoMode ? brokerStore.routeH : brokerStore.routeE;
        JSONObject body = batch.body;
        if (body != null && JsonUtil.hasData(body)) {
            String userId = JsonUtil.getString(body, "userID");
            if (!android.support.v4.media.f_2.isNullOrEmpty(userId) && userId.equals(routeE)) {
                Iterator<String> iterator = body.keys();
                while (iterator.hasNext()) {
                    String field = iterator.next();
                    if (android.support.v4.media.f_2.isNullOrEmpty(field)) {
                        continue;
                    }
                    switch (field) {
                        case "duration": {
                            // duration is written to pendingCount and waitSeconds together. A
                            // missing value arrives as Integer.MIN_VALUE, the optInt default given
                            // here, and is stored like any other.
                            int value = JsonUtil.optInt(body, field, Integer.MIN_VALUE);
                            if (brokerStore.pendingCount != value) {
                                brokerStore.pendingCount = brokerStore.waitSeconds = value;
                                brokerStore.notifyChanged(QuoteField.OTPWaitTime);
                            }
                            break;
                        }
                        case "createTime":
                            // The creation time uses the pattern yyyyMMddHHmmss, without a
                            // separator, and goes to setTradeTime.
                            brokerStore.setTradeTime(JsonUtil.parseDate(body, field, brokerStore.defaultLen, "yyyyMMddHHmmss"));
                            break;
                        case "sentMethod": {
                            String value;
                            // sentMethod sets two pairs of fields. A label (1 SMS, 2 Email, 4
                            // Alert Pro, 8 Soft Token, otherwise Unknown) goes to otpSeed and
                            // smsNumber. A one-letter code (S, E, A, X, otherwise empty) goes to
                            // otpToken and otpMethod.
                            int sentMethod = JsonUtil.optInt(body, field, Integer.MIN_VALUE);
                            switch (sentMethod) {
                                case 1:
                                    value = "SMS";
                                    break;
                                case 2:
                                    value = "Email";
                                    break;
                                case 4:
                                    value = "Alert Pro";
                                    break;
                                case 8:
                                    value = "Soft Token";
                                    break;
                                default:
                                    value = "Unknown";
                                    break;
                            }
                            if (brokerStore.otpSeed == null || !brokerStore.otpSeed.equals(value)) {
                                brokerStore.otpSeed = brokerStore.smsNumber = value;
                                brokerStore.notifyChanged(QuoteField.SmsNum);
                            }
                            switch (sentMethod) {
                                case 1:
                                    value = "S";
                                    break;
                                case 2:
                                    value = "E";
                                    break;
                                case 4:
                                    value = "A";
                                    break;
                                case 8:
                                    value = "X";
                                    break;
                                default:
                                    value = "";
                                    break;
                            }
                            // When SystemSettings.instance.mode is 2, the code X is stored as Z;
                            // in every other mode X is kept.
                            boolean conditionX = SystemSettings.instance.mode == 2;
                            if (conditionX && value.equalsIgnoreCase("X")) {
                                value = "Z";
                            }
                            if (brokerStore.otpToken == null || !brokerStore.otpToken.equals(value)) {
                                brokerStore.otpToken = brokerStore.otpMethod = value;
                                brokerStore.notifyChanged(QuoteField.OTPMethod);
                            }
                            break;
                        }
                    }
                }
                // After the fields, the request id and support number are set to "--" for every
                // matched message. They notify OTPSupportNum only when the stored value was
                // something else.
                String value = "--";
                if (brokerStore.otpRequestId == null || !brokerStore.otpRequestId.equals(value)) {
                    brokerStore.otpRequestId = brokerStore.supportNumber = value;
                    brokerStore.notifyChanged(QuoteField.OTPSupportNum);
                }
            }
        }
    }

    /**
     * Single entry for every batch of this session. The sender id finds the pending request, and
     * the request's priceType fills in a batch whose type is None. Handlers are chosen by the
     * type's ordinal. After the switch, latency is logged when a request was found, and the sender
     * id is released for every non-null batch, whether or not its type has a case.
     */
    public final void handleMessage(QuoteBatch batch) {
        if (batch == null) {
            return;
        }
        // The mapping result is cast to OrderBase without a check, so every object findRicMapping
        // returns for a sender id has to be one. A null result is allowed, and handlers test for
        // it.
        OrderBase order = (OrderBase) brokerStore.findRicMapping(batch.senderId);
        if (order != null && batch.type.equals(RequestType.None)) {
            batch.type = order.priceType;
        }
        // Dispatch on the ordinal of the request type.
        switch (batch.type.ordinal()) {
            case 2: {
                // Order-type setup. 04 and 01 are always present, and MTL and 06 are added on the
                // VN market, giving the order 04, MTL, 01, 06 there and 04, 01 elsewhere. Nothing
                // is set when the session has no ExchangeInfo.
                String exchKey = isSoMode ? "SI_G2SOF" : "SI_G2FF";
                ExchangeInfo exchange = brokerStore.getExchangeInfo(exchKey);
                Market vn = Market.VN;
                if (exchange != null) {
                    ArrayList<String> orderTypes = new ArrayList<>();
                    orderTypes.add("04");
                    if (userInfo.market == vn) {
                        orderTypes.add("MTL");
                    }
                    orderTypes.add("01");
                    if (userInfo.market == vn) {
                        orderTypes.add("06");
                    }
                    exchange.setOrderTypes(orderTypes);
                    // The order sheet names a type from the session's table, which only the equity login's ORDER_TYPE rows fill,
                    // and reads a type without a name as Limit (in the app's language): each language without a name for the
                    // session's other types gets the one the ticket shows (the table falls back to no other language).
                    for (String type : orderTypes)
                        for (Language lang : Language.values())
                            if (!"04".equals(type) && lang != Language.None && android.support.v4.media.f_2.isNullOrEmpty(brokerStore.getStringValue(lang, type)))
                                brokerStore.putStringValue(type, ValueFormatter.formatOrderType(type), lang);
                    // A contract's code is a Local (HK) one, and its ticket offers the Local exchange's types: the session's join them.
                    ExchangeInfo local = brokerStore.getExchangeInfo(DataSource.Local, true);
                    // removeAll followed by addAll appends only the session's types that the Local
                    // exchange lacks, keeping its existing order. Example: Local holding 04 and
                    // 02, plus the VN list, ends as 04, 02, MTL, 01, 06.
                    orderTypes.removeAll(local.orderTypes);
                    local.orderTypes.addAll(orderTypes);
                }
                // On VN the FUTURES band is replaced with a new PriceBand(0.1, 0.0, 100000.0) and
                // the bands are refreshed. Elsewhere the band for zero decimals and tick 1.0, id
                // F0_1, is registered instead.
                if (userInfo.market == vn) {
                    app.priceBands.removeBand("FUTURES");
                    app.priceBands.putBand("FUTURES", new PriceBand(0.1, 0.0, 100000.0));
                    app.priceBands.refresh();
                    break;
                }
                subscribePrice(0, 1.0);
                break;
            }
            // These four types share the product-list reply handler.
            case 3:
            case 8:
            case 9:
            case 30:
                handleProductList(batch, order);
                break;
            case 5: {
                JSONObject body = batch.body;
                if (body != null && JsonUtil.hasData(body)) {
                    // The server time set here is what timestamp() returns afterwards, so every
                    // event posted later carries it. The pattern is yyyyMMddHHmmss.
                    Date date = JsonUtil.parseDate(body, "datetime", brokerStore.defaultLen, "yyyyMMddHHmmss");
                    if (date != android.support.v4.media.g_2.newEmptyDate()) {
                        brokerStore.getExchangeInfo(isSoMode ? "SI_G2SOF" : "SI_G2FF").setServerTime(date);
                    }
                }
                break;
            }
            case 6: {
                JSONObject body = batch.body;
                // Session settings. Each key is handled on its own and unknown keys are ignored,
                // so a message can carry any subset.
                if (body == null || !JsonUtil.hasData(body)) {
                    break;
                }
                Iterator<String> iterator = body.keys();
                while (iterator.hasNext()) {
                    String field = iterator.next();
                    if (android.support.v4.media.f_2.isNullOrEmpty(field)) {
                        continue;
                    }
                    switch (field) {
                        case "isCashTransferInternal": {
                            boolean value = JsonUtil.getBoolean(body, field);
                            // cashTransferInternal notifies IsEnableG2FFCashTranInternal only when
                            // it changes.
                            if (settings.cashTransferInternal != value) {
                                settings.cashTransferInternal = value;
                                settings.notifyChanged(QuoteField.IsEnableG2FFCashTranInternal);
                            }
                            break;
                        }
                        case "isCashTransferOTP": {
                            // isCashTransferOTP true calls clearNeedSoftToken. False removes the
                            // futures cash-transfer key from needOtpList under its lock, and
                            // notifies NeedOTPList only if the key was there.
                            if (JsonUtil.getBoolean(body, field)) {
                                settings.clearNeedSoftToken();
                                break;
                            }
                            String otpKey = SystemSettings.otpKey(ScreenType.CashTransfer, ViewMode.Futures);
                            ArrayList needOtpList = SystemSettings.needOtpList;
                            boolean removed = false;
                            synchronized (needOtpList) {
                                if (needOtpList.contains(otpKey)) {
                                    needOtpList.remove(otpKey);
                                    removed = true;
                                }
                            }
                            if (removed) {
                                settings.notifyChanged(QuoteField.NeedOTPList);
                            }
                            break;
                        }
                        case "isNeedTradePin": {
                            // isNeedTradePin is stored in isPrimary and notifies
                            // IsNeedFuturesTradePIN only on change.
                            boolean value = JsonUtil.getBoolean(body, field);
                            if (brokerStore.isPrimary != value) {
                                brokerStore.isPrimary = value;
                                brokerStore.notifyChanged(QuoteField.IsNeedFuturesTradePIN);
                            }
                            break;
                        }
                    }
                }
                break;
            }
            case 10: {
                // Reply to an order request sent as an OrderDraft; any other request posts
                // nothing. The ids and sequence number are read only from an OK reply with data.
                if (!(order instanceof OrderDraft)) {
                    break;
                }
                OrderDraft request = (OrderDraft) order;
                String orderRef;
                String orderStatusValue;
                JSONObject body;
                if (batch.isOk() && (body = batch.body) != null && JsonUtil.hasData(body)) {
                    String primaryId = JsonUtil.getString(body, "orderID");
                    String subId = JsonUtil.getString(body, "subOrderID");
                    getAccountSuffix(JsonUtil.getString(body, "accNo"));
                    mapOrderStatus(OrderStatusCode.fromCode(JsonUtil.getInt(body, "orderStatus")));
                    orderRef = buildOrderKey(primaryId, subId);
                    orderStatusValue = JsonUtil.getString(body, "orderSeqNo");
                } else {
                    orderRef = null;
                    orderStatusValue = null;
                }
                OrderEvent item = new OrderEvent(request.id, batch.type, orderRef, batch.isOk());
                item.refId = request.refId;
                item.code = request.code;
                item.subCode = request.subCode;
                item.requestNo = String.valueOf(batch.requestNo);
                item.stateText = batch.state.toString();
                // The OSN shown is the order key, or "-- [OSN: n]" built from orderSeqNo when no
                // key came back. Example: no orderID and orderSeqNo 57 give "-- [OSN: 57]". A
                // failed reply gives "-- [OSN: ]".
                item.osn = !android.support.v4.media.f_2.isNullOrEmpty(orderRef)
                        ? orderRef
                        : new StringBuilder("-- [OSN: ").append(android.support.v4.media.f_2.isNullOrEmpty(orderStatusValue) ? "" : orderStatusValue)
                        .append("]").toString();
                // sar carries the bare order key, which stays null when no key came back, while
                // osn always holds text.
                item.sar = orderRef;
                item.message = request.message;
                item.timestamp = timestamp();
                app.eventBus.post(item);
                break;
            }
            // Another OrderDraft reply. Here the body is parsed even when the reply failed, but
            // the stored order's status changes only on an OK reply. When the body carries no key,
            // the request's own osn becomes the reference.
            case 11: {
                if (!(order instanceof OrderDraft)) {
                    break;
                }
                OrderDraft destination = (OrderDraft) order;
                JSONObject body = batch.body;
                String orderRef;
                if (body != null && JsonUtil.hasData(body)) {
                    String primaryId = JsonUtil.getString(body, "orderID");
                    String subId = JsonUtil.getString(body, "subOrderID");
                    getAccountSuffix(JsonUtil.getString(body, "accNo"));
                    OrderStatus status = mapOrderStatus(OrderStatusCode.fromCode(JsonUtil.getInt(body, "orderStatus")));
                    String key = buildOrderKey(primaryId, subId);
                    orderRef = android.support.v4.media.f_2.isNullOrEmpty(key) ? destination.osn : key;
                    if (batch.isOk() && !android.support.v4.media.f_2.isNullOrEmpty(orderRef)) {
                        // The status is written to the order held for this mode and then applied;
                        // an order not found is left alone, and the event is still posted.
                        OrderData destinationOrder = alertStore.findOrder(orderRef, false, !isSoMode, isSoMode);
                        if (destinationOrder != null) {
                            destinationOrder.setStatus(status);
                            destinationOrder.applyStatus(status);
                        }
                    }
                } else {
                    orderRef = null;
                }
                OrderEvent item = new OrderEvent(destination.id, batch.type, orderRef, batch.isOk());
                item.refId = destination.refId;
                item.code = destination.code;
                item.subCode = destination.subCode;
                item.requestNo = String.valueOf(batch.requestNo);
                item.stateText = batch.state.toString();
                item.message = destination.message;
                item.osn = orderRef;
                item.sar = orderRef;
                item.timestamp = timestamp();
                app.eventBus.post(item);
                break;
            }
            // Same flow as the previous case, except that the body is parsed only on an OK reply,
            // so a failed reply posts an event with a null reference.
            case 12: {
                if (!(order instanceof OrderDraft)) {
                    break;
                }
                OrderDraft destination = (OrderDraft) order;
                String orderRef;
                JSONObject body;
                if (batch.isOk() && (body = batch.body) != null && JsonUtil.hasData(body)) {
                    String primaryId = JsonUtil.getString(body, "orderID");
                    String subId = JsonUtil.getString(body, "subOrderID");
                    getAccountSuffix(JsonUtil.getString(body, "accNo"));
                    OrderStatus status = mapOrderStatus(OrderStatusCode.fromCode(JsonUtil.getInt(body, "orderStatus")));
                    String key = buildOrderKey(primaryId, subId);
                    orderRef = android.support.v4.media.f_2.isNullOrEmpty(key) ? destination.osn : key;
                    if (batch.isOk() && !android.support.v4.media.f_2.isNullOrEmpty(orderRef)) {
                        OrderData destinationOrder = alertStore.findOrder(orderRef, false, !isSoMode, isSoMode);
                        if (destinationOrder != null) {
                            destinationOrder.setStatus(status);
                            destinationOrder.applyStatus(status);
                        }
                    }
                } else {
                    orderRef = null;
                }
                OrderEvent item = new OrderEvent(destination.id, batch.type, orderRef, batch.isOk());
                item.refId = destination.refId;
                item.code = destination.code;
                item.subCode = destination.subCode;
                item.requestNo = String.valueOf(batch.requestNo);
                item.stateText = batch.state.toString();
                item.message = destination.message;
                item.osn = orderRef;
                item.sar = orderRef;
                item.timestamp = timestamp();
                app.eventBus.post(item);
                break;
            }
            // Order list of one account. Every item with an order key becomes a new OrderData with
            // all its fields, and the whole list goes to replaceOrders for this mode. The count is
            // read but not compared with the array length.
            case 13: {
                if (batch.isOk() && batch.body != null && JsonUtil.hasData(batch.body)) {
                    String accountNo = getAccountSuffix(JsonUtil.getString(batch.body, "accNo"));
                    JsonUtil.getInt(batch.body, "count");
                    JSONArray orderList = JsonUtil.getArray(batch.body, "order");
                    if (!android.support.v4.media.f_2.isNullOrEmpty(accountNo) && orderList != null) {
                        ArrayList<OrderData> destinationOrders = new ArrayList<>();
                        JSONObject item = null;
                        for (int index = 0; index < orderList.length(); index++) {
                            try {
                                item = orderList.getJSONObject(index);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                item = null;
                            }
                            if (item != null && JsonUtil.hasData(item)) {
                                String primaryId = JsonUtil.getString(item, "orderID");
                                String subId = JsonUtil.getString(item, "subOrderID");
                                String keyValue = buildOrderKey(primaryId, subId);
                                // An order without an orderID is skipped. The key is orderID
                                // alone, or orderID-subOrderID when a sub id is present.
                                if (android.support.v4.media.f_2.isNullOrEmpty(keyValue)) {
                                    continue;
                                }
                                OrderData destinationOrder = new OrderData(keyValue);
                                destinationOrder.setOrderKey(keyValue);
                                destinationOrder.setAccountNo(accountNo);
                                Iterator<String> iterator = item.keys();
                                while (iterator.hasNext()) {
                                    applyOrderField(item, iterator.next(), destinationOrder);
                                }
                                destinationOrders.add(destinationOrder);
                            }
                        }
                        // The last two arguments are !isSoMode and isSoMode, as in every
                        // order-store call in this class, so exactly one of them is true.
                        alertStore.replaceOrders(destinationOrders, true, !isSoMode, isSoMode);
                    }
                }
                if (order instanceof OrderBase) {
                    ResultEvent result = new ResultEvent(order.id, batch.type, batch.isOk());
                    result.message = order.message;
                    result.refId = order.refId;
                    result.code = order.code;
                    result.subCode = order.subCode;
                    result.timestamp = timestamp();
                    app.eventBus.post(result);
                }
                break;
            }
            // Push of one order. An order already held for this mode is fetched and updated. A new
            // one is stored first and then filled, so it is already in the store while its fields
            // are applied.
            case 14: {
                if (batch.body != null && JsonUtil.hasData(batch.body)) {
                    String sar = buildOrderKey(JsonUtil.getString(batch.body, "orderID"), JsonUtil.getString(batch.body, "subOrderID"));
                    if (!android.support.v4.media.f_2.isNullOrEmpty(sar)) {
                        boolean isNew;
                        OrderData destinationOrder;
                        if (alertStore.hasOrder(sar, !isSoMode, isSoMode)) {
                            destinationOrder = alertStore.findOrder(sar, true, !isSoMode, isSoMode);
                            isNew = false;
                        } else {
                            destinationOrder = new OrderData(sar);
                            isNew = true;
                        }
                        destinationOrder.setOrderKey(sar);
                        if (isNew) {
                            alertStore.putOrder(destinationOrder, !isSoMode, isSoMode);
                        }
                        // lastUpdateDate is held back in the loop and applied last, after every
                        // other field, whatever order keys() yields.
                        Iterator<String> iterator1 = batch.body.keys();
                        while (iterator1.hasNext()) {
                            String field = iterator1.next();
                            if (!field.equals("lastUpdateDate")) {
                                applyOrderField(batch.body, field, destinationOrder);
                            }
                        }
                        applyOrderField(batch.body, "lastUpdateDate", destinationOrder);
                    }
                }
                break;
            }
            // Instruction history of one order. It is stored only when the order is already held
            // for this mode; an unknown order only gets the result event.
            case 15: {
                if (batch.isOk() && batch.body != null && JsonUtil.hasData(batch.body)) {
                    String sar = buildOrderKey(JsonUtil.getString(batch.body, "orderID"), JsonUtil.getString(batch.body, "subOrderID"));
                    JsonUtil.getInt(batch.body, "count");
                    JSONArray items = JsonUtil.getArray(batch.body, "orderInstr");
                    if (!android.support.v4.media.f_2.isNullOrEmpty(sar)) {
                        OrderData order2 = alertStore.findOrder(sar, false, !isSoMode, isSoMode);
                        if (order2 != null) {
                            ArrayList<InstrRecord> records = new ArrayList<>();
                            JSONObject item = null;
                            // offset counts items, skipped ones included, and adds that many
                            // seconds to each createTime. Example: three instructions with the
                            // same createDate and createTime T get T, T+1 and T+2 seconds, so no
                            // two of them share a time.
                            int offset = 0;
                            for (int index = 0; items != null && index < items.length(); index++) {
                                try {
                                    item = items.getJSONObject(index);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    item = null;
                                }
                                if (item != null && JsonUtil.hasData(item)) {
                                    Date createDate = JsonUtil.getDate(item, "createDate", brokerStore.defaultLen);
                                    createDate.setTime((JsonUtil.getSeconds(item, "createTime") + offset) * 1000L + createDate.getTime());
                                    InstrRecord record = new InstrRecord(createDate);
                                    // Each record starts with the order's type and type group. A
                                    // type key in the item then replaces both.
                                    record.setGroup(order2.orderType);
                                    String group = order2.typeGroup;
                                    if (record.typeGroup == null || group == null || !record.typeGroup.equals(group)) {
                                        record.typeGroup = group;
                                        record.notifyChanged(QuoteField.OrderTypeGrp);
                                    }
                                    Iterator<String> iterator1 = item.keys();
                                    while (iterator1.hasNext()) {
                                        String field = iterator1.next();
                                        if (android.support.v4.media.f_2.isNullOrEmpty(field)) {
                                            continue;
                                        }
                                        switch (field) {
                                            case "actionType": {
                                                // actionType and remarks are matched to ActionType
                                                // by code. A code with no match gives null, which
                                                // the switches below treat as ordinal -1.
                                                int actionValue = JsonUtil.getInt(item, field);
                                                ActionType action = null;
                                                for (ActionType act : ActionType.values()) {
                                                    if (act.code == actionValue) {
                                                        action = act;
                                                        break;
                                                    }
                                                }
                                                int remarkValue = JsonUtil.getInt(item, "remarks");
                                                ActionType remark = null;
                                                for (ActionType rem : ActionType.values()) {
                                                    if (rem.code == remarkValue) {
                                                        remark = rem;
                                                        break;
                                                    }
                                                }
                                                int converted;
                                                // The action's ordinal picks instrType from a fixed
                                                // table: for example, ordinal 0 gives 2, 5 gives 5
                                                // and 14 gives 23. No match gives 1. InstrType is
                                                // notified only when the value changes.
                                                switch (action == null ? -1 : action.ordinal()) {
                                                    case 0:
                                                        converted = 2;
                                                        break;
                                                    case 1:
                                                        converted = 8;
                                                        break;
                                                    case 2:
                                                        converted = 10;
                                                        break;
                                                    case 3:
                                                        converted = 12;
                                                        break;
                                                    case 4:
                                                        converted = 14;
                                                        break;
                                                    case 5:
                                                        converted = 5;
                                                        break;
                                                    case 6:
                                                        converted = 15;
                                                        break;
                                                    case 7:
                                                        converted = 24;
                                                        break;
                                                    case 8:
                                                        converted = 25;
                                                        break;
                                                    case 9:
                                                        converted = 26;
                                                        break;
                                                    case 10:
                                                        converted = 27;
                                                        break;
                                                    case 11:
                                                        converted = 32;
                                                        break;
                                                    case 12:
                                                        converted = 33;
                                                        break;
                                                    case 13:
                                                        converted = 34;
                                                        break;
                                                    case 14:
                                                        converted = 23;
                                                        break;
                                                    case 15:
                                                        converted = 20;
                                                        break;
                                                    case 16:
                                                        converted = 21;
                                                        break;
                                                    case 17:
                                                        converted = 28;
                                                        break;
                                                    case 18:
                                                        converted = 31;
                                                        break;
                                                    case 19:
                                                        converted = 16;
                                                        break;
                                                    case 20:
                                                        converted = 17;
                                                        break;
                                                    case 21:
                                                        converted = 18;
                                                        break;
                                                    case 22:
                                                        converted = 30;
                                                        break;
                                                    case 23:
                                                        converted = 19;
                                                        break;
                                                    case 24:
                                                        converted = 22;
                                                        break;
                                                    case 25:
                                                        converted = 11;
                                                        break;
                                                    case 26:
                                                        converted = 29;
                                                        break;
                                                    case 27:
                                                        converted = 35;
                                                        break;
                                                    default:
                                                        converted = 1;
                                                        break;
                                                }
                                                if (record.instrType != converted) {
                                                    record.instrType = converted;
                                                    record.notifyChanged(QuoteField.InstrType);
                                                }
                                                // actionRemark comes from the remark and, for some
                                                // remarks, from the action too. Remark ordinal 18
                                                // gives 31 and 22 gives 30. Remark 7 gives 24 for
                                                // PLACE_ORDER, 13 for ACT_ORDER, 25 for MOD_ORDER
                                                // and 1 otherwise. Remark 11 gives 31 for ACT_ORDER
                                                // and 32 otherwise. A remark without a case uses the
                                                // action alone, giving 26, 30, 35, or else 1.
                                                int remarkOrdinal = remark == null ? -1 : remark.ordinal();
                                                int actionRemark;
                                                if (remarkOrdinal != 18) {
                                                    if (remarkOrdinal != 22) {
                                                        ActionType actOrder = ActionType.ACT_ORDER;
                                                        switch (remarkOrdinal) {
                                                            case 7:
                                                                if (action == ActionType.PLACE_ORDER) {
                                                                    actionRemark = 24;
                                                                    break;
                                                                }
                                                                if (action == actOrder) {
                                                                    actionRemark = 13;
                                                                    break;
                                                                }
                                                                if (action == ActionType.MOD_ORDER) {
                                                                    actionRemark = 25;
                                                                    break;
                                                                }
                                                                actionRemark = 1;
                                                                break;
                                                            case 8:
                                                                actionRemark = 25;
                                                                break;
                                                            case 9:
                                                                actionRemark = 26;
                                                                break;
                                                            case 10:
                                                                actionRemark = 27;
                                                                break;
                                                            case 11:
                                                                if (action == actOrder) {
                                                                    actionRemark = 31;
                                                                    break;
                                                                }
                                                                actionRemark = 32;
                                                                break;
                                                            case 12:
                                                                actionRemark = 33;
                                                                break;
                                                            case 13:
                                                                actionRemark = 34;
                                                                break;
                                                            case 14:
                                                                actionRemark = 23;
                                                                break;
                                                            case 15:
                                                                actionRemark = 20;
                                                                break;
                                                            default:
                                                                if (action == ActionType.REPLY_MAK_DEL_ORDER) {
                                                                    actionRemark = 26;
                                                                    break;
                                                                }
                                                                if (action == ActionType.PLACE_STOP_ORDER) {
                                                                    actionRemark = 30;
                                                                    break;
                                                                }
                                                                if (action == ActionType.PLACE_STOP_ORDER_FAILED) {
                                                                    actionRemark = 35;
                                                                    break;
                                                                }
                                                                actionRemark = 1;
                                                                break;
                                                        }
                                                    } else {
                                                        actionRemark = 30;
                                                    }
                                                } else {
                                                    actionRemark = 31;
                                                }
                                                if (record.actionRemark != actionRemark) {
                                                    record.actionRemark = actionRemark;
                                                    record.notifyChanged(QuoteField.ActionRemark);
                                                }
                                                // A remark of 26 also reads newquantity here. A
                                                // separate newquantity key writes it again through
                                                // setNewQty.
                                                if (record.actionRemark == 26) {
                                                    long newQty = JsonUtil.getLong(item, "newquantity");
                                                    if (record.newQty != newQty) {
                                                        record.newQty = newQty;
                                                        record.notifyChanged(QuoteField.NewQty);
                                                        record.refreshQty();
                                                    }
                                                }
                                                break;
                                            }
                                            case "rejectReason": {
                                                // The reject text is cleared before reading, so a
                                                // reply with no reasons leaves the record without
                                                // remarks. Only the first reason is read: its key 0
                                                // holds the English text and key 1 the Vietnamese.
                                                record.remarks.clear();
                                                record.notifyChanged(QuoteField.RejectMsg);
                                                JSONArray rejectReasons = JsonUtil.getArray(item, field);
                                                JSONObject rejectItem = null;
                                                if (rejectReasons != null && rejectReasons.length() > 0) {
                                                    try {
                                                        rejectItem = (JSONObject) rejectReasons.get(0);
                                                    } catch (JSONException e) {
                                                        e.printStackTrace();
                                                        rejectItem = null;
                                                    }
                                                }
                                                if (rejectItem != null) {
                                                    String en = JsonUtil.getText(rejectItem, "0");
                                                    String vn = JsonUtil.getText(rejectItem, "1");
                                                    if (!android.support.v4.media.f_2.isNullOrEmpty(en)) {
                                                        record.setRemark(Language.English, en);
                                                    }
                                                    if (!android.support.v4.media.f_2.isNullOrEmpty(vn)) {
                                                        record.setRemark(Language.Vietnam, vn);
                                                    }
                                                }
                                                break;
                                            }
                                            case "lastUpdateDate": {
                                                Date lastUpdate = JsonUtil.getDate(item, field, brokerStore.defaultLen);
                                                // The record's update time is the date plus
                                                // lastUpdateTime seconds, as for orders.
                                                lastUpdate.setTime(JsonUtil.getSeconds(item, "lastUpdateTime") * 1000L + lastUpdate.getTime());
                                                record.setLastUpdate(lastUpdate);
                                                break;
                                            }
                                            case "userID": {
                                                String userId = JsonUtil.getString(item, field);
                                                if (record.userId == null || userId == null || !record.userId.equals(userId)) {
                                                    record.userId = userId;
                                                    record.notifyChanged(QuoteField.Handler);
                                                }
                                                break;
                                            }
                                            case "type": {
                                                String typeGroup = mapOrderType(JsonUtil.getInt(item, field));
                                                record.setGroup(typeGroup);
                                                if (record.typeGroup == null || typeGroup == null || !record.typeGroup.equals(typeGroup)) {
                                                    record.typeGroup = typeGroup;
                                                    record.notifyChanged(QuoteField.OrderTypeGrp);
                                                }
                                                break;
                                            }
                                            case "messageCode": {
                                                // The message code is read as an int and stored as
                                                // text unless it is 0.
                                                String code = String.valueOf(JsonUtil.getInt(item, field));
                                                if (!android.support.v4.media.f_2.isNullOrEmpty(code) && !code.equals("0")) {
                                                    record.setMessageCode(code);
                                                }
                                                break;
                                            }
                                            case "newquantity":
                                                record.setNewQty(JsonUtil.getLong(item, field));
                                                break;
                                            case "price": {
                                                double val = JsonUtil.getDouble(item, field);
                                                if (record.price != val) {
                                                    record.price = val;
                                                    record.refreshPrice();
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    records.add(record);
                                }
                                offset++;
                            }
                            // setInstrs receives the whole rebuilt list, which is empty when the
                            // reply has no usable instructions.
                            order2.setInstrs(records);
                        }
                    }
                }
                if (order instanceof OrderBase) {
                    ResultEvent result = new ResultEvent(order.id, batch.type, batch.isOk());
                    result.message = order.message;
                    result.refId = order.refId;
                    result.code = order.code;
                    result.subCode = order.subCode;
                    result.requestNo = String.valueOf(batch.requestNo);
                    result.stateText = batch.state.toString();
                    result.timestamp = timestamp();
                    app.eventBus.post(result);
                }
                break;
            }
            case 16:
                handleTradeBook(batch, order);
                break;
            case 17:
                handleTrade(batch);
                break;
            // Position list of one account; count must equal the array length. Each item with a
            // product id becomes a new PositionData with product type FUTURES on VN or F-12
            // elsewhere. The list then replaces the account's positions.
            case 18: {
                if (batch.isOk() && batch.body != null && JsonUtil.hasData(batch.body)) {
                    String accountNo = getAccountSuffix(JsonUtil.getString(batch.body, "accNo"));
                    int count = JsonUtil.getInt(batch.body, "count");
                    JSONArray items = JsonUtil.getArray(batch.body, "position");
                    if (items != null && items.length() == count && !android.support.v4.media.f_2.isNullOrEmpty(accountNo)) {
                        ArrayList<PositionData> positions = new ArrayList<>();
                        JSONObject item = null;
                        for (int index = 0; index < items.length(); index++) {
                            try {
                                item = items.getJSONObject(index);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                item = null;
                            }
                            if (item != null && JsonUtil.hasData(item)) {
                                String productId = JsonUtil.getString(item, "productID");
                                if (android.support.v4.media.f_2.isNullOrEmpty(productId)) {
                                    continue;
                                }
                                PositionData position = new PositionData(accountNo, productId, userInfo.market == Market.VN ? "FUTURES" : "F-12");
                                Iterator<String> iterator = item.keys();
                                while (iterator.hasNext()) {
                                    applyPositionField(item, iterator.next(), position);
                                }
                                positions.add(position);
                            }
                        }
                        alertStore.replacePositions(positions, accountNo, true, true);
                    }
                }
                // A batch with requestNo -1 posts no event; any other requestNo posts one for an
                // OrderBase request.
                if (order instanceof OrderBase && batch.requestNo != -1) {
                    ResultEvent result = new ResultEvent(order.id, batch.type, batch.isOk());
                    result.message = order.message;
                    result.refId = order.refId;
                    result.code = order.code;
                    result.subCode = order.subCode;
                    result.requestNo = String.valueOf(batch.requestNo);
                    result.stateText = batch.state.toString();
                    app.eventBus.post(result);
                }
                break;
            }
            // Push of one position. The position is fetched or created through getPosition with
            // true and updated field by field; no event is posted.
            case 19: {
                if (batch.body != null && JsonUtil.hasData(batch.body)) {
                    String accountNo = getAccountSuffix(JsonUtil.getString(batch.body, "accNo"));
                    String productId = JsonUtil.getString(batch.body, "productID");
                    if (!android.support.v4.media.f_2.isNullOrEmpty(productId)) {
                        String productType = userInfo.market == Market.VN ? "FUTURES" : "F-12";
                        PositionData position = alertStore.getPosition(accountNo, productId, productType, true);
                        Iterator<String> iterator = batch.body.keys();
                        while (iterator.hasNext()) {
                            applyPositionField(batch.body, iterator.next(), position);
                        }
                    }
                }
                break;
            }
            case 20:
                handleCashPosition(batch, order);
                break;
            // Client details of one account. They are written to the account's RightInfo, then to
            // its CustodyInfo, in two passes over the same keys; only an OK reply with an account
            // number is stored.
            case 21: {
                if (batch.isOk() && batch.body != null && JsonUtil.hasData(batch.body)) {
                    String accountNo = getAccountSuffix(JsonUtil.getString(batch.body, "accNo"));
                    if (!android.support.v4.media.f_2.isNullOrEmpty(accountNo)) {
                        RightInfo rights = alertStore.getRightInfo(accountNo, true);
                        Iterator<String> iterator = batch.body.keys();
                        while (iterator.hasNext()) {
                            String field = iterator.next();
                            if (android.support.v4.media.f_2.isNullOrEmpty(field) || rights == null) {
                                continue;
                            }
                            // name is the English name and otherName the Vietnamese one, the
                            // default language. Every other handled key ends with continue, so
                            // setName runs only for those two.
                            Language language = Language.Vietnam;
                            String name;
                            switch (field) {
                                case "name":
                                    name = JsonUtil.getText(batch.body, field);
                                    language = Language.English;
                                    break;
                                case "otherName":
                                    name = JsonUtil.getText(batch.body, field);
                                    break;
                                case "mobileNo":
                                    rights.setMobile(JsonUtil.getString(batch.body, field));
                                    continue;
                                case "phoneNo1": {
                                    String value = JsonUtil.getString(batch.body, field);
                                    if (rights.phone1 == null || value == null || !rights.phone1.equals(value)) {
                                        rights.phone1 = value;
                                        rights.notifyChanged(QuoteField.TradePhone1);
                                    }
                                    rights.setPhone1(value);
                                    continue;
                                }
                                case "phoneNo2": {
                                    String value = JsonUtil.getString(batch.body, field);
                                    if (rights.phone2 == null || value == null || !rights.phone2.equals(value)) {
                                        rights.phone2 = value;
                                        rights.notifyChanged(QuoteField.TradePhone2);
                                    }
                                    rights.setPhone2(value);
                                    continue;
                                }
                                case "email1": {
                                    String email1 = JsonUtil.getString(batch.body, field);
                                    String email2 = JsonUtil.getString(batch.body, "email2");
                                    // email1 and email2 are joined as "E1 / E2". With only one
                                    // present, just that one is kept, and with neither the result
                                    // is empty. email2 has no case of its own and is read only
                                    // here.
                                    rights.setEmail((android.support.v4.media.f_2.isNullOrEmpty(email1) ? "" : email1) + (!android.support.v4.media.f_2.isNullOrEmpty(email1)
                                        && !android.support.v4.media.f_2.isNullOrEmpty(email2) ? " / " : "") + (android.support.v4.media.f_2.isNullOrEmpty(email2) ? "" : email2));
                                    continue;
                                }
                                case "dob":
                                    // The date of birth uses the session's defaultLen, as other
                                    // dates parsed here do.
                                    rights.setDob(JsonUtil.getDate(batch.body, field, brokerStore.defaultLen));
                                    continue;
                                case "gender": {
                                    // Gender maps through mapGender, M to 2 and F to 3 and
                                    // anything else to 1, and notifies only on change.
                                    int value = mapGender(JsonUtil.getString(batch.body, field));
                                    if (rights.gender != value) {
                                        rights.gender = value;
                                        rights.notifyChanged(QuoteField.Gender);
                                    }
                                    continue;
                                }
                                case "idNo":
                                    rights.setIdNo(JsonUtil.getString(batch.body, field));
                                    continue;
                                case "aeCode": {
                                    String value = JsonUtil.getString(batch.body, field);
                                    if (rights.aeCode == null || value == null || !rights.aeCode.equals(value)) {
                                        rights.aeCode = value;
                                        rights.notifyChanged(QuoteField.AECode);
                                    }
                                    continue;
                                }
                                case "address":
                                    rights.setAddress(JsonUtil.getText(batch.body, field));
                                    continue;
                                case "allowCashTransfer": {
                                    // allowCashTransfer drives three fields: allowOCW, enabled and
                                    // allowOCT all take the same value.
                                    boolean value = JsonUtil.getBoolean(batch.body, field);
                                    if (rights.allowOCW != value) {
                                        rights.allowOCW = value;
                                        rights.notifyChanged(QuoteField.IsAllowOCW);
                                    }
                                    value = JsonUtil.getBoolean(batch.body, field);
                                    rights.enabled = value;
                                    if (rights.allowOCT != value) {
                                        rights.allowOCT = value;
                                        rights.notifyChanged(QuoteField.IsAllowOCT);
                                    }
                                    continue;
                                }
                                default:
                                    continue;
                            }
                            rights.setName(language, name);
                        }
                        CustodyInfo custody = alertStore.getCustody(accountNo);
                        // The custody id comes from brokerStore.paramFlag, and the customer id is
                        // the suffixed account number.
                        String custodyId = brokerStore.paramFlag;
                        if (rights.custodyId == null || custodyId == null || !rights.custodyId.equals(custodyId)) {
                            rights.custodyId = custodyId;
                            rights.notifyChanged(QuoteField.CustodyID);
                        }
                        String customerId = accountNo;
                        if (rights.customerId == null || customerId == null || !rights.customerId.equals(customerId)) {
                            rights.customerId = customerId;
                            rights.notifyChanged(QuoteField.CustomerID);
                        }
                        // The custody record is linked to the rights record when either side is
                        // null or the two differ.
                        if (rights.custody == null || custody == null || !rights.custody.equals(custody)) {
                            rights.custody = custody;
                        }
                        // The second pass fills the custody record with personal fields only. It
                        // does nothing when getCustody returned null.
                        Iterator<String> iterator2 = batch.body.keys();
                        while (iterator2.hasNext()) {
                            String field = iterator2.next();
                            if (android.support.v4.media.f_2.isNullOrEmpty(field) || custody == null) {
                                continue;
                            }
                            Language language = Language.Vietnam;
                            String name;
                            switch (field) {
                                case "name":
                                    name = JsonUtil.getText(batch.body, field);
                                    language = Language.English;
                                    break;
                                case "otherName":
                                    name = JsonUtil.getText(batch.body, field);
                                    break;
                                case "mobileNo":
                                    custody.setMobile(JsonUtil.getString(batch.body, field));
                                    continue;
                                case "phoneNo1":
                                    custody.setPhone1(JsonUtil.getString(batch.body, field));
                                    continue;
                                case "phoneNo2":
                                    custody.setPhone2(JsonUtil.getString(batch.body, field));
                                    continue;
                                case "dob":
                                    custody.setDob(JsonUtil.getDate(batch.body, field, brokerStore.defaultLen));
                                    continue;
                                case "gender": {
                                    int value = mapGender(JsonUtil.getString(batch.body, field));
                                    if (custody.gender != value) {
                                        custody.gender = value;
                                        custody.notifyChanged(QuoteField.Gender);
                                    }
                                    continue;
                                }
                                case "idNo":
                                    custody.setIdNo(JsonUtil.getString(batch.body, field));
                                    continue;
                                case "address":
                                    custody.setAddress(JsonUtil.getText(batch.body, field));
                                    continue;
                                default:
                                    continue;
                            }
                            custody.setName(language, name);
                        }
                    }
                }
                if (order instanceof OrderBase) {
                    ResultEvent result = new ResultEvent(order.id, batch.type, batch.isOk());
                    result.message = order.message;
                    result.refId = order.refId;
                    result.code = order.code;
                    result.subCode = order.subCode;
                    result.requestNo = String.valueOf(batch.requestNo);
                    result.stateText = batch.state.toString();
                    result.timestamp = timestamp();
                    app.eventBus.post(result);
                }
                break;
            }
            // Client account list. Accounts are kept only when count equals the array length. Each
            // entry gets the mode's suffix and empty entries are dropped. The first account
            // becomes the last-used client id, or null when none is left.
            case 22: {
                if (batch.isOk() && batch.body != null && JsonUtil.hasData(batch.body)) {
                    int count = JsonUtil.getInt(batch.body, "count");
                    JSONArray groups = JsonUtil.getArray(batch.body, "accNoList");
                    ArrayList<String> accounts = new ArrayList<>();
                    if (groups != null && groups.length() == count) {
                        for (int index = 0; index < groups.length(); index++) {
                            String value = null;
                            try {
                                value = groups.getString(index);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            value = getAccountSuffix(value);
                            if (!android.support.v4.media.f_2.isNullOrEmpty(value)) {
                                accounts.add(value);
                            }
                        }
                    }
                    String last = null;
                    if (accounts.size() > 0) {
                        last = accounts.get(0);
                    }
                    // setClientGroups is called even with an empty list, and for a failed reply
                    // this whole case is skipped.
                    brokerStore.setClientGroups(accounts, !isSoMode, isSoMode);
                    if (isSoMode) {
                        brokerStore.setLastStockOptsClientId(last);
                    } else {
                        brokerStore.setLastFuturesClientId(last);
                    }
                }
                break;
            }
            // Type 23 is read as handleMarketDepth on the HK market and as product info on every
            // other market.
            case 23:
                if (userInfo.market == Market.HK) {
                    handleMarketDepth(batch);
                    break;
                }
                handleKnownProductInfo(batch);
                break;
            case 24:
                handleBankList(batch, order);
                break;
            case 25:
                handleTransferResult(batch, order);
                break;
            case 26:
                handleBankDetail(batch, order);
                break;
            case 27:
                handleCashPending(batch, order);
                break;
            case 28:
                handleTransactionStatus(batch);
                break;
            // Acknowledgement only: the event is posted for an OrderBase request and the body is
            // not read.
            case 29:
                if (order instanceof OrderBase) {
                    ResultEvent result = new ResultEvent(order.id, batch.type, batch.isOk());
                    result.refId = order.refId;
                    result.code = order.code;
                    result.subCode = order.subCode;
                    result.requestNo = String.valueOf(batch.requestNo);
                    result.stateText = batch.state.toString();
                    result.message = order.message;
                    result.timestamp = timestamp();
                    app.eventBus.post(result);
                }
                break;
            case 31:
                handleProductUpdate(batch);
                break;
            case 32:
                handleOrderBook(batch);
                break;
            case 34:
                handleProductListAck(batch, order);
                break;
            case 35:
                handleDealPrice(batch);
                break;
            case 36:
                handleDefinitions(batch);
                break;
            // Futures commodity replies are ignored in stock-option mode; option series in
            // handleOptionsCommodity are handled in both modes.
            case 37:
                if (!isSoMode) {
                    handleFuturesCommodity(batch);
                }
                break;
            case 38:
                handleOptionsCommodity(batch);
                break;
            case 39:
                handleOtpSettings(batch);
                break;
            case 41:
                handleDefaultAccount(batch);
                break;
            case 43:
                handleSetPassword(batch, order);
                break;
            default:
                break;
        }
        // The latency log is written only when a request was matched, giving the seconds since its
        // start time.
        if (order != null) {
            android.support.v4.media.f_2.logError("e", String.format(Locale.US, "G2FF Req Latency [senderID: %d] = %.3f (MsgType:%s)",
                    Integer.valueOf(batch.senderId), Double.valueOf(android.support.v4.media.g_2.secondsSince(order.startTime)), batch.type.toString()));
        }
        // The sender id is released for every non-null batch after its handler returns, including
        // types that have no case.
        brokerStore.releaseRankConfig(batch.senderId);
    }

    /**
     * Cash position of one account, one item per currency. Fields of the VND item go to the
     * account-level AccountData and to the item's own CashBalance. Every other currency only fills
     * its CashBalance. The result event is posted for any OrderBase request.
     */
    public final void handleCashPosition(QuoteBatch batch, OrderBase base) {
        if (batch == null) {
            return;
        }
        boolean ok = batch.isOk();
        if (ok) {
            JSONObject body = batch.body;
            if (body != null && JsonUtil.hasData(body)) {
                String accountNo = getAccountSuffix(JsonUtil.getString(body, "accNo"));
                int count = JsonUtil.getInt(body, "count");
                JSONArray items = JsonUtil.getArray(body, "cashposition");
                // Nothing is stored unless count equals the array length and the account number is
                // set.
                if (items != null && items.length() == count && !android.support.v4.media.f_2.isNullOrEmpty(accountNo)) {
                    // Account data is fetched with trade code 4 in stock-option mode and 3 in
                    // futures mode.
                    int tradeCode = isSoMode ? 4 : 3;
                    AccountData tradeAccount = alertStore.getAccountData(tradeCode, accountNo, true);
                    ArrayList<String> currencies = new ArrayList<>();
                    JSONObject item = null;
                    for (int index = 0; index < items.length(); index++) {
                        try {
                            item = items.getJSONObject(index);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            item = null;
                        }
                        if (item != null && JsonUtil.hasData(item)) {
                            String currency = JsonUtil.getString(item, "ccy");
                            if (!android.support.v4.media.f_2.isNullOrEmpty(currency)) {
                                // The currency list is collected only on the HK market. Elsewhere
                                // setCurrencies receives an empty list.
                                if (userInfo.market == Market.HK) {
                                    currencies.add(currency);
                                }
                                if (currency.equals("VND")) {
                                    Iterator<String> iterator = item.keys();
                                    while (iterator.hasNext()) {
                                        String field = iterator.next();
                                        if (android.support.v4.media.f_2.isNullOrEmpty(field) || tradeAccount == null) {
                                            continue;
                                        }
                                        switch (field) {
                                            case "purchasingPower": {
                                                double value = JsonUtil.getDouble(item, field);
                                                if (tradeAccount.buyingPower != value) {
                                                    tradeAccount.buyingPower = value;
                                                    tradeAccount.notifyChanged(QuoteField.BuyingPower);
                                                }
                                                break;
                                            }
                                            case "withdrawableCash": {
                                                double value = JsonUtil.getDouble(item, field);
                                                if (tradeAccount.maxWithdrawBalance != value) {
                                                    tradeAccount.maxWithdrawBalance = value;
                                                    tradeAccount.notifyChanged(QuoteField.MaxWithdrawBalance);
                                                }
                                                break;
                                            }
                                            case "equity": {
                                                double value = JsonUtil.getDouble(item, field);
                                                if (tradeAccount.equity != value) {
                                                    tradeAccount.equity = value;
                                                    tradeAccount.notifyChanged(QuoteField.Equity);
                                                }
                                                break;
                                            }
                                            case "realizedPL": {
                                                double value = JsonUtil.getDouble(item, field);
                                                if (tradeAccount.realizedPL != value) {
                                                    tradeAccount.realizedPL = value;
                                                    tradeAccount.notifyChanged(QuoteField.RealizedPL);
                                                }
                                                // totalPL is read inside the realizedPL case, so a
                                                // message without realizedPL leaves both totals and
                                                // the unrealized value unchanged. Unrealized is
                                                // total minus realized: total 500 and realized 200
                                                // give 300. If either is NaN, unrealized becomes
                                                // NaN.
                                                value = JsonUtil.getDouble(item, "totalPL");
                                                if (tradeAccount.totalPL != value) {
                                                    tradeAccount.totalPL = value;
                                                    tradeAccount.notifyChanged(QuoteField.TotalPL);
                                                }
                                                double unrealized = Double.NaN;
                                                if (!Double.isNaN(tradeAccount.realizedPL) && !Double.isNaN(tradeAccount.totalPL)) {
                                                    unrealized = tradeAccount.totalPL - tradeAccount.realizedPL;
                                                }
                                                if (tradeAccount.unrealizedPL != unrealized) {
                                                    tradeAccount.unrealizedPL = unrealized;
                                                    tradeAccount.notifyChanged(QuoteField.UnrealizedPL);
                                                }
                                                break;
                                            }
                                            case "availCash": {
                                                double value = JsonUtil.getDouble(item, field);
                                                if (tradeAccount.availBalance != value) {
                                                    tradeAccount.availBalance = value;
                                                    tradeAccount.notifyChanged(QuoteField.AvailBalance);
                                                }
                                                break;
                                            }
                                            case "marginRatio": {
                                                double value = JsonUtil.getDouble(item, field);
                                                if (tradeAccount.marginRatio != value) {
                                                    tradeAccount.marginRatio = value;
                                                    tradeAccount.notifyChanged(QuoteField.MarginRatio);
                                                }
                                                // The margin ratio is kept both as a number and as
                                                // the raw string from the same key.
                                                String value2 = JsonUtil.getString(item, field);
                                                if (tradeAccount.marginRatioRaw == null || value2 == null || !tradeAccount.marginRatioRaw.equals(value2)) {
                                                    tradeAccount.marginRatioRaw = value2;
                                                    tradeAccount.notifyChanged(QuoteField.MarginRatioRaw);
                                                }
                                                break;
                                            }
                                            case "minTransferAmount": {
                                                double value = JsonUtil.getDouble(item, field);
                                                if (tradeAccount.minDailyTranAmt != value) {
                                                    tradeAccount.minDailyTranAmt = value;
                                                    tradeAccount.notifyChanged(QuoteField.MinDailyTranAmt);
                                                }
                                                break;
                                            }
                                            case "maxTransferLimit": {
                                                double value = JsonUtil.getDouble(item, field);
                                                if (tradeAccount.maxDailyTranAmt != value) {
                                                    tradeAccount.maxDailyTranAmt = value;
                                                    tradeAccount.notifyChanged(QuoteField.MaxDailyTranAmt);
                                                }
                                                break;
                                            }
                                            case "usedTransferLimit": {
                                                double value = JsonUtil.getDouble(item, field);
                                                if (tradeAccount.usedDailyTranAmt != value) {
                                                    tradeAccount.usedDailyTranAmt = value;
                                                    tradeAccount.notifyChanged(QuoteField.UsedDailyTranAmt);
                                                }
                                                break;
                                            }
                                            case "excessDeficit": {
                                                double value = JsonUtil.getDouble(item, field);
                                                if (tradeAccount.excessEquity != value) {
                                                    tradeAccount.excessEquity = value;
                                                    tradeAccount.notifyChanged(QuoteField.ExcessEquity);
                                                }
                                                break;
                                            }
                                        }
                                    }
                                }
                                // getOrCreateBalance is called with true for each currency item,
                                // VND included.
                                CashBalance cashBalance = tradeAccount.getOrCreateBalance(currency, true);
                                Iterator<String> iterator = item.keys();
                                while (iterator.hasNext()) {
                                    String field = iterator.next();
                                    if (android.support.v4.media.f_2.isNullOrEmpty(field) || cashBalance == null) {
                                        continue;
                                    }
                                    switch (field) {
                                        case "cashIn": {
                                            double value = JsonUtil.getDouble(item, field);
                                            if (cashBalance.cashIn != value) {
                                                cashBalance.cashIn = value;
                                                cashBalance.notifyChanged(QuoteField.CashIn);
                                            }
                                            break;
                                        }
                                        case "withdrawableCash": {
                                            double value = JsonUtil.getDouble(item, field);
                                            if (cashBalance.withdrawableCash != value) {
                                                cashBalance.withdrawableCash = value;
                                                cashBalance.notifyChanged(QuoteField.MaxWithdrawBalance);
                                            }
                                            break;
                                        }
                                        case "purchasingPower": {
                                            double value = JsonUtil.getDouble(item, field);
                                            if (cashBalance.purchasingPower != value) {
                                                cashBalance.purchasingPower = value;
                                                cashBalance.notifyChanged(QuoteField.PurchasingPower);
                                            }
                                            break;
                                        }
                                        case "cashOut": {
                                            double value = JsonUtil.getDouble(item, field);
                                            if (cashBalance.cashOut != value) {
                                                cashBalance.cashOut = value;
                                                cashBalance.notifyChanged(QuoteField.CashOut);
                                            }
                                            break;
                                        }
                                        case "equity": {
                                            double value = JsonUtil.getDouble(item, field);
                                            if (cashBalance.equity != value) {
                                                cashBalance.equity = value;
                                                cashBalance.notifyChanged(QuoteField.Equity);
                                            }
                                            break;
                                        }
                                        case "realizedPL": {
                                            double value = JsonUtil.getDouble(item, field);
                                            if (cashBalance.realizedPL != value) {
                                                cashBalance.realizedPL = value;
                                                cashBalance.notifyChanged(QuoteField.RealizedPL);
                                            }
                                            // The balance totals follow the same rule as the
                                            // account: totalPL is read with realizedPL, and
                                            // unrealized is their difference unless either is NaN.
                                            value = JsonUtil.getDouble(item, "totalPL");
                                            if (cashBalance.totalPL != value) {
                                                cashBalance.totalPL = value;
                                                cashBalance.notifyChanged(QuoteField.TotalPL);
                                            }
                                            double unrealized = Double.NaN;
                                            if (!Double.isNaN(cashBalance.realizedPL) && !Double.isNaN(cashBalance.totalPL)) {
                                                unrealized = cashBalance.totalPL - cashBalance.realizedPL;
                                            }
                                            if (cashBalance.unrealizedPL != unrealized) {
                                                cashBalance.unrealizedPL = unrealized;
                                                cashBalance.notifyChanged(QuoteField.UnrealizedPL);
                                            }
                                            break;
                                        }
                                        case "balance":
                                            cashBalance.setBalance(JsonUtil.getDouble(item, field));
                                            break;
                                        case "excessDeficit": {
                                            double value = JsonUtil.getDouble(item, field);
                                            if (cashBalance.excessDeficit != value) {
                                                cashBalance.excessDeficit = value;
                                                cashBalance.notifyChanged(QuoteField.ExcessEquity);
                                            }
                                            break;
                                        }
                                        case "availCash": {
                                            double value = JsonUtil.getDouble(item, field);
                                            if (cashBalance.availCash != value) {
                                                cashBalance.availCash = value;
                                                cashBalance.notifyChanged(QuoteField.AvailCashBalance);
                                            }
                                            break;
                                        }
                                        case "bfBalance": {
                                            double value = JsonUtil.getDouble(item, field);
                                            if (cashBalance.bfBalance != value) {
                                                cashBalance.bfBalance = value;
                                                cashBalance.notifyChanged(QuoteField.BalanceBF);
                                            }
                                            break;
                                        }
                                        case "marginRatio": {
                                            double value = JsonUtil.getDouble(item, field);
                                            if (cashBalance.marginRatio != value) {
                                                cashBalance.marginRatio = value;
                                                cashBalance.notifyChanged(QuoteField.MarginRatio);
                                            }
                                            String value2 = JsonUtil.getString(item, field);
                                            if (cashBalance.marginRatioRaw == null || value2 == null || !cashBalance.marginRatioRaw.equals(value2)) {
                                                cashBalance.marginRatioRaw = value2;
                                                cashBalance.notifyChanged(QuoteField.MarginRatioRaw);
                                            }
                                            break;
                                        }
                                        case "mMargin": {
                                            double value = JsonUtil.getDouble(item, field);
                                            if (cashBalance.maintainMargin != value) {
                                                cashBalance.maintainMargin = value;
                                                cashBalance.notifyChanged(QuoteField.MaintainMargin);
                                            }
                                            break;
                                        }
                                        case "rejectRatio": {
                                            double value = JsonUtil.getDouble(item, field);
                                            if (cashBalance.rejectRatio != value) {
                                                cashBalance.rejectRatio = value;
                                                cashBalance.notifyChanged(QuoteField.RejectRatio);
                                            }
                                            break;
                                        }
                                        case "toleranceRatio": {
                                            double value = JsonUtil.getDouble(item, field);
                                            if (cashBalance.toleranceRatio != value) {
                                                cashBalance.toleranceRatio = value;
                                                cashBalance.notifyChanged(QuoteField.ToleranceRatio);
                                            }
                                            break;
                                        }
                                        case "creditLimit": {
                                            double value = JsonUtil.getDouble(item, field);
                                            if (cashBalance.creditLimit != value) {
                                                cashBalance.creditLimit = value;
                                                cashBalance.notifyChanged(QuoteField.CreditLimit);
                                            }
                                            break;
                                        }
                                        case "tradeLimit": {
                                            double value = JsonUtil.getDouble(item, field);
                                            if (cashBalance.tradeLimit != value) {
                                                cashBalance.tradeLimit = value;
                                                cashBalance.notifyChanged(QuoteField.TradeLimit);
                                            }
                                            break;
                                        }
                                        case "iMargin": {
                                            double value = JsonUtil.getDouble(item, field);
                                            if (cashBalance.initialMargin != value) {
                                                cashBalance.initialMargin = value;
                                                cashBalance.notifyChanged(QuoteField.InitialMargin);
                                            }
                                            break;
                                        }
                                        case "marginStatus": {
                                            int value = JsonUtil.getInt(item, field);
                                            // marginStatus 0, 1 and 2 give 2, 3 and 4;
                                            // Integer.MIN_VALUE and any other value give 1.
                                            int status = 1;
                                            switch (value) {
                                                case Integer.MIN_VALUE:
                                                    status = 1;
                                                    break;
                                                case 0:
                                                    status = 2;
                                                    break;
                                                case 1:
                                                    status = 3;
                                                    break;
                                                case 2:
                                                    status = 4;
                                                    break;
                                                default:
                                                    break;
                                            }
                                            if (cashBalance.marginState != status) {
                                                cashBalance.marginState = status;
                                                cashBalance.notifyChanged(QuoteField.MarginState);
                                            }
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    tradeAccount.setCurrencies(currencies);
                }
            }
        }
        if (base instanceof OrderBase) {
            ResultEvent result = new ResultEvent(base.id, batch.type, batch.isOk());
            result.message = base.message;
            result.refId = base.refId;
            result.code = base.code;
            result.subCode = base.subCode;
            result.requestNo = String.valueOf(batch.requestNo);
            result.stateText = batch.state.toString();
            result.timestamp = timestamp();
            app.eventBus.post(result);
        }
    }

    /**
     * Sums outstanding and executed quantity into totalQty, treating Long.MIN_VALUE as unset.
     * Example: 3 outstanding and 7 executed give 10, and an unset outstanding with 5 executed
     * gives 5. When both are unset, totalQty keeps its previous value.
     */
    public static void computeOrderTotal(OrderData order) {
        if (order.outstandingQty != Long.MIN_VALUE || order.execQty != Long.MIN_VALUE) {
            order.totalQty = 0L;
            if (order.outstandingQty != Long.MIN_VALUE) {
                order.totalQty += order.outstandingQty;
            }
            if (order.execQty != Long.MIN_VALUE) {
                order.totalQty += order.execQty;
            }
        }
    }

    /**
     * Builds a price-format id in two steps. The inner format gives a pattern such as F2_%.2f,
     * which then prints the tick size. Example: decimals 2 and tick 0.05 give F2_0.05, and
     * decimals 0 and tick 1.0 give F0_1.
     */
    public static String buildPriceFormat(int decimals, double tickSize) {
        return String.format(Locale.US, String.format(Locale.US, "F%d_%%.%df", decimals, decimals), tickSize);
    }

    /**
     * Joins the order and sub-order ids: 123 and 2 give 123-2, and 123 with no sub id gives 123.
     * With no order id the result is null, which every caller uses to skip the item.
     */
    public static String buildOrderKey(String primaryId, String subId) {
        if (android.support.v4.media.f_2.isNullOrEmpty(primaryId)) {
            return null;
        }
        return android.support.v4.media.f_2.isNullOrEmpty(subId) ? primaryId : primaryId + "-" + subId;
    }

    /**
     * Maps the protocol status by its ordinal. Ordinals without a case, such as 0, 4, 6 and 14 to
     * 23, give Unknown. The status is used without a null check.
     */
    public static OrderStatus mapOrderStatus(OrderStatusCode rawStatus) {
        OrderStatus status = OrderStatus.Unknown;
        switch (rawStatus.ordinal()) {
            case 1:
                return OrderStatus.Fail;
            case 2:
                return OrderStatus.CancelFail;
            case 3:
                return OrderStatus.ModifyFail;
            case 5:
            case 7:
            case 9:
            case 10:
            case 11:
            case 12:
                return OrderStatus.Processing;
            case 8:
            case 13:
                return OrderStatus.PendingInactive;
            case 24:
                return OrderStatus.Waiting;
            case 25:
            case 30:
                return OrderStatus.Inactive;
            case 26:
                return OrderStatus.OutStanding;
            case 27:
                return OrderStatus.FF;
            case 28:
            case 29:
            case 31:
                return OrderStatus.Cancel;
            case 32:
                return OrderStatus.StopInMkt;
            case 33:
                return OrderStatus.ParkingNew;
            case 34:
                return OrderStatus.ParkingModify;
            case 35:
                return OrderStatus.ParkingCancel;
            default:
                return status;
        }
    }

    /**
     * Maps the numeric order type to a group. 1 and 17 give 04, 2 and 18 give MTL, 3 gives 01 and
     * 4 gives 06. Any other code gives an empty string, never null.
     */
    public static String mapOrderType(int orderCode) {
        String group = null;
        switch (orderCode) {
            case 1:
                group = "04";
                break;
            case 2:
                group = "MTL";
                break;
            case 3:
                group = "01";
                break;
            case 4:
                group = "06";
                break;
            case 17:
                group = "04";
                break;
            case 18:
                group = "MTL";
                break;
        }
        return android.support.v4.media.f_2.isNullOrEmpty(group) ? "" : group;
    }

    /**
     * Copies an exchange's English, Simplified Chinese and Traditional Chinese names; other keys
     * are ignored.
     */
    public static void applyExchangeName(JSONObject data, String key, Holding holding) {
        if (android.support.v4.media.f_2.isNullOrEmpty(key)) {
            return;
        }
        switch (key) {
            case "NameEN":
                holding.names.put(Language.English, JsonUtil.getText(data, key));
                break;
            case "NameSC":
                holding.names.put(Language.SimplifiedChinese, JsonUtil.getText(data, key));
                break;
            case "NameTC":
                holding.names.put(Language.TraditionalChinese, JsonUtil.getText(data, key));
                break;
        }
    }

    /**
     * Sets the option bucket's defId from defID or commodityID, whichever key comes last. Names
     * are built as "<defId> - <name>" from the defId held at that moment. Example: defId X1 and
     * NameEN Name give "X1 - Name".
     */
    public static void applyCommodityField(JSONObject data, String key, OptionBucket options) {
        if (android.support.v4.media.f_2.isNullOrEmpty(key) || options == null) {
            return;
        }
        switch (key) {
            case "defID":
            case "commodityID":
                options.defId = JsonUtil.getString(data, key);
                break;
            case "NameEN":
                options.names.put(Language.English,
                        String.format(Locale.US, "%s - %s", options.defId, JsonUtil.getText(data, key)));
                break;
            case "NameTC":
                options.names.put(Language.TraditionalChinese,
                        String.format(Locale.US, "%s - %s", options.defId, JsonUtil.getText(data, key)));
                break;
            case "NameSC":
                options.names.put(Language.SimplifiedChinese,
                        String.format(Locale.US, "%s - %s", options.defId, JsonUtil.getText(data, key)));
                break;
        }
    }

    /**
     * Takes the same keys as applyCommodityField, for a futures bucket, but stores the names as
     * sent, without the defId prefix.
     */
    public static void applyFuturesField(JSONObject data, String key, FuturesBucket futures) {
        if (android.support.v4.media.f_2.isNullOrEmpty(key) || futures == null) {
            return;
        }
        switch (key) {
            case "defID":
            case "commodityID":
                futures.defId = JsonUtil.getString(data, key);
                break;
            case "NameEN":
                futures.names.put(Language.English, JsonUtil.getText(data, key));
                break;
            case "NameTC":
                futures.names.put(Language.TraditionalChinese, JsonUtil.getText(data, key));
                break;
            case "NameSC":
                futures.names.put(Language.SimplifiedChinese, JsonUtil.getText(data, key));
                break;
        }
    }

    /**
     * Posts a TransEvent built from a BankOrder request's own fields: tag, price, quantity,
     * sequence, side and flag. The batch body is not read, and a request of any other type posts
     * nothing.
     */
    public final void handleBankDetail(QuoteBatch batch, OrderBase base) {
        if (!(base instanceof BankOrder)) {
            return;
        }
        BankOrder order = (BankOrder) base;
        TransEvent result = new TransEvent(order.id, batch.type, batch.isOk());
        result.refId = order.refId;
        result.code = order.code;
        result.subCode = order.subCode;
        result.requestNo = String.valueOf(batch.requestNo);
        result.stateText = batch.state.toString();
        result.timestamp = timestamp();
        result.message = order.message;
        result.object = order.tag;
        result.price = order.price;
        result.qty = order.qty;
        result.seq = order.seq;
        result.side = order.side;
        result.result = order.flag;
        app.eventBus.post(result);
    }

    /**
     * Pending cash transfers of one account. Each item becomes a CashTransfer keyed by its
     * transID, and the list replaces the account's pending transfers, even when it is empty. The
     * count is read but not compared with the array length.
     */
    public final void handleCashPending(QuoteBatch batch, OrderBase base) {
        if (batch == null) {
            return;
        }
        boolean ok = batch.isOk();
        if (ok) {
            JSONObject body = batch.body;
            if (body != null && JsonUtil.hasData(body)) {
                String accountNo = getAccountSuffix(JsonUtil.getString(body, "accNo"));
                JsonUtil.getInt(body, "count");
                JSONArray items = JsonUtil.getArray(body, "cashPendTran");
                if (!android.support.v4.media.f_2.isNullOrEmpty(accountNo) && items != null) {
                    ArrayList<CashTransfer> transfers = new ArrayList<>();
                    JSONObject item = null;
                    for (int index = 0; index < items.length(); index++) {
                        try {
                            item = items.getJSONObject(index);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            item = null;
                        }
                        if (item != null && JsonUtil.hasData(item)) {
                            // The key is the transID printed with %d, the same form
                            // handleTransactionStatus uses.
                            String transactionId = String.format("%d", Integer.valueOf(JsonUtil.getInt(item, "transID")));
                            if (android.support.v4.media.f_2.isNullOrEmpty(transactionId)) {
                                continue;
                            }
                            CashTransfer transaction = new CashTransfer(transactionId);
                            Iterator<String> iterator = item.keys();
                            while (iterator.hasNext()) {
                                applyBankTransField(item, iterator.next(), transaction);
                            }
                            transfers.add(transaction);
                        }
                    }
                    alertStore.replaceCashPending(accountNo, transfers);
                }
            }
        }
        if (base instanceof OrderBase) {
            ResultEvent result = new ResultEvent(base.id, batch.type, batch.isOk());
            result.message = base.message;
            result.refId = base.refId;
            result.code = base.code;
            result.subCode = base.subCode;
            result.timestamp = timestamp();
            app.eventBus.post(result);
        }
    }

    /**
     * Push of order-book levels for one product. Each bid or ask with a non-negative index sets
     * that level's price and volume. Level 0 also sets the top bid or ask price and volume on the
     * quote.
     */
    public final void handleOrderBook(QuoteBatch batch) {
        if (batch == null) {
            return;
        }
        JSONObject body = batch.body;
        if (body != null && JsonUtil.hasData(body)) {
            String productId = JsonUtil.getString(body, "productID");
            if (!android.support.v4.media.f_2.isNullOrEmpty(productId)) {
                Quote2 quote = getQuote(productId);
                JSONArray bids = JsonUtil.getArray(body, "bid");
                for (int index = 0; bids != null && index < bids.length(); index++) {
                    JSONObject level = null;
                    try {
                        level = bids.getJSONObject(index);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    if (level != null && JsonUtil.hasData(level)) {
                        int depth = JsonUtil.getInt(level, "index");
                        // A missing price is written as NaN and a missing volume as
                        // Integer.MIN_VALUE; they are not filtered out.
                        double price = JsonUtil.optDouble(level, "price", Double.NaN);
                        int volume = JsonUtil.optInt(level, "volume", Integer.MIN_VALUE);
                        if (depth > -1) {
                            quote.setDepthPrice(price, depth, true);
                            quote.setDepthVolume(true, depth, 0L, volume);
                            if (depth == 0) {
                                quote.setBidPrice(price);
                                quote.setBidVolume(volume);
                            }
                        }
                    }
                }
                JSONArray asks = JsonUtil.getArray(body, "ask");
                for (int index = 0; asks != null && index < asks.length(); index++) {
                    JSONObject level;
                    try {
                        level = asks.getJSONObject(index);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        level = null;
                    }
                    if (level != null && JsonUtil.hasData(level)) {
                        int depth = JsonUtil.getInt(level, "index");
                        double price = JsonUtil.optDouble(level, "price", Double.NaN);
                        int volume = JsonUtil.optInt(level, "volume", Integer.MIN_VALUE);
                        if (depth > -1) {
                            quote.setDepthPrice(price, depth, false);
                            quote.setDepthVolume(false, depth, 0L, volume);
                            if (depth == 0) {
                                quote.setAskPrice(price);
                                quote.setAskVolume(volume);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Product info for an account on markets other than HK. Each product with an id gets its quote
     * through getQuote and every field through applyProductField. The account number only has to
     * be present; it is not stored.
     */
    public final void handleKnownProductInfo(QuoteBatch batch) {
        if (batch == null) {
            return;
        }
        if (batch.isOk()) {
            JSONObject body = batch.body;
            if (body != null && JsonUtil.hasData(body)) {
                String accountNo = getAccountSuffix(JsonUtil.getString(body, "accNo"));
                JSONArray items = JsonUtil.getArray(body, "product");
                if (android.support.v4.media.f_2.isNullOrEmpty(accountNo) || items == null) {
                    return;
                }
                JSONObject item = null;
                for (int index = 0; index < items.length(); index++) {
                    try {
                        item = items.getJSONObject(index);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        item = null;
                    }
                    if (item != null && JsonUtil.hasData(item)) {
                        String productId = JsonUtil.getString(item, "productID");
                        if (android.support.v4.media.f_2.isNullOrEmpty(productId)) {
                            continue;
                        }
                        Quote2 quote = getQuote(productId);
                        Iterator<String> iterator = item.keys();
                        while (iterator.hasNext()) {
                            applyProductField(item, iterator.next(), quote);
                        }
                    }
                }
            }
        }
    }

    /**
     * Registers a price band keyed by buildPriceFormat for the given decimals and tick size. A
     * tick of zero or less, or negative decimals, is ignored. Example: decimals 1 and tick 0.5
     * register the id F1_0.5.
     */
    public final void subscribePrice(int decimals, double tickSize) {
        if (tickSize <= 0.0 || decimals < 0) {
            return;
        }
        String id = buildPriceFormat(decimals, tickSize);
        app.priceBands.putBand(id, new PriceBand(tickSize, 0.0, 100000.0));
    }

    /**
     * Appends (SO) in stock-option mode or (F) in futures mode, so the same number from the two
     * sessions gives different keys: 8801 becomes 8801(F). A value that fails the isNullOrEmpty
     * test is returned unchanged.
     */
    public final String getAccountSuffix(String accountNo) {
        return !android.support.v4.media.f_2.isNullOrEmpty(accountNo)
            ? accountNo + (isSoMode ? "(SO)" : "(F)")
            : accountNo;
    }

    /**
     * M gives 2 and F gives 3; anything else, including a missing value, gives 1.
     */
    public final int mapGender(String gender) {
        if (android.support.v4.media.f_2.isNullOrEmpty(gender)) {
            return 1;
        }
        switch (gender) {
            case "M":
                return 2;
            case "F":
                return 3;
            default:
                return 1;
        }
    }

    /**
     * Builds a contract name of the form "<baseId>(<strike>) <yyyyMM>". The strike part is left
     * out when strike is NaN. With no base id or no expiry it returns null.
     */
    public final String formatName(String baseId, Date expiry, double strike) {
        if (android.support.v4.media.f_2.isNullOrEmpty(baseId)
            || android.support.v4.media.g_2.isNullOrEmpty(expiry)) {
            return null;
        }
        String strikePrice = "";
        if (!Double.isNaN(strike)) {
            strikePrice = String.format(
                Locale.US,
                "(%s)",
                ValueFormatter.format(
                    FormatType.MarketPrice,
                    Double.valueOf(strike)
                )
            );
        }
        String formattedExpiry = ByteUtils.formatDate(
            brokerStore.defaultLen,
            "yyyyMM",
            expiry
        );
        return String.format(Locale.US, "%s%s %s", baseId, strikePrice, formattedExpiry);
    }

    /**
     * Event time: the serverTime of the session's ExchangeInfo, set by handleMessage's server-time
     * case. When no ExchangeInfo is found, it returns the value from g_2.newEmptyDate().
     */
    public final Date timestamp() {
        Date now = android.support.v4.media.g_2.newEmptyDate();
        String exchKey = isSoMode ? "SI_G2SOF" : "SI_G2FF";
        ExchangeInfo exchange = brokerStore.getExchangeInfo(exchKey);
        return exchange != null ? exchange.serverTime : now;
    }

    /**
     * Stores the device token of the logged-in user for this side. A message for another user
     * stores null and 0, which clears that side's token, device id and time. Session.updateToken
     * runs whenever the body has data.
     */
    public final void handleDefaultAccount(QuoteBatch batch) {
        if (batch == null) {
            return;
        }
        String routeE = isSoMode ? brokerStore.routeH : brokerStore.routeE;
        JSONObject body = batch.body;
        if (body != null && JsonUtil.hasData(body)) {
            String userId = JsonUtil.getString(body, "userID");
            boolean matched = !android.support.v4.media.f_2.isNullOrEmpty(userId) && userId.equals(routeE);
            String token = matched ? JsonUtil.getString(body, "token") : null;
            String deviceId = matched ? JsonUtil.getString(body, "deviceID") : null;
            int tokenCreateTime = matched ? JsonUtil.getInt(body, "tokenCreateTime") : 0;
            if (isSoMode) {
                brokerStore.tokenA = token;
                brokerStore.deviceIdA = deviceId;
                brokerStore.tokenTimeA = tokenCreateTime;
            } else {
                brokerStore.tokenB = token;
                brokerStore.deviceIdB = deviceId;
                brokerStore.tokenTimeB = tokenCreateTime;
            }
            Session.updateToken(routeE);
        }
    }

    /**
     * Push of quote fields for one product. When a row is cached in regionalMaps (stock options)
     * or regionalValues (futures), the quote's display name is first set to that row's
     * price-format id. Then every field is applied, and the quote's reference price is copied to
     * each held position with the same symbol.
     */
    public final void handleProductUpdate(QuoteBatch batch) {
        if (batch == null) {
            return;
        }
        JSONObject body = batch.body;
        if (body == null || !JsonUtil.hasData(body)) {
            return;
        }
        String productId = JsonUtil.getString(body, "productID");
        if (android.support.v4.media.f_2.isNullOrEmpty(productId)) {
            return;
        }
        Quote2 quote = getQuote(productId);
        QuoteRow cached = (QuoteRow) (isSoMode ? brokerStore.regionalMaps : brokerStore.regionalValues).get(productId);
        if (cached != null) {
            double tickSize = cached.tickSize;
            quote.setDisplayName(buildPriceFormat(cached.decimals, tickSize));
        }
        Iterator<String> iterator = body.keys();
        while (iterator.hasNext()) {
            applyProductField(body, iterator.next(), quote);
        }
        // Positions are walked under their lock, and UiUtil.isSameSymbol decides the match, not a
        // plain equals.
        synchronized (alertStore.positions) {
            for (PositionData holding : (ArrayList<PositionData>) alertStore.positions) {
                if (!android.support.v4.media.f_2.isNullOrEmpty(holding.productId)
                        && UiUtil.isSameSymbol(holding.productId, quote.symbol)) {
                    holding.setReferencePrice(quote.referencePrice);
                }
            }
        }
    }

    /**
     * Posts a TransferEvent for a cash-transfer request. On success, the reference is the transID,
     * or "-- [SEQ: n]" built from transSeqNo when transID is Integer.MIN_VALUE. Example: no
     * transID and transSeqNo 42 give "-- [SEQ: 42]". A failed reply leaves the reference unset.
     */
    public final void handleTransferResult(QuoteBatch batch, OrderBase base) {
        if (!(base instanceof OrderBase)) {
            return;
        }
        TransferEvent result = new TransferEvent(base.id, batch.type, batch.isOk());
        result.refId = base.refId;
        result.code = base.code;
        result.subCode = base.subCode;
        result.requestNo = String.valueOf(batch.requestNo);
        result.stateText = batch.state.toString();
        result.timestamp = timestamp();
        result.message = base.message;
        if (batch.isOk()) {
            JSONObject body = batch.body;
            if (body != null && JsonUtil.hasData(body)) {
                int transactionId = JsonUtil.getInt(body, "transID");
                int seqNo = JsonUtil.getInt(body, "transSeqNo");
                Locale locale = Locale.US;
                String fallback = String.format(locale, "-- [SEQ: %d]", Integer.valueOf(seqNo));
                result.transferRef = transactionId != Integer.MIN_VALUE
                        ? String.format(locale, "%d", Integer.valueOf(transactionId)) : fallback;
            }
        }
        app.eventBus.post(result);
    }
}
