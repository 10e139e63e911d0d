package app.model2;

import app.values.ValueMap;

/**
 * An entry of the session's index lists: a category (group) or an instrument of one, with its RIC,
 * market code, group, names, open price and its link / lock state.
 */
public class ItemState extends app.ui6.DataSource {

    /** The market code the session files stock infos under (TradeSessionState.addStockInfo). */
    public short code = Short.MIN_VALUE;
    /** The group (category) the entry belongs to; a category carries its own group. */
    public short groupId = Short.MIN_VALUE;
    /** The market id the picker's two columns are matched by. */
    public short id = Short.MIN_VALUE;
    /** The instrument's index quote feeds the warrant link page. */
    public boolean linkEnabled = false;
    public boolean locked = false;
    public String market = "";
    public double openPrice = Double.NaN;

    /** Names per language. */
    public final ValueMap names = new ValueMap();
    /** The names under the name the category header reads. */
    public final ValueMap title = names;
    /** The names under the name the category picker formats (by the app's locale). */
    public final ValueMap value = names;

    /** The entry's RIC (code is its market code). */
    public String ric = "";

    public ItemState(String ric) {
        this.ric = ric != null ? ric : "";
    }

    public boolean isValid() {
        return !ric.isEmpty();
    }

    /** The name in lang (a Language or a Locale), or the RIC when longNames is off or there is no name. */
    public String displayName(Object lang, boolean longNames) {
        String s = names.forLanguage(lang);
        return (!longNames || s.isEmpty()) ? ric : s;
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
