package app.account;

import java.util.ArrayList;
import java.util.HashMap;
import app.data2.QuoteField;

/**
 * An account balance summary (equity, derivatives or stock options): cash, buying power,
 * margin, equity, P/L and transfer limits, with one PositionData per currency. The single-letter
 * fields are the balance rows that the account summary table lists by position.
 */
public class AccountData extends app.ui6.DataSource {

    public double A = Double.NaN;
    public double B = Double.NaN;
    public double C = Double.NaN;
    public double D = Double.NaN;
    public double E = Double.NaN;
    public double H = Double.NaN;
    public double I = Double.NaN;
    public double J = Double.NaN;
    public double K = Double.NaN;
    public double L = Double.NaN;
    public String M = "";
    public String N = "";
    public String O = "";
    public String P = "";
    public String Q = "";
    public double accruedInterest = Double.NaN;
    public boolean askFlash = false;
    public double askPrice = Double.NaN;
    public boolean atFlagAsk = false;
    public boolean atFlagBid = false;
    public double availBalance = Double.NaN;
    public double availCash = Double.NaN;
    public long availQty = Long.MIN_VALUE;
    public boolean bidFlash = false;
    public double bidPrice = Double.NaN;
    public double bidRatio = Double.NaN;
    public double buyingPower = Double.NaN;
    public double cash = Double.NaN;
    public double cashOnHold = Double.NaN;
    public Double cnyBuyingPower = Double.NaN;
    public String currency = "";
    public String currentClientId = "";
    public String defaultOrderType = "";
    public double equity = Double.NaN;
    public double excessEquity = Double.NaN;
    public String exchangeCode = "";
    public Double hkdBuyingPower = Double.NaN;
    public double initialMargin = Double.NaN;
    public double l = Double.NaN;
    public double m = Double.NaN;
    public double marginRatio = Double.NaN;
    public String marginRatioRaw = "";
    public double maxBuyingPower = Double.NaN;
    public double maxDailyTranAmt = Double.NaN;
    public double maxWithdrawBalance = Double.NaN;
    public double maxWithdrawable = Double.NaN;
    public double minDailyTranAmt = Double.NaN;
    public double n = Double.NaN;
    public double netProfit = Double.NaN;
    public long netQty = Long.MIN_VALUE;
    public double p = Double.NaN;
    public double priceFactor = Double.NaN;
    public double purchasingPower = Double.NaN;
    public double q = Double.NaN;
    public double realizedPL = Double.NaN;
    public String spreadCode = "";
    public double stockValue = Double.NaN;
    public Object tag = null;
    public double totalPL = Double.NaN;
    public double tradeCeiling = Double.NaN;
    public String tradeCurrency = "";
    public short tradeExchange = Short.MIN_VALUE;
    public double tradeFloor = Double.NaN;
    public long tradeLotSize = Long.MIN_VALUE;
    public String tradeSpreadCode = "";
    public double unrealizedPL = Double.NaN;
    public double usedDailyTranAmt = Double.NaN;
    public double v = Double.NaN;
    public double w = Double.NaN;
    public double x = Double.NaN;
    public double y = Double.NaN;
    public double z = Double.NaN;

    /** The account (client id) and its kind: 1 equity, 2 derivatives, 3 stock options. */
    public String clientId;
    public int type;
    /** Keys of the per-currency summaries, in the order the server listed them. */
    public ArrayList<String> accountIds = new ArrayList<>();
    public ArrayList<String> positionKeys = accountIds;
    /** The account's symbols (positions) and its currencies. */
    public ArrayList symbols = new ArrayList<>();
    public ArrayList<String> currencies = symbols;
    private final HashMap<String, PositionData> summaries = new HashMap<>();

    public AccountData(String clientId, int type) {
        this.clientId = clientId != null ? clientId : "";
        this.currentClientId = this.clientId;
        this.type = type;
    }

    /**
     * The summary of currency key, the one the store keeps for this client and kind (the replies
     * fill it there); create makes it when missing and lists its key.
     */
    public PositionData findPosition(String key, boolean create) {
        if (key == null) return null;
        synchronized (summaries) {
            PositionData p = app.settings2.AlertStore.getInstance().getPositionData(clientId, key, type, create);
            if (p != null && create) {
                p.currency = key;
                if (!accountIds.contains(key)) accountIds.add(key);
            }
            return p;
        }
    }

    public PositionData getAccount(String key, boolean create) {
        return findPosition(key, create);
    }

    /** Sets the account's currencies and reports CurrencyList. */
    public void setCurrencies(ArrayList<String> list) {
        synchronized (currencies) {
            currencies.clear();
            if (list != null) currencies.addAll(list);
        }
        notifyChanged(QuoteField.CurrencyList);
    }

    /** The cash figures of a currency (its summary); create makes them (and lists the currency) when missing. */
    public trading.CashBalance getOrCreateBalance(String currency, boolean create) {
        if (currency == null) return null;
        boolean added = false;
        synchronized (currencies) {
            if (create && !currencies.contains(currency)) {
                currencies.add(currency);
                added = true;
            }
        }
        trading.CashBalance b = (trading.CashBalance) findPosition(currency, create);
        if (added) notifyChanged(QuoteField.CurrencyList);
        return b;
    }

    public final void unsubscribe(Object listener) {
        removeListener(listener);
    }
}
