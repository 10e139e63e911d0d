package app.ui.util;

import android.net.Uri;

/**
 * One font a font provider returned: where to read it, its face (ttc index, weight, italic) and
 * its own result code (0 ok).
 */
public final class BrokerListFetcher {
    public final Uri uri;
    public final int ttcIndex;
    public final int weight;
    public final boolean italic;
    public final int resultCode;

    public BrokerListFetcher(Uri uri, int ttcIndex, int weight, boolean italic, int resultCode) {
        this.uri = uri;
        this.ttcIndex = ttcIndex;
        this.weight = weight;
        this.italic = italic;
        this.resultCode = resultCode;
    }
}
