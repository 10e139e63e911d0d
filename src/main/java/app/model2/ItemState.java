package app.model2;

import app.values.ValueMap;

/**
 * A stock of the session's stock list: code (RIC), names, group, market, open price and its link / lock state.
 */
public class ItemState extends app.ui6.DataSource {

    public short code = Short.MIN_VALUE;
    public String groupId = "";
    public short id = Short.MIN_VALUE;
    public boolean linkEnabled = false;
    public boolean locked = false;
    public String market = "";
    public double openPrice = Double.NaN;
    public String title = "";
    public double value = Double.NaN;

    /** Names per language. */
    public final ValueMap names = new ValueMap();

    /** The stock's RIC; code is its market code. */
    public String ric = "";

    public ItemState(String ric) {
        this.ric = ric != null ? ric : "";
    }

    public boolean isValid() {
        return !ric.isEmpty();
    }

    /** The name in lang, or the code when longNames is off or there is no name. */
    public String displayName(Object lang, boolean longNames) {
        String s = names.forLanguage(lang);
        return (!longNames || s.isEmpty()) ? (title.isEmpty() ? ric : title) : s;
    }

    public String formatName(Object lang, boolean longNames) {
        return displayName(lang, longNames);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemState && ((ItemState) o).ric.equals(ric);
    }

    @Override
    public int hashCode() {
        return ric.hashCode();
    }
}
