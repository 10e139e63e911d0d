package provider;

import java.io.File;
import java.io.IOException;

import android.content.Context;
import android.net.Uri;

/**
 * Gives content:// URIs for the app's own files under a provider authority
 * (content://AUTHORITY/files/RELATIVE_PATH, the path taken from the app's files directory), so
 * other apps can be handed attachments.
 */
public final class FileUriResolver {
    private final Context context;
    private final String authority;

    private FileUriResolver(Context context, String authority) {
        this.context = context;
        this.authority = authority;
    }

    public static FileUriResolver forAuthority(Context context, String authority) {
        return new FileUriResolver(context, authority);
    }

    /** The URI of file; IllegalArgumentException when it is not under the app's files directory. */
    public Uri getUriForFile(File file) {
        if (file == null) {
            throw new IllegalArgumentException("file is null");
        }
        String root;
        String path;
        try {
            root = this.context.getFilesDir().getCanonicalPath();
            path = file.getCanonicalPath();
        } catch (IOException e) {
            throw new IllegalArgumentException("Cannot resolve file: " + file, e);
        }
        if (!path.equals(root) && !path.startsWith(root + File.separator)) {
            throw new IllegalArgumentException("Not an app file: " + path);
        }
        String relative = path.substring(root.length());
        while (relative.startsWith("/")) {
            relative = relative.substring(1);
        }
        return new Uri.Builder().scheme("content").authority(this.authority)
                .appendPath("files").appendEncodedPath(Uri.encode(relative, "/")).build();
    }
}
