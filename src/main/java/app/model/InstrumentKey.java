package app.model;

import android.support.v4.media.f_2;

//
// An instrument key.
//
// All keys are initially set to NULL or "F", except for symbol.
//
public final class InstrumentKey {
    public final String symbol;
    public String exchange = null;
    public String description = null;
    public String marginable = "F";
    public String shortable = "F";
    public String isEtf = "F";
    public String isAdr = "F";
    public String isHalted = "F";
    public String hasOptions = "F";
    public String currency = null;
    public String market = null;
    public String ticker = null;
    public String tradable = "F";

   /**
    * Boxed and NaN until set. NaN never equals itself, so test it with isNaN() rather than ==.
    */
   public Double price = Double.NaN;

    public InstrumentKey() {
        super();

        // This is the same value the other constructor stores when f_2.isNullOrEmpty is true.
        symbol = "";
    }

    // Constructor.
    public InstrumentKey(final String symbol) {
        super();

        this.symbol =
            f_2.isNullOrEmpty(symbol)
            ? ""
            : symbol;
    }

    // Keys are equal when their symbols are equal.
    @Override
    public boolean equals(final Object obj) {
        // Only symbol counts; exchange, the flags and price are ignored.
        return  obj instanceof InstrumentKey
                &&
                ((InstrumentKey)obj).symbol.equals(symbol);
    }

    @Override
    public int hashCode() {
        return symbol.hashCode();
    }
}
