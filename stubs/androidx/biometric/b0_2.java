// Stand-in for the shrinker-named BiometricManager.DefaultInjector of the AndroidX Biometric
// library: the context a BiometricManager asks.
package androidx.biometric;

import android.content.Context;

/** Holds the context the biometric manager works for. */
public final class b0_2 {
    public final Context context;

    public b0_2(Context context, int unused) {
        this.context = context;
    }
}
