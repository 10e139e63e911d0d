// Stand-in for the broker's web servers (config XML, broker list, charts, news, pages, eService).
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Stands in for the broker's web servers on one HTTP port: the config XML (ConfigInfoSvr, with
 * the domain and every port pointing at this server), the broker list and logo, chart data and
 * images, the web chart and news pages, the news headlines (/news/headlines), the trade log and chart
 * history (/mobile/tlog.aspx), fundamentals (fundamentalhandler?ric=, /?stockcode=), the logon info and
 * login dialog pages, the login pages' Registered Device pages (/info, /register), the eService page
 * (decrypts its "ct" query) and the trade stream (/trade).
 * Everything is computed from the Book.
 */
public final class HttpFront {
    private final HttpServer server;
    private final ExecutorService pool;
    private final Book book;
    private final StandInServer owner;
    final TradeStream trade;

    public HttpFront(StandInServer owner, Book book, int port) throws IOException {
        this.owner = owner;
        this.book = book;
        this.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 50);
        this.pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-http");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(pool);
        trade = new TradeStream(book);
        server.createContext("/trade", trade);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                route(ex);
            }
        });
        server.start();
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void close() {
        trade.closeAll();
        server.stop(0);
        pool.shutdownNow();
    }

    private void route(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String query = ex.getRequestURI().getRawQuery();
        String lower = path.toLowerCase(Locale.US);
        if (lower.endsWith("config.xml") || lower.endsWith("configinfo.aspx")) {
            send(ex, 200, "text/xml", configXml());
        } else if (lower.endsWith("getbrokerlist.aspx")) {
            send(ex, 200, "text/xml", brokerList());
        } else if (lower.endsWith("getbrokerlogo.aspx") || lower.endsWith("quotehandler.dll")) {
            send(ex, 200, "image/png", png(TradeStream.query(query, "code")));
        } else if (lower.endsWith("/mobile/tlog.aspx")) {
            Book.Instrument i = book.instrument(TradeStream.query(query, "item"));
            String history = TradeStream.query(query, "history");
            if (i == null)
                send(ex, 404, "text/plain", "unknown symbol");
            else if (history != null)
                send(ex, 200, "text/plain", history.equals("OneMin") || history.equals("Day") ? dayBars(i)
                        : chartData(i, parse(TradeStream.query(query, "days"), 30)));
            else
                send(ex, 200, "text/plain", trades(i, parse(TradeStream.query(query, "start"), 1),
                        parse(TradeStream.query(query, "size"), 50)));
        } else if (lower.endsWith("/mobile/chart.aspx")) {
            String code = first(TradeStream.query(query, "item"), first(TradeStream.query(query, "code"), TradeStream.query(query, "symbol")));
            Book.Instrument i = book.instrument(code);
            if (i == null)
                send(ex, 404, "text/plain", "unknown symbol " + code);
            else
                send(ex, 200, "text/plain", chartData(i, parse(TradeStream.query(query, "count"), 60)));
        } else if (lower.endsWith("/webchart/chart.aspx")) {
            String code = first(TradeStream.query(query, "Sym"), first(TradeStream.query(query, "code"), TradeStream.query(query, "symbol")));
            Book.Instrument i = book.instrument(code);
            send(ex, i == null ? 404 : 200, "text/html", i == null ? page("Chart", "Unknown symbol")
                    : page(i.name, "<pre>" + chartData(i, 20) + "</pre>"));
        } else if (lower.endsWith("/mobile/search.aspx")) {
            send(ex, 200, "text/plain", search(TradeStream.query(query, "key"), parse(TradeStream.query(query, "page"), 1)));
        } else if (lower.startsWith("/ad/")) {
            advertisement(ex, path.substring(4));
        } else if (lower.endsWith("/news/headlines")) {
            String key = TradeStream.query(query, "key");
            send(ex, 200, "text/plain", key != null && key.startsWith("NEWS_") ? story(key) : headlines(key));
        } else if (lower.contains("news")) {
            send(ex, 200, "text/html", news());
        } else if (lower.contains("fundamental") && TradeStream.query(query, "ric") != null) {
            Book.Instrument i = book.instrument(TradeStream.query(query, "ric"));
            send(ex, i == null ? 404 : 200, "text/plain", i == null ? "unknown symbol" : fundamentals(i));
        } else if (lower.contains("fundamental")) {
            String code = first(TradeStream.query(query, "code"), TradeStream.query(query, "symbol"));
            Book.Instrument i = book.instrument(code);
            send(ex, i == null ? 404 : 200, "text/html", i == null ? page("Fundamentals", "Unknown symbol")
                    : page(i.name, String.format(Locale.US, "<p>Market %s, currency %s, lot %d, previous close %s</p>",
                    i.market, i.currency, i.lot, TradeDesk.money(i.prevClose))));
        } else if (path.equals("/") && TradeStream.query(query, "stockcode") != null) {
            // The fundamentals web page of the phone quote page (?theme=&Lang=&stockcode=).
            Book.Instrument i = book.instrument(TradeStream.query(query, "stockcode"));
            send(ex, i == null ? 404 : 200, "text/html", i == null ? page("Fundamentals", "Unknown symbol")
                    : page(i.name, "<pre>" + fundamentals(i) + "</pre>"));
        } else if (lower.endsWith("logoninfo.asp")) {
            send(ex, 200, "text/html", page("Logon", "<p>Log in with your user ID and password.</p>"));
        } else if (lower.endsWith("login_cancel.html")) {
            send(ex, 200, "text/html", page("Login", "<p>The login was cancelled.</p>"));
        } else if (lower.contains("eservice")) {
            send(ex, 200, "text/html", eservice(TradeStream.query(query, "ct")));
        } else if (lower.endsWith("/account/resetpassword")) {
            String text = resetPassword(TradeStream.query(query, "loginId"), TradeStream.query(query, "email"));
            send(ex, text.startsWith("Unknown") ? 404 : 200, "text/plain", text);
        } else if (lower.endsWith("/forgotpassword")) {
            // The workspace's reset page: the login id and its id-card number (ssid).
            String id = TradeStream.query(query, "loginid"), ssid = TradeStream.query(query, "ssid");
            String text = ssid == null || ssid.isEmpty() ? "No id-card number" : resetPassword(id, "the contact registered for " + id);
            send(ex, text.startsWith("A temporary") ? 200 : 404, "text/plain", text);
        } else if (lower.endsWith("/disclaimer")) {
            send(ex, 200, "text/plain", disclaimer(TradeStream.query(query, "lang")));
        } else if (lower.endsWith("/openaccount") || lower.endsWith("/fini") || lower.endsWith("/diagnostic")
                || lower.endsWith("/update")) {
            send(ex, 200, "text/html", sitePage(lower.substring(lower.lastIndexOf('/') + 1), ex));
        } else if (lower.endsWith("/register") || lower.endsWith("/info")) {
            // The login pages' Registered Device: the equity login's (/info?lang=), the derivatives' and the stock options' (/register[?product=stockopts]).
            String kind = lower.endsWith("/info") ? "EQ" : "stockopts".equals(TradeStream.query(query, "product")) ? "SO" : "FUT";
            send(ex, 200, "text/html", registeredDevice(kind, TradeStream.query(query, "lang"), ex));
        } else {
            send(ex, 404, "text/plain", "not found: " + path);
        }
    }

    /** The ConfigInfoSvr document: this server as the domain, its ports, the watchlist (five HK stocks, the US and A shares, the futures), the stocks (code,name,market;...), the indices (category,code,name;...). */
    String configXml() {
        StringBuilder w = new StringBuilder();
        int n = 0;
        for (Book.Instrument i : book.instruments.values())
            if (i.market.equals("HK") && n++ < 5)
                w.append(w.length() == 0 ? "" : ",").append(i.symbol);
        // The other markets' members, in the app's code form: US (".O"), A shares (".SH"), futures.
        for (Book.Instrument i : book.instruments.values())
            if (i.market.equals("US") || i.market.equals("CN") || i.market.equals("FUT") && !i.symbol.matches(".*[0-9]+[CP]$"))
                w.append(',').append(i.symbol).append(i.market.equals("US") ? ".O" : i.market.equals("CN") ? ".SH" : "");
        StringBuilder stocks = new StringBuilder();
        for (Book.Instrument i : book.instruments.values())
            if (i.market.equals("HK") || i.market.equals("VN"))
                stocks.append(stocks.length() == 0 ? "" : ";").append(i.symbol).append(',').append(i.name).append(',').append(i.market);
        // The index screen's indices: those with a constituent list (lists.csv), under their members' market.
        StringBuilder indexes = new StringBuilder();
        for (java.util.Map.Entry<String, String[]> e : book.lists.entrySet())
            if (book.instrument(e.getKey()) != null)
                indexes.append(indexes.length() == 0 ? "" : ";").append(e.getValue()[0]).append(',').append(e.getKey())
                        .append(',').append(book.instrument(e.getKey()).name);
        String base = "http://127.0.0.1:" + getPort();
        // The home banner: one advertisement for each of the two first HK stocks, the first shown in the app, the second in the browser outside.
        StringBuilder ads = new StringBuilder();
        n = 0;
        for (Book.Instrument i : book.instruments.values())
            if (i.market.equals("HK") && n++ < 2)
                ads.append("<Ad ID=\"").append(i.symbol).append("\" Image=\"").append(base).append("/ad/").append(i.symbol)
                        .append(".png\" URL=\"").append(base).append("/ad/").append(i.symbol).append(".html\" Browser=\"")
                        .append(n == 1 ? 1 : 0).append("\"/>");
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<ConfigInfoSvr>\n"
                + "  <Domain>127.0.0.1</Domain>\n"
                + "  <Port>" + getPort() + "</Port>\n"
                + "  <TradeURL>" + base + "/trade</TradeURL>\n"
                + "  <InfoPort>" + owner.infoPort() + "</InfoPort>\n"
                + "  <G2FFPort>" + owner.g2ffPort() + "</G2FFPort>\n"
                + "  <TimeZone>8</TimeZone>\n"
                + "  <Watchlist>" + w + "</Watchlist>\n"
                + "  <StockList>" + stocks + "</StockList>\n"
                + "  <IndexList>" + indexes + "</IndexList>\n"
                + "  <Advertisements>" + ads + "</Advertisements>\n"
                + "  <TLog>" + base + "/mobile/tlog.aspx</TLog>\n"
                + "  <WebChartComp>" + base + "/WebChart/Chart.aspx</WebChartComp>\n"
                + "  <WebChartData>" + base + "/mobile/chart.aspx</WebChartData>\n"
                + "  <OnlineHelp>" + base + "/help.html</OnlineHelp>\n"
                + "  <AppBaseVersion>1.0</AppBaseVersion>\n"
                + "  <AppLatestVersion>" + appVersion() + "</AppLatestVersion>\n"
                + "  <AppUpdateURL>" + base + "/update</AppUpdateURL>\n"
                + "</ConfigInfoSvr>\n";
    }

    private String brokerList() {
        String host = "127.0.0.1";
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<BrokerList>\n  <Broker>\n    <ID>STANDIN</ID>\n"
                + "    <Name>Stand-in Broker</Name>\n    <Server>" + host + ":" + getPort() + "</Server>\n"
                + "    <TradeURL>http://" + host + ":" + getPort() + "/trade</TradeURL>\n"
                + "    <InfoHost>" + host + "</InfoHost>\n    <InfoPort>" + owner.infoPort() + "</InfoPort>\n"
                + "    <G2FFPort>" + owner.g2ffPort() + "</G2FFPort>\n"
                + "  </Broker>\n</BrokerList>\n";
    }

    /**
     * Daily bars ending today at the instrument's last price, one per line:
     * "yyyyMMdd,open,high,low,close,volume"; the walk is seeded by the symbol, so a symbol always
     * gets the same history up to its current price.
     */
    static String chartData(Book.Instrument i, int count) {
        count = Math.max(1, Math.min(count, 500));
        Random r = new Random(i.symbol.hashCode());
        double[] close = new double[count];
        close[count - 1] = i.last;
        for (int k = count - 2; k >= 0; k--)
            close[k] = Math.max(i.tick, close[k + 1] + (r.nextInt(7) - 3) * i.tick);
        StringBuilder b = new StringBuilder();
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.US);
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -(count - 1));
        for (int k = 0; k < count; k++) {
            double open = k == 0 ? close[k] : close[k - 1];
            double high = Math.max(open, close[k]) + r.nextInt(3) * i.tick;
            double low = Math.max(i.tick, Math.min(open, close[k]) - r.nextInt(3) * i.tick);
            b.append(f.format(c.getTime())).append(',').append(TradeDesk.money(open)).append(',')
                    .append(TradeDesk.money(high)).append(',').append(TradeDesk.money(low)).append(',')
                    .append(TradeDesk.money(close[k])).append(',').append(i.lot * (10 + r.nextInt(90))).append('\n');
            c.add(Calendar.DAY_OF_MONTH, 1);
        }
        return b.toString();
    }

    /**
     * The stock search: the instruments whose code or name contains the keyword (any case), 20 a
     * page; the number of matches on the first line, then "code TAB name" lines of the page.
     */
    String search(String key, int page) {
        String k = key == null ? "" : key.trim().toUpperCase(Locale.US);
        java.util.List<Book.Instrument> found = new java.util.ArrayList<>();
        synchronized (book) {
            for (Book.Instrument i : book.instruments.values())
                if (!k.isEmpty() && (i.symbol.toUpperCase(Locale.US).contains(k) || i.name.toUpperCase(Locale.US).contains(k)))
                    found.add(i);
        }
        StringBuilder b = new StringBuilder().append(found.size()).append('\n');
        for (int n = (Math.max(1, page) - 1) * 20; n < Math.min(found.size(), Math.max(1, page) * 20); n++)
            b.append(found.get(n).symbol).append('\t').append(found.get(n).name).append('\n');
        return b.toString();
    }

    /** How many trades the instrument's day has (its trade log's length). */
    static int tradeCount(Book.Instrument i) {
        return 20 + (i.symbol.hashCode() & 7);
    }

    /**
     * Trades start..start+size-1 of the day (1 = first), one per line: "seq,HHmmss,price,qty,side";
     * the day walks from the open to the last price, a few minutes apart from 09:30.
     */
    static String trades(Book.Instrument i, int start, int size) {
        int n = tradeCount(i);
        Random r = new Random(i.symbol.hashCode());
        StringBuilder b = new StringBuilder();
        for (int k = 1; k <= n; k++) {
            double price = k == n ? i.last : Math.round((i.open + (i.last - i.open) * k / n) / i.tick + r.nextInt(3) - 1) * i.tick;
            long qty = i.lot * (1 + r.nextInt(10));
            int minutes = 9 * 60 + 30 + k * 11;
            String side = r.nextBoolean() ? "B" : "S";
            if (k >= start && k < start + size)
                b.append(k).append(',').append(String.format(Locale.US, "%02d%02d00", minutes / 60, minutes % 60)).append(',')
                        .append(TradeDesk.money(Math.max(i.tick, price))).append(',').append(qty).append(',').append(side).append('\n');
        }
        return b.toString();
    }

    /** The day's bars, every half hour from 09:30, ending at the last price: "yyyyMMddHHmm,o,h,l,c,volume". */
    static String dayBars(Book.Instrument i) {
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new java.util.Date());
        String[] lines = chartData(i, 12).split("\n");
        StringBuilder b = new StringBuilder();
        for (int k = 0; k < lines.length; k++) {
            int minutes = 9 * 60 + 30 + k * 30;
            b.append(day).append(String.format(Locale.US, "%02d%02d", minutes / 60, minutes % 60))
                    .append(lines[k].substring(lines[k].indexOf(','))).append('\n');
        }
        return b.toString();
    }

    /** A few fundamentals of the instrument, one per line: group TAB caption TAB value. */
    static String fundamentals(Book.Instrument i) {
        double ch = i.prevClose == 0 ? 0 : (i.last - i.prevClose) / i.prevClose * 100;
        return "GrpIC\tName\t" + i.name + "\n"
                + "GrpBasic\tMarket\t" + i.market + "\n"
                + "GrpBasic\tCurrency\t" + i.currency + "\n"
                + "GrpBasic\tLot size\t" + i.lot + "\n"
                + "GrpBasic\tPrevious close\t" + TradeDesk.money(i.prevClose) + "\n"
                + "GrpChanges\tDay\t" + String.format(Locale.US, "%.2f%%", ch) + "\n"
                + "GrpFinRatio\tTurnover\t" + TradeDesk.money(i.turnover) + "\n"
                + "GrpCorpInfo\tSymbol\t" + i.symbol + "\n";
    }

    /** Today's movers as headlines. */
    private String news() {
        StringBuilder b = new StringBuilder("<ul>\n");
        synchronized (book) {
            for (Book.Instrument i : book.instruments.values())
                b.append("<li>").append(headline(i)).append("</li>\n");
        }
        return page("Market news", b.append("</ul>").toString());
    }

    /** One instrument's move today as a headline. */
    private static String headline(Book.Instrument i) {
        double ch = i.prevClose == 0 ? 0 : (i.last - i.prevClose) / i.prevClose * 100;
        return String.format(Locale.US, "%s (%s) %s %.2f%% to %s", i.name, i.symbol,
                ch >= 0 ? "rises" : "falls", Math.abs(ch), TradeDesk.money(i.last));
    }

    /** The news source's name, the last column of a headline line (its key is STANDIN). */
    private static final String SOURCE_NAME = "\tStand-in Newswire";

    /**
     * The headlines of the app's named news request (key "NEWS", or "NEWS:code" for one symbol),
     * one per line as story id (the instrument's symbol: one story a day for each) TAB time
     * (yyyy-MM-dd HH:mm) TAB source TAB headline TAB the source's name.
     */
    private String headlines(String key) {
        String code = key != null && key.startsWith("NEWS:") ? key.substring(5) : null;
        if (code == null && !"NEWS".equals(key))
            return "";
        String now = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(new java.util.Date());
        StringBuilder b = new StringBuilder();
        synchronized (book) {
            for (Book.Instrument i : book.instruments.values())
                if (code == null || i.symbol.equals(code))
                    b.append(i.symbol).append('\t').append(now).append("\tSTANDIN\t")
                            .append(headline(i)).append(SOURCE_NAME).append('\n');
        }
        return b.toString();
    }

    /**
     * The story of a story request (key "NEWS_" + story id + "_" + yyyyMMddHHmmss): its headline
     * line as in the headlines, then the text, told from the instrument's day; "" for an unknown
     * story.
     */
    private String story(String key) {
        int cut = key.lastIndexOf('_');
        Book.Instrument i = cut > 5 ? book.instrument(key.substring(5, cut)) : null;
        java.util.Date at = null;
        try {
            at = new SimpleDateFormat("yyyyMMddHHmmss", Locale.US).parse(key.substring(cut + 1));
        } catch (java.text.ParseException | IndexOutOfBoundsException e) {
            // no such story
        }
        if (i == null || at == null)
            return "";
        synchronized (book) {
            return i.symbol + "\t" + new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US).format(at) + "\tSTANDIN\t"
                    + headline(i) + SOURCE_NAME + "\n" + String.format(Locale.US,
                    "%s opened at %s against a previous close of %s, traded between %s and %s and last changed hands"
                            + " at %s. Volume %,d, turnover %,.0f %s. Bid %s, ask %s.", i.name, TradeDesk.money(i.open),
                    TradeDesk.money(i.prevClose), TradeDesk.money(i.low), TradeDesk.money(i.high), TradeDesk.money(i.last),
                    i.volume, i.turnover, i.currency, TradeDesk.money(i.bid), TradeDesk.money(i.ask));
        }
    }

    /** An advertisement's picture (SYMBOL.png) or page (SYMBOL.html: the stock's day). */
    private void advertisement(HttpExchange ex, String file) throws IOException {
        int dot = file.lastIndexOf('.');
        Book.Instrument i = dot > 0 ? book.instrument(file.substring(0, dot)) : null;
        if (i == null)
            send(ex, 404, "text/plain", "not found: " + file);
        else if (file.endsWith(".png"))
            send(ex, 200, "image/png", png(i.symbol));
        else
            send(ex, 200, "text/html", page(i.name, "<p>" + headline(i) + "</p>"));
    }

    /** The eService page: shows the parameters of its AES "ct" query (the app's placeholder key). */
    private static String eservice(String ct) {
        if (ct == null)
            return page("eService", "<p>No session.</p>");
        try {
            byte[] data = android.support.v4.media.f_2.hexToBytes(ct);
            Cipher c = Cipher.getInstance("AES/CBC/PKCS5PADDING");
            byte[] key = "YOUR_32_BYTE_AES_KEY_PLACEHOLDER".getBytes(StandardCharsets.UTF_8);
            c.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(new byte[16]));
            String q = new String(c.doFinal(data), StandardCharsets.UTF_8);
            StringBuilder b = new StringBuilder("<dl>");
            for (String p : q.split("&")) {
                int eq = p.indexOf('=');
                b.append("<dt>").append(eq < 0 ? p : p.substring(0, eq)).append("</dt><dd>")
                        .append(eq < 0 ? "" : p.substring(eq + 1)).append("</dd>");
            }
            return page("eService", b.append("</dl>").toString());
        } catch (Exception e) {
            return page("eService", "<p>Invalid session.</p>");
        }
    }

    /** The app version this server offers (system property standin.appVersion, default 1.0). */
    static String appVersion() {
        return System.getProperty("standin.appVersion", "1.0");
    }

    /**
     * A forgotten password: the login's accounts get a new temporary password, sent (here printed)
     * to the e-mail address given; the answer says where it went.
     */
    private String resetPassword(String loginId, String email) {
        String pw = book.resetPassword(loginId);
        if (pw == null)
            return "Unknown login ID: " + loginId;
        System.out.println("[stand-in] temporary password for " + loginId + ": " + pw);
        return "A temporary password has been sent to " + email + ".";
    }

    /** The disclaimer text in the language asked for (zh_TW, zh_CN, else English), naming the instruments' markets. */
    private String disclaimer(String lang) {
        java.util.TreeSet<String> markets = new java.util.TreeSet<>();
        synchronized (book) {
            for (Book.Instrument i : book.instruments.values())
                if (!i.market.startsWith("WNT:")) // a stock's warrants, quoted in its market
                    markets.add(i.market);
        }
        String m = String.join(", ", markets);
        if ("zh_TW".equals(lang))
            return "免責聲明：" + m + " 市場的報價只供參考，投資涉及風險。";
        if ("zh_CN".equals(lang))
            return "免责声明：" + m + " 市场的报价只供参考，投资涉及风险。";
        return "Disclaimer: quotes of the " + m + " markets are for reference only. Investment involves risk.";
    }

    /** The Registered Device page of one kind of login (EQ, FUT, SO): the device asking and the accounts of that kind that log in from it, in the page's language. */
    private String registeredDevice(String kind, String lang, HttpExchange ex) {
        StringBuilder ids = new StringBuilder();
        synchronized (book) {
            for (Book.Account a : book.accounts)
                if (a.kind.equals(kind))
                    ids.append(ids.length() == 0 ? "" : ", ").append(a.clientId).append(' ').append(a.name).append(a.twoStep ? " (one-time password)" : "");
        }
        String device = ex.getRemoteAddress().getAddress().getHostAddress();
        String product = kind.equals("EQ") ? "Equity" : kind.equals("SO") ? "Stock options" : "Derivatives";
        if ("zh_TW".equals(lang) || "zh_CN".equals(lang))
            return page("zh_TW".equals(lang) ? "登記裝置" : "登记装置", "<p>" + device + "：" + ids + "</p>");
        return page("Registered Device", "<p>" + product + " logins of this device (" + device + "): " + ids + ".</p>");
    }

    /** The open-account, FINI, diagnostic and app-update pages, from the request and the book. */
    private String sitePage(String name, HttpExchange ex) {
        int accounts, instruments;
        synchronized (book) {
            accounts = book.accounts.size();
            instruments = book.instruments.size();
        }
        switch (name) {
            case "openaccount":
                return page("Open Account", String.format(Locale.US,
                        "<p>Open an account: %d accounts are served, %d instruments quoted.</p>", accounts, instruments));
            case "fini":
                return page("FINI", String.format(Locale.US, "<p>Foreign investors: %d instruments quoted.</p>", instruments));
            case "update":
                return page("Update", "<p>Latest version " + appVersion() + ".</p>");
            default:
                return page("Diagnostic", String.format(Locale.US, "<p>Client %s, agent %s, server time %s.</p>",
                        ex.getRemoteAddress().getAddress().getHostAddress(), ex.getRequestHeaders().getFirst("User-Agent"),
                        new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new java.util.Date())));
        }
    }

    /** A small PNG whose color comes from the code. */
    private static byte[] png(String code) throws IOException {
        BufferedImage img = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        int rgb = (code == null ? 0x336699 : code.hashCode()) & 0xffffff;
        for (int y = 0; y < 16; y++)
            for (int x = 0; x < 16; x++)
                img.setRGB(x, y, rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        javax.imageio.ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String page(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1>" + body + "</body></html>";
    }

    private static String first(String a, String b) {
        return a != null ? a : b;
    }

    private static int parse(String s, int def) {
        try {
            return s == null ? def : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    private static void send(HttpExchange ex, int status, String type, String body) throws IOException {
        send(ex, status, type, body.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type + (type.startsWith("text") ? "; charset=utf-8" : ""));
        ex.sendResponseHeaders(status, body.length);
        try (OutputStream o = ex.getResponseBody()) {
            o.write(body);
        }
    }
}
