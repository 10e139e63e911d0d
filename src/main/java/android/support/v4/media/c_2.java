package android.support.v4.media;

/**
 * Marker type: only passed as (c_2) null to pick a constructor, never made. It carries nothing.
 */
public final class c_2 {
    private c_2() {
    }
}
