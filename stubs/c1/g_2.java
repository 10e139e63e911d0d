// Stand-in for a shrinker-named AndroidX WebKit helper whose static int the app reads before a
// feature check (the read only makes sure the class is set up): a = the API level the checks run on.
package c1;

import android.os.Build;

/** API level of the device, read once. */
public final class g_2 {
    public static final int a = Build.VERSION.SDK_INT;

    private g_2() {}
}
