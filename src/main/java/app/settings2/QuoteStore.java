package app.settings2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import app.quote.Quote2;
import app.ui6.DataSource;

/**
 * The app's quote cache: one Quote2 per symbol code, created on demand and filled by the quote
 * streams. Screens look quotes up here and listen on the Quote2 objects themselves.
 */
public final class QuoteStore extends DataSource {
    private static QuoteStore instance = null;

    public static synchronized QuoteStore getInstance() {
        if (instance == null) {
            instance = new QuoteStore();
        }
        return instance;
    }

    // ---- stock search ---------------------------------------------------------------------------
    /** The last stock search: the words searched, the matches (AccountKey, with their page) and the total count. */
    public String keyword = null;
    public final ArrayList results = new ArrayList();
    public int total = 0;

    /** Keeps a search answer and tells the search screens (words, total, then the matches). */
    public void setSearchResults(String keyword, java.util.Collection matches, int total) {
        synchronized (this.results) {
            this.keyword = keyword;
            this.results.clear();
            if (matches != null) {
                this.results.addAll(matches);
            }
            this.total = total;
        }
        notifyChanged(app.data2.QuoteField.StockSearchWords);
        notifyChanged(app.data2.QuoteField.StockSearchTotal);
        notifyChanged(app.data2.QuoteField.StockSearchResults);
    }

    /** code -> Quote2. */
    public final ConcurrentHashMap<String, Quote2> quotes = new ConcurrentHashMap<>();

    /** The grey-market entries, by entry number (QuoteField.GreyMarkets tells of a change). */
    public final ConcurrentHashMap<Integer, app.quote.QuoteItem> itemMap = new ConcurrentHashMap<>();

    /** The grey-market entry of a number, or null. */
    public app.quote.QuoteItem getItem(Integer id) {
        return id == null ? null : this.itemMap.get(id);
    }

    /** The quote of a code; with create, a new empty one is made and kept when none exists. */
    /** Per-account trade info (e.g. whether the account shows excess equity), by account no. */
    public final ConcurrentHashMap<String, app.account.AccountInfo> accountInfos = new ConcurrentHashMap<>();

    /** The info of an account; with create, a new one is kept when none exists. */
    public app.account.AccountInfo getAccountInfo(String accountNo, boolean create) {
        if (accountNo == null) {
            return null;
        }
        app.account.AccountInfo info = this.accountInfos.get(accountNo);
        if (info == null && create) {
            app.account.AccountInfo made = new app.account.AccountInfo(accountNo);
            info = this.accountInfos.putIfAbsent(accountNo, made);
            if (info == null) {
                info = made;
            }
        }
        return info;
    }

    /** A holding of an account, as the trade store (AlertStore) keeps it. */
    public app.account.Holding getHolding(String account, String code, String market, boolean create) {
        return AlertStore.getInstance().findHolding(account, code, market, create);
    }

    /** The quote of a typed symbol: trimmed and upper-cased, then as getQuote(code, create). */
    public Quote2 normalize(String symbol, boolean create) {
        if (symbol == null) {
            return null;
        }
        return getQuote(symbol.trim().toUpperCase(java.util.Locale.US), create);
    }

    public Quote2 getQuote(String code, boolean create) {
        if (code == null || code.length() == 0) {
            return null;
        }
        Quote2 q = this.quotes.get(code);
        if (q == null && create) {
            Quote2 made = new Quote2(code);
            q = this.quotes.putIfAbsent(code, made);
            if (q == null) {
                q = made;
            }
        }
        return q;
    }

    public Quote2 getQuote(String code) {
        return getQuote(code, false);
    }

    /** The quote of an instrument, by its code (null for a null instrument). */
    public Quote2 getQuote(app.instrument.Instrument instrument, boolean create) {
        return instrument == null ? null : getQuote(instrument.code, create);
    }

    public Quote2 find(String code, boolean create) {
        return getQuote(code, create);
    }

    public Quote2 getOrCreate(String code, boolean create) {
        return getQuote(code, create);
    }

    public Quote2 create(String code, boolean create) {
        return getQuote(code, create);
    }

    public Quote2 lookupQuote(String code, boolean create) {
        return getQuote(code, create);
    }

    public Quote2 findQuote(String code, boolean create) {
        return getQuote(code, create);
    }

    public Quote2 get(String code, boolean create) {
        return getQuote(code, create);
    }

    public Quote2 get(String code) {
        return getQuote(code, false);
    }

    public boolean contains(String code) {
        return code != null && this.quotes.containsKey(code);
    }

    public void remove(String code) {
        if (code != null) {
            this.quotes.remove(code);
        }
    }

    public ArrayList<Quote2> values() {
        return new ArrayList<>(this.quotes.values());
    }

    /** Drops every cached quote (clear cache setting). */
    public void clear() {
        this.quotes.clear();
    }

    // ---- fundamental data sections, by symbol, section type and group -----------------------
    private final ConcurrentHashMap<String, section.SectionData> sections = new ConcurrentHashMap<>();

    private static String sectionKey(String symbol, data.SectionType type, String group) {
        return (symbol == null ? "" : symbol) + "|" + (type == null ? "" : type.name()) + "|" + (group == null ? "" : group);
    }

    /** The data of one group of a symbol's fundamental section; empty until a reply filled it. */
    public section.SectionData getSection(String symbol, data.SectionType type, String group) {
        return this.sections.computeIfAbsent(sectionKey(symbol, type, group), k -> new section.SectionData());
    }

    /** Stores what a fundamental page reply gave for one group. */
    public void putSection(String symbol, data.SectionType type, String group, section.SectionData data) {
        if (data == null) {
            this.sections.remove(sectionKey(symbol, type, group));
        } else {
            this.sections.put(sectionKey(symbol, type, group), data);
        }
    }
}
