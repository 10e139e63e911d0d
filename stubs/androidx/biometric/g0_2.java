// Stand-in for the shrinker-named BiometricPrompt.PromptInfo of the AndroidX Biometric library.
package androidx.biometric;

/** What a biometric prompt shows: title, subtitle and the negative (cancel) button text. */
public final class g0_2 {
    public final CharSequence title;
    public final CharSequence subtitle;
    public final CharSequence negativeText;

    g0_2(CharSequence title, CharSequence subtitle, CharSequence negativeText) {
        this.title = title;
        this.subtitle = subtitle;
        this.negativeText = negativeText;
    }
}
