package app.model;

import app.data2.TradeDirection;
import app.values.ValueMap;

/**
 * One entry of a small list: a warrant / CBBC link of a quote (code, strike value, gain
 * direction, kind) or a row of a settings list (label per language). The link grid listens to
 * each entry for its own changes.
 */
public class ListItem extends app.ui6.DataSource {

    public String code;
    public int index;
    public final ValueMap label = new ValueMap();
    /** The entry's number (a warrant's strike, a setting's value). */
    public double value = Double.NaN;
    public boolean active = true;
    public boolean marked;
    public boolean underlined;
    public boolean cbbc;
    public TradeDirection direction = TradeDirection.None;
    /** 1-based kinds: optionKind 1 call, 2 put; optionType 1 warrant, 2 CBBC, 3 index. */
    public int optionKind;
    public int optionType;

    public ListItem(String code, int index) {
        this.code = code != null ? code : "";
        this.index = index;
    }
}
