package app.data2;

/** Chart indicator. IndicatorPicker labels the ordinals: 0 None, 1 SMA, 2 BB, 3 Volume, 4 RSI, 5 MACD. */
public enum IndicatorType {
    NONE, SMA, BB, Volume, RSI, MACD
}
