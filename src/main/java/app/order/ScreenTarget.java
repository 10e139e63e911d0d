package app.order;

import app.data2.ScreenType;

/**
 * A navigation request to a screen of a type for one symbol: an OrderRecord of that screen type
 * whose single item is the symbol code (phone layout).
 */
public class ScreenTarget extends OrderRecord {

    public ScreenTarget(ScreenType screen, String code) {
        super(screen, code);
    }
}
