// Stand-in for WebViewAssetLoader of the AndroidX WebKit library (androidx.webkit): made from path
// matchers, it serves the app's assets and resources to a WebView.
package androidx.webkit;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/** Serves local files to a WebView. */
public final class WebViewAssetLoader {
    /** Answers requests for paths under one prefix; null when it has nothing for the path. */
    public interface PathHandler {
        WebResourceResponse handle(String path);
    }

    /** Serves files from the app's assets folder. */
    public static final class AssetsPathHandler implements PathHandler {
        private final Context context;

        public AssetsPathHandler(Context context) {
            this.context = context;
        }

        @Override
        public WebResourceResponse handle(String path) {
            try {
                InputStream in = context.getAssets().open(path.startsWith("/") ? path.substring(1) : path);
                return new WebResourceResponse(PathMatcher.mimeType(path), null, in);
            } catch (IOException e) {
                return new WebResourceResponse(null, null, null);
            }
        }
    }

    /** Serves raw resources named by "type/name.ext" paths. */
    public static final class ResourcesPathHandler implements PathHandler {
        private final Context context;

        public ResourcesPathHandler(Context context) {
            this.context = context;
        }

        @Override
        public WebResourceResponse handle(String path) {
            String p = path.startsWith("/") ? path.substring(1) : path;
            int slash = p.indexOf('/');
            if (slash <= 0) {
                return new WebResourceResponse(null, null, null);
            }
            String type = p.substring(0, slash);
            String name = p.substring(slash + 1);
            int dot = name.lastIndexOf('.');
            if (dot > 0) {
                name = name.substring(0, dot);
            }
            int id = context.getResources().getIdentifier(name, type, context.getPackageName());
            try {
                InputStream in = context.getResources().openRawResource(id);
                return new WebResourceResponse(PathMatcher.mimeType(path), null, in);
            } catch (Resources.NotFoundException e) {
                return new WebResourceResponse(null, null, null);
            }
        }
    }

    /** Matches request URLs under a path prefix and hands the rest of the path to its handler. */
    public static final class PathMatcher {
        public final String path;
        public final PathHandler handler;

        public PathMatcher(String path, PathHandler handler) {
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

    private final List<PathMatcher> matchers;

    public WebViewAssetLoader(ArrayList matchers) {
        this.matchers = new ArrayList<PathMatcher>(matchers);
    }

    /** The first matching handler's answer, or null to let the WebView load it. */
    public WebResourceResponse shouldInterceptRequest(Uri url) {
        for (PathMatcher matcher : matchers) {
            String rest = matcher.match(url);
            if (rest == null) {
                continue;
            }
            WebResourceResponse response = matcher.handler.handle(rest);
            if (response != null) {
                return response;
            }
        }
        return null;
    }
}
