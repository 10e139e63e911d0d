package app.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.function.Supplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.data2.ConnectionState;
import app.data2.OrderStatus;
import app.model.OrderData;
import app.order.OrderRequest;
import app.res.AppContext;
import app.settings2.AlertStore;
import app.settings2.QuoteStore;
import app.start.AppRun;
import app.text.FixRequestFactory;
import app.text.MessageBuilder;

/** The app's own network classes against the stand-in broker: logins, a quote, an order and its cancel. */
@RunWith(RobolectricTestRunner.class)
public class TradeStreamTest {

    private AppRun run;
    private NetworkManager net;

    @Before
    public void start() throws Exception {
        System.setProperty("standin.tickMillis", "600000"); // quotes keep the data file's prices
        run = AppRun.withServer();
        net = AppContext.INSTANCE.network;
    }

    @After
    public void stop() {
        net.closeAll();
        run.stop();
    }

    private static <T> T await(Supplier<T> value, T expected) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        T v = value.get();
        while (!expected.equals(v) && System.currentTimeMillis() < end) {
            AppRun.idle(100);
            v = value.get();
        }
        return v;
    }

    private OrderData order(String symbol, OrderStatus status) {
        synchronized (AlertStore.getInstance().orders) {
            for (Object o : AlertStore.getInstance().orders) {
                OrderData d = (OrderData) o;
                if (d.stockCode.equals(symbol) && d.status == status)
                    return d;
            }
        }
        return null;
    }

    @Test
    public void tradeLoginChecksThePassword() throws Exception {
        net.startAlbeTia("demo", "wrong", null);
        assertEquals(ConnectionState.LoginFail, await(() -> net.session.tradeConnStatus, ConnectionState.LoginFail));
        net.startAlbeTia("demo", "demo123", null);
        assertEquals(ConnectionState.Connected, await(() -> net.session.tradeConnStatus, ConnectionState.Connected));
    }

    @Test
    public void subscribedQuoteCarriesTheDataFilePrice() throws Exception {
        net.resetInfoStream();
        assertTrue(net.infoStream.login(0, "demo", "demo123", "", ""));
        assertTrue(net.infoStream.subscribe(Collections.singletonList("00700")));
        assertEquals(Double.valueOf(371.20),
                await(() -> QuoteStore.getInstance().getQuote("00700", true).lastPrice, 371.20));
        assertEquals("TENCENT", QuoteStore.getInstance().getQuote("00700", true).displayName);
    }

    @Test
    public void placedOrderIsInTheOrderBookUntilCancelled() throws Exception {
        net.startAlbeTia("demo", "demo123", null);
        await(() -> net.session.tradeConnStatus, ConnectionState.Connected);
        OrderRequest o = new OrderRequest();
        o.account = "C1001";
        o.symbol = "00700";
        o.isBuy = true;
        o.orderType = "L";
        o.price = 370.0; // under the ask: the order waits in the book
        o.quantity = 100;
        assertTrue(net.sendTrade(MessageBuilder.buildOrderMessage(o, "1234")) >= 0);
        await(() -> order("00700", OrderStatus.OutStanding) != null, true);
        OrderData placed = order("00700", OrderStatus.OutStanding);
        assertNotNull("the order is not in the order book", placed);
        net.sendTrade(FixRequestFactory.buildRequest("C1001", "00700", placed.orderId, false, null, null));
        assertEquals(Boolean.TRUE, await(() -> order("00700", OrderStatus.Cancel) != null, true));
    }
}
