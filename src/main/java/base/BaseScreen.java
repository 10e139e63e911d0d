package base;

import androidx.fragment.app.d0_2;

import app.login.ViewEventListener;

/**
 * The root of the app's screens: a fragment that may be opened by another screen as its child
 * (an overlay such as the disclaimer text, the quote meter or the diagnostic browser), in which
 * case childListener is the screen that opened it and hears its events.
 */
public class BaseScreen extends d0_2 {
    /** The screen that opened this one as a child; null for a top screen. */
    public ViewEventListener childListener = null;
}
