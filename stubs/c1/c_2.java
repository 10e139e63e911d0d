// Stand-in for the shrinker-named WebViewAssetLoader.AssetsPathHandler of the AndroidX WebKit
// library: serves the app's assets.
package c1;

import android.content.Context;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;

/** Serves files from the app's assets folder. */
public final class c_2 implements d_2 {
    private final Context context;

    public c_2(Context context) {
        this.context = context;
    }

    @Override
    public WebResourceResponse a(String path) {
        try {
            InputStream in = context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
            return new WebResourceResponse(e_2.mimeType(path), null, in);
        } catch (IOException e) {
            return new WebResourceResponse(null, null, null);
        }
    }
}
