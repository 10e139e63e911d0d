package app.preview;

import android.graphics.Bitmap;

import app.login.WorkspaceFragment;

/** Full-screen preview of one picture; a placeholder shows until the bitmap is there. */
public class ImagePreviewFragment extends WorkspaceFragment {
    public final ImagePreviewViews views = new ImagePreviewViews();
    /** The picture shown, null until loaded. */
    public Bitmap bitmap = null;
}
