package android.support.v4.media;

/**
 * Marker type: only passed as (ViewHolderMarker) null to pick a constructor, never made. It carries nothing.
 */
public final class ViewHolderMarker {
    private ViewHolderMarker() {
    }
}
