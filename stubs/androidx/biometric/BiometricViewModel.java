// Stand-in for BiometricViewModel of the AndroidX Biometric library.
package androidx.biometric;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/** State shared by the biometric fragment and its dialog. */
public final class BiometricViewModel {
    /** A prompt is showing. */
    public boolean promptShowing;
    /** Live data of a negative button press still to be handled. */
    public MutableLiveData negativeButtonPressPending;
    public BiometricPrompt.AuthenticationCallback callback;

    public BiometricViewModel() {}

    /** Sets the value on the main thread, posts it from any other. */
    public static void updateValue(MutableLiveData liveData, Object value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            liveData.setValue(value);
        } else {
            liveData.postValue(value);
        }
    }
}
