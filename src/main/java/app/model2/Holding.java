package app.model2;

import app.lang.Language;
import app.values.ValueMap;

/**
 * One exchange (market) of the futures or stock options service: its definition id, country,
 * exchange code, mnemonic code and names. The session keeps them per exchange.
 */
public class Holding {

    /** The exchange's definition id ("HKEX-F"...); also used as its mnemonic code. */
    public String defId;
    public short countryCode;
    public short exchangeCode;
    /** Mnemonic code that the screens look markets up by ("HKEX"...). */
    public String code;
    /** Names per language. */
    public final ValueMap names = new ValueMap();
    public String name = "";
    /** Region (country code) and exchange code the market belongs to. */
    public short region;
    public short exchange;
    public short marketCode = Short.MIN_VALUE;
    public short market = Short.MIN_VALUE;
    public short marketType = Short.MIN_VALUE;
    /** The product type its futures are listed under (12, as the futures buckets and positions' "F-12"). */
    public short productType = 12;

    public Holding(String defId, short countryCode, short exchangeCode) {
        this.defId = defId != null ? defId : "";
        this.countryCode = countryCode;
        this.exchangeCode = exchangeCode;
        this.code = this.defId;
        this.region = this.countryCode;
        this.exchange = exchangeCode;
        this.marketCode = exchangeCode;
        this.market = exchangeCode;
        this.marketType = exchangeCode;
    }

    /** A definition id and an exchange code are both needed. */
    public boolean isValid() {
        return !defId.isEmpty() && exchangeCode != Short.MIN_VALUE;
    }

    /** The name in lang, else the code. */
    public String getName(Language lang) {
        String s = names.forLanguage(lang);
        return s.isEmpty() ? (name.isEmpty() ? code : name) : s;
    }

    @Override
    public String toString() {
        return code;
    }
}
