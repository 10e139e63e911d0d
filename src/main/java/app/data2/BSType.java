package app.data2;

/**
 * Side of an order or trade. PriceColorizer reads the ordinals: 1, 5, 7 and 9 are buys,
 * 2, 6, 8 and 10 are sells.
 */
public enum BSType {
    None("", 0),
    Buy("B", 1),
    Sell("S", 2),
    All("A", 0),
    Both("BS", 0),
    Long("L", 1),
    Short("SS", 2),
    BuyOpen("BO", 1),
    SellOpen("SO", 2),
    BuyClose("BC", 1),
    SellClose("SC", 2);

    /** The side's code in messages. */
    public final String code;
    /** 1 for buys, 2 for sells, 0 for the others. */
    public final int side;

    BSType(String code, int side) {
        this.code = code;
        this.side = side;
    }

    public boolean isBuy() {
        return side == 1;
    }

    public boolean isSell() {
        return side == 2;
    }

    /** The BSType with this code ("B", "S", ...), or None. */
    public static BSType fromCode(String code) {
        if (code != null) {
            for (BSType t : values()) {
                if (t.code.equalsIgnoreCase(code.trim())) return t;
            }
        }
        return None;
    }
}
