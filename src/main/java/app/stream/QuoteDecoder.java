package app.stream;

import app.data2.QuoteField;
import app.model.ListItem;
import app.quote.Quote2;
import app.settings2.QuoteStore;

import fix.message.FieldMap;
import fix.message.Formatter;

import java.util.ArrayList;

/**
 * Files the info streams' quote rows (FreeInfoStream QuoteSnapshot rows) in the QuoteStore's
 * Quote2 objects that the quote screens read: name, currency, lot, previous close, open, high,
 * low, last, best bid/ask with volumes, the price levels and the brokers queued each side, volume,
 * turnover, an index's fund flow, the day's trade count (total) and trade log, a list's members (RicList) and a stock's related warrants (WntLink). Each setter tells the quote's
 * listeners of what changed.
 */
public final class QuoteDecoder implements FreeInfoStream.QuoteListener {
    private final QuoteStore store;

    public QuoteDecoder(QuoteStore store) {
        this.store = store;
    }

    @Override
    public void onQuotes(FreeInfoStream stream, ArrayList<FieldMap> rows) {
        for (FieldMap row : rows) {
            String code = row.getRawString(Formatter.STOCK_CODE);
            if (code == null || code.isEmpty() || !found(row))
                continue;
            apply(row, store.getQuote(code, true));
        }
    }

    @Override
    public void onClosed(FreeInfoStream stream) {
    }

    /** False for the server's "not found" answer to a code (RESULT_CODE other than 1). */
    public static boolean found(FieldMap row) {
        int result = row.getInt(Formatter.RESULT_CODE);
        return result == 1 || result == Integer.MIN_VALUE;
    }

    /** Copies one quote row into q. */
    public static void apply(FieldMap row, Quote2 q) {
        final String list = row.getRawString(Formatter.RIC_LIST);
        String names = row.getRawString(Formatter.ITEM_NAMES);
        if (list != null && names != null)
            entries(list.split(","), names.split("\\|"));
        if (list != null) {
            // The list's screens change their rows on the UI thread, after the list's reply.
            final Quote2 quote = q;
            app.text.UiUtil.post(new Runnable() {
                @Override
                public void run() {
                    quote.items.clear();
                    for (String item : list.split(","))
                        if (!item.isEmpty())
                            quote.items.add(item);
                    quote.notifyChanged(QuoteField.RicList);
                }
            });
        }
        String links = row.getRawString(Formatter.WNT_LINKS);
        if (links != null) {
            q.links.clear();
            for (String link : links.split(","))
                if (!link.isEmpty())
                    q.links.add(new ListItem(link, q.links.size()));
            q.notifyChanged(QuoteField.WntLink);
        }
        levels(row.getRawString(Formatter.BID_PRICES), row.getRawString(Formatter.BID_QTYS), q, true);
        levels(row.getRawString(Formatter.ASK_PRICES), row.getRawString(Formatter.ASK_QTYS), q, false);
        if (brokers(row.getRawString(Formatter.BID_BROKERS), q.bidBrokers))
            q.notifyChanged(QuoteField.BidBrokers);
        if (brokers(row.getRawString(Formatter.ASK_BROKERS), q.askBrokers))
            q.notifyChanged(QuoteField.AskBrokers);
        String name = row.getRawString(Formatter.STOCK_NAME);
        if (name != null && !name.isEmpty()) {
            q.displayName = name;
            q.notifyChanged(QuoteField.LongName);
        }
        String ccy = row.getRawString(Formatter.CURRENCY);
        if (ccy != null && !ccy.equals(q.currency)) {
            q.currency = ccy;
            q.notifyChanged(QuoteField.Currency);
        }
        if (q.priceScale == Short.MIN_VALUE)
            q.priceScale = 1; // a stock's price is per share: its multiplier is one
        q.priceFactor = q.priceScale; // the workspace ticket's names for it
        q.priceMultiplier = q.priceScale; // and the workspace amend's
        if (q.multiplier == Long.MIN_VALUE)
            q.multiplier = q.priceScale;
        long lot = row.getLong(Formatter.LOT_SIZE);
        if (lot != Long.MIN_VALUE && lot != q.lotSize) {
            q.lotSize = lot;
            q.notifyChanged(QuoteField.LotSize);
        }
        String tick = row.getRawString(Formatter.PRICE);
        if (tick != null && "US".equals(row.getRawString(Formatter.MARKET_ID))) {
            // A US stock's spread code is its row's tick, with that tick's band: its tickets step by it, not by the HK table.
            app.res.AppContext.instance.priceBands.putBand(tick, new market.PriceBand(Double.parseDouble(tick), 0.0, 100000.0));
            q.setDisplayName(tick);
        }
        double v;
        if (!Double.isNaN(v = row.getDoubleOrNaN(Formatter.PREV_CLOSE)))
            q.setClose(v);
        if (!Double.isNaN(v = row.getDoubleOrNaN(Formatter.OPEN_PRICE)))
            q.setOpen(v);
        if (!Double.isNaN(v = row.getDoubleOrNaN(Formatter.HIGH_PRICE)))
            q.setHigh(v);
        if (!Double.isNaN(v = row.getDoubleOrNaN(Formatter.LOW_PRICE)))
            q.setLow(v);
        if (!Double.isNaN(v = row.getDoubleOrNaN(Formatter.LAST_PRICE)))
            q.setLast(v);
        if (!Double.isNaN(v = row.getDoubleOrNaN(Formatter.BID_PRICE)))
            q.setBidPrice(v);
        if (!Double.isNaN(v = row.getDoubleOrNaN(Formatter.ASK_PRICE)))
            q.setAskPrice(v);
        if (!Double.isNaN(v = row.getDoubleOrNaN(Formatter.TURNOVER)))
            q.setTurnover(v);
        if (!Double.isNaN(v = row.getDoubleOrNaN(Formatter.FUND_FLOW))) {
            // An index's fund flow: the index boxes read it as fundFlow, the index tables as afeFundFlow.
            q.fundFlow = q.afeFundFlow = v;
            q.notifyChanged(QuoteField.AFEFundFlow);
        }
        long bidQty = row.getLong(Formatter.BID_QTY);
        if (bidQty != Long.MIN_VALUE)
            q.setBidVolume(bidQty);
        long askQty = row.getLong(Formatter.ASK_QTY);
        if (askQty != Long.MIN_VALUE)
            q.setAskVolume(askQty);
        String log = row.getRawString(Formatter.TRADE_LOG);
        if (log != null)
            PageDecoder.trades(q, log.replace(';', '\n'));
        int trades = row.getInt(Formatter.RECORD_COUNT);
        if (trades != Integer.MIN_VALUE)
            q.total = q.currentCount = q.firstIndex = trades;
        long volume = row.getLong(Formatter.VOLUME);
        if (volume != Long.MIN_VALUE && volume != q.volume) {
            q.volume = volume;
            q.notifyChanged(QuoteField.Volume);
        }
        // A quota's balance: its amount is the volume, with the share left and the amount used.
        if (!Double.isNaN(v = row.getDoubleOrNaN(Formatter.BALANCE_PCT))) {
            q.pctRemain = v;
            q.excessUsed = row.getDoubleOrNaN(Formatter.BALANCE_USED);
            q.notifyChanged(QuoteField.IndexVolume);
            q.notifyChanged(QuoteField.PctRemain);
            q.notifyChanged(QuoteField.IndexValue);
        }
    }

    /** A list's entries with their names (the grey market) become the store's entries, numbered from 1. */
    private static void entries(String[] codes, String[] names) {
        QuoteStore store = QuoteStore.getInstance();
        store.itemMap.clear();
        for (int k = 0; k < codes.length; k++) {
            app.quote.QuoteItem item = new app.quote.QuoteItem(k + 1);
            item.stockCode = codes[k];
            item.symbol = codes[k];
            item.setName(app.lang.Language.English, k < names.length ? names[k] : codes[k]);
            item.setDate(new java.util.Date());
            store.itemMap.put(k + 1, item);
        }
        store.notifyChanged(QuoteField.GreyMarkets);
    }

    /** The price levels of one side ("p1,p2..." and "q1,q2..."), best first. */
    private static void levels(String prices, String qtys, Quote2 q, boolean bid) {
        if (prices == null)
            return;
        String[] ps = prices.split(","), vs = qtys == null ? new String[0] : qtys.split(",");
        for (int k = 0; k < q.bidPrices.length; k++) {
            q.setDepthPrice(k < ps.length ? Double.parseDouble(ps[k]) : Double.NaN, k, bid);
            q.setDepthVolume(bid, k, 0, k < vs.length ? Long.parseLong(vs[k]) : Long.MIN_VALUE);
        }
    }

    /** The broker numbers queued at the best price of one side; true when there were any. */
    private static boolean brokers(String ids, ArrayList list) {
        if (ids == null)
            return false;
        list.clear();
        for (String id : ids.split(","))
            if (!id.isEmpty())
                list.add(Integer.valueOf(id));
        return true;
    }
}
