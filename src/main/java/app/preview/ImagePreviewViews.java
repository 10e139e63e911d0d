package app.preview;

import android.view.View;

/** View references of a screen or row, set by findViewById. */
public final class ImagePreviewViews {
    public View imageView;
    public View placeholder;

    public ImagePreviewViews() {
    }

    public ImagePreviewViews(Object marker) {
    }
}
