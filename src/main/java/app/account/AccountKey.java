package app.account;

import app.data2.QuoteField;
import app.lang.Language;
import app.text.TextRange;
import app.values.ValueMap;

/**
 * A symbol as the symbol and stock searches list it: its code, names in each language, market
 * and kind, with the text matching the search screens use to mark the typed keyword.
 */
public class AccountKey extends app.ui6.DataSource {

    public String code;
    public String symbol;
    public final ValueMap names = new ValueMap();
    /** Names per language (same map as names). */
    public final ValueMap name = names;
    public final ValueMap longName = names;
    public final ValueMap valueMap = names;
    public final ValueMap values = names;
    public String market = "";
    public app.data2.DataSource source = app.data2.DataSource.None;
    /** Kind of symbol: 8 index, 10 stock... as the search service reports it. */
    public int category;
    public int productType;
    public int pageNo;
    public double openPrice = Double.NaN;
    /** Key the result lists sort by (e.g. the order the service returned). */
    public String sortKey = "";

    public AccountKey(String code) {
        this.code = code != null ? code.trim() : "";
        this.symbol = this.code;
        this.sortKey = this.code;
    }

    public AccountKey() {
        this((String) null);
    }

    public boolean isValid() {
        return !code.isEmpty();
    }

    /** The name in lang (else English, else the code). */
    public String getName(Object lang) {
        String s = names.forLanguage(lang);
        return s.isEmpty() ? code : s;
    }

    public void setName(Object lang, String value) {
        names.put(lang, value != null ? value : "");
        notifyChanged(QuoteField.LongName);
    }

    /** Where text occurs in the name for lang, or in the code when lang is the code itself. */
    public TextRange findMatch(Object lang, String text) {
        if (lang instanceof String) return TextRange.find((String) lang, text);
        return TextRange.find(getName(lang), text);
    }

    public TextRange findNameMatch(Object lang, String text) {
        return TextRange.find(getName(lang), text);
    }

    /** Where text occurs in code (the code as shown). */
    public TextRange matchCode(String code, String text) {
        return TextRange.find(code, text);
    }

    public TextRange matchName(Object lang, String text) {
        return TextRange.find(getName(lang), text);
    }

    public final void removeObserver(Object listener) {
        removeListener(listener);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AccountKey && ((AccountKey) o).code.equals(code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }

    @Override
    public String toString() {
        return code;
    }
}
