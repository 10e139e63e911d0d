// Stand-in for BiometricPrompt.AuthenticationCallback of the AndroidX Biometric library, which the
// shrinker parked in the fragment package: e = onAuthenticationError, h = onAuthenticationFailed,
// i = onAuthenticationSucceeded.
package androidx.fragment.app;

/** Receives the outcome of a biometric prompt; every outcome is ignored by default. */
public abstract class m0_2 {
    public m0_2() {}

    /** An unrecoverable error ended the prompt (errorCode as BiometricPrompt's ERROR_* values). */
    public void e(int errorCode, CharSequence errString) {}

    /** A biometric was presented but not recognized; the prompt stays open. */
    public void h() {}

    /** The user was authenticated. */
    public void i() {}
}
