// Stand-in for the shrinker-named BiometricViewModel of the AndroidX Biometric library: o = a
// prompt is showing, w = negative-button-press-pending live data, i = updateValue.
package androidx.biometric;

import android.os.Looper;

import androidx.fragment.app.m0_2;
import androidx.lifecycle.y_2;

/** State shared by the biometric fragment and its dialog. */
public final class l0_2 {
    public boolean o;
    public y_2 w;
    public m0_2 callback;

    public l0_2() {}

    /** Sets the value on the main thread, posts it from any other. */
    public static void i(y_2 liveData, Object value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }
}
