package androidx.biometric;

/**
 * Marker type: only passed as (h_2) null to pick a constructor, never made. It carries nothing.
 */
public final class h_2 {
    private h_2() {
    }
}
