// Stand-in for the broker's back office and exchange: accounts, prices, orders, fills, transfers.
package stubs.server;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stands in for the broker's back office and exchange feed: instruments and their prices (from
 * quotes.csv), accounts with cash and holdings (from accounts.csv), and the orders, fills,
 * transfers and one-time passwords made while it runs. A marketable limit order (or a market
 * order, price NaN) fills at once at the opposite side's price of the data file; other orders
 * rest. Every answer is computed from this state; all of it is kept in memory.
 */
public final class Book {
    /** One instrument and its current prices. */
    public static final class Instrument {
        public String symbol, name, market, currency;
        public long lot;
        public double tick, prevClose, open, high, low, last, bid, ask;
        public long volume, bidQty, askQty, openInterest;
        public double turnover;
    }

    /** One trading account (equities, futures or stock options). */
    public static final class Account {
        public String loginId, password, tradePin, kind, clientId, name, currency;
        public double cash;
        public final LinkedHashMap<String, Holding> holdings = new LinkedHashMap<>();
        public final ArrayList<String[]> banks = new ArrayList<>();
        public String otp;
        public long otpTime;
        /** The login also needs a one-time password (accounts.csv twoStep Y). */
        public boolean twoStep;
        /** The password must be changed at the next login (accounts.csv mustChange Y). */
        public boolean mustChange;
    }

    /** A position in one instrument. */
    public static final class Holding {
        public String symbol;
        public long qty;
        public double avgCost;
        public double realizedPL;
    }

    /** An order and how much of it has filled. */
    public static final class Order {
        public String orderId, clientId, symbol, side, type;
        public double price;
        public long qty, filled;
        public double avgPrice;
        public String status;
        public long created, updated;
        public int seq;
        /** What last happened to the order, in words (the reason when it was rejected). */
        public String text;
    }

    /** One execution. */
    public static final class Fill {
        public String fillId, orderId, clientId, symbol, side;
        public double price;
        public long qty;
        public long time;
    }

    /** A cash or stock transfer request. */
    public static final class Transfer {
        public String transId, clientId, type, status, bankId, symbol;
        public double amount;
        public long qty;
        public long time;
    }

    /** Hears of order changes and fills (the pushes of the streams). */
    public interface Listener {
        void onOrder(Order order, Fill fill);
    }

    public static final String NEW = "NEW", PARTIAL = "PARTIAL", FILLED = "FILLED", CANCELLED = "CANCELLED",
            REJECTED = "REJECTED";

    public final LinkedHashMap<String, Instrument> instruments = new LinkedHashMap<>();
    /** The lists of lists.csv by code: {market, order, count, page, name}. */
    public final LinkedHashMap<String, String[]> lists = new LinkedHashMap<>();
    public final ArrayList<Account> accounts = new ArrayList<>();
    public final LinkedHashMap<String, Order> orders = new LinkedHashMap<>();
    public final ArrayList<Fill> fills = new ArrayList<>();
    public final ArrayList<Transfer> transfers = new ArrayList<>();
    public final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<>();
    private final Random random;
    private int nextOrder = 1, nextFill = 1, nextTransfer = 1;

    public Book(long seed) {
        this.random = new Random(seed);
    }

    // ---- loading ------------------------------------------------------------------------

    /** Reads the data files from dir (a folder), or from the class path next to this class. */
    public static Book load(String dir, long seed) throws IOException {
        Book b = new Book(seed);
        for (String[] r : rows(open(dir, "quotes.csv"))) {
            Instrument i = new Instrument();
            i.symbol = r[0];
            i.name = r[1];
            i.market = r[2];
            i.currency = r[3];
            i.lot = Long.parseLong(r[4]);
            i.tick = Double.parseDouble(r[5]);
            i.prevClose = Double.parseDouble(r[6]);
            i.open = Double.parseDouble(r[7]);
            i.high = Double.parseDouble(r[8]);
            i.low = Double.parseDouble(r[9]);
            i.last = Double.parseDouble(r[10]);
            i.volume = Long.parseLong(r[11]);
            i.turnover = Double.parseDouble(r[12]);
            i.bid = Double.parseDouble(r[13]);
            i.bidQty = Long.parseLong(r[14]);
            i.ask = Double.parseDouble(r[15]);
            i.askQty = Long.parseLong(r[16]);
            i.openInterest = r.length > 17 ? Long.parseLong(r[17]) : 0;
            b.instruments.put(i.symbol, i);
        }
        for (String[] r : rows(open(dir, "lists.csv")))
            b.lists.put(r[0], new String[] {r[1], r[2], r[3], r[4], r[5]});
        for (String[] r : rows(open(dir, "accounts.csv"))) {
            Account a = new Account();
            a.loginId = r[0];
            a.password = r[1];
            a.tradePin = r[2];
            a.kind = r[3];
            a.clientId = r[4];
            a.name = r[5];
            a.currency = r[6];
            a.cash = Double.parseDouble(r[7]);
            if (r.length > 8 && !r[8].isEmpty()) {
                for (String h : r[8].split(";")) {
                    String[] p = h.split(":");
                    Holding hd = new Holding();
                    hd.symbol = p[0];
                    hd.qty = Long.parseLong(p[1]);
                    hd.avgCost = Double.parseDouble(p[2]);
                    a.holdings.put(hd.symbol, hd);
                }
            }
            if (r.length > 9 && !r[9].isEmpty())
                for (String bk : r[9].split(";"))
                    a.banks.add(bk.split(":"));
            a.twoStep = r.length > 10 && "Y".equals(r[10]);
            a.mustChange = r.length > 11 && "Y".equals(r[11]);
            b.accounts.add(a);
        }
        return b;
    }

    private static InputStream open(String dir, String name) throws IOException {
        if (dir != null) {
            File f = new File(dir, name);
            if (f.isFile())
                return new FileInputStream(f);
        }
        for (String d : new String[] {"stubs/stubs/server", "../stubs/stubs/server"}) {
            File f = new File(System.getProperty("user.dir"), d + "/" + name);
            if (f.isFile())
                return new FileInputStream(f);
        }
        InputStream in = Book.class.getResourceAsStream(name);
        if (in == null)
            throw new IOException("stand-in data file not found: " + name);
        return in;
    }

    private static List<String[]> rows(InputStream in) throws IOException {
        ArrayList<String[]> out = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
            String line;
            boolean header = true;
            while ((line = r.readLine()) != null) {
                if (line.startsWith("#") || line.trim().isEmpty())
                    continue;
                if (header) {
                    header = false;
                    continue;
                }
                out.add(line.split(",", -1));
            }
        }
        return out;
    }

    // ---- accounts -----------------------------------------------------------------------

    /** The account of a login of one kind, or null. */
    public synchronized Account login(String loginId, String kind) {
        for (Account a : accounts)
            if (a.loginId.equals(loginId) && a.kind.equals(kind))
                return a;
        return null;
    }

    public synchronized Account byClient(String clientId) {
        for (Account a : accounts)
            if (a.clientId.equals(clientId))
                return a;
        return null;
    }

    /** The accounts of a login (all kinds). */
    public synchronized List<Account> accountsOf(String loginId) {
        ArrayList<Account> out = new ArrayList<>();
        for (Account a : accounts)
            if (a.loginId.equals(loginId))
                out.add(a);
        return out;
    }

    /** Changes a login's password (every kind of its accounts); false when old does not match. */
    public synchronized boolean changePassword(String loginId, String oldPassword, String newPassword) {
        List<Account> list = accountsOf(loginId);
        if (list.isEmpty() || newPassword == null || newPassword.isEmpty() || !list.get(0).password.equals(oldPassword))
            return false;
        for (Account a : list) {
            a.password = newPassword;
            a.mustChange = false;
        }
        return true;
    }

    /** Changes an account's trading PIN; false when old does not match. */
    public synchronized boolean changePin(Account a, String oldPin, String newPin) {
        if (a == null || newPin == null || newPin.isEmpty() || !a.tradePin.equals(oldPin))
            return false;
        for (Account o : accountsOf(a.loginId))
            o.tradePin = newPin;
        return true;
    }

    /** Makes a new 6-digit one-time password for the account and returns it. */
    public synchronized String newOtp(Account a) {
        a.otp = String.format(Locale.US, "%06d", random.nextInt(1000000));
        a.otpTime = System.currentTimeMillis();
        return a.otp;
    }

    /** Gives every account of the login a new temporary password and returns it; null for an unknown login. */
    public synchronized String resetPassword(String loginId) {
        String pw = null;
        for (Account a : accounts)
            if (a.loginId.equals(loginId)) {
                if (pw == null)
                    pw = String.format(Locale.US, "tmp%05d", random.nextInt(100000));
                a.password = pw;
            }
        return pw;
    }

    /** True when code is the account's current OTP (valid 5 minutes) or its trading PIN. */
    public synchronized boolean checkCode(Account a, String code) {
        if (a == null || code == null)
            return false;
        if (code.equals(a.tradePin))
            return true;
        return a.otp != null && code.equals(a.otp) && System.currentTimeMillis() - a.otpTime < 300000L;
    }

    // ---- prices -------------------------------------------------------------------------

    /**
     * The instrument of a code as the app asks it: the symbol itself, or without its leading
     * marks (".", "/", "^"), its market suffix (".HK", ".N"...) and, for a number, with the
     * leading zeros of a 5-digit code ("700.HK" is 00700).
     */
    public synchronized Instrument instrument(String symbol) {
        if (symbol == null)
            return null;
        String s = symbol.trim().toUpperCase(Locale.US);
        Instrument i = instruments.get(s);
        s = s.replaceFirst("^[./^]+", "");
        if (i == null)
            i = instruments.get(s);
        int dot = s.lastIndexOf('.');
        if (i == null && dot > 0)
            i = instruments.get(s = s.substring(0, dot));
        if (i == null && s.matches("[0-9]{1,5}"))
            i = instruments.get(String.format(Locale.US, "%05d", Integer.parseInt(s)));
        return i;
    }

    /** The list of a code as the app asks it ("M#IND.HK", "888800.HK"), or null. */
    public synchronized String[] list(String code) {
        if (code == null)
            return null;
        String s = code.trim().toUpperCase(Locale.US);
        String[] l = lists.get(s);
        if (l == null && s.endsWith(".HK"))
            l = lists.get(s.substring(0, s.length() - 3));
        return l != null ? l : lists.get(s + ".HK");
    }

    /**
     * The symbols of a list: its market's instruments (or the instruments it names, space-separated)
     * in its order (pctup, pctdn, volume, turnover); a US one with its market suffix (".O"), as
     * the watchlist names them.
     */
    public synchronized List<String> members(String[] list) {
        ArrayList<Instrument> in = new ArrayList<>();
        List<String> named = java.util.Arrays.asList(list[0].split(" "));
        for (Instrument i : instruments.values())
            if (i.market.equals(list[0]) || named.contains(i.symbol))
                in.add(i);
        java.util.Comparator<Instrument> by = null;
        switch (list[1]) {
            case "pctup": by = java.util.Comparator.comparingDouble(i -> -change(i)); break;
            case "pctdn": by = java.util.Comparator.comparingDouble(i -> change(i)); break;
            case "volume": by = java.util.Comparator.comparingLong(i -> -i.volume); break;
            case "turnover": by = java.util.Comparator.comparingDouble(i -> -i.turnover); break;
            default: break;
        }
        if (by != null)
            in.sort(by);
        ArrayList<String> out = new ArrayList<>();
        for (Instrument i : in)
            if (out.size() < Integer.parseInt(list[2]))
                out.add(i.market.equals("US") ? i.symbol + ".O" : i.symbol);
        return out;
    }

    private static double change(Instrument i) {
        return i.prevClose == 0 ? 0 : (i.last - i.prevClose) / i.prevClose;
    }

    /** Moves an instrument's price one tick up or down (or not), keeping bid &lt; ask; returns it. */
    public synchronized Instrument tick(String symbol) {
        Instrument i = instrument(symbol);
        if (i == null)
            return null;
        int step = random.nextInt(3) - 1;
        double last = round(i.last + step * i.tick, i.tick);
        if (last <= 0)
            return i;
        long qty = i.lot * (1 + random.nextInt(5));
        i.last = last;
        i.bid = round(last - i.tick, i.tick);
        i.ask = last;
        i.high = Math.max(i.high, last);
        i.low = Math.min(i.low, last);
        i.volume += qty;
        i.turnover += qty * last;
        return i;
    }

    private static double round(double v, double tick) {
        return Math.round(v / tick) * tick;
    }

    // ---- orders -------------------------------------------------------------------------

    /**
     * Places an order: checks the instrument, quantity (whole lots), cash for a buy and holdings for
     * a sell, then fills it if marketable. Returns the order (status REJECTED with reason in
     * rejectReason on failure).
     */
    public synchronized Order place(Account a, String symbol, String side, String type, double price, long qty) {
        Order o = new Order();
        o.orderId = String.format(Locale.US, "O%06d", nextOrder++);
        o.clientId = a.clientId;
        o.symbol = symbol;
        o.side = side;
        o.type = type == null ? "" : type;
        o.price = price;
        o.qty = qty;
        o.created = o.updated = System.currentTimeMillis();
        o.seq = nextOrder;
        orders.put(o.orderId, o);
        String reason = refusal(a, symbol, side, price, qty, null);
        if (reason != null) {
            o.status = REJECTED;
            o.text = reason;
            rejectReason = reason;
            notify(o, null);
            return o;
        }
        rejectReason = null;
        o.status = NEW;
        o.text = String.format(Locale.US, "%s %d %s at %s", "B".equals(side) ? "Buy" : "Sell", qty, symbol,
                Double.isNaN(price) ? "market" : String.format(Locale.US, "%.3f", price));
        notify(o, null);
        match(a, o);
        return o;
    }

    /** The reason of the last rejected place/amend/cancel, or null. */
    public String rejectReason;

    /**
     * Why an order of qty at price (NaN: at market) may not stand, or null: the instrument, the
     * quantity (whole lots), cash for a buy and holdings for a sell, for what is still open of it;
     * amended is the order whose new price and quantity these are (null for a new one).
     */
    public synchronized String refusal(Account a, String symbol, String side, double price, long qty, Order amended) {
        Instrument i = instrument(symbol);
        long open = qty - (amended == null ? 0 : amended.filled);
        // An amended sell's own open quantity is not another sell's.
        long selling = pendingSells(a, symbol) - (amended != null && "S".equals(side) ? amended.qty - amended.filled : 0);
        if (i == null)
            return "Unknown instrument " + symbol;
        else if (qty <= 0 || (a.kind.equals("EQ") && qty % i.lot != 0))
            return "Quantity must be a multiple of the lot size " + i.lot;
        else if ("B".equals(side) && a.kind.equals("EQ") && (Double.isNaN(price) ? i.ask : price) * open > a.cash)
            return "Insufficient buying power";
        else if ("S".equals(side) && a.kind.equals("EQ") && held(a, symbol) - selling < open)
            return "Insufficient holding";
        return null;
    }

    private long held(Account a, String symbol) {
        Holding h = a.holdings.get(symbol);
        return h == null ? 0 : h.qty;
    }

    private long pendingSells(Account a, String symbol) {
        long n = 0;
        for (Order o : orders.values())
            if (o.clientId.equals(a.clientId) && o.symbol.equals(symbol) && "S".equals(o.side) && isOpen(o))
                n += o.qty - o.filled;
        // Stock on its way out by a pending transfer is not there to sell or move again.
        for (Transfer t : transfers)
            if (t.clientId.equals(a.clientId) && symbol.equals(t.symbol) && "STOCK".equals(t.type) && "PENDING".equals(t.status))
                n += t.qty;
        return n;
    }

    /** What of symbol may still leave the account: held, less open sells and pending transfers out. */
    public synchronized long available(Account a, String symbol) {
        return Math.max(0, held(a, symbol) - pendingSells(a, symbol));
    }

    public static boolean isOpen(Order o) {
        return NEW.equals(o.status) || PARTIAL.equals(o.status);
    }

    /** Fills what is marketable at the opposite price of the data file. */
    private void match(Account a, Order o) {
        Instrument i = instrument(o.symbol);
        if (i == null || !isOpen(o))
            return;
        boolean buy = "B".equals(o.side);
        double opposite = buy ? i.ask : i.bid;
        boolean marketable = Double.isNaN(o.price) || (buy ? o.price >= opposite : o.price <= opposite);
        if (!marketable)
            return;
        long qty = o.qty - o.filled;
        Fill f = new Fill();
        f.fillId = String.format(Locale.US, "T%06d", nextFill++);
        f.orderId = o.orderId;
        f.clientId = o.clientId;
        f.symbol = o.symbol;
        f.side = o.side;
        f.price = opposite;
        f.qty = qty;
        f.time = System.currentTimeMillis();
        fills.add(f);
        o.avgPrice = (o.avgPrice * o.filled + opposite * qty) / (o.filled + qty);
        o.filled += qty;
        o.status = FILLED;
        o.updated = f.time;
        o.text = String.format(Locale.US, "Filled %d at %.3f", qty, opposite);
        i.last = opposite;
        i.volume += qty;
        i.turnover += opposite * qty;
        Holding h = a.holdings.get(o.symbol);
        if (h == null) {
            h = new Holding();
            h.symbol = o.symbol;
            a.holdings.put(o.symbol, h);
        }
        if (buy) {
            h.avgCost = (h.avgCost * Math.max(0, h.qty) + opposite * qty) / (Math.max(0, h.qty) + qty);
            h.qty += qty;
            a.cash -= opposite * qty;
        } else {
            h.realizedPL += (opposite - h.avgCost) * qty;
            h.qty -= qty;
            a.cash += opposite * qty;
            if (h.qty == 0 && a.kind.equals("EQ"))
                a.holdings.remove(o.symbol);
        }
        notify(o, f);
    }

    /** Changes an open order's price and quantity, then matches it again; null when it cannot. */
    public synchronized Order amend(Account a, String orderId, double price, long qty) {
        Order o = orders.get(orderId);
        if (o == null || !o.clientId.equals(a.clientId) || !isOpen(o)) {
            rejectReason = "Order " + orderId + " cannot be amended";
            return null;
        }
        double newPrice = Double.isNaN(price) ? o.price : price;
        long newQty = qty > 0 && qty != Long.MIN_VALUE ? qty : o.qty;
        if (newQty < o.filled) {
            rejectReason = "Quantity below the filled quantity";
            return null;
        }
        // The checks of a new order, for the amended price and quantity.
        String reason = refusal(a, o.symbol, o.side, newPrice, newQty, o);
        if (reason != null) {
            rejectReason = reason;
            return null;
        }
        o.price = newPrice;
        o.qty = newQty;
        o.updated = System.currentTimeMillis();
        o.text = String.format(Locale.US, "Amended to %d at %.3f", o.qty, o.price);
        rejectReason = null;
        notify(o, null);
        match(a, o);
        return o;
    }

    /** Cancels an open order; null when it cannot. */
    public synchronized Order cancel(Account a, String orderId) {
        Order o = orders.get(orderId);
        if (o == null || !o.clientId.equals(a.clientId) || !isOpen(o)) {
            rejectReason = "Order " + orderId + " cannot be cancelled";
            return null;
        }
        o.status = CANCELLED;
        o.updated = System.currentTimeMillis();
        o.text = String.format(Locale.US, "Cancelled %d", o.qty - o.filled);
        rejectReason = null;
        notify(o, null);
        return o;
    }

    public synchronized List<Order> ordersOf(String clientId, String symbol) {
        ArrayList<Order> out = new ArrayList<>();
        for (Order o : orders.values())
            if (o.clientId.equals(clientId) && (symbol == null || symbol.isEmpty() || symbol.equals(o.symbol)))
                out.add(o);
        return out;
    }

    public synchronized List<Fill> fillsOf(String clientId) {
        ArrayList<Fill> out = new ArrayList<>();
        for (Fill f : fills)
            if (f.clientId.equals(clientId))
                out.add(f);
        return out;
    }

    /** Money held by the open buy orders of an account. */
    public synchronized double reserved(Account a) {
        double r = 0;
        for (Order o : orders.values())
            if (o.clientId.equals(a.clientId) && "B".equals(o.side) && isOpen(o) && !Double.isNaN(o.price))
                r += o.price * (o.qty - o.filled);
        return r;
    }

    /** Market value of an account's holdings at last prices. */
    public synchronized double marketValue(Account a) {
        double v = 0;
        for (Holding h : a.holdings.values()) {
            Instrument i = instrument(h.symbol);
            v += h.qty * (i == null ? h.avgCost : i.last);
        }
        return v;
    }

    // ---- transfers ----------------------------------------------------------------------

    /** A cash deposit (amount &gt; 0) or withdrawal (&lt; 0) through a bank; null when refused. */
    public synchronized Transfer cashTransfer(Account a, String bankId, double amount) {
        if (Double.isNaN(amount) || amount == 0 || (amount < 0 && -amount > a.cash - reserved(a))) {
            rejectReason = "Amount not available";
            return null;
        }
        Transfer t = newTransfer(a, amount > 0 ? "DEPOSIT" : "WITHDRAW");
        t.bankId = bankId;
        t.amount = amount;
        t.status = "PENDING";
        rejectReason = null;
        return t;
    }

    /** A stock transfer out of the account; null when the holding is too small. */
    public synchronized Transfer stockTransfer(Account a, String symbol, long qty) {
        if (qty <= 0 || held(a, symbol) - pendingSells(a, symbol) < qty) {
            rejectReason = "Insufficient holding";
            return null;
        }
        Transfer t = newTransfer(a, "STOCK");
        t.symbol = symbol;
        t.qty = qty;
        t.status = "PENDING";
        rejectReason = null;
        return t;
    }

    private Transfer newTransfer(Account a, String type) {
        Transfer t = new Transfer();
        t.transId = String.format(Locale.US, "X%06d", nextTransfer++);
        t.clientId = a.clientId;
        t.type = type;
        t.time = System.currentTimeMillis();
        transfers.add(t);
        return t;
    }

    /** Settles pending transfers older than ageMillis: cash moves, stock leaves the account. */
    public synchronized void settle(long ageMillis) {
        long now = System.currentTimeMillis();
        for (Transfer t : transfers) {
            if (!"PENDING".equals(t.status) || now - t.time < ageMillis)
                continue;
            Account a = byClient(t.clientId);
            if (a == null)
                continue;
            if ("STOCK".equals(t.type)) {
                Holding h = a.holdings.get(t.symbol);
                if (h == null || h.qty < t.qty) {
                    t.status = "REJECTED";
                    continue;
                }
                h.qty -= t.qty;
                if (h.qty == 0)
                    a.holdings.remove(t.symbol);
            } else {
                a.cash += t.amount;
            }
            t.status = "DONE";
        }
    }

    /** Cancels a pending transfer of the account; false when it is not pending. */
    public synchronized boolean cancelTransfer(Account a, String transId) {
        for (Transfer t : transfers)
            if (t.transId.equals(transId) && t.clientId.equals(a.clientId) && "PENDING".equals(t.status)) {
                t.status = "CANCELLED";
                return true;
            }
        return false;
    }

    public synchronized List<Transfer> transfersOf(String clientId) {
        ArrayList<Transfer> out = new ArrayList<>();
        for (Transfer t : transfers)
            if (t.clientId.equals(clientId))
                out.add(t);
        return out;
    }

    private void notify(Order o, Fill f) {
        for (Listener l : listeners)
            l.onOrder(o, f);
    }
}
