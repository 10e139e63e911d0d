package app.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.event.ResultEvent;
import app.login.WorkspaceFragment;
import app.order.OrderRecord;
import app.push.PushMessage;
import app.quote.Quote2;
import app.start.AppRun;

/** Screens' requests through the app's request router and the replies through its event hub. */
@RunWith(RobolectricTestRunner.class)
public class RequestRouterTest {

    /** A screen that keeps what the hub hands it. */
    static final class Screen extends WorkspaceFragment {
        final List<String> got = new ArrayList<>();

        @Override
        public void onEventDone(PushMessage e) {
            got.add("done");
        }

        @Override
        public void onEventReceived(PushMessage e) {
            got.add("received " + e.eventType + " " + e.requestKey + " " + e.message);
        }

        @Override
        public void onEventDetail(PushMessage e, Quote2 q) {
            got.add("detail " + e.kind + " " + e.code + " " + q.lastPrice);
        }
    }

    private AppRun run;
    private AppContext app;
    private Screen screen;

    @Before
    public void start() throws Exception {
        System.setProperty("standin.tickMillis", "600000"); // the data file's prices stay put
        run = AppRun.withServer();
        app = AppContext.INSTANCE;
        screen = new Screen();
        app.eventBus.register(screen);
    }

    @After
    public void stop() {
        app.network.closeAll();
        run.stop();
    }

    private String awaitReply() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (screen.got.isEmpty() && System.currentTimeMillis() < end)
            AppRun.idle(100);
        return screen.got.isEmpty() ? null : screen.got.get(0);
    }

    @Test
    public void hubHandsResultsAndEventsToRegisteredScreensOnly() {
        app.eventBus.post(new ResultEvent("1", null, true));
        app.eventBus.post(new PushMessage(3, true));
        app.eventBus.unregister(screen);
        app.eventBus.post(new ResultEvent("2", null, true));
        assertEquals("[done, received 0 null null]", screen.got.toString());
    }

    @Test
    public void quoteRequestIsAnsweredOnceWithItsTypeWhenTheStreamComesUp() throws Exception {
        OrderRecord request = new OrderRecord();
        request.quantity = 2;
        request.items.add("00941");
        app.requests.onOrderCancelled(request); // no stream yet: the request waits
        app.network.resetInfoStream();
        assertTrue(app.network.infoStream.login(0, "demo", "demo123", "", ""));
        app.requests.subscribePending(app.network.infoStream);
        assertEquals("detail 2 00941 72.3", awaitReply());
        app.network.infoStream.subscribe(java.util.Collections.singletonList("00941"));
        AppRun.idle(1000);
        assertEquals(1, screen.got.size());
    }

    @Test
    public void newsRequestIsAnsweredWithTheHeadlines() throws Exception {
        OrderRecord request = new OrderRecord();
        request.state = 9;
        request.code = "NEWS:00941";
        app.requests.onOrderExpired(request);
        String reply = awaitReply();
        assertTrue(reply, reply.startsWith("received 9 NEWS:00941 00941\t"));
        assertTrue(reply, reply.endsWith("CHINA MOBILE (00941) rises 0.49% to 72.300\n"));
    }
}
