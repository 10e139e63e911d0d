package app.data2;

/** Direction of a warrant's gain: PriceColorizer reads ordinal 1 as up and 2 as down. */
public enum TradeDirection {
    None, Up, Down
}
