// Stand-in for the shrinker-named WebViewAssetLoader.PathMatcher of the AndroidX WebKit library.
package c1;

import android.net.Uri;
import android.webkit.MimeTypeMap;

/** Matches request URLs under a path prefix and hands the rest of the path to its handler. */
public final class e_2 {
    public final String path;
    public final d_2 handler;

    public e_2(String path, d_2 handler) {
        if (path.isEmpty() || path.charAt(0) != '/' || !path.endsWith("/")) {
            throw new IllegalArgumentException("Path should start and end with a slash '/'");
        }
        this.path = path;
        this.handler = handler;
    }

    /** The handler's part of the URL's path, or null when the URL is not under this prefix. */
    public String match(Uri uri) {
        String urlPath = uri.getPath();
        if (urlPath == null || !urlPath.startsWith(path)) {
            return null;
        }
        return urlPath.substring(path.length());
    }

    static String mimeType(String path) {
        int dot = path.lastIndexOf('.');
        String type = dot < 0 ? null : MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1));
        return type != null ? type : "text/plain";
    }
}
