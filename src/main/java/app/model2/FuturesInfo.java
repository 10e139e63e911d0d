package app.model2;

import app.values.ValueMap;

/** A futures product of the futures list config: its symbol and names per language. */
public class FuturesInfo {

    public String symbol = "";
    public final ValueMap names = new ValueMap();

    public FuturesInfo(String symbol) {
        this.symbol = symbol != null ? symbol : "";
    }
}
