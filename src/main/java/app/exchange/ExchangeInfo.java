package app.exchange;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

import app.data2.QuoteField;

/**
 * One exchange or trading service as the servers describe it: its code, market state, trade and
 * server dates, the order types it takes (and the most lots per type), the GTD dates, and the
 * definition codes (mnemonic code to country / market code) of the futures and stock options
 * services. Changes are reported as MktStatus, TradeDate, SupportOrderTypes.
 *
 * marketState: 1 closed, 2 pre-open, 3 opening auction, 4 trading, 5 closing auction, 6 halted.
 */
public class ExchangeInfo extends app.ui6.DataSource {

    public final String id;
    /** The exchange's numeric code (as quotes carry it in exchangeCode). */
    public short code = Short.MIN_VALUE;
    public String exchangeCode;
    public String label = "";
    public short exchangeId = Short.MIN_VALUE;
    public short marketId = Short.MIN_VALUE;
    public int marketState = 1;
    /** Market state as the order screens read it (same as marketState). */
    public int status = 1;
    public int marketType;
    public String exchange = "";
    /** The state type the quote rows read: 4 and 5 are auction sessions. */
    public int statusType;
    /** The exchange's at-auction order mode, 1-based as IntEnums.ordinal reads it (1 none; 4 ATO type "01", 5 ATC type "06"). */
    public int atOrderMode = 1;
    public Date date;
    public Date tradeDate;
    public Date businessDate;
    public Date serverTime;
    public final ArrayList<Date> dates = new ArrayList<>();
    public final ArrayList<Date> gtdDates = new ArrayList<>();
    public final ArrayList<String> gtdOrderTypes = new ArrayList<>();
    public final ArrayList<String> orderTypes = new ArrayList<>();
    /** Most lots an order may have, by order type code. */
    public final HashMap<String, Long> maxLotsByType = new HashMap<>();
    public boolean allowOddLot;
    public boolean allowQtyAmend = true;
    public boolean hasExcessEquity;
    /** Texts shown in place of a price that the exchange doesn't give. */
    public String headerPrice = "";
    public String headerNoValue = "--";
    public String tagPrice = "";
    public String tagNoValue = "--";
    /** The trade settings text of the exchange, when the server sends one. */
    public String tradeConfig = "";
    /** Definition codes: mnemonic code to its market code. */
    private final HashMap<String, Short> definitions = new HashMap<>();

    public ExchangeInfo(String id) {
        this.id = id != null ? id : "";
        this.exchangeCode = this.id;
    }

    public boolean isValid() {
        return !id.isEmpty();
    }

    /** Registers a definition: mnemonic code defId of market code (a number, or its text). */
    public void addDefinition(String defId, Object marketCode) {
        if (defId == null || defId.isEmpty() || marketCode == null) return;
        short m;
        if (marketCode instanceof Number) {
            m = ((Number) marketCode).shortValue();
        } else {
            try {
                m = Short.parseShort(marketCode.toString().trim());
            } catch (NumberFormatException e) {
                return;
            }
        }
        synchronized (definitions) {
            definitions.put(defId, m);
        }
    }

    /** The market code of mnemonic code defId, or Short.MIN_VALUE. */
    public short lookupCode(String defId) {
        synchronized (definitions) {
            Short m = defId != null ? definitions.get(defId) : null;
            return m != null ? m : Short.MIN_VALUE;
        }
    }

    /** The mnemonic codes registered. */
    public ArrayList<String> keys() {
        synchronized (definitions) {
            return new ArrayList<>(definitions.keySet());
        }
    }

    public void setDate(Date value) {
        date = value;
        tradeDate = value;
        businessDate = value;
        notifyChanged(QuoteField.TradeDate);
    }

    public void setMarketState(int value) {
        if (marketState != value) {
            marketState = value;
            status = value;
            statusType = value;
            notifyChanged(QuoteField.MktStatus);
        }
    }

    public void setServerTime(Date value) {
        serverTime = value;
        notifyChanged(QuoteField.TradeDate);
    }

    public void setOrderTypes(ArrayList<String> types) {
        synchronized (orderTypes) {
            orderTypes.clear();
            if (types != null) orderTypes.addAll(types);
        }
        notifyChanged(QuoteField.SupportOrderTypes);
    }

    public void markChanged(QuoteField field) {
        notifyChanged(field);
    }

    public final void unregister(Object listener) {
        removeListener(listener);
    }

    public final void unsubscribe(Object listener) {
        removeListener(listener);
    }

    public final void removeObserver(Object listener) {
        removeListener(listener);
    }
}
