// Stand-in for the shrinker-named ApiFeature registry of the AndroidX WebKit library: c = every
// feature made so far.
package app.webview;

import java.util.HashSet;
import java.util.Set;

/** Holds the known WebView features. */
public final class i_2 {
    /** Every feature, added as each is made. */
    public static final Set<l_2> c = new HashSet<l_2>();

    private i_2() {}
}
