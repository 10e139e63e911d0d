package app.model2;

import app.values.ValueMap;

/**
 * A stock of the session's stock list: code (RIC), names, group, market, open price and its link / lock state.
 */
public class ItemState extends app.ui6.DataSource {

    public String code = "";
    public String groupId = "";
    public String id = "";
    public boolean linkEnabled = false;
    public boolean locked = false;
    public String market = "";
    public double openPrice = Double.NaN;
    public String title = "";
    public double value = Double.NaN;

    /** Names per language. */
    public final ValueMap names = new ValueMap();

    /** The stock's RIC (same as its code). */
    public String ric = "";

    public ItemState(String code) {
        this.code = code != null ? code : "";
        this.ric = this.code;
        this.id = this.code;
    }

    public boolean isValid() {
        return !code.isEmpty();
    }

    /** The name in lang, or the code when longNames is off or there is no name. */
    public String displayName(Object lang, boolean longNames) {
        String s = names.forLanguage(lang);
        return (!longNames || s.isEmpty()) ? (title.isEmpty() ? code : title) : s;
    }

    public String formatName(Object lang, boolean longNames) {
        return displayName(lang, longNames);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemState && ((ItemState) o).code.equals(code);
    }

    @Override
    public int hashCode() {
        return code.hashCode();
    }
}
