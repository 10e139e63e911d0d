package app.res;

import com.taltelin.mobilecore.AppCoreDelegate;

/**
 * The app's view of its screens: mainScreen is the delegate that tracks the activities and the
 * shell on screen (its loginStockOpts is the stock-options capable shell). Set when the app
 * starts.
 */
public final class UiManager {
    public AppCoreDelegate mainScreen = null;
}
