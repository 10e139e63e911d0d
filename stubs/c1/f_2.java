// Stand-in for the shrinker-named WebViewAssetLoader.ResourcesPathHandler of the AndroidX WebKit
// library: serves the app's resources by "type/name" path.
package c1;

import android.content.Context;
import android.content.res.Resources;
import android.webkit.WebResourceResponse;

import java.io.InputStream;

/** Serves raw resources named by "type/name.ext" paths. */
public final class f_2 implements d_2 {
    private final Context context;

    public f_2(Context context) {
        this.context = context;
    }

    @Override
    public WebResourceResponse a(String path) {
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
            return new WebResourceResponse(e_2.mimeType(path), null, in);
        } catch (Resources.NotFoundException e) {
            return new WebResourceResponse(null, null, null);
        }
    }
}
