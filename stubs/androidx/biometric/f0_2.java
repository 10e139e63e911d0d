// Stand-in for the shrinker-named BiometricPrompt.PromptInfo.Builder of the AndroidX Biometric
// library: fields a = title, b = subtitle, c = negative button text; a() = build.
package androidx.biometric;

import android.text.TextUtils;

/** Builds the prompt info; a title and a negative button text are required. */
public final class f0_2 {
    public CharSequence a;
    public CharSequence b;
    public CharSequence c;

    public f0_2() {}

    public g0_2 a() {
        if (a == null) {
            throw new IllegalArgumentException("Title must be set and non-empty.");
        }
        if (TextUtils.isEmpty(c)) {
            throw new IllegalArgumentException("Negative text must be set and non-empty.");
        }
        return new g0_2(a, b, c);
    }
}
