package app.data2;

/**
 * Market codes the quote and trade servers use in symbol keys and messages: code is the number
 * sent, value the same number as the session stores it.
 */
public enum MarketCode {
    None(0),
    HK(1),
    HK_DELAY(2),
    FUTURES(8),
    SSEA(20),
    SZSEA(21),
    SSEA_DELAY(22),
    SZSEA_DELAY(23),
    NB_DELAY(24),
    SZNB_DELAY(25),
    HOSE(30),
    HNX(31),
    UPCOM(32);

    public final int code;
    public final int value;

    MarketCode(int code) {
        this.code = code;
        this.value = code;
    }

    /** The market with this code, or None. */
    public static MarketCode fromCode(int code) {
        for (MarketCode m : values()) {
            if (m.code == code) return m;
        }
        return None;
    }
}
