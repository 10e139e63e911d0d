// Stand-in for the shrinker-named WebViewAssetLoader.PathHandler of the AndroidX WebKit library.
package c1;

import android.webkit.WebResourceResponse;

/** Answers requests for paths under one prefix; null when it has nothing for the path. */
public interface d_2 {
    WebResourceResponse a(String path);
}
