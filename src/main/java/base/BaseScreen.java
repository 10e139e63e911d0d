package base;

import androidx.fragment.app.Fragment;

/**
 * The root of the app's screens: a fragment that may be opened by another screen as its child
 * (an overlay such as the disclaimer text, the quote meter or the diagnostic browser), in which
 * case its navigator is the screen that opened it and hears its events.
 */
public class BaseScreen extends Fragment {
}
