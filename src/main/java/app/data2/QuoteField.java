package app.data2;

/**
 * Every data field that the app's models publish and its screens bind: settings and session
 * fields, quote fields, order, portfolio, account and transfer fields, and the table's button
 * columns. Listeners receive a constant when its value changes.
 *
 * Many screens switch on ordinal(), so the declaration order is fixed: settings 0-100 (language
 * 4, theme 5, current client 8, connection states 25-31), lists 120-175, quote fields 180-430,
 * news 430-441, quote meter 455-469, broker 477-481, orders 484-529, holdings 530-625, account
 * balances 640-760, transfers 755-780, tickets and rights 800-879. ReservedN constants hold
 * positions that no code names.
 */
public enum QuoteField {
    // 0
    None, Reserved1, Reserved2, Reserved3, CurrLang, CurrTheme, Reserved6, IsUpDownColor,
    // 8
    CurrClientID, Reserved9, LastFuturesClientID, LastStockOptsClientID, CurrBrokerID, CurrOrderType, CurrOrientationUI, CurrOrientation,
    // 16
    Reserved16, Reserved17, OTPReqTime, OTPWaitTime, OTPMethod, SmsNum, SyncOBReqTime, SyncOBWaitTime,
    // 24
    Reserved24, TradeReqStatus, TradeConnStatus, G2FFConnStatus, G2SOFConnStatus, InfoConnStatus, FreeInfoConnStatus, CCOGInfoConnStatus,
    // 32
    Reserved32, Reserved33, Reserved34, CfgTradeStatus, AECode, AType, Reserved38, CfgBrokerNameStatus,
    // 40
    CfgBrokerlistStatus, CfgCheckIPStatus, CfgG2FFStatus, CfgG2SOFStatus, CfgInfoSTSStatus, Reserved45, CfgInfoSpreadTableStatus, CfgInfoStatus,
    // 48
    CfgInfoTRStatus, CfgNewsStatus, CfgRicMappingtStatus, CfgSLStatusAll, CfgSLStatusEx, AccountNo, AcctType, ActionMode,
    // 56
    Address1, Address2, Address3, Address4, AuthPersons, Reserved61, Reserved62, Reserved63,
    // 64
    AvgSoldPrice, BalanceBF, BankAccounts, BankID, BankNameRaw, IsNeedTradePIN, IsNeedFuturesTradePIN, Reserved71,
    // 72
    BirthDate, BoughtFee, BrokerID, BtnExec, Reserved76, CalFlagOpen, CashDividend, CashIn,
    // 80
    CashOut, Category, Ceiling, CellSelect, ClientName, Close, Consideration, ContractValue,
    // 88
    CoverQty, Reserved89, Reserved90, CustodyID, IsScreenOn, CustomerID, DateFrom, DateTo,
    // 96
    DayBeginFlags, DayBeginFlagsCAS, DayCloseFlags, IsEnableBKOBuyOrder, IsEnableTLOBuyOrder, DayCloseFlagsCAS, Deposit, Description,
    // 104
    DocumentID, Email, Equity, EstCIAAmt, EstCIAFee, ExercisedQty, IsNeedBiometric, CurrConnMode,
    // 112
    ExtOrderID, FaxNum, FirstTradeDate, FlagColor, Floor, FormatCVRatio, FormatCurrency, FormatDelta,
    // 120
    FormatEPS, FormatEffGear, RicList, BidBrokers, AskBrokers, HLBrokers, TLogs, FormatHSTWindowCode,
    // 128
    FormatIV, FormatLotsize, FormatMA10, FormatMA50, FormatMktCap, FormatMonthHigh, FormatMonthLow, FormatPBook,
    // 136
    FormatPE, FormatPctChg, SymbolList, EditingList, FormatPremium, FormatRSI14, FormatReferencePrice, FormatSpread,
    // 144
    FormatSpreadEx, FormatTheorePChg, ClientGroups, ClientFuturesGroups, ClientStockOptsGroups, FormatYearHigh, FormatYearLow, FormatYield,
    // 152
    FundamentalCfgs, FuturesCfgs, Gender, Handler, HomeNum, Orders, OrderExecs, OrderInstrs,
    // 160
    FuturesOrders, StockOptionsOrders, StockSearchResults, BrokerList, PTValue, PTVolume, InitialMargin, TradeFuncExs,
    // 168
    IsAllowOCT, IsAllowOCW, Reserved170, AutoPortfolios, IsAuction, IsEnableG2FFCashTranInternal, IsExceedLimit, Reserved175,
    // 176
    Advertisements, IsLocked, IsNeedConfirmOrder, Reserved179, Flag, Reserved181, Reserved182, Reserved183,
    // 184
    Symbol, IsNeedOTP, Price, ExecutedPrice, LongName, IsNeedOTPChgPwd, IsSetFuturesPassword, MktStatus,
    // 192
    IsSetStockOptsPassword, IsShowDataUsage, IsValid, LastTradeDate, TradeTime, Reserved197, ExpiryDate, IssueDate,
    // 200
    IssuePlace, IssuedSh, Reserved202, LastClientID, StockName, Exchange, ExchangeRaw, LastQueryTime,
    // 208
    LifeHighDate, LifeLowDate, LowerLimit, MaintainMargin, MarginRatioRaw, Market, MinDailyTranAmt, MktFlag,
    // 216
    StateFlag, Reserved217, MobileNum, SpreadCode, ModifyDate, Moneyness, LotSize, Nominal,
    // 224
    PrevClose, Name, NetChg, PctChg, Reserved228, Reserved229, NeedOTPList, NetChange,
    // 232
    NetChangePct, AvgPrice, NewQty, Reserved235, Open, High, OSN, High1M,
    // 240
    OrderTypeGrp, Low, PMetricsRankCfgs, Low1M, PageNo, Volume, PrevVol, Reserved247,
    // 248
    VolNetChg, VolPerTrade, Reserved250, Value, Reserved252, ValuePM, BidPrice, AskPrice,
    // 256
    BidQty, AskQty, Pos, Position, BidSpread, AskSpread, PrevCloseDate, PrevClosingPriceRef,
    // 264
    PriceChgFlag, RecType, OpenInterest, NumOfTrade, FBuyVol, FBuyPrice, FSellVol, FSellPrice,
    // 272
    RejectCode, RejectRatio, RemainQty, SMF, SettleDate, SettleFlagNominal, SettleFlagPrevCls, SettledQty,
    // 280
    MktCap, Reserved281, Reserved282, Reserved283, SoldFee, TICKET_AMOUNT, TICKET_ESTIMATE_CHARGES, TICKET_ESTIMATE_CONSIDERATION,
    // 288
    PctFluct, YearHigh, YearLow, LifeHigh, LifeLow, Rsi14, Reserved294, PE,
    // 296
    Yield, EPS, DPS, EMA10, EMA50, TICKET_EXPIRY, TICKET_INITIAL_LOWER_LIMIT, TICKET_LOWER_LIMIT,
    // 304
    TICKET_ORDER_TYPE, TICKET_PRICE, TICKET_QTY, TICKET_STOP_GAIN, PBook, TICKET_STOP_LOSS, TICKET_TRIGGER_PRICE, TICKET_VALIDITY,
    // 312
    RelVol, Delta, ExPrice, CallPrice, CvRatio, IV, TheorePctChg, Premium,
    // 320
    PremiumVN, ToleranceRatio, EstPremiumFlag, Total, Omv, PctOmv, EffGear, TotalBoughtConsideration,
    // 328
    OIChg, OIPctChg, TotalBoughtQty, TotalSoldConsideration, TotalSoldQty, TradeBooks, Reserved334, Reserved335,
    // 336
    Reserved336, UdrlySymbol, TradeDate, TradeExchangeRAW, TradeLimit, TradePINPeriod, TradePeriods, TradePeriodsCAS,
    // 344
    TradePhone1, TradePhone2, FuturesPremium, TransCode, TransList, Reserved349, Reserved350, LastPrice1,
    // 352
    TransLocateID, LastPrice2, TransMode, LastPrice3, Turnover, LastQty0, LastQty1, LastQty2,
    // 360
    LastQty3, ProjectedPrice, IndexVolume, IndexValue, IndexNumCE, IndexNumFL, IndexNumUp, IndexNumDn,
    // 368
    IndexNumNC, UdrlySymbolRaw, IndexType, Url, PctRemain, AFEEstNominal, Withdraw, AFEEstPctChg,
    // 376
    AFEEstNetChg, AFEFundFlow, NewsLine1, NewsLine2, NewsLine3, NewsLine4, BidRatio, WithdrawBalance,
    // 384
    WntLink, Reserved385, Reserved386, TradeSpreadCode, Reserved388, TradeLotSize, TradeFloor, TradeCeiling,
    // 392
    TradeExchange, Reserved393, Reserved394, ATFlagBid, ATFlagAsk, Reserved397, VCMState, Reserved399,
    // 400
    ImBalState, ImBalQty, IEV, IEP, Reserved404, Reserved405, Reserved406, Reserved407,
    // 408
    Reserved408, Reserved409, Reserved410, Reserved411, Reserved412, Reserved413, Reserved414, Reserved415,
    // 416
    Reserved416, Reserved417, Reserved418, Reserved419, FlagAvgPrice, Reserved421, Reserved422, Reserved423,
    // 424
    FlagCE_FL, RefPriceHK, UpperPrice, LowerPrice, Reserved428, Reserved429, Headline, Reserved431,
    // 432
    NewsDate, Reserved433, Reserved434, Reserved435, Reserved436, SourceCode, Reserved438, Reserved439,
    // 440
    Reserved440, StoryContent, Reserved442, Reserved443, Reserved444, Reserved445, Reserved446, Reserved447,
    // 448
    Reserved448, Reserved449, Reserved450, Reserved451, Reserved452, Reserved453, Reserved454, Accumulate,
    // 456
    FreeRemind1, FreeRemind2, Reserved458, Reserved459, Reserved460, FreeTotal, Reserved462, FreeLeft,
    // 464
    ChargeTotal, ChargeUsed, Reserved466, Reserved467, Reserved468, MaxCount, StockSearchWords, StockSearchTotal,
    // 472
    Reserved472, Reserved473, Reserved474, Reserved475, Reserved476, CompanyName, Reserved478, IconName,
    // 480
    Reserved480, Reserved481, Reserved482, Reserved483, SysOrderID, ORN, Reserved486, Reserved487,
    // 488
    ClientID, Reserved489, Status, StatusDetail, Reserved492, Reserved493, OriginalQty, Matches,
    // 496
    LastInstrTime, Validity, BSType, Reserved499, Reserved500, Reserved501, Reserved502, IsAllowAmendOrCancel,
    // 504
    CancelledQty, Reserved505, Outstanding, Reserved507, Reserved508, RejectMsg, ExecQty, ExecTime,
    // 512
    ExecAmt, VoidTradeUser, InputTime, Reserved515, Reserved516, InstrType, Reserved518, Reserved519,
    // 520
    StockCode, OrderType, Reserved522, Origin, Reserved524, TraderID, ActionRemark, Qty,
    // 528
    Reserved528, SubmitTime, AvailQty, SellingQty, ACBSReceivingQty, AvailStockMarginValue, MarketPrice, Reserved535,
    // 536
    UnrealizedPL, UnrealizedPLPct, Weight, Reserved539, Reserved540, AvgBoughtPrice, Reserved542, Reserved543,
    // 544
    Reserved544, Reserved545, Reserved546, Reserved547, RealizedPL, Reserved549, Reserved550, Reserved551,
    // 552
    StartingDate, TotalUnrealizedPL, TotalRealizedPL, TotalPL, TotalPLPct, AccruedFee, AccruedCost, TotalAsset,
    // 560
    TotalCashBal, TotalMarketValue, Reserved562, Reserved563, BtnBuy, BtnSell, BtnDetail, BtnAmend,
    // 568
    BtnCancel, BtnRetype, Reserved570, BtnCheck, BtnUp, BtnDown, Reserved574, Reserved575,
    // 576
    BankName, Remark, Reserved578, Reserved579, Reserved580, Reserved581, Reserved582, Reserved583,
    // 584
    Reserved584, Reserved585, Reserved586, Reserved587, Reserved588, Reserved589, Reserved590, Reserved591,
    // 592
    Reserved592, Reserved593, Reserved594, Reserved595, Reserved596, Reserved597, Reserved598, Reserved599,
    // 600
    Reserved600, Reserved601, Reserved602, Reserved603, Reserved604, Reserved605, Reserved606, Reserved607,
    // 608
    Reserved608, Reserved609, Reserved610, SellQty, Reserved612, NetQty, Reserved614, Reserved615,
    // 616
    Reserved616, Reserved617, Reserved618, Reserved619, UnsettledBoughtT1, UnsettledBoughtT2, UnsettledBoughtT3, OnHoldQty,
    // 624
    Reserved624, StockHoldings, Reserved626, Reserved627, Reserved628, Reserved629, Reserved630, Reserved631,
    // 632
    Reserved632, Reserved633, Reserved634, Reserved635, Reserved636, Reserved637, Reserved638, Reserved639,
    // 640
    Reserved640, Reserved641, Reserved642, Reserved643, AccruedInterest, Reserved645, AvailCashBalance, Reserved647,
    // 648
    MaxWithdrawableAmt, Reserved649, Reserved650, Reserved651, Reserved652, Reserved653, Reserved654, CashOnHold,
    // 656
    Reserved656, Reserved657, Reserved658, Reserved659, AvailBalance, CreditLimit, Reserved662, Reserved663,
    // 664
    Reserved664, Reserved665, Reserved666, MaxWithdrawBalance, Reserved668, Reserved669, ReceivingQty, Reserved671,
    // 672
    Reserved672, Reserved673, Reserved674, Reserved675, Reserved676, Reserved677, Reserved678, Reserved679,
    // 680
    Reserved680, Reserved681, Reserved682, MarginRatio, Reserved684, Reserved685, Reserved686, Reserved687,
    // 688
    Reserved688, Reserved689, Reserved690, Reserved691, Reserved692, Reserved693, Reserved694, Reserved695,
    // 696
    Reserved696, Reserved697, Reserved698, Reserved699, Reserved700, Reserved701, Reserved702, Reserved703,
    // 704
    Reserved704, Reserved705, Reserved706, AssetValue, Reserved708, Reserved709, Reserved710, Reserved711,
    // 712
    Reserved712, Reserved713, Reserved714, Reserved715, Reserved716, Reserved717, Reserved718, BuyingPower,
    // 720
    BuyingPowerCNY, Reserved721, Reserved722, Reserved723, Reserved724, StockMarketValue, Reserved726, Reserved727,
    // 728
    Reserved728, Reserved729, ExcessEquity, Reserved731, Reserved732, Reserved733, PurchasingPower, Reserved735,
    // 736
    Reserved736, Reserved737, DebtRatio, Reserved739, Reserved740, Currency, CurrencyList, Reserved743,
    // 744
    Reserved744, Reserved745, Reserved746, Reserved747, Reserved748, Reserved749, Reserved750, Reserved751,
    // 752
    Reserved752, Reserved753, Reserved754, RefNo, Reserved756, EntID, Reserved758, TransDate,
    // 760
    ValueDate, Reserved761, TrType, Reserved763, Amount, SubscriptionAmt, ExerciseQty, Reserved767,
    // 768
    Reserved768, Reserved769, Reserved770, Reserved771, Reserved772, TradeCurrency, Reserved774, Payee,
    // 776
    LocationID, Reserved777, Reserved778, Reserved779, Reserved780, Reserved781, Reserved782, Reserved783,
    // 784
    Reserved784, Reserved785, Reserved786, Reserved787, Reserved788, Reserved789, Reserved790, Reserved791,
    // 792
    Reserved792, Reserved793, Reserved794, Reserved795, Reserved796, Reserved797, Reserved798, Reserved799,
    // 800
    Reserved800, OTPSupportNum, Reserved802, Reserved803, Reserved804, Reserved805, Reserved806, Reserved807,
    // 808
    Reserved808, Reserved809, Reserved810, Reserved811, MaxDailyTranAmt, Reserved813, UsedDailyTranAmt, IsAllowRightSub,
    // 816
    Reserved816, ImageUrl, Reserved818, Reserved819, Reserved820, EstCharges, TriggerPrice, InitialLowerLimit,
    // 824
    Reserved824, StopGain, StopLoss, Reserved827, Charges, Reserved829, Comment, SymbolCode,
    // 832
    MaxQty, Reserved833, Reserved834, Reserved835, Reserved836, Reserved837, Reserved838, Reserved839,
    // 840
    Reserved840, Reserved841, Reserved842, Reserved843, Reserved844, Reserved845, MarginState, BFQty,
    // 848
    LongQty, ShortQty, Reserved850, Reserved851, MatchNum, Reserved853, RightSubscription, Reserved855,
    // 856
    Reserved856, Reserved857, Reserved858, Reserved859, Rate, Reserved861, ExercisableQty, ExerciseAmount,
    // 864
    MarketValue, Reserved865, Reserved866, Reserved867, Reserved868, IsOrderT1, KeyboardHeightDP, IsShowKeyboard,
    // 872
    GreyMarkets, Reserved873, Reserved874, Reserved875, LastQueryCaldaLio, SupportOrderTypes, Reserved878, MTCRaw;
}
