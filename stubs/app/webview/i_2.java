// Stand-in for the shrinker-made holder of the ApiFeature registry of the AndroidX WebKit library (a
// private static set of ApiFeature, with no public name): c = every feature made so far.
package app.webview;

import androidx.webkit.internal.ConditionallySupportedFeature;

import java.util.HashSet;
import java.util.Set;

/** Holds the known WebView features. */
public final class i_2 {
    /** Every feature, added as each is made. */
    public static final Set<ConditionallySupportedFeature> c = new HashSet<ConditionallySupportedFeature>();

    private i_2() {}
}
