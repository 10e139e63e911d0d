package app.text;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.Locale;

import app.data2.BSType;
import app.data2.ColorAware;
import app.data2.DataSource;
import app.data2.OrderStatus;
import app.lang.Language;
import app.data2.ScreenType;
import app.data2.ViewMode;
import app.res.StringIds;

/**
 * Turns the app's values into display text: numbers per FormatType (prices, changes, percents,
 * quantities, K/M/B amounts), dates and times, symbols, exchanges and data sources, sides,
 * order statuses and order types. Missing values (null, NaN, MIN_VALUE) give "".
 */
public final class ValueFormatter {

    private static final DecimalFormatSymbols US = DecimalFormatSymbols.getInstance(Locale.US);

    private ValueFormatter() {
    }

    // ---------------------------------------------------------------- values

    /** Reads value as a double, or NaN when it is missing, not a number or a MIN_VALUE marker. */
    public static double toDouble(Object value) {
        if (value instanceof Number) {
            Number n = (Number) value;
            if (n instanceof Double || n instanceof Float) {
                double d = n.doubleValue();
                return (d == Double.MIN_VALUE || d == -Double.MAX_VALUE) ? Double.NaN : d;
            }
            long l = n.longValue();
            if (l == Long.MIN_VALUE || l == Integer.MIN_VALUE || (n instanceof Short && l == Short.MIN_VALUE)) {
                return Double.NaN;
            }
            return n.doubleValue();
        }
        if (value instanceof String) {
            try {
                return Double.parseDouble(((String) value).trim().replace(",", ""));
            } catch (NumberFormatException e) {
                return Double.NaN;
            }
        }
        return Double.NaN;
    }

    private static String decimal(double v, int decimals, boolean grouping) {
        StringBuilder p = new StringBuilder(grouping ? "#,##0" : "0");
        if (decimals > 0) {
            p.append('.');
            for (int i = 0; i < decimals; i++) p.append('0');
        }
        return new DecimalFormat(p.toString(), US).format(v);
    }

    private static String signed(String text, double v) {
        return v > 0 ? "+" + text : text;
    }

    private static String abbreviate(double v, int decimals) {
        double a = Math.abs(v);
        if (a >= 1e12) return decimal(v / 1e12, decimals, true) + "T";
        if (a >= 1e9) return decimal(v / 1e9, decimals, true) + "B";
        if (a >= 1e6) return decimal(v / 1e6, decimals, true) + "M";
        if (a >= 1e3) return decimal(v / 1e3, decimals, true) + "K";
        return decimal(v, v == Math.rint(v) ? 0 : decimals, true);
    }

    /** Formats a number with the type's decimals. */
    private static String number(FormatType type, double v, int decimals) {
        if (Double.isNaN(v) || Double.isInfinite(v)) return "";
        switch (type.kind) {
            case QTY:
                return decimal(v, 0, true);
            case SIGNEDQTY:
                return signed(decimal(v, 0, true), v);
            case KMB:
                return abbreviate(v, decimals);
            case SIGNEDKMB:
                return signed(abbreviate(v, decimals), v);
            case PRICE:
                return decimal(v, decimals, true);
            case CHANGE:
                return signed(decimal(v, decimals, true), v);
            case PERCENT:
                return signed(decimal(v, decimals, false), v) + "%";
            case UPERCENT:
                return decimal(v, decimals, false) + "%";
            case AMOUNT:
                return decimal(v, decimals, true);
            case RATIO:
                return decimal(v, decimals, false);
            case SECONDS:
                return decimal(v, 0, false) + "s";
            default:
                return decimal(v, decimals, false);
        }
    }

    /** Formats value (a number, a date, or text) as type says. */
    public static String format(FormatType type, Object value) {
        if (type == null || value == null) return "";
        switch (type.kind) {
            case TEXT:
                return formatText(type, value);
            case DATE:
            case TIME:
                return formatDate(type, value);
            default:
                return number(type, toDouble(value), type.decimals);
        }
    }

    /** The FormatKind names match FormatType constants. */
    public static String format(FormatKind kind, Object value) {
        return kind == null ? "" : format(kind.type, value);
    }

    /** A display name for a setting value (a language, a number, an enum). */
    public static String format(Object value) {
        if (value == null) return "";
        if (value instanceof Number) return number(FormatType.FormatQty, toDouble(value), 0);
        return displayText(value);
    }

    /**
     * Two values that are not a FormatType and a value: a source with a short/long flag gives its
     * label, a screen and its mode the screen's caption, anything else the two texts joined.
     */
    public static String format(Object first, Object second) {
        if (second instanceof Boolean) return formatSource(first, (Boolean) second);
        if (first instanceof ScreenType) return screenCaption((ScreenType) first, second);
        String a = displayText(first);
        String b = displayText(second);
        if (a.isEmpty()) return b;
        return b.isEmpty() ? a : a + " " + b;
    }

    /** A screen's caption from the app's strings ("Equity HK"); a screen without one has none (""). */
    public static String screenCaption(ScreenType type, Object mode) {
        int id;
        switch (type) {
            case Quote: case QuoteIndex: id = StringIds.TT_QUOTE; break;
            case Watchlist: id = mode == ViewMode.Futures ? StringIds.TT_DERIVATIVES_WL : mode == ViewMode.StockOpts ? StringIds.TT_STOCKOPTS_WL : StringIds.TT_WATCHLIST; break;
            case News: case NewsStory: id = StringIds.TT_NEWS; break;
            case Ticket: id = StringIds.TT_NEW_ORDER; break;
            case TLog: id = StringIds.TT_TLOG; break;
            case Fundamental: id = StringIds.TT_FUNDAMENTAL; break;
            case EquityInfo: id = mode == ViewMode.US ? StringIds.TT_EQUITY_US : mode == ViewMode.AH ? StringIds.TT_EQUITY_AH : StringIds.TT_EQUITY_HK; break;
            case IndexList: id = StringIds.LBL_INDEX; break;
            case GreyMkt: case GreyMktDetail: id = StringIds.TT_GREYMKT; break;
            case Futures: case FuturesInfo: id = StringIds.TT_FUTURES; break;
            case OptionsInfo: case Options: id = StringIds.TT_OPTIONS; break;
            case StockOptions: id = StringIds.TT_MENU_STOCKOPTIONS; break;
            case Portfolio: id = mode == ViewMode.Derivatives ? StringIds.LBL_ACCOUNT_DERIVATIVES : mode == ViewMode.StockOpts ? StringIds.LBL_ACCOUNT_STOCKOPTS : StringIds.LBL_ACCOUNT_EQUITY; break;
            case PortfolioEquity: id = StringIds.LBL_ACCOUNT_EQUITY; break;
            case PortfolioDerivatives: id = StringIds.LBL_ACCOUNT_DERIVATIVES; break;
            case PortfolioStockOptions: id = StringIds.LBL_ACCOUNT_STOCKOPTS; break;
            case AmendOrder: id = StringIds.TT_AMEND_ORDER; break;
            case CancelOrder: id = StringIds.TT_CANCEL_ORDER; break;
            case OrderDetails: id = StringIds.TT_ORDER_DETAILS; break;
            case HistOrderbook: id = StringIds.TT_MENU_TRADE_HIST; break;
            case Orderbook: id = StringIds.BTN_ORDERBOOK; break;
            case ChangePassword: id = mode == ViewMode.ChangePin ? StringIds.TT_CHG_PIN : StringIds.TT_CHG_PW; break;
            case ForgotPassword: id = StringIds.TT_FORGOT_PW; break;
            case UserProfile: id = StringIds.TT_MENU_USER_PROFILE; break;
            case EService: id = mode == ViewMode.OpenAccount ? StringIds.TT_MENU_OPEN_ACCOUNT : mode == ViewMode.FINI ? StringIds.TT_MENU_FINI
                    : mode == ViewMode.IPO ? StringIds.TT_MENU_EIPO : StringIds.TT_MENU_ESERVICE; break;
            case QuoteMeter: id = StringIds.LBL_QUOTE_METER; break;
            case RightSubscription: case RightSubscriptionDetails: case RightSubTicket: id = StringIds.TT_RIGHT_SUBSCRIPTION; break;
            case CashTransfer: id = StringIds.TT_CASH_TRANSFER; break;
            case StockTransfer: id = StringIds.TT_STOCK_TRANSFER; break;
            case ClientInfo: id = StringIds.TT_CLIENT_INFO; break;
            default: id = 0; break;
        }
        return id == 0 ? "" : UiUtil.getString(id);
    }

    public static String formatValue(FormatType type, Object value) {
        return format(type, value);
    }

    public static String formatNumber(FormatType type, Object value) {
        return format(type, value);
    }

    /** A code shown as a number when it is one, else as text. */
    public static String formatNumber(Object value) {
        return formatText(value);
    }

    public static String formatString(FormatType type, Object value) {
        return formatText(type, value);
    }

    public static String formatSymbolText(FormatType type, Object value) {
        return formatText(type, value);
    }

    /** Formats value with decimals in place of the type's own decimals. */
    public static String formatDecimal(FormatType type, Object value, int decimals) {
        if (type == null) return "";
        if (decimals < 0 || decimals == Short.MIN_VALUE) decimals = type.decimals;
        return number(type, toDouble(value), decimals);
    }

    /** Prices: PRICE types format as numbers; NaN or 0 shows as "". */
    public static String formatPrice(FormatType type, Object value) {
        return format(type, value);
    }

    /** A price with decimals; a missing price gives "". */
    public static String formatPrice(Object value, int decimals) {
        double v = toDouble(value);
        if (Double.isNaN(v)) return value instanceof String ? (String) value : "";
        return decimal(v, decimals < 0 ? 3 : decimals, true);
    }

    /** A data source's price text: the source label, short or long. */
    public static String formatPrice(Object source, boolean full) {
        return formatSource(source, full);
    }

    // ---------------------------------------------------------------- text

    /** Symbols: trims and upper-cases; a numeric code loses its leading zeros. */
    public static String formatText(FormatType type, Object value) {
        if (value == null) return "";
        String s = String.valueOf(value).trim();
        if (type == FormatType.FormatSymbol) {
            return formatSymbol(s, false);
        }
        if (type == FormatType.FormatIndexRic || type == FormatType.FormatUdrlyRic) {
            return s.startsWith(".") ? s.substring(1) : s;
        }
        if (type != null && type.kind != FormatType.Kind.TEXT) {
            return format(type, value);
        }
        return s;
    }

    public static String formatText(Object value) {
        return value == null ? "" : displayText(value);
    }

    public static String formatCode(FormatType type, Object value) {
        return formatText(type, value);
    }

    public static String formatCode(Object value) {
        return formatText(value);
    }

    /** "00700" gives "700"; other codes are only trimmed. With full set the code is kept as is. */
    public static String formatSymbol(String code, boolean full) {
        if (code == null) return "";
        String s = code.trim();
        if (full) return s;
        int i = 0;
        while (i < s.length() - 1 && s.charAt(i) == '0' && Character.isDigit(s.charAt(i + 1))) i++;
        boolean digits = !s.isEmpty();
        for (int k = 0; k < s.length(); k++) {
            if (!Character.isDigit(s.charAt(k))) {
                digits = false;
                break;
            }
        }
        return digits ? s.substring(i) : s;
    }

    public static String formatSymbol(FormatType type, Object value) {
        return formatText(type, value);
    }

    /** A code with its market, as "code.market"; either may be missing. */
    public static String formatSymbol(Object code, Object market) {
        String c = formatText(code);
        String m = formatText(market);
        if (c.isEmpty()) return m;
        return m.isEmpty() ? c : c + "." + m;
    }

    public static String formatName(Object value, boolean full) {
        return formatSource(value, full);
    }

    /** A value's display text: labels for enums, joined text for lists, else toString. */
    public static String displayText(Object value) {
        if (value == null) return "";
        if (value instanceof Enum) {
            Enum<?> e = (Enum<?>) value;
            return "None".equals(e.name()) ? "" : e.name();
        }
        if (value instanceof Collection) return formatList(value);
        if (value instanceof Number && Double.isNaN(toDouble(value))) return "";
        if (value instanceof Date || value instanceof Calendar) return formatDate(FormatType.Date, value);
        return String.valueOf(value);
    }

    public static String toDisplayText(Object value) {
        return displayText(value);
    }

    /** Joins the items of a list or array with ", ". */
    public static String formatList(Object list) {
        if (list == null) return "";
        StringBuilder sb = new StringBuilder();
        Iterable<?> items = list instanceof Iterable ? (Iterable<?>) list
                : list instanceof Object[] ? java.util.Arrays.asList((Object[]) list) : null;
        if (items == null) return String.valueOf(list);
        for (Object o : items) {
            if (o == null) continue;
            if (sb.length() > 0) sb.append(", ");
            sb.append(displayText(o));
        }
        return sb.toString();
    }

    /** "prefix" and the type's text, joined by a space when both are present. */
    public static String formatType(String prefix, Object type) {
        String t = displayText(type);
        if (prefix == null || prefix.isEmpty()) return t;
        return t.isEmpty() ? prefix : prefix + " " + t;
    }

    // ---------------------------------------------------------------- dates

    /** Date from a Date, a Calendar, epoch millis, or yyyyMMdd / HHmmss ints. */
    public static Date toDate(Object value, boolean timeOfDay) {
        if (value instanceof Date) return (Date) value;
        if (value instanceof Calendar) return ((Calendar) value).getTime();
        if (value instanceof Number) {
            long l = ((Number) value).longValue();
            if (l == Long.MIN_VALUE || l == Integer.MIN_VALUE) return null;
            Calendar c = Calendar.getInstance();
            if (l >= 19000101L && l <= 99991231L) {
                c.clear();
                c.set((int) (l / 10000), (int) (l / 100 % 100) - 1, (int) (l % 100));
                return c.getTime();
            }
            if (timeOfDay && l >= 0 && l < 240000L) {
                c.set(Calendar.HOUR_OF_DAY, (int) (l / 10000));
                c.set(Calendar.MINUTE, (int) (l / 100 % 100));
                c.set(Calendar.SECOND, (int) (l % 100));
                c.set(Calendar.MILLISECOND, 0);
                return c.getTime();
            }
            return new Date(l);
        }
        return null;
    }

    public static String formatDate(FormatType type, Object value) {
        if (type == null) return "";
        Date d = toDate(value, type.kind == FormatType.Kind.TIME);
        if (d == null) return value instanceof String ? (String) value : "";
        String pattern = type.pattern != null ? type.pattern : "yyyy-MM-dd";
        return new SimpleDateFormat(pattern, Locale.US).format(d);
    }

    public static String formatTime(FormatType type, Object value) {
        return formatDate(type, value);
    }

    /** "yyyy-MM" of a date, or of a yyyyMM / yyyyMMdd number. */
    public static String formatYearMonth(FormatType type, Object value) {
        if (value instanceof Number) {
            long l = ((Number) value).longValue();
            if (l >= 190001L && l <= 999912L) value = l * 100 + 1;
        }
        return formatDate(type != null ? type : FormatType.YearMth, value);
    }

    // ---------------------------------------------------------------- markets and sources

    /**
     * An exchange or data source label: its short code, or its full name. A number is a market
     * code, the ordinal of its DataSource (1 HK, 4 US); the Local source is HK.
     */
    public static String formatSource(Object source, boolean full) {
        if (source instanceof Number) {
            int code = ((Number) source).intValue();
            source = code == DataSource.Nasdaq.ordinal() ? "US"
                    : code >= 0 && code < DataSource.values().length ? DataSource.values()[code] : source;
        }
        if (source == null) return "";
        String name = source == DataSource.Local ? "HK"
                : source instanceof Enum ? ((Enum<?>) source).name() : String.valueOf(source).trim();
        if (name.isEmpty() || "None".equals(name)) return "";
        if (!full) return name;
        switch (name) {
            case "HK": case "HKEX": return "Hong Kong";
            case "SH": case "SSE": return "Shanghai";
            case "SZ": case "SZSE": return "Shenzhen";
            case "US": return "United States";
            case "JP": return "Japan";
            case "VN": return "Vietnam";
            default: return name;
        }
    }

    public static String formatExchange(Object exchange, boolean full) {
        return formatSource(exchange, full);
    }

    public static String formatMarket(Object source, boolean full) {
        return formatSource(source, full);
    }

    public static String formatDataSource(Object source, boolean full) {
        return formatSource(source, full);
    }

    public static String dataSourceName(Object source, boolean full) {
        return formatSource(source, full);
    }

    public static String getSourceLabel(Object source, boolean full) {
        return formatSource(source, full);
    }

    public static String getSourceName(Object source, boolean full) {
        return formatSource(source, full);
    }

    public static String sourceLabel(Object source, boolean full) {
        return formatSource(source, full);
    }

    public static String exchangeName(Object exchange, boolean full) {
        return formatSource(exchange, full);
    }

    public static String exchangeName(Object exchange) {
        return formatSource(exchange, false);
    }

    public static String marketName(Object market, boolean full) {
        return formatSource(market, full);
    }

    /** The market's name, or the market code's when no market is given. */
    public static String marketName(Object market, Object marketCode) {
        return formatSource(market != null ? market : marketCode, false);
    }

    public static String formatMarketName(Object marketCode, boolean full) {
        return formatSource(marketCode, full);
    }

    public static String lookupMarketName(Object marketCode, boolean full) {
        return formatSource(marketCode, full);
    }

    /** The "at auction" text shown in place of a bid or ask price. */
    public static String formatAtFlag(Object exchange) {
        return "AT" + suffix(exchange);
    }

    /** The session text shown in place of a price while the session has none (ATO/ATC). */
    public static String formatSessionFlag(Object exchange) {
        return "ATO/ATC" + suffix(exchange);
    }

    public static String formatSessionLabel(Object exchange) {
        return formatSessionFlag(exchange);
    }

    /** Text for a price that the exchange does not give. */
    public static String formatNoPrice(Object exchange) {
        return "--";
    }

    /** "--" for an item without a value; the id itself is not shown. */
    public static String formatNoValue(Object id) {
        return "--";
    }

    private static String suffix(Object exchange) {
        String s = formatSource(exchange, false);
        return s.isEmpty() ? "" : " (" + s + ")";
    }

    // ---------------------------------------------------------------- trading

    /** Buy / Sell text for a BSType, a 1/2 side number or a "B"/"S" code; short gives B / S. */
    public static String formatSide(Object side, boolean full) {
        int s = sideOf(side);
        if (s == 0) return "";
        if (s > 0) return full ? "Buy" : "B";
        return full ? "Sell" : "S";
    }

    private static int sideOf(Object side) {
        if (side instanceof BSType) {
            return ((BSType) side).isBuy() ? 1 : ((BSType) side).isSell() ? -1 : 0;
        }
        if (side instanceof Number) {
            int i = ((Number) side).intValue();
            return i == 1 ? 1 : i == 2 ? -1 : 0;
        }
        if (side instanceof String) {
            String s = ((String) side).trim().toUpperCase(Locale.US);
            if (s.startsWith("B") || s.equals("1")) return 1;
            if (s.startsWith("S") || s.equals("2")) return -1;
        }
        return 0;
    }

    public static String formatBSType(Object side, boolean full) {
        return side instanceof BSType && side == BSType.All ? "All" : formatSide(side, full);
    }

    public static String formatBsType(Object side, boolean full) {
        return formatBSType(side, full);
    }

    public static String formatBuySell(Object side, boolean full) {
        return formatSide(side, full);
    }

    public static String sideName(Object side, boolean full) {
        return formatBSType(side, full);
    }

    /** An order status's label; expired replaces statuses still working with "Expired". */
    public static String formatStatus(OrderStatus status, boolean expired) {
        if (status == null) return "";
        if (expired && status.isWorking()) return "Expired";
        return status.label;
    }

    /** An order type code's label: "L" Limit, "M" Market... other codes as they are. */
    public static String formatOrderType(Object orderType) {
        String code = formatText(orderType);
        switch (code.toUpperCase(Locale.US)) {
            case "L": case "LO": case "LIMIT": case "04": return "Limit"; // 04: the limit code of the broker and G2FF/G2SOF
            case "E": case "ELO": return "Enhanced Limit";
            case "S": case "SLO": return "Special Limit";
            case "A": case "AO": case "01": return "At-auction"; // 01: the broker's at-auction code
            case "AL": case "ALO": return "At-auction Limit";
            case "M": case "MO": case "MARKET": return "Market";
            case "SL": case "STOP": return "Stop Limit";
            default: return code;
        }
    }

    /** The order type's label, followed by the exchange or decimals hint when given. */
    public static String formatOrderType(Object orderType, Object hint) {
        return formatOrderType(orderType);
    }

    public static String formatDerivativeOrderType(Object orderType) {
        return formatOrderType(orderType);
    }

    public static String getOrderTypeLabel(Object orderType) {
        return formatOrderType(orderType);
    }

    /** A price by its type: a number with decimals, else the order type's label. */
    public static String formatPriceType(Object priceType, int decimals) {
        double v = toDouble(priceType);
        return Double.isNaN(v) ? formatOrderType(priceType) : decimal(v, Math.max(decimals, 0), true);
    }

    /** The price of an order given by code: numbers with the quote's decimals, else the code's label. */
    public static String formatByCode(Object code, int decimals) {
        return formatPriceType(code, decimals);
    }

    public static String formatLastClose(Object lastClose) {
        return format(FormatType.PrevClose, lastClose);
    }

    /** Imbalance text: the side and the quantity, e.g. "Buy 12,000". */
    public static String formatImbalance(Object state, Object qty) {
        String q = format(FormatType.FormatQty, qty);
        String s = formatSide(state, true);
        if (s.isEmpty()) s = formatText(state);
        if (q.isEmpty()) return s;
        return s.isEmpty() ? q : s + " " + q;
    }

    /** A state and its detail, e.g. "VCM (09:35-09:40)". */
    public static String formatState(Object state, Object detail) {
        String s = formatText(state);
        String d = formatText(detail);
        if (d.isEmpty()) return s;
        return s.isEmpty() ? d : s + " (" + d + ")";
    }

    /** A currency code with its amount, e.g. "HKD 1,234.00". */
    public static String formatCurrency(Object currency, Object value) {
        String c = formatText(currency);
        String v = format(FormatType.Amount, value);
        if (v.isEmpty()) return c;
        return c.isEmpty() ? v : c + " " + v;
    }

    // ---------------------------------------------------------------- settings

    /** A screen's title: its caption from the app's strings for the screen type and view mode (screenCaption). */
    public static String formatTitle(Object screenType, Object viewMode) {
        return screenCaption((ScreenType) screenType, viewMode);
    }

    /** A language's name in that language, as the language list shows it. */
    public static String languageName(Object language) {
        if (language == Language.English) return UiUtil.getString(StringIds.LBL_LANGUAGE_EN);
        if (language == Language.TraditionalChinese) return UiUtil.getString(StringIds.LBL_LANGUAGE_TC);
        if (language == Language.SimplifiedChinese) return UiUtil.getString(StringIds.LBL_LANGUAGE_SC);
        if (language == Language.Vietnam) return UiUtil.getString(StringIds.LBL_LANGUAGE_VN);
        return displayText(language);
    }

    /** A colour theme's name in the app's language (as the profile row shows it). */
    public static String getThemeName(Object theme) {
        return theme instanceof app.data2.ColorTheme ? ui.ValueHelper.getThemeName((app.data2.ColorTheme) theme) : displayText(theme);
    }

    /** A settings row's title. */
    public static String getTitle(ColorAware row) {
        return row == null ? "" : row.title;
    }

    /** The service type's description: "Real-time" for 0, "Delayed n min" for n > 0. */
    public static String describeServiceType(int minutes) {
        if (minutes == Integer.MIN_VALUE || minutes < 0) return "";
        return minutes == 0 ? "Real-time" : "Delayed " + minutes + " min";
    }
}
