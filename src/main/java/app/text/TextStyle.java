package app.text;

/**
 * How a value's text (or image) is coloured: plain captions and values, up/down colours by sign,
 * flags, bid/ask, exchange labels, heat map, connection status and so on.
 *
 * PriceColorizer switches on ordinal(), so the declaration order is fixed: each constant sits at
 * the position whose case in PriceColorizer gives its colouring.
 */
public enum TextStyle {
    // 0
    None, StyleVal, ValSub, StyleDef, Val, StyleDefCap, StyleDefBlack, StyleDefWhite,
    // 8
    StyleAnimate, StyleDownFlash, StyleUpDown, UpDownValSub, UpDownVal, StyleHeatmap10, UpDownNoChg, PctRemain,
    // 16
    StyleCaption, StyleDownOnly, DownOnlyBlack, StyleAvailCash, StyleBuyPwr, StyleTypeMaxWithdrawBal, StylePlain22, StylePlain23,
    // 24
    StylePlain24, StylePlain25, StylePlain26, StylePlain27, StyleTLogBG, StyleBidAsk, StyleBid, StyleAsk,
    // 32
    StyleBidAskLight, StyleTLogBuySell, StyleUnrealizedPL, StyleRealizedPL, Exchange, StylePrevUpDown, PrevUpDownLong, FlagOpen,
    // 40
    FlagHigh, FlagAvgPrice, FlagLow, FlagUpDownNoChg, FlagUpDown, StylePlain45, StyleUpDownBlack, IndexType,
    // 48
    CE_FL, BuySell, Premium, UpDownArrow, NetState, BuySellCap, PctChg, WntCode,
    // 56
    StyleBalance, StyleWarrantGain
}
