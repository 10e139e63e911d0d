package app.ui4;

import android.graphics.PorterDuff;

/**
 * The shared tint settings of the app's tinted controls: the tint mode used when none is given
 * (SRC_IN). ControlTintHelper serializes its colour-filter lookups on this class's monitor.
 */
public final class PageType {
    public static final PorterDuff.Mode defaultTintMode = PorterDuff.Mode.SRC_IN;

    private PageType() {
    }
}
