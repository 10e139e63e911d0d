package androidx.biometric;

/**
 * Marker type: only passed as (HolderMarker) null to pick a constructor, never made. It carries nothing.
 */
public final class HolderMarker {
    private HolderMarker() {
    }
}
