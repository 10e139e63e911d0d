/*
 * Holds one symbol's data as public fields that start at "not sent" markers, plus setters that
 * mostly store a value only when it differs and then report the matching QuoteField to listeners
 * registered through the inherited addListener. Prices feed each other: setClose reruns setLast so
 * net and percent change follow both prices, and the depth setters mirror level 0 into the best
 * bid and ask and into per-level QueueData entries. The trade log keeps a null slot at position 0,
 * is guarded by its own lock, and is mirrored into items so index-based readers see the same rows.
 * clear resets prices and the log without telling listeners, and clone copies the values into a
 * fresh instance made by newInstance.
 */
package app.quote;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import app.data2.BSType;
import app.data2.DataSource;
import app.data2.OrderStatus;
import app.data2.QuoteField;
import app.text.FormatType;
import app.text.ValueFormatter;
import app.values.ValueMap;
import model.QueueData;

/**
 * One symbol's market data (the screens name it Quote or Quote2; Quote2 is this class) as the info stream keeps it: prices, volumes, depth queues, trade
 * log, fundamentals and names in each language. It is a DataSource: screens register for the
 * QuoteFields they show and the setters report each change through notifyChanged.
 *
 * Numbers that the stream has not sent are NaN (double) or MIN_VALUE (long, short).
 * symbolType: 1 stock, 2 warrant, 3 CBBC, 4 index, 5 futures, 6 options, 7 covered warrant.
 * mktStatus: 1 pre-open, 2 trading, 3 halted, 4 closed, 5 post-close.
 */
public class Quote extends app.ui6.DataSource implements Cloneable {

    /**
     * symbolType codes; isWarrant counts both TYPE_WARRANT and TYPE_COVERED_WARRANT, and
     * isDerivative adds futures, options and CBBC, so a stock or an index is neither.
     */
    public static final short TYPE_STOCK = 1;
    public static final short TYPE_WARRANT = 2;
    public static final short TYPE_CBBC = 3;
    public static final short TYPE_INDEX = 4;
    public static final short TYPE_FUTURES = 5;
    public static final short TYPE_OPTIONS = 6;
    public static final short TYPE_COVERED_WARRANT = 7;

    /**
     * mktStatus codes for isPreOpen through isPostClose; isHalted also answers true for any
     * positive suspendFlag, whatever mktStatus holds.
     */
    public static final short STATUS_PRE_OPEN = 1;
    public static final short STATUS_TRADING = 2;
    public static final short STATUS_HALTED = 3;
    public static final short STATUS_CLOSED = 4;
    public static final short STATUS_POST_CLOSE = 5;

    /** The symbol's code as the stream keys it. */
    public String code = "";
    /** The symbol as shown (usually the code). */
    public String symbol = "";
    /** Depth prices and volumes, level 0 first. */
    public final double[] bidPrices = new double[10];
    /**
     * All four depth arrays hold ten levels and are refilled with the not-sent markers by the
     * constructor; setDepthPrice and setDepthVolume drop any level outside 0 to 9, both bounding
     * by the bid arrays' length.
     */
    public final double[] askPrices = new double[10];
    public final long[] bidVolumes = new long[10];
    public final long[] askVolumes = new long[10];
    /** Name set by the user or the list, shown in place of the long name when not empty. */
    public String displayName = "";

    public String account = "";
    public String accountNo = "";
    public double adjustedPrice = Double.NaN;
    public double afeFf = Double.NaN;
    public double afeFundFlow = Double.NaN;
    public double afeff = Double.NaN;
    public double afeff1 = Double.NaN;
    public double afeff2 = Double.NaN;
    public double allowAmendOrCancel = Double.NaN;
    public boolean amendable = false;
    /**
     * Date fields here start null, not at a marker value; setTradeDate also stores null as given.
     */
    public Date asOfTime = null;
    /** The ask (bid) price is the auction's price at the open (the futures row flags it). */
    public boolean askAtOpen = false;
    /**
     * The broker and queue lists are raw ArrayLists; clone copies their elements into the new
     * quote's own lists, so the lists are separate but the element objects are shared.
     */
    public ArrayList askBrokers = new ArrayList<>();
    public short askChangeFlag = Short.MIN_VALUE;
    public boolean askEmpty = false;
    public short askFlag = Short.MIN_VALUE;
    public double askFlash = Double.NaN;
    public boolean askIsAuction = false;
    public double askPrice = Double.NaN;
    public short askPriceFlag = Short.MIN_VALUE;
    public long askQty = Long.MIN_VALUE;
    public double askQtyValue = Double.NaN;
    /**
     * Holds one QueueData per depth level, appended in order by level() under this list's lock, so
     * position i holds the entry made for level i.
     */
    public ArrayList askQueue = new ArrayList<>();
    public double askSpread = Double.NaN;
    public boolean askSuspended = false;
    public double askUpDown = Double.NaN;
    public boolean atFlagAsk = false;
    public boolean atFlagBid = false;
    public long availQty = Long.MIN_VALUE;
    public double avgPrice = Double.NaN;
    public double bidAskRatio = Double.NaN;
    public boolean bidAtOpen = false;
    public ArrayList bidBrokers = new ArrayList<>();
    public short bidChangeFlag = Short.MIN_VALUE;
    public boolean bidEmpty = false;
    public short bidFlag = Short.MIN_VALUE;
    public double bidFlash = Double.NaN;
    public boolean bidIsAuction = false;
    public double bidPrice = Double.NaN;
    public short bidPriceFlag = Short.MIN_VALUE;
    public long bidQty = Long.MIN_VALUE;
    public double bidQtyValue = Double.NaN;
    public ArrayList bidQueue = new ArrayList<>();
    public double bidRatio = Double.NaN;
    public double bidSpread = Double.NaN;
    public boolean bidSuspended = false;
    public double bidUpDown = Double.NaN;
    /**
     * Starts at BSType.None rather than null; status and statusDetail likewise start at
     * OrderStatus.Unknown.
     */
    public BSType bsType = BSType.None;
    public double buyingPower = Double.NaN;
    public double callPrice = Double.NaN;
    public short ceFlFlag = Short.MIN_VALUE;
    public short ceFlag = Short.MIN_VALUE;
    public double ceiling = Double.NaN;
    public double ceilingPrice = Double.NaN;
    public double ceilingRaw = Double.NaN;
    public double change = Double.NaN;
    public double changePct = Double.NaN;
    public double changePctAlt = Double.NaN;
    public double changeValue = Double.NaN;
    public String channel = "";
    public double closePrice = Double.NaN;
    public String condition = "";
    public double conversionRatio = Double.NaN;
    public long coverQty = Long.MIN_VALUE;
    public String currency = "";
    public String currencyCode = "";
    public double currencyValue = Double.NaN;
    public int currentCount = 0;
    public double cvRatio = Double.NaN;
    /**
     * Its type is the imported app.data2.DataSource, not the app.ui6.DataSource this class
     * extends; the import takes the short name, so the superclass is written in full.
     */
    public DataSource dataSource = DataSource.None;
    public short decimalPlaces = Short.MIN_VALUE;
    /**
     * normalizePrice reads decimals before priceDecimals; a negative value in either, such as the
     * Short.MIN_VALUE start, means unknown.
     */
    public short decimals = Short.MIN_VALUE;
    public String defaultOrderType = "";
    public double delta = Double.NaN;
    public double dividendYield = Double.NaN;
    public double dps = Double.NaN;
    public double effGear = Double.NaN;
    public double effectiveGearing = Double.NaN;
    public int endIndex = -1;
    public ArrayList entries = new ArrayList<>();
    public double eps = Double.NaN;
    public double estChange = Double.NaN;
    public double estNetChange = Double.NaN;
    public double estNominal = Double.NaN;
    public double estPctChange = Double.NaN;
    public double estPremium = Double.NaN;
    public double exPrice = Double.NaN;
    public double excessUsed = Double.NaN;
    public String exchange = "";
    public short exchangeCode = Short.MIN_VALUE;
    public short exchangeId = Short.MIN_VALUE;
    public long execQty = Long.MIN_VALUE;
    public long executedQty = Long.MIN_VALUE;
    public double exercisePrice = Double.NaN;
    public Date expiry = null;
    public Date expiryDate = null;
    public double fBuyVol = Double.NaN;
    public double fSellVol = Double.NaN;
    /**
     * applyTrades sets the three first-index fields to 1, since position 0 of the log is an empty
     * slot, and clear puts them back to 0.
     */
    public int firstIndex = 0;
    public int firstLogIndex = 0;
    public int firstTradeIndex = 0;
    public double flaggedNominalColorRef = Double.NaN;
    public double floor = Double.NaN;
    public double floorPrice = Double.NaN;
    public double floorRaw = Double.NaN;
    public double foreignBuyPrice = Double.NaN;
    public double foreignBuyVol = Double.NaN;
    public double foreignSellPrice = Double.NaN;
    public double foreignSellVol = Double.NaN;
    public double fundFlow = Double.NaN;
    public double futuresNominal = Double.NaN;
    public long futuresQty = Long.MIN_VALUE;
    public boolean headerNoValue = false;
    public String headerPrice = "";
    public double high = Double.NaN;
    public short highFlag = Short.MIN_VALUE;
    public double highPrice = Double.NaN;
    public ArrayList highlightBrokers = new ArrayList<>();
    public short id = Short.MIN_VALUE;
    public double iep = Double.NaN;
    public double iev = Double.NaN;
    public long imbalQty = Long.MIN_VALUE;
    public short imbalState = Short.MIN_VALUE;
    public double impliedVolatility = Double.NaN;
    public double indexChange = Double.NaN;
    public double indexCode = Double.NaN;
    public double indexTurnover = Double.NaN;
    public short indexType = Short.MIN_VALUE;
    public double indexValue = Double.NaN;
    public long indexVolume = Long.MIN_VALUE;
    public boolean isActive = false;
    public boolean isAllowAmendOrCancel = false;
    public boolean isAskAtFlag = false;
    public boolean isAtAsk = false;
    public boolean isAtBid = false;
    public boolean isAtOrder = false;
    public boolean isBidAtFlag = false;
    public boolean isOrderT1 = false;
    public boolean isT1 = false;
    public long issuedShares = Long.MIN_VALUE;
    /**
     * After applyTrades or addRow this holds the same rows as tradeLogs, the null slot at position
     * 0 included; ricList is this same list object.
     */
    public ArrayList items = new ArrayList<>();
    public double iv = Double.NaN;
    public ValueMap label = new ValueMap();
    public double lastClose = Double.NaN;
    /**
     * -1 while there is no log; applyTrades and addRow set this and its two twins to the log's
     * last position, tradeLogs.size() - 1.
     */
    public int lastIndex = -1;
    public int lastLogIndex = -1;
    public double lastPrice = Double.NaN;
    public double lastPrice1 = Double.NaN;
    public double lastPrice1ColorRef = Double.NaN;
    public double lastPrice2 = Double.NaN;
    public double lastPrice2ColorRef = Double.NaN;
    public double lastPrice3 = Double.NaN;
    public double lastPrice3ColorRef = Double.NaN;
    public long lastQty = Long.MIN_VALUE;
    public double lastQty0 = Double.NaN;
    public double lastQty1 = Double.NaN;
    public double lastQty2 = Double.NaN;
    public double lastQty3 = Double.NaN;
    /**
     * Highest TradeItem sequence applyTrades has appended; later trades with a positive seq not
     * above it are skipped unless the log is reloaded, and clear or a reload sets it back to 0.
     */
    public int lastSeq = 0;
    public Date lastTradeDate = null;
    public int lastTradeIndex = -1;
    public double lifeHigh = Double.NaN;
    public Date lifeHighDate = null;
    public double lifeLow = Double.NaN;
    public Date lifeLowDate = null;
    public ArrayList links = new ArrayList<>();
    public ValueMap localNames = new ValueMap();
    public ValueMap longName = new ValueMap();
    public ValueMap longNames = new ValueMap();
    public long lotSize = Long.MIN_VALUE;
    public double low = Double.NaN;
    public short lowFlag = Short.MIN_VALUE;
    public double lowPrice = Double.NaN;
    public double lowerPrice = Double.NaN;
    public double ma10 = Double.NaN;
    public double ma50 = Double.NaN;
    public String market = "";
    public double marketCap = Double.NaN;
    public short marketCode = Short.MIN_VALUE;
    public String marketId = "";
    public short marketType = Short.MIN_VALUE;
    public double marketValue = Double.NaN;
    public ValueMap message = new ValueMap();
    public int minIndex = 0;
    public short mktStatus = Short.MIN_VALUE;
    public double monthHigh = Double.NaN;
    public double monthLow = Double.NaN;
    public long multiplier = Long.MIN_VALUE;
    public ValueMap names = new ValueMap();
    public double netChange = Double.NaN;
    public double netChg = Double.NaN;
    public long netQty = Long.MIN_VALUE;
    public String newsLine1 = "";
    public String newsLine2 = "";
    public String newsLine3 = "";
    public String newsLine4 = "";
    public double nominal = Double.NaN;
    public double nominalColorRef = Double.NaN;
    /** The nominal (previous close) is flagged: the futures row marks it with a star. */
    public boolean nominalFlag = false;
    public String noticeUrl = "";
    /**
     * The int counters start at Integer.MIN_VALUE as their not-sent marker, unlike currentCount
     * and total, which start at 0.
     */
    public int numCeiling = Integer.MIN_VALUE;
    public int numDown = Integer.MIN_VALUE;
    public int numFloor = Integer.MIN_VALUE;
    public int numNoChg = Integer.MIN_VALUE;
    public int numOfTrade = Integer.MIN_VALUE;
    public int numUp = Integer.MIN_VALUE;
    public double oiChg = Double.NaN;
    public double omv = Double.NaN;
    public double open = Double.NaN;
    public short openFlag = Short.MIN_VALUE;
    public String openFlagChar = "";
    public long openInterest = Long.MIN_VALUE;
    public double openPrice = Double.NaN;
    public String orderId = "";
    public String orderNumber = "";
    public String orderType = "";
    public ArrayList orders = new ArrayList<>();
    public String orn = "";
    public double pBook = Double.NaN;
    public double pFluct = Double.NaN;
    public double pbook = Double.NaN;
    public double pctChange = Double.NaN;
    public double pctChg = Double.NaN;
    public double pctOmv = Double.NaN;
    public double pctRemain = Double.NaN;
    public double pe = Double.NaN;
    public String pendingSymbol = "";
    public double premium = Double.NaN;
    public short premiumType = Short.MIN_VALUE;
    public double premiumVN = Double.NaN;
    public double prevClose = Double.NaN;
    public Date prevCloseDate = null;
    public boolean prevCloseFlag = false;
    public long prevVolume = Long.MIN_VALUE;
    public double price = Double.NaN;
    public short priceDecimals = Short.MIN_VALUE;
    public double priceFactor = 1; // priceScale's value (QuoteDecoder), one until a feed says otherwise
    public short priceFlag = Short.MIN_VALUE;
    public double priceMultiplier = Double.NaN;
    /** Price multiplier of the orders sent (price x priceScale); one until a feed says otherwise (G2FF products never do). */
    public short priceScale = 1;
    public double priceToBook = Double.NaN;
    public String priceType = "";
    public double projectedPrice = Double.NaN;
    public double ptValue = Double.NaN;
    public long ptVolume = Long.MIN_VALUE;
    public long qty = Long.MIN_VALUE;
    public long quantity = Long.MIN_VALUE;
    public short rank = Short.MIN_VALUE;
    public double ratio = Double.NaN;
    public double realizedPL = Double.NaN;
    public double refPrice = Double.NaN;
    public short refPriceType = Short.MIN_VALUE;
    public String reference = "";
    public double referencePrice = Double.NaN;
    public double relVol = Double.NaN;
    public String relatedCode = "";
    public String relatedSymbol = "";
    public double remainPct = Double.NaN;
    public String ric = "";
    /** The list's members (RicList): the same list as items. */
    public ArrayList<String> ricList = items;
    public double rsi14 = Double.NaN;
    public double rsiGl = Double.NaN;
    public String segmentCode = "";
    public short sessionType = Short.MIN_VALUE;
    public long settledQty = Long.MIN_VALUE;
    public BSType side = BSType.None;
    public double spread = Double.NaN;
    public String spreadCode = "";
    public int spreadCodeNum = Integer.MIN_VALUE;
    public String spreadEx = "";
    public int spreadId = Integer.MIN_VALUE;
    public int startIndex = 0;
    public short stateType = Short.MIN_VALUE;
    public String stateValue = "";
    public OrderStatus status = OrderStatus.Unknown;
    public OrderStatus statusDetail = OrderStatus.Unknown;
    public String statusFlag = "";
    public String stockCode = "";
    public String stockName = "";
    public short suspendFlag = Short.MIN_VALUE;
    public String symbolCode = "";
    public String symbolName = "";
    public short symbolType = Short.MIN_VALUE;
    public double tablePrice = Double.NaN;
    public double tablePrice2 = Double.NaN;
    public boolean tagNoValue = false;
    public String tagPrice = "";
    public double theorePctChg = Double.NaN;
    public double theoreticalPctChange = Double.NaN;
    public int time = Integer.MIN_VALUE;
    public int total = 0;
    public long totalVolume = Long.MIN_VALUE;
    public double tradeCeiling = Double.NaN;
    public short tradeCode = Short.MIN_VALUE;
    public String tradeCurrency = "";
    public Date tradeDate = null;
    public short tradeDecimal = Short.MIN_VALUE;
    public short tradeExchange = Short.MIN_VALUE;
    public double tradeFloor = Double.NaN;
    public String tradeInfo = "";
    /**
     * clear and clone lock on this map itself while they touch it.
     */
    public java.util.HashMap<Integer, Object> tradeItems = new java.util.HashMap<>();
    /**
     * Guarded by its own monitor in applyTrades, addRow, clear and clone; position 0 holds a null
     * placeholder once applyTrades or addRow has run.
     */
    public TradeLogList tradeLogs = new TradeLogList();
    public long tradeLotSize = Long.MIN_VALUE;
    public String tradeMarket = "";
    public String tradeSpreadCode = "";
    public String tradeType = "";
    public String tradingBoard = "";
    public double turnover = Double.NaN;
    public double turnover2 = Double.NaN;
    public String underlyingCode = "";
    public String underlyingSymbol = "";
    public double unrealizedPL = Double.NaN;
    public double upperPrice = Double.NaN;
    public Date validity = null;
    /** The long name, as the sheets read it. */
    public ValueMap valueMap = longName;
    public String vcmDetail = "";
    public String vcmState = "";
    public double volPerTrade = Double.NaN;
    public double volume = Double.NaN;
    public double volumeChg = Double.NaN;
    public double volumeReview = Double.NaN;
    public String windowCode = "";
    public double yearHigh = Double.NaN;
    public double yearLow = Double.NaN;
    public double yield = Double.NaN;
    public double yieldRate = Double.NaN;

    /** The value a row colours by (turnover rows: the turnover's change). */
    public double value = Double.NaN;
    public double close = Double.NaN;
    public java.util.Date date;
    public int queueSize;
    /** Depth levels of the order queue the quote carries. */
    public int queueDepth = 1;

    /**
     * Stores the text only under English, with null stored as empty, and reports StatusDetail on
     * every call even when the text is unchanged.
     */
    public void setMessage(String text) {
        message.put(app.lang.Language.English, text != null ? text : "");
        notifyChanged(QuoteField.StatusDetail);
    }
    /** Names of the row this quote is shown in (set by the order panels). */
    public ValueMap rowContext = new ValueMap();

    /**
     * Same as addFieldListeners: passes the listener and its fields straight to the inherited
     * addListener.
     */
    public final void observeFields(Object listener, Collection<?> fields) {
        addListener(listener, fields);
    }

    /**
     * A null code becomes empty and the symbol starts as the code. The depth arrays are refilled
     * because Java starts them at zero, which would read as a real price and volume; with the
     * markers in place, the first zero sent counts as a change in setDepthPrice and
     * setDepthVolume.
     */
    public Quote(String code) {
        this.code = code != null ? code : "";
        this.symbol = this.code;
        java.util.Arrays.fill(bidPrices, Double.NaN);
        java.util.Arrays.fill(askPrices, Double.NaN);
        java.util.Arrays.fill(bidVolumes, Long.MIN_VALUE);
        java.util.Arrays.fill(askVolumes, Long.MIN_VALUE);
    }

    public Quote() {
        // A quote with an empty code and symbol.
        this("");
    }

    // ---------------------------------------------------------------- listeners

    public final void addFieldListeners(Object listener, Collection<?> fields) {
        // observeFields, addFieldListeners, subscribeAll and observe each hand the same arguments
        // to addListener; removeFieldListeners, unsubscribeAll and removeObservers hand them to
        // removeListener.
        addListener(listener, fields);
    }

    public final void removeFieldListeners(Object listener, Collection<?> fields) {
        removeListener(listener, fields);
    }

    public final void subscribeAll(Object listener, Collection<?> fields) {
        addListener(listener, fields);
    }

    public final void unsubscribeAll(Object listener, Collection<?> fields) {
        removeListener(listener, fields);
    }

    public final void observe(Object listener, Collection<?> fields) {
        addListener(listener, fields);
    }

    public final void unobserveAll(Object listener) {
        // unobserveAll, unregister, unsubscribe, removeObserver and detach each pass only the
        // listener to removeListener, with no field list.
        removeListener(listener);
    }

    public final void removeObservers(Object listener, Collection<?> fields) {
        removeListener(listener, fields);
    }

    public final void unregister(Object listener) {
        removeListener(listener);
    }

    public final void unsubscribe(Object listener) {
        removeListener(listener);
    }

    public final void removeObserver(Object listener) {
        removeListener(listener);
    }

    public final void detach(Object listener) {
        removeListener(listener);
    }

    // ---------------------------------------------------------------- names

    /** The name for lang: the display name, else the long name, else the short names, else the symbol. */
    public String getName(Object lang) {
        // A non-empty displayName is returned for any language; null and empty both fall through
        // to the stored names.
        if (displayName != null && !displayName.isEmpty()) return displayName;
        return getLongName(lang);
    }

    public String getLongName(Object lang) {
        // Falls back to the symbol when getLocalizedName returns empty, so a quote whose names
        // were never filled shows its symbol.
        String s = getLocalizedName(lang);
        return s.isEmpty() ? symbol : s;
    }

    public String displayName(Object lang) {
        // displayName(lang), formatFor, text, get, getValue and getText all return getName(lang).
        return getName(lang);
    }

    public String formatFor(Object lang) {
        return getName(lang);
    }

    /** The name in that language, else the name the quote stream gave; empty when the quote has none. */
    public String getLocalizedName(Object lang) {
        // Tries longName, names, longNames and then localNames for lang, taking the first
        // non-empty one; each forLanguage result is tested with isEmpty, so it has to be non-null.
        String s = longName.forLanguage(lang);
        if (s.isEmpty()) s = names.forLanguage(lang);
        if (s.isEmpty()) s = longNames.forLanguage(lang);
        if (s.isEmpty()) s = localNames.forLanguage(lang);
        // When all four are empty the display name is returned, and it may be empty itself;
        // getLongName then turns an empty result into the symbol.
        return s.isEmpty() && displayName != null ? displayName : s;
    }

    public String text(Object lang) {
        return getName(lang);
    }

    public String get(Object lang) {
        return getName(lang);
    }

    public String getValue(Object lang) {
        return getName(lang);
    }

    public String getText(Object lang) {
        return getName(lang);
    }

    /** A field's text: a QuoteField gives its formatted value, anything else the name for it. */
    public String getField(Object key) {
        // A QuoteField key picks a stored value; numbers go through ValueFormatter with the
        // matching FormatType, and note that Value formats turnover, NetChg formats netChange and
        // PctChg formats pctChange.
        if (key instanceof QuoteField) {
            switch ((QuoteField) key) {
                case Symbol: case SymbolCode: case StockCode: return symbol;
                case Nominal: return ValueFormatter.format(FormatType.Nominal, nominal);
                case PrevClose: return ValueFormatter.format(FormatType.PrevClose, prevClose);
                case NetChg: return ValueFormatter.format(FormatType.NetChg, netChange);
                case PctChg: return ValueFormatter.format(FormatType.PctChg, pctChange);
                case Open: return ValueFormatter.format(FormatType.Open, open);
                case High: return ValueFormatter.format(FormatType.High, high);
                case Low: return ValueFormatter.format(FormatType.Low, low);
                case Volume: return ValueFormatter.format(FormatType.Volume, volume);
                case Value: return ValueFormatter.format(FormatType.Turnover, turnover);
                case BidPrice: return ValueFormatter.format(FormatType.BidAskPrice, bidPrice);
                case AskPrice: return ValueFormatter.format(FormatType.BidAskPrice, askPrice);
                case LotSize: return ValueFormatter.format(FormatType.FormatLotsize, lotSize);
                case Currency: return currency;
                // Any QuoteField without its own case gives the long name for a null language.
                default: return getLongName(null);
            }
        }
        // A key that is not a QuoteField is passed on as a language, so getField(lang) gives the
        // same text as getName(lang).
        return getName(key);
    }

    public String getString(Object key) {
        // getString and getStringField both return getField(key).
        return getField(key);
    }

    public String getStringField(Object key) {
        return getField(key);
    }

    /** The name in the form the mode asks for: 0 the symbol, others the name. */
    public String formatField(Object mode) {
        // Only a Number whose intValue is 0 gives the symbol, so 0.7, which truncates to 0, does
        // too; 1 or any non-number is passed to getName as a language.
        if (mode instanceof Number && ((Number) mode).intValue() == 0) return symbol;
        return getName(mode);
    }

    public String getOrderTypeText(Object lang, Object orderType) {
        return ValueFormatter.formatOrderType(orderType);
    }

    /** True for a derivative (warrant, CBBC, futures, options). */
    public boolean isDerived() {
        // Gives the same answer as isDerivative: futures, options, either warrant kind or CBBC.
        return isDerivative();
    }

    /** True for a structured product (warrant or CBBC). */
    public boolean isStructured() {
        // Covered warrants count as well, since isWarrant includes TYPE_COVERED_WARRANT.
        return isWarrant() || isCbbc();
    }

    // ---------------------------------------------------------------- kind and state

    public boolean isWarrant() {
        return symbolType == TYPE_WARRANT || symbolType == TYPE_COVERED_WARRANT;
    }

    public boolean isCoveredWarrant() {
        return symbolType == TYPE_COVERED_WARRANT;
    }

    public boolean isCbbc() {
        return symbolType == TYPE_CBBC;
    }

    public boolean isDerivative() {
        return symbolType == TYPE_FUTURES || symbolType == TYPE_OPTIONS || isWarrant() || isCbbc();
    }

    public boolean isIndex() {
        return symbolType == TYPE_INDEX;
    }

    public boolean isPreOpen() {
        return mktStatus == STATUS_PRE_OPEN;
    }

    public boolean isTrading() {
        return mktStatus == STATUS_TRADING;
    }

    public boolean isHalted() {
        // The unset suspendFlag (Short.MIN_VALUE) is negative, so a quote whose stream never sent
        // the flag is halted only by mktStatus 3.
        return mktStatus == STATUS_HALTED || suspendFlag > 0;
    }

    public boolean isClosed() {
        return mktStatus == STATUS_CLOSED;
    }

    public boolean isPostClose() {
        return mktStatus == STATUS_POST_CLOSE;
    }

    /** True until the stream has sent a price. */
    public boolean isPending() {
        // Both nominal and prevClose must be NaN; one call to setLast or setClose with a number
        // ends the pending state.
        return Double.isNaN(nominal) && Double.isNaN(prevClose);
    }

    /** A board lot other than the exchange's trading lot. */
    public boolean isSpecialLot() {
        // Unset lots (MIN_VALUE) fail the positive test, so the answer is false until both are
        // sent; lotSize 500 with tradeLotSize 1000 gives true.
        return lotSize > 0 && tradeLotSize > 0 && lotSize != tradeLotSize;
    }

    /** value rounded to the quote's decimals (3 when unknown). */
    public double normalizePrice(double value) {
        if (Double.isNaN(value)) return value;
        // decimals is used when not negative, then priceDecimals, then 3; the Short.MIN_VALUE
        // start counts as unknown.
        int d = decimals >= 0 ? decimals : (priceDecimals >= 0 ? priceDecimals : 3);
        double f = Math.pow(10, d);
        // Scales up, rounds half up to a whole number and scales back: with 2 decimals 1.236
        // becomes 123.6, then 124, then 1.24; with no decimals known 1.23456 becomes 1234.56, then
        // 1235, then 1.235.
        return Math.round(value * f) / f;
    }

    // ---------------------------------------------------------------- setters

    public void setActive(boolean active) {
        // StateFlag is reported only when the flag actually flips.
        if (isActive != active) {
            isActive = active;
            notifyChanged(QuoteField.StateFlag);
        }
    }

    /** The price band id the quote's prices step by (the handler's "display name", e.g. "F0_1"). */
    public void setDisplayName(String name) {
        // Writes spreadCode, not displayName, so getName is unaffected; null becomes empty, and
        // SpreadCode is reported only when the value differs.
        String value = name != null ? name : "";
        if (!spreadCode.equals(value)) {
            spreadCode = value;
            notifyChanged(QuoteField.SpreadCode);
        }
    }

    /** Sets the exchange by its code (exchangeId; exchange holds the code as text). */
    public void setExchange(short value) {
        // Starting from the unset Short.MIN_VALUE, any other value counts as a change; for example
        // 12 stores exchangeId 12 and exchange "12" and reports Exchange.
        if (exchangeId != value) {
            exchangeId = value;
            exchange = String.valueOf(value);
            notifyChanged(QuoteField.Exchange);
        }
    }

    /** Sets the market by its code (marketCode; market holds the code as text). */
    public void setMarket(short value) {
        // Same pattern as setExchange, applied to marketCode and market, reporting Market.
        if (marketCode != value) {
            marketCode = value;
            market = String.valueOf(value);
            notifyChanged(QuoteField.Market);
        }
    }

    public void setTradeDate(Date value) {
        // No equality test: every call reports TradeDate.
        tradeDate = value;
        notifyChanged(QuoteField.TradeDate);
    }

    public void setTradeType(String value) {
        // Null becomes empty; nothing is reported to listeners.
        tradeType = value != null ? value : "";
    }

    private boolean changed(double a, double b) {
        // NaN-aware change test: NaN to NaN is no change (a plain != would call it one), NaN to a
        // number or a number to NaN is a change, and two numbers compare with !=.
        return Double.isNaN(a) ? !Double.isNaN(b) : a != b;
    }

    public void setLast(double value) {
        // Only a real change moves nominal, lastPrice and price together; sending the same price
        // again reports nothing.
        if (changed(nominal, value)) {
            nominal = value;
            lastPrice = value;
            price = value;
            // The change fields are written only when both the close and the new price are known:
            // prevClose 10 and value 10.5 give netChange 0.5 and pctChange 5.0, and a zero close
            // gives pctChange NaN rather than dividing by zero.
            if (!Double.isNaN(prevClose) && !Double.isNaN(value)) {
                netChange = value - prevClose;
                netChg = netChange;
                change = netChange;
                pctChange = prevClose != 0 ? netChange * 100.0 / prevClose : Double.NaN;
                pctChg = pctChange;
                notifyChanged(QuoteField.NetChg);
                notifyChanged(QuoteField.PctChg);
            }
            // Nominal is reported after NetChg and PctChg, so a listener of Nominal finds the
            // change fields already set.
            notifyChanged(QuoteField.Nominal);
        }
    }

    public void setClose(double value) {
        // prevClose and closePrice move together, and PrevClose is reported before the change
        // fields are redone.
        if (changed(prevClose, value)) {
            prevClose = value;
            closePrice = value;
            notifyChanged(QuoteField.PrevClose);
            if (!Double.isNaN(nominal)) {
                // Clearing nominal first makes changed() in setLast see a change, so it reruns
                // with the old last price against the new close: nominal 10.5 followed by
                // setClose(10) gives netChange 0.5 and pctChange 5.0, then reports NetChg, PctChg
                // and Nominal.
                double last = nominal;
                nominal = Double.NaN;
                setLast(last);
            }
        }
    }

    public void setOpen(double value) {
        // setOpen, setHigh and setLow each keep the short field and its Price twin equal and
        // report only on a NaN-aware change.
        if (changed(open, value)) {
            open = value;
            openPrice = value;
            notifyChanged(QuoteField.Open);
        }
    }

    public void setHigh(double value) {
        if (changed(high, value)) {
            high = value;
            highPrice = value;
            notifyChanged(QuoteField.High);
        }
    }

    public void setLow(double value) {
        if (changed(low, value)) {
            low = value;
            lowPrice = value;
            notifyChanged(QuoteField.Low);
        }
    }

    public void setTurnover(double value) {
        // Turnover is reported as QuoteField.Value, the same key that getField formats turnover
        // for.
        if (changed(turnover, value)) {
            turnover = value;
            notifyChanged(QuoteField.Value);
        }
    }

    public void setBidPrice(double value) {
        // The best bid is depth level 0; setDepthPrice also updates bidPrice and that level's
        // QueueData.
        setDepthPrice(value, 0, true);
    }

    public void setAskPrice(double value) {
        setDepthPrice(value, 0, false);
    }

    public void setBidVolume(long value) {
        // Volume for depth level 0, which setDepthVolume also mirrors into bidQty.
        setDepthVolume(true, 0, 0L, value);
    }

    public void setAskVolume(long value) {
        setDepthVolume(false, 0, 0L, value);
    }

    /** Sets the bid (or ask) price at depth level; level 0 is also the best bid / ask. */
    public void setDepthPrice(double value, int depth, boolean bid) {
        // Levels outside 0 to 9 are dropped without a report; the bound uses bidPrices for both
        // sides, and both price arrays hold ten levels.
        if (depth < 0 || depth >= bidPrices.length) return;
        double[] prices = bid ? bidPrices : askPrices;
        // Because this test comes first, resending a price reports nothing and does not create the
        // level's entry.
        if (!changed(prices[depth], value)) return;
        prices[depth] = value;
        // The level's entry is created and given its own Price report before the quote's own
        // notifications, so a listener of the quote already finds the level in bidQueue or
        // askQueue.
        QueueData level = level(bid, depth);
        level.price = value;
        level.notifyChanged(QuoteField.Price);
        // Level 0 also updates the best price field and reports BidPrice or AskPrice; deeper
        // levels report BidBrokers or AskBrokers instead.
        if (depth == 0) {
            if (bid) {
                bidPrice = value;
                notifyChanged(QuoteField.BidPrice);
            } else {
                askPrice = value;
                notifyChanged(QuoteField.AskPrice);
            }
        } else {
            notifyChanged(bid ? QuoteField.BidBrokers : QuoteField.AskBrokers);
        }
    }

    /** The bid (or ask) queue's entry for a depth level, which an order queue's row shows and follows; made when first set. */
    private QueueData level(boolean bid, int depth) {
        // Adds entries until the list reaches the level, each numbered by its position, so asking
        // for depth 3 on an empty queue makes entries 0, 1, 2 and 3; the lock stops two threads
        // from adding the same position twice.
        ArrayList queue = bid ? bidQueue : askQueue;
        synchronized (queue) {
            while (queue.size() <= depth)
                queue.add(new QueueData(queue.size(), bid));
            return (QueueData) queue.get(depth);
        }
    }

    /** Sets the volume at depth level; orders (the count of orders there) is kept when not positive. */
    public void setDepthVolume(boolean bid, int depth, long orders, long value) {
        // Same bounds as setDepthPrice, checked against bidVolumes for both sides.
        if (depth < 0 || depth >= bidVolumes.length) return;
        long[] volumes = bid ? bidVolumes : askVolumes;
        // A plain == test is enough for long, which has no NaN; the MIN_VALUE start makes any real
        // volume, zero included, count as a change.
        if (volumes[depth] == value) return;
        volumes[depth] = value;
        QueueData level = level(bid, depth);
        level.volume = value;
        level.notifyChanged(QuoteField.Volume);
        // Level 0 is mirrored into bidQty or askQty with BidQty or AskQty reported; deeper levels
        // report the broker keys, as setDepthPrice does.
        if (depth == 0) {
            if (bid) {
                bidQty = value;
                notifyChanged(QuoteField.BidQty);
            } else {
                askQty = value;
                notifyChanged(QuoteField.AskQty);
            }
        } else {
            notifyChanged(bid ? QuoteField.BidBrokers : QuoteField.AskBrokers);
        }
    }

    // ---------------------------------------------------------------- trade log

    /**
     * Adds trades to the log. With reload the log is replaced; otherwise trades not yet seen (by
     * sequence) are appended. The last trade's price and volume update the quote.
     */
    public void applyTrades(List<?> trades, boolean reload, boolean notifyEach) {
        if (trades == null) return;
        synchronized (tradeLogs) {
            // A reload empties the log and resets lastSeq, so every incoming trade is taken
            // whatever its sequence.
            if (reload) tradeLogs.clear();
            if (reload) lastSeq = 0; // the reloaded trades set the last sequence afresh
            // The log's positions count from 1 (its readers stop at position 0): 0 holds no trade.
            if (tradeLogs.isEmpty()) tradeLogs.add(null);
            for (Object o : trades) {
                if (o instanceof TradeItem) {
                    TradeItem t = (TradeItem) o;
                    // Skips repeats: with lastSeq 5, trades 4 and 6 leave 4 out and append 6,
                    // making lastSeq 6; a seq of 0 or less is never skipped.
                    if (t.seq > 0 && t.seq <= lastSeq && !reload) continue;
                    tradeLogs.add(t);
                    if (t.seq > lastSeq) lastSeq = t.seq;
                    // With notifyEach, listeners hear TLogs once for each appended trade while the
                    // lock on tradeLogs is held, and once more after the loop.
                    if (notifyEach) notifyChanged(QuoteField.TLogs);
                } else if (o != null) {
                    // Other non-null rows go in without any sequence check, and null entries in
                    // the batch are dropped.
                    tradeLogs.add(o);
                }
            }
            // The first-index and last-index aliases are each set together, so the names agree
            // after this call.
            firstIndex = 1;
            firstLogIndex = 1;
            firstTradeIndex = 1;
            // With the placeholder plus three rows the size is 4, giving lastIndex 3 and a range
            // of 1 to 3; an empty batch on an empty log gives lastIndex 0, below firstIndex, so
            // the range holds no rows.
            lastIndex = tradeLogs.size() - 1;
            lastLogIndex = lastIndex;
            lastTradeIndex = lastIndex;
            items.clear(); // the trade log mini view reads the log by index from items
            items.addAll(tradeLogs);
        }
        // Reported outside the lock, so a listener that locks tradeLogs to read it does not wait
        // on this thread.
        notifyChanged(QuoteField.TLogs);
    }

    /** Adds rows to the log (a list of rows, or one row); reset clears first, notify reports TLogs. */
    public void addRow(Object rows, boolean reset, boolean notify) {
        ArrayList<Object> list = new ArrayList<>();
        // A Collection is spread into rows, any other non-null object becomes one row, and null
        // adds nothing.
        if (rows instanceof Collection) list.addAll((Collection<?>) rows);
        else if (rows != null) list.add(rows);
        synchronized (tradeLogs) {
            if (reset) tradeLogs.clear();
            // Keeps the null placeholder at position 0 as applyTrades does; rows are appended with
            // no sequence check, and lastSeq is left as it is.
            if (tradeLogs.isEmpty()) tradeLogs.add(null);
            tradeLogs.addAll(list);
            items.clear();
            items.addAll(tradeLogs);
            lastIndex = tradeLogs.size() - 1;
            lastLogIndex = lastIndex;
            lastTradeIndex = lastIndex;
        }
        // Reported outside the lock, and only when notify is true.
        if (notify) notifyChanged(QuoteField.TLogs);
    }

    public void addRow(Object row) {
        // Appends without clearing and reports TLogs.
        addRow(row, false, true);
    }

    /** Forgets the trade log and every price, keeping the symbol and names. */
    public void clear() {
        // Each shared collection is emptied under its own lock, the same locks that applyTrades
        // and clone take.
        synchronized (tradeLogs) {
            tradeLogs.clear();
        }
        synchronized (tradeItems) {
            tradeItems.clear();
        }
        // The depth prices go back to NaN, so the next setDepthPrice with any number counts as a
        // change.
        java.util.Arrays.fill(bidPrices, Double.NaN);
        java.util.Arrays.fill(askPrices, Double.NaN);
        // The indices return to the no-log values (first 0, last -1) that the field initialisers
        // also use.
        firstIndex = 0;
        firstLogIndex = 0;
        firstTradeIndex = 0;
        lastIndex = -1;
        lastLogIndex = -1;
        lastTradeIndex = -1;
        // With lastSeq at 0, the next applyTrades takes every trade that has a positive sequence.
        lastSeq = 0;
        // Nothing in clear calls notifyChanged, so listeners are not told of the reset.
        adjustedPrice = Double.NaN;
        afeFf = Double.NaN;
        afeFundFlow = Double.NaN;
        afeff = Double.NaN;
        afeff1 = Double.NaN;
        afeff2 = Double.NaN;
        allowAmendOrCancel = Double.NaN;
        askAtOpen = false;
        askFlash = Double.NaN;
        askIsAuction = false;
        askPrice = Double.NaN;
        askQtyValue = Double.NaN;
        askSpread = Double.NaN;
        askUpDown = Double.NaN;
        atFlagAsk = false;
        atFlagBid = false;
        avgPrice = Double.NaN;
        bidAskRatio = Double.NaN;
        bidAtOpen = false;
        bidFlash = Double.NaN;
        bidIsAuction = false;
        bidPrice = Double.NaN;
        bidQtyValue = Double.NaN;
        bidRatio = Double.NaN;
        bidSpread = Double.NaN;
        bidUpDown = Double.NaN;
        buyingPower = Double.NaN;
        callPrice = Double.NaN;
        ceiling = Double.NaN;
        ceilingPrice = Double.NaN;
        ceilingRaw = Double.NaN;
        change = Double.NaN;
        changePct = Double.NaN;
        changePctAlt = Double.NaN;
        changeValue = Double.NaN;
        closePrice = Double.NaN;
        conversionRatio = Double.NaN;
        currencyValue = Double.NaN;
        cvRatio = Double.NaN;
        delta = Double.NaN;
        dividendYield = Double.NaN;
        dps = Double.NaN;
        effGear = Double.NaN;
        effectiveGearing = Double.NaN;
        eps = Double.NaN;
        estChange = Double.NaN;
        estNetChange = Double.NaN;
        estNominal = Double.NaN;
        estPctChange = Double.NaN;
        estPremium = Double.NaN;
        exPrice = Double.NaN;
        excessUsed = Double.NaN;
        exercisePrice = Double.NaN;
        fBuyVol = Double.NaN;
        fSellVol = Double.NaN;
        flaggedNominalColorRef = Double.NaN;
        floor = Double.NaN;
        floorPrice = Double.NaN;
        floorRaw = Double.NaN;
        foreignBuyPrice = Double.NaN;
        foreignBuyVol = Double.NaN;
        foreignSellPrice = Double.NaN;
        foreignSellVol = Double.NaN;
        fundFlow = Double.NaN;
        futuresNominal = Double.NaN;
        high = Double.NaN;
        highPrice = Double.NaN;
        iep = Double.NaN;
        iev = Double.NaN;
        impliedVolatility = Double.NaN;
        indexChange = Double.NaN;
        indexCode = Double.NaN;
        indexTurnover = Double.NaN;
        indexValue = Double.NaN;
        iv = Double.NaN;
        lastClose = Double.NaN;
        lastPrice = Double.NaN;
        lastPrice1 = Double.NaN;
        lastPrice1ColorRef = Double.NaN;
        lastPrice2 = Double.NaN;
        lastPrice2ColorRef = Double.NaN;
        lastPrice3 = Double.NaN;
        lastPrice3ColorRef = Double.NaN;
        lastQty0 = Double.NaN;
        lastQty1 = Double.NaN;
        lastQty2 = Double.NaN;
        lastQty3 = Double.NaN;
        lifeHigh = Double.NaN;
        lifeLow = Double.NaN;
        low = Double.NaN;
        lowPrice = Double.NaN;
        lowerPrice = Double.NaN;
        ma10 = Double.NaN;
        ma50 = Double.NaN;
        marketCap = Double.NaN;
        marketValue = Double.NaN;
        monthHigh = Double.NaN;
        monthLow = Double.NaN;
        netChange = Double.NaN;
        netChg = Double.NaN;
        nominal = Double.NaN;
        nominalColorRef = Double.NaN;
        oiChg = Double.NaN;
        omv = Double.NaN;
        open = Double.NaN;
        openPrice = Double.NaN;
        pBook = Double.NaN;
        pFluct = Double.NaN;
        pbook = Double.NaN;
        pctChange = Double.NaN;
        pctChg = Double.NaN;
        pctOmv = Double.NaN;
        pctRemain = Double.NaN;
        pe = Double.NaN;
        premium = Double.NaN;
        premiumVN = Double.NaN;
        prevClose = Double.NaN;
        price = Double.NaN;
        // priceFactor goes back to its initial 1, not to NaN.
        priceFactor = 1;
        priceMultiplier = Double.NaN;
        priceToBook = Double.NaN;
        projectedPrice = Double.NaN;
        ptValue = Double.NaN;
        ratio = Double.NaN;
        realizedPL = Double.NaN;
        refPrice = Double.NaN;
        referencePrice = Double.NaN;
        relVol = Double.NaN;
        remainPct = Double.NaN;
        rsi14 = Double.NaN;
        rsiGl = Double.NaN;
        spread = Double.NaN;
        tablePrice = Double.NaN;
        tablePrice2 = Double.NaN;
        theorePctChg = Double.NaN;
        theoreticalPctChange = Double.NaN;
        tradeCeiling = Double.NaN;
        tradeFloor = Double.NaN;
        turnover = Double.NaN;
        turnover2 = Double.NaN;
        unrealizedPL = Double.NaN;
        upperPrice = Double.NaN;
        volPerTrade = Double.NaN;
        volume = Double.NaN;
        volumeChg = Double.NaN;
        volumeReview = Double.NaN;
        yearHigh = Double.NaN;
        yearLow = Double.NaN;
        yield = Double.NaN;
        yieldRate = Double.NaN;
    }

    /** A new empty quote of the same class, for clone. */
    protected Quote newInstance() {
        // clone builds its copy through this, so a subclass that overrides it gets a copy of its
        // own class; clone itself copies only the fields declared in Quote.
        return new Quote(code);
    }

    /** A copy of the values (without the listeners). */
    @Override
    public Quote clone() {
        // newInstance has already set the code; every other field is copied below, scalars by
        // value and Date objects by reference.
        Quote q = newInstance();
        q.symbol = this.symbol;
        q.displayName = this.displayName;
        // The depth arrays are final, so their values are copied into the new quote's own arrays
        // and the arrays are not shared.
        System.arraycopy(bidPrices, 0, q.bidPrices, 0, bidPrices.length);
        System.arraycopy(askPrices, 0, q.askPrices, 0, askPrices.length);
        System.arraycopy(bidVolumes, 0, q.bidVolumes, 0, bidVolumes.length);
        System.arraycopy(askVolumes, 0, q.askVolumes, 0, askVolumes.length);
        q.account = this.account;
        q.accountNo = this.accountNo;
        q.adjustedPrice = this.adjustedPrice;
        q.afeFf = this.afeFf;
        q.afeFundFlow = this.afeFundFlow;
        q.afeff = this.afeff;
        q.afeff1 = this.afeff1;
        q.afeff2 = this.afeff2;
        q.allowAmendOrCancel = this.allowAmendOrCancel;
        q.amendable = this.amendable;
        q.asOfTime = this.asOfTime;
        q.askAtOpen = this.askAtOpen;
        q.askBrokers.addAll(this.askBrokers);
        q.askChangeFlag = this.askChangeFlag;
        q.askEmpty = this.askEmpty;
        q.askFlag = this.askFlag;
        q.askFlash = this.askFlash;
        q.askIsAuction = this.askIsAuction;
        q.askPrice = this.askPrice;
        q.askPriceFlag = this.askPriceFlag;
        q.askQty = this.askQty;
        q.askQtyValue = this.askQtyValue;
        // addAll puts the same elements into the copy's list, so QueueData levels are shared
        // between the two quotes while the lists themselves are separate.
        q.askQueue.addAll(this.askQueue);
        q.askSpread = this.askSpread;
        q.askSuspended = this.askSuspended;
        q.askUpDown = this.askUpDown;
        q.atFlagAsk = this.atFlagAsk;
        q.atFlagBid = this.atFlagBid;
        q.availQty = this.availQty;
        q.avgPrice = this.avgPrice;
        q.bidAskRatio = this.bidAskRatio;
        q.bidAtOpen = this.bidAtOpen;
        q.bidBrokers.addAll(this.bidBrokers);
        q.bidChangeFlag = this.bidChangeFlag;
        q.bidEmpty = this.bidEmpty;
        q.bidFlag = this.bidFlag;
        q.bidFlash = this.bidFlash;
        q.bidIsAuction = this.bidIsAuction;
        q.bidPrice = this.bidPrice;
        q.bidPriceFlag = this.bidPriceFlag;
        q.bidQty = this.bidQty;
        q.bidQtyValue = this.bidQtyValue;
        q.bidQueue.addAll(this.bidQueue);
        q.bidRatio = this.bidRatio;
        q.bidSpread = this.bidSpread;
        q.bidSuspended = this.bidSuspended;
        q.bidUpDown = this.bidUpDown;
        q.bsType = this.bsType;
        q.buyingPower = this.buyingPower;
        q.callPrice = this.callPrice;
        q.ceFlFlag = this.ceFlFlag;
        q.ceFlag = this.ceFlag;
        q.ceiling = this.ceiling;
        q.ceilingPrice = this.ceilingPrice;
        q.ceilingRaw = this.ceilingRaw;
        q.change = this.change;
        q.changePct = this.changePct;
        q.changePctAlt = this.changePctAlt;
        q.changeValue = this.changeValue;
        q.channel = this.channel;
        q.closePrice = this.closePrice;
        q.condition = this.condition;
        q.conversionRatio = this.conversionRatio;
        q.coverQty = this.coverQty;
        q.currency = this.currency;
        q.currencyCode = this.currencyCode;
        q.currencyValue = this.currencyValue;
        q.currentCount = this.currentCount;
        q.cvRatio = this.cvRatio;
        q.dataSource = this.dataSource;
        q.decimalPlaces = this.decimalPlaces;
        q.decimals = this.decimals;
        q.defaultOrderType = this.defaultOrderType;
        q.delta = this.delta;
        q.dividendYield = this.dividendYield;
        q.dps = this.dps;
        q.effGear = this.effGear;
        q.effectiveGearing = this.effectiveGearing;
        q.endIndex = this.endIndex;
        q.entries.addAll(this.entries);
        q.eps = this.eps;
        q.estChange = this.estChange;
        q.estNetChange = this.estNetChange;
        q.estNominal = this.estNominal;
        q.estPctChange = this.estPctChange;
        q.estPremium = this.estPremium;
        q.exPrice = this.exPrice;
        q.excessUsed = this.excessUsed;
        q.exchange = this.exchange;
        q.exchangeCode = this.exchangeCode;
        q.exchangeId = this.exchangeId;
        q.execQty = this.execQty;
        q.executedQty = this.executedQty;
        q.exercisePrice = this.exercisePrice;
        q.expiry = this.expiry;
        q.expiryDate = this.expiryDate;
        q.fBuyVol = this.fBuyVol;
        q.fSellVol = this.fSellVol;
        q.firstIndex = this.firstIndex;
        q.firstLogIndex = this.firstLogIndex;
        q.firstTradeIndex = this.firstTradeIndex;
        q.flaggedNominalColorRef = this.flaggedNominalColorRef;
        q.floor = this.floor;
        q.floorPrice = this.floorPrice;
        q.floorRaw = this.floorRaw;
        q.foreignBuyPrice = this.foreignBuyPrice;
        q.foreignBuyVol = this.foreignBuyVol;
        q.foreignSellPrice = this.foreignSellPrice;
        q.foreignSellVol = this.foreignSellVol;
        q.fundFlow = this.fundFlow;
        q.futuresNominal = this.futuresNominal;
        q.futuresQty = this.futuresQty;
        q.headerNoValue = this.headerNoValue;
        q.headerPrice = this.headerPrice;
        q.high = this.high;
        q.highFlag = this.highFlag;
        q.highPrice = this.highPrice;
        q.highlightBrokers.addAll(this.highlightBrokers);
        q.id = this.id;
        q.iep = this.iep;
        q.iev = this.iev;
        q.imbalQty = this.imbalQty;
        q.imbalState = this.imbalState;
        q.impliedVolatility = this.impliedVolatility;
        q.indexChange = this.indexChange;
        q.indexCode = this.indexCode;
        q.indexTurnover = this.indexTurnover;
        q.indexType = this.indexType;
        q.indexValue = this.indexValue;
        q.indexVolume = this.indexVolume;
        q.isActive = this.isActive;
        q.isAllowAmendOrCancel = this.isAllowAmendOrCancel;
        q.isAskAtFlag = this.isAskAtFlag;
        q.isAtAsk = this.isAtAsk;
        q.isAtBid = this.isAtBid;
        q.isAtOrder = this.isAtOrder;
        q.isBidAtFlag = this.isBidAtFlag;
        q.isOrderT1 = this.isOrderT1;
        q.isT1 = this.isT1;
        q.issuedShares = this.issuedShares;
        synchronized (this.tradeLogs) { // the decoder's thread rewrites the log, items and tradeItems under their locks
            q.items.addAll(this.items);
            q.tradeLogs.addAll(this.tradeLogs);
        }
        synchronized (this.tradeItems) {
            q.tradeItems.putAll(this.tradeItems);
        }
        q.iv = this.iv;
        // The ValueMaps are filled through copyFrom into the copy's own maps, which its field
        // initialisers made.
        q.label.copyFrom(this.label);
        q.lastClose = this.lastClose;
        q.lastIndex = this.lastIndex;
        q.lastLogIndex = this.lastLogIndex;
        q.lastPrice = this.lastPrice;
        q.lastPrice1 = this.lastPrice1;
        q.lastPrice1ColorRef = this.lastPrice1ColorRef;
        q.lastPrice2 = this.lastPrice2;
        q.lastPrice2ColorRef = this.lastPrice2ColorRef;
        q.lastPrice3 = this.lastPrice3;
        q.lastPrice3ColorRef = this.lastPrice3ColorRef;
        q.lastQty = this.lastQty;
        q.lastQty0 = this.lastQty0;
        q.lastQty1 = this.lastQty1;
        q.lastQty2 = this.lastQty2;
        q.lastQty3 = this.lastQty3;
        q.lastSeq = this.lastSeq;
        q.lastTradeDate = this.lastTradeDate;
        q.lastTradeIndex = this.lastTradeIndex;
        q.lifeHigh = this.lifeHigh;
        q.lifeHighDate = this.lifeHighDate;
        q.lifeLow = this.lifeLow;
        q.lifeLowDate = this.lifeLowDate;
        q.links.addAll(this.links);
        q.localNames.copyFrom(this.localNames);
        q.longName.copyFrom(this.longName);
        q.longNames.copyFrom(this.longNames);
        q.lotSize = this.lotSize;
        q.low = this.low;
        q.lowFlag = this.lowFlag;
        q.lowPrice = this.lowPrice;
        q.lowerPrice = this.lowerPrice;
        q.ma10 = this.ma10;
        q.ma50 = this.ma50;
        q.market = this.market;
        q.marketCap = this.marketCap;
        q.marketCode = this.marketCode;
        q.marketId = this.marketId;
        q.marketType = this.marketType;
        q.marketValue = this.marketValue;
        q.message.copyFrom(this.message);
        q.minIndex = this.minIndex;
        q.mktStatus = this.mktStatus;
        q.monthHigh = this.monthHigh;
        q.monthLow = this.monthLow;
        q.multiplier = this.multiplier;
        q.names.copyFrom(this.names);
        q.netChange = this.netChange;
        q.netChg = this.netChg;
        q.netQty = this.netQty;
        q.newsLine1 = this.newsLine1;
        q.newsLine2 = this.newsLine2;
        q.newsLine3 = this.newsLine3;
        q.newsLine4 = this.newsLine4;
        q.nominal = this.nominal;
        q.nominalColorRef = this.nominalColorRef;
        q.nominalFlag = this.nominalFlag;
        q.noticeUrl = this.noticeUrl;
        q.numCeiling = this.numCeiling;
        q.numDown = this.numDown;
        q.numFloor = this.numFloor;
        q.numNoChg = this.numNoChg;
        q.numOfTrade = this.numOfTrade;
        q.numUp = this.numUp;
        q.oiChg = this.oiChg;
        q.omv = this.omv;
        q.open = this.open;
        q.openFlag = this.openFlag;
        q.openFlagChar = this.openFlagChar;
        q.openInterest = this.openInterest;
        q.openPrice = this.openPrice;
        q.orderId = this.orderId;
        q.orderNumber = this.orderNumber;
        q.orderType = this.orderType;
        q.orders.addAll(this.orders);
        q.orn = this.orn;
        q.pBook = this.pBook;
        q.pFluct = this.pFluct;
        q.pbook = this.pbook;
        q.pctChange = this.pctChange;
        q.pctChg = this.pctChg;
        q.pctOmv = this.pctOmv;
        q.pctRemain = this.pctRemain;
        q.pe = this.pe;
        q.pendingSymbol = this.pendingSymbol;
        q.premium = this.premium;
        q.premiumType = this.premiumType;
        q.premiumVN = this.premiumVN;
        q.prevClose = this.prevClose;
        q.prevCloseDate = this.prevCloseDate;
        q.prevCloseFlag = this.prevCloseFlag;
        q.prevVolume = this.prevVolume;
        q.price = this.price;
        q.priceDecimals = this.priceDecimals;
        q.priceFactor = this.priceFactor;
        q.priceFlag = this.priceFlag;
        q.priceMultiplier = this.priceMultiplier;
        q.priceScale = this.priceScale;
        q.priceToBook = this.priceToBook;
        q.priceType = this.priceType;
        q.projectedPrice = this.projectedPrice;
        q.ptValue = this.ptValue;
        q.ptVolume = this.ptVolume;
        q.qty = this.qty;
        q.quantity = this.quantity;
        q.rank = this.rank;
        q.ratio = this.ratio;
        q.realizedPL = this.realizedPL;
        q.refPrice = this.refPrice;
        q.refPriceType = this.refPriceType;
        q.reference = this.reference;
        q.referencePrice = this.referencePrice;
        q.relVol = this.relVol;
        q.relatedCode = this.relatedCode;
        q.relatedSymbol = this.relatedSymbol;
        q.remainPct = this.remainPct;
        q.ric = this.ric;
        q.rsi14 = this.rsi14;
        q.rsiGl = this.rsiGl;
        q.segmentCode = this.segmentCode;
        q.sessionType = this.sessionType;
        q.settledQty = this.settledQty;
        q.side = this.side;
        q.spread = this.spread;
        q.spreadCode = this.spreadCode;
        q.spreadCodeNum = this.spreadCodeNum;
        q.spreadEx = this.spreadEx;
        q.spreadId = this.spreadId;
        q.startIndex = this.startIndex;
        q.stateType = this.stateType;
        q.stateValue = this.stateValue;
        q.status = this.status;
        q.statusDetail = this.statusDetail;
        q.statusFlag = this.statusFlag;
        q.stockCode = this.stockCode;
        q.stockName = this.stockName;
        q.suspendFlag = this.suspendFlag;
        q.symbolCode = this.symbolCode;
        q.symbolName = this.symbolName;
        q.symbolType = this.symbolType;
        q.tablePrice = this.tablePrice;
        q.tablePrice2 = this.tablePrice2;
        q.tagNoValue = this.tagNoValue;
        q.tagPrice = this.tagPrice;
        q.theorePctChg = this.theorePctChg;
        q.theoreticalPctChange = this.theoreticalPctChange;
        q.time = this.time;
        q.total = this.total;
        q.totalVolume = this.totalVolume;
        q.tradeCeiling = this.tradeCeiling;
        q.tradeCode = this.tradeCode;
        q.tradeCurrency = this.tradeCurrency;
        q.tradeDate = this.tradeDate;
        q.tradeDecimal = this.tradeDecimal;
        q.tradeExchange = this.tradeExchange;
        q.tradeFloor = this.tradeFloor;
        q.tradeInfo = this.tradeInfo;
        q.tradeLotSize = this.tradeLotSize;
        q.tradeMarket = this.tradeMarket;
        q.tradeSpreadCode = this.tradeSpreadCode;
        q.tradeType = this.tradeType;
        q.tradingBoard = this.tradingBoard;
        q.turnover = this.turnover;
        q.turnover2 = this.turnover2;
        q.underlyingCode = this.underlyingCode;
        q.underlyingSymbol = this.underlyingSymbol;
        q.unrealizedPL = this.unrealizedPL;
        q.upperPrice = this.upperPrice;
        q.validity = this.validity;
        // q.valueMap is q.longName, so this copies the long name into the copy a second time.
        q.valueMap.copyFrom(this.valueMap);
        q.vcmDetail = this.vcmDetail;
        q.vcmState = this.vcmState;
        q.volPerTrade = this.volPerTrade;
        q.volume = this.volume;
        q.volumeChg = this.volumeChg;
        q.volumeReview = this.volumeReview;
        q.windowCode = this.windowCode;
        q.yearHigh = this.yearHigh;
        q.yearLow = this.yearLow;
        q.yield = this.yield;
        q.yieldRate = this.yieldRate;
        q.value = this.value;
        q.close = this.close;
        q.date = this.date;
        q.queueSize = this.queueSize;
        q.queueDepth = this.queueDepth;
        q.rowContext.copyFrom(this.rowContext);
        return q;
    }

    @Override
    public String toString() {
        // Uses the runtime class name, so a Quote with code ABC prints Quote[ABC] and a subclass
        // prints its own simple name.
        return getClass().getSimpleName() + "[" + code + "]";
    }
}
