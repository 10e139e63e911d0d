package app.data;

import app.dispatch.JsonResponseWorker;
import app.request.QuoteBatch;

import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * The base of the G2FF/G2SOF reply handler: DataManager's stores and quote cache, the price band
 * of the futures quotes, and the queue its worker thread applies in order (handleBatch queues,
 * runQueue on the worker calls handleMessage).
 */
public abstract class BaseMessageHandler extends DataManager implements JsonResponseWorker.BatchHandler {
    /** Legacy exchange coding: futures use MarketCode.FUTURES as both exchange and trade exchange. */
    public static boolean isLegacy = false;

    /** Batches waiting for the worker. */
    public final LinkedBlockingQueue<QuoteBatch> queue = new LinkedBlockingQueue<>();
    /** The band id of the last subscribePrice call, e.g. "F2_0.05". */
    public String priceFormat = "F0_1";

    public abstract void handleMessage(QuoteBatch batch);

    /** Queues a reply or push for the worker. */
    @Override
    public void handleBatch(JsonResponseWorker worker, QuoteBatch batch) {
        if (batch != null)
            queue.add(batch);
    }

    /** Runs on the worker thread: applies queued batches until interrupted. */
    public final void runQueue() {
        try {
            while (!Thread.currentThread().isInterrupted())
                handleMessage(queue.take());
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /** The price band id for a number of decimals and a tick size, e.g. "F2_0.05". */
    public static String buildPriceFormat(int decimals, double tickSize) {
        return String.format(Locale.US, String.format(Locale.US, "F%d_%%.%df", decimals, decimals), tickSize);
    }

    /** Makes the band of decimals and tickSize the current price format. */
    public void subscribePrice(int decimals, double tickSize) {
        priceFormat = buildPriceFormat(decimals, tickSize);
    }
}
