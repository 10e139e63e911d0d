package app.data2;

/** Region of the exchange an order or holding trades on: the home market or an overseas one. */
public enum ExchangeRegion {
    None, Local, Overseas
}
