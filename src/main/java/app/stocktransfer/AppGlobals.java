package app.stocktransfer;

import app.data.NetworkChecker;
import app.ui6.DataSource;

/**
 * App-wide helpers the ticket and transfer screens reach statically: the entitlement source, the
 * price rounding by spread table, and the trade options the servers switch on.
 */
public final class AppGlobals {
    private AppGlobals() {
    }

    public static final NetworkChecker listeners = NetworkChecker.getInstance();
    public static final PriceRounder priceRounder = new PriceRounder();
    public static final TradeSettings tradeSettings = new TradeSettings();

    /** Rounds prices onto the tick grid of the currency's spread table. */
    public static final class PriceRounder {
        /** Upper bounds and ticks of the Hong Kong spread table; other currencies tick by 0.01. */
        private static final double[] HK_BOUNDS = {0.25, 0.5, 10, 20, 100, 200, 500, 1000, 2000, 5000, Double.MAX_VALUE};
        private static final double[] HK_TICKS = {0.001, 0.005, 0.01, 0.02, 0.05, 0.1, 0.2, 0.5, 1, 2, 5};

        public double tickFor(String currency, double price) {
            if (currency == null || "HKD".equalsIgnoreCase(currency)) {
                for (int i = 0; i < HK_BOUNDS.length; i++) {
                    if (price <= HK_BOUNDS[i]) {
                        return HK_TICKS[i];
                    }
                }
            }
            return 0.01;
        }

        public double round(String currency, double price) {
            double tick = tickFor(currency, price);
            return clean(Math.round(price / tick) * tick);
        }

        public double roundUp(String currency, double price) {
            double tick = tickFor(currency, price);
            return clean(Math.ceil(price / tick - 1e-9) * tick);
        }

        public double roundDown(String currency, double price) {
            double tick = tickFor(currency, price);
            return clean(Math.floor(price / tick + 1e-9) * tick);
        }

        private static double clean(double v) {
            return Math.round(v * 1e6) / 1e6;
        }
    }

    /** Order kinds the trade server allows; changes are reported to listeners. */
    public static final class TradeSettings extends trade.TradeSettings {
        public boolean triggerBuyEnabled = true;
        public boolean stopBuyEnabled = true;
    }
}
